// Stand-in for the Weibo share SDK's IWeiboHandler: holds the share-response callback type.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
