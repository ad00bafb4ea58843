/*
 * Callback contract that receives a data string and a reply function.
 */
package org.simple.cylavex.github.lzyzsd.jsbridge;

/**
 * 回调
 */
public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
	
}
