/*
 * Lets a user type feedback and submit it through FeedBackPresenter, which answers through this
 * activity's handler. A click on submit checks for a network and non-empty text, shows a
 * cancelable progress dialog and sends userid with the text. Message 2004 carries a success flag
 * and 2005 a send failure. Only a successful reply closes the screen; the back image hides the
 * keyboard before finishing.
 */
package org.simple.cylavex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.presenter.FeedBackPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 意见反馈
 * 
 * @ClassName FeedBackActivity
 */
public class FeedBackActivity extends SimpleActivity implements
		View.OnClickListener {
	private ChinaAppliction china;
	private EditText feedBackText;
	private Button feedBackBTN;
	private ImageView ll_back;
	private FeedBackPresenter feedBackPresenter;//提交反馈presenter
	private String userid;//用戶id
	private ProgressDialog Pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		this.feedBackPresenter =new FeedBackPresenter(handler);
		this.china = (ChinaAppliction) getApplication();
		// When no user info is held, userid stays null and is sent that way.
		if(china.getUserInfo()!=null)
			this.userid = china.getUserInfo().getUserId();
		initView();
	}

	private void initView() {
		feedBackBTN = (Button) findViewById(R.id.feedBackBTN);
		feedBackText = (EditText) findViewById(R.id.feedBackText);
		feedBackBTN.setOnClickListener(this);
		ll_back = (ImageView) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			keyback(feedBackText);
			finish();
			break;
		case R.id.feedBackBTN:
				// With no network the click does nothing and no message follows.
				if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
					// Only the exact empty string is rejected; whitespace-only text is submitted.
					if("".equals(feedBackText.getText().toString())){
						feedBackText.setError("反馈内容不能为空！");
					}else{
						Pdialog = ProgressDialog.show(this, null, "正在提交。。。");
						Pdialog.setCancelable(true);
						feedBackPresenter.sendFanKui(userid, feedBackText.getText().toString());
						
					}
					
				}
			break;
		default:
			break;
		}

	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2004:
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				Bundle bundle = msg.getData();
				// The flag is compared as strings; any value other than "true" or "false" gets the
				// no-response toast.
				if ("true".equals(bundle.get("success"))){
					ToastUtil.showToastShort("谢谢您！您的意见是我们前进的动力！",FeedBackActivity.this);
					finish();
				}else if ("false".equals(bundle.get("success"))) {
					ToastUtil.showToastShort(bundle.get("error").toString(),FeedBackActivity.this);
				}else {
					ToastUtil.showToastShort("服务器未作出任何回应！",FeedBackActivity.this);
				}
				break;
			case 2005://网络连接失败
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				ToastUtil.showToastShort("发送失败",FeedBackActivity.this);
				break;
			default:
				break;
			}
		}
	};
	/** 隐藏键盘 */
	private void keyback(View view) {
		// Hides the soft keyboard using the window token of the view passed in, with no flags.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				0);
	}
}
