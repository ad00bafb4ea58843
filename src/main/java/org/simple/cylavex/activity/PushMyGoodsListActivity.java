/*
 * Lists the current user's goods that can go on one vehicle route, given by the car_line_id and
 * goodsType intent extras, and lets the user push one of them to that route. onCreate reads the
 * extras and user id, and initView starts the list request through PushMyGoodsPresenter, which
 * answers by posting messages to handler. handleMessage dismisses the progress dialog, reports
 * outcomes as toasts and passes received lists to setGoodsListUI, which refills generalGoodsListUI
 * behind PushMyGoodsAdapter. A row's push button sends a coal or general push request, and a
 * "true" push reply closes the screen.
 */
package org.simple.cylavex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.GeneralGoodsListBean;
import org.simple.cylavex.presenter.PushMyGoodsPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class PushMyGoodsListActivity extends SimpleActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	
	private ChinaAppliction china;
	private XListView xListView;
    private ProgressDialog Pdialog;
    /**
     * Static, so it is shared by every instance in the process: the first request shows the
     * loading dialog and sets it to 2, and later openings of this screen load without a dialog.
     */
    private static int firstLoad = 1;
	private String car_line_id;
	private String goodsType;
	private PushMyGoodsAdapter adapter;
    private PushMyGoodsPresenter pushMyGoodsPresenter;
    /**
     * Last list received; a reply that is not a success leaves it at its earlier value (null
     * before any success), and that value is still passed to setGoodsListUI.
     */
    List<GeneralGoodsListBean> generalGoodsList;
    /**
     * Created once in onCreate and refilled in place, so the adapter keeps seeing the new contents
     * without being rebuilt.
     */
    List<GeneralGoodsListBean> generalGoodsListUI;
    
	private String userID = "";
	/**
	 * Nothing in this class changes pageno, so setGoodsListUI always treats a result as page 1 and
	 * replaces the rows.
	 */
	private int pageno = 1;
	private int pagesize = 20;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_mygoods_list);
		generalGoodsListUI = new ArrayList<GeneralGoodsListBean>();
		china = (ChinaAppliction) getApplication();
		// The handler is built with the activity before onCreate runs, so replies reach
		// handleMessage on the main thread.
		pushMyGoodsPresenter = new PushMyGoodsPresenter(handler);
		Intent intent = getIntent();
		car_line_id = intent.getStringExtra("car_line_id");
		goodsType = intent.getStringExtra("goodsType");
		Log.e("1756", "goodsType"+goodsType);
		if(china.getUserInfo() != null){
			userID = china.getUserInfo()
					.getUserId();
		}
		initView();
	}
	
	private void initView(){
		xListView = (XListView) findViewById(R.id.pushMyGoodsListview);
		xListView.setOnItemClickListener(this);
		// Both gestures are off and nothing here turns them on, which is why onRefresh and
		// onLoadMore stay empty.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);	
		initData();
	}
	
	private void initData() {
		getGoodsDataList();
	}
	
	/**
	 * 获取货源列表
	 */
	private void getGoodsDataList() {
		// With no network nothing is requested and no message is shown, so the list stays empty.
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
            if (firstLoad == 1) {
                Pdialog = ProgressDialog.show(this, null, "数据加载中");
                Pdialog.setCancelable(true);
                firstLoad = 2;
            }
            pushMyGoodsPresenter.getPushMyGoodsListByCarId(userID, car_line_id, goodsType);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cases 163 and 162 also stop the XListView indicators through onLoad; 135 and 134
			// only dismiss the dialog.
			switch (msg.what) {
			case 163:
				//访问服务器失败
				onLoad();
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
                ToastUtil.showToastLong("访问服务器失败",PushMyGoodsListActivity.this);
				break;
			case 135:
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
                ToastUtil.showToastLong("连接服务器失败",PushMyGoodsListActivity.this);
				break;
			case 134:
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
				// Push reply: "true" in the success key toasts and closes the screen, "false"
				// shows the server's error text, and anything else, a missing key included, gives
				// the no-response toast.
				Bundle carFailed = msg.getData();
                if ("true".equals(carFailed.get("success"))) {
                	ToastUtil.showToastLong("推送成功！",PushMyGoodsListActivity.this);
                	PushMyGoodsListActivity.this.finish();
                }else if("false".equals(carFailed.get("success"))){
                	ToastUtil.showToastLong(carFailed.get("error").toString(),PushMyGoodsListActivity.this);
                }
				else {
					ToastUtil.showToastLong("服务器未作出任何回应",PushMyGoodsListActivity.this);
				}
				break;
			case 162:
				onLoad();
                if (Pdialog != null) {
                    Pdialog.dismiss();
                }
				Bundle carSuccess = msg.getData();
                if ("true".equals(carSuccess.get("success"))) {
					generalGoodsList = (List<GeneralGoodsListBean>) carSuccess
							.get("generalGoodsList");
					// A page of fewer than 20 rows keeps both pull gestures off; e.g. 7 rows
					// disable them, while 20 rows leave them as they were.
					if(generalGoodsList.size()<20){
						xListView.setPullRefreshEnable(false);
						xListView.setPullLoadEnable(false);
					}
				}else if("false".equals(carSuccess.get("success"))){
					ToastUtil.showToastLong("您没有匹配的货物，快去发布吧",PushMyGoodsListActivity.this);
					//跳转到发布页面
                	if(goodsType.equals("1")){
                		Intent intent=new Intent(PushMyGoodsListActivity.this, SendCoalAcitivty.class);
        				startActivity(intent);
                	}else if(goodsType.equals("2")){
                		Intent intent=new Intent(PushMyGoodsListActivity.this, SendGoodsActivity.class);
        				startActivity(intent);
                	}else{
                		Intent intent=new Intent(PushMyGoodsListActivity.this, SendGoodsActivity.class);
        				startActivity(intent);
                	}
					PushMyGoodsListActivity.this.finish();
				}
                else {
					ToastUtil.showToastLong("服务器未作出任何回应",PushMyGoodsListActivity.this);
				}
				// Runs after every list reply, so after a failed one the earlier list, or null, is
				// passed on; null adds nothing but the rows are still cleared because pageno is 1.
				setGoodsListUI(generalGoodsList);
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

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}

	/**
	 * Clears the rows when pageno is 1, appends the given list when it is not null, then notifies
	 * the adapter or, on the first call, creates it and attaches it to xListView.
	 */
	private void setGoodsListUI(List<GeneralGoodsListBean> generalGoodsList2) {
		if (pageno == 1) {
			if (generalGoodsListUI != null && generalGoodsListUI.size() > 0) {
				generalGoodsListUI.clear();
			}
		}
		if (generalGoodsList2 != null) {
			for (GeneralGoodsListBean entity : generalGoodsList2) {
				generalGoodsListUI.add(entity);
			}
		}
		if (adapter != null && !adapter.equals("")) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new PushMyGoodsAdapter(generalGoodsListUI);
			xListView.setAdapter(adapter);
		}
	}

	class Holder {
		TextView startAddress;
		TextView endAddress;
		TextView goodsType;
		TextView goodsUnit;
		LinearLayout pushBTN;
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	
	public class PushMyGoodsAdapter extends BaseAdapter {

		Context context;
		List<GeneralGoodsListBean> list;

		public PushMyGoodsAdapter(List<GeneralGoodsListBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; callers must read the bean from list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
			Holder holder = new Holder();
			if (convertView == null) {
				convertView = LayoutInflater.from(PushMyGoodsListActivity.this)
						.inflate(R.layout.my_goods_item, null);
				holder.startAddress=(TextView) convertView.findViewById(R.id.startAddress);
				holder.endAddress=(TextView) convertView.findViewById(R.id.endAddress);
				holder.goodsType=(TextView) convertView.findViewById(R.id.goodsType);
				holder.goodsUnit=(TextView) convertView.findViewById(R.id.goodsUnit);
				holder.pushBTN=(LinearLayout) convertView.findViewById(R.id.pushBTN);
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}

			holder.startAddress.setText(list.get(position).getStart_city_name());
			holder.endAddress.setText(list.get(position).getEnd_city_name());
			holder.goodsType.setText(list.get(position).getCtype_name());
			holder.goodsUnit.setText(list.get(position).getWeight());
			
			// A new listener replaces the old one on each bind, so a recycled row pushes the bean
			// now shown at its position.
			holder.pushBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Shows the dialog that handleMessage later dismisses, then pushes this row's
					// getSmallid value to car_line_id, as coal when goodsType is "1" and as
					// general goods otherwise.
					if (NetWorkEnabledUtil.isNetworkAvailable(PushMyGoodsListActivity.this)) {
						Pdialog = ProgressDialog.show(PushMyGoodsListActivity.this, null, "数据加载中");
						//煤炭货物推送到车辆
						if(goodsType.equals("1")){
							pushMyGoodsPresenter.pushCoalGoodsToCar(list.get(position).getSmallid(), car_line_id, userID);
						}else{
							//普通货物推送到车辆
							pushMyGoodsPresenter.pushGeneralGoodsToCar(list.get(position).getSmallid(), car_line_id, userID);
						}
					}
				}
			});
			return convertView;
		}
	}
}
