/*
 * Sends GET requests through one static asynchronous HTTP client; results reach the caller's
 * response handler.
 */
package com.valsalor.mobile.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求, 所有请求共用一个AsyncHttpClient
 */
public class HttpHelper {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void getdetail1(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// Returns at once, while the request runs in the background.
		client.get(url, params, handler);
	}
}
