package org.simple.cylavex.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * All server calls go through here; each path is relative to UrlConstants.IP.
 */
public class AsynHttpTools {
	/**
	 * Each request runs in a context of its own (reading the client's, e.g. its cookies): in the
	 * shared one, concurrent requests would see each other's connection.
	 */
	public static AsyncHttpClient asynClient = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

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
