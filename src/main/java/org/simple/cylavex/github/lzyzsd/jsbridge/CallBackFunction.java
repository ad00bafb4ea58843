/*
 * Single-method callback that receives a response data string.
 */
package org.simple.cylavex.github.lzyzsd.jsbridge;

/**
 * 回调js
 */
public interface CallBackFunction {
    public void onCallBack(String data);
}
