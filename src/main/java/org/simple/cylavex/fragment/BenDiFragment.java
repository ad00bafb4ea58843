/*
 * Hosts a list view and a map view of local vehicles inside one child container, switched by a
 * radio group, with a side drawer of search filters. Filter values come back from two popups
 * through the shared handler: message 110 carries a picked address and message 1000 a picked car
 * type or length. The fields StartorEnd and LengthorKG tell the handler which filter a reply
 * belongs to. Location callbacks fill the current-city label and, for the first fix with a city,
 * the start address and its city code. Pressing ensure packs every filter value into message 100
 * and sends it to BenDiCarListFragment's static handler with page 1.
 */
package org.simple.cylavex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GPSLocation;
import org.simple.cylavex.view.AddressPopWindow;
import org.simple.cylavex.view.CircleProgressBar;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

public class BenDiFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, BDLocationListener, View.OnClickListener {
	private View v;
	private RelativeLayout startAddressL, endAddressL;
	private AddressPopWindow addressPopWindow;
	private TextView myposition_text;

	RadioButton bendi_left_tab, bendi_right_tab;
	private BenDiCarListFragment benDiCarListFragment;
	private BenDiCarMapFragment benDiCarMapFragment;
	private CircleProgressBar circleProgressBar;
	private DrawerLayout drawer_layout;
	FragmentManager fm;
	private RadioGroup tab_group;
	private TextView startAddress, endAddress, car_type_value, car_length_value;
	private TextView car_creditworth_value,choose;

	private RelativeLayout car_length_valueL, car_weight_valueL, car_typeL, credibilityR;

	private TextView ensure, cancel;

	private ChinaAppliction chinaAPP;

	// 车型数据
	ChinaAppliction china;

	/**
	 * Empty means no car type restriction. It is set from the "dicid" key of a message 1000 reply,
	 * and the "不限" entry at the top of the type list maps to "".
	 */
	private String dicidCar = "";// 车型dicid

	private LocationClient locationClent;
	private LinearLayout screening_choose;

	/**
	 * startCityCode is written by address replies in the handler and also by the asynchronous
	 * name-to-code lookup in onReceiveLocation. Whichever write happens later is the value sent on
	 * ensure.
	 */
	String startAreaCode = "";// 起始地址
	String startCityCode = "";
	String startCountyCode = "";
	String endAreaCode = "";// 终止地址
	String endCityCode = "";
	String endCountyCode = "";
	/**
	 * Both are read from the displayed text only when ensure is pressed.
	 */
	String car_type = "";
	String car_length = "";

	// -1初值，0车型选择，1车长选择，2其他
	private String LengthorKG = "-1";
	// 1起始地选择，2终止地选择
	private String StartorEnd = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The inflated root is kept in v so that onActivityCreated can pass it to initView after
		// the activity exists.
		v = inflater.inflate(R.layout.y_bendihuoyuan_activity, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 车型数据
		china = (ChinaAppliction) getActivity().getApplication();
		// initView runs here, not in onCreateView, because it uses getActivity for the popup and
		// the application cast above.
		initView(v);
	}

