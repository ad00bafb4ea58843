/*
 * Shows the details of one vehicle purchase listing and lets its poster delete it. onCreate reads
 * the listing id from the intent extra "id" and asks TwoCarPresenter to load it; the handler then
 * receives 312 with a BuyInfoBean, and initData writes its fields into the text views. Tapping the
 * delete icon opens the dialog. A 1000 message makes the presenter delete the listing with type
 * "1"; 363 sets result 10000 and closes the screen, while 364 only shows the server text.
 */
package org.simple.cylavex.usedcars;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.BuyInfoBean;
import org.simple.cylavex.util.AllDialog;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.zjlo.R;

public class BuyInfoActivity extends SimpleActivity {
	ImageView DeleteImageView;
	private ImageView ll_back;
	private TextView pinPai;
	private TextView carColor;
	private TextView xingShi;
	private TextView bianSu;
	private TextView Only;
	private TextView paiQi;
	private TextView Fuel;
	private TextView horsepower;
	private TextView Engine;
	private TextView spCs;
	private TextView limit;
	private TextView remark;
	private TextView linkUser;
	private TextView linkPhone;
	private Button callPhone;
	private BuyInfoBean bean;
	private ChinaAppliction chinaApp;
	private TwoCarPresenter twoCarPresenter;
	AllDialog dialog;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity
	 * and handles every message there, where the views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = new Bundle();
			switch (msg.what) {
			case 312:
				Bundle bundle1 = msg.getData();
				bean = (BuyInfoBean) bundle1.get("json");
				initData();
				break;
			case 363:
				Toast.makeText(BuyInfoActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				// Result 10000 is set before finish so the activity that started this one can tell
				// that the listing was removed.
				setResult(10000);
				finish();
				break;
			case 364:
				Toast.makeText(BuyInfoActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 1000:
				// id must hold a decimal number, e.g. "42" becomes 42; a non-numeric value,
				// including the initial "", makes Integer.valueOf throw.
				twoCarPresenter.deleteSecondHandCar(Integer.valueOf(id), "1");
				break;
			default:
				break;
			}
		}

	};
	String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.buyinfo_activity);
		chinaApp = (ChinaAppliction) getApplication();
		twoCarPresenter = new TwoCarPresenter(handler);
		initView();
		// The request starts after initView, so the views already exist when the 312 reply calls
		// initData.
		id = getIntent().getStringExtra("id");
		twoCarPresenter.BuyInfo(id);
		// The dialog is built after the request is sent; it is needed only once the delete icon is
		// tapped.
		dialog = new AllDialog(BuyInfoActivity.this, handler);
	}

	private void initView() {
		DeleteImageView = (ImageView) findViewById(R.id.DeleteImageView);
		DeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.DeleteDia();
			}
		});
		ll_back = (ImageView) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		pinPai = (TextView) findViewById(R.id.pinPai);
		carColor = (TextView) findViewById(R.id.carColor);
		xingShi = (TextView) findViewById(R.id.xingShi);
		bianSu = (TextView) findViewById(R.id.bianSu);
		Only = (TextView) findViewById(R.id.Only);
		paiQi = (TextView) findViewById(R.id.paiQi);
		Fuel = (TextView) findViewById(R.id.Fuel);
		horsepower = (TextView) findViewById(R.id.horsepower);
		Engine = (TextView) findViewById(R.id.Engine);
		spCs = (TextView) findViewById(R.id.spCs);
		limit = (TextView) findViewById(R.id.limit);
		remark = (TextView) findViewById(R.id.remark);
		linkUser = (TextView) findViewById(R.id.linkUser);
		linkPhone = (TextView) findViewById(R.id.linkPhone);
		callPhone = (Button) findViewById(R.id.callPhone);
	}

	private void initData() {
		pinPai.setText(bean.getBrand());
		carColor.setText(bean.getCarColor());
		xingShi.setText(bean.getMileage());
		bianSu.setText(bean.getGear());
		// An empty price clears the field; any other value is shown as it came from the server.
		if (bean.getPrice().equals("")) {
			Only.setText("");
		} else {
			Only.setText("" + bean.getPrice());
		}
		paiQi.setText(bean.getDisplacement());
		Fuel.setText(bean.getFuel());
		horsepower.setText(bean.getSoup());
		Engine.setText(bean.getPhotofdj());
		spCs.setText(bean.getSpcs());
		limit.setText(bean.getSynx());
		// The delete icon is shown only when the logged-in user posted this listing; with nobody
		// logged in, its visibility stays as the layout set it.
		if (chinaApp.getUserInfo() != null) {

			if (bean.getUserid().equals(chinaApp.getUserInfo().getUserId())) {
				DeleteImageView.setVisibility(View.VISIBLE);
			} else {
				DeleteImageView.setVisibility(View.GONE);
			}
		}
		remark.setText(bean.getRemark());
		linkUser.setText(bean.getLinkman());
		linkPhone.setText(bean.getMobile());
		callPhone = (Button) findViewById(R.id.callPhone);
		callPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the listing's mobile number through NetWorkEnabledUtil.
				NetWorkEnabledUtil.CallPhone(bean.getMobile(), BuyInfoActivity.this);
			}
		});

	}
}
