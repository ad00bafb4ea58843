/*
 * Shows one sale post whose id arrives as the "oldCarId" extra. onCreate binds the views and
 * requests the details through UserCarpresenter. Handler message 196 fills the views through
 * initData, and 197 reports a failed request. A delete icon is shown only to the post's owner. It
 * opens AllDialog, which is given the same handler; message 1000 there calls
 * TwoCarPresenter.deleteSecondHandCar. Message 363 confirms the deletion, returns result 20000 so
 * the list reloads, and finishes the screen, while 364 only shows the message.
 */
package org.simple.cylavex.usedcars;

import org.simple.cylavex.util.UrlConstants;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserCarShouMaiInfoBean;
import org.simple.cylavex.util.AllDialog;
import org.simple.cylavex.util.BigImgCommon;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

public class YShoumaixinxiInfo extends SimpleActivity implements View.OnClickListener{
	private TextView    pinPai;            
	private TextView    bianSu;             
	private TextView    paiQi;             
	private TextView    xingShi;             
	private TextView    cheLing;             
	private TextView    yPrice;              
	private TextView    spCs;                
	private TextView    spRQ;                
	private TextView    linkUser;            
	private TextView    linkPhone;           
	private TextView    Engine;              
	private TextView    Accident;            
	private TextView	coty;             
	private TextView    Only;                
	private TextView    remark;
	private TextView    carColor;

	private Button		callPhone;			
	private ImageView   photoIMG;

	private ProgressDialog  Pdialog;
	UserCarShouMaiInfoBean userCarShouMaiInfo;
	UserCarpresenter      userCarpresenter;
	private  String    oldCarId;
    private ChinaAppliction chinaApp;
	RelativeLayout ll_back;
	ImageView DeleteImageView;
	AllDialog dialog;

