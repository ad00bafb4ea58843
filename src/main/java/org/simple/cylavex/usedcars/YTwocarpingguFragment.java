/*
 * A form screen for submitting a used car for evaluation. It restores the user's last submission,
 * lets the user pick options from dialogs, checks the input and sends it through UserCarpresenter.
 * One Handler receives every asynchronous result, keyed by message code: the presenter's replies,
 * dialog picks, login, and the request to clear the form. newInstance must run before the view is
 * created, because onCreateView and every listener read the activity it stores in a static field.
 * After a successful send the records screen opens for result, and if it returns 2222 the form is
 * cleared through handlerP.
 */
package org.simple.cylavex.usedcars;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.EvaluatedRecordsActivity;
import org.simple.cylavex.adapter.AssessmentAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserCarShouMaiPingGuBean;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.IsUserLoginActivity;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.UploadPhotoUtil;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

public class YTwocarpingguFragment extends Fragment implements View.OnClickListener, PublicUtil.GetCitySelected {
	/**
	 * Static and set only by newInstance, so every instance of this fragment shares the last
	 * activity passed in; it is the Context for each dialog, toast and intent here.
	 */
	public static YTwoCarActivity yTwoCarActivity;
	public static ChinaAppliction china;
	private LinearLayout chosePhotoL;
	private EditText carSeable;// 二手车品牌
	private EditText carLine;// 车型
	private TextView carGas;// 燃料
	private EditText carMil;// 里程
	private TextView buyYear;// 排放标准
	private TextView cityNum;// 送交城市
	private EditText numYear;// 送交时间
	private EditText budgetPrice;// 期望价格
	private String startCityCode;
	String carGasStr;
	private EditText userPhone;// 联系电话
	private EditText remark;// 备注
	private EditText linkuser;// 联系人
	private TextView Accident;// 事故状况
	private EditText engine;// 发动机
	private Button sendBTN, chaKanBTN;// 发布、查看
	private Button Result;
	private String gearboxCode;
	private EditText carGearCase;// 变速箱
	/**
	 * Static, filled from the application's user info either at view creation, on message 100 or
	 * after a 2016 result; sendData and getData pass it to the presenter.
	 */
	public static String userid;
	/**
	 * Static copy of handler set in onCreateView, so onActivityResult can post message 2222 to the
	 * current instance's handler.
	 */
	public static Handler handlerP;
	RelativeLayout AccidentR, buyYear_rl;

	private PublicUtil publicUtil;

	RelativeLayout cityNumR, carGasR;
	RelativeLayout carGearCaseR, numYearR;

