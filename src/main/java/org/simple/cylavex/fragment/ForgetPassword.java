package org.simple.cylavex.fragment;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.github.lzyzsd.jsbridge.BridgeHandler;
import org.simple.cylavex.github.lzyzsd.jsbridge.BridgeWebView;
import org.simple.cylavex.github.lzyzsd.jsbridge.CallBackFunction;
import org.simple.cylavex.zjlo.R;

public class ForgetPassword extends SimpleActivity {
	BridgeWebView webView;
	Button button;
	private static final String JTPHONE = "106900000000";
	/**
	 * Sets the run length in getyzm's pattern; han separately accepts only trimmed codes of length
	 * 5.
	 */
	private static final int YZMLENGTH = 5;

	private CallBackFunction function;
	private String pendingCode;
	private Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String codestr = null;
			try {
				codestr = getsmsyzm(ForgetPassword.this);
				// An empty or odd-length result is ignored and the observer stays registered, so
				// the next SMS change checks again.
				if(codestr.trim().length()==5){
				if (function == null) {
					pendingCode = codestr.trim();
					return;
				}
				function.onCallBack(codestr.trim());
				getContentResolver().unregisterContentObserver(c);
				}
			} catch (Exception e) {
				Log.e("1756", "验证码提取失败:" + codestr);
			}

		}
	};

	// 短信观察者
	private ContentObserver c = new ContentObserver(han) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			han.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpasswordview);
		// 添加一个短信观察者
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, c);
		webView = (BridgeWebView) findViewById(R.id.webView);
		webView.loadUrl(UrlConstants.IP + "/back/sjRegister.jsp");
		webView.registerHandler("GetIdCode", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				Log.i("1756", "js请求参数 " + data);
				ForgetPassword.this.function = function;
				// A code that arrived before this request is delivered at once and the wait state
				// is reset.
				if (pendingCode != null) {
					function.onCallBack(pendingCode);
					pendingCode = null;
					getContentResolver().unregisterContentObserver(c);
				}
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销观察者
		getContentResolver().unregisterContentObserver(c);
	}

	/**
	 * 获得手机短信验证码
	 */
	public String getsmsyzm(Activity activity) {
		Uri uri = Uri.parse("content://sms/inbox");
		String[] projection = new String[] { "_id", "address", "person",
				"body", "read" };
		String selection = "address=? and read=?";
		String[] selectionArgs = new String[] { JTPHONE, "0" };
		// Newest first, so the first row is the most recent unread message from the sender.
		String sortOrder = "_id desc";
		Cursor cur = activity.managedQuery(uri, projection, selection,
				selectionArgs, sortOrder);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			if (cur.moveToFirst()) {
				String body = cur.getString(cur.getColumnIndex("body")).replaceAll("\n", " ");
				return getyzm(body, YZMLENGTH);
			}
		}
		if (Build.VERSION.SDK_INT < 14) {
			cur.close();
		}
		return "";

	}

	/**
	 * 从短信中获取验证码
	 * 
	 * @param body
	 *            短信内容
	 * @param yzmLength
	 *            验证码长度
	 * @return String 验证码
	 */
	public static String getyzm(String body, int yzmLength) {
		// The lookarounds demand a run of exactly yzmLength characters: "code 12345, valid" yields
		// "12345", but "abc123456" yields "" because the run is nine characters long.
		String patternCoder = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + yzmLength + "})(?![a-zA-Z0-9])";
		Pattern p = Pattern.compile(patternCoder);
		Matcher m = p.matcher(body);
		if (m.find()) {
			return m.group(0);
		}
		return "";
	}

	@Override
	public void goBack(View view) {
		this.finish();
	}
	
}
