/*
 * An Android screen for posting a same-city goods shipment: the user fills in a form, picks values
 * from pop-up lists and dialogs, and submits it through Presenter.SendCity. Pickers, presenters
 * and the send request report back as messages to one Handler, which dispatches on msg.what. The
 * shared field LengthorKG records which pop-up list is open, so that the later selection message
 * fills the right field. A location client supplies the current city once, and CityName gates both
 * address pickers and the final send. onActivityResult writes picked contacts, addresses with
 * start coordinates, and photo paths back into the form.
 */
package org.simple.cylavex.sendcity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.activity.SuggestionAddressList;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.bean.AllGoodsTypeBean;
import org.simple.cylavex.presenter.SendGoodsPresenter;
import org.simple.cylavex.util.CheckDataUtil;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PhotoUtils;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

/**
 * 同城发布
 */
public class Release_City extends SimpleActivity implements View.OnClickListener,
		BDLocationListener {
	private ImageView getcontactinfo, ll_back;
	private LinearLayout carTypeL, sengCoalDateL, carLengthL, startAddressL,
			endAddressL, goodsTypeL, goodsUnitL;
	private TextView carType, carLength;
	private TextView send_dateday, location_text, startAddress, endAddress,
			goodsType, goodsUnit, goodsUnitText;
	private EditText freight;
	private EditText goodsName;
	private EditText contact_value;
	private EditText contact_phone;
	private EditText remarkText;
	private Button releaseGoods_BTN;
	private ImageView goodsPhoto;
	private Presenter presenter;
	private SpinnerPop spinnerPop;
	private SendGoodsPresenter sendGoodsPresenter;
	private ChinaAppliction china;
	/**
	 * Snapshot of the form's trimmed texts, filled by GetStr just before validation; every value
	 * starts as an empty string.
	 */
	private String Strdateday = "", Strlocation = "", Strstart = "",
			Strend = "", StrgoodsType = "", StrgoodsName = "",
			StrgoodsPhoto = "", StrgoodsUnit = "", Strfreight = "",
			StrcarType = "", StrcarLength = "", Strcontact_value = "",
			Strcontact_phone = "", StrremarkText = "";
	/**
	 * Built in Baidu() during onCreate, started in onStart and stopped in onDestroy, so Baidu()
	 * must run before the first onStart.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Stays true until a location with a non-null city arrives; after that, onReceiveLocation
	 * ignores any later fixes.
	 */
	public Boolean isonce = true;
	/**
	 * Empty until the first located city is stored; while empty, the address pickers show a toast
	 * instead of opening and the send is refused.
	 */
	private String CityName = "";
	private int endRequestCode = 1001;
	private int startRequestCode = 2002;
	/**
	 * Any result code other than these three falls through to the photo branch of
	 * onActivityResult.
	 */
	private int contactRequestCode = 3;
	/**
	 * Set only from a successful start-address pick and sent as is; they stay empty strings if no
	 * start address has been picked.
	 */
	private String goodsStartLongitude = "", goodsStartLatitude = "";
	/**
	 * Id of the chosen car type, filled from selection message 1000; an empty value is sent as
	 * "0".
	 */
	private String dicidCar = "";
	/**
	 * Id of the chosen goods type; the send is refused while it is empty, even if the goods type
	 * text is filled.
	 */
	private String dicid = "";
	/**
	 * Path returned by the camera or gallery handling in onActivityResult; it stays empty when no
	 * photo was chosen.
	 */
	private String goodsPhotoPath = "";
	/**
	 * Set just after a pop-up list opens and read when selection message 1000 arrives; the initial
	 * "-1" matches no branch.
	 */
	private String LengthorKG = "-1";//为0是车型，为1是车长，为3是货物类型
	/**
	 * Changed only by the zhonghuo and paohuo buttons in the unit dialog, and sent unchanged with
	 * the request.
	 */
	private String stype="1";//为1是重货，为2是泡货
	/**
	 * Created on the activity's thread while the instance is built, so these handlers can update
	 * views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// "success" is compared as a string, so any value other than "true" or "false"
			// (including a missing key) gets the generic toast.
			case 138:// 获取货物类型的结果
			{
				Bundle b = msg.getData();
				Object success = b.get("success");
				if ("true".equals(success)) {
					// Stops repeat taps while the list is open; message 2345 makes the row
					// clickable again.
					goodsTypeL.setClickable(false);
					goodsTypeL.setFocusable(false);
					List<AllGoodsTypeBean> listBean = (List<AllGoodsTypeBean>) b
							.get("allGoodsTypeBean");
					List<String> list = new ArrayList<String>();
					List<String> dicidList = new ArrayList<String>();
					for (AllGoodsTypeBean allGoodsTypeBean : listBean) {
						list.add(allGoodsTypeBean.getGoodsType());
						dicidList.add(allGoodsTypeBean.getDicid());
					}
					// The two lists are parallel by index, so a picked label and its dicid come
					// back together in message 1000.
					spinnerPop.popupwindows("\u8bf7\u9009\u62e9\u8d27\u7269\u7c7b\u578b", list, dicidList);
					LengthorKG = "3";
					// Caches the list on the application object, so the next tap on goodsTypeL
					// opens the list without a server request.
					china.setAllGoodsTypeBean(listBean);
				} else if ("false".equals(success)) {
					ToastUtil.showToastShort(b.get("error").toString(),
							Release_City.this);
				} else {
					ToastUtil.showToastShort("\u670d\u52a1\u5668\u672a\u4f5c\u51fa\u4efb\u4f55\u56de\u5e94", Release_City.this);
				}
				break;
			}
			case 324:// 同城发布成功
			{
				Bundle b = msg.getData();
				// The toast text comes from the "error" key even on success; the screen then
				// closes.
				Toast.makeText(Release_City.this, b.getString("error"),
						Toast.LENGTH_SHORT).show();
				YProgressDialog.dismiss();
				finish();
				break;
			}
			case 325:// 同城发布失败
			{
				// Unlike 324, this case keeps the screen open, so the user can correct the form
				// and submit again.
				Bundle b = msg.getData();
				Toast.makeText(Release_City.this, b.getString("error"),
						Toast.LENGTH_SHORT).show();
				YProgressDialog.dismiss();
				break;
			}
			case 326:// 向服务器提交请求发生错误

				Toast.makeText(Release_City.this, "\u53d1\u5e03\u5931\u8d25", Toast.LENGTH_SHORT)
						.show();
				YProgressDialog.dismiss();
				break;
			case 2345:// 选择框关闭（选中或取消）后恢复可点击
				goodsTypeL.setClickable(true);
				carTypeL.setClickable(true);
				carLengthL.setClickable(true);
				break;
			case 1000:// 选择列表项后对UI进行赋值
				// The picked text and id arrive in one Bundle; LengthorKG decides which field
				// receives them.
				Bundle b = msg.getData();
				if (LengthorKG.equals("0")) {
					carType.setText(b.get("str").toString());
					dicidCar = b.get("dicid").toString();
				} else if (LengthorKG.equals("1")) {
					// Car length has no id, because its list was opened with a null id list.
					carLength.setText(b.get("str").toString());
				} else if (LengthorKG.equals("2")) {

				} else if (LengthorKG.equals("3")) {
					dicid = b.get("dicid").toString();
					goodsType.setText(b.get("str").toString());
				}
				break;

			}
		}
	};

	/**
	 * Must run before the checks in the send branch, which read only these snapshot fields;
	 * location_text and goodsType are captured here, but the request uses CityName and dicid
	 * instead.
	 */
	public void GetStr() {
		Strdateday = send_dateday.getText().toString().trim();
		Strlocation = location_text.getText().toString().trim();
		Strstart = startAddress.getText().toString().trim();
		Strend = endAddress.getText().toString().trim();

		StrgoodsType = goodsType.getText().toString().trim();

		StrgoodsName = goodsName.getText().toString().trim();
		StrgoodsUnit = goodsUnit.getText().toString().trim();
		Strfreight = freight.getText().toString().trim();
		StrcarType = carType.getText().toString().trim();
		StrcarLength = carLength.getText().toString().trim();
		Strcontact_value = contact_value.getText().toString().trim();
		Strcontact_phone = contact_phone.getText().toString().trim();
		StrremarkText = remarkText.getText().toString().trim();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_city);

		china = (ChinaAppliction) getApplication();
		// The handler must exist before these three objects, because each one is given it to post
		// results back.
		spinnerPop = new SpinnerPop(this, handler);
		presenter = new Presenter(handler);
		sendGoodsPresenter = new SendGoodsPresenter(handler);
		// When the stored user has both isCheck and company equal to "2", a prompt dialog is shown
		// before the form is built.
		if (china.getUserInfo() != null && china.getUserInfo().getIsCheck().equals("2")
				&& china.getUserInfo().getCompany().equals("2")) {
			PublicUtil.PromptDialog(Release_City.this);
		}
		initView();
		Baidu();
	}

	/**
	 * Registers this activity as the location listener and asks for address data, so results can
	 * carry the city read in onReceiveLocation.
	 */
	private void Baidu() {

		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();

		option.setIsNeedAddress(true);

		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground; isonce still lets only the first city through.
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}

	private void initView() {
		getcontactinfo = (ImageView) findViewById(R.id.getcontactinfo);
		getcontactinfo.setOnClickListener(this);
		carTypeL = (LinearLayout) findViewById(R.id.carTypeL);
		carTypeL.setOnClickListener(this);
		carLengthL = (LinearLayout) findViewById(R.id.carLengthL);
		carLengthL.setOnClickListener(this);
		goodsUnitText = (TextView) findViewById(R.id.goodsUnitText);
		goodsTypeL = (LinearLayout) findViewById(R.id.goodsTypeL);
		goodsTypeL.setOnClickListener(this);
		goodsUnitL = (LinearLayout) findViewById(R.id.goodsUnitL);
		goodsUnitL.setOnClickListener(this);
		endAddressL = (LinearLayout) findViewById(R.id.endAddressL);
		endAddressL.setOnClickListener(this);
		startAddressL = (LinearLayout) findViewById(R.id.startAddressL);
		startAddressL.setOnClickListener(this);
		sengCoalDateL = (LinearLayout) findViewById(R.id.sengCoalDateL);
		sengCoalDateL.setOnClickListener(this);
		ll_back = (ImageView) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		send_dateday = (TextView) findViewById(R.id.send_dateday);
		// Fills the date with today's date, so the required-date check passes unless the field is
		// later cleared.
		send_dateday.setText(new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date()));
		location_text = (TextView) findViewById(R.id.location_text);
		startAddress = (TextView) findViewById(R.id.startAddress);
		endAddress = (TextView) findViewById(R.id.endAddress);
		goodsType = (TextView) findViewById(R.id.goodsType);
		goodsName = (EditText) findViewById(R.id.goodsName);
		goodsPhoto = (ImageView) findViewById(R.id.goodsPhoto);
		goodsPhoto.setOnClickListener(this);
		goodsUnit = (TextView) findViewById(R.id.goodsUnit);
		freight = (EditText) findViewById(R.id.freight);
		carType = (TextView) findViewById(R.id.carType);
		carLength = (TextView) findViewById(R.id.carLength);
		contact_value = (EditText) findViewById(R.id.contact_value);
		contact_phone = (EditText) findViewById(R.id.contact_phone);
		remarkText = (EditText) findViewById(R.id.remarkText);
		releaseGoods_BTN = (Button) findViewById(R.id.send_btn);
		releaseGoods_BTN.setOnClickListener(this);

		// Prefills the contact name and phone from the logged-in user; both remain editable and
		// are checked again on send.
		if (china.getUserInfo() != null) {
			contact_value.setText(china.getUserInfo().getRealName());
			contact_phone.setText(china.getUserInfo().getUserPhone());
		}

	}

	/**
	 * Shared by the photo chooser and the unit dialog; the cemara, choose_photos and
	 * zaizhongqueding cases dismiss whichever dialog was created last.
	 */
	Dialog dialog;

	public void showDialog() {
		dialog = new Dialog(this, R.style.custom_Dialog);
		View v = LayoutInflater.from(this).inflate(
				R.layout.cemara_photo_choose_view, null);
		Button cemara = (Button) v.findViewById(R.id.cemara);
		cemara.setOnClickListener(this);
		Button choose_photos = (Button) v.findViewById(R.id.choose_photos);
		choose_photos.setOnClickListener(this);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// One dispatcher for the activity's views and for buttons inside both dialogs, so dialog
		// button ids are handled here too.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.cemara:
			PhotoUtils.takePhotoToPath(Release_City.this);
			dialog.dismiss();
			break;
		case R.id.choose_photos:
			PhotoUtils.choosePhotos(Release_City.this);
			dialog.dismiss();
			break;
		case R.id.startAddressL:
			if (!CityName.equals("")) {
				Intent intentS = new Intent();
				intentS.setClass(Release_City.this, SuggestionAddressList.class);
				intentS.putExtra("cityposition", CityName);
				startActivityForResult(intentS, startRequestCode);
			} else {
				ToastUtil.showToastShort("\u8bf7\u5148\u9009\u62e9\u8d77\u70b9", this);
			}
			break;
		case R.id.endAddressL: {
			if (!CityName.equals("")) {
				Intent intentE = new Intent();
				intentE.setClass(Release_City.this, SuggestionAddressList.class);
				intentE.putExtra("cityposition", CityName);
				startActivityForResult(intentE, endRequestCode);
			} else {
				ToastUtil.showToastShort("\u8bf7\u5148\u9009\u62e9\u7ec8\u70b9", this);
			}
			break;
		}
		case R.id.sengCoalDateL:
			DateUtil.showDateDialog(Release_City.this, send_dateday);
			break;
		case R.id.goodsTypeL:
			// With no cached list (null or empty), the types are fetched and the list opens later
			// in case 138; otherwise the cached list opens now.
			if (china.getAllGoodsTypeBean() == null
					|| china.getAllGoodsTypeBean().size() <= 0) {
				sendGoodsPresenter.getGoodsAllType();
			} else {
				goodsTypeL.setClickable(false);
				goodsTypeL.setFocusable(false);
				List<String> list = new ArrayList<String>();
				List<String> dicidList = new ArrayList<String>();
				for (AllGoodsTypeBean allGoodsTypeBean : china
						.getAllGoodsTypeBean()) {
					list.add(allGoodsTypeBean.getGoodsType());
					dicidList.add(allGoodsTypeBean.getDicid());
				}
				spinnerPop.popupwindows("\u8bf7\u9009\u62e9\u8d27\u7269\u7c7b\u578b", list, dicidList);
				LengthorKG = "3";
			}
			break;
		case R.id.goodsUnitL:
			goodsUnitDialog();
			break;
		case R.id.carTypeL: {
			carTypeL.setClickable(false);
			carTypeL.setFocusable(false);
			List<AllCarTypeBean> allCarTypeBean = china.getAllCarTypeBean();
			List<String> listCarType = new ArrayList<String>();
			List<String> listDICID = new ArrayList<String>();
			// A fixed first entry with id "0" is prepended, the same id that is sent when no car
			// type is chosen.
			listCarType.add("\u4e0d\u9650");
			listDICID.add("0");
			for (int i = 0; i < allCarTypeBean.size(); i++) {
				listCarType.add(allCarTypeBean.get(i).getCarType());
				listDICID.add(allCarTypeBean.get(i).getDicid());
			}
			spinnerPop.popupwindows("\u8bf7\u9009\u62e9\u8f66\u578b", listCarType, listDICID);
			LengthorKG = "0";
			break;
		}
		case R.id.carLengthL: {
			carLengthL.setClickable(false);
			carLengthL.setFocusable(false);
			List<String> listLength = new ArrayList<String>();
			String[] lengthNames = Release_City.this.getResources()
					.getStringArray(R.array.CarLength);
			for (int i = 0; i < lengthNames.length; i++) {
				listLength.add(lengthNames[i]);
			}
			spinnerPop.popupwindows("\u8bf7\u9009\u62e9\u8f66\u957f\uff08\u7c73\uff09", listLength, null);
			LengthorKG = "1";
			break;
		}

		case R.id.getcontactinfo:// 选取联系人电话
		{
			// Opens the system contact picker; the chosen contact is handled in the
			// contactRequestCode branch of onActivityResult.
			Intent intent3 = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent3, contactRequestCode);
			break;
		}
		case R.id.goodsPhoto:// 货物照片
			showDialog();
			break;
		case R.id.send_btn:// 同城发布
		{
			// A missing user or an empty user id stops the send before any network check.
			String userID = china.getUserInfo() == null ? "" : china.getUserInfo().getUserId();
			if (userID.equals("")) {
				ToastUtil.showToastLong("\u8bf7\u5148\u767b\u5f55\uff01", Release_City.this);
				return;
			}
			boolean isOk = NetWorkEnabledUtil
					.isNetworkAvailable(Release_City.this);
			if (isOk) {
				GetStr();

				String user_id = userID;

				// Checks run in this order: date, start, end, goods type, contact name, contact
				// phone. The first failure marks its field with setError, shows a toast and
				// returns. Freight, goods name, unit, car type and car length receive defaults
				// instead.
				if ("".equals(Strdateday)) {
					send_dateday.setError("\u8bf7\u9009\u62e9\u65e5\u671f");
					ToastUtil.showToastShort("\u8bf7\u9009\u62e9\u65e5\u671f", this);
					return;
				}
				if (Strfreight.equals("")) {// 运费可以不填写
					Strfreight = "\u7535\u8bae";
				}
				if ("".equals(Strstart)) {
					startAddress.setError("\u8bf7\u9009\u62e9\u8d77\u70b9\u8be6\u7ec6\u5730\u5740");
					ToastUtil.showToastShort("\u8bf7\u9009\u62e9\u8d77\u70b9\u8be6\u7ec6\u5730\u5740", this);
					return;
				}

				String goods_start_longitude = goodsStartLongitude;
				String goods_start_latitude = goodsStartLatitude;
				if ("".equals(Strend)) {
					endAddress.setError("\u8bf7\u9009\u62e9\u7ec8\u70b9\u8be6\u7ec6\u5730\u5740");
					ToastUtil.showToastShort("\u8bf7\u9009\u62e9\u7ec8\u70b9\u8be6\u7ec6\u5730\u5740", this);
					return;
				}

				String goods_type = dicid;
				if ("".equals(goods_type)) {
					goodsType.setError("\u8bf7\u9009\u62e9\u8d27\u7269\u7c7b\u578b");
					ToastUtil.showToastShort("\u8bf7\u9009\u62e9\u8d27\u7269\u7c7b\u578b", this);
					return;
				}
				if ("".equals(StrgoodsName)) {// 可以不填写
					StrgoodsName = "\u67d0\u7269";
				}
				// An empty weight or volume is sent as "0"; the value comes from the unit dialog's
				// confirm button.
				if ("".equals(StrgoodsUnit)) {
					StrgoodsUnit = "0";
				}
				String need_car_type = dicidCar;
				if ("".equals(need_car_type)) {
					need_car_type = "0";
				}
				if ("".equals(StrcarLength)) {
					StrcarLength = "0";
				}
				if ("".equals(Strcontact_value)) {
					contact_value.setError("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba");
					ToastUtil.showToastShort("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba", this);
					return;
				}
				if ("".equals(Strcontact_phone)) {
					contact_phone.setError("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u7535\u8bdd");
					ToastUtil.showToastShort("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u7535\u8bdd", this);
					return;
				} else if (!CheckDataUtil.isMobileNO(Strcontact_phone.trim())) {
					contact_phone.setError("\u975e\u6cd5\u624b\u673a\u53f7\u7801");
					ToastUtil.showToastShort("\u975e\u6cd5\u624b\u673a\u53f7", this);
					return;
				}
				// Shown before the city check; it is closed either just below when no city is
				// known, or by the handler's 324, 325 or 326 cases.
				YProgressDialog.show(this, "\u6b63\u5728\u63d0\u4ea4");
				// A car length equal to this fixed label is sent as "0", just like an empty one.
				if (StrcarLength.equals("\u4e0d\u9650")) {
					StrcarLength = "0";
				}
				// The send happens only once a city is known. Otherwise the progress dialog closes,
				// a toast is shown and no request is made.
				if (CityName.equals("")) {
					YProgressDialog.dismiss();
					Toast.makeText(this, "\u6b63\u5728\u5b9a\u4f4d\u4e2d", Toast.LENGTH_SHORT).show();
				} else {
					// Arguments are positional strings, so their order must match SendCity's
					// parameters exactly; CityName is the located city, not the location_text
					// snapshot.
					presenter.SendCity(user_id, Strdateday, Strstart,
							goods_start_longitude, goods_start_latitude,
							Strend, goods_type, StrgoodsName, StrgoodsUnit,
							stype, need_car_type, StrcarLength, Strcontact_phone,

							Strcontact_value, StrremarkText, goodsPhotoPath,
							Strfreight, CityName);
				}

			}
			break;
		}
		case R.id.zhonghuo: {// 重货
			// These views exist only after goodsUnitDialog has built them; this case highlights
			// the pressed button, resets the other, sets the unit label and sets stype to "1".
			zhonghuo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.y_zaizhongyuanjiao));
			zhongliangtext.setText("\u5428");// 单位；
			stype ="1";
			paohuo.setBackgroundDrawable(null);
			zhonghuo.setTextColor(getResources().getColor(
					org.cylavex.simplelib.R.color.white));
			paohuo.setTextColor(getResources().getColor(
					org.cylavex.simplelib.R.color.black));
			break;
		}
		case R.id.paohuo: {// 泡货
			// Mirror of the zhonghuo case: highlights this button, switches the unit label and
			// sets stype to "2".
			paohuo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.y_zaizhongyuanjiao));
			zhongliangtext.setText("\u7acb\u65b9");// 单位；
			stype ="2";
			zhonghuo.setBackgroundDrawable(null);
			paohuo.setTextColor(getResources().getColor(
					org.cylavex.simplelib.R.color.white));
			zhonghuo.setTextColor(getResources().getColor(
					org.cylavex.simplelib.R.color.black));
			break;
		}
		case R.id.zaizhongqueding://载重确定
		{
			// Copies the dialog's unit label and entered amount into the form, where the amount is
			// later sent as StrgoodsUnit.
			dialog.dismiss();
			goodsUnitText.setText(zhongliangtext.getText().toString());
			goodsUnit.setText(editzhongliang.getText());
			break;
			}
		default:
			break;
		}

	}

	/**
	 * Only the first result with a non-null city is kept, in both location_text and CityName; the
	 * client keeps running until onDestroy, but later results change nothing.
	 */
	public void onReceiveLocation(BDLocation bdLocation) {

		Log.e("1756", "\u5b9a\u4f4d");
		if (isonce) {
			if (bdLocation != null) {
				if (bdLocation.getCity() != null) {
					location_text.setText(bdLocation.getCity());
					Log.e("1756", bdLocation.getCity());
					CityName = bdLocation.getCity();
					isonce = false;
				}
			}
		}

	}

	/**
	 * Views of the unit dialog, reassigned each time goodsUnitDialog runs and read by the
	 * zhonghuo, paohuo and zaizhongqueding cases.
	 */
	Button paohuo, zhonghuo;// 泡货，重货
	View view2;
	TextView zhongliangtext;// 用来修改重量单位；
	EditText editzhongliang;// 用来接收输入的重量；

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (contactRequestCode == requestCode) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				ContentResolver contentResolver = getContentResolver();
				Cursor cursor = contentResolver.query(uri, null, null, null,
						null);
				// For each returned contact row, the name is written, and numbers are looked up
				// only when HAS_PHONE_NUMBER is "1".
				while (cursor.moveToNext()) {
					String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					String contact = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					contact_value.setText(contact);
					String hasPhone = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					Log.i("1756", "\u662f\u5426\u6709\u7535\u8bdd\u53f7\u7801" + hasPhone);
					if (hasPhone.equals("1")) {
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { contactId }, null);
						// Each number overwrites the previous one, so the last number survives;
						// for a contact with numbers A then B, the field ends as B.
						while (phones.moveToNext()) {
							String phoneNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							Log.v("1756", "phoneNumber=" + phoneNumber);
							contact_phone.setText(phoneNumber);
						}
						phones.close();
					}
				}
				cursor.close();
			}
		} else if (startRequestCode == requestCode) {
			if (resultCode == RESULT_OK) {
				// The start address text and its coordinates come from the picker; the coordinates
				// are sent with the request.
				startAddress.setText(data.getStringExtra("addressAll"));
				goodsStartLongitude = data.getStringExtra("Longitude");
				goodsStartLatitude = data.getStringExtra("Latitude");
			}
		} else if (endRequestCode == requestCode) {
			if (resultCode == RESULT_OK) {

				// Only the text is taken for the end address; no end coordinates are stored or
				// sent.
				endAddress.setText(data.getStringExtra("addressAll"));
			}
		}else {
			// 结果码为成功时
			/**
			 * 非空判断很重要，不然会出现  NullPointerException
			 */
			if (resultCode == RESULT_OK) {

				// 当选择的是照相的时候
				if (requestCode == 1000) {
					// The camera path is read from a static field in PhotoUtils, which is set when
					// the camera intent is launched.
					String path = PhotoUtils.currentTakePhotoPath;
					goodsPhotoPath = PhotoUtils.processingPhotoResults(path,
							goodsPhoto);
					// 当选择的是相册的时候
				} else if (requestCode == 10001) {
					/**
					 * 当选择的图片不为空的话，在获取到图片的途径
					 */
					if (data != null) {

						// A gallery result with no Uri leaves goodsPhotoPath unchanged and shows
						// no toast; only a null Intent triggers the toast.
						Uri uri = data.getData();
						if (uri != null) {
							goodsPhotoPath = PhotoUtils.HandleGalleryResults(
									uri, goodsPhoto, this);
						}
					} else {
						Toast.makeText(this, "\u65e0\u6cd5\u83b7\u53d6\u56fe\u7247\u8bf7\u91cd\u8bd5",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	/**货物单位对话框，确定后回填重量及单位 */
	public void goodsUnitDialog() {
		// Replaces the shared dialog field and rebuilds every unit-dialog view, so each opening
		// starts from the layout's defaults, while stype keeps its last value.
		dialog = new Dialog(this);
		view2 = LayoutInflater.from(Release_City.this).inflate(
				R.layout.y_dialogzaizhong, null);
		editzhongliang = (EditText) view2.findViewById(R.id.editzhongliang);// 用来接收输入的重量；
		editzhongliang.setFocusable(true);
		zhongliangtext = (TextView) view2.findViewById(R.id.zhongliangtext);// 用来修改重量单位；

		zhonghuo = (Button) view2.findViewById(R.id.zhonghuo);
		zhonghuo.setOnClickListener(this);

		paohuo = (Button) view2.findViewById(R.id.paohuo);
		paohuo.setOnClickListener(this);
		Button zaizhongqueding = (Button) view2
				.findViewById(R.id.zaizhongqueding);
		zaizhongqueding.setOnClickListener(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view2);
		dialog.show();
		// ========================将对话框的大小按屏幕大小的百分比设置
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		// The size is applied after show(); for example, a 1080×1920 screen gives a width of
		// 1080/1.3 = 830.7, truncated to 830, and a height of 960.
		int screenWidth = (int) (metrics.widthPixels / 1.3);
		int screenHeight = (int) (metrics.heightPixels / 2.0);
		params.width = screenWidth;
		params.height = screenHeight;
		dialog.getWindow().setAttributes(params);

	}
}
