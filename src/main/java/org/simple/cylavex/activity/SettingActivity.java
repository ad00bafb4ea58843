/*
 * A settings screen that opens the help and about screens, logs the user out or ends the app, and
 * checks for a newer app version. On an update click the row is disabled, a progress dialog is
 * shown, and ZVersionPresenter is asked for the version; it answers through the handler field with
 * message 108 or 109. The handler dismisses the dialog, re-enables the row, and then either
 * compares versions in VersionUp or shows a toast. Logout clears push notifications and the alias,
 * the stored credentials and the application's user info, and then notifies MainActivity through
 * its static handler.
 */
package org.simple.cylavex.activity;

import org.simple.cylavex.util.UrlConstants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.fragment.HelpActivity;
import org.simple.cylavex.presenter.ZVersionPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.DialogViewUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 设置
 */
public class SettingActivity extends SimpleActivity implements View.OnClickListener {
    private RelativeLayout helpBTNR;
    private RelativeLayout updateBTN;
    private TextView exitText;
    private RelativeLayout exitBTN;
    private RelativeLayout aboutwomen;
    /**
     * Created on each update click and dismissed by the handler, so the handler assumes a click
     * came first.
     */
    private ProgressDialog Pdialog;
    /**
     * version, url and appname come from a 108 "success" bundle, and info comes from a "fail"
     * bundle.
     */
    private String version = "";
    private String url = "";
    private String info = "";
    private String appname = "";
    /**
     * The application object that holds the logged-in user; a null user or a null user id is
     * treated as not logged in.
     */
    private ChinaAppliction userInfo;
    private ImageView ll_back;
    private ZVersionPresenter zVersionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = (ChinaAppliction) getApplication();
        setContentView(R.layout.hz_setting);
        // The handler field is initialised when the activity is constructed, so it already exists
        // when the presenter receives it.
        zVersionPresenter = new ZVersionPresenter(handler);
        initView();
    }

    private void initView() {
        ll_back = (ImageView) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        helpBTNR = (RelativeLayout) findViewById(R.id.helpBTNR);
        aboutwomen = (RelativeLayout) findViewById(R.id.aboutwomen);
        aboutwomen.setOnClickListener(this);
        helpBTNR.setOnClickListener(this);
        // 退出登陆
        exitText = (TextView) findViewById(R.id.exitText);
        exitBTN = (RelativeLayout) findViewById(R.id.exitBTN);
        exitBTN.setOnClickListener(this);
        // The label chosen here also sets the wording of the confirmation prompt that Dialog
        // builds from exitText.
        if (userInfo.getUserInfo() == null || userInfo.getUserInfo().getUserId() == null) {
            exitText.setText("退出");
        } else {
            exitText.setText("退出当前账号");
        }
        updateBTN = (RelativeLayout) findViewById(R.id.updateBTN);
        updateBTN.setOnClickListener(this);
        initData();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.updateBTN:
                // With no network the click does nothing and gives no feedback.
                if (NetWorkEnabledUtil.isNetworkAvailable(SettingActivity.this)) {
                    // The row stays disabled until message 108 or 109 arrives, which blocks a
                    // second check from starting while one is running.
                    updateBTN.setClickable(false);
                    updateBTN.setFocusable(false);
                    Pdialog = ProgressDialog.show(this, null, "正在检测 ···");
                    zVersionPresenter.getAppVersion("2");
                }
                break;
            case R.id.helpBTNR: {
                Intent intentH = new Intent(SettingActivity.this, HelpActivity.class);
                startActivity(intentH);
                break;
            }
            case R.id.aboutwomen: {
                Intent about = new Intent(SettingActivity.this, AboutQiyun.class);
                startActivity(about);
                break;
            }
            case R.id.exitBTN:
                Dialog();
                break;
            default:
                break;
        }
    }

    /**
     * The positive button checks getUserInfo() at click time, not the label. A user whose id is
     * null still takes the logout path, even though the label reads "退出".
     */
    public void Dialog() {
        new AlertDialog.Builder(this)
                .setMessage("确认" + exitText.getText().toString() + "吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        if (userInfo.getUserInfo() != null) {
                            JPushInterface.clearAllNotifications(getApplicationContext());
                            // The callback is empty, so the result of the alias call is never
                            // checked.
                            JPushInterface.setAlias(SettingActivity.this, "", new TagAliasCallback() {

                                @Override
                                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                                }
                            });
                            // Credentials are cleared before the user info is set to null and
                            // before MainActivity is notified.
                            PreferencesUtils.putString(SettingActivity.this, "username", "");
                            PreferencesUtils.putString(SettingActivity.this, "password", "");
                            userInfo.setUserInfo(null);
                            // Depends on MainActivity.handlerMain having been set by MainActivity.
                            MainActivity.handlerMain.sendEmptyMessage(1003);
                            dialoginterface.dismiss();
                            finish();
                        } else {
                            // The not-logged-in branch finishes this screen and the main screen,
                            // then System.exit(0) ends the process.
                            finish();
                            MainActivity.mainActivity.finish();
                            System.exit(0);
                        }
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();

                    }
                }).show();

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 108:
                    // Both cases restore the dialog and the row first, so the UI recovers even
                    // when the result is neither "success" nor "fail".
                    Pdialog.dismiss();
                    updateBTN.setClickable(true);
                    updateBTN.setFocusable(true);
                    // 版本更新
                    Bundle bundle = msg.getData();
                    if ("success".equals(bundle.get("result"))) {
                        version = bundle.get("version").toString();
                        url = bundle.get("url").toString();
                        appname = bundle.get("appname").toString();
                        VersionUp();
                    } else if ("fail".equals(bundle.get("result"))) {
                        info = bundle.get("info").toString();
                        ToastUtil.showToastShort(info, SettingActivity.this);
                    }
                    break;
                case 109:
                    Pdialog.dismiss();
                    updateBTN.setClickable(true);
                    updateBTN.setFocusable(true);
                    ToastUtil.showToastShort("检测失败，请稍后重试", SettingActivity.this);
                    break;
            }
        }
    };

    /**
     * The check is plain string equality between the local version code and the server version.
     * For example, local "5" with server "5" gives the toast, while server "6" or "4" opens the
     * update dialog. The download address is UrlConstants.IP followed by the returned relative
     * url.
     */
    public void VersionUp() {
        if (NetWorkEnabledUtil.getVerCode(SettingActivity.this).equals(version)) {
            ToastUtil.showToastShort("APP是最新版本", SettingActivity.this);
            Log.e("APP是最新版本：", "服务器版本：" + version + " 本地版本：" + NetWorkEnabledUtil.getVerCode(SettingActivity.this));
        } else {
            Log.e("APP需要更新：", "服务器版本：" + version + " 本地版本：" + NetWorkEnabledUtil.getVerCode(SettingActivity.this));
            if (NetWorkEnabledUtil.isNetworkAvailable(SettingActivity.this)) {
                DialogViewUtil dialogViewUtil = new DialogViewUtil(SettingActivity.this, "", "",
                        UrlConstants.IP + url, appname);
                dialogViewUtil.alertVersion();
            }
        }
    }
}
