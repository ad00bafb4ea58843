package org.simple.cylavex.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All server calls go through here; each path is relative to UrlConstants.IP.
 */
public class AsynHttpTools {
	/**
	 * Each request runs in a context of its own (reading the client's, e.g. its cookies): in the
	 * shared one, concurrent requests would see each other's connection. Its reply is handed back
	 * in its turn (see InTurn).
	 */
	public static AsyncHttpClient asynClient = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					new InTurn(responseHandler, uriRequest.getURI().getPath()), context);
		}
	};

	/**
	 * Hands a request's reply (its success or failure, then its finish) to the handler only after
	 * the replies to the requests made before it to the same path: of two requests in flight at
	 * once, a screen handles the later one's reply last, whichever the server answers first. A
	 * reply is read in full when it comes, so no connection waits for an earlier request.
	 */
	private static class InTurn implements ResponseHandlerInterface {
		/** Per path, the requests made and not yet handed back, in the order they were made. */
		private static final Map<String, List<InTurn>> lines = new HashMap<String, List<InTurn>>();
		private final List<InTurn> line;
		private final ResponseHandlerInterface handler;
		private final List<Runnable> reply = new ArrayList<Runnable>();
		private boolean answered;

		InTurn(ResponseHandlerInterface handler, String path) {
			this.handler = handler;
			synchronized (lines) {
				if (!lines.containsKey(path)) {
					lines.put(path, new ArrayList<InTurn>());
				}
				line = lines.get(path);
				line.add(this);
			}
		}

		private void later(Runnable part) {
			synchronized (lines) {
				reply.add(part);
			}
		}

		/** This reply is complete: hands back those now first in line. */
		private void answered() {
			synchronized (lines) {
				answered = true;
				while (!line.isEmpty() && line.get(0).answered) {
					for (Runnable part : line.remove(0).reply) {
						part.run();
					}
				}
			}
		}

		@Override
		public void sendResponseMessage(final HttpResponse response) throws IOException {
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			later(new Runnable() {
				@Override
				public void run() {
					try {
						handler.sendResponseMessage(response);
					} catch (IOException e) {
						handler.sendFailureMessage(0, null, null, e);
					}
				}
			});
		}

		@Override
		public void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] responseBody,
				final Throwable error) {
			later(new Runnable() {
				@Override
				public void run() {
					handler.sendFailureMessage(statusCode, headers, responseBody, error);
				}
			});
		}

		@Override
		public void sendFinishMessage() {
			later(new Runnable() {
				@Override
				public void run() {
					handler.sendFinishMessage();
				}
			});
			answered();
		}

		@Override
		public void sendCancelMessage() {
			handler.sendCancelMessage();
			answered();
		}

		@Override
		public void sendStartMessage() {
			handler.sendStartMessage();
		}

		@Override
		public void sendProgressMessage(long bytesWritten, long bytesTotal) {
			handler.sendProgressMessage(bytesWritten, bytesTotal);
		}

		@Override
		public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
			handler.sendSuccessMessage(statusCode, headers, responseBody);
		}

		@Override
		public void sendRetryMessage(int retryNo) {
			handler.sendRetryMessage(retryNo);
		}

		@Override
		public URI getRequestURI() {
			return handler.getRequestURI();
		}

		@Override
		public Header[] getRequestHeaders() {
			return handler.getRequestHeaders();
		}

		@Override
		public void setRequestURI(URI requestURI) {
			handler.setRequestURI(requestURI);
		}

		@Override
		public void setRequestHeaders(Header[] requestHeaders) {
			handler.setRequestHeaders(requestHeaders);
		}

		@Override
		public void setUseSynchronousMode(boolean useSynchronousMode) {
			handler.setUseSynchronousMode(useSynchronousMode);
		}

		@Override
		public boolean getUseSynchronousMode() {
			return handler.getUseSynchronousMode();
		}

		@Override
		public void setUsePoolThread(boolean usePoolThread) {
			handler.setUsePoolThread(usePoolThread);
		}

		@Override
		public boolean getUsePoolThread() {
			return handler.getUsePoolThread();
		}

		@Override
		public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
			handler.onPreProcessResponse(handler, response);
		}

		@Override
		public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
			handler.onPostProcessResponse(handler, response);
		}

		@Override
		public void setTag(Object tag) {
			handler.setTag(tag);
		}

		@Override
		public Object getTag() {
			return handler.getTag();
		}
	}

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
