/*
 * Shows the signed-in user's profile page: name, phone, avatar, points, two verification icons and
 * a badge count on the orders entry. onCreateView binds the views and calls initData, which draws
 * everything from the user record held by the application object. Presenters and PublicUtil report
 * back by posting to the fragment's handler, and its message codes refresh the stored user, the
 * avatar or the badge count. When a screen opened for a result returns, its request code decides
 * which part to refresh. Six of the entries open their screens only when IsUserLogin approves.
 */
package org.simple.cylavex.fragment;

import org.simple.cylavex.util.UrlConstants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.cylavex.activity.MyGoodsActivity;
import org.simple.cylavex.activity.MyOrderCarGoodsActivity;
import org.simple.cylavex.activity.SettingActivity;
import org.simple.cylavex.activity.UserBaseInformationActivity;
import org.simple.cylavex.activity.ZAuthUser;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.certification.UserAuthActivtiy;
import org.simple.cylavex.collectionlist.CollectionActivity;
import org.simple.cylavex.presenter.MyOrderCarGoodsPresenter;
import org.simple.cylavex.presenter.ZUserDataPresenter;
import org.simple.cylavex.util.BigImgCommon;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.zjlo.R;

public class AboutMeFragment extends Fragment implements View.OnClickListener {
	private LinearLayout person_info, myorder;
	private ImageView centretx;
	private TextView centreuser, centrePhone, myJiFen;
	private ImageView real_auth, company_auth;
	private RelativeLayout setBTN, userCert, CollectionLayout, myGoodsL;
	RelativeLayout fanKuiR, orderbyy, integralR, yaoQing;
	private BadgeView viewNumber;
	private TextView certificationtext;
	MyOrderCarGoodsPresenter myOrderCarGoodsPresenter;
	private ChinaAppliction userInfo;
	String headIcon = "";
	ZUserDataPresenter zUserDataPresenter;
	/**
	 * Static so other code can post to whichever instance is showing; it is cleared in
	 * onDestroyView.
	 */
	public static Handler handlerLogin;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		handlerLogin = handler;



		userInfo = (ChinaAppliction)getActivity().getApplication();
		// Passes the handler so PublicUtil can post back to this fragment.
		PublicUtil.discernUser(getActivity(),handler);
		myOrderCarGoodsPresenter=new MyOrderCarGoodsPresenter(handler);
		zUserDataPresenter=new ZUserDataPresenter(handler);
		View v = inflater.inflate(R.layout.y_rightfragment, container, false);
		myorder = (LinearLayout) v.findViewById(R.id.myorder);
		real_auth = (ImageView) v.findViewById(R.id.real_name_auth);
		company_auth = (ImageView) v.findViewById(R.id.company_auth);
		myorder.setOnClickListener(this);
		CollectionLayout = (RelativeLayout) v.findViewById(R.id.CollectionLayout);
		CollectionLayout.setOnClickListener(this);
		// The badge is attached to the orders row below and shows the count delivered by message
		// 148.
		viewNumber = new BadgeView(getActivity());

		centreuser = (TextView) v.findViewById(R.id.centreuser);
		centrePhone = (TextView) v.findViewById(R.id.centrePhone);

		centretx = (ImageView) v.findViewById(R.id.centretx);
		centretx.setOnClickListener(this);

		integralR = (RelativeLayout) v.findViewById(R.id.integralR);
		integralR.setOnClickListener(this);//跳转到我的积分

		fanKuiR = (RelativeLayout) v.findViewById(R.id.fanKuiR);
		fanKuiR.setOnClickListener(this);//跳转到意见反馈



		yaoQing = (RelativeLayout) v.findViewById(R.id.yaoQing);
		yaoQing.setOnClickListener(this);//邀请好友

		person_info = (LinearLayout) v.findViewById(R.id.person_info);

		myGoodsL = (RelativeLayout) v.findViewById(R.id.myGoodsL);
		myGoodsL.setOnClickListener(this);
		userCert = (RelativeLayout) v.findViewById(R.id.userCert);
		userCert.setOnClickListener(this);
		v.findViewById(R.id.layoutrenzheng).setOnClickListener(this);
		setBTN = (RelativeLayout) v.findViewById(R.id.setBTN);
		setBTN.setOnClickListener(this);

