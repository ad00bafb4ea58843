/*
 * Drives a registration screen where the user enters a nickname, an 11-character phone number, an
 * SMS verification code and a password twice, then hands the checked values to ZLoginPresenter.
 * The presenter answers through the Handler field with codes 100/101 for the code request and
 * 102/103 for registration. On success the returned UserMsgInfo goes into the application object
 * and preferences, and the activity finishes. A CountDownTimer locks the code button for 60
 * seconds after each request, and an SMSReceiver registered in onStart fills the code field from
 * an incoming message. onCreateView must run before any click or reply, since it looks up the
 * views and builds the presenter.
 */
package org.simple.cylavex.fragment;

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
import org.simple.cylavex.presenter.JPushBindUser;
import org.simple.cylavex.presenter.SMSReceiver;
import org.simple.cylavex.presenter.ZLoginPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.YClearEdittext;
import org.simple.cylavex.zjlo.R;

/**
 * Acts as its own click listener, focus callback for the YClearEdittext fields and SMS listener,
 * so all three kinds of event end up in this one object.
 */
public class YRegisterFragment extends Fragment implements View.OnClickListener,YClearEdittext.ChangeBackground,SMSReceiver.MessageListener{

    private View view;
    private YClearEdittext phone;
    public View yonghuxian,phonexian;
    public Button hqyzm;
    private ProgressDialog Pdialog;
    /**
     * Created in initView with a 60000 ms total and 1000 ms ticks, and cancelled in onDestroy.
     */
    private TimeCount timeCount;
    FragmentManager mFragmentManager;
    ZLoginPresenter zLoginPresenter;
    private Button register;
    private CheckBox drawCheck;
    JPushBindUser jPushBindUser;
    /**
     * Broadcast action used for the intent filter in onStart, so the receiver gets incoming SMS
     * broadcasts.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    SMSReceiver smsReceiver;
    private YClearEdittext nickname;
    public View nicknamexian;
    private TextView protocolBTN;
    private YClearEdittext rewirtepw;//再次输入密码
    public View rewirtepwwire;//在次验证的线
    private YClearEdittext auth;//验证码输入
    public View authxian;//验证码线
    private YClearEdittext password;//密码
    public View passwordwire;//密码线
    /**
     * Holds the text of the last SMS passed to onReceived.
     */
    private String message = "";
    /**
     * These four fields are filled only in setUserData, from the user stored in the application
     * object.
     */
    private String mobile;
    private String userid;
    private String mobileCode;
    private String userpassword;
    private ChinaAppliction china;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there and can touch views and toasts.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 100 and 101 answer getTestCode (reply and request failure); 102 and 103 answer
            // setRegisterUser the same way. Other codes are ignored.
            switch(msg.what){
                case 100:
                    // The reply can arrive after the fragment is detached; a toast needs the
                    // activity as context, so a null activity means nothing is shown.
                    if (getActivity() == null) {
                        break;
                    }
                    Bundle bundle = msg.getData();
                    // The bundle carries "reg_code"; on "fail" the server text under "info" is
                    // shown; any other value gets a generic no-response message.
                    if("success".equals(bundle.get("reg_code"))){
                        ToastUtil.showToastShort("验证码已发送，注意查收！", getActivity());
                    }else if("fail".equals(bundle.get("reg_code"))){
                        ToastUtil.showToastShort(bundle.get("info").toString(), getActivity());
                    }else{
                        ToastUtil.showToastShort("服务器未作出任何相应", getActivity());
                    }
                    break;
                case 101:
                    if (getActivity() == null) {
                        break;
                    }
                    ToastUtil.showToastShort("请求服务器失败", getActivity());
                    break;
                case 102:
                    // Both dialogs are closed before the activity check, so they are dismissed
                    // even if the fragment is already detached.
                    Pdialog.dismiss();
                    String failReason;
                    Bundle bundle1 = msg.getData();
                    YProgressDialog.dismiss();
                    if (getActivity() == null) {
                        break;
                    }
                    // The back stack is popped whatever the result, before "success" or "fail" is
                    // examined; any other result value shows nothing.
                    mFragmentManager.popBackStack();
                    if(bundle1.get("result").equals("success")){
                        ToastUtil.showToastLong("注册成功,已为您自动登录", getActivity());
                        getActivity().finish();
                        // setUserData runs before JPushBindUser is built, so the application
                        // object and preferences already hold the new user.
                        UserMsgInfo info= (UserMsgInfo) bundle1.get("user");
                        setUserData(info);
                        jPushBindUser =new JPushBindUser(getActivity(), info.getUserPhone());
                        // If the static handlerLogin exists it gets message 10000; either way the
                        // activity is finished.
                        if (AboutMeFragment.handlerLogin !=null){
                            AboutMeFragment.handlerLogin.sendEmptyMessage(10000);
                            getActivity().finish();
                        }else {
                            getActivity().finish();
                        }
                    }
                    else if(bundle1.get("result").equals("fail")){
                        failReason=""+bundle1.get("failReason");
                        ToastUtil.showToastShort(""+failReason, getActivity());
                    }
                    break;
                case 103:
                    // The dialog opened by the register click is closed here too, so a failed
                    // request does not leave it on screen.
                    Pdialog.dismiss();
                    YProgressDialog.dismiss();
                    if (getActivity() == null) {
                        break;
                    }
                    ToastUtil.showToastShort("请求服务器失败", getActivity());
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before initView, which looks up every widget through it.
        view = inflater.inflate(R.layout.y_register, container, false);
        initView();
        china = (ChinaAppliction) getActivity().getApplication();
        mFragmentManager = getFragmentManager();
        // Giving the presenter this handler routes its replies to handleMessage above.
        zLoginPresenter = new ZLoginPresenter(handler);
        return view;
    }
    /**
     * Takes no arguments and sets nothing, so a new instance starts with empty fields.
     */
    public static YRegisterFragment newIntance(){
        YRegisterFragment yRegisterFragment = new YRegisterFragment();
        return yRegisterFragment;
    }
    public void initView(){
        // With 1000 ms ticks the button text counts down by whole seconds: at 57500 ms left,
        // 57500/1000 = 57, shown as "57秒".
        timeCount=new TimeCount(60000, 1000);
        hqyzm = (Button) view.findViewById(R.id.hqyzm);
        hqyzm.setOnClickListener(this);
        nickname = (YClearEdittext) view.findViewById(R.id.nickname);
        nicknamexian = view.findViewById(R.id.nicknamexian);
        register= (Button) view.findViewById(R.id.register);
        register.setOnClickListener(this);
        drawCheck = (CheckBox) view.findViewById(R.id.draw);
        // Pre-checked, so the agreement check in onClick passes unless the user unticks it.
        drawCheck.setChecked(true);
        rewirtepw = (YClearEdittext) view.findViewById(R.id.rewirtepw);
        auth = (YClearEdittext) view.findViewById(R.id.auth);
        password = (YClearEdittext) view.findViewById(R.id.rgpassword);
        phone = (YClearEdittext) view.findViewById(R.id.phone);
        // Each of the five fields reports focus changes to ChangeBackground, which recolours its
        // underline.
        rewirtepw.setChangeBackground(this);
        auth.setChangeBackground(this);
        password.setChangeBackground(this);
        nickname.setChangeBackground(this);
        phone.setChangeBackground(this);
        yonghuxian = view.findViewById(R.id.yonghuxian);
        phonexian = view.findViewById(R.id.phonexian);
        authxian = view.findViewById(R.id.authwire);
        passwordwire = view.findViewById(R.id.passwordwire);
        rewirtepwwire = view.findViewById(R.id.rewirtepwwire);
        protocolBTN = (TextView) view.findViewById(R.id.protocolBTN);
        protocolBTN.setOnClickListener(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hqyzm:
                // Without a network this method does nothing further for either button.
                if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
                    if(phone.getText().toString().trim()!=null&&!phone.getText().toString().trim().equals("")){
                        // Only the trimmed length is checked, not the characters: " 13800138000 "
                        // trims to 11 and passes, "1380013800" has 10 and fails.
                        if(phone.getText().toString().trim().length()==11){
                            // The countdown starts before the request, so the button stays locked
                            // for the full 60 seconds even if the request fails with code 101.
                            timeCount.start();
                            zLoginPresenter.getTestCode(phone.getText().toString().trim());
                        }else{
                            phone.setError("请填写正确的手机号！");
                        }
                    }else{
                        phone.setError("手机号不能为空！");
                    }
                }
                break;
            case R.id.protocolBTN:
                Intent intent =new Intent(getActivity(),ProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                // Checks run in this order: nickname, phone present, phone length, code, password,
                // confirmation, match, agreement; the first failure sets an error on that field or
                // shows a toast, and stops.
                if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
                    if(nickname.getText().toString().trim()!=null&&!nickname.getText().toString().trim().equals("")){
                        if(phone.getText().toString().trim()!=null&&!phone.getText().toString().trim().equals("")){
                            if(phone.getText().toString().trim().length()==11){
                                if(auth.getText().toString().trim()!=null&&!auth.getText().toString().trim().equals("")){
                                    if(password.getText().toString().trim()!=null&&!password.getText().toString().trim().equals("")){
                                        if(rewirtepw.getText().toString().trim()!=null&&!rewirtepw.getText().toString().trim().equals("")){
                                            // Trimmed values are compared, so "abc " and "abc"
                                            // count as equal.
                                            if(rewirtepw.getText().toString().trim().equals(password.getText().toString().trim())){
                                                if(drawCheck.isChecked()){
                                                    // The dialog is cancelable and is dismissed by
                                                    // handler codes 102 or 103.
                                                    Pdialog = ProgressDialog.show(getActivity(), null, "正在注册。。。");
                                                    Pdialog.setCancelable(true);
                                                    // The trimmed values go in the order code, phone,
                                                    // password, then two fixed literals, then nickname.
                                                    zLoginPresenter.setRegisterUser(auth.getText().toString().trim(),phone.getText().toString().trim(),password.getText().toString().trim(),"hz","",nickname.getText().toString().trim());
                                                }else{
                                                    ToastUtil.showToastShort("您是否同意我们的协议？", getActivity());
                                                }
                                            }else{
                                                rewirtepw.setError("俩次密码输入不一致！");
                                            }
                                        }else{
                                            rewirtepw.setError("请输入确认密码！");
                                        }
                                    }else{
                                        password.setError("密码不能为空！");
                                    }
                                }else{
                                    auth.setError("验证码不能为空！");
                                }
                            }else{
                                phone.setError("请填写正确的手机号！");
                            }
                        }else{
                            phone.setError("手机号不能为空！");
                        }
                    }else{
                        nickname.setError("昵称不能为空！");
                    }
                }
                break;
        }
    }

    @Override
    public void ChangeBackground(View v, boolean isFocus) {
        // A field's id picks its underline: focus sets the selected drawable, losing focus the
        // normal one; other ids are ignored.
        switch (v.getId()){
            case R.id.nickname:
                if(isFocus){
                    nicknamexian.setBackgroundResource(R.drawable.liner_selected);
                }else{
                    nicknamexian.setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.phone:
                if(isFocus){
                    phonexian.setBackgroundResource(R.drawable.liner_selected);
                }else{
                    phonexian.setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.auth:
                if(isFocus){
                    authxian.setBackgroundResource(R.drawable.liner_selected);
                }else{
                    authxian.setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.rgpassword:
                if(isFocus){
                    passwordwire.setBackgroundResource(R.drawable.liner_selected);
                }else{
                    passwordwire.setBackgroundResource(R.drawable.liner_normal);
                }
                break;
            case R.id.rewirtepw:
                if(isFocus){
                    rewirtepwwire.setBackgroundResource(R.drawable.liner_selected);
                }else{
                    rewirtepwwire.setBackgroundResource(R.drawable.liner_normal);
                }
                break;
        }
    }

    @Override
    public void onReceived(String message) {
        this.message = message;
        // Matches exactly five digits not touching other digits: "code 12345." yields 12345, while
        // "123456" gives no match because of the look-behind and look-ahead.
        String patternCoder="(?<!\\d)\\d{5}(?!\\d)";
        Pattern pattern=Pattern.compile(patternCoder);
        Matcher matcher=pattern.matcher(this.message);
        if(matcher.find())
        {
            Log.i("1756", matcher.group().toString());
            // The first five-digit group found is placed in the code field; with no match the
            // field is left as it was.
            auth.setText(matcher.group(0).toString());
        }

    }

    //获取短信接口
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result intent straight to the receiver's onReceive, as if it were a
        // broadcast.
        smsReceiver.onReceive(getActivity(), data);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The null guard keeps later onStart calls from registering the same receiver again.
        if (smsReceiver == null) {
            smsReceiver = new SMSReceiver();
            IntentFilter intentFilter = new IntentFilter(ACTION);
            // Integer.MAX_VALUE is the highest priority the filter can hold, which puts this
            // receiver early among receivers of the same ordered broadcast.
            intentFilter.setPriority(Integer.MAX_VALUE);
            getActivity().registerReceiver(smsReceiver, intentFilter);
            // The receiver is created and registered on the first start only. The listener is
            // attached only after registration.
            smsReceiver.setOnReceivedMessageListener(this);// 注冊短信变化监听
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; cancelling the timer stops onTick and onFinish
        // from touching the button after destruction.
        getActivity().unregisterReceiver(smsReceiver);
        timeCount.cancel();
    }

    //保存个人信息数据
    public void setUserData(UserMsgInfo info){
        // The user is stored in the application object first, and the following fields are read
        // back from there.
        china.setUserInfo(info);

        mobile = china.getUserInfo().getUserPhone();
        userid = china.getUserInfo().getUserId();
        mobileCode = china.getUserInfo().getMobileCode();
        // The password is taken from the field text, not from the returned user object.
        userpassword = password.getText().toString().toString();
        Log.e("181","用户信息"+china.getUserInfo().getUserId());
        // Writes "states" as "1" together with the phone, user id and mobile code under their
        // keys.
        PreferencesUtils.putString(getActivity(), "states", "1");
        PreferencesUtils.putString(getActivity(), "username", mobile);
        PreferencesUtils.putString(getActivity(), "userid", userid);
        PreferencesUtils.putString(getActivity(), "mobileCode", mobileCode);
    }

    /*定义一个倒计时的内部类*/
    private class TimeCount extends CountDownTimer {
        /**
         * Passes the total duration and the tick interval to CountDownTimer unchanged.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // After the last tick the button shows a resend label and becomes clickable again.
            hqyzm.setText("重新发送");
            hqyzm.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Clickability is switched off on every tick, which locks the button for the whole
            // countdown.
            hqyzm.setClickable(false);
            hqyzm.setText("");
            hqyzm.setText(millisUntilFinished /1000+"秒");
        }
    }

}
