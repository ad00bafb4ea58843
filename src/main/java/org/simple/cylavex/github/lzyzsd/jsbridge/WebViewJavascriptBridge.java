/*
 * Sends data strings, optionally with a callback for the response.
 */
package org.simple.cylavex.github.lzyzsd.jsbridge;

public interface WebViewJavascriptBridge {
	
	public void send(String data);
	public void send(String data, CallBackFunction responseCallback);
}