	/**
	 * Finds every filter row and text field, registers this fragment as their click listener,
	 * creates both popups with the shared handler and shows the list tab first.
	 */
	private void initView(View v) {
		// 目的地
		endAddressL = (RelativeLayout) v.findViewById(R.id.endAddressL);
		endAddressL.setOnClickListener(this);
		// 起始地
		startAddressL = (RelativeLayout) v.findViewById(R.id.startAddressL);
		startAddressL.setOnClickListener(this);
		// 点击地址popupWinodw
		addressPopWindow = new AddressPopWindow(MainActivity.context, handler);
		// 点击车型，车长等popupWindow
		spinnerPop = new SpinnerPop(getActivity(), handler);
		// 定位到哪里
		myposition_text = (TextView) v.findViewById(R.id.myposition_text);
		// 切换tab,左：列表切换
		bendi_left_tab = (RadioButton) v.findViewById(R.id.bendi_left_tab);
		// 切换tab,右：地图
		bendi_right_tab = (RadioButton) v.findViewById(R.id.bendi_right_tab);

		// 圆形进度条
		circleProgressBar = (CircleProgressBar) v.findViewById(R.id.circleProgressBar);
		circleProgressBar.setColorSchemeResources(org.cylavex.simplelib.R.color.holo_red_light,
				org.cylavex.simplelib.R.color.holo_green_light, org.cylavex.simplelib.R.color.holo_orange_light);

		tab_group = (RadioGroup) v.findViewById(R.id.bendi_tab_group);

		// The child manager nests the list and map fragments in this fragment's R.id.content
		// container, not in the activity.
		fm = getChildFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();
		// 首先显示列表
		if (benDiCarListFragment == null) {
			// The list fragment is created and added only the first time. If the field already
			// holds one, it is only shown, so a repeated initView does not stack a second copy.
			benDiCarListFragment = new BenDiCarListFragment();
			ft.add(R.id.content, benDiCarListFragment);
		} else {
			ft.show(benDiCarListFragment);
		}
		ft.commit();
		tab_group.setOnCheckedChangeListener(this);
		drawer_layout = (DrawerLayout) v.findViewById(R.id.drawer_layout);
		screening_choose = (LinearLayout) v.findViewById(R.id.screening_choose);
		
		choose = (TextView) v.findViewById(R.id.bendiselect);
		choose.setOnClickListener(this);
		cancel = (TextView) v.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		// 确认查询
		ensure = (TextView) v.findViewById(R.id.ensure);
		ensure.setOnClickListener(this);

		// 起始地
		startAddress = (TextView) v.findViewById(R.id.startAddress);
		// 目的地
		endAddress = (TextView) v.findViewById(R.id.endAddress);
		// 车型
		car_type_value = (TextView) v.findViewById(R.id.car_type_value);
		// 车长
		car_length_value = (TextView) v.findViewById(R.id.car_length_value);
		// 信誉度
		car_creditworth_value = (TextView) v.findViewById(R.id.car_creditworth_value);

		car_typeL = (RelativeLayout) v.findViewById(R.id.car_typeL);
		car_typeL.setOnClickListener(this);
		car_length_valueL = (RelativeLayout) v.findViewById(R.id.car_length_valueL);
		car_length_valueL.setOnClickListener(this);
	}