	TwoCarPresenter twoCarPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.y_shoumaixinxi_info);
        chinaApp = (ChinaAppliction)getApplication();
		userCarpresenter=new UserCarpresenter(handler);
		oldCarId=getIntent().getStringExtra("oldCarId");
		initView();
		getUserCarInfo();
		// Created after the request is sent; it is used only when the delete icon is tapped.
		dialog = new AllDialog(this, handler);
	}
	private void getUserCarInfo() {
		// Without a network nothing is requested and no dialog appears, so the fields stay as the
		// layout defines them.
		if(NetWorkEnabledUtil.isNetworkAvailable(this)){
		Pdialog=ProgressDialog.show(this, null,"数据加载中");
		Pdialog.setCancelable(true);
		
		userCarpresenter.getUserCarShouMaiInfo(oldCarId);
		}
		
	}

	private void initView() {
		twoCarPresenter=new TwoCarPresenter(handler);
		DeleteImageView=(ImageView) findViewById(R.id.DeleteImageView);
		DeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.DeleteDia();
			}
		});
		coty=(TextView) findViewById(R.id.coty);
		remark=(TextView) findViewById(R.id.remark);
		Only=(TextView) findViewById(R.id.Only);
		Engine=(TextView) findViewById(R.id.Engine);
		Accident=(TextView) findViewById(R.id.Accident);
		carColor=(TextView) findViewById(R.id.carColor);
		pinPai=(TextView) findViewById(R.id.pinPai);
		bianSu=(TextView) findViewById(R.id.bianSu);
		paiQi=(TextView) findViewById(R.id.paiQi);
		xingShi=(TextView) findViewById(R.id.xingShi);
		cheLing=(TextView) findViewById(R.id.cheLing);
		yPrice=(TextView) findViewById(R.id.yPrice);
		spCs=(TextView) findViewById(R.id.spCs);
		spRQ=(TextView) findViewById(R.id.spRQ);
		linkUser=(TextView) findViewById(R.id.linkUser);
		linkPhone=(TextView) findViewById(R.id.linkPhone);
		callPhone=(Button) findViewById(R.id.callPhone);
		callPhone.setOnClickListener(this);
		photoIMG=(ImageView) findViewById(R.id.photoIMG);
		photoIMG.setOnClickListener(this);
		ll_back = (RelativeLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
	         finish();
             break;
		case R.id.callPhone:
			//拨号给卖主
			if (userCarShouMaiInfo == null) break;
			NetWorkEnabledUtil.CallPhone(userCarShouMaiInfo.getMobile().toString(),this);
			break;
		case R.id.photoIMG:
			//展示大图
			if (userCarShouMaiInfo == null) break;
			BigImgCommon.BigImg(YShoumaixinxiInfo.this, userCarShouMaiInfo.getPhoto());
			break;
		default:
			break;
		}
		
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String error;
			switch (msg.what) {
			case 196:
				Bundle bundle = msg.getData();
				String status=  bundle.getString("success");
				// The "success" string chooses the path: "true" shows the data, "false" shows the
				// server's error text, and anything else, including a missing key, shows a generic
				// notice.
				if ("true".equals(status)) {
					userCarShouMaiInfo = (UserCarShouMaiInfoBean)bundle.getSerializable("userCarShouMaiInfo");
					if(userCarShouMaiInfo!=null){
					initData();
					}
				} else if("false".equals(status)){
					    error = bundle.getString("error");
					// A duration of 1 is Toast.LENGTH_LONG.
					Toast.makeText(YShoumaixinxiInfo.this, error, 1).show();
				}else {
					ToastUtil.showToastShort("服务器未作出任何回应",YShoumaixinxiInfo.this);

				}
				// Dismissed on all three outcomes, after the views are filled.
				if (Pdialog!=null) {
					Pdialog.dismiss();
				}
				break;
			case 197:
				if (Pdialog!=null) {
					Pdialog.dismiss();
				}
				ToastUtil.showToastShort("请求服务器失败",YShoumaixinxiInfo.this);

				break;
			case 363:
				Toast.makeText(YShoumaixinxiInfo.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
				// Result 20000 makes YShoumaixinxi.onActivityResult reload the list from page 1.
				setResult(20000);
				finish();
				break;
			case 364:
				Toast.makeText(YShoumaixinxiInfo.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
				break;
			case 1000:
				// Integer.valueOf throws NumberFormatException if oldCarId is not numeric.
				twoCarPresenter.deleteSecondHandCar(Integer.valueOf(oldCarId),"2");
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
		remark.setText(userCarShouMaiInfo.getRemark());
		Only.setText(userCarShouMaiInfo.getPrice()+"");
		pinPai.setText(userCarShouMaiInfo.getBrand());
		bianSu.setText(userCarShouMaiInfo.getGear());
		paiQi.setText(userCarShouMaiInfo.getDisplacement());
		xingShi.setText(userCarShouMaiInfo.getMileage()+"");
		cheLing.setText(userCarShouMaiInfo.getFuel());
		yPrice.setText(userCarShouMaiInfo.getSoup());
		spCs.setText(userCarShouMaiInfo.getSpcs());
		spRQ.setText(userCarShouMaiInfo.getSpsj());
		linkUser.setText(userCarShouMaiInfo.getRname());
		linkPhone.setText(userCarShouMaiInfo.getMobile());
		// Relative photo path, prefixed with UrlConstants.IP as in the list rows.
		LoadIMG(photoIMG,UrlConstants.IP+userCarShouMaiInfo.getPhoto());
		Engine.setText(userCarShouMaiInfo.getMotor());
		Accident.setText(userCarShouMaiInfo.getYwzdsg());
		carColor.setText(userCarShouMaiInfo.getCarColor());
		coty.setText(userCarShouMaiInfo.getCoty()+"");
		// Without a logged-in user the icon keeps its layout visibility.
		if (chinaApp.getUserInfo()!=null){
			if (userCarShouMaiInfo.getUserid().equals(chinaApp.getUserInfo().getUserId())){
				DeleteImageView.setVisibility(View.VISIBLE);
			}else {
				DeleteImageView.setVisibility(View.GONE);
			}
		}

	}

	private void LoadIMG(ImageView imageView,String url){
		ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderOptions.options);
	}

}
