/*
 * Shows the details of one general-goods listing, identified by the "smallid" intent extra.
 * onCreate hands the activity's handler to a SendGoodsPresenter, binds the views and, when the id
 * is non-empty, asks the presenter for the details. Results come back to the handler as message
 * 140 (a server response) or 141 (a failed request). On success the handler stores the bean and
 * fills the views through initData. That stored bean is shared with onClick, which enlarges the
 * photo only once it is loaded, while the choose-car button needs only the id.
 */
package org.simple.cylavex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.simple.cylavex.bean.GeneralGoodsDetails;
import org.simple.cylavex.presenter.SendGoodsPresenter;
import org.simple.cylavex.util.BigImgCommon;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 我的普通货物上传——》按照小标题id获取货物详情
 */
public class MyGeneralGoodsDetailActivity extends Activity implements
		View.OnClickListener {
	private SendGoodsPresenter sendGoodsPresenter;
	/**
	 * Starts as "" but is replaced in onCreate by getStringExtra, which returns null when the
	 * extra is absent, so readers must allow for null as well as empty.
	 */
	private String smallid = "";

	private TextView send_dateday, startAddress, endAddress,
			start_address_value, end_address_value, goodsType, goodsName,
			goodsUnit, carType, carLength, contact_value, contact_phone,
			remarkText,freight;
	private Button choseCarBTN;
	private ImageView goodsImage;
	private ProgressDialog Pdialog;
	GeneralGoodsDetails generalGoodsDetails;
	LoadImageUtil loadImageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_generalgoods_detail);
		// The handler field is initialised when the activity object is built, before onCreate
		// runs, so the presenter receives a non-null handler here.
		sendGoodsPresenter = new SendGoodsPresenter(handler);
		loadImageUtil=new LoadImageUtil();
		initView();
		smallid = getIntent().getStringExtra("smallid");
		// A missing or empty id skips the request entirely, leaving the layout's default texts and
		// no progress dialog.
		if (smallid != null && !smallid.equals("")) {
			getGeneranlGoodsDetail();
		}
		
	}

	/** 初始化 控件 */
	private void initView() {
		freight=(TextView)findViewById(R.id.freight);
		
		send_dateday = (TextView) findViewById(R.id.send_dateday);
		startAddress = (TextView) findViewById(R.id.startAddress);
		endAddress = (TextView) findViewById(R.id.endAddress);
		start_address_value = (TextView) findViewById(R.id.start_address_value);
		end_address_value = (TextView) findViewById(R.id.end_address_value);

		goodsType = (TextView) findViewById(R.id.goodsType);
		goodsName = (TextView) findViewById(R.id.goodsName);
		goodsUnit = (TextView) findViewById(R.id.goodsUnit);
		carType = (TextView) findViewById(R.id.carType);
		carLength = (TextView) findViewById(R.id.carLength);
		contact_value = (TextView) findViewById(R.id.contact_value);
		contact_phone = (TextView) findViewById(R.id.contact_phone);
		remarkText = (TextView) findViewById(R.id.remarkText);
		choseCarBTN = (Button) findViewById(R.id.choseCarBTN);
		choseCarBTN.setOnClickListener(this);
		goodsImage = (ImageView) findViewById(R.id.goodsImage);
		goodsImage.setOnClickListener(this);
	}

	/** 为 控件加载数据 */
	private void initData() {
		send_dateday.setText(generalGoodsDetails.getCreatetime());
		startAddress.setText(generalGoodsDetails.getStart_city_name());
		endAddress.setText(generalGoodsDetails.getEnd_city_name());
		goodsName.setText(generalGoodsDetails.getFname());
		goodsType.setText(generalGoodsDetails.getCtype_name());
		// Any stype other than "1", including an empty one, is treated as volume; weight 20 with
		// stype "1" shows "20   吨", and with stype "2" it shows "20   立方".
		String unit="";
		if(generalGoodsDetails.getStype().equals("1")){
			unit="   吨";
		}else{
			unit="   立方";
		}
		// Freight 300 shows as "300（元/吨）" for stype "1" and as "300（元/立方）" otherwise.
		freight.setText(generalGoodsDetails.getFreight()+(generalGoodsDetails.getStype().equals("1")?"（元/吨）":"（元/立方）"));
		goodsUnit.setText(generalGoodsDetails.getWeight()+unit);
		carType.setText(generalGoodsDetails.getCar_type());
		carLength.setText(generalGoodsDetails.getCar_length());
		contact_value.setText(generalGoodsDetails.getLinkuser());
		contact_phone.setText(generalGoodsDetails.getLinkphone());
		remarkText.setText(generalGoodsDetails.getRemark());
		start_address_value.setText(generalGoodsDetails.getStart_addr());
		end_address_value.setText(generalGoodsDetails.getEnd_addr());

		// The photo is loaded through the static LoadIMG call with whatever URL the bean holds.
		LoadImageUtil.LoadIMG(goodsImage, generalGoodsDetails.getCphoto());
	}

	/** 获取 货物详情 */
	private void getGeneranlGoodsDetail() {
		// Without a network no dialog is shown, no request is sent and no message tells the user.
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
			Pdialog = ProgressDialog.show(this, null, "正在获取数据");
			// Being cancelable, the dialog can be dismissed with the back key while the request
			// keeps running; the handler still dismisses it when a result arrives.
			Pdialog.setCancelable(true);
			sendGoodsPresenter.getGoodsDetail(smallid);
		}
	}

	/**
	 * Created during construction on the main thread, this handler is bound to the main looper, so
	 * handleMessage may update views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 140:
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				Bundle bun = msg.getData();

				// Comparing from the literal side means a missing "success" key yields false
				// instead of throwing; a key that is missing or holds any value other than "true"
				// or "false" falls through to the no-response toast.
				if ("true".equals(bun.get("success"))) {
					generalGoodsDetails = (GeneralGoodsDetails) bun
							.get("generalGoodsDetails");
					if (generalGoodsDetails != null
							&& !generalGoodsDetails.equals("")) {
						 
						initData();// 加载数据
					}
				} else if ("false".equals(bun.get("success"))) {
					// When success is "false", the bundle is expected to carry an "error" entry,
					// whose toString() becomes the toast text.
					ToastUtil.showToastLong(bun.get("error").toString(),
							MyGeneralGoodsDetailActivity.this);
				} else {
					ToastUtil.showToastLong("服务器未作出任何回应",
							MyGeneralGoodsDetailActivity.this);
				}
				break;
			case 141:
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				ToastUtil.showToastLong("请求服务器失败",
						MyGeneralGoodsDetailActivity.this);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This works even before the details load, since it only forwards smallid.
		case R.id.choseCarBTN:// 选车
			Intent mIntent=new Intent(MyGeneralGoodsDetailActivity.this,
					PushMyGoodsToCarListActivity.class);
			mIntent.putExtra("goodsid", smallid);
			mIntent.putExtra("gstype", "2");
			startActivity(mIntent);
			break;
		case R.id.goodsImage:
			// 详情未加载时不放大图片
			if (generalGoodsDetails != null) {
				BigImgCommon.BigImg(MyGeneralGoodsDetailActivity.this, generalGoodsDetails.getCphoto().toString());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The public single-View signature is the form Android needs for a method named in a layout's
	 * android:onClick attribute.
	 */
	public void goBacks(View view)
	{
		finish();
	}
}
