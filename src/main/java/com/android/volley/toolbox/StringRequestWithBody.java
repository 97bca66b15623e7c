/*
 * A string request that sends form parameters from getParams and uses POST by default. Each URL is
 * logged when the request is built, and the body is delivered through the StringRequest parent.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.obdera.frame.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 *  带参数的请求（默认POST）
 *
 */
public class StringRequestWithBody extends StringRequest {

	private final static String TAG = "StringRequestWithBody";
	private Response.Listener<String> mListener;
	private Map<String, String> mParams = new HashMap<String, String>();
	
	public StringRequestWithBody(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.mListener = listener;
		Logger.i(TAG, "url="+url);
	}
	
	/**
	 * Passes Method.POST to the other constructor, so any other method needs the four-argument
	 * form.
	 */
	public StringRequestWithBody(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this(Method.POST, url, listener, errorListener);
		mParams = new HashMap<String, String>();
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError{
		return mParams;
	}
	
	@Override
	protected void deliverResponse(String response) {
		// The parent also holds this listener. The check only skips the parent's delivery when no
		// listener was given.
		if (mListener != null) {
			super.deliverResponse(response);
		}
	}
}
