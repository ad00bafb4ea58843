/*
 * Collects a purchase-request form and sends it through UserCarpresenter.sendCarQG. onClick opens
 * PublicUtil pickers for fuel type and emission standard, each given its target TextView. The send
 * button runs sendData, which checks horsepower and then the contact fields before it shows a
 * progress dialog. The handler passed to UserCarpresenter and SpinnerPop closes that dialog on 190
 * (server reply) or 191 (failed request). On a "true" reply it sets result 10000, hides the
 * keyboard and finishes.
 */
package org.simple.cylavex.usedcars;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

public class YSendaActivity extends SimpleActivity implements View.OnClickListener{
	private EditText carSeable; 
	private EditText carColor;
	private EditText carTravel;
	private EditText carCity_wall;
	private EditText buyuse;
	private EditText remark;
	private Button sendBTN;
	private ChinaAppliction china;
	private EditText horsepower;
	private EditText Engine;
	private TextView discharge;
	private RelativeLayout dischargeR;
	private TextView Fuel_type;
	private RelativeLayout Fuel_typeR;
	private ProgressDialog Pdialog;
	private EditText number;
	private EditText Purchase_price;
	private EditText userName;
	private EditText userPhone;
	private ImageView ll_back;
	/**
	 * Starts empty and is replaced in onCreate with the user id from the application's user info.
	 */
	private String userid = "";
	PublicUtil publicUtil;

	private String gearboxCode;

	
	private SpinnerPop spinnerPop;
	
	UserCarpresenter userCarpresenter;
	
