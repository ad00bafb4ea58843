/*
 * Collects a written evaluation and a three-level rating for one order, submits them through
 * MyOrderCarGoodsPresenter and reports the result. onCreate reads the order id and goods type from
 * the intent. The radio listener turns the checked button into startLevel, and a click on the
 * button sends userid, orderid, goodstype, the text and startLevel to the presenter. The presenter
 * answers through this activity's handler with message 160, which carries a success flag, or with
 * 161, and both cases dismiss the progress dialog before showing a toast.
 */
package org.simple.cylavex.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.presenter.MyOrderCarGoodsPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

public class DoneOrderEvaluationActivity extends Activity implements View.OnClickListener{
	private EditText evaluationText;
	private Button evaluationButton;
	RadioGroup radioGroup;
	RadioButton yawpID,sosoID,pleasedID;
	private String userid;
	private ProgressDialog Pdialog;
	MyOrderCarGoodsPresenter myOrderCarGoodsPresenter;
	private ChinaAppliction china;
	private String orderid,goodstype;
	private RatingBar ratingBar;
	/**
	 * Starts empty, so an evaluation submitted without touching the radio group sends "" as its
	 * level.
	 */
	private String startLevel="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doneorder_evaluation);
		china=(ChinaAppliction)getApplication();
		userid = china.getUserInfo().getUserId();
		// The handler field is initialized with the instance, before onCreate runs, so the
		// presenter receives a live handler here.
		myOrderCarGoodsPresenter = new MyOrderCarGoodsPresenter(handler);
		Intent intent=getIntent();
		orderid=intent.getStringExtra("orderid");
		goodstype=intent.getStringExtra("goodstype");
		initView();
	}
	
	private void initView(){
		evaluationText=(EditText)findViewById(R.id.evaluationText);
		evaluationButton=(Button)findViewById(R.id.evaluationButton);
		evaluationButton.setOnClickListener(this);
		radioGroup=(RadioGroup)findViewById(R.id.radiogroup);
		yawpID = (RadioButton)findViewById(R.id.yawpID);// 失望
		sosoID = (RadioButton) findViewById(R.id.sosoID);// 一般
		pleasedID = (RadioButton)findViewById(R.id.pleasedID);// 喜悦
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the three buttons to the strings "-1", "0" and "1"; any other checked id
				// leaves startLevel unchanged.
				if(checkedId == yawpID.getId()){
					startLevel ="-1";
				}else if(checkedId == sosoID.getId()){
					startLevel="0";
				}
				else if(checkedId== pleasedID.getId()){
					startLevel="1";
				}
				
			}
		});
	}
	
	private void initData(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluationButton:
			// With no network the click does nothing: no dialog, no request and so no handler
			// message.
			if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
				Pdialog = ProgressDialog.show(this, null, "数据加载中");
				Pdialog.setCancelable(true);
				myOrderCarGoodsPresenter.evaluationOrder(userid,orderid,goodstype,evaluationText.getText().toString(),startLevel);
				
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 返回按钮
	 */
	public void goBacks(View view){
		this.finish();
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 160:

				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				Bundle bundle = msg.getData();
				// The flag is compared as the strings "true" and "false"; a missing or other value
				// falls through to the no-response toast. On success the screen stays open.
				if ("true".equals(bundle.get("success"))) {
					ToastUtil.showToastLong("评论成功",DoneOrderEvaluationActivity.this);
					
				} else if ("false".equals(bundle.get("success"))) {
					// On failure the server's error text is shown as it was received.
					ToastUtil.showToastLong(bundle.get("error").toString(),DoneOrderEvaluationActivity.this);
				} else {
					ToastUtil.showToastLong("服务器未作出任何回应",DoneOrderEvaluationActivity.this);
				}

				break;
			case 161://网络连接失败

				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				ToastUtil.showToastLong("访问服务器失败",DoneOrderEvaluationActivity.this);
				break;

			default:
				break;
			}
		}
	};
}
