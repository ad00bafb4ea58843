/*
 * Login screen: checks the typed phone number and password, sends them through a presenter and
 * handles the outcome posted back to its handler. On success it stores the returned user in the
 * application object and in preferences. It then binds the phone number as the push alias and
 * finishes the host activity from the alias callback, first posting to AboutMeFragment's handler
 * when one exists. It also pre-fills the last saved username, opens the forgot-password screen and
 * recolors the field underlines on focus.
 */
package org.simple.cylavex.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.RequestParams;

import java.util.Set;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.fragment.AboutMeFragment;
import org.simple.cylavex.fragment.ForgetPassword;
import org.simple.cylavex.presenter.JPushBindUser;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.YClearEdittext;
import org.simple.cylavex.zjlo.R;

/**
 * 登陆
 */

public class YLoginFragment extends Fragment implements View.OnClickListener, YClearEdittext.ChangeBackground {

    /**
     * Input fields and the underline views that ChangeBackground recolors.
     */
    public YClearEdittext users, passwords;
    public View usernamexwire, keywire;
    private Button logbt;                                                                    //登录按钮
    private TextView registertext;                                                //注册按钮
    private Intent intent;
    private RequestParams params;
    /**
     * Captured when login is pressed; mobile is later saved as the username that readdata
     * pre-fills.
     */
    private String mobile, userpassword;        //手机号，密码
    /**
     * Set from the login result just before setUserData writes it to preferences.
     */
    private String userid;    //用户ID
    private ProgressDialog Pdialog;
    private TextView forgetBTN;                                    //忘记密码
    private LinearLayout layout;
    private View view;
    private ChinaAppliction china;
    JPushBindUser jPushBindUser;
    ZLoginPresenter zLoginPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.y_login, container, false);
        // The presenter reports results by posting messages to handler.
        zLoginPresenter = new ZLoginPresenter(handler);
        // Application object in which setUserData stores the logged-in user.
        china = (ChinaAppliction) getActivity().getApplication();
        init();
        readdata();
        return view;
    }

    public static YLoginFragment newInstance() {
        YLoginFragment fragment = new YLoginFragment();
        return fragment;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Login result: the dialog is dismissed before the activity check, so it closes
                // even when the fragment is detached.
                case 104:
                    Pdialog.dismiss();
                    if (getActivity() == null) {
                        break;
                    }
                    Bundle bundle = msg.getData();
                    // Only the "success" and "fail" result values are handled; any other value
                    // does nothing beyond closing the dialog.
                    if (bundle.get("result").equals("success")) {
                        ToastUtil.showToastShort("登录成功", getActivity());
                        final UserMsgInfo info = (UserMsgInfo) bundle.get("user");
                        userid = info.getUserId();
                        // userid must be set before this call because setUserData writes it to
                        // preferences.
                        setUserData(info);

                        // The activity is finished only inside this callback, so the screen stays
                        // open until the push service answers; the same code runs whatever result
                        // code arg0 holds.
                        JPushInterface.setAlias(getActivity(), info.getUserPhone(), new TagAliasCallback() {

                            @Override
                            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                                Log.e("181", "极光推送绑定用户成功" + arg0 + info.getUserPhone());
                                JPushInterface.init(getActivity());

                                if (AboutMeFragment.handlerLogin != null) {
                                    // Posts message 10000 to AboutMeFragment's handler before
                                    // closing.
                                    AboutMeFragment.handlerLogin.sendEmptyMessage(10000);
                                    getActivity().finish();
                                } else {

                                    getActivity().finish();
                                }

                            }
                        });


                    } else if (bundle.get("result").equals("fail")) {
                        ToastUtil.showToastShort(bundle.get("failReason") + "", getActivity());
                    }
                    break;
                // Request failure: close the dialog and, if still attached, show a toast.
                case 105:
                    Pdialog.dismiss();
                    if (getActivity() == null) {
                        break;
                    }
                    ToastUtil.showToastShort("访问服务器失败", getActivity());
                    break;

            }
        }

        ;
    };

    /**
     * Registers this fragment as the focus listener of both inputs and as the click listener of
     * the login and forget-password controls; view must already be inflated.
     */
    protected void init() {
        users = (YClearEdittext) view.findViewById(R.id.user);
        passwords = (YClearEdittext) view.findViewById(R.id.logpassword);
        usernamexwire = (View) view.findViewById(R.id.yonghuxian);
        keywire = (View) view.findViewById(R.id.keyxian);
        users.setChangeBackground(this);
        passwords.setChangeBackground(this);
        logbt = (Button) view.findViewById(R.id.bt);
        logbt.setOnClickListener(this);
        forgetBTN = (TextView) view.findViewById(R.id.forgetBTN);
        forgetBTN.setOnClickListener(this);
    }


    public void readdata() {
        // Pre-fills the username saved by the last successful login; an empty stored value leaves
        // the field untouched.
        if (!(PreferencesUtils.getString(getActivity(), "username").equals(""))) {
            users.setText(PreferencesUtils.getString(getActivity(), "username"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.forgetBTN:
                Intent intentF = new Intent();
                intentF.setClass(getActivity(), ForgetPassword.class);
                startActivity(intentF);
                break;
            case R.id.bt:
                // Without network the click does nothing.
                if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
                    PackageInfo info = null;
                    PackageManager manager = getActivity().getPackageManager();
                    String phoneName = android.os.Build.MODEL; //手机型号
                    String platform = android.os.Build.VERSION.RELEASE; //平台
                    // Package info supplies the version code for the request header; a lookup
                    // failure is only printed.
                    try {
                        info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Headers go on the shared static client and are set before the input checks,
                    // so they are added even when the checks stop the login.
                    AsynHttpTools.asynClient.addHeader("visitorBb", String.valueOf(info.versionCode));
                    AsynHttpTools.asynClient.addHeader("visitorAndroidBb", platform);
                    AsynHttpTools.asynClient.addHeader("mobileFactory", phoneName);
                    Log.e("1756", "visitorBb" + String.valueOf(info.versionCode) + "visitorAndroidBb" + info.versionName + "mobileFactory" + phoneName);
                    mobile = users.getText().toString();
                    userpassword = passwords.getText().toString();

                    // Username is checked first; the password error shows only when a username is
                    // present.
                    if (users.getText().toString().equals("")) {
                        users.setError("请输入用户名");
                        return;
                    } else if (passwords.getText().toString().equals("")) {
                        passwords.setError("请输入密码");
                        return;
                    }
                    params = new RequestParams();
                    params.put("userId", mobile);
                    params.put("password", userpassword);
                    // Shown just before the request and dismissed by handler on message 104 or
                    // 105.
                    Pdialog = ProgressDialog.show(getActivity(), null, "正在登录。。。");
                    Pdialog.setCancelable(true);

                    // Sends the typed phone number and password; the outcome arrives later in
                    // handler.
                    zLoginPresenter.setLoginUser(mobile, userpassword);
                }
                break;
        }
    }


    @Override
    public void ChangeBackground(View v, boolean isFocus) {
        // Switches an underline to the selected drawable while its field has focus and back to
        // normal when focus leaves.
        switch (v.getId()) {
            case R.id.user:
                if (isFocus) {
                    usernamexwire.setBackgroundResource(R.drawable.liner_selected);
                } else {
                    usernamexwire.setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.logpassword:
                if (isFocus) {
                    keywire.setBackgroundResource(R.drawable.liner_selected);
                } else {
                    keywire.setBackgroundResource(R.drawable.liner_normal);
                }
                break;
        }
    }

    public void setUserData(UserMsgInfo info) {
        // The user is stored in the application first because the log and the mobileCode write
        // below read it back from there.
        china.setUserInfo(info);
        Log.e("181", "用户信息" + china.getUserInfo().getUserId());
        // Saves the phone number as typed at login, not a value from the server response.
        PreferencesUtils.putString(getActivity(), "username", mobile);
        PreferencesUtils.putString(getActivity(), "userid", userid);
        PreferencesUtils.putString(getActivity(), "mobileCode", china.getUserInfo().getMobileCode());

    }

}
