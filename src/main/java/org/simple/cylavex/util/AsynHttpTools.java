package org.simple.cylavex.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * All server calls go through here; each path is relative to UrlConstants.IP.
 */
public class AsynHttpTools {
	public static AsyncHttpClient asynClient = new AsyncHttpClient();

	public static void httpGetMethod(String path, ResponseHandlerInterface handler) {
		asynClient.get(UrlConstants.IP + path, handler);
	}

	public static void httpGetMethodByParams(String path, RequestParams params, ResponseHandlerInterface handler) {
		asynClient.get(UrlConstants.IP + path, params, handler);
	}

	public static void httpPostMethod(String path, ResponseHandlerInterface handler) {
		asynClient.post(UrlConstants.IP + path, handler);
	}

	// params 可为 null
	public static void httpPostMethodByParams(String path, RequestParams params, ResponseHandlerInterface handler) {
		asynClient.post(UrlConstants.IP + path, params, handler);
	}
}
