// Stand-in for the Weibo share SDK's WeiboShareSDK: a share API that lets the code run and sends
// nothing off the machine. registerApp and sendRequest return true; the Weibo app counts as
// installed when the package manager has "com.sina.weibo". A share's outcome comes back on an
// intent with the int extra "weibo_resp_errcode", which handleWeiboResponse hands to the response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || !intent.hasExtra("weibo_resp_errcode")) {
                    return false;
                }
                response.onResponse(new BaseResponse(intent.getIntExtra("weibo_resp_errcode", 2)));
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                return true;
            }
        };
    }
}
