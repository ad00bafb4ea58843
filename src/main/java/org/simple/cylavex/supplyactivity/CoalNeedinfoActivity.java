/*
 * Shows the full record of one coal need entry, given by the "newsid" extra, and lets its owner
 * delete it. onCreate builds a presenter on this activity's handler and requests the detail. The
 * handler fills the views on reply 184 and sends a delete on message 1000. A successful delete,
 * the back icon and the back key all finish with result 3, which makes the list fragment reload
 * page 1.
 */
package org.simple.cylavex.supplyactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CoalNeedNesDetailBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.AllDialog;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 信息详细
 */
public class CoalNeedinfoActivity extends SimpleActivity {
	private ProgressDialog Pdialog;
	private String newsid;
	ImageView ll_back,DeleteImageView;
	
	private TextView sendDate, valid_date, Purchase_price,jhsj,jhfs,coalType,chanDi,heatContent,waterContent,hfcontent,lcontent,huiContent,coalTotal,addrText,linkUser,linkPhone,remarks;
	LinearLayout Phone;
	CoalNeedNesDetailBean coalNeedNesDetailBean;
	private CoalSupplyNewsPresenter coalSupplyNewsPresenter;
	private ChinaAppliction chinaApp;
	AllDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_coalxuqiuinfo);
		chinaApp = (ChinaAppliction) getApplication();
		// Entry id supplied by the list screen; the delete path parses it with Integer.valueOf, so
		// it must be numeric text.
		newsid = getIntent().getStringExtra("newsid");
		// Created before getData runs, because getData sends its request through this presenter.
		coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
		initView();
		getData();
		// Built with the same handler so the dialog's outcome can arrive as a message; it is only
		// used after the delete icon is tapped.
		dialog = new AllDialog(this, handler);
	}

	private void initView() {
		DeleteImageView=(ImageView) findViewById(R.id.DeleteImageView);
		DeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.DeleteDia();
			}
		});

		sendDate = (TextView) findViewById(R.id.senddate);
		valid_date = (TextView) findViewById(R.id.valid_date);
		Purchase_price = (TextView) findViewById(R.id.price);
		ll_back = (ImageView) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 3 tells the list fragment to reload page 1.
				setResult(3);
				finish();
			}
		});

		jhsj = (TextView) findViewById(R.id.jhsj);
		jhfs = (TextView) findViewById(R.id.jhfs);
		Phone = (LinearLayout) findViewById(R.id.Phone);
		coalType = (TextView) findViewById(R.id.coalType);
		chanDi = (TextView) findViewById(R.id.chanDi);
		heatContent = (TextView) findViewById(R.id.heatContent);
		waterContent = (TextView) findViewById(R.id.waterContent);
		hfcontent = (TextView) findViewById(R.id.hfcontent);
		lcontent = (TextView) findViewById(R.id.lcontent);
		huiContent = (TextView) findViewById(R.id.huiContent);
		coalTotal = (TextView) findViewById(R.id.coalTotal);
		addrText = (TextView) findViewById(R.id.addrText);
		linkUser = (TextView) findViewById(R.id.linkUser);
		linkPhone=(TextView) findViewById(R.id.linkPhone);
		remarks=(TextView) findViewById(R.id.remarks);
	}

	/**
	 * Called only after reply 184 carries a non-null detail bean, so every getter here reads
	 * loaded data.
	 */
	private void initData() {
		
		Phone.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// url:统一资源定位符
				// uri:统一资源标示符（更广）
				intent.setData(Uri.parse("tel:"+coalNeedNesDetailBean.getLinkphone()));
				// ACTION_CALL dials the contact number directly instead of opening the dialer.
				startActivity(intent);
			}
		});
		Purchase_price.setText("求购价(元/吨)："+coalNeedNesDetailBean.getPrice() );
		valid_date.setText("有效期至："+coalNeedNesDetailBean.getValid_date() );
		sendDate.setText("发布日期："+coalNeedNesDetailBean.getCreatetime());
		jhsj.setText("提货时间："+coalNeedNesDetailBean.getJhsj());
		jhfs.setText("提货方式："+coalNeedNesDetailBean.getJhfs());
		coalType.setText("煤种："+coalNeedNesDetailBean.getCtype());
		chanDi.setText("产地："+coalNeedNesDetailBean.getCity());
		heatContent.setText("发热量(kCal/kg)："+coalNeedNesDetailBean.getFrl());
		waterContent.setText("水分(%)："+coalNeedNesDetailBean.getSf());
		hfcontent.setText("挥发分(%)："+coalNeedNesDetailBean.getHff());
		lcontent.setText("硫分(%)："+coalNeedNesDetailBean.getLf());
		huiContent.setText("灰分(%)："+coalNeedNesDetailBean.getHf());
		coalTotal.setText("求购量(吨)："+coalNeedNesDetailBean.getWeight());
		addrText.setText("交货地："+coalNeedNesDetailBean.getAddr());
		linkUser.setText("联系人："+coalNeedNesDetailBean.getLinkuser());
		linkPhone.setText("手机："+coalNeedNesDetailBean.getLinkphone());
		remarks.setText("详细："+coalNeedNesDetailBean.getRemark());

		// The delete icon is shown only to the entry's owner; with no logged-in user its
		// visibility stays as the layout sets it.
		if(chinaApp.getUserInfo()!=null){
			if(coalNeedNesDetailBean.getUserid().equals(chinaApp.getUserInfo().getUserId()))
			{
				DeleteImageView.setVisibility(View.VISIBLE);
			}else{
				DeleteImageView.setVisibility(View.GONE);
			}
		}

	}
	@Override
	public void onBackPressed() {
		setResult(3);
		super.onBackPressed();
	}
	/**
	 * 获取数据
	 */
	private void getData() {
		// Without a network nothing is requested and no dialog is shown, so the views stay empty.
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
			Pdialog = ProgressDialog.show(this, null, "数据加载中");
			coalSupplyNewsPresenter.getCoalNeedDetail(newsid);
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				// Sends the delete for this entry; the presenter answers with 369 on success or
				// 370 on failure.
				case 1000:
					coalSupplyNewsPresenter.deleteCoalSupplyAndDemand(Integer.valueOf(newsid), "2");
					break;
				case 369://删除货源成功
					Toast.makeText(CoalNeedinfoActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
					// Finishing with result 3 makes the list fragment drop the deleted entry by
					// reloading page 1.
					setResult(3);
					finish();
					break;
				case 370://删除货源失败
					Toast.makeText(CoalNeedinfoActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 184:
					Bundle bundle = msg.getData();
					if(Pdialog!=null){
						Pdialog.dismiss();
					}
					// The presenter's success value is text: "true" carries the detail bean,
					// "false" carries an error message, and anything else means no usable reply.
					if ("true".equals(bundle.get("success"))) {
						coalNeedNesDetailBean = (CoalNeedNesDetailBean) bundle.get("coalNeedNesDetail");
						if (coalNeedNesDetailBean != null) {
								initData();
						}
					}else if ("false".equals(bundle.get("success"))) {
						ToastUtil.showToastShort(bundle.get("error").toString(),CoalNeedinfoActivity.this);
					}else {
						ToastUtil.showToastShort("服务器未作出任何回应",CoalNeedinfoActivity.this);
					}
					break;
				case 185://失败
					// Request failure; the loading dialog opened in getData is closed before the
					// error toast.
					Pdialog.dismiss();
					ToastUtil.showToastShort("请求服务器失败",CoalNeedinfoActivity.this);
					break;
			}
		}
	};


}