	private String startAreaCode;
	private String endAreaCode;
	private String endCityCode;
	View view;
	private ProgressDialog Pdialog;
	/**
	 * Set only from a successful 253 reply; sendData compares the new input with it, and chaKanBTN
	 * hands it to YPingguResult.
	 */
	private UserCarShouMaiPingGuBean userCarShouMaiPingGuBean;// 上一次提交的订单信息
	private PublicUtil cityPopWindow;
	UserCarpresenter userCarpresenter;
	/**
	 * Characters the mileage field accepts: digits and a dot, so "12.5" can be typed but letters
	 * cannot.
	 */
	String digit = "0123456789.";
	/**
	 * Receives every asynchronous result by message code; it is passed to SpinnerPop, the city
	 * PublicUtil and the presenter, so those helpers report back here on the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 登陆成功
			case 100:
				// Fetches the last submission only when a logged-in user exists; with no user the
				// form stays empty.
				if (china.getUserInfo() != null) {
					userid = china.getUserInfo().getUserId();
					getData();
				}
				break;

			case 1000:
				// A gearbox pick arrives with the shown text under "str" and its code under
				// "dicid"; the code is kept in gearboxCode.
				Bundle dialogtype = msg.getData();
				carGearCase.setText(dialogtype.get("str").toString());
				gearboxCode = dialogtype.get("dicid").toString();
				break;

			// 查询上次提交的数据，初始化数据
			case 253:
				Bundle bundle = msg.getData();
				String success = bundle.getString("success");
				// Compares "success" against the literal strings, so a missing key falls to the
				// final else branch and shows the toast.
				if ("true".equals(success)) {
					userCarShouMaiPingGuBean = (UserCarShouMaiPingGuBean) bundle.getSerializable("userCarShouMaiPingGuBean");

					// 从集合中获取到数据去给控件显示
					if (userCarShouMaiPingGuBean != null) {
						initData();
					}

				} else if ("false".equals(success)) {
					String error = bundle.getString("error");

				} else {
					ToastUtil.showToastShort("\u670d\u52a1\u5668\u672a\u4f5c\u51fa\u4efb\u4f55\u56de\u5e94", yTwoCarActivity);
				}

				// The progress dialog is dismissed on every 253 outcome, whatever "success" holds.
				if (Pdialog != null) {
					Pdialog.dismiss();
				}

				break;

			// 请求服务器失败
			case 252:
				ToastUtil.showToastShort("\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25\uff01", yTwoCarActivity);
				// Re-enables the send button that sendData disabled, so after a failed request the
				// user can try again.
				sendBTN.setClickable(true);
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				break;

			// 发布卖车信息
			case 251:
				// Send is re-enabled and the progress dialog closed before the reply is checked,
				// so this happens on success, on error and on no reply.
				sendBTN.setClickable(true);
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				Bundle bundle1 = msg.getData();
				if ("true".equals(bundle1.get("success"))) {
					ToastUtil.showToastShort("\u53d1\u5e03\u6210\u529f", yTwoCarActivity);
					// 提交成功后，跳到评估记录界面
					Intent intent = new Intent();
					intent.setClass(yTwoCarActivity, EvaluatedRecordsActivity.class);
					// Request code 2222 matters: if the records screen returns result code 2222,
					// onActivityResult posts message 2222 and the form is cleared.
					startActivityForResult(intent, 2222);

				} else if ("false".equals(bundle1.get("success"))) {
					ToastUtil.showToastShort(bundle1.get("error").toString(), yTwoCarActivity);

				} else {
					ToastUtil.showToastShort("\u670d\u52a1\u5668\u672a\u4f5c\u51fa\u4efb\u4f55\u56de\u5e94\uff01", yTwoCarActivity);
				}

				break;
			case 2222:

				ResumeData();

				break;

			case 110: {
				// A city pick with address text and area and city codes; only startCityCode is
				// later sent by sendData.
				Bundle bundle11 = msg.getData();
				cityNum.setText(bundle11.get("address").toString());
				startAreaCode = bundle11.get("areaCode").toString();
				startCityCode = bundle11.get("cityCode").toString();

			}
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Static path of the cropped photo from onActivityResult; sendData sends it and ResumeData
	 * resets it to null.
	 */
	static String photoIMGStr;
	static ImageView photoIMG;
	private SpinnerPop spinnerPop;
	Dialog dialog;
	TextView screenText;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Every field lookup in initView runs on this view, so it must be inflated first.
		view = inflater.inflate(org.simple.cylavex.zjlo.R.layout.y_twocarpinggu, null);
		spinnerPop = new SpinnerPop(yTwoCarActivity, handler);
		cityPopWindow = new PublicUtil(handler, yTwoCarActivity, yTwoCarActivity);
		publicUtil = new PublicUtil(yTwoCarActivity);
		china = (ChinaAppliction) yTwoCarActivity.getApplication();
		// Publishes this instance's handler so onActivityResult can post to it through the static
		// field.
		handlerP = handler;
		userCarpresenter = new UserCarpresenter(handler);

		// Listeners and field references must exist before getData, because the 253 reply calls
		// initData, which writes to them.
		initView();

