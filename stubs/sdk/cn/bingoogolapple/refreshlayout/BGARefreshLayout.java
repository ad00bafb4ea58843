// Stand-in for BGARefreshLayout (the library isn't served by the registry): a vertical LinearLayout
// around a list. A downward drag while the list is at its top, or beginRefreshing(), shows the
// holder's header and calls the delegate's onBGARefreshLayoutBeginRefreshing; an upward drag while
// the list is at its end, or beginLoadingMore(), asks the delegate's
// onBGARefreshLayoutBeginLoadingMore (when the holder allows loading more) and shows the footer
// if it returns true. endRefreshing / endLoadingMore hide them again.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder holder;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder holder) {
        this.holder = holder;
        addView(holder.header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(holder.footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void beginRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (holder != null) {
            holder.header.setVisibility(VISIBLE);
        }
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        refreshing = false;
        if (holder != null) {
            holder.header.setVisibility(GONE);
        }
    }

    public void beginLoadingMore() {
        if (loadingMore || holder == null || !holder.loadingMoreEnabled || delegate == null) {
            return;
        }
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            holder.footer.setVisibility(VISIBLE);
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (holder != null) {
            holder.footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            float pull = 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
            View content = content();
            if (content != null && dy > pull && !content.canScrollVertically(-1)) {
                beginRefreshing();
            } else if (content != null && dy < -pull && !content.canScrollVertically(1)) {
                beginLoadingMore();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (holder == null || (child != holder.header && child != holder.footer)) {
                return child;
            }
        }
        return null;
    }
}
