/*
 * Sets the given mobile number as the JPush alias for this device as soon as an instance is
 * constructed, then initialises JPush once the alias callback returns.
 */
package org.simple.cylavex.presenter;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushBindUser {

    private String moblieNum;
    private Context context;

    public JPushBindUser(Context context, String moblieNum) {
        super();
        this.context = context;
        this.moblieNum = moblieNum;
        BindUser();
    }

    public void BindUser() {
        JPushInterface.setAlias(context, moblieNum, new TagAliasCallback() {

            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {

                Log.e("181", "极光推送绑定用户成功" + responseCode + moblieNum);
                // This runs in the callback whatever responseCode is, so init is called after
                // every alias attempt, whether or not the alias was accepted.
                JPushInterface.init(context);
            }
        });
    }
}
