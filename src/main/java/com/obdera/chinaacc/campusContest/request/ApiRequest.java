/*
 * Abstract Volley request base that keeps a response listener, a context and optional extras for
 * subclasses. Each subclass supplies parseNetworkResponse, and deliverResponse hands the parsed
 * result to the listener if one is set. toStream wraps the raw response bytes for parsers that
 * read streams.
 */
package com.obdera.chinaacc.campusContest.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public abstract class ApiRequest<T> extends Request<T> {

	protected Response.Listener mListener;
	protected Object[] mExtras;
	protected Context mContext;

	public ApiRequest(int method, String url, Response.ErrorListener errorListener, Response.Listener listener,
			Context context) {
		super(method, url, errorListener);
		this.mListener = listener;
		this.mContext = context;
	}

	/**
	 * Shorthand constructor that fixes the HTTP method to GET.
	 */
	public ApiRequest(String url, Response.ErrorListener errorListener, Response.Listener listener, Context context) {
		super(Method.GET, url, errorListener);
		this.mListener = listener;
		this.mContext = context;
	}

	public void setExtras(Object[] extras) {
		this.mExtras = extras;
	}

	@Override
	protected void deliverResponse(T response) {
		if (null != mListener) {
			this.mListener.onResponse(response);
		}
	}

	/**
	 * Returns null for a null response; otherwise it returns a stream over response.data.
	 */
	public InputStream toStream(NetworkResponse response) throws UnsupportedEncodingException {
		InputStream stream = null;
		if (response != null) {
			stream = new ByteArrayInputStream(response.data);
		}
		return stream;
	}

}
