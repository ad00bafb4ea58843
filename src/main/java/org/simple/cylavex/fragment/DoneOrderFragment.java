/*
 * Shows a paged, pull-to-refresh list of orders fetched with status argument "3" through
 * MyOrderCarGoodsPresenter, and opens an order's detail screen on tap. getGoodsDataList sends
 * pageno and pagesize to a fresh presenter bound to the handler. A 136 reply goes through
 * setGoodsListUI, which replaces orderGoodsListUI on page 1 and appends to it otherwise; a 137
 * reply reports failure and steps the page back. onRefresh resets to page 1 and onLoadMore
 * advances it, so pageno tracks the page being requested. The handler is also published in the
 * static HandleRefresh, so other code can send 2003 to reload from page one.
 */
package org.simple.cylavex.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.MyOrderCarGoodsActivity;
import org.simple.cylavex.activity.MyOrderInfoActivity;
import org.simple.cylavex.adapter.DoneOrderAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.OrderGoodsListBean;
import org.simple.cylavex.presenter.MyOrderCarGoodsPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class DoneOrderFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
	private View view;
	private RelativeLayout nodataID;//没有数据布局
	private Button nodatat;//刷新数据按钮

	private String userid="";//用户id号
	MyOrderCarGoodsPresenter myOrderCarGoodsPresenter ;
	private ProgressDialog Pdialog;//对话框
	private int pageno=1;//当前页数
	private int pagesize=20;//每页数据
	private XListView pendingorderListview;//订单列表
	private DoneOrderAdapter doneOrderAdapter;
	 /**
	  * Being static, this is shared by every instance, so the blocking progress dialog appears
	  * only for the first request made after the class is loaded.
	  */
	 private static int firstLoad=1;
	private ChinaAppliction china;//获取用户id
	List<OrderGoodsListBean> orderGoodsList = new ArrayList<OrderGoodsListBean>();//订单数据列表
	List<OrderGoodsListBean> orderGoodsListUI;//订单列表解析数据
	//是否曾加载事完成
	boolean mHasLoadedOnce =false;
	/**
	 * Static handle through which other screens can post 2003 to make this list reload;
	 * onDestroyView clears it.
	 */
	public static Handler HandleRefresh;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pendingorderfragment_view, container,false);
		HandleRefresh=handler;
		pendingorderListview = (XListView) view.findViewById(R.id.pendingorderListview);
		pendingorderListview.setPullLoadEnable(true);
		pendingorderListview.setPullRefreshEnable(true);
		pendingorderListview.setXListViewListener(this);
		pendingorderListview.setOnItemClickListener(this);
		nodataID = (RelativeLayout)view.findViewById(R.id.nodataID);
		nodatat=(Button)view.findViewById(R.id.nodatat);
		
		// Created once per view; the adapter is later built over this same list, so appends reach
		// the screen through notifyDataSetChanged.
		orderGoodsListUI=new ArrayList<OrderGoodsListBean>();
		china=(ChinaAppliction)getActivity().getApplication();
		userid=china.getUserInfo().getUserId();
		getGoodsDataList();
		nodatat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NetWorkEnabledUtil.isNetworkAvailable(MyOrderCarGoodsActivity.context)){
					// The retry button asks again for the current pageno with the presenter made
					// by the last getGoodsDataList call.
					myOrderCarGoodsPresenter.getTakeGoodsingList(pageno + "",  pagesize + "" ,userid,"3");
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The identity check keeps this instance from clearing a handler that a newer instance has
		// already published.
		if (HandleRefresh == handler) {
			HandleRefresh = null;
		}
	}

	@Override
	protected void lazyLoad() {
		if(!isVisible || !mHasLoadedOnce){
			return;
		}
	}
	
	/**
	 * 刷新的时候调用,获取数据
	 */
	@Override
	public void onRefresh() {
		pageno=1;
		getGoodsDataList();
		
	}
	
	/**
	 * 加载更多调用
	 */
	@Override
	public void onLoadMore() {
		// If the fetch cannot start or fails, getGoodsDataList or the 137 branch undoes this
		// increment.
		pageno=pageno+1;
		getGoodsDataList();
	}
	
	Handler handler=new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				super.handleMessage(msg);
				switch (msg.what) {
				case 136:
					mHasLoadedOnce=true;
					onLoad();//停止刷新和加载
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					Bundle bundle = msg.getData();
					if ("true".equals(bundle.get("success"))) {
						orderGoodsList = (List<OrderGoodsListBean>) bundle.get("orderGoodsListBean");
						
						// A page shorter than pagesize, for example 12 of 20, is treated as the
						// last one and passed to setNOData(true).
						if (orderGoodsList.size() < pagesize) {
							pendingorderListview.setNOData(true);
						} else {
							pendingorderListview.setNOData(false);
						}
					} else if ("false".equals(bundle.get("success"))) {
						pendingorderListview.setNOData(true);
					} else {
						ToastUtil.showToastLong("服务器未作出任何回应",MyOrderCarGoodsActivity.context);
					}
					// Entries are copied into orderGoodsListUI before the received list is
					// cleared, so clearing does not empty the screen.
					setGoodsListUI(orderGoodsList);
					if (orderGoodsList != null) {
						orderGoodsList.clear();
					}
					break;
				case 137:
					mHasLoadedOnce=true;
					// Rolls back the increment from onLoadMore, so the next load-more asks for the
					// same page again; page 1 is never reduced.
					if (pageno > 1) {
						pageno--;
					}
					onLoad();//停止刷新和加载
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					ToastUtil.showToastLong("访问服务器失败",MyOrderCarGoodsActivity.context);
					break;
					
					//刷新页面
				case 2003:
					// Reload request from outside: restart at page 1 so setGoodsListUI replaces
					// the whole list.
					pageno = 1;
					getGoodsDataList();
					
					break;
				}
			}
		};
	
	/** 获取订单数据列表 */
	private void getGoodsDataList() {
		if (NetWorkEnabledUtil.isNetworkAvailable(MyOrderCarGoodsActivity.context)) {
			if(firstLoad==1){
				Pdialog = ProgressDialog.show(MyOrderCarGoodsActivity.context,null, "数据加载中");
				Pdialog.setCancelable(true);
				firstLoad=2;
			}
			// A new presenter is made for each request, always bound to this fragment's handler.
			myOrderCarGoodsPresenter = new MyOrderCarGoodsPresenter(handler);
			myOrderCarGoodsPresenter.getTakeGoodsingList(pageno + "",  pagesize + "",userid,"3");
	
		} else {
			// Offline: stop both spinners and undo the page step, for example page 3 back to 2,
			// since no reply will come.
			onLoad();//停止刷新和加载
			if (pageno > 1) {
				pageno--;
			}
		}
	
		}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MyOrderInfoActivity.class);
		// Positions are shifted by one, so position 1 maps to the first entry of orderGoodsListUI.
		intent.putExtra("oid", orderGoodsListUI.get(position - 1).getOrder_id());
		intent.putExtra("gtype",orderGoodsListUI.get(position -1).getGtype());
		startActivity(intent);
		
	}
	
	/** 停止刷新或者加载 */
	private void onLoad() {
		pendingorderListview.stopRefresh();
		pendingorderListview.stopLoadMore();
	}
	
	/** 解析订单列表数据 **/
	private void setGoodsListUI(List<OrderGoodsListBean> list) {
	
		// Page 1 replaces the contents; later pages append to them.
		if (pageno == 1 && orderGoodsListUI != null && orderGoodsListUI.size() > 0) {
			orderGoodsListUI.clear();
		}
		if (list != null) {
			for (OrderGoodsListBean entity : list) {
				orderGoodsListUI.add(entity);
			}
		}
	
	
		// The adapter is created once and only notified afterwards; an empty list swaps the list
		// view for the no-data layout and its retry button.
		if (orderGoodsListUI != null && orderGoodsListUI.size() > 0) {
			nodataID.setVisibility(View.GONE);
			nodatat.setVisibility(View.GONE);
			pendingorderListview.setVisibility(View.VISIBLE);
			if (doneOrderAdapter != null && !doneOrderAdapter.equals("")){
				doneOrderAdapter.notifyDataSetChanged();
			} else {
				doneOrderAdapter = new DoneOrderAdapter(orderGoodsListUI, getActivity());
				pendingorderListview.setAdapter(doneOrderAdapter);
			}
		} else {
			nodataID.setVisibility(View.VISIBLE);
			nodatat.setVisibility(View.VISIBLE);
			pendingorderListview.setVisibility(View.GONE);
		}
	}	
}
