/*
 * Hosts a list tab and a map tab as child fragments, plus a right-side drawer of filter rows for
 * start address, end address, vehicle type, length, load weight and credibility. Tapping a
 * selection row disables the other rows and opens an AddressPopWindow or SpinnerPop. Both pops are
 * given the shared handler and post their choice back to it. The handler reads StartorEnd or
 * LengthorKG, set when the pop was opened, to decide which field to fill, then re-enables the
 * rows. Confirming packs the collected codes and texts into a message for ZeroCarListFragment's
 * static handler.
 */
package org.simple.cylavex.fragment;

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
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.view.AddressPopWindow;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

public class LingDanFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private Fragment zerocarList;
	private Fragment zerocarMap;
	private RadioGroup lingdan_tab;
	private FragmentManager fm; 
	private SpinnerPop spinnerPop;
	private ChinaAppliction china;
	//筛选组件DrawerLayout
	private DrawerLayout drawer_layout;
	private LinearLayout screening_choose;
	private TextView choose;		//右侧筛选按钮
	//筛选组件里 编号字段
	String startAreaCode="";
	String startCityCode="";
	String startCountyCode="";
	String endAreaCode="";
	String endCityCode="";
	String endCountyCode="";
	String car_type="";
	String car_weight="";
	String car_length="";
	//筛选组件里 名称字段
	private TextView cancel,ensure;//清空 确认
	private TextView startAddress;
	private TextView endAddress;
	private TextView car_type_value;
	private TextView car_length_value;
	private TextView car_weight_value;
	private TextView car_creditworth_value;//信用度
	//筛选组件里 Layout字段
	private RelativeLayout startAddressL;
	private RelativeLayout endAddressL;
	private RelativeLayout car_typeL;
	private RelativeLayout car_length_valueL;
	private RelativeLayout car_weight_valueL;
	private RelativeLayout credibilityR;//信用度
	private AddressPopWindow addressPopWindow;
	/**
	 * Records which address row opened the address pop: "1" for start, "2" for end; while it is
	 * still "0" the handler ignores address results.
	 */
	private String StartorEnd="0";
	/**
	 * Records which spinner is open: "0" car type, "1" length, "2" weight; "-1" matches no branch
	 * in the handler.
	 */
	private String LengthorKG="-1";
	/**
	 * Holds the dicid of the chosen car type, taken from the spinner result at the same index as
	 * the displayed type name.
	 */
	private String dicidCar="";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lingdanfragment_view,container,false);
		china = (ChinaAppliction) getActivity().getApplication();
		
		drawer_layout=(DrawerLayout) view.findViewById(R.id.drawer_layout);
		screening_choose=(LinearLayout) view.findViewById(R.id.screening_choose);
		choose=(TextView) view.findViewById(R.id.choose);
		choose.setOnClickListener(this);
		// Both pops receive this fragment's handler, so their selections come back as messages
		// 110, 1000 or 2345 below.
		addressPopWindow=new AddressPopWindow(getActivity(), handler);
		spinnerPop=new SpinnerPop(getActivity(), handler);
		cancel=(TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		ensure=(TextView) view.findViewById(R.id.ensure);
		ensure.setOnClickListener(this);
		startAddress=(TextView)view.findViewById(R.id.startAddress);
		endAddress=(TextView)view.findViewById(R.id.endAddress);
		car_type_value=(TextView)view.findViewById(R.id.car_type_value);
		car_length_value=(TextView)view.findViewById(R.id.car_length_value);
		car_weight_value=(TextView)view.findViewById(R.id.car_weight_value);
		car_creditworth_value=(TextView)view.findViewById(R.id.car_creditworth_value);
		
		startAddressL=(RelativeLayout)view.findViewById(R.id.startAddressL);
		startAddressL.setOnClickListener(this);
		endAddressL=(RelativeLayout)view.findViewById(R.id.endAddressL);
		endAddressL.setOnClickListener(this);
		car_typeL=(RelativeLayout)view.findViewById(R.id.car_typeL);
		car_typeL.setOnClickListener(this);
		credibilityR=(RelativeLayout)view.findViewById(R.id.credibilityR);
		credibilityR.setOnClickListener(this);
		car_length_valueL=(RelativeLayout)view.findViewById(R.id.car_length_valueL);
		car_length_valueL.setOnClickListener(this);
		car_weight_valueL=(RelativeLayout)view.findViewById(R.id.car_weight_valueL);
		car_weight_valueL.setOnClickListener(this);

		// The child fragment manager keeps the tab fragments inside this fragment's
		// lingdan_content container.
		fm = getChildFragmentManager();
		lingdan_tab=(RadioGroup) view.findViewById(R.id.lingdan_tab);
		lingdan_tab.setOnCheckedChangeListener(this);
		FragmentTransaction tr = fm.beginTransaction();
		// The list tab is shown first; the map fragment is only created the first time its tab is
		// checked.
		if(zerocarList == null) {

			zerocarList = new ZeroCarListFragment();
			tr.add(R.id.lingdan_content, zerocarList);
		}else {
			tr.show(zerocarList);
		}
		tr.commit();
		return view;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction tr = fm.beginTransaction();
		// Both tabs are hidden before the chosen one is added or shown, so only one is visible.
		// Each fragment is added once and afterwards only toggled with show and hide, so it is not
		// recreated.
		hide(tr);
		switch (checkedId) {
		case R.id.lingdan_list:
			if(zerocarList == null) {
				zerocarList = new ZeroCarListFragment();
				tr.add(R.id.lingdan_content, zerocarList);
			}else {
				tr.show(zerocarList);
			}

			break;
		case R.id.lingdan_map:
			if(zerocarMap == null){
				zerocarMap = new ZeroCarMapFragment();
				tr.add(R.id.lingdan_content, zerocarMap);
			}else {
				tr.show(zerocarMap);
			}

			break;
		default:
			break;
		}
		tr.commit();
	}

	private void hide(FragmentTransaction tr) {
		if(zerocarList != null){

			tr.hide(zerocarList);}

		if(zerocarMap != null){

			tr.hide(zerocarMap);}


	}
	public void openRightLayout(){//筛选
		if (drawer_layout.isDrawerOpen(screening_choose)) {
			drawer_layout.closeDrawer(screening_choose);
		}else{
			drawer_layout.openDrawer(screening_choose);
		}
	}
	//筛选组件 恢复各选择项的点击
	public void toClick(){
		// Restores the listeners removed by noClick; the handler calls it after messages 110, 1000
		// and 2345. credibilityR is not part of this pair.
		startAddressL.setOnClickListener(this);
		endAddressL.setOnClickListener(this);
		car_typeL.setOnClickListener(this);
		car_length_valueL.setOnClickListener(this);
		car_weight_valueL.setOnClickListener(this);
	}
	//筛选组件 暂停各选择项的点击
	public void noClick(){
		// Clearing the listeners while a pop is open stops another tap from opening a second pop
		// or overwriting StartorEnd or LengthorKG before the first result arrives.
		startAddressL.setOnClickListener(null);
		endAddressL.setOnClickListener(null);
		car_typeL.setOnClickListener(null);
		car_length_valueL.setOnClickListener(null);
		car_weight_valueL.setOnClickListener(null);
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.choose:
				openRightLayout();
				break;
			case R.id.cancel://清空筛选条件
				// car_type is not reset here because ensure re-reads it from car_type_value, which
				// is emptied below.
				startAreaCode="";
				startCityCode="";
				startCountyCode="";
				endAreaCode="";
				endCityCode="";
				endCountyCode="";
				dicidCar="";
				car_weight="";
				car_length="";
				startAddress.setText("");
				endAddress.setText("");
				car_type_value.setText("");
				car_length_value.setText("");
				car_weight_value.setText("");
				break;
			case R.id.ensure:
				// Type, weight and length are read from the displayed text, so picking "不限" sends
				// that text. Region codes and dicidCar come from the fields the handler set.
				car_type=car_type_value.getText().toString().trim();
				car_weight=car_weight_value.getText().toString().trim();
				car_length=car_length_value.getText().toString().trim();
				Message msg=new Message();
				Bundle bundle = new Bundle();
				bundle.putString("startAreaCode", startAreaCode);
				bundle.putString("startCityCode", startCityCode);
				bundle.putString("startCountyCode", startCountyCode);
				bundle.putString("endAreaCode", endAreaCode);
				bundle.putString("endCityCode", endCityCode);
				bundle.putString("endCountyCode", endCountyCode);
				bundle.putString("car_type", car_type);
				bundle.putString("car_weight", car_weight);
				bundle.putString("car_length", car_length);
				bundle.putString("dicidCar", dicidCar);
				msg.setData(bundle);
				msg.what = 100;
				// Sent as what 100 through ZeroCarListFragment's static Zhander rather than
				// through the child fragment instance held here.
				ZeroCarListFragment.Zhander.sendMessage(msg);
				if (drawer_layout.isDrawerOpen(screening_choose)) {
					drawer_layout.closeDrawer(screening_choose);
				}
				break;
			case R.id.startAddressL:
				noClick();
				StartorEnd="1";
				addressPopWindow.popupwindows(startAddressL);
				break;
			case R.id.endAddressL:
				noClick();
				StartorEnd="2";
				addressPopWindow.popupwindows(endAddressL);
				break;
			case R.id.car_typeL:
				noClick();
				// Index 0 is "不限" paired with an empty dicid, which keeps listCarType and
				// listDICID aligned. For example, with two beans, position 2 maps to the second
				// bean's type and dicid.
				List<AllCarTypeBean> allCarTypeBean= china.getAllCarTypeBean();
				List<String> listCarType=new ArrayList<>();
				List<String> listDICID=new ArrayList<>();
				listCarType.add("不限");
				listDICID.add("");
				for (int i=0;i<allCarTypeBean.size();i++){
					listCarType.add(allCarTypeBean.get(i).getCarType());
					listDICID.add(allCarTypeBean.get(i).getDicid());
				}
				spinnerPop.popupwindows("请选择车型",listCarType,listDICID);
				// Set after the pop is opened; the result is handled later through the handler,
				// which then sees "0".
				LengthorKG="0";
				break;
			case R.id.car_length_valueL://车长
				noClick();
				List<String> listLength=new ArrayList<>();
				String[] str = getResources().getStringArray(R.array.CarLength);
				for (int i=0;i<str.length;i++){
					listLength.add(str[i]);
				}
				spinnerPop.popupwindows("请选择车长（米）",listLength,null);
				LengthorKG="1";
				break;
			case R.id.car_weight_valueL://载重量
				noClick();
				// Options are "不限" followed by whole tonnes 1 to 71, 72 entries in all.
				List<String> listKG=new ArrayList<>();
				listKG.add("不限");
				for (int i=1;i<72;i++){
					listKG.add(""+i);
				}
				spinnerPop.popupwindows("请选择载重（吨）",listKG,null);
				LengthorKG="2";
				break;
			case R.id.credibilityR://信用度dialog界面
				CredibilityDialog();
				break;
		}
	}
	/** 信用度dialog界面 */
	public void CredibilityDialog(){
		final Dialog dialog = new Dialog(getActivity());
		dialog.setTitle("信誉度");
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view3 = inflater.inflate(R.layout.y_ratingbar, null);
			RatingBar ratingBar = (RatingBar) view3.findViewById(R.id.ratingbar_Indicator);
			// The dialog starts from the rating currently shown in car_creditworth_value, parsed
			// as a float. Each change writes the new rating back as text, so 3.5 becomes "3.5".
			ratingBar.setRating(Float.parseFloat(car_creditworth_value.getText().toString()));
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
										boolean fromUser) {
				System.out.println("ratingBar");
				ratingBar.setRating(rating);
				car_creditworth_value.setText(String.valueOf(rating));
			}
		});
		dialog.setContentView(view3);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(params);
	}

	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 110:// 选择地址后进入的
					Bundle bundle = msg.getData();
					Log.e("选择地址", ""+bundle);
					// The address result carries address, areaCode, cityCode and countyCode;
					// StartorEnd decides whether they go to the start fields or the end fields.
					if (StartorEnd.equals("1")) {
						startAddress.setText(bundle.get("address").toString());
						startAreaCode=bundle.get("areaCode").toString();
						startCityCode=bundle.get("cityCode").toString();
						startCountyCode=bundle.get("countyCode").toString();
					}else if(StartorEnd.equals("2")){
						endAddress.setText(bundle.get("address").toString());
						endAreaCode=bundle.get("areaCode").toString();
						endCityCode=bundle.get("cityCode").toString();
						endCountyCode=bundle.get("countyCode").toString();
					}
					toClick();
					break;
				case 1000://选择车型/车长/载重量
					Bundle bundle1 = msg.getData();
					// The spinner result carries str and, for car type, dicid; LengthorKG picks
					// which text view receives str.
					if (LengthorKG.equals("0")){
						dicidCar=bundle1.get("dicid").toString();
						car_type_value.setText(bundle1.get("str").toString());
					}else if (LengthorKG.equals("1")) {
						car_length_value.setText(bundle1.get("str").toString());
					}else if (LengthorKG.equals("2")){
						car_weight_value.setText(bundle1.get("str").toString());
					}
					toClick();
					break;
				// Only re-enables the selection rows, without changing any value.
				case 2345:
					toClick();
					break;
			}
		}
	};
}