		certificationtext = (TextView) v.findViewById(R.id.certificationtext);
		// Shows verified only when both the company flag and the check flag are "1"; initData
		// repeats this test whenever the user record changes.
		if(userInfo.getUserInfo()!=null&&userInfo.getUserInfo().getCompany().equals("1")&&userInfo.getUserInfo().getIsCheck().equals("1")) {
			certificationtext.setText("已认证");
		}else{
			certificationtext.setText("未通过认证");
		}


		orderbyy = (RelativeLayout) v.findViewById(R.id.orderbyy);
		orderbyy.setOnClickListener(this);
		viewNumber.setTargetView(orderbyy);
		myJiFen = (TextView) v.findViewById(R.id.myJiFen);
		person_info.setOnClickListener(this);

		initData();
		//更新底部待审核数量
		if(NetWorkEnabledUtil.isNetworkAvailable(getActivity())){
			// The pending count is requested only while the network is available; otherwise no
			// request is made.
			getPengdingNumToBageView();
		}
		return v;
	}





	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued messages so none of them reach views that are gone.
		handler.removeCallbacksAndMessages(null);
		// Cleared only if it still points at this handler, so a newer instance's handler published
		// in the meantime is left in place.
		if (handlerLogin == handler) {
			handlerLogin = null;
		}
	}

	// 获取待审核订单数来更新小红点
	public void getPengdingNumToBageView() {
		// Without a stored user nothing is requested; the answer comes back as message 148.
		if (userInfo.getUserInfo() != null) {
			myOrderCarGoodsPresenter.getPendingGoodsListNUM(userInfo.getUserInfo().getUserId(), "", "", "1");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	private void initData() {


		// Without a stored user the views keep their layout defaults.
		if(userInfo.getUserInfo()!=null) {
			Log.i("1756","用户信息："+userInfo.getUserInfo().toString());
			// Each flag chooses its own icon: the check flag sets the real-name icon and the
			// company flag sets the company icon.
			if (userInfo.getUserInfo().getIsCheck().equals("1")){
				real_auth.setImageResource(R.mipmap.real_name_on);
			}else{
				real_auth.setImageResource(R.mipmap.real_name_off);
			}
			if (userInfo.getUserInfo().getCompany().equals("1")){
				company_auth.setImageResource(R.mipmap.company_on);
			}else{
				company_auth.setImageResource(R.mipmap.company_off);
			}

			if(userInfo.getUserInfo().getCompany().equals("1")&&userInfo.getUserInfo().getIsCheck().equals("1")) {
				certificationtext.setText("已认证");
			}else{
				certificationtext.setText("未通过认证");
			}

			userInfo.getUserInfo().getStatus();
			String userName = userInfo.getUserInfo().getRealName();
			String userPhone = userInfo.getUserInfo().getUserPhone();
			String myJiFenStr = userInfo.getUserInfo().getIntegral();
			headIcon = userInfo.getUserInfo().getHeadIcon();
			// The stored icon path is appended to UrlConstants.IP to form the avatar URL.
			ImageLoader.getInstance().displayImage(UrlConstants.IP + headIcon, centretx, ImageLoaderOptions.options);
			Log.i("1756","头像" + UrlConstants.IP + headIcon);
			centreuser.setText(userName);
			centrePhone.setText(userPhone);
			// Wraps the points in a Chinese label; e.g. "120" shows as 我的积分：120分.
			myJiFen.setText("我的积分：" + myJiFenStr+"分");
		}
	}


	@Override
	public void onClick(View v) {
		// Used by the cases that set a class on it; the points, invite, feedback and settings
		// cases create their own Intent.
		Intent intent = new Intent();


		switch (v.getId()) {
		case R.id.layoutrenzheng:
			if (IsUserLogin.isUserLogin(getActivity())) {
				intent.setClass(getActivity(), ZAuthUser.class);
				startActivity(intent);
			}
			break;
		case R.id.myorder:
			if (IsUserLogin.isUserLogin(getActivity())) {
				intent.setClass(getActivity(), MyOrderCarGoodsActivity.class);
				// Request code 100 is shared with the orderbyy entry and makes onActivityResult
				// refresh the badge.
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.person_info:
			if (IsUserLogin.isUserLogin(getActivity())) {
				intent.setClass(getActivity(), UserBaseInformationActivity.class);
				// Request code 200 makes onActivityResult fetch the user's image afterwards.
				startActivityForResult(intent, 200);
			}
			break;
		case R.id.centretx:
			new LoadImageUtil();
			// headIcon starts as an empty string and is set only by initData, so if no user was
			// ever loaded, tapping the avatar shows the toast.
			if (headIcon != null&&!headIcon.equals("")) {
				BigImgCommon.BigImg(getActivity(),headIcon);
			}else{
				ToastUtil.showToastShort("没有图片",getActivity());
			}
			break;
		case R.id.orderbyy:
			if (IsUserLogin.isUserLogin(getActivity())) {
				intent.setClass(getActivity(), MyOrderCarGoodsActivity.class);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.CollectionLayout:
			// Opens without the login check, unlike the order and goods entries.
			intent.setClass(getActivity(), CollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.myGoodsL:
			if (IsUserLogin.isUserLogin(getActivity())) {
				intent.setClass(getActivity(), MyGoodsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.userCert:
			if (IsUserLogin.isUserLogin(getActivity())) {
				intent.setClass(getActivity(),  UserAuthActivtiy.class);


				startActivity(intent);
			}
			break;

			case R.id.integralR:
				Intent intentJF = new Intent(getActivity(),MyScore.class);
				startActivity(intentJF);
				break;
			case R.id.yaoQing:
				Intent intentY = new Intent(getActivity(),YYaoqinghaoyou.class);
				startActivity(intentY);
				break;
			case R.id.fanKuiR:
				Intent intentFK = new Intent(getActivity(),FeedBackActivity.class);
				startActivity(intentFK);
				break;
		case R.id.setBTN:
			Intent intents = new Intent(getActivity(),SettingActivity.class);
			// Request code 301 makes onActivityResult rerun initData.
			startActivityForResult(intents,301);
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 301){
			initData();
		}
		if(requestCode == 100){
			if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
				getPengdingNumToBageView();
			}

		}if(requestCode == 200){
			// The image is requested for the stored user id only when the network is available and
			// a user is stored.
			if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
				if (userInfo.getUserInfo() != null) {
					zUserDataPresenter.getUserImage(userInfo.getUserInfo().getUserId());
				}
			}

		}
	}

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that creates the
	 * fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle;
			switch (msg.what) {
			// Repeats the user lookup, passing the handler to PublicUtil again.
			case 10000:
				PublicUtil.discernUser(getActivity(),handler);
				break;
			case 168:
				bundle = msg.getData();
				// An empty photo path returns without change; otherwise the path is stored on the
				// user and the page is redrawn.
				if (bundle.get("tphoto").toString() == null || bundle.get("tphoto").toString() .equals("")) {
					return;
				}
				userInfo.getUserInfo().setHeadIcon(bundle.get("tphoto").toString());
				initData();
				break;

				case 104:
					bundle = msg.getData();
					// The progress dialog is dismissed whatever the result; only "success"
					// replaces the application's user record and redraws the page.
					YProgressDialog.dismiss();
					if (bundle.get("result").equals("success")) {
						UserMsgInfo ueserInfo = (UserMsgInfo) bundle.get("user");
						userInfo.setUserInfo(ueserInfo);
						initData();
					}
					break;

				case 148:
					bundle = msg.getData();
					// The count arrives as a string, e.g. "3" sets the badge to 3; when success is
					// not "true", the badge is left unchanged.
					if ("true".equals(bundle.get("success"))) {
						viewNumber.setBadgeCount(Integer.parseInt(bundle.getString("calcount")));
					}
					break;
			default:
				break;
			}
		}
	};
}
