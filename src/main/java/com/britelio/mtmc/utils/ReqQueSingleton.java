/*
 * Holds a single Volley RequestQueue for the whole process, created on the first getInstance call
 * and shared by every caller that adds requests.
 */
package com.britelio.mtmc.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列
 */
public class ReqQueSingleton {

	private static ReqQueSingleton mInstance;
	private RequestQueue mRequestQueue;

	private ReqQueSingleton(Context context) {
		// 用 Application 的 Context, 不持有 Activity
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * Only the first call's context is used; once the instance exists, later contexts are ignored.
	 */
	public static synchronized ReqQueSingleton getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ReqQueSingleton(context);
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		mRequestQueue.add(req);
	}
}
