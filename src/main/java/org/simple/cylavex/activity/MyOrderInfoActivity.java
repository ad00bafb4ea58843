/*
 * Shows one order's details, identified by the "oid" and "gtype" intent extras. onCreate builds a
 * MyOrderCarGoodsPresenter around the handler, binds the views, wires the goods-contact call
 * button and then requests the order. The handler receives message 164 with the server response or
 * 165 for a failed request. On success it stores the bean, and initData fills the route, goods,
 * vehicle and order fields and attaches the vehicle-contact call listener. The stored bean is
 * shared with the photo click listener, which enlarges the photo only once it is loaded.
 */
package org.simple.cylavex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.simple.cylavex.bean.MyOrderInfoBean;
import org.simple.cylavex.presenter.MyOrderCarGoodsPresenter;
import org.simple.cylavex.util.BigImgCommon;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

/** 我的订单详情 */
public class MyOrderInfoActivity extends SimpleActivity {
	private TextView  Carinfo,CarlinkName,CarlinkPhone ,Carnumber;
	private ProgressDialog Pdialog;
	MyOrderCarGoodsPresenter myOrderCarGoodsPresenter;
	private TextView startAddress, endAddress, goodsType, goodsName, goodsUnit,
			linkName, linkPhone, dingdan, xiadan;
	MyOrderInfoBean myOrderInfoBean;
	private String oid, gtype;
	private ImageView GoodImage;
	private LinearLayout callPhone, GoodPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_orderdetail);
		myOrderCarGoodsPresenter = new MyOrderCarGoodsPresenter(handler);
		Intent intent = getIntent();
		// Either extra may be null when absent; both are passed to the presenter unchanged.
		oid = intent.getStringExtra("oid");
		gtype = intent.getStringExtra("gtype");
		Log.e("1756", oid + "oid" + gtype + "gtype");
		initView();
		getOrderInfo();
	}

	private void initView() {

		Carnumber = (TextView) findViewById(R.id.Carnumber);
		Carinfo = (TextView) findViewById(R.id.Carinfo);
		GoodImage = (ImageView) findViewById(R.id.GoodImage);
		GoodImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 详情未加载时不放大图片
				if (myOrderInfoBean != null) {
					BigImgCommon.BigImg(MyOrderInfoActivity.this,
							myOrderInfoBean.getCphoto());
				}
			}
		});
		CarlinkName = (TextView) findViewById(R.id.CarlinkName);
		CarlinkPhone = (TextView) findViewById(R.id.CarlinkPhone);
		GoodPhone = (LinearLayout) findViewById(R.id.GoodPhone);
		dingdan = (TextView) findViewById(R.id.dingdan);
		xiadan = (TextView) findViewById(R.id.xiadan);
		startAddress = (TextView) findViewById(R.id.startAddress);
		endAddress = (TextView) findViewById(R.id.endAddress);
		goodsType = (TextView) findViewById(R.id.goodsType);
		goodsName = (TextView) findViewById(R.id.goodsName);
		goodsUnit = (TextView) findViewById(R.id.goodsUnit);
		linkName = (TextView) findViewById(R.id.linkName);
		linkPhone = (TextView) findViewById(R.id.linkPhone);
		callPhone = (LinearLayout) findViewById(R.id.callPhone);
		callPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials whatever linkPhone shows at click time, so before the details load it uses
				// the layout's default text.
				NetWorkEnabledUtil.CallPhone(
						linkPhone.getText().toString(),
						MyOrderInfoActivity.this);
			}
		});

	}

	private void initData() {
		// The code prefix and the number are joined with no separator between them.
		Carnumber.setText(myOrderInfoBean.getCarAddrCode()+myOrderInfoBean.getCnum());
		// Each part appears only when its value is non-empty. Car type "A", width "9.6" and weight
		// "30" with stype "1" give "A/9.6米/30吨"; the same values with stype "2" give
		// "A/9.6米/30立方"; and an empty width gives "A/30吨".
		String cartype = "", carlength = "", carweight = "";
		if (!myOrderInfoBean.getCarType().equals("")) {
			cartype = myOrderInfoBean.getCarType();

		}
		if (!myOrderInfoBean.getWidth().equals("")) {
			carlength = "/" + myOrderInfoBean.getWidth() + "米";

		}
		if (!myOrderInfoBean.getCarweight().equals("")) {
			if (myOrderInfoBean.getStype().equals("1")) {
				carweight = "/" + myOrderInfoBean.getCarweight() + "吨";
			} else {
				carweight = "/" + myOrderInfoBean.getCarweight() + "立方";
			}
		}
		Carinfo.setText(cartype + carlength + carweight);
		LoadImageUtil.LoadIMG(GoodImage, myOrderInfoBean.getCphoto());
		CarlinkName.setText(myOrderInfoBean.getCarName());
		CarlinkPhone.setText(myOrderInfoBean.getCarPhone());
		// Attached only after data arrives, so tapping this row before the response does nothing.
		GoodPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetWorkEnabledUtil.CallPhone(
						CarlinkPhone.getText().toString(),
						MyOrderInfoActivity.this);

			}
		});
		startAddress.setText(myOrderInfoBean.getStart_city_name());
		endAddress.setText(myOrderInfoBean.getEnd_city_name());
		goodsType.setText(myOrderInfoBean.getGoodtype());
		goodsName.setText(myOrderInfoBean.getCtype_name());
		// Any stype other than "1" is shown as volume, as in the vehicle summary above.
		if (myOrderInfoBean.getStype().equals("1")) {
			goodsUnit.setText(myOrderInfoBean.getWeight() + "吨");
		} else {
			goodsUnit.setText(myOrderInfoBean.getWeight() + "立方");
		}
		linkName.setText(myOrderInfoBean.getGoodsName());
		linkPhone.setText(myOrderInfoBean.getGoodsPhone());
		dingdan.setText("订单号：" + myOrderInfoBean.getOrder_owerid());
		xiadan.setText("下单时间：" + myOrderInfoBean.getCreateTime());
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 164: {// 我的 订单 详情
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				Bundle bun = msg.getData();
				// The literal-first comparison treats a missing "success" key as no response
				// instead of throwing.
				if ("true".equals(bun.get("success"))) {
					myOrderInfoBean = (MyOrderInfoBean) bun.get("myOrderInfoBean");
					initData();
				} else if ("false".equals(bun.get("success"))) {
					ToastUtil.showToastShort(bun.get("error").toString(),
							MyOrderInfoActivity.this);
				} else {
					ToastUtil.showToastShort("服务器没有做出任何回应",
							MyOrderInfoActivity.this);
				}
				if (myOrderInfoBean != null
						&& !myOrderInfoBean.equals("")) {
					initData();
				}

			}
				break;
			case 165: {
				if (Pdialog != null) {
					// A failed request only dismisses the dialog and shows a toast; any bean shown
					// earlier stays on screen.
					Pdialog.dismiss();
				}
				ToastUtil.showToastShort("访问服务器失败",
						MyOrderInfoActivity.this);
			}
				break;
			default:
				break;
			}
		};
	};

	/** 订单详情 */
	private void getOrderInfo() {
		// Without a network, no dialog is shown and no request is sent, so the screen keeps its
		// layout defaults.
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
			Pdialog = ProgressDialog.show(this, null, "数据加载中");
			// Being cancelable, the dialog can be closed with the back key while the request
			// continues; the handler still dismisses it when a result arrives.
			Pdialog.setCancelable(true);
			myOrderCarGoodsPresenter.getMyOrderInfo(oid, gtype);
		}
	}

}