	/**
	 * Hides whichever of the two children exist. onCheckedChanged then shows or adds only the
	 * checked one, so exactly one is visible after its commit.
	 */
	private void hideFragment(FragmentTransaction tr) {
		if (benDiCarListFragment != null) {
			tr.hide(benDiCarListFragment);
		}
		if (benDiCarMapFragment != null) {
			tr.hide(benDiCarMapFragment);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A single transaction hides both children, then adds or shows the chosen one, and is
		// committed at the end of the method.
		FragmentTransaction ft = fm.beginTransaction();
		hideFragment(ft);
		switch (checkedId) {
		case R.id.bendi_left_tab:
			// On the list tab the filter button is visible and the drawer can be swiped open.
			choose.setVisibility(View.VISIBLE);
			if (benDiCarListFragment == null) {
				benDiCarListFragment = new BenDiCarListFragment();
				ft.add(R.id.content, benDiCarListFragment);
			} else {
				ft.show(benDiCarListFragment);
			}
			drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			// The checked tab gets the top colour as background with white text, and the other tab
			// gets the reverse.
			bendi_left_tab.setBackgroundColor(getResources().getColor(org.cylavex.simplelib.R.color.top));
			bendi_left_tab.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.white));
			bendi_right_tab.setBackgroundColor(getResources().getColor(org.cylavex.simplelib.R.color.white));
			bendi_right_tab.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.top));
			break;
		case R.id.bendi_right_tab:
			// On the map tab the filter button is hidden and the drawer is locked closed and shut.
			// Filters can therefore only be changed while the list is showing.
			choose.setVisibility(View.GONE);
			if (benDiCarMapFragment == null) {
				benDiCarMapFragment = new BenDiCarMapFragment();
				ft.add(R.id.content, benDiCarMapFragment);
			} else {
				ft.show(benDiCarMapFragment);
			}
			drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			drawer_layout.closeDrawer(screening_choose);
			bendi_left_tab.setBackgroundColor(getResources().getColor(org.cylavex.simplelib.R.color.white));
			bendi_left_tab.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.top));
			bendi_right_tab.setBackgroundColor(getResources().getColor(org.cylavex.simplelib.R.color.top));
			bendi_right_tab.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.white));
			break;

		default:
			break;
		}
		ft.commit();
	}

	@Override
	public void onAttach(Activity activity) {
		// Location updates start here with this fragment as the listener and are stopped in
		// onDetach through the same listener.
		super.onAttach(activity);
		// 访问GPS
		// 定位服务
		locationClent = GPSLocation.startGPSPostion(getActivity(), this);
		// 车型数据
		chinaAPP = (ChinaAppliction) activity.getApplication();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		GPSLocation.stopGPSPostion(this);

	}

	@Override
	public void onResume() {
		// Both popups are rebuilt on every resume with MainActivity.context, replacing the ones
		// made in initView. They still reply to the same handler.
		super.onResume();
		// 点击地址popupWinodw
		addressPopWindow = new AddressPopWindow(MainActivity.context, handler);
		// 点击车型，车长等popupWindow
		spinnerPop = new SpinnerPop(MainActivity.context, handler);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location is dropped before anything else, including the app-wide location store
		// below.
		if (location == null) {
			return;
		}

		// Only location types up to the network-location code are accepted, minus the criteria and
		// network exception codes. Latitude and longitude must also both be positive.
		if (location != null && location.getLocType() <= BDLocation.TypeNetWorkLocation
				&& location.getLocType() != BDLocation.TypeCriteriaException
				&& location.getLocType() != BDLocation.TypeNetWorkException) {
			if (location.getLatitude() > 0 && location.getLongitude() > 0) {
				if (location == null) {
					return;
				}
				// isonce limits the start address fill and the code lookup to the first accepted
				// fix that has a city. Later fixes only update the label and the app-wide
				// location.
				if (isonce) {
					if (location != null && location.getCity() != null) {
						startAddress.setText(location.getProvince() + location.getCity());
						Log.e("1756", location.getCity());
						// The province and city names are posted to getAcodeByName.do. When the
						// reply's "success" flag is true, its "acode" becomes startCityCode;
						// otherwise the code is left unchanged.
						RequestParams Params = new RequestParams();
						Params.add("pname", location.getProvince());
						Params.add("cname", location.getCity());
						AsynHttpTools.httpPostMethodByParams("/sysinter/getAcodeByName.do", Params,
								new JsonHttpResponseHandler("UTF-8") {
									@Override
									public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
										super.onSuccess(statusCode, headers, response);
										Log.e("1756", "code" + response.toString());

										if (response.optBoolean("success")) {
											String code = response.optString("acode");
											startCityCode = code;
										}
									}
								});

						// The flag is cleared as soon as the request is sent, not when it answers,
						// so a failed lookup is not retried on later fixes.
						isonce = false;
					}
				}
			}
		}
		// This store runs for every non-null location, including those that failed the type and
		// coordinate checks above.
		chinaAPP.location = location;

		// 定位到哪里
		circleProgressBar.setVisibility(View.GONE);
		// The spinner is replaced by the city name on every non-null location.
		myposition_text.setText(location.getCity());
		myposition_text.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each picker branch first calls noClick, so all four filter rows ignore taps until the
		// handler calls toClick on a popup reply.
		case R.id.startAddressL:
			// 点击了起始地址
			noClick();

			startAddressL.setClickable(false);
			startAddressL.setFocusable(false);
			// StartorEnd is recorded so that the later message 110 fills the start fields and not
			// the end ones.
			StartorEnd = "1";
			addressPopWindow.popupwindows(startAddressL);
			break;
		case R.id.endAddressL:
			// 点击了终止地址
			noClick();
			endAddressL.setClickable(false);
			endAddressL.setFocusable(false);
			StartorEnd = "2";
			addressPopWindow.popupwindows(endAddressL);
			break;
		case R.id.bendiselect:
			openRightLayout();
			break;
		case R.id.car_typeL:
			// 点击了车型
			noClick();
			// The type list starts with "不限" paired with an empty dicid, then each bean's type and
			// dicid in the same order, so a popup position indexes both lists alike.
			List<AllCarTypeBean> allCarTypeBean = china.getAllCarTypeBean();

			List<String> listCarType = new ArrayList<String>();
			List<String> listDICID = new ArrayList<String>();
			listCarType.add("不限");
			listDICID.add("");
			for (int i = 0; i < allCarTypeBean.size(); i++) {
				listCarType.add(allCarTypeBean.get(i).getCarType());
				listDICID.add(allCarTypeBean.get(i).getDicid());
			}
			spinnerPop.popupwindows("请选择车型", listCarType, listDICID);
			// LengthorKG is read only when the reply message is handled, which comes after this
			// line.
			LengthorKG = "0";
			break;
		case R.id.car_length_valueL:
			// 点击车长
			noClick();
			List<String> listLength = new ArrayList<String>();
			// Lengths come from the CarLength string array. No id list is passed because only the
			// chosen text is used for length.
			String[] lengthArray = getResources().getStringArray(R.array.CarLength);
			for (int i = 0; i < lengthArray.length; i++) {
				listLength.add(lengthArray[i]);
			}
			spinnerPop.popupwindows("请选择车长（米）", listLength, null);
			LengthorKG = "1";
			break;
		case R.id.cancel:
			// 清空筛选条件
			startAreaCode = "";
			startCityCode = "";
			startCountyCode = "";
			endAreaCode = "";
			endCityCode = "";
			endCountyCode = "";
			dicidCar = "";
			car_length = "";
			
			startAddress.setText("");
			endAddress.setText("");
			car_type_value.setText("");
			car_length_value.setText("");

			break;
		case R.id.ensure:
			// The values are taken from the displayed text. For example, after picking "不限" the
			// query sends car_type "不限" with dicidCar "".
			car_type = car_type_value.getText().toString().trim();
			car_length = car_length_value.getText().toString().trim();
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("startAreaCode", startAreaCode);
			bundle.putString("startCityCode", startCityCode);
			bundle.putString("startCountyCode", startCountyCode);

			bundle.putString("endAreaCode", endAreaCode);
			bundle.putString("endCityCode", endCityCode);
			bundle.putString("endCountyCode", endCountyCode);

			bundle.putString("car_type", car_type);
			bundle.putString("car_length", car_length);
			bundle.putString("dicidCar", dicidCar);

			// pageno 1 asks the list to start from its first page. what 100 is the code sent to
			// BenDiCarListFragment's handler.
			bundle.putInt("pageno", 1);
			msg.setData(bundle);
			msg.what = 100;
			BenDiCarListFragment.getHandler.sendMessage(msg);
			// The drawer is closed only if it is open, so a query started from a closed drawer
			// leaves it alone.
			if (drawer_layout.isDrawerOpen(screening_choose)) {
				drawer_layout.closeDrawer(screening_choose);
			}
			break;
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The reply is expected to carry the keys address, areaCode, cityCode and countyCode.
			// If StartorEnd is still "0", no field changes but the rows become clickable again.
			case 110:
				Bundle bundle = msg.getData();
				Log.e("选择地址", bundle + "");
				if (StartorEnd.equals("1")) {
					startAddress.setText(bundle.get("address").toString());
					startAreaCode = bundle.get("areaCode").toString();
					startCityCode = bundle.get("cityCode").toString();
					startCountyCode = bundle.get("countyCode").toString();
				} else if (StartorEnd.equals("2")) {
					endAddress.setText(bundle.get("address").toString());
					endAreaCode = bundle.get("areaCode").toString();
					endCityCode = bundle.get("cityCode").toString();
					endCountyCode = bundle.get("countyCode").toString();
				}
				toClick();
				break;
			case 1000:
				// 车型车长弹窗
				Bundle bundle1 = msg.getData();
				// "0" means the type popup was opened, so both the dicid and its text are stored.
				// "1" stores only the length text.
				if (LengthorKG.equals("0")) {
					dicidCar = bundle1.get("dicid").toString();
					car_type_value.setText(bundle1.get("str").toString());
				} else if (LengthorKG.equals("1")) {
					car_length_value.setText(bundle1.get("str").toString());
				} else if (LengthorKG.equals("2"))
					;
				toClick();
				break;
			// Restores the row listeners without changing any filter value.
			case 2345:
				toClick();
				break;
			}
		};

	};

	private SpinnerPop spinnerPop;

	/**
	 * Expects car_creditworth_value to hold a number, because parseFloat throws on empty or
	 * non-numeric text. For example, "3.5" shows three and a half stars. Each rating change is
	 * written back into that text.
	 */
	public void CredibilityDialog() {
		Dialog dialog = new Dialog(getActivity());
		dialog.setTitle("信誉度");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.y_ratingbar, null);
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_Indicator);
		ratingBar.setRating(Float.parseFloat(car_creditworth_value.getText().toString()));
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				System.out.println("ratingBar");
				ratingBar.setRating(rating);
				car_creditworth_value.setText(String.valueOf(rating));
			}
		});

		dialog.setContentView(view);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Toggles the filter drawer: it closes if open and opens otherwise.
	 */
	public void openRightLayout() {
		if (drawer_layout.isDrawerOpen(screening_choose)) {
			drawer_layout.closeDrawer(screening_choose);
		} else {
			drawer_layout.openDrawer(screening_choose);
		}
	}

	/**
	 * Restores this fragment as the click listener of the four filter rows removed by noClick.
	 */
	public void toClick() {
		startAddressL.setOnClickListener(this);
		endAddressL.setOnClickListener(this);
		car_typeL.setOnClickListener(this);
		car_length_valueL.setOnClickListener(this);
	}

	/**
	 * Detaching the listeners keeps a second picker popup from opening while one is waiting for
	 * its reply.
	 */
	public void noClick() {
		startAddressL.setOnClickListener(null);
		endAddressL.setOnClickListener(null);
		car_typeL.setOnClickListener(null);
		car_length_valueL.setOnClickListener(null);
	}

	/**
	 * Starts true so that the first qualifying location can fill the start address.
	 */
	boolean isonce = true;
}
