/*
 * Collects and publishes a coal purchase requirement: coal type, validity date, purchase price,
 * quality figures, quantity, delivery place, contact and remark. Both presenters, the spinner
 * popup and the address popup are all built with the single handler. handleMessage tells their
 * replies apart by message code. The coal type list is cached on the application object: the first
 * tap on the type row fetches it (message 152) and later taps build the picker from the cache. The
 * row's click listener is removed while a picker is pending and restored by toClick on selection,
 * close or failure. sendCoalNeed fills blank fields with defaults, checks the contact fields, then
 * submits, and message 180 or 181 reports the outcome.
 */
package org.simple.cylavex.supplyactivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCoalTypeBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.presenter.SendCoalPresenter;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.AddressPopWindow;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.zjlo.R;

/**
 * ClassName ：添加意向需求
 */
public class SendCoalNeedActivity extends SimpleActivity implements
		View.OnClickListener {
	
	// 单项选择框
	private SpinnerPop spinnerPop;
	// 网络请求
	private SendCoalPresenter sendCoalPresenter;
	/**
	 * Created by the type fetch and by submission; message 152 checks it for null, while 180 and
	 * 181 dismiss it directly.
	 */
	private ProgressDialog Pdialog;
	private ChinaAppliction china;

	private CoalSupplyNewsPresenter coalSupplyNewsPresenter;

	
	private AddressPopWindow addressPopWindow;
	/**
	 * Set only by message 1000 when a type is picked; until then it is null and is sent that way.
	 */
	private String dicidCoal;// 煤种编号
	
	ImageView ll_back;// 返回
	LinearLayout producingAreaL;// 产地范围
	LinearLayout coalTypeL;
	
	private TextView coalType,valid_date;
	private EditText Purchase_price;// 收购价格
	private EditText producingArea;

	private EditText heatValue;// 发热量
	private EditText waterContent;// 水分含量
	private EditText volatiles;// 挥发分
	private EditText sulphurContent;// 硫分
	private EditText huiContent;// 灰分
	private EditText supplyTotal;// 供应总量
	private EditText deliveryArea;// 交货地点
	private EditText linkUser;// 联系人
	private EditText linkPhone;// 联系电话
	private EditText remark;// 备注

	private Button sendBTN;// 发布

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_sendxuqiu);
		china = (ChinaAppliction) getApplication();
		// Every helper receives the same handler, so all of their replies arrive in handleMessage
		// below.
		sendCoalPresenter = new SendCoalPresenter(handler);
		spinnerPop = new SpinnerPop(this, handler);
		coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
		addressPopWindow = new AddressPopWindow(this, handler);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		ll_back = (ImageView) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		Purchase_price = (EditText) findViewById(R.id.Purchase_price);
		valid_date=(TextView) findViewById(R.id.valid_date);
		valid_date.setOnClickListener(this);
		producingArea = (EditText) findViewById(R.id.producingArea);
		heatValue = (EditText) findViewById(R.id.heatValue);
		waterContent = (EditText) findViewById(R.id.waterContent);
		volatiles = (EditText) findViewById(R.id.volatiles);
		sulphurContent = (EditText) findViewById(R.id.sulphurContent);
		huiContent = (EditText) findViewById(R.id.huiContent);
		supplyTotal = (EditText) findViewById(R.id.supplyTotal);
		deliveryArea = (EditText) findViewById(R.id.deliveryArea);
		linkUser = (EditText) findViewById(R.id.linkUser);
		linkPhone = (EditText) findViewById(R.id.linkPhone);
		remark = (EditText) findViewById(R.id.remark);

		coalTypeL = (LinearLayout) findViewById(R.id.coalTypeL);
		coalTypeL.setOnClickListener(this);
		coalType = (TextView) findViewById(R.id.coalType);

		sendBTN = (Button) findViewById(R.id.send_btn);
		sendBTN.setOnClickListener(this);
	}

	/**
	 * Filled from the cityCode of address message 110.
	 */
	String startcityCode = "";
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 110:// 地址回传
				Bundle bundle = msg.getData();
				Log.e("选择地址", "" + bundle);
				// The bundle from the address popup carries address and cityCode keys.
				producingArea.setText(bundle.get("address").toString());
				startcityCode = bundle.get("cityCode").toString();
				break;

			case 152:
				if (Pdialog != null)
					Pdialog.dismiss();
				Bundle bundle7 = msg.getData();
				// success is compared as the strings "true" and "false"; any other value,
				// including a missing key, shows the no-response toast.
				if ("true".equals(bundle7.get("success"))) {
					@SuppressWarnings("unchecked")
					List<AllCoalTypeBean> listBean = (List<AllCoalTypeBean>) bundle7
							.get("allCoalTypeBean");
					List<String> list = new ArrayList<String>();
					List<String> dicidList = new ArrayList<String>();
					// Names and dicids are added in step, so index i of each list describes the
					// same coal type when both go to the spinner.
					for (AllCoalTypeBean allCoalTypeBean : listBean) {
						list.add(allCoalTypeBean.getCoalType());
						dicidList.add(allCoalTypeBean.getDicid());
					}
					spinnerPop.popupwindows("请选择货物类型", list, dicidList);
					// Caching the list lets later taps open the picker with no request; the click
					// listener comes back only through message 1000 or 2345.
					china.setAllCoalTypeBean(listBean);
				} else if ("false".equals(bundle7.get("success"))) {
					ToastUtil.showToastShort(bundle7.get("error").toString(),
							SendCoalNeedActivity.this);
					toClick();
				} else {
					toClick();
					ToastUtil.showToastShort("服务器未作出任何回应",
							SendCoalNeedActivity.this);
				}
				break;
			case 2345://关闭弹窗
				toClick();
				break;
			case 1000://单项选择时
				// A pick sets the shown type name and dicidCoal, then re-enables the type row.
				Bundle bundle1 = msg.getData();
				coalType.setText(bundle1.get("str").toString());
				dicidCoal = bundle1.get("dicid").toString();
				coalType.setText(bundle1.get("str").toString());
				toClick();
				break;

			case 180://发布结果
				// Ends the submission started in sendCoalNeed: success finishes the activity,
				// anything else leaves the form open.
				Pdialog.dismiss();
				Bundle bundle2 = msg.getData();
				if ("true".equals(bundle2.get("success"))) {
					ToastUtil.showToastShort("发布成功", SendCoalNeedActivity.this);
					finish();
				} else if ("false".equals(bundle2.get("success"))) {
					ToastUtil.showToastShort(bundle2.get("error").toString(),
							SendCoalNeedActivity.this);
				} else {
					ToastUtil.showToastShort("服务器未作出任何回应",
							SendCoalNeedActivity.this);
				}
				break;
			case 181://访问服务器失败
				Pdialog.dismiss();
				ToastUtil.showToastShort("访问服务器失败",
						SendCoalNeedActivity.this);
				break;
			}
		};
	};

	/**
	 * 单击事件
	 */
	public void toClick() {
		coalTypeL.setOnClickListener(SendCoalNeedActivity.this);
	}

	/**
	 * 单击事件
	 */
	public void noClick() {
		coalTypeL.setOnClickListener(null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A literal id, compared against clicked view ids like the resource ids below.
		case 153:
			toClick();
			break;
		case R.id.ll_back:
			/**隐藏键盘**/
			View view = getWindow().peekDecorView();
			if (null != view) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.send_btn:
			sendCoalNeed();
			break;
		case R.id.coalTypeL:// 需求种类
			// The listener is removed before the picker or request starts, so further taps do
			// nothing until toClick runs.
			noClick();
			// A null or empty cache triggers a network fetch, which is answered by message 152.
			if (china.getAllCoalTypeBean() == null
					|| china.getAllCoalTypeBean().size() <= 0) {
				Pdialog = ProgressDialog.show(this, null, "正在获取数据");
				Pdialog.setCancelable(true);
				sendCoalPresenter.getCoalAllType();
			} else {
				List<String> list = new ArrayList<String>();
				List<String> dicidList = new ArrayList<String>();
				for (AllCoalTypeBean allCoalTypeBean : china
						.getAllCoalTypeBean()) {
					list.add(allCoalTypeBean.getCoalType());
					dicidList.add(allCoalTypeBean.getDicid());
				}
				spinnerPop.popupwindows("请选择货物类型", list, dicidList);
			}
			break;
			case R.id.valid_date:
				DateUtil.showDateDialog(this,valid_date);
				break;
		default:
			break;
		}
	}

	/**
	 * 发布供煤需求
	 */
	private void sendCoalNeed() {
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
			if (china.getUserInfo() == null) {
				// Without a logged-in user only a toast is shown; without a network nothing
				// happens at all.
				ToastUtil.showToastShort("您为登录", SendCoalNeedActivity.this);
			} else {
				String userid = china.getUserInfo().getUserId();
				String city = producingArea.getText().toString().trim();
				String frl = heatValue.getText().toString();
				String sf = waterContent.getText().toString();
				String hff = volatiles.getText().toString();
				String lf = sulphurContent.getText().toString();
				String hf = huiContent.getText().toString();
				String weight = supplyTotal.getText().toString();
				String addr = deliveryArea.getText().toString();
				String linkUsers = linkUser.getText().toString();
				String linkphone = linkPhone.getText().toString();
				String remarks = remark.getText().toString();
				String Purchase_priceS=Purchase_price.getText().toString();
				String valid_dateS=valid_date.getText().toString();

                // Blank quality fields are sent as "0.0", and blank quantity or price as "电议";
                // e.g. an empty heat value field sends frl as "0.0".
                if("".equals(heatValue.getText().toString())){
                    frl="0.0";
                }
                if("".equals(waterContent.getText().toString())){
                    sf="0.0";
                }
                if("".equals(volatiles.getText().toString())){
                    hff="0.0";
                }
                if("".equals(sulphurContent.getText().toString())){
                    lf="0.0";
                }
                if("".equals(huiContent.getText().toString())){
                    hf="0.0";
                }
                if("".equals(supplyTotal.getText().toString())){
                    weight="电议";
                }
				if("".equals(Purchase_price.getText().toString())){
					Purchase_priceS="电议";
				}
				// Checks run in order (contact name, phone, phone format), and the first failure
				// sets an error on its field and blocks the submit, so only one error shows per
				// tap.
				if("".equals(linkUser.getText().toString())){
					linkUser.setError("联系人不能为空");

				}else if("".equals(linkPhone.getText().toString())){
					linkPhone.setError("联系电话不能为空");

				}else if(!PublicUtil.checkphone(linkphone)){
                    linkPhone.setError("联系电话格式不正确");
				}else {
				// Cancelable, so the user can close it before message 180 or 181 arrives.
				Pdialog = ProgressDialog.show(this, null, "正在提交。。。");
				Pdialog.setCancelable(true);
				// The arguments are passed by position, so their order must match the presenter's
				// parameter order exactly.
				coalSupplyNewsPresenter
						.SendCoalNeedNews(userid, dicidCoal, city, frl, sf,
								hff, lf, hf, weight, addr, linkUsers,
								linkphone, remarks,valid_dateS,Purchase_priceS);
			}
		 }
		}
	}
}
