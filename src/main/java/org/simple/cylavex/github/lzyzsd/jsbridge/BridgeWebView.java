/*
 * Java keeps two maps: handlers by name for calls from the page, and reply callbacks by generated
 * id for messages it sends. Messages reach the page as javascript: URLs posted to the UI thread.
 * The page answers through the AndroidBridge object, whose methods re-post to the UI thread before
 * touching either map.
 */
package org.simple.cylavex.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 能和网页互相调用的WebView。
 * 每个页面加载完后注入window.WebViewJavascriptBridge，并发出document事件"WebViewJavascriptBridgeReady"：
 *   WebViewJavascriptBridge.callHandler(name, data, function(responseData){...})
 *       调用registerHandler注册的处理者，处理者通过CallBackFunction.onCallBack把结果交回这个function；
 *   WebViewJavascriptBridge.init(function(data, responseCallback){...})
 *       接收send(...)发来的数据，responseCallback(结果)交回send的CallBackFunction。
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	/**
	 * The opening guard stops a second onPageFinished on the same page from replacing the
	 * callbacks. Messages that arrive before the page calls init are queued and replayed once it
	 * does.
	 */
	private static final String BRIDGE_JS = "(function(){"
			+ "if(window.WebViewJavascriptBridge){return;}"
			+ "var callbacks={},uid=0,receiver=null,queue=[];"
			+ "window.WebViewJavascriptBridge={"
			+ "callHandler:function(name,data,callback){var id='';"
			+ "if(callback){id='cb_'+(++uid);callbacks[id]=callback;}"
			+ "AndroidBridge.callHandler(name,data==null?'':String(data),id);},"
			+ "init:function(handler){receiver=handler;var q=queue;queue=[];"
			+ "for(var i=0;i<q.length;i++){this._handleMessage(q[i][0],q[i][1]);}},"
			+ "_handleResponse:function(id,data){var cb=callbacks[id];"
			+ "if(cb){delete callbacks[id];cb(data);}},"
			+ "_handleMessage:function(data,id){if(!receiver){queue.push([data,id]);return;}"
			+ "receiver(data,function(resp){if(id){AndroidBridge.response(id,resp==null?'':String(resp));}});}"
			+ "};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
			+ "document.dispatchEvent(e);"
			+ "})();";

	private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
	/**
	 * Keys run native_1, native_2, and so on. An entry is removed on its first response, so a
	 * repeated response for the same id is dropped.
	 */
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
	private long uniqueId = 0;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JsInterface(), "AndroidBridge");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A new page has a fresh window, so the script is injected after every load.
				loadUrl("javascript:" + BRIDGE_JS);
			}
		});
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		messageHandlers.put(handlerName, handler);
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		// An empty id tells the page script not to answer, since it tests the id before calling
		// response.
		String id = "";
		if (responseCallback != null) {
			id = "native_" + (++uniqueId);
			responseCallbacks.put(id, responseCallback);
		}
		// JSONObject.quote turns each string into a JavaScript string literal with its quotes and
		// backslashes escaped.
		runJs("WebViewJavascriptBridge._handleMessage(" + JSONObject.quote(data) + ","
				+ JSONObject.quote(id) + ")");
	}

	private void runJs(final String js) {
		post(new Runnable() {
			@Override
			public void run() {
				// loadUrl percent-decodes a javascript: URL, so each literal % is escaped first;
				// otherwise "50%" would be read as the start of an escape. Posting keeps loadUrl
				// on the UI thread whatever thread called send.
				loadUrl("javascript:" + js.replace("%", "%25"));
			}
		});
	}

	/**
	 * 网页调用的方法，在JavaBridge线程上被调用，转到主线程处理。
	 */
	public class JsInterface {

		@JavascriptInterface
		public void callHandler(final String handlerName, final String data, final String callbackId) {
			post(new Runnable() {
				@Override
				public void run() {
					BridgeHandler handler = messageHandlers.get(handlerName);
					// A name with no registered handler is dropped without a reply, so the page's
					// callback stays pending.
					if (handler == null) {
						return;
					}
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String responseData) {
							if (callbackId != null && callbackId.length() > 0) {
								runJs("WebViewJavascriptBridge._handleResponse("
										+ JSONObject.quote(callbackId) + ","
										+ JSONObject.quote(responseData) + ")");
							}
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void response(final String callbackId, final String data) {
			post(new Runnable() {
				@Override
				public void run() {
					CallBackFunction function = responseCallbacks.remove(callbackId);
					if (function != null) {
						function.onCallBack(data);
					}
				}
			});
		}
	}
}
