/*
 * Lets a logged-in user change their password. A button click checks the network and the three
 * fields, shows a cancelable progress dialog and posts the old and new password with the user id
 * to revampPwd.do. On success it clears the saved username and password and the app's user info,
 * and sends 1003 to MainActivity's handler. It then calls PublicUtil.Cancellation and finishes
 * both this screen and UserBaseInformationActivity. The dialog is dismissed when the request
 * finishes.
 */
package org.simple.cylavex.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.activity.UserBaseInformationActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.ChanggePwdBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 修改密码
 * 
 */
public class ChangePwdActivity extends SimpleActivity implements View.OnClickListener {
	
	private EditText old_pwd,new_pwd,second_pwd;
	private Button changepwdButton;  
	/**
	 * Read once in onCreate. It stays null when no user info existed then, and requestUpdatePwd
	 * stops on that case with a login prompt.
	 */
	private String userid;
	private ProgressDialog Pdialog;
	private ChinaAppliction china;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd_layout);
		
		china = (ChinaAppliction) getApplication();
		if (china.getUserInfo() != null) {
			userid = china.getUserInfo().getUserId();
		}
		init();
	}

	private void init() {
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		second_pwd = (EditText) findViewById(R.id.second_pwd);
		changepwdButton = (Button) findViewById(R.id.changepwdButton);
		changepwdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		 // With no network the click does nothing and shows no message. Otherwise only the first
		 // failing check, in field order, gets an error.
		 if(NetWorkEnabledUtil.isNetworkAvailable(this)){
			 if (old_pwd.getText().toString().trim().length() == 0) {
				 old_pwd.setError("原始密码不能为空！");
			 } else if (new_pwd.getText().toString().trim().length() == 0) {
				 new_pwd.setError("新密码不能为空！");
			 } else if (second_pwd.getText().toString().trim().length() == 0) {
				 second_pwd.setError("再密码不能为空！");
			 }else if(!new_pwd.getText().toString().trim().equals(second_pwd.getText().toString().trim())){
				 second_pwd.setError("检查新密码不一致！");
			 }else {
				 Pdialog = ProgressDialog.show(ChangePwdActivity.this, null, "正在修改");
				 Pdialog.setCancelable(true);
				 // The confirmation field is sent as the new password. The check above guarantees
				 // it equals new_pwd after trimming.
				 requestUpdatePwd(old_pwd.getText().toString().trim(),second_pwd.getText().toString().trim(),userid);
			 }
		 }
		
	}
	/**
	 * 修改密码
	 * @param oldpwd
	 * @param newpwd
	 */
	private void requestUpdatePwd(String oldpwd,String newpwd,String userId) {
		// The dialog was already shown in onClick, so it must be dismissed on this early return.
		if (userId == null) {
			Pdialog.dismiss();
			Toast.makeText(ChangePwdActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userid", userId.trim());
		params.put("formerPwd", oldpwd.trim());
		params.put("newsPwd",newpwd.trim());
		AsynHttpTools.httpPostMethodByParams("/sysinter/revampPwd.do", params,new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				ChanggePwdBean changePwd = GsonUtil.jsonToBean(
						responseString, ChanggePwdBean.class);
				// A successful change logs the user out: stored credentials become empty strings
				// and the app's user info is set to null.
				if (changePwd.isSuccess()) {
					Toast.makeText(ChangePwdActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
					PreferencesUtils.putString(ChangePwdActivity.this, "username", "");
					PreferencesUtils.putString(ChangePwdActivity.this, "password", "");
					china.setUserInfo(null);
					MainActivity.handlerMain.sendEmptyMessage(1003);
					PublicUtil.Cancellation(ChangePwdActivity.this);
					 finish();
					UserBaseInformationActivity.userBaseInformationActivity.finish();
				}else {
					 // The server's error text is shown unchanged.
					 Toast.makeText(ChangePwdActivity.this, changePwd.getError(), Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Toast.makeText(ChangePwdActivity.this, "请求失败，检查网络哦@！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both the success and failure callbacks, so the dialog closes
				// either way.
				Pdialog.dismiss();
			}
		});
	}

}
