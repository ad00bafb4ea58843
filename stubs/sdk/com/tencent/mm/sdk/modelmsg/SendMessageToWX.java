// Stand-in for the WeChat SDK's SendMessageToWX: holds the share request type (scene 0 = chat, 1 = Moments).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
