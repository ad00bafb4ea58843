// Stand-in for the Weibo share SDK's WeiboMessage: the content of a Weibo share.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
