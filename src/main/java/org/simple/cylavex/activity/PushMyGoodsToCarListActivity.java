/*
 * Lists vehicle routes for one goods item, given by the goodsid and gstype intent extras, and lets
 * the user push that item to a chosen route. onCreate reads the extras and the user id and builds
 * PushMyGoodsPresenter with handler, then initView starts the car-list request. handleMessage
 * dismisses the progress dialog, reports outcomes as toasts and hands received lists to
 * setCarListUI, which refills carListForOrderIdListUI behind PushMyGoodsToCarAdapter. A row's
 * choseCar click sends the push request and closes the screen without waiting for the reply.
 */
package org.simple.cylavex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CarListForOrderIdBean;
import org.simple.cylavex.presenter.PushMyGoodsPresenter;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class PushMyGoodsToCarListActivity extends SimpleActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener{
	
	private XListView xListView;
	private String goodsid;
    private ProgressDialog Pdialog;
    /**
     * Static and shared by every instance, so only the first request in the process shows the
     * loading dialog.
     */
    private static int firstLoad = 1;
    private ChinaAppliction china;
    private PushMyGoodsPresenter pushMyGoodsPresenter;
    List<CarListForOrderIdBean> carListForOrderIdList;
    List<CarListForOrderIdBean> carListForOrderIdListUI;
	PushMyGoodsToCarAdapter adapter;
	private String gstype;
	/**
	 * Stays null when the application has no user info.
	 */
	private String userID;
	private int pageno = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_mygoods_tocar_list);
		carListForOrderIdListUI = new ArrayList<CarListForOrderIdBean>();
		china = (ChinaAppliction) getApplication();
		if (china.getUserInfo() != null) {
			userID = china.getUserInfo().getUserId();
		}
		pushMyGoodsPresenter = new PushMyGoodsPresenter(handler);
		Intent intent = getIntent();
		goodsid = intent.getStringExtra("goodsid");
		gstype = intent.getStringExtra("gstype");
		initView();
	}
	
	private void initView() {
		xListView = (XListView) findViewById(R.id.pushCarListview);
		xListView.setOnItemClickListener(this);
		// Both gestures start enabled, but onRefresh and onLoadMore are empty, so pulling sends no
		// request.
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		initData();
	}
	
	private void initData(){
		getCarListForOrderID();
	}
	
	private void getCarListForOrderID(){
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
            if (firstLoad == 1) {
                Pdialog = ProgressDialog.show(this, null, "数据加载中");
                Pdialog.setCancelable(true);
                firstLoad = 2;
            }
            // With no network nothing is requested and no message is shown.
            pushMyGoodsPresenter.getPushCarsListByGoodsid("", goodsid, gstype);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 163:
				//访问服务器失败
				onLoad();
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
                ToastUtil.showToastLong("访问服务器失败",PushMyGoodsToCarListActivity.this);
				break;
			case 135:
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
                ToastUtil.showToastLong("连接服务器失败",PushMyGoodsToCarListActivity.this);
				break;
			case 134:
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
				Bundle carFailed = msg.getData();
                // A "true" push reply only toasts and the screen stays open; "false" shows the
                // server's error text, and any other value the no-response toast.
                if ("true".equals(carFailed.get("success"))) {
                	ToastUtil.showToastLong("推送成功！",PushMyGoodsToCarListActivity.this);
                }else if("false".equals(carFailed.get("success"))){
                	ToastUtil.showToastLong(carFailed.get("error").toString(),PushMyGoodsToCarListActivity.this);
                }
				else {
					ToastUtil.showToastLong("服务器未作出任何回应",PushMyGoodsToCarListActivity.this);
				}
				break;
			case 162:
				onLoad();
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
				Bundle carSuccess = msg.getData();
                if ("true".equals(carSuccess.get("success"))) {
					// Read only when success is "true"; otherwise the field keeps its earlier
					// value, null before any success.
					carListForOrderIdList = (List<CarListForOrderIdBean>) carSuccess
							.get("carListForOrderId");
					// Fewer than 20 rows turns load-more off and keeps refresh on; e.g. 12 rows
					// hide load-more, 20 rows leave both as they were.
					if(carListForOrderIdList.size()<20){
						xListView.setPullRefreshEnable(true);
						xListView.setPullLoadEnable(false);
					}
				}else if("false".equals(carSuccess.get("success"))){
					ToastUtil.showToastLong(carSuccess.get("error").toString(),PushMyGoodsToCarListActivity.this);
				}
                else {
					ToastUtil.showToastLong("服务器未作出任何回应",PushMyGoodsToCarListActivity.this);
				}
				// Runs after every list reply, so a failed one passes the earlier list or null;
				// null just clears the rows, since pageno stays 1.
				setCarListUI(carListForOrderIdList);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	/**
	 * With pageno at 1, its only value here, the old rows are cleared before the new ones are
	 * added; the adapter is created and attached on the first call and only notified afterwards.
	 */
	private void setCarListUI(List<CarListForOrderIdBean> carListForOrderIdList) {
		if (pageno == 1) {
			if (carListForOrderIdListUI != null && carListForOrderIdListUI.size() > 0) {
				carListForOrderIdListUI.clear();
			}
		}
		if (carListForOrderIdList != null) {
			for (CarListForOrderIdBean entity : carListForOrderIdList) {
				carListForOrderIdListUI.add(entity);
			}
		}
		if (adapter != null && !adapter.equals("")) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new PushMyGoodsToCarAdapter(carListForOrderIdListUI);
			xListView.setAdapter(adapter);
		}
	};
	
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}
	
	@Override
	public void goBack(View v) {
		finish();
	}
	
	/**
	 * Holds one row's views in the row's tag so a recycled row skips the findViewById lookups.
	 */
	class Holder {
		TextView startAddress;
		TextView endAddress;
		TextView carType;
		TextView carUnit;
		TextView choseCar;
		ImageView carImage;
		ImageView header;
		ImageView realname_mark;
		ImageView real_car;
		ImageView jia;
		ImageView drive;
	}

	/**
	 * Binds each CarListForOrderIdBean to a push_mygoods_tocar row: cities, car type, two images
	 * loaded through LoadImageUtil and four verification badges.
	 */
	public class PushMyGoodsToCarAdapter extends BaseAdapter {

		Context context;
		List<CarListForOrderIdBean> list;

		public PushMyGoodsToCarAdapter(List<CarListForOrderIdBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup paramViewGroup) {
			// The new Holder is filled only for a freshly inflated row; a recycled row swaps it
			// for the one stored in its tag.
			Holder holder = new Holder();
			if (convertView == null) {
				convertView = LayoutInflater.from(PushMyGoodsToCarListActivity.this)
						.inflate(R.layout.push_mygoods_tocar, null);
				holder.startAddress=(TextView) convertView.findViewById(R.id.startAddress);
				holder.endAddress=(TextView) convertView.findViewById(R.id.endAddress);
				holder.carType=(TextView) convertView.findViewById(R.id.carType);
				holder.carUnit=(TextView) convertView.findViewById(R.id.carUnit);
				holder.choseCar=(TextView) convertView.findViewById(R.id.choseCar);
				holder.carImage=(ImageView) convertView.findViewById(R.id.carImage);
				holder.header=(ImageView) convertView.findViewById(R.id.header);
				holder.realname_mark = (ImageView) convertView.findViewById(R.id.realname_mark);
				holder.real_car = (ImageView) convertView.findViewById(R.id.real_car);
				holder.jia = (ImageView) convertView.findViewById(R.id.jia);
				holder.drive = (ImageView) convertView.findViewById(R.id.drive);
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}

			//是否身份验证
			if(list.get(position).getIsCheck() == 1){
				// The on image is used only when the flag is exactly 1; any other value, 0 or 2
				// alike, gives the off image, and the three badges below follow the same rule.
				holder.realname_mark.setImageResource(R.mipmap.real_name_on);
			}else{
				holder.realname_mark.setImageResource(R.mipmap.real_name_off);
			}
			//车是否车辆认证
			if(list.get(position).getCarCheck() == 1){
				holder.real_car.setImageResource(R.mipmap.real_car_on);
			}else{
				holder.real_car.setImageResource(R.mipmap.real_car_off);
			}
			//车是否行驶证认证
			if(list.get(position).getLicenceCheck() == 1){
				holder.jia.setImageResource(R.mipmap.jia_on);
			}else{
				holder.jia.setImageResource(R.mipmap.jia_off);
			}
			//车是否驾照认证
			if(list.get(position).getDrivlicCheck() == 1){
				holder.drive.setImageResource(R.mipmap.walk_on);
			}else{
				holder.drive.setImageResource(R.mipmap.walk_off);
			}
			
			holder.startAddress.setText(list.get(position).getStart_city_name());
			holder.endAddress.setText(list.get(position).getEnd_city_name());
			holder.carType.setText(list.get(position).getStype());
			// Both images are requested again on every bind because the row may be a recycled one.
			LoadImageUtil.LoadIMG(holder.carImage, list.get(position).getCphoto());
			LoadImageUtil.LoadIMG(holder.header, list.get(position).getTphoto());
			
			// The listener is replaced on each bind so the captured position matches the row
			// shown.
			holder.choseCar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Pushes goodsid to this row's line id, as coal when gstype is "1" and as
					// general goods otherwise; the dialog is dismissed and the activity finished
					// as soon as the presenter call returns.
					if (NetWorkEnabledUtil.isNetworkAvailable(PushMyGoodsToCarListActivity.this)) {
						Pdialog = ProgressDialog.show(PushMyGoodsToCarListActivity.this, null, "数据加载中");
						//煤炭货物推送到车辆
						if(gstype.equals("1")){
							pushMyGoodsPresenter.pushCoalGoodsToCar(goodsid, list.get(position).getLineid() , userID);
						}else{
							//普通货物推送到车辆
							pushMyGoodsPresenter.pushGeneralGoodsToCar(goodsid, list.get(position).getLineid(), userID);
						}
						Pdialog.dismiss();
						PushMyGoodsToCarListActivity.this.finish();
					}
				}
			});
			return convertView;
		}
	}
}
