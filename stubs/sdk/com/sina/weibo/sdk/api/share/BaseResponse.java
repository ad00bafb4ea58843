// Stand-in for the Weibo share SDK's BaseResponse: the outcome of a share (0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;

    BaseResponse(int errCode) {
        this.errCode = errCode;
    }
}
