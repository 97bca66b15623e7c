/*
 * A Volley request whose result is the raw response body, wrapped as an in-memory InputStream.
 * parseNetworkResponse builds the stream and its cache entry, then deliverResponse passes it to
 * the listener that the constructors saved.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class InputStreamRequest extends Request<InputStream> {
	
	protected Response.Listener<InputStream> successListener;
	private Map<String, String> mParams = new HashMap<String, String>();

	/**
	 * Uses GET as the method. The error listener goes to the Request base class, while the success
	 * listener is kept here.
	 */
	public InputStreamRequest(String url, Response.Listener<InputStream> listener,Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		successListener = listener;
	}
	
	public InputStreamRequest(int method,String url, Response.Listener<InputStream> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		successListener = listener;
	}

	@Override
	protected Response<InputStream> parseNetworkResponse(
			NetworkResponse response) {
		InputStream in = null;
		// With no response object, the stream stays null and the listener receives null.
		if (response != null) {
			in = new ByteArrayInputStream(response.data);
		}
		// Cache headers are parsed from the same response, so Volley can store the entry and
		// expire it.
		return Response.success(in,HttpHeaderParser.parseCacheHeaders(response));
	}
	
	@Override
	public Map<String, String> getParams() throws AuthFailureError{
		return mParams;
	}

	@Override
	protected void deliverResponse(InputStream response) {
		// A null listener means the result is dropped.
		if (successListener != null) {
			successListener.onResponse(response);
		}
	}
}
