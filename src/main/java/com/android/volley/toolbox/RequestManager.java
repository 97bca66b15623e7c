package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * 全局唯一的Volley请求队列
 */
public class RequestManager {

	private static RequestManager instance;

	private RequestQueue requestQueue;

	private RequestManager() {
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * 返回应用的请求队列，第一次调用时用Application Context创建
	 */
	public synchronized RequestQueue build(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}
}
