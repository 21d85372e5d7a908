/*
 * Sends HTTP requests through the shared Volley queue from ReqQueSingleton and turns each reply
 * into a CompleteListener callback on the caller. The caller, whether an activity context or a
 * fragment, is cast to CompleteListener, so it must implement that interface or the cast throws. A
 * body that parses as JSON goes to onCompleteSucess together with the caller's request type. A
 * body that is not JSON and a Volley error both go to NetworkError with the same fixed message.
 * onCompleteFailt is never called here.
 */
package com.britelio.mtmc.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起网络请求
 *
 */
public class DataRequest {

	/**
	 * 发起带参数的网络请求
	 * 
	 * @param context
	 * @param url
	 * @param mParams
	 * @param requstType
	 *            为了区分界面中多个网络请求，回调时判断调用哪个接口
	 */
	public static void formRequest(Context context, String url,
			final Map<String, String> mParams, final int requstType) {

		// The cast happens before the request is built, so a context that is not a listener fails
		// at once, before anything is sent.
		final CompleteListener listener = (CompleteListener) context;
		if(mParams!=null){
		Log.e("TAG","--------参数---------"+mParams.toString()) ;
		}
		PostFormRequest postFormRequest = new PostFormRequest(url, mParams,
				new ResponseListener<String>() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						listener.NetworkError("网络异常");
					}

					@Override
					public void onResponse(String s) {
						try {
							JSONObject json = new JSONObject(s);
							listener.onCompleteSucess(json, requstType);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.NetworkError("网络异常");
						}
					}
				});
		// Sets a 50-second timeout, zero retries and a backoff multiplier of 1.0, so a slow POST
		// fails once instead of being sent again. formRequestFg does not set this and keeps
		// Volley's default policy.
		postFormRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 0,1.0f));
		ReqQueSingleton.getInstance(context).addToRequestQueue(postFormRequest);
	}

	/**
	 * 发起请求
	 * 
	 * @param fg
	 * @param context
	 * @param url
	 * @param mParams
	 * @param requstType
	 *            为了区分界面中多个网络请求，回调时判断调用哪个接口
	 */
	public static void formRequestFg(Fragment fg, Context context, String url,
			final Map<String, String> mParams, final int requstType) {

		// The fragment receives the callbacks, and the context is used only to reach the request
		// queue.
		final CompleteListener listener = (CompleteListener) fg;
		PostFormRequest postFormRequest = new PostFormRequest(url, mParams,
				new ResponseListener<String>() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						listener.NetworkError("网络异常");
					}

					@Override
					public void onResponse(String s) {
						try {
							JSONObject json = new JSONObject(s);
							listener.onCompleteSucess(json, requstType);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.NetworkError("网络异常");
						}
					}
				});

		ReqQueSingleton.getInstance(context).addToRequestQueue(postFormRequest);
	}

	/**
	 * get 方式 不带请求体 在url后面拼接参数
	 * 
	 * @param context
	 * @param url
	 * @param mParams
	 * @param requstType
	 */
	public static void postRequst(Context context, String url,
			final Map<String, String> mParams, final int requstType) {
		// Despite its name, this sends a GET. The query is appended to url with no "?" added, so
		// the caller's url must already end with its separator.
		final CompleteListener listener = (CompleteListener) context;
		String params = "";
		if (mParams != null) {
			Iterator<Map.Entry<String, String>> iter = mParams.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				try {
					// Values are URL-encoded as UTF-8 but keys are not, and a null value becomes
					// the text "null".
					val = URLEncoder.encode(String.valueOf(val), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				params += key + "=" + val + "&";
			}
			// 去掉末尾的 "&"，空参数表时没有可去的
			int lastAmp = params.lastIndexOf("&");
			if (lastAmp >= 0) {
				params = params.substring(0, lastAmp);
			}
			// An empty map adds nothing to the URL.
			url += params;
		}

		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject json = new JSONObject(s);
							listener.onCompleteSucess(json, requstType);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.NetworkError("网络异常");
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						listener.NetworkError("网络异常");
					}
				});

		ReqQueSingleton.getInstance(context).addToRequestQueue(request);

	}

}
