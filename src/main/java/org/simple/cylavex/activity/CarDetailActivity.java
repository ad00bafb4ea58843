/*
 * Shows one car-source listing fetched by the car line ID passed in the intent, and lets a
 * logged-in user call the contact, collect the listing or push their own goods to it. onCreate
 * starts the detail request on CarSourcePresenter, and the results of every request come back to
 * the one handler, which fills the views through initData, greys the collect button or opens
 * PushMyGoodsListActivity. carDetailBean is the shared state: the header-image and collect clicks
 * do nothing until a detail result has set it.
 */
package org.simple.cylavex.activity;

import org.simple.cylavex.util.UrlConstants;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CarDetailBean;
import org.simple.cylavex.bean.CarSourceBean;
import org.simple.cylavex.presenter.CarSourcePresenter;
import org.simple.cylavex.presenter.PushMyGoodsPresenter;
import org.simple.cylavex.util.AllDialog;
import org.simple.cylavex.util.BigImgCommon;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

public class CarDetailActivity extends SimpleActivity implements View.OnClickListener {
	ImageButton ll_back;
	private Button Collection, callPhoneBTN;
	private TextView userName, userPhone, freight, carLength, carnumber,
			dicName, carStartAddress, car_postion, carEndAddress,
			carLoadingDate, remarkText;
	private ImageView carHeader;
	private Button pushGoodsBTN;// 推送货源按钮
	private ChinaAppliction china;
	private CarDetailBean carDetailBean;
	private CarSourcePresenter carSourcePresenter;
	private String car_line_id;// 找车车线ID
	private String goodsType;// 货源类型
	private String userid;
	private ProgressDialog Pdialog;// 数据加载的狂框
	AllDialog allDialog;// 推送货源小对话框
	private List<CarSourceBean> carSourceBeanListUI;// 找车UI显示list
	/* 推送货源 */
	PushMyGoodsPresenter pushMyGoodsPresenter;// 推送货源
	int firstLoad = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardetailactivity_view);
		// AllDialog, PushMyGoodsPresenter and CarSourcePresenter are all given the same handler,
		// so their results meet in one handleMessage switch.
		allDialog = new AllDialog(CarDetailActivity.this, handler);
		carSourceBeanListUI = new ArrayList<CarSourceBean>();
		pushMyGoodsPresenter = new PushMyGoodsPresenter(handler);
		china = (ChinaAppliction) getApplication();
		Intent intent = getIntent();
		// 获取车线ID
		car_line_id = intent.getStringExtra("car_line_id");
		goodsType = intent.getStringExtra("goodsType");
		ll_back = (ImageButton) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		// Without a non-empty car line ID no request is sent and no dialog is shown, so the fields
		// stay empty and carDetailBean stays null.
		if (car_line_id != null && !car_line_id.equals("")) {
			/* 显示提示框 */
			Pdialog = ProgressDialog.show(CarDetailActivity.this, null, "数据加载中");
			Pdialog.setCancelable(true);
			carSourcePresenter = new CarSourcePresenter(handler);
			// For a guest userid stays null and is still passed to getCarDataDetail.
			if (china.getUserInfo() != null) {
				userid = china.getUserInfo().getUserId();
			}
			carSourcePresenter.getCarDataDetail(car_line_id, userid);
		}
		// initView binds the views that the handler and initData write to, so it has to run before
		// the first result is handled.
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/* 车源详情 */
			case 128:
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				// success is compared as the text true or false; any other value, including a
				// missing key, ends in the no-response toast.
				Bundle bundle = msg.getData();
				if ("true".equals(bundle.get("success"))) {
					carDetailBean = (CarDetailBean) bundle.get("carDetailBean");
				} else if ("false".equals(bundle.get("success"))) {
					ToastUtil.showToastShort(bundle.get("error").toString(),
							CarDetailActivity.this);
				} else {
					ToastUtil.showToastShort("服务器没有做出任何回应", CarDetailActivity.this);
				}
				/* 展示详情 */
				if (carDetailBean != null && !carDetailBean.equals("")) {
					// The views are filled only when a bean is held, so a failed detail request
					// leaves the screen blank.
					initData();
					// A collect value of 1 means this user already collected the listing, shown by
					// the grey button background.
					if (carDetailBean.getCollect().equals("1")) {
						Collection.setBackgroundResource(R.drawable.shape_button_bg_gray);
					}
				}
				break;
			/* 车源详情请求失败 */
			case 129:
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				ToastUtil.showToastShort("访问服务器失败", CarDetailActivity.this);
				break;
			/* 推送货源 */
			case 162:
				// On success a logged-in user goes to the goods list matched to this car line; on
				// failure goodsType 1 opens SendCoal and any other type opens SendGood.
				Bundle bundle1 = msg.getData();
				if ("true".equals(bundle1.get("success"))) {
					if (IsUserLogin.isUserLogin(CarDetailActivity.this)) {
						// 通过车源ID跳转到匹配货源列表页面
						Intent intent = new Intent();
						intent.setClass(CarDetailActivity.this,
								PushMyGoodsListActivity.class);
						intent.putExtra("car_line_id", car_line_id);
						intent.putExtra("goodsType", goodsType);
						startActivity(intent);
					}
				} else if ("false".equals(bundle1.get("success"))) {
					if (goodsType.equals("1")) {
						allDialog.SendCoal();
					} else {
						allDialog.SendGood();
					}
				} else {
					ToastUtil.showToastLong("服务器未作出任何回应", CarDetailActivity.this);
				}
				break;
			/* 推送货源请求失败 */
			case 163:
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				ToastUtil.showToastLong("访问服务器失败", CarDetailActivity.this);
				break;
			/* 收藏结果 */
			case 308:
				// Marks the bean collected locally only on success "true", so later taps only show
				// 已收藏 without a new request. The server text is read from the "error" key.
				Bundle bundle1_collection = msg.getData();
				String collectText = bundle1_collection.getString("error");
				if ("true".equals(bundle1_collection.getString("success"))) {
					carDetailBean.setCollect("1");
					Collection.setBackgroundResource(R.drawable.shape_button_bg_gray);
				} else if ("".equals(collectText)) {
					// Only an empty server text is replaced, so the toast does not come up blank
					// for that case.
					collectText = "访问服务器失败";
				}
				PublicUtil.MyToast(CarDetailActivity.this, collectText);
				break;
			default:
				break;
			}

		};
	};

	private void initView() {
		Collection = (Button) findViewById(R.id.Collection);// 收藏
		Collection.setOnClickListener(this);
		car_postion = (TextView) findViewById(R.id.car_postion);// 车厢地址
		freight = (TextView) findViewById(R.id.freight);// 运价
		callPhoneBTN = (Button) findViewById(R.id.callPhoneBTN);// 拨打电话
		callPhoneBTN.setOnClickListener(this);
		carLoadingDate = (TextView) findViewById(R.id.carLoadingDate);// 装车日期
		carStartAddress = (TextView) findViewById(R.id.carStartAddress);// 出发地
		carEndAddress = (TextView) findViewById(R.id.carEndAddress);// 目的地
		dicName = (TextView) findViewById(R.id.dicName);// 车辆类型
		carLength = (TextView) findViewById(R.id.carLength);// 车辆长宽
		carnumber = (TextView) findViewById(R.id.carnumber);// 车牌号
		userName = (TextView) findViewById(R.id.userName);// 联系人
		userPhone = (TextView) findViewById(R.id.userPhone);// 手机号码
		remarkText = (TextView) findViewById(R.id.remarkText);// 特殊说明
		carHeader = (ImageView) findViewById(R.id.carHeader);// 车头照
		carHeader.setOnClickListener(this);
		/* 推送货源按钮 */
		pushGoodsBTN = (Button) findViewById(R.id.pushGoodsBTN);
		/* 货源类型为100时隐藏推送按钮 */
		if (goodsType != null && goodsType.equals("100")) {
			pushGoodsBTN.setVisibility(View.GONE);
		}
		pushGoodsBTN.setOnClickListener(this);
	}

	/**
	 * Copies the bean's fields into the views bound by initView; it needs both initView and a
	 * non-null carDetailBean.
	 */
	private void initData() {
		carLoadingDate.setText(carDetailBean.getCar_loading_date());
		carStartAddress.setText(carDetailBean.getCar_startaddress());
		carEndAddress.setText(carDetailBean.getCar_endaddress());
		dicName.setText(carDetailBean.getCar_type());
		// Length and weight are joined with a slash only when weight is non-empty, e.g. 6.8 and 10
		// give 6.8/10, while 6.8 and an empty weight give just 6.8.
		String weight = "";
		if (!carDetailBean.getCar_weight().equals("")) {
			weight = "/" + carDetailBean.getCar_weight();
		}
		carLength.setText(carDetailBean.getCar_length() + weight);
		// The plate text is caraddcode followed directly by cnum, with no separator.
		carnumber.setText(carDetailBean.getCaraddcode()
				+ carDetailBean.getCnum());
		userName.setText(carDetailBean.getUsername());
		userPhone.setText(carDetailBean.getUser_phone());
		if (!carDetailBean.getFreight().equals("电议")) {
		}
		freight.setText(carDetailBean.getFreight());
		car_postion.setText(carDetailBean.getCar_address());
		remarkText.setText(carDetailBean.getRemark());
		// The image URL is UrlConstants.IP with the bean's relative header path appended; the bare
		// relative path is what the click handler passes to BigImgCommon.
		LoadIMG(
				carHeader,
				UrlConstants.IP + carDetailBean.getCar_header());

	}

	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// After the activity finishes, a MainActivity is started in a new task when
		// MainActivity.mainActivity is null, so leaving this screen still lands on the main
		// screen.
		super.onBackPressed();
		if (MainActivity.mainActivity == null) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(CarDetailActivity.this, MainActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 加载图片信息
	 */
	private void LoadIMG(ImageView imageView, String url) {

		// Display options come from the shared ImageLoaderOptions.options.
		ImageLoader.getInstance().displayImage(url, imageView,
				ImageLoaderOptions.options);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Same return-to-main logic as onBackPressed, followed by an explicit finish.
			if (MainActivity.mainActivity == null) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(CarDetailActivity.this, MainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		/* 查看大图 */
		case R.id.carHeader:
			if (carDetailBean != null) {
				BigImgCommon.BigImg(CarDetailActivity.this,
						carDetailBean.getCar_header());
			}
			break;
		/* 拨打电话 */
		case R.id.callPhoneBTN:
			if (IsUserLogin.isUserLogin(CarDetailActivity.this)) {
				// The number is read back from the userPhone view, so it is empty until initData
				// has run.
				String string_phoneNum = userPhone.getText().toString();
				NetWorkEnabledUtil.CallPhone(string_phoneNum,
						CarDetailActivity.this);
			}
			break;
		/* 收藏 */
		case R.id.Collection:
			if (carDetailBean == null) {
				break;
			}
			if (carDetailBean.getCollect().equals("1")) {
				PublicUtil.MyToast(CarDetailActivity.this, "已收藏");
			} else {
				if (IsUserLogin.isUserLogin(CarDetailActivity.this)) {
					// The result arrives in the handler's collection case, which marks the bean
					// collected on success.
					carSourcePresenter.Collection(china.getUserInfo()
							.getUserId(), carDetailBean.getCarid());
				}
			}
			break;
		case R.id.pushGoodsBTN:
			if (IsUserLogin.isUserLogin(CarDetailActivity.this)) {
				// A request is sent only when the user is logged in and the network is available;
				// otherwise this tap sends nothing.
				if (NetWorkEnabledUtil.isNetworkAvailable(CarDetailActivity.this)) {
					pushMyGoodsPresenter.getPushMyGoodsListByCarId(china
							.getUserInfo().getUserId(), car_line_id, goodsType);
				}
			}
			break;
		default:
			break;
		}
	}
}
