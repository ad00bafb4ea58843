/*
 * Shows a paged, pull-to-refresh list of coal need entries and lets the user open, post or delete
 * them. A presenter built on this fragment's handler fetches each page, and that handler merges
 * the results into the shown list, steps the page back on failure, or reloads page 1 after a
 * delete or a return from another screen. The host activity and the handler reachable by other
 * screens are kept in static fields. So newInstance must run before the view is created, and
 * lazyLoad must create the presenter before any fetch runs.
 */
package org.simple.cylavex.supplyactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CoalNeedNewsListBean;
import org.simple.cylavex.fragment.BaseFragment;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

public class CoalNeedFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	/**
	 * Set on the first success (182) or failure (183) reply, after which lazyLoad no longer starts
	 * a fetch.
	 */
	boolean mHasLoadedOnce=false;
	MyGoodsAdapter adapter;
	ImageView fb_supply;
	private View view;
	private ChinaAppliction china;
	/**
	 * Set by newInstance and used as the Context for intents, dialogs, toasts and the network
	 * check, so it must be assigned before onCreateView runs.
	 */
	public static CoalNeedAndSupplyListActivity coalNeedAndSupplyListActivity;
	private XListView xListView;
	private String userid = "";
	/**
	 * Page to request next: load-more adds one, refresh and reloads set it to 1, and a failed or
	 * unsuccessful reply subtracts one again when it is above 1.
	 */
	private int pageno = 1;
	private int pagesize = 20;
	/**
	 * While it is 1 the next fetch shows the progress dialog and sets it to 2, so the dialog
	 * appears once per created view; being static, the value is shared by every instance.
	 */
	private static int firstLoad = 1;//第一次加载
	private boolean intentStatus=false;
	List<CoalNeedNewsListBean> coalNeedNewsList;
	/**
	 * Accumulates every loaded page and is the list the adapter holds, so list positions index
	 * into it.
	 */
	List<CoalNeedNewsListBean> coalNeedNewsListUI = new ArrayList<CoalNeedNewsListBean>();
	int selectedPosition;
	private String city = "",ctype = "";
	/*
	 * 获取所有需求信息列表
	 */
	private CoalSupplyNewsPresenter coalSupplyNewsPresenter;
	/**
	 * Static reference to the handler of the most recently created view, used by onActivityResult
	 * to post message 3.
	 */
	public static Handler handlerActivity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.coalneed_fragment, container, false);
		china = (ChinaAppliction) coalNeedAndSupplyListActivity.getApplication();
		// Publishes this instance's handler through the static field so it can be reached by
		// message.
		handlerActivity=handler;
		fb_supply = (ImageView) view.findViewById(R.id.sendNeedBTN);
		fb_supply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IsUserLogin.isUserLogin(coalNeedAndSupplyListActivity))
				{
					Intent intent = new Intent();
					intent.setClass(coalNeedAndSupplyListActivity, SendCoalNeedActivity.class);
					startActivityForResult(intent, 3);
				}
			}
		});
		// Reset on each view creation so the first fetch of this view shows the progress dialog
		// again.
		firstLoad = 1;
		xListView = (XListView) view.findViewById(R.id.coalNeedListview);
		//设置ListView可以上拉加载
		xListView.setPullLoadEnable(true);
		// 设置可以下拉刷新
		xListView.setPullRefreshEnable(true);
		// 设置监听器
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		xListView.setOnItemLongClickListener(this);
		return view;
	}
	@Override
	protected void lazyLoad() {
		// A fetch starts only when the fragment is visible (isVisible comes from BaseFragment),
		// has not loaded yet and intentStatus is false.
		if (intentStatus||!isVisible||mHasLoadedOnce){
			return;
		}
		// The presenter is created only here, so refresh, load-more and reload paths depend on
		// lazyLoad having run first.
		coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(handler);
		getCoalNeedList();
	}

	@Override
	public void onRefresh() {
		pageno=1;
		// A pull-to-refresh drops any city and ctype filter set through message 6666.
		city="";
		ctype="";
		getCoalNeedList();

	}
	@Override
	public void onLoadMore() {
		// For example, after page 1 a pull-up requests page 2 with pagesize 20, i.e. entries 21 to
		// 40 as the server pages them.
		pageno=pageno+1;
		getCoalNeedList();
	}
	/**
	 * 刷新和加载更多
	 */

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}
	/**
	 * 获取商品信息列表
	 */
	private void getCoalNeedList() {
		// Without a network no request is sent, so the list's refresh or load-more state is
		// stopped here and a page advanced by load-more is stepped back.
		if (NetWorkEnabledUtil.isNetworkAvailable(coalNeedAndSupplyListActivity)) {
			// Only the first fetch after view creation shows the dialog; it is dismissed by
			// message 182 or 183.
			if (firstLoad==1) {
				YProgressDialog.show(coalNeedAndSupplyListActivity, "数据加载中");
				firstLoad = 2;
			}
			coalSupplyNewsPresenter.getCoalNeedNewsList(""+pageno,""+pagesize,city,ctype);
		} else {
			onLoad();
			if (pageno > 1) {
				pageno = pageno - 1;
			}
		}
	}

	public static CoalNeedFragment newInstance(CoalNeedAndSupplyListActivity coalNeedAndSupplyListActivity) {
		CoalNeedFragment.coalNeedAndSupplyListActivity = coalNeedAndSupplyListActivity;
		return new CoalNeedFragment();
	}


	/**
	 * Receives the presenter's replies and reload requests; it runs on the main thread, so it may
	 * touch the views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Only stores the search page and filters; no request is sent here, and the next
				// getCoalNeedList call uses them.
				case 6666://获取搜索的分类
					Bundle bundle1 = msg.getData();
					pageno = bundle1.getInt("pageno");
					city = bundle1.getString("city");
					ctype = bundle1.getString("ctype");
					break;
				case 182://加载货源信息成功
					mHasLoadedOnce=true;
					onLoad();
					YProgressDialog.dismiss();
					Bundle bundle = msg.getData();
					if ("true".equals(bundle.get("success"))) {
						coalNeedNewsList = (List<CoalNeedNewsListBean>) bundle.get("coalNeedNewsList");
						// A short page means the end was reached; e.g. with pagesize 20 a reply of
						// 12 entries marks no more data, while 20 entries leaves load-more
						// enabled.
						if(coalNeedNewsList.size() < pagesize){
							xListView.setNOData(true);
						}else {
							xListView.setNOData(false);
						}
					}else if ("false".equals(bundle.get("success"))) {
						ToastUtil.showToastLong(bundle.get("error").toString(),coalNeedAndSupplyListActivity);
						xListView.setNOData(true);
					}else {
						ToastUtil.showToastLong("服务器未作出任何回应",coalNeedAndSupplyListActivity);
					}

					// When success is not "true", coalNeedNewsList still holds the previous page's
					// list, which was emptied below, or null before any success, so nothing new is
					// appended.
					setGoodsListUI(coalNeedNewsList);
					if (!"true".equals(bundle.get("success")) && pageno > 1) {
						pageno = pageno - 1;
					}
					if(coalNeedNewsList != null){
						// Safe to empty after setGoodsListUI, because the entries were already
						// copied into coalNeedNewsListUI.
						coalNeedNewsList.clear();
					}
					break;
				case 183://加载货源信息失败
					mHasLoadedOnce=true;
					if (pageno > 1) {
						pageno = pageno - 1;
					}
					onLoad();
					YProgressDialog.dismiss();
					break;
				// Posted by onActivityResult when a detail screen returns result 3; it reloads
				// page 1 without the progress dialog.
				case 3:
					firstLoad = 2;
					pageno = 1;
					getCoalNeedList();
					break;
				// Reply to the delete sent from the long-press dialog; the list is reloaded from
				// page 1.
				case 369:
					pageno = 1;
					getCoalNeedList();
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Log.e("181","item点击事件");

		Intent intent = new Intent(coalNeedAndSupplyListActivity,CoalNeedinfoActivity.class);
		// The code treats list position 1 as index 0 of coalNeedNewsListUI, hence position-1 here
		// and in the long-press handler.
		intent.putExtra("newsid", coalNeedNewsListUI.get(position-1).getSmallid());
		startActivityForResult(intent, 3);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		selectedPosition = position;
		// Only the logged-in owner of an entry gets the delete dialog; for other users, or with no
		// login, the long press is consumed and nothing opens.
		if(china.getUserInfo()!=null){
			if(!coalNeedNewsListUI.get(position-1).getUserid().equals(china.getUserInfo().getUserId()))
			{
				return true;
			}
		}else{
			return true;
		}
		final Dialog dialog = new Dialog(coalNeedAndSupplyListActivity);
		LayoutInflater inflater = LayoutInflater.from(coalNeedAndSupplyListActivity);
		View Deleteview = inflater.inflate(R.layout.comment_detele, null);
		TextView delete = (TextView) Deleteview.findViewById(R.id.delete);
		if(china.getUserInfo()!=null){
			if(china.getUserInfo() .getUserId().equals(coalNeedNewsListUI.get(position-1).getUserid()))
			{
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The result comes back on this fragment's handler; message 369 then
						// reloads page 1.
						coalSupplyNewsPresenter.deleteCoalSupplyAndDemand(Integer.valueOf(coalNeedNewsListUI.get(selectedPosition-1).getSmallid()),"2");
						dialog.dismiss();
					}
				});
			}else{
				delete.setTextColor(getResources().getColor(org.cylavex.simplelib.R.color.gray));
			}
		}
		TextView exit = (TextView) Deleteview.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去边框
		dialog.setContentView(Deleteview);
		dialog.show();
		return true;
	}
	/**
	 * 获取List集合数据
	 * @param coalNeedNewsList
	 */
	private void setGoodsListUI(List<CoalNeedNewsListBean> coalNeedNewsList) {

		// Page 1 replaces the accumulated list, while later pages are appended to it, so a refresh
		// or reload never duplicates rows.
		if (pageno == 1 && coalNeedNewsListUI != null && coalNeedNewsListUI.size() > 0) {
			coalNeedNewsListUI.clear();
		}
		if (coalNeedNewsList != null) {
			for (CoalNeedNewsListBean entity : coalNeedNewsList) {
				coalNeedNewsListUI.add(entity);
			}
		}
		// The adapter keeps a reference to coalNeedNewsListUI, so after it is created a change
		// notice is enough to show new rows.
		if (adapter!=null&&!adapter.equals("")) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new MyGoodsAdapter(coalNeedNewsListUI);
			xListView.setAdapter(adapter);
		}

	}

	class Holder {
		TextView chanDi;
		TextView coalType;
		TextView date;
		TextView coalPrice;
		TextView jiaohuodi;
		TextView linkUser;
		TextView browsing;
		TextView linkPhone;
		TextView remarks;

	}

	/**
	 * 列表适配器
	 */
	public class MyGoodsAdapter extends BaseAdapter {
		Context context;
		List<CoalNeedNewsListBean> list;

		public MyGoodsAdapter(List<CoalNeedNewsListBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than the entry; callers read entries from
			// coalNeedNewsListUI instead.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The new Holder is only kept for a fresh row; a recycled row swaps in the holder
			// stored in its tag.
			Holder holder = new Holder();

			if (convertView == null) {
				convertView = LayoutInflater.from(coalNeedAndSupplyListActivity).inflate(
						R.layout.y_coalxuqiuadapter, null);
				holder.chanDi = (TextView) convertView.findViewById(R.id.chanDi);
				holder.coalType = (TextView) convertView.findViewById(R.id.coalType);
				holder.coalPrice = (TextView) convertView.findViewById(R.id.coalPrice);
				holder.linkUser = (TextView) convertView.findViewById(R.id.linkUser);
				holder.linkPhone = (TextView) convertView.findViewById(R.id.linkPhone);
				holder.remarks = (TextView) convertView.findViewById(R.id.remarks);
				holder.jiaohuodi = (TextView) convertView.findViewById(R.id.jiaohuodi);
				holder.browsing= (TextView) convertView.findViewById(R.id.browsing);
				holder.date=(TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.date.setText(DateUtil.getDateBefore(list.get(position).getDate()));
			Log.v("1756",DateUtil.getDateBefore(list.get(position).getDate())+"_------------"+list.get(position).getDate() );

			holder.jiaohuodi.setText(list.get(position).getAddr());
			holder.chanDi.setText(list.get(position).getCity());
			holder.coalType.setText(list.get(position).getCtype());
			holder.coalPrice.setText(list.get(position).getPrice()+" ");
			// Concatenating with a string turns each value into text before setText, whatever type
			// the getter returns.
			holder.linkUser.setText(list.get(position).getFrl()+"");
			holder.linkPhone.setText(list.get(position).getSf() + " ");
			holder.remarks.setText(list.get(position).getWeight() + " ");
			holder.browsing.setText("("+list.get(position).getPv()+")");
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen started with request code 3, whether posting or viewing an entry, triggers a
		// page-1 reload with no progress dialog.
		if (requestCode == 3)
		{

			firstLoad = 2;
			pageno = 1;
			getCoalNeedList();
		}
		// The detail screen returns result 3 on back or after a delete; this also posts message 3,
		// which reloads page 1 once more.
		if(resultCode==3){
			Message msg = new Message();
			msg.what = 3;
			handlerActivity.sendMessage(msg);
		}
	}

}
