/*
 * Lists coal price news of category "0502", ten items per page, in a RecyclerView inside a
 * BGARefreshLayout. Each CoalSupplyNewsPresenter reply reaches handler as message 186, and its
 * page is appended to coalPriceList, the same list object the adapter reads, so that list is
 * changed in place and never reassigned. Pulling down clears the list and asks for page 1 again;
 * loading more asks for the next page, and the page counter moves only after a load-more reply
 * succeeds. Tapping a row opens CoalPricesInfoActvity with that row's smallid.
 */
package org.simple.cylavex.supplyactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.bean.CoalPriceListBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.zjlo.R;

public class CoalNewsListActivty extends SimpleActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{


	RecyclerView listnews;
	RecyclerViewAdapter maAdapter;
	CoalSupplyNewsPresenter c;
	BGARefreshLayout mBGARefreshLayout;
	/**
	 * Shared by reference with RecyclerViewAdapter; clear and addAll here show up in the list
	 * after notifyDataSetChanged.
	 */
	List<CoalPriceListBean> coalPriceList=new ArrayList<CoalPriceListBean>();
	/**
	 * Holds only the latest page; each successful reply replaces it with the list taken from the
	 * bundle.
	 */
	List<CoalPriceListBean> coalPriceList1=new ArrayList<CoalPriceListBean>();
	/**
	 * i is the first page number and is always 1; o counts the pages loaded after it. The next
	 * page requested is i+o: the first load-more asks for page 2 and its successful reply sets o
	 * to 2, the next asks for page 3.
	 */
	int i=1,o=1;
	/**
	 * True from sending a load-more request until its successful reply is handled, so a page-1
	 * reply after a refresh does not advance o.
	 */
	boolean loadingMore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y_meitannews);
		
		Pdialog = ProgressDialog.show(this, null, "数据加载中");
		Pdialog.setCancelable(true);
		
		c=new CoalSupplyNewsPresenter(handler);
		

		// handler is a field initializer, so it already exists when the CoalSupplyNewsPresenter is
		// constructed here.
		c.getCoalPriceList("0502",i+"","10");
		
		
		listnews = (RecyclerView) findViewById(R.id.listnews);
		// 使用此属性可以提高性能
		listnews.setHasFixedSize(true);
		RecyclerView.LayoutManager mlayout = new LinearLayoutManager(this);

		listnews.setLayoutManager(mlayout);
		mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.newsfreshlayout);
		// 关键代码
		mBGARefreshLayout.setDelegate(this);
		BGAStickinessRefreshViewHolder Holder = new BGAStickinessRefreshViewHolder(this, true);
		// 关键代码
		mBGARefreshLayout.setRefreshViewHolder(Holder);
		
	}

	

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		if (isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						// The sleep runs off the main thread; onPostExecute then does the reset on
						// the main thread, where the list and views may be touched.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					coalPriceList.clear();
					// The adapter learns at once that the list is empty, so the RecyclerView binds
					// no positions that vanished while page 1 loads.
					if (maAdapter != null)
						maAdapter.notifyDataSetChanged();
					coalPriceList1.clear();
					Pdialog = ProgressDialog.show(CoalNewsListActivty.this, null, "数据加载中");
					// Example: after pages 1 to 3 were loaded o is 3; resetting it to 1 makes the
					// next load-more ask for page 2 again.
					i=1;
					o=1;
					loadingMore=false;
					c.getCoalPriceList("0502",i+"","10");
					// The pull-down indicator ends as soon as the request is sent; the new loading
					// dialog covers the wait for the reply.
					mBGARefreshLayout.endRefreshing();
				}
			}.execute();
		} else {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			mBGARefreshLayout.endRefreshing();
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					// The page is requested first and o advanced when it arrives successfully, so
					// the next load-more asks for the following page.
					loadingMore=true;
					c.getCoalPriceList("0502",(i+o)+"","10");
					mBGARefreshLayout.endLoadingMore();
				}
			}.execute();
			System.out.println("onBGARefreshLayoutBeginLoadingMore");
			// true is returned only when a request was scheduled; offline, a toast is shown and
			// false is returned.
			return true;
		} else {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			return false;
		}

	}
	
	private ProgressDialog Pdialog;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = new Bundle();
			switch (msg.what) {
			case 186:
				Bundle bundle = msg.getData();
				String isopen = bundle.getString("success");
				String error = bundle.getString("error");
				
				if (isopen.equals("true")) {
					// Empties the previous reply's list object, not coalPriceList, because addAll
					// copied its elements.
					coalPriceList1.clear();
					
					coalPriceList1=(List<CoalPriceListBean>) bundle.get("coalPriceList");
					coalPriceList.addAll(coalPriceList1);
					if (loadingMore) {
						o++;
						loadingMore=false;
					}
					
				// The adapter and its click listener are created on the first successful reply;
				// later replies only notify the existing adapter.
				if (maAdapter == null) {
					maAdapter = new RecyclerViewAdapter(CoalNewsListActivty.this, coalPriceList);
					listnews.setAdapter(maAdapter);
					maAdapter.setOnItemClickLitener(new OnItemClickLitener() {
						@Override
						public void onItemClick(View view, int position) {
							Intent intent = new Intent();
							intent.setClass(CoalNewsListActivty.this, CoalPricesInfoActvity.class);
							intent.putExtra("id", coalPriceList.get(position).getSmallid());
							startActivity(intent);

						}
					});
				} else
					maAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(CoalNewsListActivty.this, error, Toast.LENGTH_LONG).show();
					
				}
				// Dismisses the dialog last shown by onCreate or a refresh, on success and failure
				// alike; load-more shows none of its own.
				Pdialog.dismiss();

				break;
			default:
				break;

			}
		}
	};
	
	/**
	 * Returns true as soon as any network from ConnectivityManager reports CONNECTED; a missing
	 * service, a null array or no connected network all give false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			// 如果仅仅是用来判断网络连接
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	

	
	class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
		Context context;
		private LayoutInflater mInflater;
		private OnItemClickLitener mOnItemClickLitener;
		int i;
		List<CoalPriceListBean> coalPriceList;
		
		  public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) { 
			  this.mOnItemClickLitener = mOnItemClickLitener;
			  }

		public RecyclerViewAdapter(Context context,List<CoalPriceListBean> coalPriceList) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.coalPriceList=coalPriceList;
			
		}
		

		@Override
		public int getItemCount() {
			return coalPriceList.size();
		}
		
	
		
		class ViewHolder extends RecyclerView.ViewHolder {
		TextView newsxinwen;
		TextView time;
		TextView src;
		TextView liulancishu;

			public ViewHolder(View itemView) {
				super(itemView);
				newsxinwen = (TextView) itemView.findViewById(R.id.newsxinwen);
				src = (TextView) itemView.findViewById(R.id.src);
				time = (TextView) itemView.findViewById(R.id.time);
				liulancishu = (TextView) itemView.findViewById(R.id.liulancishu);
			}
		}

		/**
		 * Binds title, upload time and a source line with a prefix; the click handler reads
		 * getAdapterPosition when tapped, not the bound position, so it reports the row's current
		 * place even after the list changed.
		 */
		@Override
		public void onBindViewHolder(final ViewHolder holder,   int position) {
			System.out.println("onBindViewHolder");
			holder.newsxinwen.setText(coalPriceList.get(position).getTitle());
			holder.time.setText(coalPriceList.get(position).getUploadTime());
			holder.src.setText("来源："+coalPriceList.get(position).getSrc());
			if (mOnItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {	
							mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
					}
				});
			}

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because the RecyclerView adds the item view itself; passing
			// parent lets the item root's layout params apply.
			View view = mInflater.inflate(R.layout.y_meitannewsadapter, parent, false);
			RecyclerViewAdapter.ViewHolder viewHolder = new RecyclerViewAdapter.ViewHolder(view);
			return viewHolder;

		}

		
	}
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}
}
