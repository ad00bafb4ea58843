/*
 * Collects a used-car publish form, checks the contact fields and sends the whole form through
 * UserCarpresenter.sendShouMaiData1 with the fixed action "fb". One Handler is passed to
 * SpinnerPop, CityPopWindow and UserCarpresenter. Its message codes fill the gearbox field (1000)
 * and the city field and its codes (110), and they end a publish attempt (251 for a server reply,
 * 252 for a failed request). Option rows open picker dialogs built in onClick. A photo is taken or
 * chosen through UploadPhotoUtil and comes back through onActivityResult, where a crop result sets
 * photoIMGStr. sendData reads startCityCode and photoIMGStr from those callbacks, so a value that
 * was never picked is sent as null.
 */
package org.simple.cylavex.usedcars;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.adapter.CarGasAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.UploadPhotoUtil;
import org.simple.cylavex.view.CityPopWindow;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

/**
 * The activity is its own OnClickListener, so the option rows, the send button and the photo
 * chooser's two buttons are all handled by the one onClick switch.
 */
public class YSendShouMaiActivity extends SimpleActivity implements View.OnClickListener {
	private EditText carSeable; 
	private EditText carLine;
	private TextView carGas;
	private EditText carMil;
	private EditText buyYear;
	private TextView cityNum;
	private EditText numYear;
	private EditText budgetPrice;
	private EditText linkuser;
	private EditText userPhone;
	private EditText remark;
	RelativeLayout carGearCaseR;
	private EditText carGearCase;
	private Button sendBTN;
	private LinearLayout chosePhotoL;
	private ChinaAppliction china;
	
	private ImageView photoIMG;
	private SpinnerPop spinnerPop;
	private EditText horsepower;
	private EditText Engine;
	private TextView Fuel_type;
	private RelativeLayout Fuel_typeR;
	private TextView Accident_status;
	private ProgressDialog Pdialog;
	RelativeLayout Accident_statusR;
	
	//从相机或相册获得并裁剪的图片
	private String photoIMGStr;
	/**
	 * Set from the dicid value of message 1000. sendData does not send it; it sends the text of
	 * carGearCase instead.
	 */
	private String gearboxCode;
	/**
	 * DigitsKeyListener accepts only these characters. Input such as 1.2.3 can still be typed, and
	 * for horsepower sendData's parse rejects it with a field error.
	 */
	String digit = "0123456789.";
	PublicUtil publicUtil;

	/**
	 * Filled by message 110 and passed to the publish call as the city code.
	 */
	private String startCityCode;

	/**
	 * Filled by message 110 alongside the city code, but sendData does not pass it.
	 */
	private String startAreaCode;
	
	/**
	 * Used only inside the emission dialog's item click. sendData declares a local of the same
	 * name and reads the TextView instead.
	 */
	String carGasStr;
	
	//选中城市的pop
	private CityPopWindow cityPopWindow;

	private String userid;

	private String endCityCode;

	private String endAreaCode;
	
	RelativeLayout cityNumR;
	RelativeLayout numYearR;
	/**
	 * Holds whichever dialog was opened last, either the photo chooser from showDialog or the
	 * emission list. The camera and gallery cases dismiss it, so they depend on showDialog having
	 * set it.
	 */
	Dialog dialog;//弹出的选择框
	
	RelativeLayout carGas_rl;
	CarGasAdapter adapter;
	GridView chexinglist;//排放标准列表
	/**
	 * Cleared and refilled with five entries each time the emission dialog opens, so opening it
	 * again does not add duplicates.
	 */
	final List<String> listtype = new ArrayList<String>();//排放标准
	TextView title;
	UserCarpresenter userCarpresenter;
	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				//请求变速箱结果
			case 1000:
				Bundle bundleGear = msg.getData();

				// Both keys must be present. Bundle.get returns null for a missing key, and
				// toString would then throw.
				carGearCase.setText(bundleGear.get("str").toString());
				//变速箱code
				gearboxCode = bundleGear.get("dicid").toString();
				break;
				
			//选中城市
			case 110:
				Bundle bundleCity = msg.getData();
				// The same rule holds for address, areaCode and cityCode: a missing key throws
				// here.
				cityNum.setText(bundleCity.get("address").toString());
				startAreaCode =  bundleCity.get("areaCode").toString();
				startCityCode = bundleCity.get("cityCode").toString();
				break;
				
