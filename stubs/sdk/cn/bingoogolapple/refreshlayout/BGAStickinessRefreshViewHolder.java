// Stand-in for BGARefreshLayout's BGAStickinessRefreshViewHolder (the library isn't served by the
// registry): the library's "sticky" pull animation isn't reproduced; it shows the plain
// header/footer of BGARefreshViewHolder.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGAStickinessRefreshViewHolder extends BGARefreshViewHolder {
    public BGAStickinessRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}
