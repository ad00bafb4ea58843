// Stand-in for BGARefreshLayout's BGARefreshViewHolder (the library isn't served by the registry):
// the header shown while refreshing and the footer shown while loading more, and whether loading
// more is on at all.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class BGARefreshViewHolder {
    final boolean loadingMoreEnabled;
    final TextView header;
    final TextView footer;

    protected BGARefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
        header = label(context, "正在刷新...");
        footer = label(context, "正在加载...");
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setVisibility(View.GONE);
        return label;
    }
}
