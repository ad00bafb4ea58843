/*
 * Collects a coal shipment listing on one screen and submits it through SendCoalPresenter. Clicks
 * on picker rows open address, option or photo pickers. Their results come back either through the
 * shared handler (region picks, option lists, submit and coal-type results) or through
 * onActivityResult (detailed addresses, photos, contacts). StartorEnd and LengthorKG record which
 * picker is open, so one result message can be routed to the right fields, and noClick/toClick
 * lock the picker rows while one is open. The location client is configured in onCreate and
 * started in onStart, and its first usable fix pre-fills the start city, address, county code and
 * coordinates.
 */
package org.simple.cylavex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.bean.AllCoalTypeBean;
import org.simple.cylavex.bean.CarLengthBean;
import org.simple.cylavex.presenter.SendCoalPresenter;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.CheckDataUtil;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PhotoUtils;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

/**
 * Acts as its own click listener, location listener and city-selection callback, so the pickers
 * and clients it creates call straight back into onClick, onReceiveLocation and getCitySelected.
 */
public class SendCoalAcitivty extends SimpleActivity implements View.OnClickListener, BDLocationListener, PublicUtil.GetCitySelected {

	private TextView sendCoalDate;
	private LinearLayout sengCoalDateL;
	private ImageButton ll_back;
	private ImageView coalPhoto;
	private ImageView contack;

	private SendCoalPresenter sendCoalPresenter;
	private Button sendCoalBTN;
	/**
	 * Local path of the taken or chosen photo; stays null until a photo result arrives, and is
	 * passed as the last argument of SendCoal.
	 */
	private String colaPhotoPath;
	/**
	 * Created only when a submit passes every check; handler cases 122 and 123 dismiss it.
	 */
	private ProgressDialog Pdialog;
	private EditText coal_start_address;
	private EditText coal_end_address;
	private TextView startAddress;
	private TextView endAddress;
	private LinearLayout startAddressL;
	private LinearLayout endAddressL;
	private TextView coalType;
	private EditText coalUnit;
	private EditText coalArea;
	private TextView coalCarType;
	private TextView coalCarLength;
	private TextView takeCoalName;
	private TextView takeCoalPhone;
	private TextView remarkCoal;
	private LinearLayout coalCarTypeL;
	private LinearLayout coalCarLengthL;
	private LinearLayout coalTypeL;
	private Dialog dialog;
 	/**
 	 * One instance serves both start and end region picks; StartorEnd tells the results apart.
 	 */
 	private PublicUtil addressPopWindow;

	private ChinaAppliction china;



	/**
	 * Set to 1 or 2 just before the region picker opens; message 110 and getCitySelected read it,
	 * and while it is still 0 their results are ignored.
	 */
	private String StartorEnd ="0";//判断是起始还是终点

 	/**
 	 * Of the start codes, only startCountyCode is sent on submit; it is filled by message 110,
 	 * getCitySelected or the location lookup, while area and city codes are filled only by message
 	 * 110.
 	 */
 	String startAreaCode = "";//起始id
 	String startCityCode = "";
 	String startCountyCode = "";//起始id
 	 
 	/**
 	 * End codes follow the same rule: only endCountyCode is sent, set by message 110 or
 	 * getCitySelected.
 	 */
 	String endAreaCode = "";//终点id
 	String endCityCode = "";
	String endCountyCode = "";