	/**
	 * Only codes 190 and 191 are handled; every other code falls to default and is ignored.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//发布结果请求
			case 190:
				// Pdialog is created only after sendData's checks pass, hence the null check.
				if(Pdialog != null){
					Pdialog.dismiss();
				}
				Bundle bundle = msg.getData();
				// Only the exact strings "true" and "false" take a branch; a missing or different
				// value shows the no-response toast.
				if ("true".equals(bundle.get("success"))) {
					ToastUtil.showToastShort("\u53d1\u5e03\u6210\u529f", YSendaActivity.this);
					setResult(10000);
					// The keyboard is hidden only when a decor view already exists, and this runs
					// before finish.
					View view = getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(
								view.getWindowToken(), 0);
					}
					finish();
				}else if ("false".equals(bundle.get("success"))) {
					ToastUtil.showToastShort(bundle.get("error").toString(), YSendaActivity.this);
				}else {
					ToastUtil.showToastShort("\u670d\u52a1\u5668\u672a\u4f5c\u51fa\u4efb\u4f55\u56de\u5e94\uff01", YSendaActivity.this);
				}
				
				break;
			case 191:
				if(Pdialog != null){
					Pdialog.dismiss();
				}
				ToastUtil.showToastShort("\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25\uff01", YSendaActivity.this);
				break;
			default:
				break;
			}
		};
	}; 
	
	
	/**
	 * The application must hold user info, because getUserId is called before initView runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_sendqiugouxx);
		spinnerPop = new SpinnerPop(this, handler);
		
		userCarpresenter = new UserCarpresenter(handler);
		
		china = (ChinaAppliction) getApplication();
		userid = china.getUserInfo().getUserId();
		// Set here as a fallback result when the screen closes without a successful publish.
		setResult(10000);
		initView();
		
	}
	
	/**
	 * Only the two picker rows and the send button get click listeners; the other views are plain
	 * inputs that sendData reads.
	 */
	private void initView() {
		publicUtil = new PublicUtil(this);

		Fuel_typeR = (RelativeLayout) findViewById(R.id.Fuel_typeR);
		Fuel_typeR.setOnClickListener(this);
		dischargeR = (RelativeLayout) findViewById(R.id.dischargeR);
		dischargeR.setOnClickListener(this);
		Purchase_price = (EditText) findViewById(R.id.Purchase_price);
		number = (EditText) findViewById(R.id.number);
		horsepower = (EditText) findViewById(R.id.horsepower);
		Engine = (EditText) findViewById(R.id.Engine);
		discharge = (TextView) findViewById(R.id.discharge);
		Fuel_type = (TextView) findViewById(R.id.Fuel_type);
		userName = (EditText) findViewById(R.id.userName);
		carSeable = (EditText) findViewById(R.id.carSeable);
		carColor = (EditText) findViewById(R.id.carColor);
		carTravel = (EditText) findViewById(R.id.carTravel);
		carCity_wall = (EditText) findViewById(R.id.carCity_wall);
		remark = (EditText) findViewById(R.id.remark);
		userPhone = (EditText) findViewById(R.id.userPhone);
		buyuse = (EditText) findViewById(R.id.buyuse);
		sendBTN = (Button) findViewById(R.id.send_btn);
		sendBTN.setOnClickListener(this);
	}
	
	
	private void initData() {

	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//提交发布
		case R.id.send_btn:
			sendData();
			break;
		case R.id.Fuel_typeR:
			// Four fixed labels are handed to PublicUtil with Fuel_type as the target view.
			List<String> list = new ArrayList<String>();
			list.clear();
			list.add("\u6c7d\u6cb9");
			list.add("\u67f4\u6cb9");
			list.add("\u5929\u7136\u6c14");
			list.add("\u53cc\u71c3\u6599");
			publicUtil.FueltypeDialog(list, "\u71c3\u6599\u7c7b\u578b", Fuel_type);
			break;
		case R.id.dischargeR:
			// Five fixed labels are handed to the same PublicUtil picker, this time targeting
			// discharge.
			List<String> listtype = new ArrayList<String>();
			listtype.clear();
			listtype.add("\u56fd\u4e00");
			listtype.add("\u56fd\u4e8c");
			listtype.add("\u56fd\u4e09");
			listtype.add("\u56fd\u56db");
			listtype.add("\u56fd\u4e94");
			publicUtil.FueltypeDialog(listtype, "\u6392\u653e\u6807\u51c6", discharge);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 发布信息
	 */
	private void sendData() {
		// carTravel is the only field read without trim, so its surrounding spaces are sent in the
		// request.
		String carseableStr = carSeable.getText().toString().trim();
		String carColorStr = carColor.getText().toString().trim();
		String carTravelStr = carTravel.getText().toString();
		String carCity_wallStr = carCity_wall.getText().toString().trim();
		String buyuseStr = buyuse.getText().toString().trim();
		String remarkStr = remark.getText().toString().trim();
		String userPhoneStr = userPhone.getText().toString().trim();
		String Fuel_typeStr = Fuel_type.getText().toString().trim();
		String dischargeStr = discharge.getText().toString().trim();
		String EngineStr = Engine.getText().toString().trim();
		String horsepowerStr = horsepower.getText().toString().trim();
		String numberStr = number.getText().toString().trim();
		String Purchase_priceStr = Purchase_price.getText().toString().trim();
		String userNameStr = userName.getText().toString().trim();
		// Unlike the publish form, horsepower is parsed with Integer.valueOf. A decimal such as
		// 150.5 is therefore rejected with a field error rather than truncated, and empty input
		// sends 0.
		int horsepowerInt = 0;
		if(horsepowerStr.equals("")) horsepowerInt = 0;
		else {
			try {
				horsepowerInt = Integer.valueOf(horsepowerStr);
			} catch (NumberFormatException e) {
				horsepower.setError("\u9a6c\u529b\u683c\u5f0f\u4e0d\u6b63\u786e");
				return;
			}
		}
		
		
		// The checks stop at the first failure: empty name, then empty phone (both long toasts),
		// then the checkphone format check shown as a field error.
		if("".equals(userNameStr))
			Toast.makeText(getApplicationContext(), "\u8054\u7cfb\u4eba\u4e0d\u80fd\u4e3a\u7a7a", 1).show();
		
		else if("".equals(userPhoneStr))
			Toast.makeText(getApplicationContext(), "\u8054\u7cfb\u4eba\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a", 1).show();
		else if (!PublicUtil.checkphone(userPhone.getText().toString().trim())) {
			userPhone.setError("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
		} 
		else {
			// The dialog stays up until handler case 190 or 191 dismisses it. Cancelling it does
			// not stop the request.
			Pdialog = ProgressDialog.show(this, null, "\u6b63\u5728\u63d0\u4ea4\u3002\u3002\u3002");
			Pdialog.setCancelable(true);
	
			// The fifteen string arguments are positional, so this order has to match sendCarQG's
			// parameters.
			userCarpresenter.sendCarQG(userid, carseableStr, carColorStr, carTravelStr, carCity_wallStr,
					buyuseStr, Fuel_typeStr, dischargeStr, EngineStr, horsepowerInt + "", numberStr, 
					Purchase_priceStr, remarkStr, userNameStr, userPhoneStr);
		}
	}
	
}
