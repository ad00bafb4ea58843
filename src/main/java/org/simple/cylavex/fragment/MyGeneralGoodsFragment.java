/*
 * Shows the signed-in user's own general-goods listings in a paged list with pull-to-refresh, and
 * lets each listing be opened or pushed to vehicles. lazyLoad runs once the fragment is visible:
 * it reads the user id, builds the presenter around the handler and requests page 1. The presenter
 * replies through the handler, which stops the list animations, decides whether more pages exist
 * and passes the page to setGoodsListUI. That method merges pages into generalGoodsListUI, which
 * the adapter reads directly, and switches between the list and the empty view. Refresh, load
 * more, the retry button and a return from the push screen all use the same request path with a
 * changed pageno.
 */
package org.simple.cylavex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.MyGeneralGoodsDetailActivity;
import org.simple.cylavex.activity.PushMyGoodsToCarListActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.GeneralGoodsListBean;
import org.simple.cylavex.presenter.SendGoodsPresenter;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

/**
 * 我的货源（普货）
 */
public class MyGeneralGoodsFragment extends BaseFragment implements
		XListView.IXListViewListener ,AdapterView.OnItemClickListener {
	/**
	 * Static, so every instance shares this value. onCreateView resets it to 1, so only the first
	 * request after each view creation shows the progress dialog; getGoodsDataList then sets it to
	 * 2.
	 */
	private static  int firstLoad =1;
	/**
	 * Both handler cases set this flag, and once it is true lazyLoad no longer sends the initial
	 * request.
	 */
	boolean mHasLoadedOnce = false;
	private View view;
	private XListView xListView;
	// 请求的userid
	private String userid = "";
	// 请求的pageno
	private int pageno = 1;
	// 请求的pagesize
	private int pagesize = 20;
	// 上一次拉取的数据
	List<GeneralGoodsListBean> generalGoodsList;
	// 显示的数据
	List<GeneralGoodsListBean> generalGoodsListUI;

	/**
	 * Null until the first non-empty page arrives; setGoodsListUI then creates it over
	 * generalGoodsListUI and attaches it to the list.
	 */
	MyGoodsAdapter adapter;
	private ChinaAppliction china;
	RelativeLayout nodataID;
	Button nodatat;
	/**
	 * Created in lazyLoad, but the retry button, refresh and load-more paths all call it, so they
	 * depend on lazyLoad having run first.
	 */
	private SendGoodsPresenter sendGoodsPresenter;
	private ProgressDialog Pdialog;


	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.my_general_goods, container, false);
		firstLoad =1;
		initView(view);
		return view;
	}


	/**
	 * Set when an item opens the detail screen; after that lazyLoad sends no further initial
	 * request.
	 */
	private boolean intentStatus = false;
	@Override
	protected void lazyLoad() {
		// The first load runs only while the fragment is visible, before any response has set
		// mHasLoadedOnce, and before any detail screen has been opened.
		if (!intentStatus && isVisible && !mHasLoadedOnce) {
				china = (ChinaAppliction) getActivity().getApplication();
				if (null != china.getUserInfo()) {
					userid = china.getUserInfo().getUserId();
				}
				generalGoodsListUI = new ArrayList<GeneralGoodsListBean>();
				sendGoodsPresenter = new SendGoodsPresenter(handler);
				getGoodsDataList();
		}
	}

	/**
	 * 网络请求时间回调
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 普货列表请求成功
				case 140:

					mHasLoadedOnce = true;
					onLoad();
					xListView.setPullLoadEnable(true);
					if (null != Pdialog) {
						Pdialog.dismiss();
					}
					Bundle bundle = msg.getData();
					// success arrives as text. "true" takes the page, and "false" shows the
					// server's error and marks that no more data exists. Any other value only
					// shows a toast and leaves generalGoodsList as it was: null before any page,
					// otherwise the list emptied after the last copy.
					if ("true".equals(bundle.get("success"))) {
						generalGoodsList = (List<GeneralGoodsListBean>) bundle.get("generalGoodsList");
						// A page shorter than pagesize is the last one. With pagesize 20, a reply
						// of 12 items turns off further loading, while a reply of 20 leaves it on.
						if (generalGoodsList.size() < pagesize) {
							xListView.setNOData(true);
						}else{
							xListView.setNOData(false);
						}
					} else if ("false".equals(bundle.get("success"))) {
						ToastUtil.showToastLong(bundle.get("error").toString(),
								getActivity());
						xListView.setNOData(true);
					} else {
						ToastUtil.showToastLong("服务器未作出任何回应",
								getActivity());
					}
					// 显示在UI上
					setGoodsListUI(generalGoodsList);
					// 清空上一次请求返回的数据
					if (null != generalGoodsList) {
						generalGoodsList.clear();
					}
					break;
				// 访问服务器失败
				case 141:
					mHasLoadedOnce = true;
					onLoad();
					if (null != Pdialog) {
						Pdialog.dismiss();
					}
					// Pull-up loading stays off after a failed request until a later response
					// turns it back on.
					xListView.setPullLoadEnable(false);
					ToastUtil.showToastLong("访问服务器失败", getActivity());
					break;

				default:
					break;
			}
		};
	};

	private void initView(View view) {
		nodataID = (RelativeLayout) view.findViewById(R.id.nodataID);
		nodatat = (Button) view.findViewById(R.id.nodatat);
		nodatat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
					sendGoodsPresenter.getGoodsList(userid, pageno + "",
							pagesize + "");
				}
			}
		});
		xListView = (XListView) view
				.findViewById(R.id.myGeneralGoodsListview);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		// adapter is still null at this point; setGoodsListUI creates and attaches the real one
		// when data first arrives.
		xListView.setAdapter(adapter);
	}

	/** 执行下拉刷新 */
	@Override
	public void onRefresh() {
		pageno = 1;
		getGoodsDataList();
	}

	/** 执行上拉加载数据 */
	@Override
	public void onLoadMore() {
		// Incremented before the request; getGoodsDataList undoes it when no network is available.
		pageno++;
		getGoodsDataList();
	}

	/**
	 * 刷新界面
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();

	}

	/**
	 * 获得普货列表
	 */
	private void getGoodsDataList() {
		if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
			if (firstLoad == 1) {
				Pdialog = ProgressDialog.show(getActivity(), null, "数据加载中");
				Pdialog.setCancelable(true);
				firstLoad = 2;
			}
			sendGoodsPresenter.getGoodsList(userid, pageno + "", pagesize + "");
		} else {
			// Without a network no request is sent. A page number raised by onLoadMore is stepped
			// back, for example from 3 to 2, so the next attempt asks for the same page, and
			// onLoad stops the pull animations.
			if (pageno > 1) {
				pageno--;
			}
			onLoad();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				MyGeneralGoodsDetailActivity.class);
		// position - 1 maps the list row to the data index, treating the XListView's first row as
		// a non-data row; row 1 opens item 0 of generalGoodsListUI.
		intent.putExtra("smallid", generalGoodsListUI.get(position - 1)
				.getSmallid());
		intentStatus = true;
		startActivity(intent);

	}

	private void setGoodsListUI(List<GeneralGoodsListBean> generalGoodsList) {
		// 下拉
		if (pageno == 1
				&& (null != generalGoodsListUI && generalGoodsListUI.size() > 0)) {
			generalGoodsListUI.clear();
		}
		if (generalGoodsList != null) {
			for (GeneralGoodsListBean entity : generalGoodsList) {
				generalGoodsListUI.add(entity);
			}
		}

		if (null != generalGoodsListUI && generalGoodsListUI.size() > 0) {
			nodataID.setVisibility(View.GONE);
			nodatat.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			// Once created, the adapter holds generalGoodsListUI itself, so a notify is enough to
			// show the merged items.
			if (null != adapter && !adapter.equals("")) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new MyGoodsAdapter(generalGoodsListUI);
				xListView.setAdapter(adapter);
			}
		} else {
			nodataID.setVisibility(View.VISIBLE);
			nodatat.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		}
	}

	public class MyGoodsAdapter extends BaseAdapter {

		Context context;
		List<GeneralGoodsListBean> list;

		public MyGoodsAdapter(List<GeneralGoodsListBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// This new Holder is kept only for freshly inflated rows; a recycled row reuses the
			// one stored in its tag.
			Holder holder = new Holder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.my_goods_item, null);
				holder.startAddress = (TextView) convertView
						.findViewById(R.id.startAddress);
				holder.endAddress = (TextView) convertView
						.findViewById(R.id.endAddress);
				holder.goodsType = (TextView) convertView
						.findViewById(R.id.goodsType);
				holder.goodsUnit = (TextView) convertView
						.findViewById(R.id.goodsUnit);
				holder.pushBTN = (LinearLayout) convertView
						.findViewById(R.id.pushBTN);
				holder.goodsImage = (ImageView) convertView
						.findViewById(R.id.goodsImage);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.startAddress.setText(list.get(position)
					.getStart_city_name());
			holder.endAddress.setText(list.get(position).getEnd_city_name());
			holder.goodsType.setText(list.get(position).getFname());
			String unit ;
			// stype "1" labels the weight in 吨 and any other value in 方, so weight 5 with stype
			// "1" shows "5   吨".
			if (list.get(position).getStype().equals("1")) {
				unit = "   吨";
			}else{
				unit = "   方";
			}
			holder.goodsUnit.setText(list.get(position).getWeight()+unit);
			LoadImageUtil.LoadIMG(holder.goodsImage, list.get(position).getCphoto());


				// The listener is set again on every bind, so a recycled row always pushes the
				// item at its current position.
				holder.pushBTN.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								PushMyGoodsToCarListActivity.class);
						intent.putExtra("goodsid", list.get(position)
								.getSmallid());
						intent.putExtra("gstype", "2");
						// onActivityResult checks for request code 1000 to reload from page 1.
						startActivityForResult(intent, 1000);
					}
				});
			return convertView;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reloads page 1 whatever resultCode the push screen returns, which replaces the whole
		// list.
		case 1000:
			pageno = 1;
			getGoodsDataList();
			break;
		}
	}
	/**
	 * Caches one row's views, stored as the convertView tag, so rebinding a row skips
	 * findViewById.
	 */
	class Holder {
		TextView startAddress;
		TextView endAddress;
		TextView goodsType;
		TextView goodsUnit;
		LinearLayout pushBTN;
		ImageView goodsImage;
	}

}
