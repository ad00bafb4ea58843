// Stand-in for BGARefreshLayout's BGANormalRefreshViewHolder (the library isn't served by the
// registry): the plain header/footer of BGARefreshViewHolder.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {
    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}