			//发布结果请求
			case 251:
				// Pdialog exists only after sendData passes validation, which is why it is checked
				// for null.
				if(Pdialog != null){
					Pdialog.dismiss();
				}
				Bundle dealBundle = msg.getData();
				// success is compared as a string. Only an exact "true" or "false" takes a branch;
				// any other value, including a missing key, shows the no-response toast.
				if ("true".equals(dealBundle.get("success"))) {
					ToastUtil.showToastShort("\u53d1\u5e03\u6210\u529f", YSendShouMaiActivity.this);
					//设置一个回调值
					setResult(20000);
					// peekDecorView can return null before the window has a decor view. The
					// keyboard is hidden only when that view exists, and this runs before finish
					// closes the screen.
					View view = getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(
								view.getWindowToken(), 0);
					}
					finish();
				}else if ("false".equals(dealBundle.get("success"))) {
					ToastUtil.showToastShort(dealBundle.get("error").toString(), YSendShouMaiActivity.this);
				}else {
					ToastUtil.showToastShort("\u670d\u52a1\u5668\u672a\u4f5c\u51fa\u4efb\u4f55\u56de\u5e94\uff01", YSendShouMaiActivity.this);
				}
				break;
			
			case 252:
				if(Pdialog != null){
					Pdialog.dismiss();
				}
				ToastUtil.showToastShort("\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25\uff01", YSendShouMaiActivity.this);
				break;
			default:
				break;
			}
		};
	}; 
	
	
	/**
	 * The handler-backed helpers and userid are set before initView wires the clicks that use
	 * them. getUserInfo must be non-null here, or onCreate throws.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_sendshoumai);
		spinnerPop = new SpinnerPop(this, handler);
		cityPopWindow = new CityPopWindow(this, handler);
		
		userCarpresenter = new UserCarpresenter(handler);
		
		china = (ChinaAppliction) getApplication();
		userid = china.getUserInfo().getUserId();
		// Set here as a fallback result when the screen closes without a successful publish.
		setResult(20000);
		initView();
	}
	
	
	/**
	 * Looks up each form view and registers this activity as the click listener for the option
	 * rows, the send button and the photo area.
	 */
	private void initView() {
		publicUtil = new PublicUtil(this);  
		Accident_statusR = (RelativeLayout) findViewById(R.id.Accident_statusR); 
		Accident_statusR.setOnClickListener(this);
		Fuel_typeR = (RelativeLayout) findViewById(R.id.Fuel_typeR);
		Fuel_typeR.setOnClickListener(this);
		carGas_rl = (RelativeLayout)findViewById(R.id.carGas_rl);
		carGas_rl.setOnClickListener(this);
		Fuel_type = (TextView) findViewById(R.id.Fuel_type);
		horsepower = (EditText) findViewById(R.id.horsepower);
		Engine = (EditText) findViewById(R.id.Engine);
		Accident_status = (TextView) findViewById(R.id.Accident_status);
		carSeable = (EditText) findViewById(R.id.carSeable);
		carLine = (EditText) findViewById(R.id.carcolor);
		carGas = (TextView) findViewById(R.id.carGas);
		carMil = (EditText) findViewById(R.id.carMil);
		buyYear = (EditText) findViewById(R.id.buyYear);
		cityNum = (TextView) findViewById(R.id.cityNum);
		numYear = (EditText) findViewById(R.id.numYear);
		budgetPrice = (EditText) findViewById(R.id.budgetPrice);
		userPhone = (EditText) findViewById(R.id.userPhone);
		remark = (EditText) findViewById(R.id.remark);
		linkuser = (EditText) findViewById(R.id.linkuser);
		carGearCaseR = (RelativeLayout) findViewById(R.id.carGearCaseR);
		cityNumR = (RelativeLayout) findViewById(R.id.cityNumR);
		cityNumR.setOnClickListener(this);
		numYearR = (RelativeLayout) findViewById(R.id.numYearR);
		carGearCase = (EditText) findViewById(R.id.carGearCase);
		sendBTN = (Button) findViewById(R.id.send_btn);
		sendBTN.setOnClickListener(this);
		chosePhotoL = (LinearLayout) findViewById(R.id.chosePhotoL);
		chosePhotoL.setOnClickListener(this);
		photoIMG = (ImageView) findViewById(R.id.photoIMG);
		
		// The horsepower, mileage and purchase-year fields accept only the characters in digit.
		horsepower.setKeyListener(DigitsKeyListener.getInstance(digit));
		carMil.setKeyListener(DigitsKeyListener.getInstance(digit));
		buyYear.setKeyListener(DigitsKeyListener.getInstance(digit));
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//照相
		case R.id.cemara:
			// UploadPhotoUtil starts the capture; the outcome comes back through onActivityResult.
			UploadPhotoUtil.takePhotoToPath(this);
			dialog.dismiss();
			break; 
			
		//选择照片
		case R.id.choose_photos:
			UploadPhotoUtil.choosePhotos(this);
			dialog.dismiss();
			break;
			
		//提交发布
		case R.id.send_btn:
			sendData();
			break;
		case R.id.chosePhotoL:
			// Opens the chooser. Its camera and gallery buttons report back to this same onClick.
			showDialog();
			break;
		case R.id.Fuel_typeR:
			// A new list is built on every tap, so clear() has nothing to remove. The four fixed
			// labels are handed to PublicUtil with Fuel_type as the target view.
			List<String> list = new ArrayList<String>();
			list.clear();
			list.add("\u6c7d\u6cb9");
			list.add("\u67f4\u6cb9");
			list.add("\u5929\u7136\u6c14");
			list.add("\u53cc\u71c3\u6599");
			publicUtil.FueltypeDialog(list, "\u71c3\u6599\u7c7b\u578b", Fuel_type);
			break;
		//排放标准
		case R.id.carGas_rl:
			 // A fresh dialog is built on every tap and stored in the shared field, so the item
			 // click can dismiss it.
			 dialog = new Dialog(this);
				final LayoutInflater cityinflater = LayoutInflater.from(this);
				final View viewcar = cityinflater.inflate(R.layout.car_typelayout,
						null);
				title = (TextView)viewcar.findViewById(R.id.title);
				chexinglist = (GridView) viewcar
						.findViewById(R.id.chexinglist);
				listtype.clear();
				listtype.add("\u56fd\u4e00");
				listtype.add("\u56fd\u4e8c");
				listtype.add("\u56fd\u4e09");
				listtype.add("\u56fd\u56db");
				listtype.add("\u56fd\u4e94");
				title.setText("\u6392\u653e\u6807\u51c6");
				adapter = new CarGasAdapter(listtype,
						YSendShouMaiActivity.this);
				chexinglist.setAdapter(adapter);
				chexinglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The choice is written straight into the carGas TextView, which is what
						// sendData reads; the field is then reset to empty.
						carGasStr = listtype.get(position);
						carGas.setText(carGasStr);
						carGasStr = "";
						dialog.dismiss();
					}
				});
				// requestWindowFeature has to be called before setContentView, or Android throws.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(viewcar);
				dialog.show();
				// The width is set after show, once the window exists. For example, a screen 1080
				// pixels wide gives 1080 / 1.3 ≈ 830.77, which the int cast truncates to 830.
				WindowManager.LayoutParams params = dialog.getWindow()
						.getAttributes();
				DisplayMetrics Dm1 = getResources().getDisplayMetrics();
				params.width = (int) (Dm1.widthPixels / 1.3);
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(params);
			
			break;
			
		//选择城市
		case R.id.cityNumR:
			// Shows the city popup that was built with the shared handler.
			cityPopWindow.popupwindows();
			break;
		case R.id.Accident_statusR:
			// Same pattern as the fuel picker: three fixed labels go to PublicUtil with
			// Accident_status as the target view.
			List<String> listStatus = new ArrayList<String>();
			listStatus.clear();
			listStatus.add("\u65e0\u4e8b\u6545");
			listStatus.add("\u5c0f\u4e8b\u6545");
			listStatus.add("\u5927\u4e8b\u6545");
			publicUtil.FueltypeDialog(listStatus, "\u4e8b\u6545\u72b6\u51b5", Accident_status);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 发布信息
	 */
	private void sendData() {
		// Every field is read and trimmed. Only the contact name, the phone and its format are
		// required; every other value is sent as typed, empty strings included.
		String carSeableStr = carSeable.getText().toString().trim();
		String carLineStr = carLine.getText().toString().trim();
		String carGasStr = carGas.getText().toString().trim();
		String budgetPriceStr = budgetPrice.getText().toString().trim();
		String carMilStr = carMil.getText().toString().trim();
		String buyYearStr = buyYear.getText().toString().trim();
		String numYearStr =  numYear.getText().toString().trim();
		
		String rname = linkuser.getText().toString().trim();
		String userPhoneStr = userPhone.getText().toString().trim();
		String Fuel_typeStr = Fuel_type.getText().toString().trim();
		String horsepowerStr = horsepower.getText().toString().trim();
		String EngineStr = Engine.getText().toString().trim();
		String Accident_statusStr= Accident_status.getText().toString().trim();
		String remarkStr = remark.getText().toString().trim();
		String numDate = numYearStr;
		// An empty horsepower is sent as 0. Otherwise the text is parsed as a double and
		// truncated, so 150.9 becomes 150. Text that does not parse puts an error on the field and
		// returns before any other check.
		int horsepowerInt = 0;
		if(!horsepowerStr.equals("")) {
			try {
				horsepowerInt = (int) Double.parseDouble(horsepowerStr);
			} catch (NumberFormatException e) {
				horsepower.setError("\u683c\u5f0f\u4e0d\u6b63\u786e");
				return;
			}
		}
		
		
		// The checks stop at the first failure: an empty name gives a toast, then an empty phone
		// gives a toast, then PublicUtil.checkphone on the same trimmed text gives a field error.
		// A duration of 1 is Toast.LENGTH_LONG.
		if("".equals(rname))
			Toast.makeText(getApplicationContext(), "\u8054\u7cfb\u4eba\u4e0d\u80fd\u4e3a\u7a7a", 1).show();
		
		else if("".equals(userPhoneStr))
			Toast.makeText(getApplicationContext(), "\u8054\u7cfb\u4eba\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a", 1).show();
		else if (!PublicUtil.checkphone(userPhone.getText().toString().trim())) {
			userPhone.setError("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
		} 
		else {
			// The progress dialog stays up until handler case 251 or 252 dismisses it. It can be
			// cancelled, but nothing here stops the request when it is.
			Pdialog = ProgressDialog.show(this, null, "\u6b63\u5728\u63d0\u4ea4\u3002\u3002\u3002");
			Pdialog.setCancelable(true);
			// horsepowerInt + "" turns the number back into text, so an empty field goes out as
			// "0". startCityCode and photoIMGStr go out as null if the user never set them.
			userCarpresenter.sendShouMaiData1(userid, "fb", carSeableStr, carLineStr, carGearCase.getText().toString().trim(), 
					carGasStr, budgetPriceStr, carMilStr, buyYearStr, startCityCode, numDate, remarkStr, rname, 
					userPhoneStr, photoIMGStr, Fuel_typeStr, horsepowerInt + "", EngineStr, Accident_statusStr);
		}
	}
	
	/**
	 * Inflates the two-button chooser with the custom_Dialog style and lets a tap outside close
	 * it.
	 */
	public void showDialog() {
		dialog = new Dialog(this, R.style.custom_Dialog);
		View v = LayoutInflater.from(this).inflate(
				R.layout.cemara_photo_choose_view, null);
		Button cemara = ((Button) v.findViewById(R.id.cemara)); // 打开相机照相
		cemara.setOnClickListener(YSendShouMaiActivity.this);
		Button choose_photos = ((Button) v.findViewById(R.id.choose_photos)); // 选择本地相册照片
		choose_photos.setOnClickListener(YSendShouMaiActivity.this);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	
		/**
		 * Only RESULT_OK (-1) results are handled. Code 0 compresses the image from the returned
		 * Uri, or shows a short toast if the Uri is null. Code 1 compresses the file at
		 * UploadPhotoUtil.path. Code 2 stores the crop result, which is the string sendData later
		 * sends as the photo, and gives photoIMG for display.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == -1) {
				if (requestCode == 0) {
					if(data.getData()!=null){
						UploadPhotoUtil.compressedChooseImageSize(data.getData(),this);
					}
					else{
						Toast.makeText(this, "\u65e0\u6cd5\u83b7\u53d6\u56fe\u7247\u8bf7\u91cd\u8bd5", 0).show();
					}
				}
				if (requestCode == 1) {
					UploadPhotoUtil.compressedTakePhotoSize(UploadPhotoUtil.path,this);
				}
				//照片裁剪功能返回值
			if(requestCode == 2){	
					  photoIMGStr =  UploadPhotoUtil.imageCropResult(data,photoIMG);  
			  }
			}
		}	
		
	
}
