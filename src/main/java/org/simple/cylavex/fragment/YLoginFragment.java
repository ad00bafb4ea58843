/*
 * Login screen with user-name and password fields, a remember checkbox and a forgot-password link.
 * The login button checks that neither field is empty, shows a cancelable progress dialog and
 * calls ZLoginPresenter.setLoginUser. The presenter replies through handler with 104 (server
 * answer) or 105 (request failed). On success the user info goes into the application object and
 * preferences, push binding is created, AboutMeFragment is notified through its static handler if
 * that handler exists, and the host activity finishes. readdata fills in the user name and the
 * checkbox from preferences written by an earlier setUserData.
 */
package org.simple.cylavex.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.presenter.JPushBindUser;
import org.simple.cylavex.presenter.ZLoginPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.YClearEdittext;
import org.simple.cylavex.zjlo.R;

/**
 * 登录
 */
public class YLoginFragment extends Fragment implements View.OnClickListener,
		YClearEdittext.ChangeBackground {
	private View view;
	public YClearEdittext users;		//用户名
	public YClearEdittext passwords;   //密码
	private Button logbt;
	public View usernamexwire;
	public View keywire;
	private Intent intent;
	private TextView forgetBTN;
	/**
	 * Created only when a login request is sent, and dismissed by both reply codes in handler.
	 */
	private ProgressDialog Pdialog;
	private RequestParams params;
	private TextView registertext;

	private CheckBox draw;




	private ChinaAppliction china;
	/**
	 * 客户id
	 */
	private String userid;
	/** 用户输入的手机号*/
	private String mobile;
	/**用户密码*/
	private String userpassword;
	private LinearLayout layout;
	public static YLoginFragment newInstance() {
		YLoginFragment frg = new YLoginFragment();
		return frg;
	}

	ZLoginPresenter zLoginPresenter;
	JPushBindUser jPushBindUser;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.y_login, container, false);
		zLoginPresenter = new ZLoginPresenter(handler);
		china = (ChinaAppliction)getActivity().getApplication();
		init();
		readdata();
		return view;
	}

	/**
	 * 初始化控件
	 */
	protected void init() {
		draw = (CheckBox) view.findViewById(R.id.draw);

		users = (YClearEdittext) view.findViewById(R.id.user);
		passwords = (YClearEdittext) view.findViewById(R.id.logpassword);
		usernamexwire = view.findViewById(R.id.yonghuxian);
		keywire = view.findViewById(R.id.keyxian);
		users.setChangeBackground(this);
		passwords.setChangeBackground(this);
		logbt = (Button) view.findViewById(R.id.bt);
		logbt.setOnClickListener(this);
		forgetBTN = (TextView) view.findViewById(R.id.forgetBTN);
		forgetBTN.setOnClickListener(this);
	}
	public  void readdata(){
		// states "2" means the box was unchecked at the last login, and any other stored value
		// checks it; the saved user name is restored in both cases.
		if(PreferencesUtils.getString(getActivity(),"states").equals("2")){
			users.setText(PreferencesUtils.getString(getActivity(),"username"));
			draw.setChecked(false);
		}else{
			draw.setChecked(true);
			users.setText(PreferencesUtils.getString(getActivity(),"username"));
		}

	}
	@Override
	public void onClick(View v) {
		Intent intentF = new Intent();
		switch (v.getId()) {
		case R.id.forgetBTN: // 忘记密码
			intentF = new Intent(getActivity(), ForgetPassword.class);
			startActivity(intentF);
			break;
		case R.id.bt:
			// With no network the click does nothing and gives no message.
			if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {

				mobile = users.getText().toString();
				userpassword = passwords.getText().toString();
				// An empty field gets an inline error and no request is sent.
				if (users.getText().toString().equals("")) {
					users.setError("请输入用户名");
				} else if (passwords.getText().toString().equals("")) {
					passwords.setError("请输入密码");
				} else {
					// 密码登陆
					params = new RequestParams();
					params.put("userId", mobile);
					params.put("password", userpassword);
					Pdialog = ProgressDialog.show(getActivity(), null,
							"正在登录。。。");
					Pdialog.setCancelable(true);
					zLoginPresenter.setLoginUser(mobile,userpassword);
				}
			}
			break;
		default:
			break;

		}

	}

	@Override
	public void ChangeBackground(View v, boolean isFocus) {
		// Swaps the underline below the focused field between the selected and normal drawables.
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
		default:
			break;
		}
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 104://成功
					Pdialog.dismiss();
					if (getActivity() == null) {
						break;
					}
					Bundle bundle = msg.getData();
					// The reply carries result "success" or "fail", the user object under "user"
					// and the message under "failReason".
					if (bundle.get("result").equals("success")) { // 登陆成功
						ToastUtil.showToastShort("登录成功",getActivity());
						getActivity().finish();
						UserMsgInfo userMsgInfo = (UserMsgInfo) bundle
								.get("user");
						// userid must be set before setUserData, because setUserData writes it to
						// preferences.
						userid = userMsgInfo.getUserId();
						setUserData(userMsgInfo);
						jPushBindUser = new JPushBindUser(getActivity(),userMsgInfo.getUserPhone());
						// Message 10000 is posted only when AboutMeFragment currently holds a
						// handler; the activity finishes either way.
						if (AboutMeFragment.handlerLogin != null) {
							AboutMeFragment.handlerLogin.sendEmptyMessage(10000);
							getActivity().finish();
						} else {
							getActivity().finish();
						}

					} else if (bundle.get("result").equals("fail")) { // 失败时登陆失败
						ToastUtil.showToastShort(bundle.get("failReason")+"",getActivity());
					}

					break;
				case 105://失败
					Pdialog.dismiss();
					// The dialog is closed before this check, so a detached fragment still loses
					// its dialog but shows no toast.
					if (getActivity() == null) {
						break;
					}
					ToastUtil.showToastShort("访问服务器失败",getActivity());
					break;
				default:
					break;
			}
		}
	};



	/**
	 * 登录传递数据
	 */

	public void setUserData(UserMsgInfo userMsgInfo) {
		// The checkbox only decides whether states is saved as "1" or "2". User name, userid and
		// mobileCode are saved either way, which is why readdata can always restore the name.
		// mobileCode is read back from the info set on the first line.
		china.setUserInfo(userMsgInfo);
		Log.e("181", "用户信息" + china.getUserInfo().getUserId());
		if (draw.isChecked()) {
			PreferencesUtils.putString(getActivity(),"states","1");
			PreferencesUtils.putString(getActivity(),"username",mobile);
			PreferencesUtils.putString(getActivity(), "userid",userid);
			PreferencesUtils.putString(getActivity(), "mobileCode",china.getUserInfo().getMobileCode());
		} else {
			PreferencesUtils.putString(getActivity(),"username",mobile);
			PreferencesUtils.putString(getActivity(), "userid",userid);
			PreferencesUtils.putString(getActivity(), "mobileCode",china.getUserInfo().getMobileCode());
			PreferencesUtils.putString(getActivity(),"states","2");

		}
	}



}