		if (china.getUserInfo() != null) {
			userid = china.getUserInfo().getUserId();
			getData();
		}
		return view;
	}

	private void getData() {
		// The reply comes back on handler as message 253, or 252 on failure.
		userCarpresenter.getUserCarShouMaiPingGu(userid);
	}

	/**
	 * Stores the activity in the static field before the fragment exists; onCreateView depends on
	 * it being set.
	 */
	public static YTwocarpingguFragment newInstance(YTwoCarActivity yTwoCarActivity1) {
		yTwoCarActivity = yTwoCarActivity1;
		YTwocarpingguFragment fragment = new YTwocarpingguFragment();

		return fragment;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		// Both photo buttons belong to the chooser dialog built in showDialog; each starts its
		// pick and then closes the dialog held in the shared dialog field.
		case org.simple.cylavex.zjlo.R.id.cemara:
			UploadPhotoUtil.takePhotoToPath(yTwoCarActivity);
			dialog.dismiss();
			break;
		case org.simple.cylavex.zjlo.R.id.choose_photos:
			UploadPhotoUtil.choosePhotos(yTwoCarActivity);
			dialog.dismiss();
			break;
		// Opens the evaluation records screen without asking for a result, so returning from it
		// never clears the form.
		case org.simple.cylavex.zjlo.R.id.screenText:
			Intent intent = new Intent();
			intent.setClass(yTwoCarActivity, EvaluatedRecordsActivity.class);
			startActivity(intent);

			break;
		case org.simple.cylavex.zjlo.R.id.chosePhotoL:
			showDialog();

			break;
		case org.simple.cylavex.zjlo.R.id.cityNumR:

			// Passes this as the GetCitySelected callback, so a picked city arrives in
			// getCitySelected.
			cityPopWindow.PublicCity(yTwoCarActivity, this);

			break;
		case R.id.carGasR:
			// 燃料
			List<String> list2 = new ArrayList<String>();
			list2.clear();
			list2.add("\u6c7d\u6cb9");
			list2.add("\u67f4\u6cb9");
			list2.add("\u5929\u7136\u6c14");
			list2.add("\u53cc\u71c3\u6599");
			// The chosen option is written straight into carGas by the PublicUtil dialog; no code
			// is kept for it.
			publicUtil.FueltypeDialog(list2, "\u71c3\u6599\u7c7b\u578b", carGas);

			break;

		case R.id.buyYear_rl:
			// 排放标准

			dialog = new Dialog(yTwoCarActivity);
			// Builds a fresh dialog each time and stores it in the shared dialog field that the
			// item listener later dismisses.
			View view = LayoutInflater.from(yTwoCarActivity).inflate(R.layout.car_typelayout, null);

			title = (TextView) view.findViewById(R.id.title);
			chexinglist = (GridView) view.findViewById(R.id.chexinglist);

			// listtype is one final list reused across openings, so it is cleared first; without
			// this each opening would append the five options again.
			listtype.clear();
			listtype.add("\u56fd\u4e00");
			listtype.add("\u56fd\u4e8c");
			listtype.add("\u56fd\u4e09");
			listtype.add("\u56fd\u56db");
			listtype.add("\u56fd\u4e94");
			title.setText("\u6392\u653e\u6807\u51c6");
			adapter = new AssessmentAdapter(listtype, yTwoCarActivity);
			chexinglist.setAdapter(adapter);
			chexinglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Stores the picked text in the carGasStr field and shows it in buyYear;
					// sendData sends what buyYear shows.
					carGasStr = listtype.get(position);
					buyYear.setText(carGasStr);
					dialog.dismiss();
				}
			});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			dialog.show();

			// The attributes are changed after show(), once the dialog window is in use.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			DisplayMetrics Dm1 = yTwoCarActivity.getResources().getDisplayMetrics();
			// Integer cast truncates; on a 1080-pixel-wide screen the width is 1080 / 1.3 =
			// 830.77, so 830 pixels.
			params.width = (int) (Dm1.widthPixels / 1.3); // 宽度为屏幕宽度除以1.3
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params); // 设置生效

			break;
		case R.id.AccidentR:
			// 事故状况
			List<String> listStatus = new ArrayList<String>();
			listStatus.clear();
			listStatus.add("\u65e0\u4e8b\u6545");
			listStatus.add("\u5c0f\u4e8b\u6545");
			listStatus.add("\u5927\u4e8b\u6545");
			// Like fuel, the picked status text goes straight into Accident through the shared
			// PublicUtil dialog.
			publicUtil.FueltypeDialog(listStatus, "\u4e8b\u6545\u72b6\u51b5", Accident);
			break;
		// 查看评估结果
		case R.id.chaKanBTN:
			Intent intent2 = new Intent(yTwoCarActivity, YPingguResult.class);
			Bundle bundle = new Bundle();
			// Passes the bean from the last 253 reply, which is null if no previous submission was
			// loaded.
			bundle.putSerializable("bean", userCarShouMaiPingGuBean);
			intent2.putExtras(bundle);
			startActivityForResult(intent2, 100);
			break;

		case R.id.sendBTN:
			sendData();
			break;

		default:
			break;
		}

	}

	public void showDialog() {

		// Replaces whatever dialog the field held; the camera and gallery buttons both use this
		// fragment as click listener and dismiss this dialog.
		dialog = new Dialog(yTwoCarActivity, R.style.custom_Dialog);
		View v = LayoutInflater.from(yTwoCarActivity).inflate(org.simple.cylavex.zjlo.R.layout.cemara_photo_choose_view, null);
		Button cemara = (Button) v.findViewById(org.simple.cylavex.zjlo.R.id.cemara);
		cemara.setOnClickListener(this);
		Button choose_photos = (Button) v.findViewById(org.simple.cylavex.zjlo.R.id.choose_photos);
		choose_photos.setOnClickListener(this);

		dialog.setContentView(v);

		// Tapping outside closes the chooser without starting either photo action.
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	GridView chexinglist;
	AssessmentAdapter adapter;
	/**
	 * Options of the grid dialog opened from buyYear_rl; final, so the anonymous item listener can
	 * read it.
	 */
	final List<String> listtype = new ArrayList<String>();
	TextView title;

	/**
	 * Gets every input from the inflated view and wires click listeners; carGearCaseR and numYearR
	 * are looked up but given no listener here.
	 */
	private void initView() {
		AccidentR = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.AccidentR);
		AccidentR.setOnClickListener(this);

		carGasR = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.carGasR);
		carGasR.setOnClickListener(this);
		buyYear_rl = (RelativeLayout) view.findViewById(R.id.buyYear_rl);
		buyYear_rl.setOnClickListener(this);

		Accident = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.Accident);
		engine = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.engine);
		photoIMG = (ImageView) view.findViewById(org.simple.cylavex.zjlo.R.id.photoIMGS);
		carSeable = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.carSeable);
		carLine = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.carColor);
		carGas = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.carGas);
		carMil = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.carMil);
		buyYear = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.buyYear);
		cityNum = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.cityNum);
		numYear = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.numYear);
		budgetPrice = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.budgetPrice);
		userPhone = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.userPhone);
		remark = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.remark);
		linkuser = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.linkuser);
		carGearCaseR = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.carGearCaseR);

		cityNumR = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.cityNumR);
		cityNumR.setOnClickListener(this);

		numYearR = (RelativeLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.numYearR);

		carGearCase = (EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.carGearCase);

		sendBTN = (Button) view.findViewById(org.simple.cylavex.zjlo.R.id.sendBTN);
		sendBTN.setOnClickListener(this);
		chaKanBTN = (Button) view.findViewById(org.simple.cylavex.zjlo.R.id.chaKanBTN);
		chaKanBTN.setOnClickListener(this);
		chosePhotoL = (LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.chosePhotoL);
		chosePhotoL.setOnClickListener(this);

		carMil.setKeyListener(DigitsKeyListener.getInstance(digit));
	}

	private void sendData() {

		// Nothing happens at all when the network check or the login check fails; neither shows
		// anything from this method.
		if (NetWorkEnabledUtil.isNetworkAvailable(yTwoCarActivity) && IsUserLoginActivity.isUserLogin(YTwoCarActivity.activity)) {
			String carSeableStr = carSeable.getText().toString().trim();// 二手车品牌
			String carColor = carLine.getText().toString().trim();// 二手车车型
			String gear = carGearCase.getText().toString().trim();// 变速箱
			String carGasStr = carGas.getText().toString().trim();// 燃料
			String budgetPriceStr = budgetPrice.getText().toString().trim();// 期望价格
			String carMilStr = carMil.getText().toString().trim();// 里程
			String buyYearStr = buyYear.getText().toString().trim();// 排放标准
			String numYearStr = numYear.getText().toString().trim();// 送交时间
			String rname = linkuser.getText().toString().trim();// 姓名
			String userPhoneStr = userPhone.getText().toString().trim();// 电话
			String remarkStr = remark.getText().toString().trim();// 备注
			String Accidentstr = Accident.getText().toString().trim();// 事故状况
			String enginestr = engine.getText().toString().trim();// 发动机
			String numDate = numYearStr;

			// Checks run in this order, and the first one that matches stops the rest: all fields
			// empty, same as the last submission, empty name, empty phone, bad name format, bad
			// phone format, then the price check.
			if (carSeableStr.equals("") && carColor.equals("") && gear.equals("") && carGasStr.equals("") && budgetPriceStr.equals("")
					&& carMilStr.equals("") && buyYearStr.equals("") && numYearStr.equals("") && rname.equals("") && userPhoneStr.equals("")
					&& Accidentstr.equals("") && enginestr.equals("")) {
				Toast.makeText(yTwoCarActivity, "\u60a8\u4ec0\u4e48\u90fd\u6ca1\u6709\u586b", Toast.LENGTH_LONG).show();
			} else if (userCarShouMaiPingGuBean != null && carSeableStr.equals(userCarShouMaiPingGuBean.getBrand()) && carMilStr.equals(userCarShouMaiPingGuBean.getMileage()) && numYearStr.equals(userCarShouMaiPingGuBean.getSpsj())
					&& rname.equals(userCarShouMaiPingGuBean.getRname()) && userPhoneStr.equals(userCarShouMaiPingGuBean.getMobile())) {
				// Reached when a previous submission is loaded and brand, mileage, spsj, contact
				// name and phone all equal its values; the other fields are not compared.
				Toast.makeText(yTwoCarActivity, "\u76f8\u540c\u5185\u5bb9\uff0c\u4e00\u5929\u4e0d\u80fd\u63d0\u4ea4\u4e24\u6b21", Toast.LENGTH_LONG).show();
			}

			else if ("".equals(rname)) {
				// setError marks the field and shows its message, and nothing is sent.
				linkuser.setError("\u4e0d\u80fd\u4e3a\u7a7a");
			} else if ("".equals(userPhoneStr)) {

				userPhone.setError("\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (!PublicUtil.name(rname)) {
				linkuser.setError("\u8054\u7cfb\u4eba\u683c\u5f0f\u4e0d\u6b63\u786e");
			} else if (!PublicUtil.checkphone(userPhoneStr)) {
				userPhone.setError("\u8054\u7cfb\u7535\u8bdd\u683c\u5f0f\u4e0d\u6b63\u786e");
			}

			else {

				int budgetPriceInt;
				// An empty price is sent as 0; "15000" becomes 15000, while "15.5" or "abc" sets
				// an error on the field.
				if (budgetPriceStr.equals("")) {
					budgetPriceInt = 0;
				} else {
					// The price must be a whole number within int range; other text gets an error
					// on the field and nothing is sent.
					try {
						budgetPriceInt = Integer.valueOf(budgetPriceStr);
					} catch (NumberFormatException e) {
						budgetPrice.setError("\u4ef7\u683c\u683c\u5f0f\u4e0d\u6b63\u786e");
						return;
					}
				}

				// Cancelable, so the user may close it early; send still stays disabled until a
				// 251 or 252 reply comes.
				Pdialog = ProgressDialog.show(yTwoCarActivity, null, "\u6b63\u5728\u63d0\u4ea4\u3002\u3002\u3002");
				Pdialog.setCancelable(true);
				// Blocks repeated taps while a request is out; both the 251 and 252 handlers make
				// it clickable again.
				sendBTN.setClickable(false);
				// "pg" is passed as a fixed argument; the result comes back as 251 on a reply and
				// 252 on failure.
				userCarpresenter.sendShouMaiData(userid, "pg", carSeableStr, carColor, gear, carGasStr, budgetPriceInt, carMilStr, buyYearStr,
						startCityCode, numDate, remarkStr, rname, userPhoneStr, photoIMGStr, Accidentstr, enginestr);
			}
		}

	}

	// 初始化数据
	private void initData() {
		// pgstate decides the screen: "0" shows only send, "1" shows send and view result, "2"
		// hides view result and fills the form from the bean; any other value changes nothing.
		if (userCarShouMaiPingGuBean.getPgstate().equals("0")) {

			sendBTN.setVisibility(View.VISIBLE);
			chaKanBTN.setVisibility(View.GONE);

		} else if (userCarShouMaiPingGuBean.getPgstate().equals("1")) {
			sendBTN.setVisibility(View.VISIBLE);
			chaKanBTN.setVisibility(View.VISIBLE);

		} else if (userCarShouMaiPingGuBean.getPgstate().equals("2")) {

			// In the "2" state the send button's visibility is left as it was.
			chaKanBTN.setVisibility(View.GONE);
			carSeable.setText(userCarShouMaiPingGuBean.getBrand());

			carLine.setText(userCarShouMaiPingGuBean.getCarColor());
			carGearCase.setText(userCarShouMaiPingGuBean.getGear());
			carGas.setText(userCarShouMaiPingGuBean.getFuel());
			budgetPrice.setText(userCarShouMaiPingGuBean.getSoup());
			carMil.setText(userCarShouMaiPingGuBean.getMileage());
			// 排放标准

			buyYear.setText(userCarShouMaiPingGuBean.getDisplacement());

			// 电机，事故
			engine.setText(userCarShouMaiPingGuBean.getMotor());
			Accident.setText(userCarShouMaiPingGuBean.getYwzdsg());

			// 送交城市

			cityNum.setText(userCarShouMaiPingGuBean.getSpcs());// 送交城市
			linkuser.setText(userCarShouMaiPingGuBean.getRname());
			userPhone.setText(userCarShouMaiPingGuBean.getMobile());
			remark.setText(userCarShouMaiPingGuBean.getRemark());
			// The bean's photo is a path relative to the server; LoadIMG prefixes it.
			LoadIMG(photoIMG, userCarShouMaiPingGuBean.getPhoto());

			// Only a non-empty value containing "-" is split; other values leave numYear
			// untouched.
			if (userCarShouMaiPingGuBean.getSpsj() != null && !"".equals(userCarShouMaiPingGuBean.getSpsj())) {
				// 送交时间，以"-"分隔的年-月-日
				if (userCarShouMaiPingGuBean.getSpsj().contains("-")) {
					// Indexes 1 and 2 are read, so the value is expected to have at least three
					// parts; only the first part is shown in numYear.
					String[] spsjArray = userCarShouMaiPingGuBean.getSpsj().split("-");
					String year = spsjArray[0];
					String month = spsjArray[1];
					String day = spsjArray[2];
					numYear.setText(year);
				}
			}

		}
	}

	/**
	 * Clears the visible fields, the picture with its path and the city code; gearboxCode keeps
	 * its value.
	 */
	public void ResumeData() {

		carSeable.setText("");
		// 二手车车型
		carLine.setText("");
		// 变速箱
		carGearCase.setText("");
		// 燃料
		carGas.setText("");

		// 里程
		carMil.setText("");
		// 排放标准

		buyYear.setText("");
		// 送交城市
		cityNum.setText("");// 送交城市
		// Cleared with the city text so sendData cannot send a code for a city no longer shown.
		startCityCode = null;
		numYear.setText("");// 送交时间

		// 期望价格
		budgetPrice.setText("");
		// 发动机
		engine.setText("");
		// 事故状况
		Accident.setText("");
		// 联系人
		linkuser.setText("");
		// 电话
		userPhone.setText("");
		// 备注
		remark.setText("");
		// Resets the picture to the default camera drawable, and the path is cleared so the old
		// photo is not sent again.
		photoIMG.setImageResource(R.drawable.goods_cemara_default);
		photoIMGStr = null;
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.e("1756", "onPause");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 with RESULT_OK carries the cropped image; the helper shows it in photoIMG
		// and returns its path.
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			// 相机获得处理方法
			photoIMGStr = UploadPhotoUtil.imageCropResult(data, photoIMG);
		}
		// Checks the result code, not the request code; any screen returning 2222 clears the form
		// by posting message 2222 to the handler.
		if (resultCode == 2222) {
			// 清空已填写的内容
			android.os.Message msg = new android.os.Message();
			msg.what = 2222;
			handlerP.sendMessage(msg);
		}
		// 登陆成功
		if (requestCode == 2016) {

			// Reads the user again after login, through the activity's static field; getData is
			// not called here.
			china = (ChinaAppliction) YTwoCarActivity.activity.getApplication();
			userid = china.getUserInfo().getUserId();

		}

	}

	private void LoadIMG(ImageView imageView, String path) {
		// Plain string concatenation: the base from UrlConstants.IP plus the stored relative path.
		String uri = UrlConstants.IP + path;
		ImageLoader.getInstance().displayImage(uri, imageView, ImageLoaderOptions.options);
	}

	@Override
	public void getCitySelected(String Code, String city) {
		// Called by PublicUtil.PublicCity with the chosen code and name; unlike message 110, it
		// leaves startAreaCode unchanged.
		cityNum.setText(city);
		startCityCode = Code;
	}

}
