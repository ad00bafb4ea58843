/*
 * Shows the current user's coal goods as a paged pull-to-refresh list, fetched through
 * SendCoalPresenter. The presenter's replies arrive on this fragment's handler as 142 (reply
 * received) or 143 (request failed). lazyLoad starts the first fetch once the fragment is visible.
 * Refresh resets pageno to 1 and load-more increments it; setGoodsListUI replaces the rows on page
 * 1 and appends them on later pages. Tapping a row opens its detail screen, and its push button
 * opens a screen whose return with request code 1000 reloads page 1.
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

import org.simple.cylavex.activity.MyCoalGoodsDetailActivity;
import org.simple.cylavex.activity.PushMyGoodsToCarListActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CoalGoodsListBean;
import org.simple.cylavex.presenter.SendCoalPresenter;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class MyCoalGoodsFragment extends BaseFragment implements XListView.IXListViewListener,
	AdapterView.OnItemClickListener {
	private View view ;
	private XListView xListView;
	private ProgressDialog Pdialog;
	/**
	 * Static flag: 1 means the next fetch shows the progress dialog, after which it becomes 2;
	 * onCreateView resets it to 1 for each new view.
	 */
	private static int firstLoad = 1;
	RelativeLayout nodataID;
	Button nodatat;
	private ChinaAppliction china;
	private String userid="";
	private int pageno=1;
	private int pagesize=20;
	/**
	 * coalGoodsList holds the latest page from the presenter; coalGoodsListUI accumulates all
	 * pages and backs the adapter.
	 */
	List<CoalGoodsListBean> coalGoodsList;
	List<CoalGoodsListBean> coalGoodsListUI;
	MyCoalAdapter adapter;
	SendCoalPresenter sendCoalPresenter;

	@Nullable
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_coal_goods, container,false);
		firstLoad = 1;
		initView(view);
		return view;
	}

	@Override
	protected void lazyLoad() {
		//首次可见时加载数据
		if (isVisible && !mHasLoadedOnce)
		{
			// The presenter, application and user id are only set here, so the retry button and
			// getGoodsDataList depend on lazyLoad having run once.
			coalGoodsListUI=new ArrayList<CoalGoodsListBean>();
			sendCoalPresenter=new SendCoalPresenter(handler);
			china = (ChinaAppliction) getActivity().getApplication();
			userid=china.getUserInfo().getUserId();
			getGoodsDataList();
		}
	}

	private void initView(View view) {
		xListView = (XListView) view.findViewById(R.id.myCoalGoodsListview);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		// When the view is recreated after data has loaded, the existing adapter is attached
		// again.
		if (adapter != null) {
			xListView.setAdapter(adapter);
		}
		nodataID = (RelativeLayout) view.findViewById(R.id.nodataID);
		nodatat = (Button) view.findViewById(R.id.nodatat);
		nodatat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
					// Retries with the current pageno directly, without the progress dialog or the
					// page rollback that getGoodsDataList does.
					sendCoalPresenter.getCoalList(userid,""+pageno,""+pagesize);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		pageno=1;
		getGoodsDataList();
	}
	@Override
	public void onLoadMore() {
		pageno++;
		getGoodsDataList();
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(getActivity() ,MyCoalGoodsDetailActivity.class);
		// Subtracts one so list position 1 maps to element 0 of coalGoodsListUI.
		intent.putExtra("coalid", coalGoodsListUI.get(position-1).getCoallid());
		startActivity(intent);
	}

	private void getGoodsDataList() {
		if (NetWorkEnabledUtil.isNetworkAvailable(getActivity())) {
			if (firstLoad == 1) {
				Pdialog = ProgressDialog.show(getActivity(), null, "数据加载中");
				Pdialog.setCancelable(true);
				firstLoad = 2;
			}
			sendCoalPresenter.getCoalList(userid,""+pageno,""+pagesize);

		} else {
			// Without network, a load-more's increment is undone so the next attempt asks for the
			// same page; for example, pageno 3 returns to 2.
			if (pageno > 1) {
				pageno--;
			}
			onLoad();
		}
	}
	/** 获取货源列表数据后  界面展示*/
	private void setGoodsListUI(List<CoalGoodsListBean> list) {
		// Page 1 means a first load, refresh or reload, so the old rows are dropped before
		// appending.
		if (pageno == 1) {
			if (coalGoodsListUI != null 
					&& coalGoodsListUI.size() > 0) {
				coalGoodsListUI.clear();
			}
		}
		if (list != null) {
			for (CoalGoodsListBean entity : list) {
				coalGoodsListUI.add(entity);
			}
		}
		if (coalGoodsListUI != null && coalGoodsListUI.size() > 0) {
			nodataID.setVisibility(View.GONE);
			nodatat.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			// The adapter wraps coalGoodsListUI itself, so later pages only need a notify.
			if (adapter != null && !adapter.equals("")) {
				adapter.notifyDataSetChanged();
			}else{
				adapter = new MyCoalAdapter(coalGoodsListUI);
				xListView.setAdapter(adapter);
			}
		} else {
			nodataID.setVisibility(View.VISIBLE);
			nodatat.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		}
	}
	/**
	 * Set on both reply codes, so lazyLoad does not fetch again once any answer has come back.
	 */
	boolean mHasLoadedOnce = false;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 142://获取发货列表成功后
					mHasLoadedOnce = true;
					onLoad();
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					Bundle bundle = msg.getData();
					if ("true".equals(bundle.get("success"))) {
						coalGoodsList = (List<CoalGoodsListBean>) bundle.get("coalGoodsList");
						// A page shorter than pagesize (20) marks the list as having no more data;
						// a full page keeps load-more active.
						if (coalGoodsList.size()<20) {
							xListView.setNOData(true);
						}else{
							xListView.setNOData(false);
						}
					} else if("false".equals(bundle.get("success"))){
						xListView.setNOData(true);
						ToastUtil.showToastLong(bundle.get("error").toString(),getActivity());
					}else {
						ToastUtil.showToastLong("服务器未作出任何回应", getActivity());
					}
					setGoodsListUI(coalGoodsList);
					// The entities were already copied into coalGoodsListUI, so clearing this page
					// list leaves the displayed rows in place.
					if (null != coalGoodsList) {
						coalGoodsList.clear();
					}
					break;
				case 143://获取发货列表失败后
					mHasLoadedOnce = true;
					onLoad();
					if (Pdialog != null) {
						Pdialog.dismiss();
					}
					// A failed load-more gives back its page number, the same rollback
					// getGoodsDataList does offline.
					if (pageno > 1) {
						pageno--;
					}
					ToastUtil.showToastLong("访问服务器失败",getActivity());
					break;
			}
		}
	};

	public class MyCoalAdapter extends BaseAdapter {
		Context context;
		List<CoalGoodsListBean> list;

		public MyCoalAdapter(List<CoalGoodsListBean> list) {
			context = context;
			this.list = list;

		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are looked up once per inflated row and reused through the tag when a row
			// is recycled.
			Holder holder = new Holder();
			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_goods_item, null);
				holder.startAddress = (TextView) convertView.findViewById(R.id.startAddress);
				holder.endAddress = (TextView) convertView.findViewById(R.id.endAddress);
				holder.goodsType = (TextView) convertView.findViewById(R.id.goodsType);
				holder.goodsUnit = (TextView) convertView.findViewById(R.id.goodsUnit);
				holder.pushBTN=(LinearLayout) convertView.findViewById(R.id.pushBTN);
				holder.goodsImage=(ImageView) convertView.findViewById(R.id.goodsImage);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.startAddress.setText(list.get(position).getStart_city_name());
			holder.endAddress.setText(list.get(position).getEnd_city_name());
			holder.goodsType.setText(list.get(position).getCtype_name());
			holder.goodsUnit.setText(list.get(position).getWeight());

			LoadImageUtil.LoadIMG(holder.goodsImage,list.get(position).getCphoto());
			// A new listener is set on every bind, so a recycled row pushes the goods at its
			// current position.
			holder.pushBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), PushMyGoodsToCarListActivity.class);
					intent.putExtra("goodsid",list.get(position).getCoallid());
					intent.putExtra("gstype","1");//0：货  1：煤
					startActivityForResult(intent, 1000);
				}
			});
			return convertView;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 on any result code once the push screen returns.
		if (1000==requestCode) {
			pageno=1;
			getGoodsDataList();
		}
	}

	class Holder {
		TextView startAddress, endAddress, goodsType, goodsUnit;
		LinearLayout pushBTN;
		ImageView goodsImage;
	}
}
