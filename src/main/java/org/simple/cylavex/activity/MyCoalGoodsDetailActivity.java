/*
 * Shows the details of one of the user's own coal cargo postings. onCreate reads the "coalid"
 * extra and, when it is non-empty and a network is available, shows a progress dialog and asks
 * SendCoalPresenter for the details. The reply comes back to the handler as message 124, or 125 on
 * failure, and a success fills the text views through initData. Tapping the photo opens it large,
 * and the button opens PushMyGoodsToCarListActivity for this cargo.
 */
package org.simple.cylavex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.simple.cylavex.bean.CoalGoodsDetails;
import org.simple.cylavex.presenter.SendCoalPresenter;
import org.simple.cylavex.util.BigImgCommon;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 
 * <p>
 * 类描述:我的货源详情
 * </p>
 */
public class MyCoalGoodsDetailActivity extends SimpleActivity implements View.OnClickListener {
	private TextView coal_start_address, coal_end_address, sendCoalDate, startAddress, endAddress, coalArea, coalType,
			coalUnit, coalCarType, coalCarLength, takeCoalName, takeCoalPhone, remarkCoal;
	private ProgressDialog Pdialog;
	private SendCoalPresenter sendCoalPresenter;
	private String coalid = "";
	/**
	 * Null until a successful reply; onClick checks it before opening the photo.
	 */
	private CoalGoodsDetails coalGoodsDetails;
	private ImageView coalPhoto;
	private Button choseCarBTN;
	LoadImageUtil loadImageUtil;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// "true" stores the details and fills the views, "false" shows the server's error
			// text, and any other value shows a generic toast.
			case 124:
				Bundle bundle = msg.getData();
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				if ("true".equals(bundle.get("success"))) {
					coalGoodsDetails = (CoalGoodsDetails) bundle.get("coalGoodsDetails");
					if (coalGoodsDetails != null && !coalGoodsDetails.equals("")) {
						initData();
					}
				} else if ("false".equals(bundle.get("success"))) {
					ToastUtil.showToastLong(bundle.get("error").toString(), MyCoalGoodsDetailActivity.this);
				} else {
					ToastUtil.showToastLong("服务器未作出任何回应", MyCoalGoodsDetailActivity.this);
				}
				break;
			case 125:
				// getCoalDetail is the only place that creates this dialog, and it also sends the
				// request that leads to this message.
				Pdialog.dismiss();
				ToastUtil.showToastLong("请求服务器失败", MyCoalGoodsDetailActivity.this);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_generalcoaldetail);
		sendCoalPresenter = new SendCoalPresenter(handler);
		loadImageUtil = new LoadImageUtil();
		initView();
		// With no id no request is made, and the views keep their layout defaults.
		coalid = getIntent().getStringExtra("coalid");
		if (coalid != null && !coalid.equals("")) {
			getCoalDetail();
		}
	}

	private void initView() {
		coal_start_address = (TextView) findViewById(R.id.coal_start_address);
		coal_end_address = (TextView) findViewById(R.id.coal_end_address);
		sendCoalDate = (TextView) findViewById(R.id.sendCoalDate);
		startAddress = (TextView) findViewById(R.id.startAddress);
		endAddress = (TextView) findViewById(R.id.endAddress);
		coalArea = (TextView) findViewById(R.id.coalArea);
		coalType = (TextView) findViewById(R.id.coalType);
		coalUnit = (TextView) findViewById(R.id.coalUnit);
		coalCarType = (TextView) findViewById(R.id.coalCarType);
		coalCarLength = (TextView) findViewById(R.id.coalCarLength);
		takeCoalName = (TextView) findViewById(R.id.takeCoalName);
		takeCoalPhone = (TextView) findViewById(R.id.takeCoalPhone);
		remarkCoal = (TextView) findViewById(R.id.remarkCoal);
		choseCarBTN = (Button) findViewById(R.id.choseCarBTN);
		choseCarBTN.setOnClickListener(this);
		coalPhoto = (ImageView) findViewById(R.id.coalPhoto);
		coalPhoto.setOnClickListener(this);
	}

	private void initData() {

		sendCoalDate.setText(coalGoodsDetails.getCreatetime());
		startAddress.setText(coalGoodsDetails.getStart_city_name());
		endAddress.setText(coalGoodsDetails.getEnd_city_name());
		// The freight gets a yuan-per-ton suffix, so "120" shows as "120（元/吨）".
		coalArea.setText(coalGoodsDetails.getFreight() + "（元/吨）");
		coalType.setText(coalGoodsDetails.getCtype_name());
		coalUnit.setText(coalGoodsDetails.getWeight());
		coalCarType.setText(coalGoodsDetails.getCar_type());
		coalCarLength.setText(coalGoodsDetails.getCar_length());
		takeCoalName.setText(coalGoodsDetails.getLinkuser());
		takeCoalPhone.setText(coalGoodsDetails.getLinkphone());
		remarkCoal.setText(coalGoodsDetails.getRemark());
		coal_start_address.setText(coalGoodsDetails.getStart_addr());
		coal_end_address.setText(coalGoodsDetails.getEnd_addr());
		LoadImageUtil.LoadIMG(coalPhoto, coalGoodsDetails.getCphoto());
	}

	private void getCoalDetail() {
		// Without a network nothing happens: no dialog, no request and no reply message.
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
			Pdialog = ProgressDialog.show(this, null, "正在获取数据");
			// The user can dismiss the dialog; the request keeps running and its reply is still
			// handled.
			Pdialog.setCancelable(true);
			sendCoalPresenter.getCoalGooosDetail(coalid);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coalPhoto:
			// The photo opens only after details have loaded and include a photo value.
			if (coalGoodsDetails != null && coalGoodsDetails.getCphoto() != null) {
				BigImgCommon.BigImg(this, coalGoodsDetails.getCphoto().toString());
			}
			break;
		case R.id.choseCarBTN:// 点击查找车辆
			Intent intent = new Intent(this, PushMyGoodsToCarListActivity.class);
			// gstype "1" and the cargo id go to the car-list screen as extras.
			intent.putExtra("goodsid", coalid);
			intent.putExtra("gstype", "1");
			startActivity(intent);
			break;
		}
	}
}
