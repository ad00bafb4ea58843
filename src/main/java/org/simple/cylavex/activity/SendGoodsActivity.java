/*
 * A shipper's form for posting a cargo listing: it gathers regions, detailed addresses, goods
 * type, weight or volume, vehicle needs, contact, loading date, freight and an optional photo,
 * then passes them to SendGoodsPresenter. Pickers and the presenter report back through the shared
 * Handler by message code, and the handler writes the chosen values into fields that the send
 * button reads later. StartorEnd and LengthorKG are set when a picker opens and decide which field
 * the next result fills. A Baidu LocationClient prefills the start address and coordinates once
 * and asks the server for its area code. After a successful post, a push request is sent and the
 * screen closes.
 */
package org.simple.cylavex.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.bean.AllGoodsTypeBean;
import org.simple.cylavex.presenter.SendGoodsPresenter;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.CheckDataUtil;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.MyKeyBoard;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PhotoUtils;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.AddressPopWindow;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

/**
 * @description 货主发布货源界面
 */
public class SendGoodsActivity extends SimpleActivity implements
		View.OnClickListener,BDLocationListener {
	/**
	 * Log tag used by the contact lookup in onActivityResult.
	 */
	private static final String TAG = "qiyun";

	private ImageButton ll_back;
	
	private ImageView goodsPhoto;
	
	/**
	 * Set from the camera or gallery result in onActivityResult and passed to the presenter
	 * unchanged, so it is still null when no photo was picked.
	 */
	private String goodsPhotoPath;

	/**
	 * Filled by the first location fix or by a detailed start address result; both arrive as
	 * strings and are sent without further checks.
	 */
	private String goodsStartLongitude;
	private String goodsStartLatitude;

	private TextView startAddress, endAddress, send_dateday;
	TextView carType,carLength,
			goodsType, goodsUnit, goodsUnitText;
	
	private ImageView contack;

	private LinearLayout start_address_detailsL,end_address_detailsL;

	private TextView start_address_value, end_address_value;

	private EditText contactValue, contactPhone, remarkText;
	
	private EditText  goodsName;

	TextView zhongliangtext;
	
	private EditText freight;

	private Button releaseGoods_BTN;
	Button zhonghuo, paohuo;

	Dialog dialog;

	EditText editzhongliang;

	private ProgressDialog Pdialog;

	private AddressPopWindow addressPopWindow;
	private SpinnerPop spinnerPop;
	/**
	 * "1" means the address popup was opened for the start, "2" for the end; with the initial "0",
	 * handler case 110 fills neither side but still re-enables the listeners.
	 */
	private String StartorEnd = "0";
	
	LinearLayout goodsTypeL,goodsUnitL,carTypeL,carLengthL;

	private ChinaAppliction china;

	/**
	 * The start city and area codes can also come from the location lookup in onReceiveLocation;
	 * the county codes come only from the address popup.
	 */
	String startAreaCode = "";
	String startCityCode = "";
	String startCountyCode = "";
	
	String endAreaCode = "";
	String endCityCode = "";
	String endCountyCode = "";

	String freightString = "";

	private String userID = "";

	/**
	 * Defaults sent when the user leaves a choice untouched; values read from the form replace
	 * them during send and stay replaced on later attempts.
	 */
	String need_car_length = "0";// 车长要求
	/**
	 * Replaced at send by dicidCar whenever that is non-empty; dicidCar starts as "0", so an
	 * untouched car-type picker sends "0".
	 */
	String need_car_type = "不限";// 车型要求
	/**
	 * Goods name sent when the name field is left blank.
	 */
	String goodsname = "某物";
	/**
	 * "0" car type, "1" car length, "2" goods unit, "3" goods type; handler case 1000 uses it to
	 * route a SpinnerPop selection, and "-1" matches no branch.
	 */
	private String LengthorKG = "-1";
	/**
	 * Toggled by the zhonghuo and paohuo buttons in the unit dialog and sent as stype.
	 */
	private String stype = "1";// 1吨 //2立方
	String goods_weight_volume = "0";// 货物吨位

	/**
	 * Empty until a goods type is picked; send stops with an error while it is empty.
	 */
	private String dicid = "";
	/**
	 * "0" matches the "不限" entry that the car-type picker puts at index 0.
	 */
	private String dicidCar ="0";
	
	View view2;

	// 选择城市标志符
	private String startCityName ="";
	private String endCityName = "";
	//地点请求值
	private int endRequestCode = 1001;
	private int startRequestCode = 2002;
	// 联系人请求值
	private int contactRequestCode = 3;
	
	/**
	 * Built with the same handler, so its results come back as messages in handleMessage.
	 */
	private SendGoodsPresenter sendGoodsPresenter;
	
	
	/**
	 * The single entry point for asynchronous results, dispatched on msg.what; it is created
	 * during field setup, so it uses the looper of the thread that builds the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Address chosen in AddressPopWindow; the detailed address is cleared because it
			// belonged to the region that was picked before.
			case 110:
				Bundle bundle = msg.getData();
				Log.e("选择地址", bundle+"");
				if (StartorEnd.equals("1")) {
					startAddress.setText(bundle.get("address").toString());
					startAreaCode = bundle.get("areaCode").toString();
					startCityCode = bundle.get("cityCode").toString();
					startCountyCode = bundle.get("countyCode").toString();
					startCityName = bundle.get("cityName").toString();
					
					//清空详细地址
					start_address_value.setText("");
				} else if (StartorEnd.equals("2")) {
					endAddress.setText(bundle.get("address").toString());
					endAreaCode = bundle.get("areaCode").toString();
					endCityCode = bundle.get("cityCode").toString();
					endCountyCode = bundle.get("countyCode").toString();
					endCityName = bundle.get("cityName").toString();
					//清空详细地址
					end_address_value.setText("");
				}
				// Re-attaches the listeners that noClick removed when the popup opened.
				toClick();
				break;
			case 112:
				
				// Reply to the post; Pdialog was shown just before sendGenerlGood, so each reply
				// path has to dismiss it.
				Pdialog.dismiss();
				Bundle bundle2 = msg.getData();
				// Compares success as text: "true" pushes (only for a goods_id that is non-empty
				// and not "0") and closes the screen, "false" shows the server error, and any
				// other value shows a no-response message.
				if (bundle2.get("success").equals("true")) {
					String goods_id = bundle2.getString("goods_id");
					// 发布好货源，调用推送接口
					if (goods_id.length() != 0 && !goods_id.equals("0")) {
						GoodsToCar(goods_id);
					}
					ToastUtil.showToastLong("发布成功", SendGoodsActivity.this);
					 finish();
				} else if (bundle2.get("success").equals("false")) {
					ToastUtil.showToastLong(bundle2.get("error").toString(),
							SendGoodsActivity.this);
				} else {
					ToastUtil.showToastLong("服务器未作出任何回应",
							SendGoodsActivity.this);
				}
				break;
			case 113:
				Pdialog.dismiss();
				ToastUtil.showToastLong("访问服务器失败", SendGoodsActivity.this);
				break;
			// SpinnerPop selection; car type keeps both text and dicid, car length only text (its
			// list carries no ids), goods type keeps both, and "2" changes nothing.
			case 1000:
				Bundle bundle1 = msg.getData();
				if (LengthorKG.equals("0")) {//车型调用
					carType.setText(bundle1.get("str").toString());
					dicidCar=bundle1.get("dicid").toString();
					
				} else if (LengthorKG.equals("1")) {//车长调用
					carLength.setText(bundle1.get("str").toString());
					
				} else if (LengthorKG.equals("2")) {//货物单位调用
				} else if (LengthorKG.equals("3")) {//货物类型调用
					dicid = bundle1.get("dicid").toString();
					goodsType.setText(bundle1.get("str").toString());
					
				}
				toClick();
				break;
			// Only restores the picker listeners.
			case 2345:
				toClick();
				break;
			// Goods types fetched from the server; list and dicidList are parallel, so index i of
			// one matches index i of the other, and the beans are cached in the application so the
			// next tap skips the fetch.
			case 138:
				Bundle bundle3 = msg.getData();
				if ("true".equals(bundle3.get("success"))) {
					List<AllGoodsTypeBean> listBean  = (List<AllGoodsTypeBean>) bundle3.get("allGoodsTypeBean");
					List<String> list =new  ArrayList<String>();
					List<String> dicidList =new  ArrayList<String>();
					for (AllGoodsTypeBean allGoodsTypeBean : listBean) {
						list.add(allGoodsTypeBean.getGoodsType());
						dicidList.add(allGoodsTypeBean.getDicid());
					}
					spinnerPop.popupwindows("请选择货物类型", list,dicidList);
					// Set after the popup opens so the selection, handled in case 1000, goes to
					// the goods type fields; the listeners stay off until then.
					LengthorKG = "3";
					china.setAllGoodsTypeBean(listBean);
				}else if ("false".equals(bundle3.get("success"))) {
					// On failure the listeners are restored here, because no selection will arrive
					// to restore them.
					toClick();
					 ToastUtil.showToastShort(bundle3.get("error").toString(), SendGoodsActivity.this);
                }else{
                	toClick();
                	 ToastUtil.showToastShort("服务器未作出任何回应", SendGoodsActivity.this);
                }
				break;
			case 139:
				toClick();
				 ToastUtil.showToastShort("连接服务器失败", SendGoodsActivity.this);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Order matters: the application and user id are read first, the handler-based helpers are
	 * built before init wires the views, and GetCity must create mLocationClient before onStart
	 * calls start on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendgoodsactivity_view);
		china = ((ChinaAppliction) getApplication());
		if (china.getUserInfo() != null) {
			userID = china.getUserInfo().getUserId();
		}
		// Shows PublicUtil's prompt only when the user info has both isCheck and company equal to
		// "2".
		if (china.getUserInfo() != null && china.getUserInfo().getIsCheck().equals("2")&&china.getUserInfo().getCompany().equals("2")) {
			PublicUtil.PromptDialog(SendGoodsActivity.this);
		}
		addressPopWindow = new AddressPopWindow(this, handler);
		spinnerPop = new SpinnerPop(this, handler);
		sendGoodsPresenter = new SendGoodsPresenter(handler);
		init();
		GetCity();
	}

	/**
	 * Binds the views and attaches this activity as the click listener, except for the back
	 * button, which closes the screen.
	 */
	private void init() {

		ll_back = (ImageButton) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		freight = (EditText) findViewById(R.id.freight);
		start_address_detailsL = (LinearLayout) findViewById(R.id.start_address_details);
		start_address_detailsL.setOnClickListener(this);
		end_address_detailsL = (LinearLayout) findViewById(R.id.end_address_details);
		end_address_detailsL.setOnClickListener(this);
		start_address_value = (TextView) findViewById(R.id.start_address_value);
		end_address_value = (TextView) findViewById(R.id.end_address_value);
		
		goodsType = (TextView) findViewById(R.id.goodsType);
		
		goodsName = (EditText) findViewById(R.id.goodsName);
		
		goodsUnit = (TextView) findViewById(R.id.goodsUnit);
		
		goodsUnitText = (TextView) findViewById(R.id.goodsUnitText);
		carType = (TextView) findViewById(R.id.carType);
		carLength = (TextView) findViewById(R.id.carLength);
		
		contactValue = (EditText) findViewById(R.id.contact_value);
		contactPhone = (EditText) findViewById(R.id.contact_phone);

		// Prefills the contact name and phone from the logged-in user; both stay editable and are
		// checked again at send.
		if (china.getUserInfo() != null) {
			contactValue.setText(china.getUserInfo().getRealName());
			contactPhone.setText(china.getUserInfo().getUserPhone());
		}
		remarkText = (EditText) findViewById(R.id.remarkText);
		send_dateday = (TextView) findViewById(R.id.send_dateday);
		
		contack = (ImageView) findViewById(R.id.getcontactinfo);
		contack.setOnClickListener(this);

		send_dateday.setOnClickListener(this);
		// Defaults the loading date to today in yyyy-MM-dd form, the same text sent as
		// goodsloadingdate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		send_dateday.setText(sdf.format(new Date()));
	    

		endAddress = (TextView) findViewById(R.id.endAddress);
		endAddress.setOnClickListener(this);
		goodsUnitL = (LinearLayout) findViewById(R.id.goodsUnitL);
		goodsUnitL.setOnClickListener(this);
		
		carLengthL = (LinearLayout) findViewById(R.id.carLengthL);
		carLengthL.setOnClickListener(this);
		
		carTypeL = (LinearLayout) findViewById(R.id.carTypeL);
		carTypeL.setOnClickListener(this);
		
		startAddress = (TextView) findViewById(R.id.startAddress);
		startAddress.setOnClickListener(this);
		releaseGoods_BTN = (Button) findViewById(R.id.send_btn);
		releaseGoods_BTN.setOnClickListener(this);
		
		goodsTypeL = (LinearLayout) findViewById(R.id.goodsTypeL);
		goodsTypeL.setOnClickListener(this);
		
		goodsPhoto = (ImageView) findViewById(R.id.goodsPhoto);
		goodsPhoto.setOnClickListener(this);
		
	}
	
	/**
	 * Detaches the five popup triggers so further taps cannot open a second popup while one is
	 * showing; toClick re-attaches them, and the unit, detail, photo and send views are not
	 * affected.
	 */
	public void noClick(){
		goodsTypeL.setOnClickListener(null);
		carLengthL.setOnClickListener(null);
		carTypeL.setOnClickListener(null);
		startAddress.setOnClickListener(null);
		endAddress.setOnClickListener(null);
		
	}

	public void toClick(){
		goodsTypeL.setOnClickListener(this);
		carLengthL.setOnClickListener(this);
		carTypeL.setOnClickListener(this);
		startAddress.setOnClickListener(this);
		endAddress.setOnClickListener(this);
		
	}
	/**
	 * 返回按钮响应
	 * 
	 * @param v
	 */
	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * Handles clicks from the activity views and from the buttons inside the dialogs built in
	 * goodsUnitDialog and showDialog, dispatching on view id.
	 */
	@TargetApi(16)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.startAddress:

			noClick();
			addressPopWindow.popupwindows(startAddress);
			StartorEnd = "1";
			break;
		case R.id.endAddress:
			noClick();
			addressPopWindow.popupwindows(endAddress);
			StartorEnd = "2";
			break;
		// These buttons exist only in the showDialog dialog, which is the one the dialog field
		// holds at this point.
		case R.id.cemara:
			PhotoUtils.takePhotoToPath(this);
			dialog.dismiss();
			break;
		case R.id.choose_photos:
			PhotoUtils.choosePhotos(this);
			dialog.dismiss();
			break;
		case R.id.send_dateday:
			DateUtil.showDateDialog(SendGoodsActivity.this, send_dateday);
			break;
		case R.id.start_address_details:
			// A detailed-address search needs a start region first, because its city name limits
			// the search.
			if(startAddress.getText().toString()!=null&&!startAddress.getText().toString().equals("")){
				Intent intentS = new Intent();
				intentS.setClass(SendGoodsActivity.this, SuggestionAddressList.class);
				intentS.putExtra("cityposition", startCityName);
				startActivityForResult(intentS, startRequestCode);
			}else {
				ToastUtil.showToastShort("请先选择起点", SendGoodsActivity.this);
			}
			
			break;
		case R.id.end_address_details:
			if(endAddress.getText().toString()!=null&&!endAddress.getText().toString().equals("")){
				Intent intentE = new Intent();
				intentE.setClass(SendGoodsActivity.this, SuggestionAddressList.class);
				intentE.putExtra("cityposition", endCityName);
				startActivityForResult(intentE, endRequestCode);
			}else {
				ToastUtil.showToastShort("请先选择终点", SendGoodsActivity.this);
			}
			break;
		case R.id.goodsTypeL:
			noClick();
			// Uses the goods types cached in the application when there are any; otherwise fetches
			// them, and the result comes back as handler case 138.
			if (china.getAllGoodsTypeBean()!=null && china.getAllGoodsTypeBean().size()>0){
				List<String> list =new  ArrayList<String>();
				List<String> dicidList =new  ArrayList<String>();
				for (AllGoodsTypeBean allGoodsTypeBean : china.getAllGoodsTypeBean()) {
					list.add(allGoodsTypeBean.getGoodsType());
					dicidList.add(allGoodsTypeBean.getDicid());
				}
				spinnerPop.popupwindows("请选择货物类型", list,dicidList);
				LengthorKG = "3";
			}else {
				sendGoodsPresenter.getGoodsAllType();
			}
			
			break; 
		case R.id.goodsUnitL:
			goodsUnitDialog();
			break;
		case R.id.carTypeL:
			noClick();
			// Adds "不限" with id "0" ahead of the cached car types, so picker index i corresponds
			// to allCarTypeBean index i-1.
			List<AllCarTypeBean> allCarTypeBean = china.getAllCarTypeBean();
			List<String> listCarType =new  ArrayList<String>();
			List<String> listDICID =new  ArrayList<String>();
			listCarType.add("不限");
			listDICID.add("0");
			for (int i = 0; i < allCarTypeBean.size(); i++) {
				listCarType.add(allCarTypeBean.get(i).getCarType());
				listDICID.add(allCarTypeBean.get(i).getDicid());
			}
			spinnerPop.popupwindows("请选择车型", listCarType,listDICID);
			LengthorKG = "0";
			break;
		case R.id.carLengthL:
			noClick();
			// Fixed lengths in metres; no id list is passed, so case 1000 reads only the text.
			List<String> listLength =new  ArrayList<String>();
			listLength.add("不限");
			listLength.add("4.2");
			listLength.add("4.8");
			listLength.add("5.2");
			listLength.add("6.2");
			listLength.add("6.5");
			listLength.add("6.8");
			listLength.add("8");
			listLength.add("9.6");
			listLength.add("13");
			listLength.add("13.5");
			listLength.add("15");
			listLength.add("16.5");
			listLength.add("17.5");
			listLength.add("18.5");
			listLength.add("20");
			listLength.add("22");
			listLength.add("24");
			spinnerPop.popupwindows("请选择车长（米）", listLength,null);
			LengthorKG = "1";
			break;
		case R.id.getcontactinfo:
			//进入系统联系人
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, contactRequestCode);
			
			break;
		case R.id.goodsPhoto:
			showDialog();
			break;
		// Checks run in order (login, network, date, start detail, end detail, goods type,
		// contact, phone), and each failure returns after an error and toast; without a network
		// the tap does nothing.
		case R.id.send_btn:
			if(userID.equals("")){
				ToastUtil.showToastLong("请先登录！", SendGoodsActivity.this);
				return;
			}
			
			if (NetWorkEnabledUtil
					.isNetworkAvailable(SendGoodsActivity.this)) {

				String user_id = userID;
				String goodsloadingdate = send_dateday.getText().toString();
				
				if("".equals(goodsloadingdate)){
					send_dateday.setError("请选择日期");
					ToastUtil.showToastShort("请选择日期", SendGoodsActivity.this);
					return;
				}
				
				// An empty freight is sent as "电议" instead of a number.
				freightString = freight.getText().toString().trim();
				if(freightString.equals("")){
					freightString = "电议";
				}
				
				String goods_start_province = startAreaCode;
				String goods_start_city = startCityCode;
				String goods_start_address = startCountyCode;
				String goods_start_addressDetails = start_address_value
						.getText().toString();
				
				if("".equals(goods_start_addressDetails)){
					start_address_value.setError("请选择起点详细地址");
					ToastUtil.showToastShort("请选择起点详细地址", SendGoodsActivity.this);
					return;
				}
				
				String goods_start_longitude =  goodsStartLongitude;//经度
				String goods_start_latitude = goodsStartLatitude;//纬度
				
				String goods_end_province = endAreaCode;
				String goods_end_city = endCityCode;
				String goods_end_address = endCountyCode;

				String goods_end_addressDetails = end_address_value.getText()
						.toString().trim();
				
				if("".equals(goods_end_addressDetails)){
					end_address_value.setError("请选择终点详细地址");
					ToastUtil.showToastShort("请选择终点详细地址", SendGoodsActivity.this);
					return;
				}
				
				String goods_type = dicid;
				
					if("".equals(goods_type)){
						goodsType.setError("请选择货物类型");
						ToastUtil.showToastShort("请选择货物类型", SendGoodsActivity.this);
						return;
					}
				
					// Optional fields replace their defaults only when non-blank.
					if(goodsName.getText().toString().trim().length()!=0)
						goodsname = goodsName.getText().toString().trim();
				
				if(goodsUnit.getText().toString().trim().length()!=0)
					goods_weight_volume = goodsUnit.getText().toString().trim();
				
				if(dicidCar.length()!=0)
					need_car_type = dicidCar;
				
				if(carLength.getText().toString().trim().length()!=0)
					need_car_length = carLength.getText().toString().trim();
				
				
					String linkman = contactValue.getText().toString();
					
					if("".equals(linkman)){
						contactValue.setError("请填写联系人");
						ToastUtil.showToastShort("请填写联系人", SendGoodsActivity.this);
						return;
					}
				
					String contact_phone = contactPhone.getText().toString().trim();
					
					if("".equals(contact_phone)){
						contactPhone.setError("请填写联系人电话");
						ToastUtil.showToastShort("请填写联系人电话", SendGoodsActivity.this);
						return;
					}
					// The phone must also pass CheckDataUtil.isMobileNO, not just be non-empty.
					if (!CheckDataUtil.isMobileNO(contact_phone.trim())) {
						contactPhone.setError("非法手机号码");
						ToastUtil.showToastShort("非法手机号", SendGoodsActivity.this);
						return;
					}
				
				
				String remark = remarkText.getText().toString().trim();

				// Dismissed by handler case 112 or 113.
				Pdialog = ProgressDialog.show(SendGoodsActivity.this, null,
						"正在提交。。。");
				// A picked "不限" length is sent as "0", the same as the default.
				if(need_car_length.equals("不限")){
					need_car_length = "0";
				}

				sendGoodsPresenter.sendGenerlGood(user_id, goodsloadingdate, goods_start_province, goods_start_city,
						goods_start_addressDetails,goods_start_longitude, goods_start_latitude, goods_end_province,
						goods_end_city, goods_end_addressDetails, goods_type,
						goodsname, goods_weight_volume, stype, need_car_type,
						need_car_length, linkman, contact_phone, remark,goodsPhotoPath,freightString);

			}
			break;
		// zhonghuo and paohuo exist only after goodsUnitDialog has built them; each press switches
		// the highlight, the unit label and stype ("1" tons, "2" cubic metres).
		case R.id.zhonghuo:
			zhonghuo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.y_zaizhongyuanjiao));
			zhongliangtext.setText("吨");
			stype="1";
			
			paohuo.setBackgroundDrawable(null);
			zhonghuo.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.white));
			paohuo.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.black));
			break;
		case R.id.paohuo:
			paohuo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.y_zaizhongyuanjiao));
			zhongliangtext.setText("立方");
			stype="2";
			zhonghuo.setBackgroundDrawable(null);
			paohuo.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.white));
			zhonghuo.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.black));
			
			break;
		// Copies the unit label and the entered amount to the form; the amount becomes
		// goods_weight_volume at send.
		case R.id.zaizhongqueding:
			dialog.dismiss();
			goodsUnitText.setText(zhongliangtext.getText().toString());
			goodsUnit.setText(editzhongliang.getText());
			break;
		default:
			break;
		}

	}
	
	/**
	 * 创建货物装载单位dialog
	 */
	public void goodsUnitDialog(){
		dialog = new Dialog(SendGoodsActivity.this);
		view2 = LayoutInflater.from(SendGoodsActivity.this).
				inflate(R.layout.y_dialogzaizhong,null);
		editzhongliang = (EditText) view2.findViewById(R.id.editzhongliang);
		editzhongliang.setFocusable(true);
		zhongliangtext  =(TextView) view2.findViewById(R.id.zhongliangtext);
		zhonghuo = (Button) view2.findViewById(R.id.zhonghuo);
		zhonghuo.setOnClickListener(this);
		paohuo = (Button) view2.findViewById(R.id.paohuo);
		paohuo.setOnClickListener(this);
		Button  zaizhongqueding =  (Button) view2.findViewById(R.id.zaizhongqueding);
		zaizhongqueding.setOnClickListener(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view2);
		dialog.show();
		
		// Size is applied after show; on a 1080x1920 screen it gives 1080/1.3 = 830 (truncated) by
		// 1920/2.0 = 960 pixels.
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = getResources().getDisplayMetrics();

		int screenWidth = (int) (displayMetrics.widthPixels / 1.3);
		int screenHeight = (int) (displayMetrics.heightPixels / 2.0);

		params.width = screenWidth;
		params.height = screenHeight;

		dialog.getWindow().setAttributes(params);
		MyKeyBoard.showKeyboard(editzhongliang);
	}

	/**
	 * Reassigns the dialog field, so the camera and gallery buttons dismiss this dialog.
	 */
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

	/**
	 * Routes on request code: an end detail sets only text, a start detail also sets coordinates,
	 * 3 is the contact pick, and anything else is treated as a photo result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(endRequestCode == requestCode){
			if (resultCode == RESULT_OK) {
				// 终点详细地址
				end_address_value.setText(data.getStringExtra("addressAll"));
				
			}
		}else if (startRequestCode == requestCode) {
			if (resultCode == RESULT_OK) {
				// 起点详细地址及经纬度
				start_address_value.setText(data.getStringExtra("addressAll"));
				goodsStartLongitude = data.getStringExtra("Longitude");
				goodsStartLatitude = data.getStringExtra("Latitude");
				
			}
		}else if (contactRequestCode == requestCode) {
			if (resultCode == RESULT_OK) {
				// 获得系统联系人信息
				Uri contactData = data.getData();
	             // Reads the display name of the picked contact; when HAS_PHONE_NUMBER is "1", it
	             // queries that contact's phone rows, and each number overwrites the previous one,
	             // so the last row wins.
	             Cursor cursor = getContentResolver().query(contactData, null, null, null, null);  
                 while (cursor.moveToNext()) {  
                 String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
                 String contact = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));  
	   	      contactValue.setText(contact);
	   	      String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));  
	   	      Log.i(TAG, "是否有电话号码"+hasPhone);
	   	      if(hasPhone.equals("1")) {
	   	    	  Cursor phones= getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+contactId, null, null);
	        	  while (phones.moveToNext()) {  
				  String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
				  Log.v(TAG, "phoneNumber="+phoneNumber);
	        	  contactPhone.setText( phoneNumber);
				  }  
	        	  phones.close();  
	   	      }
                 }
				cursor.close();
			}
		}else {
			if (resultCode == RESULT_OK) {
				// 拍照
				if (requestCode == 1000) {
					goodsPhotoPath = PhotoUtils.currentTakePhotoPath;
					goodsPhotoPath = PhotoUtils.processingPhotoResults(
							goodsPhotoPath, goodsPhoto);
				} else if (requestCode == 10001) {
					// 相册选图
					if (data != null) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							goodsPhotoPath = PhotoUtils.HandleGalleryResults(
									selectedImage, goodsPhoto,SendGoodsActivity.this);
						}
					} else {
						Toast.makeText(this, "无法获取图片请重试", Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		}
	}

	/**
	 * 发货提醒至车提醒
	 */
	private void GoodsToCar(String goods_id) {
		// Sends one push request for the new goods id; both response callbacks are empty, so the
		// outcome is ignored and the screen closes anyway.
		RequestParams params = new RequestParams();

		params.put("sendType", 2);
		params.put("receiveType", 2);
		params.put("pushState", 14);
		params.put("goodsType", 2);
		params.put("goodsID", goods_id);
		params.put("carLineID", "");
		params.put("content", "");

		AsynHttpTools.httpPostMethodByParams("/jpush/jPushInter.do",params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}
				});

	}
	/**
	 * 获取货物起运地城市
	 */
	public void GetCity() {
		// Only creates, registers and configures the client; onStart starts it and onDestroy stops
		// it.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	LocationClient mLocationClient = null;
	/**
	 * Stays true until a fix with a city has been applied, so later fixes do not overwrite what
	 * the user has entered.
	 */
	boolean isonce = true;

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Discards unusable fixes (null, location type above 161 or equal to 62 or 63, latitude or
		// longitude at or below zero); isonce stays true, so a later callback can still apply.
		if (bdLocation == null
				|| bdLocation.getLocType() > 161
				|| bdLocation.getLocType() == 62
				|| bdLocation.getLocType() == 63
				|| bdLocation.getLatitude() <= 0.0
				|| bdLocation.getLongitude() <= 0.0)
			return;
		if (bdLocation != null && isonce) {
			if(bdLocation != null && bdLocation.getCity() != null){
				startCityName = bdLocation.getCity();
				startAddress.setText(bdLocation.getProvince() + bdLocation.getCity());
				// Removes the country name from the full address before it is shown as the start
				// detail.
				String addrstr =  bdLocation.getAddrStr().replace("中国", "");
				start_address_value.setText(addrstr);
				Log.e("1756", bdLocation.getCity());
				RequestParams Params = new RequestParams();
				Params.add("pname", bdLocation.getProvince());
				Params.add("cname", bdLocation.getCity());
				// Looks up the area code by province and city name; on success startCityCode is
				// acode and startAreaCode is acode without its last two characters, so "123456"
				// gives "1234". The reply is asynchronous, so a send made before it arrives uses
				// the earlier codes.
				AsynHttpTools.httpPostMethodByParams("/sysinter/getAcodeByName.do", Params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("1756","code"+response.toString());
						if (response.optBoolean("success")) {
							String code = response.optString("acode");
							startCityCode = code;
							startAreaCode = code.substring(0, code.length()-2);
							Log.e("1756","code"+startAreaCode);
						}

					}
				});

				// Coordinates are set right away, without waiting for the code lookup.
				goodsStartLongitude = String.valueOf(bdLocation.getLongitude());
				goodsStartLatitude = String.valueOf(bdLocation.getLatitude());
				
				isonce = false;
			}
		}

	}
	/**
	 * Starts location on every onStart; isonce keeps any later fixes from changing the form.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mLocationClient.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}
}