	/**
	 * Stays empty when no user is logged in; submit checks it first and stops with a login toast.
	 */
	private String userID="";//发布用户id
	/**
	 * Set when an option popup opens, so that message 1000 knows which row gets the chosen text
	 * and dicid; while it is -1, a 1000 result only re-enables the rows.
	 */
	private String LengthorKG="-1";// 0=车型  1=车长  3=货物类型
	private SpinnerPop spinnerPop;
	//车类型dicid
	private String dicidCar="";
	//车长dicid
	private String dicidCarLength="";
	//货物类型dicid
	private String dicidCoal="";
	//所在地城市
 	private String startCityName="北京市";
	/**
	 * Both city names are handed to SuggestionAddressList as cityposition; the end name stays
	 * empty until an end city is picked.
	 */
	private String endCityName ="";
	Boolean  flag= false;
	//定义的回调码
 	private int strartAddressRequestCode = 1001;//获取选择的起始地址回调值
 	/**
 	 * These request codes tell the two SuggestionAddressList results apart in onActivityResult;
 	 * photo results fall through to the last branch.
 	 */
 	private int endAddressRequestCode = 2002;//获取选择的结束地址回调值
 	/**
 	 * The contact pick result is resolved through the contacts provider in onActivityResult.
 	 */
 	private int contactRequestCode = 3;//选择联系人界面


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendcoal_view);
		// The presenter, region picker and option popup all post back to the same handler field.
		sendCoalPresenter = new SendCoalPresenter(handler);
		addressPopWindow =new PublicUtil(handler,SendCoalAcitivty.this,this);

		coal_start_address = (EditText) findViewById(R.id.coal_start_address);
		coal_end_address = (EditText) findViewById(R.id.coal_end_address);
		china = (ChinaAppliction) getApplication();
		spinnerPop = new SpinnerPop(SendCoalAcitivty.this,handler);
		// With no logged-in user, userID stays empty, which later blocks submit.
		if (china.getUserInfo() != null){
			userID=china.getUserInfo().getUserId();
		}
		// Shows the prompt dialog only when the user's IsCheck and Company values are both 2.
		if (china.getUserInfo() != null && china.getUserInfo().getIsCheck().equals("2")){
			if (china.getUserInfo().getCompany().equals("2")){
 				PublicUtil.PromptDialog(this);
			}
		}

		initView();
		// Only configures the location client; onStart, which runs after onCreate, starts it.
		GetCity();
	}

	private void initView() {
		ll_back = (ImageButton) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		startAddressL = (LinearLayout) findViewById(R.id.startAddressL);
		startAddressL.setOnClickListener(this);

		contack = (ImageView) findViewById(R.id.getcontactinfo);
		contack.setOnClickListener(this);


		detailStartAddL = (LinearLayout) findViewById(R.id.detailStartAddL);
		detailStartAddL.setOnClickListener(this);

		endAddressL=(LinearLayout) findViewById(R.id.endAddressL);
		endAddressL.setOnClickListener(this);

		detailEndAddL = (LinearLayout) findViewById(R.id.detailEndAddL);
		detailEndAddL.setOnClickListener(this);

		sengCoalDateL = (LinearLayout) findViewById(R.id.sengCoalDateL);
		sengCoalDateL.setOnClickListener(this);
		sendCoalDate = (TextView) findViewById(R.id.sendCoalDate);
		// Pre-fills today's date as yyyy-MM-dd, so the empty-date check on submit passes unless
		// the text is later cleared.
		sendCoalDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

		startAddress = (TextView) findViewById(R.id.startAddress);
		endAddress = (TextView) findViewById(R.id.endAddress);



		coalPhoto = (ImageView) findViewById(R.id.coalPhoto);
		coalPhoto.setOnClickListener(this);

		sendCoalBTN = (Button) findViewById(R.id.send_btn);
		sendCoalBTN.setOnClickListener(this);

		coalType = (TextView) findViewById(R.id.coalType);
 		coalUnit = (EditText) findViewById(R.id.coalUnit);
		coalArea = (EditText) findViewById(R.id.coalArea);

		coalCarType = (TextView) findViewById(R.id.coalCarType);
		coalCarLength = (TextView) findViewById(R.id.coalCarLength);

		takeCoalName = (TextView) findViewById(R.id.takeCoalName);
		takeCoalPhone = (TextView) findViewById(R.id.takeCoalPhone);
		// Name and phone default to the logged-in user's; a contact pick overwrites both.
		if (china.getUserInfo() != null){
			takeCoalName.setText(china.getUserInfo().getRealName());
			takeCoalPhone.setText(china.getUserInfo().getUserPhone());
		}

		remarkCoal = (TextView) findViewById(R.id.remarkCoal);

		coalCarTypeL = (LinearLayout) findViewById(R.id.coalCarTypeL);
		coalCarLengthL = (LinearLayout) findViewById(R.id.coalCarLengthL);

		coalTypeL = (LinearLayout) findViewById(R.id.coalTypeL);


		coalCarTypeL.setOnClickListener(this);
		coalCarLengthL.setOnClickListener(this);
		coalTypeL.setOnClickListener(this);
	}

	//禁止点击
	public void noClick(){

		// Detaches the five picker rows so only one picker is open at a time; the detail address
		// rows, photo, date and submit button stay clickable.
		coalTypeL.setOnClickListener(null);
		coalCarTypeL.setOnClickListener(null);
		coalCarLengthL.setOnClickListener(null);
		startAddressL.setOnClickListener(null);
		endAddressL.setOnClickListener(null);
	};

	//恢复点击
	public void toClick(){

		// Reattaches the same five rows; it is called from handler cases after a popup result or
		// close message, and from getCitySelected.
		coalTypeL.setOnClickListener(SendCoalAcitivty.this);
		coalCarTypeL.setOnClickListener(SendCoalAcitivty.this);
		coalCarLengthL.setOnClickListener(SendCoalAcitivty.this);
		startAddressL.setOnClickListener(SendCoalAcitivty.this);
		endAddressL.setOnClickListener(SendCoalAcitivty.this);
	}


	/**
	 * Dispatches on view id; cemara and choose_photos come from the dialog built in showDialog, so
	 * dialog is already set when they arrive.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.cemara:
				PhotoUtils.takePhotoToPath(SendCoalAcitivty.this);
				// Dismisses the chooser after launching; the picture comes back in
				// onActivityResult.
				dialog.dismiss();
			 	break;
			case R.id.choose_photos:
				PhotoUtils.choosePhotos(SendCoalAcitivty.this);
				dialog.dismiss();
			 	break;

			case R.id.startAddressL:
				// Rows are locked before the picker opens and unlocked by toClick once a result or
				// close message arrives.
				noClick();
 				StartorEnd="1";//选择出发地

 				addressPopWindow.PublicCity(this,SendCoalAcitivty.this);
		 	break;

			case R.id.endAddressL:
				noClick();
				StartorEnd="2";//选择目的地
 				addressPopWindow.PublicCity(this,SendCoalAcitivty.this);
			 break;

			case R.id.detailStartAddL:
				// The detailed address search needs a chosen city, judged by the start label text;
				// its result returns under strartAddressRequestCode.
				if(startAddress.getText().toString()!=null&&!startAddress.getText().toString().equals("")){
					Intent intentS = new Intent();
					intentS.setClass(SendCoalAcitivty.this, SuggestionAddressList.class);
					intentS.putExtra("cityposition", startCityName);
					startActivityForResult(intentS, strartAddressRequestCode);
				}else {
					ToastUtil.showToastShort("请先选择起点", SendCoalAcitivty.this);
				}
				break;
			case R.id.detailEndAddL:
				if(endAddress.getText().toString()!=null&&!endAddress.getText().toString().equals("")){
					Intent intentE = new Intent();
					intentE.setClass(SendCoalAcitivty.this, SuggestionAddressList.class);
					intentE.putExtra("cityposition", endCityName);
					startActivityForResult(intentE, endAddressRequestCode);
				}else {
					ToastUtil.showToastShort("请先选择终点", SendCoalAcitivty.this);
				}
				break;
			case R.id.sengCoalDateL:
				DateUtil.showDateDialog(this, sendCoalDate);
				break;
			case R.id.coalPhoto:
				showDialog();
				break;
			case R.id.coalCarTypeL:
				noClick();
				// Car types come from the list cached on the application; each entry adds its text
				// and its dicid at the same index, so the popup can return both.
				List<AllCarTypeBean> allCarTypeBean =china.getAllCarTypeBean();
				List<String> listCarType =new ArrayList<String>();
				List<String> listDICID =new ArrayList<String>();
 				for (int i=0;i<allCarTypeBean.size();i++){
					listCarType.add(allCarTypeBean.get(i).getCarType());
					listDICID.add(allCarTypeBean.get(i).getDicid());
				}
				spinnerPop.popupwindows("请选择车型",listCarType,listDICID);
				// Set after opening, so message 1000 writes into the car type row.
				LengthorKG="0";
			break;
			case R.id.coalCarLengthL:
				noClick();
				// The car length list comes back as message 310, which builds the labels and opens
				// the popup.
				spinnerPop.GetCarLength();
				LengthorKG="1";
			break;

			case R.id.getcontactinfo:
				Intent intent3 =new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent3,contactRequestCode);
				break;



			case R.id.send_btn:
 				if(userID.equals("")){
					ToastUtil.showToastLong("请先登录！",SendCoalAcitivty.this);
					break;
				}

				// Without network this case ends silently. Otherwise each required field is
				// checked in order, and the first failure marks the field, shows a toast and
				// breaks, so nothing is sent until all checks pass.
				if (NetWorkEnabledUtil.isNetworkAvailable(SendCoalAcitivty.this)) {
					String user_id = userID;
					String coalloadingdate = sendCoalDate.getText().toString();
					if ("".equals(coalloadingdate)){
						sendCoalDate.setError("请选择日期");
						ToastUtil.showToastShort("请选择日期",SendCoalAcitivty.this);
						break;
					}
					String coal_start_area = startAreaCode;
					String coal_start_city = startCityCode;
					String coal_start_district = startCountyCode;

					String coal_start_addressStr = coal_start_address.getText().toString();

					if ("".equals(coal_start_addressStr)){
						coal_start_address.setError("请选择起始详细地址");
						ToastUtil.showToastShort("请选择起始详细地址",SendCoalAcitivty.this);
						break;
					}
					String coal_start_longitude  = coalStartLongitude;
					String coal_start_latitude  = coalStartLatitude;
					String coal_end_area = endAreaCode;
					String coal_end_city = endCityCode;
					String coal_end_district = endCountyCode;


					String coal_end_addressStr = coal_end_address.getText().toString();
					if ("".equals(coal_end_addressStr)){
						coal_end_address.setError("请选择终止详细地址");
						ToastUtil.showToastShort("请选择终止详细地址",SendCoalAcitivty.this);
						break;
					}



					String coal_type = dicidCoal;
					if ("".equals(coal_type)){
						coalType.setError("请选煤种");
						ToastUtil.showToastShort("请选煤种",SendCoalAcitivty.this);
						break;
					}

					String coal_weight_volume = coalUnit.getText().toString();

  					// Optional fields get defaults: a blank weight becomes 0, a blank area becomes
  					// a fixed text, and blank car type or car length rows become 0.
  					if (coal_weight_volume.trim().length()==0){
						coal_weight_volume="0";
					}
					String coalAreaStr = coalArea.getText().toString().trim();
					if ("".equals(coalAreaStr)){
						coalAreaStr="电议";
					}
					String need_car_type ;
					// Car type is judged by the label text, but the value sent is the dicid stored
					// by message 1000.
					if (coalCarType.getText().toString().trim().length()==0){
						need_car_type="0";
					}else {
						need_car_type = dicidCar;
					}
					String linkman = takeCoalName.getText().toString();
					if ("".equals(linkman)){
						takeCoalName.setError("请输入联系人");
						ToastUtil.showToastShort("请输入联系人", SendCoalAcitivty.this);
						break;
					}
					String contact_phone = takeCoalPhone.getText().toString();
					if ("".equals(contact_phone)){
						takeCoalPhone.setError("请输入联系人电话");
						ToastUtil.showToastShort("请输入联系人电话",SendCoalAcitivty.this);
						break;
					}
					// Only the trimmed phone is validated; the untrimmed text is what gets sent.
					boolean ischeck = CheckDataUtil.isMobileNO(contact_phone.trim());
					if (!ischeck){
						takeCoalPhone.setError("非法手机号码");
						ToastUtil.showToastShort("非法手机号", SendCoalAcitivty.this);
						break;
					}

					String remark = remarkCoal.getText().toString();
					String need_car_length = coalCarLength.getText().toString();
					if (need_car_length.trim().length()==0){
						need_car_length="0";
					} else {
						// Car length is sent as the label text with the metre suffix removed, not
						// as dicidCarLength; for example, a label of 9.6米 is sent as 9.6, and 不限
						// is sent unchanged.
						need_car_length = need_car_length.replace("米","");
					}
					Pdialog = ProgressDialog.show(SendCoalAcitivty.this,null,"正在提交。。。");
					Pdialog.setCancelable(true);
					sendCoalPresenter.SendCoal(user_id, coalloadingdate, coal_start_district, coal_start_addressStr, coal_start_longitude, coal_start_latitude, coal_end_district, coal_end_addressStr, coalAreaStr, coal_type,coal_weight_volume, need_car_type, need_car_length, linkman, contact_phone, remark,colaPhotoPath);

				}
				break;

			case R.id.coalTypeL:
				noClick();
				//货物类型
 				if(china.getAllCoalTypeBean() != null && china.getAllCoalTypeBean().size()>0 ){
				List<String> list =new ArrayList<String>();
				List<String> dicidList =new ArrayList<String>();
 				for (AllCoalTypeBean allCoalTypeBean :china.getAllCoalTypeBean()){
					list.add(allCoalTypeBean.getCoalType());
					dicidList.add(allCoalTypeBean.getDicid());
				}
				spinnerPop.popupwindows("请选择货物类型",list,dicidList);
					LengthorKG="3";
 				}else {
				 	sendCoalPresenter.getCoalAllType();
				}

					break;
			default:
				break;
		}
	  }

	 /**
	  * Created on the main thread, so every result from the presenter, the region picker and the
	  * option popup is handled here on the UI thread.
	  */
	 Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what){
				 case 110://地址选择结果
					 Bundle bundle = msg.getData();
					 Log.e("选择地址",""+bundle);
					 // StartorEnd picks the side that receives the address text, the three codes
					 // and the city name.
					 if (StartorEnd.equals("1")){
						 startAddress.setText(bundle.get("address").toString());
						 startAreaCode=bundle.get("areaCode").toString();
						 startCityCode=bundle.get("cityCode").toString();
						 startCountyCode=bundle.get("countyCode").toString();
						 startCityName=bundle.get("cityName").toString();

 					 }else if(StartorEnd.equals("2")){
						 endAddress.setText(bundle.get("address").toString());
						 endAreaCode=bundle.get("areaCode").toString();
						 endCityCode=bundle.get("cityCode").toString();
						 endCountyCode=bundle.get("countyCode").toString();
						 endCityName=bundle.get("cityName").toString();

					 }

				 break;

				 case 2345:
					 toClick();
				 break;

				 case 310:
					 Bundle bundle3 = msg.getData();
					 List<CarLengthBean> carLengthBeans =new ArrayList<CarLengthBean>();
					 carLengthBeans = (List<CarLengthBean>) bundle3.get("json");
					 Log.e("1756","list大小"+carLengthBeans.size());
					 List<String> listCarType =new ArrayList<String>();
					 List<String> listDICID =new ArrayList<String>();
					 for (int i=0;i<carLengthBeans.size();i++){
						 Log.e("1756",carLengthBeans.get(i).getCarLength());
						 // Every length except 不限 gets the metre suffix appended, so 9.6 becomes
						 // 9.6米; submit strips the suffix again.
						 if (carLengthBeans.get(i).getCarLength().equals("不限") ){
							 listCarType.add(carLengthBeans.get(i).getCarLength());
						 }else{
						 	listCarType.add(carLengthBeans.get(i).getCarLength()+"米");
						 }
						 listDICID.add(carLengthBeans.get(i).getDicid());
					 }
					 spinnerPop.popupwindows("请选择车长（米）",listCarType,listDICID);
					 break;

				 case 1000:
					 Bundle bundle1 = msg.getData();
 					 // The popup returns the chosen text under str and its dicid; LengthorKG
 					 // decides which label and dicid field receive them.
 					 if (LengthorKG.equals("0")){
						 coalCarType.setText(bundle1.get("str").toString());
						 dicidCar = bundle1.get("dicid").toString();
					 }else if(LengthorKG.equals("1")){
						 coalCarLength.setText(bundle1.get("str").toString());
						 dicidCarLength = bundle1.getString("dicid").toString();
					 }else if (LengthorKG.equals("3")){
						 coalType.setText(bundle1.get("str").toString());
						 dicidCoal = bundle1.get("dicid").toString();
					 }
					 toClick();
				 break;

				 case 122 ://发布
					 Pdialog.dismiss();
					 Bundle bundle11 = msg.getData();
					 // success is compared as the text true or false, and any other value shows a
					 // no-response toast. A non-empty id other than 0 triggers the push before the
					 // screen closes.
					 if (bundle11.get("success").equals("true")){
						 String coalId = bundle11.getString("coalId");
						 if (coalId.length()!=0 && !coalId.equals("0")){
	 						pushCoalGoodsToCar(coalId);
	 					 }

						 ToastUtil.showToastLong("发布成功",SendCoalAcitivty.this);
						 finish();
					 }else if (bundle11.get("success").equals("false")){
						 ToastUtil.showToastLong(bundle11.get("error").toString(),SendCoalAcitivty.this);
					 }else {
						 ToastUtil.showToastLong("服务器未作出任何回应",SendCoalAcitivty.this);
					 }

				 break;
				 case 404:
					 toClick();
				 	break;
				 case 123:
					 Pdialog.dismiss();
 					 ToastUtil.showToastLong("访问服务器失败",SendCoalAcitivty.this);
				 break;

				 case 152:
					 Bundle bundle2 = msg.getData();
					 // On success, the fetched list opens the popup and replaces the application's
					 // cache, so the next tap on the row skips the request.
					 if ("true".equals(bundle2.get("success"))){
					 	List<AllCoalTypeBean> listBean =(List<AllCoalTypeBean>) bundle2.get("allCoalTypeBean");
						List<String> list =new ArrayList<String>();
						List<String> dicidList =new ArrayList<String>();
						for (AllCoalTypeBean allCoalTypeBean :listBean){
							list.add(allCoalTypeBean.getCoalType());
							dicidList.add(allCoalTypeBean.getDicid());
						}
						spinnerPop.popupwindows("请选择货物类型",list,dicidList);
						LengthorKG="3";
						china.setAllCoalTypeBean(listBean);

					 }else if ("false".equals(bundle2.get("success"))){
						 ToastUtil.showToastShort(bundle2.get("error").toString(),SendCoalAcitivty.this);
					}else {
						 ToastUtil.showToastShort("服务器未作出任何回应",SendCoalAcitivty.this);
					 }
					 toClick();
				 break;

				 case 153:
					 // Unlocks the rows because the popup never opened.
					 toClick();
					 ToastUtil.showToastShort("连接服务器失败",SendCoalAcitivty.this);
 				 break;
			 }

		}
	};

	/**
	 * These rows stay clickable while noClick is in effect; they open SuggestionAddressList for
	 * the chosen city.
	 */
	LinearLayout detailStartAddL;
	LinearLayout detailEndAddL;

	//弹出图片选择对话框
	public void showDialog() {
		// Builds a new dialog on each call and keeps it in dialog, so the cemara and choose_photos
		// cases in onClick can dismiss it.
		dialog = new Dialog(SendCoalAcitivty.this, R.style.custom_Dialog);

		View v = LayoutInflater.from(this).inflate(R.layout.cemara_photo_choose_view, null);
		Button cemara = (Button) v.findViewById(R.id.cemara);
		cemara.setOnClickListener(this);
		Button choose_photos = (Button) v.findViewById(R.id.choose_photos);
		choose_photos.setOnClickListener(this);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	//推送货源信息
 	private void pushCoalGoodsToCar(String goodsID){
		// Posts a push request for the new listing with fixed type and state values and empty line
		// and content; the response is ignored either way.
		RequestParams params =new RequestParams();
		params.put("sendType","2");
		params.put("receiveType","2");
		params.put("pushState","13");
		params.put("goodsType","1");
		params.put("goodsID",goodsID);
		params.put("carLineID","");
		params.put("content","");
 		AsynHttpTools.httpPostMethodByParams("/jpush/jPushInter.do", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {

			}
		});
	}

	  /**
	   * Start coordinates come from the first location fix or from the start address search,
	   * whichever arrives last; they stay null if neither arrives.
	   */
	  private  String coalStartLongitude ;
	private  String coalStartLatitude ;

	/**
	 * Routes results by request code: the two address searches first, then one branch for photos
	 * and the contact pick, each acting only on RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == strartAddressRequestCode) {//起始地回调
			if (resultCode == RESULT_OK) {
				// Replaces the start address text and coordinates set by the location fix.
				coal_start_address.setText(data.getStringExtra("addressAll"));
				coalStartLongitude = data.getStringExtra("Longitude");
 				coalStartLatitude = data.getStringExtra("Latitude");
			}
		}else if (requestCode == endAddressRequestCode){//终点回调
			if (resultCode == RESULT_OK) {
				coal_end_address.setText(data.getStringExtra("addressAll"));
			}
		}else {//相机、相册和联系人回调
			if (resultCode == RESULT_OK){
				//相机回调
				if (requestCode == 1000){
					// Reads the path PhotoUtils recorded when the capture was launched; processing
					// shows the image in coalPhoto and returns the path to upload.
					String path = PhotoUtils.currentTakePhotoPath;//获取当前路径
					colaPhotoPath = PhotoUtils.processingPhotoResults(path,coalPhoto);
				}else if (requestCode == 10001){//相册回调
					if (data != null) {
						Uri uri =data.getData();
						if (uri != null){
							colaPhotoPath = PhotoUtils.HandleGalleryResults(uri, coalPhoto, this);
						}
					} else {
						Toast.makeText(this, "无法获取图片请重试", Toast.LENGTH_SHORT).show();
					}
				}

			// Takes the contact's display name; if HAS_PHONE_NUMBER is 1, it queries that
			// contact's phone rows, and with several numbers the last one read stays in the field.
			if (contactRequestCode == requestCode && resultCode == RESULT_OK) {

				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri,null,null,null,null);
				while (cursor.moveToNext()) {

					String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));

					String contact = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


					takeCoalName.setText(contact);
					String hasPhone = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					Log.i("1756", "是否有电话号码"+hasPhone);
					if(hasPhone.equals("1")){
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
								null);

						while (phones.moveToNext()) {
							String phoneNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							Log.v("1756", "phoneNumber=" + phoneNumber);
							takeCoalPhone.setText(phoneNumber);
						}
						phones.close();
					}
				}
				cursor.close();
			}
			}



		}
	}


	LocationClient mLocationClient = null;
	/**
	 * Creates the client on the application context and registers this activity as listener.
	 * Address lookup is enabled, so fixes carry city, province, district and address text.
	 */
	public void GetCity(){


		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		mLocationClient.registerLocationListener( this );    //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
 	}

	/**
	 * Cleared after the first fix that has a city, so later fixes leave the start fields
	 * unchanged.
	 */
	boolean  isonce= true;
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
 		// A fix without a city leaves isonce set, so the next fix is tried.
 		if (bdLocation != null && isonce){

 		if (bdLocation != null && bdLocation.getCity() != null){
			startCityName = bdLocation.getCity();
 			// The country name is stripped from the address text before it fills the start address
 			// field.
 			String addrstr = bdLocation.getAddrStr().replace("中国","");
			coal_start_address.setText(addrstr);

		Log.e("1756",bdLocation.getCity());

			RequestParams Params = new RequestParams();
			Params.add("pname",bdLocation.getProvince());
 			Params.add("cname",bdLocation.getCity());
			Params.add("county",bdLocation.getDistrict());
   			// Resolves the province, city and district names to a county on the server. On
   			// success, the result string is parsed as JSON again, and its name and code fill the
   			// start label and startCountyCode.
   			AsynHttpTools.httpPostMethodByParams("/sysarea/getCountyByName.do", Params, new JsonHttpResponseHandler("UTF-8"){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("1756","code"+response.toString());
						if (response.optBoolean("success")){

 						try {
 							  String json = null;
 								json = response.getString("result");
							JSONObject jsonObject =new JSONObject(json);
							String code = jsonObject.optString("countyCode");
							String name = jsonObject.optString("countyName");
							startAddress.setText(name);
							startCountyCode =  code;
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
								Log.e("1756","code"+startAreaCode);

					}
				}
			});
					// Coordinates are stored at once, without waiting for the county lookup
					// response.
					coalStartLongitude = String.valueOf(bdLocation.getLongitude());
					coalStartLatitude = String.valueOf(bdLocation.getLatitude());
					isonce = false;

		}

 		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts location fixes each time the activity becomes visible; only onDestroy stops them.
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
 		mLocationClient.stop();//停止定位
	}


 	/**
 	 * Receives the region picker's code and city name for the side in StartorEnd, clears that
 	 * side's detailed address, since it was searched in the earlier city, and unlocks the rows.
 	 */
 	@Override
	public void  getCitySelected(String Code, String city) {

		if ("1".equals(StartorEnd)){
			startAddress.setText(city);
			startCountyCode = Code;
			startCityName = city;
			coal_start_address.setText("");
		}else if ("2".equals(StartorEnd)){
			endAddress.setText(city);
			endCountyCode = Code;
			endCityName = city;
			coal_end_address.setText("");
		}
		 toClick();
 	}
}
