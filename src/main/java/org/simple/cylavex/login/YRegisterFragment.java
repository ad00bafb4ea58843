/*
 * Runs the registration tab of the login screen. It checks the nickname, phone, SMS code, password
 * and confirmation fields in order, then asks ZLoginPresenter either to send a code or to register
 * the user. The presenter gets this fragment's handler, and results come back as messages 100 to
 * 103: 100 and 101 only show toasts, while 102 and 103 also close the progress dialogs. An SMS
 * receiver registered in onStart passes incoming texts to onReceived, which copies a five-digit
 * code into the code field. A successful registration stores the user in the application object
 * and in preferences, then finishes the host activity.
 */
package org.simple.cylavex.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.fragment.AboutMeFragment;
import org.simple.cylavex.fragment.ProtocolActivity;
import org.simple.cylavex.presenter.JPushBindUser;
import org.simple.cylavex.presenter.SMSReceiver;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.YClearEdittext;
import org.simple.cylavex.zjlo.R;

/**
 * Acts as the click listener for its buttons, as the focus callback that colours each field's
 * underline, and as the listener for incoming SMS text.
 */
public class YRegisterFragment extends Fragment implements View.OnClickListener,YClearEdittext.ChangeBackground,SMSReceiver.MessageListener{
    /** 定义注册按钮 */
    private Button register;
    private ChinaAppliction china;
    public Button hqyzm;
    FragmentManager mFragmentManager;
    private TextView protocolBTN;
    public View authxian, nicknamexian, phonexian, passwordwire, yonghuxian,
            rewirtepwwire;
    private View view;
    private YClearEdittext phone;
    private YClearEdittext rewirtepw;
    private YClearEdittext password;
    private CheckBox drawCheck;
    /**
     * Holds the text of the most recent SMS passed to onReceived.
     */
    private String message = "";
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Created only when a registration is submitted; messages 102 and 103 dismiss it.
     */
    private ProgressDialog Pdialog;
    private YClearEdittext auth, nickname;
    /**
     * Created and registered lazily in onStart, and unregistered in onDestroy.
     */
    SMSReceiver smsReceiver;
    /**
     * Sixty-second countdown that locks the get-code button after each code request.
     */
    private TimeCount timeCount;
    /**
     * Set by setUserData from the stored user info after a successful registration.
     */
    private String mobile;
    private String userid;
    private String mobileCode;
    private String userpassword;
    ZLoginPresenter zLoginPresenter;
    JPushBindUser jPushBindUser;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
    @Nullable
    ViewGroup container,
    @Nullable
    Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.y_register, container, false);

        initView();
        china = (ChinaAppliction) getActivity().getApplication();
        mFragmentManager = getFragmentManager();
        // Built after initView so the presenter can post results to the handler below.
        zLoginPresenter = new ZLoginPresenter(handler);

        return view;
    }

    public static YRegisterFragment newIntance() {
        return new YRegisterFragment();
    }

    // 初始化控件
    public void initView() {
        // 60000 ms total with 1000 ms ticks; onTick divides the remaining milliseconds by 1000
        // using integer division, so 59400 ms shows as 59秒.
        timeCount = new TimeCount(60000, 1000);
        hqyzm = (Button) view.findViewById(R.id.hqyzm);
        hqyzm.setOnClickListener(this);

        nickname = (YClearEdittext) view.findViewById(R.id.nickname);
        nicknamexian = (View) view.findViewById(R.id.nicknamexian);

        register = (Button) view.findViewById(R.id.register);
        register.setOnClickListener(this);
        drawCheck = (CheckBox) view.findViewById(R.id.draw);
        // The agreement box starts checked, and registration is refused while it is unchecked.
        drawCheck.setChecked(true);
        rewirtepw = (YClearEdittext) view.findViewById(R.id.rewirtepw);
        auth = (YClearEdittext) view.findViewById(R.id.auth);
        password = (YClearEdittext) view.findViewById(R.id.rgpassword);
        phone = (YClearEdittext) view.findViewById(R.id.phone);
        // Each field reports focus changes to ChangeBackground, which swaps the background of that
        // field's underline view.
        rewirtepw.setChangeBackground(this);
        auth.setChangeBackground(this);
        password.setChangeBackground(this);
        nickname.setChangeBackground(this);
        phone.setChangeBackground(this);
        yonghuxian = (View) view.findViewById(R.id.yonghuxian);
        phonexian = (View) view.findViewById(R.id.phonexian);
        authxian = (View) view.findViewById(R.id.authwire);
        passwordwire = (View) view.findViewById(R.id.passwordwire);
        rewirtepwwire = (View) view.findViewById(R.id.rewirtepwwire);
        protocolBTN = (TextView) view.findViewById(R.id.protocolBTN);
        protocolBTN.setOnClickListener(this);
    }

    // Handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // After the fragment is detached getActivity is null, so the toast is skipped.
                    if (getActivity() == null) {
                        break;
                    }
                    Bundle bundle1 = msg.getData();
                    // Calling equals on the literal handles a missing reg_code, which then falls
                    // through to the last branch.
                    if ("success".equals(bundle1.get("reg_code"))) {
                        ToastUtil.showToastShort("验证码已发送，注意查收！",
                                getActivity());

                    } else if ("fail".equals(bundle1.get("reg_code"))) {
                        // A fail reply is expected to carry a server message under "info".
                        ToastUtil.showToastShort(bundle1.get("info").toString(),
                                getActivity());
                    } else {
                        ToastUtil.showToastShort("服务器未作出任何相应",
                                getActivity());
                    }

                    break;
                case 101:
                    if (getActivity() == null) {
                        break;
                    }
                    ToastUtil.showToastShort("请求服务器失败", getActivity());
                    break;
                case 102:
                    // Both progress indicators are closed before the activity check, so they go
                    // away even when the fragment has been detached.
                    Pdialog.dismiss();
                    Bundle bundle = msg.getData();
                    YProgressDialog.dismiss();
                    if (getActivity() == null) {
                        break;
                    }
                    // The back stack is popped for either result before the result is checked.
                    mFragmentManager.popBackStack();


                    // Only "success" and "fail" are handled; any other result value just leaves
                    // the screen after the pop.
                    if (bundle.get("result").equals("success")) {
                        ToastUtil.showToastLong("注册成功,已为您自动登录", getActivity());
                        getActivity().finish();
                        // The reply bundle carries the registered user under the "user" key.
                        UserMsgInfo info= (UserMsgInfo) bundle.get("user");
                        setUserData(info);

                        jPushBindUser=new JPushBindUser(getActivity(),info.getUserPhone());
                        // When AboutMeFragment has set its static handler, it receives message
                        // 10000 before the activity finishes.
                        if (AboutMeFragment.handlerLogin!=null){
                            AboutMeFragment.handlerLogin.sendEmptyMessage(10000);
                            getActivity().finish();
                        }else {
                            getActivity().finish();
                        }
                    } else if (bundle.get("result").equals("fail")) {
                        // Concatenating with "" turns a missing failReason into the text "null"
                        // instead of throwing.
                        ToastUtil.showToastShort(""
                                + bundle.get("failReason"), getActivity());
                    }

                    break;
                case 103:
                    Pdialog.dismiss();
                    YProgressDialog.dismiss();
                    if (getActivity() == null) {
                        break;
                    }
                    ToastUtil.showToastShort("请求服务器失败", getActivity());
                    break;
            }
        };

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hqyzm:
                // When no network is reported, the click does nothing more here.
                if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
                    if (phone.getText().toString().trim() == null || phone.getText().toString().trim().equals("")) {
                        phone.setError("手机号不能为空！");
                    } else {
                        // Only the length is checked, and it must be exactly 11 characters after
                        // trimming; whether they are digits is not checked.
                        if (phone.getText().toString().trim().length() == 11) {
                            // The countdown starts before the request, so the button is locked
                            // whether or not sending succeeds.
                            timeCount.start();
                            zLoginPresenter.getTestCode(phone.getText().toString().trim());
                        } else {
                            phone.setError("请填写正确的手机号！");
                        }
                    }
                }
                break;
            case R.id.protocolBTN:
                Intent intent = new Intent(getActivity(), ProtocolActivity.class);
                startActivity(intent);
                break;
            // The nested checks stop at the first failing field, set an error on it and send no
            // request.
            case R.id.register:
                if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
                if (nickname.getText().toString().trim() == null || nickname.getText().toString().trim().equals("")) {
                    nickname.setError("昵称不能为空！");
                } else {
                    if (phone.getText().toString().trim() == null || phone.getText().toString().trim().equals("")) {
                        phone.setError("手机号不能为空！");
                    } else {
                        if (phone.getText().toString().trim().length() != 11) {
                            phone.setError("请填写正确的手机号！");
                        } else {
                            if (auth.getText().toString().trim() == null || auth.getText().toString().trim().equals("")) {
                                auth.setError("验证码不能为空！");
                            } else {
                                if (password.getText().toString().trim() == null || password.getText().toString().trim().equals("")) {
                                    password.setError("密码不能为空！");
                                } else {
                                    if (rewirtepw.getText().toString().trim() == null) {
                                        rewirtepw.setError("请输入确认密码！");
                                    } else {
                                        if (rewirtepw.getText().toString().trim().equals("")) {
                                            rewirtepw.setError("请输入确认密码！");
                                        } else {
                                            // Both values are trimmed before they are compared, so
                                            // "abc " and "abc" count as a match.
                                            if (rewirtepw.getText().toString().trim().equals(password.getText().toString().trim())) {
                                                if (drawCheck.isChecked()) {
                                                    Pdialog = ProgressDialog.show(getActivity(), null, "正在注册。。。");
                                                    // Cancelling the dialog only hides it; the request
                                                    // already sent still runs, and its reply is handled
                                                    // as message 102 or 103.
                                                    Pdialog.setCancelable(true);
                                                    // The trimmed code, phone, password and nickname are
                                                    // sent in this argument order, along with the fixed
                                                    // values "hz" and "".
                                                    zLoginPresenter.setRegisterUser(auth.getText().toString().trim(), phone.getText().toString().trim(), password.getText().toString().trim(), "hz","",nickname.getText().toString().trim());
                                                } else {
                                                    ToastUtil.showToastShort("您是否同意我们的协议？", getActivity());
                                                }
                                            } else {
                                                rewirtepw.setError("俩次密码输入不一致！");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                }
                break;
        }

    }

    @Override
    public void ChangeBackground(View v, boolean isFocus) {
        switch (v.getId()) {
            case R.id.nickname:
                if (isFocus) {
                    this.nicknamexian
                            .setBackgroundResource(R.drawable.liner_selected);
                } else {
                    this.nicknamexian
                            .setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.phone:
                if (isFocus) {
                    this.phonexian
                            .setBackgroundResource(R.drawable.liner_selected);
                } else {
                    this.phonexian
                            .setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.auth:
                if (isFocus) {
                    this.authxian
                            .setBackgroundResource(R.drawable.liner_selected);
                } else {
                    this.authxian
                            .setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.rgpassword:
                if (isFocus) {
                    this.passwordwire
                            .setBackgroundResource(R.drawable.liner_selected);
                } else {
                    this.passwordwire
                            .setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.rewirtepw:
                if (isFocus) {
                    this.rewirtepwwire
                            .setBackgroundResource(R.drawable.liner_selected);
                } else {
                    this.rewirtepwwire
                            .setBackgroundResource(R.drawable.liner_normal);
                }
                break;

        }

    }

    @Override
    public void onReceived(String newMessage) {
        this.message = newMessage;
        // 正则表达式类
        // 正则表达式解释
        // 1. 一个字符前面不含数字
        // 2. "5个数字"
        // 3. 这5个数字后面(不含数字)
        String patternCoder = "(?<!\\d)\\d{5}(?!\\d)";
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(this.message);
        // With no match the code field keeps whatever it already holds.
        if (matcher.find()) {
            Log.i("1756", matcher.group().toString());
            auth.setText(matcher.group(0).toString());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        smsReceiver.onReceive(getActivity(), data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered on the first start only. The maximum priority puts it early
        // among receivers of this ordered broadcast.
        if (smsReceiver == null) {
            smsReceiver = new SMSReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    "android.provider.Telephony.SMS_RECEIVED");
            intentFilter.setPriority(Integer.MAX_VALUE);
            getActivity().registerReceiver(smsReceiver, intentFilter);
            smsReceiver.setOnReceivedMessageListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver created in onStart, then stops the
        // countdown.
        getActivity().unregisterReceiver(smsReceiver);
        // Cancelling the countdown keeps onTick and onFinish from touching the button after the
        // fragment is destroyed.
        timeCount.cancel();
    }

    /**
     * Locks the get-code button while the countdown runs and unlocks it with a resend label when
     * the countdown ends.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            hqyzm.setText("重新发送");
            hqyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is made unclickable on every tick, so it stays locked for the whole
            // minute.
            hqyzm.setClickable(false);
            hqyzm.setText("");
            hqyzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    /**
     * Stores the user in the application object, then reads the phone, id and mobile code back
     * from it and saves them in preferences under "username", "userid" and "mobileCode".
     */
    public void setUserData(UserMsgInfo info){
        china.setUserInfo(info);
        mobile = china.getUserInfo().getUserPhone();
        userid = china.getUserInfo().getUserId();
        mobileCode = china.getUserInfo().getMobileCode();
        // The password typed into the form is kept in memory only and is not written to
        // preferences.
        userpassword = password.getText().toString().toString();
        Log.e("181","用户信息"+ china.getUserInfo().getUserId());
        //保存账号信息
        PreferencesUtils.putString(getActivity(), "username", mobile);
        PreferencesUtils.putString(getActivity(),"userid",userid);
        PreferencesUtils.putString(getActivity(),"mobileCode",mobileCode);
    }


}
