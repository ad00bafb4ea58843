/*
 * An Activity, despite its name, that lists the candidates for a shipment and lets the user pick
 * one to deliver it. gtype, goodid and flag come from the launching intent and are passed to every
 * paged getNumPending request; flag also picks the title and is handed to the adapter. Handler
 * message 150 merges a page into pendingAcceptNumListUI, and 151 rolls back a failed page. 202
 * sends CreateOrder with the chosen lineid, and a successful 158 reply closes the screen with
 * result 11.
 */
package org.simple.cylavex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.adapter.PendingAcceptNumAdapter;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.PendingAcceptNumListBean;
import org.simple.cylavex.presenter.MyOrderCarGoodsPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

/**
 * 待选人员集合
 */
public class PendingAcceptNumFragment extends SimpleActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView pendingAcceptNumListview;
	private ChinaAppliction china;
	private String userid = "";
	private int pageno = 1;
	private int pagesize = 20;
	private PendingAcceptNumAdapter pendingAcceptNumAdapter;

	List<PendingAcceptNumListBean> pendingAcceptNumList;
	List<PendingAcceptNumListBean> pendingAcceptNumListUI;

	MyOrderCarGoodsPresenter myOrderCarGoodsPresenter;
	private RelativeLayout nodataID;

	private static int firstLoad = 1;
	boolean mHasLoadedOnce = false;

	private ImageView goBackBTN;

	private String gtype = "";
	private String goodid = "";
	private TextView titleText;

	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pending_accept_num);
		myOrderCarGoodsPresenter = new MyOrderCarGoodsPresenter(handler);
		pendingAcceptNumListUI = new ArrayList<>();
		china = (ChinaAppliction) getApplication();
		// If no user is logged in, userid stays "" and every getAcceptNum call only shows the
		// not-logged-in toast.
		if (china.getUserInfo() != null) {
			userid = china.getUserInfo().getUserId();
		}

		Intent intent = getIntent();
		gtype = intent.getStringExtra("gtype");
		goodid = intent.getStringExtra("goodid");
		flag = intent.getStringExtra("flag");

		initView();
	}

	private void initView() {


		titleText = (TextView) findViewById(R.id.titleText);

		// The intent must carry the flag extra. "1" selects the first title and any other value
		// selects the second.
		if (flag.equals("1")) {

			titleText.setText("抢单人列表");

		} else {
			titleText.setText("已推送列表");

		}
		pendingAcceptNumListview = (XListView) findViewById(R.id.pendingAcceptNumListview);
		pendingAcceptNumListview.setPullLoadEnable(true);
		pendingAcceptNumListview.setPullRefreshEnable(true);
		pendingAcceptNumListview.setXListViewListener(this);
		pendingAcceptNumListview.setOnItemClickListener(this);
		nodataID = (RelativeLayout) findViewById(R.id.nodataID);
		goBackBTN = (ImageView) findViewById(R.id.goBackBTN);
		goBackBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow, the system back button and a successful selection all finish
				// with result code 11, so the caller sees the same result code on every exit.
				setResult(11);
				finish();
			}
		});
		initData();
	}

	@Override
	public void onRefresh() {
		pageno = 1;
		getAcceptNum();
	}


	@Override
	public void onLoadMore() {
		pageno++;
		getAcceptNum();
	}

	private void initData() {

		// The first load always starts from page 1.
		pageno = 1;
		getAcceptNum();
	}

	/**
	 * 获取待选人数集合
	 */
	private void getAcceptNum() {
		// Without a user id, no request is sent, but the list's refresh and load-more state is
		// still stopped.
		if (userid.equals("")) {
			ToastUtil.showToastLong("您未登录", PendingAcceptNumFragment.this);
			onLoad();
		} else {
			if (NetWorkEnabledUtil.isNetworkAvailable(PendingAcceptNumFragment.this)) {

				myOrderCarGoodsPresenter
						.getNumPending(userid, gtype, goodid, pageno + "", pagesize + "", flag);
			} else {
				// Undoes the onLoadMore increment when there is no network, so the same page is
				// asked for again next time. Page 1 is never lowered.
				if (pageno > 1) {
					pageno--;
				}
				onLoad();
			}
		}


	}

	private void onLoad() {
		pendingAcceptNumListview.stopRefresh();
		pendingAcceptNumListview.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(PendingAcceptNumFragment.this, CarDetailActivity.class);
		// Positions are one ahead of pendingAcceptNumListUI indexes, so position 1 reads element
		// 0.
		intent.putExtra("car_line_id", pendingAcceptNumListUI.get(position - 1).getLineid());
		intent.putExtra("goodsType", "100");
		startActivity(intent);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 150:
					mHasLoadedOnce = true;
					onLoad();
					Bundle bundle = msg.getData();
					// setAcceptListUI runs only on success, so a failed page leaves the rows
					// already shown unchanged.
					if ("true".equals(bundle.get("success"))) {

						pendingAcceptNumList = (List<PendingAcceptNumListBean>) bundle.get("pendingAcceptNumList");
						// A page with fewer than pagesize rows, such as 7 of 20, passes true to
						// setNOData. A full page of 20 passes false.
						if (pendingAcceptNumList.size() < pagesize) {
							pendingAcceptNumListview.setNOData(true);
						} else {

							pendingAcceptNumListview.setNOData(false);
						}
						setAcceptListUI(pendingAcceptNumList);

					} else if ("false".equals(bundle.get("success"))) {
						pendingAcceptNumListview.setNOData(true);
						if (pendingAcceptNumListUI == null && pendingAcceptNumListUI.size() > 0) {

						}
						ToastUtil.showToastLong(bundle.get("error").toString(), PendingAcceptNumFragment.this);
					} else {

						ToastUtil.showToastLong("服务器未作出任何回应", PendingAcceptNumFragment.this);

					}

					break;
				case 151:
					// A failed request is not counted, so pageno goes back by one, but never below
					// 1.
					mHasLoadedOnce = true;
					onLoad();
					if (pageno > 1) {
						pageno--;
					}
					ToastUtil.showToastLong("访问服务器失败", PendingAcceptNumFragment.this);
					break;
				case 158:
					Bundle bundle2 = msg.getData();
					// On success the screen finishes with result 11. On failure it stays open and
					// only shows a toast.
					if ("true".equals(bundle2.get("success"))) {

						ToastUtil.showToastLong("选他送货成功！", PendingAcceptNumFragment.this);

						YProgressDialog.dismiss();
						setResult(11);
						finish();

					} else if ("false".equals(bundle2.get("success"))) {

						ToastUtil.showToastLong(bundle2.get("error").toString(), PendingAcceptNumFragment.this);

					} else {

						ToastUtil.showToastLong("服务器未作出任何回应", PendingAcceptNumFragment.this);

					}
					break;

				case 159:
					ToastUtil.showToastLong("访问服务器失败", PendingAcceptNumFragment.this);
					break;
				// 202 carries the chosen candidate's lineid. It is sent to CreateOrder together
				// with this screen's goodid and gtype, but only when the network is available.
				case 202:
					if (NetWorkEnabledUtil.isNetworkAvailable(PendingAcceptNumFragment.this)) {
						Bundle bundle3 = msg.getData();
						myOrderCarGoodsPresenter
								.CreateOrder(goodid, bundle3.get("lineid").toString(), gtype);
					}
					break;
				default:
					break;
			}

		}
	};

	private void setAcceptListUI(List<PendingAcceptNumListBean> pendingAcceptNumList) {
		// Page 1 replaces the rows and later pages append, so pages 1 and 2 with 20 and 4 rows
		// give 24 rows.
		if (pageno == 1 && pendingAcceptNumListUI != null && pendingAcceptNumListUI.size() > 0) {
			pendingAcceptNumListUI.clear();
		}
		if (pendingAcceptNumList != null) {
			for (PendingAcceptNumListBean order : pendingAcceptNumList) {
				pendingAcceptNumListUI.add(order);
			}

		}
		if (pendingAcceptNumListUI != null && pendingAcceptNumListUI.size() > 0) {
			nodataID.setVisibility(View.GONE);
			pendingAcceptNumListview.setVisibility(View.VISIBLE);

			// The adapter is built once with the shared pendingAcceptNumListUI list. Later pages
			// only notify it, because that same list was changed in place.
			if (pendingAcceptNumAdapter != null && !pendingAcceptNumAdapter.equals("")) {
				pendingAcceptNumAdapter.notifyDataSetChanged();
			} else {

				pendingAcceptNumAdapter = new PendingAcceptNumAdapter(pendingAcceptNumListUI, PendingAcceptNumFragment.this, handler, flag);
				pendingAcceptNumListview.setAdapter(pendingAcceptNumAdapter);
			}
		} else {

			nodataID.setVisibility(View.VISIBLE);
			pendingAcceptNumListview.setVisibility(View.GONE);
		}


	}

	@Override
	public void onBackPressed() {
		setResult(11);
		super.onBackPressed();
	}

}
