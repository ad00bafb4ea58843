/*
 * Shows a paged list of coal news in an XListView with pull-to-refresh and load-more, and opens
 * CoalNewsDetail for a tapped item. Refresh clears data and asks for page 1. Load-more advances
 * pageNo unless the last answer said there were no more pages, and each successful page is
 * appended to data, the list the adapter displays. nodata and pageNo are shared by these callbacks
 * and the request handlers. During touch scrolling, the header bar is hidden as the list moves
 * forward and shown as it moves back.
 */
package org.simple.cylavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.simple.cylavex.adapter.CoalNewsAdapter;
import org.simple.cylavex.bean.CoalNewsInfoBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

/**
 * 煤炭资讯列表
 */
public class CoalNewsList extends SimpleActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private XListView coal_newslist;
	private CoalNewsAdapter adapter;
	private ArrayList<CoalNewsInfoBean.ResultZ.Data> data = new ArrayList<CoalNewsInfoBean.ResultZ.Data>();
	/**
	 * The last page requested; onLoadMore raises it and a failed request can roll it back by one.
	 */
	private int pageNo = 1;
	private int pageSize = 10; // 每一页显示的数据
	/**
	 * Set once a requested page is past totalPage; after that, onLoadMore asks for the same page
	 * number again instead of advancing.
	 */
	private boolean nodata = false;
	private RelativeLayout headtop;// 头部的搜索
	private int lastVisibleItemPosition;// 标记上次滑动位置
	/**
	 * True only in scroll state 1, touch scrolling, so onScroll ignores fling and other movement.
	 */
	private boolean scrollFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_coal_newslist);
		coal_newslist = (XListView) findViewById(R.id.coal_newslist);
		headtop = (RelativeLayout) findViewById(R.id.headtop);
		coal_newslist = (XListView) findViewById(R.id.coal_newslist);
		coal_newslist.setOnScrollListener(CoalNewsList.this);
		coal_newslist.setPullLoadEnable(true);
		coal_newslist.setPullRefreshEnable(true);
		adapter = new CoalNewsAdapter(data, this);
		coal_newslist.setAdapter(adapter);
		coal_newslist.setXListViewListener(this);
		coal_newslist.setOnItemClickListener(this);
		coal_newslist.setPullState();
	}

	public void end(View v) {
		finish();
	}

	/**
	 * A success within the page range appends its rows to data.
	 */
	private void getData(int pageNo, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		AsynHttpTools.httpPostMethodByParams(
				"/coalAction_coalNewsList.action", params,
				new TextHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						CoalNewsInfoBean bean = GsonUtil.jsonToBean(arg2,
								CoalNewsInfoBean.class);
						if (bean.isSuccess()) {
							// pageNo here is the method parameter, not the field. Example: with
							// totalPage 3, a request for page 4 shows the no-data toast and sets
							// nodata, while pages 1 to 3 are appended.
							if (pageNo > bean.getResult().getTotalPage()) {
								Toast.makeText(CoalNewsList.this, "没有数据",
										Toast.LENGTH_SHORT).show();
								coal_newslist.setNOData(true);
								nodata = true;
							} else {
								Log.i("页数", pageNo + "");
								nodata = false;
								data.addAll(bean.getResult().getData());
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						// The field is rolled back only while it still equals the failed page, is
						// above 1 and more data was expected, e.g. field 3 with page 3 failing
						// becomes 2, so the next onLoadMore asks for page 3 again.
						if (pageNo > 1 && !nodata
								&& CoalNewsList.this.pageNo == pageNo) {
							CoalNewsList.this.pageNo--;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after both success and failure, so the list's loading
						// indicators stop either way.
						coal_newslist.stopLoadMore();
						coal_newslist.stopRefresh();
					}
				});

	}

	@Override
	public void onRefresh() {
		// The list is cleared before the request, so it stays empty if page 1 fails.
		data.clear();
		adapter.notifyDataSetChanged();
		pageNo = 1;
		System.out.println("上翻");
		getData(1, pageSize);
	}

	@Override
	public void onLoadMore() {
		if (!nodata) {
			pageNo++;
		}
		System.out.println("下拉");
		getData(pageNo, pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, CoalNewsDetail.class);
		// The ID is passed as coalnews_id, the extra CoalNewsDetail reads, and the item is taken
		// through getItemAtPosition on the list's own adapter.
		intent.putExtra("coalnews_id", ((CoalNewsInfoBean.ResultZ.Data) parent
				.getItemAtPosition(position)).getId());
		startActivity(intent);

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollFlag) {
			if (firstVisibleItem > lastVisibleItemPosition) {
				Log.d("dc", "上滑");
				headtop.setVisibility(View.GONE);
			}
			if (firstVisibleItem < lastVisibleItemPosition) {
				Log.d("dc", "下滑");
				headtop.setVisibility(View.VISIBLE);
			}
			if (firstVisibleItem == lastVisibleItemPosition) {

			} else {
				// The stored position changes only when the first visible item changes, so each
				// comparison is made against the last different index.
				lastVisibleItemPosition = firstVisibleItem;
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == 1) {
			scrollFlag = true;
		} else {
			scrollFlag = false;
		}
	}
}
