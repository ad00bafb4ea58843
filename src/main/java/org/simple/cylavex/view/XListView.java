/*
 * A ListView with a pull-down header and a load-more footer, driven by two flags: mPullRefreshing
 * while a refresh runs and mPullLoading while a page loads. Dragging down at the top grows the
 * header, and releasing past mHeaderHeight calls setPullState, which holds the header open and
 * calls onRefresh. A footer click, or the list coming to rest with its last row showing, goes
 * through startLoadMore to onLoadMore. The owner ends these states with stopRefresh and
 * stopLoadMore, and scroll events are passed on to the listener given to setOnScrollListener.
 */
package org.simple.cylavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.simple.cylavex.zjlo.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部是第0行（所以调用者的行号要减1），底部"加载更多"被点击或列表滚到底时调用onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;
	// 调用者自己设置的滚动监听，由本类转发
	private AbsListView.OnScrollListener mScrollListener;

	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;// 超过这个高度松手就刷新

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mNoData = false;

	/**
	 * A value of -1 means no touch is being tracked. It is reset on UP/CANCEL and reseeded from
	 * the next event, so the first move after that has a delta of 0.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The super call is needed because this class overrides setOnScrollListener to keep the
		// caller's listener instead; without it, the list would never call onScroll or
		// onScrollStateChanged here.
		super.setOnScrollListener(this);
		// 60dp in pixels (120 px at density 2). It is both the release threshold and the height
		// the header is held at during a refresh.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = (LinearLayout) header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint.setText("下拉刷新");
		// The header starts collapsed. It is added as non-selectable, yet it still occupies
		// position 0.
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			updateFooter();
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * true：没有更多页了，底部不再加载；false：还有下一页。
	 */
	public void setNOData(boolean noData) {
		mNoData = noData;
		updateFooter();
	}

	/**
	 * 进入页面时直接显示刷新状态并刷新一次。
	 */
	public void setPullState() {
		// A second call during a refresh does nothing, so onRefresh runs at most once per refresh.
		if (mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		setHeaderHeight(mHeaderHeight);
		mHeaderHint.setText("正在加载...");
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		// The header is collapsed and reset even when no refresh was running.
		setHeaderHeight(0);
		mHeaderHint.setText("下拉刷新");
		mHeaderProgress.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateFooter() {
		if (mPullLoading) {
			mFooterHint.setText("正在加载...");
			mFooterProgress.setVisibility(View.VISIBLE);
		} else {
			// When idle, the footer shows either the end-of-data text or the load-more text,
			// depending on mNoData.
			mFooterHint.setText(mNoData ? "没有更多数据了" : "加载更多");
			mFooterProgress.setVisibility(View.GONE);
		}
	}

	private void startLoadMore() {
		// Any one of these conditions blocks a load, so at most one page load runs at a time, and
		// none starts during a refresh or after setNOData(true).
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing || mNoData) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0, because an upward drag subtracts from the current height.
		lp.height = height < 0 ? 0 : height;
		mHeaderContent.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no DOWN was seen for this touch, the first event seeds mLastY so the delta starts
		// at 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header only grows or shrinks at the top of the list, when not refreshing, and
			// either while it is already open or when the finger moves down.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// The drag is damped by 1.8: 90 px of finger travel adds 50 px of header, and
				// moving back up shrinks it the same way.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// setSelection(0) keeps the header at the top while it grows. Returning true
				// consumes the move so the list itself does not scroll.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				// At density 2 the threshold is 120 px: a header released at 130 px starts a
				// refresh, and one released at 100 px just collapses.
				if (getHeaderHeight() > mHeaderHeight) {
					setPullState();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时最后一行（底部）可见，就加载下一页
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so count - 1 is the footer row: coming to
			// rest with the footer in view loads the next page.
			startLoadMore();
		}
		if (mScrollListener != null) {
			// The caller's listener still receives every state change, after the load check.
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
