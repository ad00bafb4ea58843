/*
 * Login gate for activities: isUserLogin reports whether the application holds user info, and when
 * it does not it shows a prompt dialog whose login button launches ZLoginActivity for a result.
 */
package org.simple.cylavex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.simple.cylavex.zjlo.R;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.login.ZLoginActivity;

/**
 * 判断用户是否登录的工具类
 * */
public class IsUserLoginActivity {
	static ChinaAppliction china;

	public static boolean isUserLogin(Activity context) {
		boolean login = false;
		china = (ChinaAppliction) context.getApplicationContext();
		// Logged in means getUserInfo() is neither null nor equal to the empty string; otherwise
		// the prompt is shown and false is returned at once, before the user answers the dialog.
		if (china.getUserInfo() != null && !china.getUserInfo().equals("")) {
			login = true;
		} else {
			Dialog(context);
			login= false;
		}
		return login;
	}
	
	public static void Dialog(Activity context){
		//尚未登录的弹框
		final Dialog dialog = new Dialog(context, R.style.custom_Dialog);
		View localView = LayoutInflater.from(context).inflate(org.simple.cylavex.zjlo.R.layout.logindialogutil, null);
		Button btn_login = (Button) localView.findViewById(org.simple.cylavex.zjlo.R.id.login);
		Button btn_exit = (Button) localView.findViewById(org.simple.cylavex.zjlo.R.id.exit);

		
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ZLoginActivity.class);
				// Request code 2016 reaches the calling activity's onActivityResult when the login
				// screen finishes.
				context.startActivityForResult(intent, 2016);
				dialog.dismiss();
			}
		});
		
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(localView);
		
		dialog.show();
	}
}
