/*
 * Settings screen with a single logout button. Tapping it blanks the saved username and password,
 * sets the push alias to an empty string, and closes both this screen and the login screen if one
 * is open.
 */
package org.simple.cylavex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.zjlo.R;

public class UserSettingsActivity extends SimpleActivity implements View.OnClickListener {
    private RelativeLayout exitBTN;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_setting);
        exitBTN = (RelativeLayout) findViewById(R.id.exitBTN);
        exitBTN.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.exitBTN:
                // Both keys are overwritten with empty strings, not removed.
                PreferencesUtils.putString(this, "username", "");
                PreferencesUtils.putString(this, "password", "");
                // The callback only logs i, the result code, and its text is the same whatever the
                // code is.
                JPushInterface.setAlias(this, "", new TagAliasCallback() {

                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.e("181", "极光推送绑定用户成功" + i);

                    }
                });
                // Finishes this screen first, then the login screen if it is still open.
                finish();
                // ZLoginActivity.zLoginActivity is the open login screen, or null when none is open.
                if (ZLoginActivity.zLoginActivity != null) {
                    ZLoginActivity.zLoginActivity.finish();
                }
                break;

            default:
                break;
        }

    }
}
