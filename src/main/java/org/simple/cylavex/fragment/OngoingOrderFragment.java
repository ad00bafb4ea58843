/*
 * Shows the user's in-progress orders as a paged pull-to-refresh list and opens an order's details
 * on tap. The first load happens in lazyLoad once the fragment is visible, and refresh, load-more
 * and the retry button all go through the same presenter request. Results come back as Handler
 * messages: 136 and 137 settle the list request, 154–157 settle pick-up and sign-in requests, and
 * setGoodsListUI merges each page into orderGoodsListUI. pageno is moved before a request and
 * moved back when the request fails, so a retry asks for the same page.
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
import org.simple.cylavex.adapter.OngoingAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.OrderGoodsListBean;
import org.simple.cylavex.presenter.MyOrderCarGoodsPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

/**
 * 进行中的订单
 */

public class OngoingOrderFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Public and static, so code outside this fragment can post messages to the live instance's
	 * handler; onDestroyView clears it only if it still points at this instance.
	 */
	public static Handler HandleRefresh;
	private View view;
	private XListView ongoingorder_list;
	private ChinaAppliction china;
	private String userid = "";
	private int pageno = 1;
	private int pagesize = 20;

	List<OrderGoodsListBean> orderGoodsList;
	List<OrderGoodsListBean> orderGoodsListUI;
	private OngoingAdapter ongoingAdapter;

	MyOrderCarGoodsPresenter myOrderCarGoodsPresenter;
	private RelativeLayout nodataID;

	private static int firstLoad = 1;
	private android.app.ProgressDialog Pdialog;
	/**
	 * Set when message 136 or 137 arrives. If the first request is never sent because there is no
	 * network, it stays false, so lazyLoad tries again the next time the fragment becomes visible.
	 */
	boolean mHasLoadedOnce = false;
	private Button nodatat;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ongoingorder_layout, container, false);
		HandleRefresh = handler;
		myOrderCarGoodsPresenter = new MyOrderCarGoodsPresenter(handler);
		ongoingorder_list = (XListView) view.findViewById(R.id.ongoingorder_list);
		ongoingorder_list.setPullLoadEnable(true);
		ongoingorder_list.setPullRefreshEnable(true);
		ongoingorder_list.setXListViewListener(this);
		ongoingorder_list.setOnItemClickListener(this);
		// When the view is rebuilt, the adapter from an earlier load is attached again so the rows
		// already loaded show at once.
		if (ongoingAdapter != null) {
			ongoingorder_list.setAdapter(ongoingAdapter);
		}
		nodataID = (RelativeLayout) view.findViewById(R.id.nodataID);
		nodatat = (Button) view.findViewById(R.id.nodatat);
		nodatat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries with the current pageno and no progress dialog. With no network it does
				// nothing.
				if (NetWorkEnabledUtil.isNetworkAvailable(MyOrderCarGoodsActivity.context)) {
					myOrderCarGoodsPresenter
							.getDeliverGoodsingList("" + pageno, "" + pagesize, userid);
				}
			}
		});
		return view;
	}

	/**
	 * orderGoodsListUI is only created here, so list results must not reach setGoodsListUI before
	 * the first lazyLoad.
	 */
	@Override
	protected void lazyLoad() {
		// 在此处开启网络请求
		//mHasLoadedOnce 为true说明第一次已经加载过了
		if (isVisible && !mHasLoadedOnce) {
			// 获取UserId
			china = (ChinaAppliction) getActivity().getApplication();
			userid = china.getUserInfo().getUserId();
			orderGoodsListUI = new ArrayList<OrderGoodsListBean>();
			Pdialog = ProgressDialog.show(getActivity(), null, "数据加载中");
			Pdialog.setCancelable(true);
			getGoodsDataList();
		}
	}

	@Override
	public void onRefresh() {
		pageno = 1;
		getGoodsDataList();
	}


	@Override
	public void onLoadMore() {
		// The page is advanced before the request. If the request fails, a handler case or the
		// no-network branch below moves it back.
		pageno++;
		getGoodsDataList();
	}

	/**
	 * 获取货物刷新集合
	 */
	private void getGoodsDataList() {

		if (NetWorkEnabledUtil.isNetworkAvailable(MyOrderCarGoodsActivity.context)) {

			if (userid == null) {
				userid = china.getUserInfo().getUserId();
			} else {
				if (myOrderCarGoodsPresenter == null) {
					myOrderCarGoodsPresenter = new MyOrderCarGoodsPresenter(handler);
				}
			}
			myOrderCarGoodsPresenter
					.getDeliverGoodsingList("" + pageno, "" + pagesize, userid);

		} else {
			// Undoes the increment from onLoadMore. For example, page 3 with no network resets
			// pageno to 2, so the next load-more asks for 3 again. Page 1 is never lowered.
			if (pageno > 1) {
				pageno--;
			}
			onLoad();
		}

	}

	/**
	 * 查看详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MyOrderInfoActivity.class);
		// Row positions are one ahead of orderGoodsListUI indexes, so position 1 reads element 0.
		intent.putExtra("oid", orderGoodsListUI.get(position - 1).getOrder_id());
		intent.putExtra("gtype", orderGoodsListUI.get(position - 1).getGtype());
		startActivity(intent);
	}

	private void onLoad() {
		ongoingorder_list.stopRefresh();
		ongoingorder_list.stopLoadMore();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (HandleRefresh == handler) {
			HandleRefresh = null;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// List result. The list and dialog are stopped in every outcome before the bundle
				// is read.
				case 136:
					mHasLoadedOnce = true;
					onLoad();
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					Bundle bundle = msg.getData();
					if ("true".equals(bundle.get("success"))) {

						orderGoodsList = (List<OrderGoodsListBean>) bundle.get("orderGoodsListBean");
						// A short page, such as 12 rows when pagesize is 20, passes true to
						// setNOData. A full page of 20 passes false.
						if (orderGoodsList.size() < pagesize) {
							ongoingorder_list.setNOData(true);
						} else {

							ongoingorder_list.setNOData(false);
						}

					} else if ("false".equals(bundle.get("success"))) {
						ongoingorder_list.setNOData(true);
						ToastUtil.showToastLong(bundle.get("error").toString(), getActivity());

					} else {

						ToastUtil.showToastLong("服务器未作出任何回应", getActivity());

					}
					// This runs even when the request did not succeed. orderGoodsList is cleared
					// after its rows are copied, so a later failure passes an empty list and adds
					// nothing.
					setGoodsListUI(orderGoodsList);
					if (orderGoodsList != null) {
						orderGoodsList.clear();
					}
					// A page that did not succeed is not counted, so pageno goes back by one, but
					// never below 1.
					if (!"true".equals(bundle.get("success")) && pageno > 1) {
						pageno--;
					}
					break;
				case 137:
					mHasLoadedOnce = true;
					if (pageno > 1) {
						pageno--;
					}
					onLoad();
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					ToastUtil.showToastLong("访问服务器失败", getActivity());
					break;


				// 200 and 201 carry orderid and gtype for a pick-up or a sign-in request. The
				// dialog shown here is dismissed by cases 154–157.
				case 200:
					if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
						Pdialog = ProgressDialog.show(getActivity(), null, "数据加载中");

						Bundle bundle0 = msg.getData();
						myOrderCarGoodsPresenter.pickUpGoods(bundle0.get("orderid").toString(), bundle0.get("gtype").toString());
					}
					break;

				case 201:
					if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
						Pdialog = ProgressDialog.show(getActivity(), null, "数据加载中");

						Bundle bundle1 = msg.getData();
						myOrderCarGoodsPresenter.signInGoods(bundle1.get("orderid").toString(), bundle1.get("gtype").toString());
					}
					break;

				case 154:
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					Bundle bundle2 = msg.getData();
					// After a successful pick-up, the list is reloaded from page 1 so the order's
					// new state is shown.
					if ("true".equals(bundle2.get("success"))) {

						ToastUtil.showToastLong("确认取货成功！", getActivity());
						pageno = 1;
						getGoodsDataList();
					} else if ("false".equals(bundle2.get("success"))) {

						ToastUtil.showToastLong(bundle2.get("error").toString(), getActivity());

					} else {

						ToastUtil.showToastLong("服务器未作出任何回应", getActivity());

					}
					break;
				case 156:
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					Bundle bundle5 = msg.getData();
					if ("true".equals(bundle5.get("success"))) {

						ToastUtil.showToastLong("确认签收成功", getActivity());
						pageno = 1;
						getGoodsDataList();
					} else if ("false".equals(bundle5.get("success"))) {
						ToastUtil.showToastLong(bundle5.get("error").toString(), getActivity());
					} else {
						ToastUtil.showToastLong("服务器未作出任何回应", getActivity());
					}
					break;

				case 155:
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					ToastUtil.showToastLong("访问服务器失败", getActivity());
					break;
				case 157:
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					ToastUtil.showToastLong("访问服务器失败", getActivity());
					break;


				// Forces a full reload from page 1.
				case 2002:
					pageno = 1;
					getGoodsDataList();
					break;
				case 203:
					Bundle bundle3 = msg.getData();
					NetWorkEnabledUtil.CallPhone(bundle3.get("callPhone").toString(), getActivity());
					break;
				default:
					break;
			}

		}
	};

	private void setGoodsListUI(List<OrderGoodsListBean> orderGoodsListBean) {
		// Page 1 replaces the rows and later pages append. For example, 20 rows on page 1 and then
		// 5 on page 2 leave 25 rows.
		if (pageno == 1 && orderGoodsListUI != null && orderGoodsListUI.size() > 0) {
			orderGoodsListUI.clear();
		}
		if (orderGoodsListBean != null) {
			for (OrderGoodsListBean order : orderGoodsListBean) {
				orderGoodsListUI.add(order);
			}

		}
		// When there are no rows, the list is hidden and the empty layout and retry button are
		// shown.
		if (orderGoodsListUI != null && orderGoodsListUI.size() > 0) {
			nodataID.setVisibility(View.GONE);
			nodatat.setVisibility(View.GONE);
			ongoingorder_list.setVisibility(View.VISIBLE);
			if (ongoingAdapter != null && !ongoingAdapter.equals("")) {
				ongoingAdapter.notifyDataSetChanged();
			} else {

				ongoingAdapter = new OngoingAdapter(orderGoodsListUI, getActivity(), handler);
				ongoingorder_list.setAdapter(ongoingAdapter);
			}
		} else {

			nodataID.setVisibility(View.VISIBLE);
			nodatat.setVisibility(View.VISIBLE);
			ongoingorder_list.setVisibility(View.GONE);
		}


	}
}
