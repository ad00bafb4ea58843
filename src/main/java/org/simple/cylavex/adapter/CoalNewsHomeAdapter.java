/*
 * Binds CoalPriceListBean news items to rows that show a title, an upload time turned into a
 * relative time by DateUtil.getDateBefore, a labelled source, and a logo loaded from the server.
 * Child views are cached in a ViewHolder stored in the row's tag.
 */
package org.simple.cylavex.adapter;

import org.simple.cylavex.util.UrlConstants;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.simple.cylavex.bean.CoalPriceListBean;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.ImageLoaderOptions;
import org.simple.cylavex.zjlo.R;

/**
 *
 * 煤炭新闻的适配器
 *
 */
public class CoalNewsHomeAdapter extends BaseAdapter {

    private Context context;
    private List<CoalPriceListBean> bean;

    public CoalNewsHomeAdapter(Context context, List<CoalPriceListBean> bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so callers of getItem receive a CoalPriceListBean.
        return bean.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // The holder is created only for a fresh inflation. A recycled row reuses the holder
        // already stored in its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.y_meitannewsadapter, null);
            holder = new ViewHolder();
            holder.newsxinwen = (TextView) convertView
                    .findViewById(R.id.newsxinwen);
            holder.src = (TextView) convertView
                    .findViewById(R.id.src);
            holder.time = (TextView) convertView
                    .findViewById(R.id.time);
            holder.liulancishu = (TextView) convertView
                    .findViewById(R.id.liulancishu);
            holder.newsLogo= (ImageView) convertView.findViewById(R.id.newsLogo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置内容
        holder.newsxinwen.setText(bean.get(position).getTitle());

        holder.time.setText(DateUtil.getDateBefore(bean.get(position).getUploadTime()));
        // The source always has a fixed label prefixed, so a null source still shows the label
        // followed by "null".
        holder.src.setText("来源："+bean.get(position).getSrc());
        // The logo path is relative and is joined to UrlConstants.IP, then loaded asynchronously
        // into the row's image view.
        LoadIMG(holder.newsLogo, UrlConstants.IP + bean.get(position).getLogo());


        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView newsxinwen,src,time,liulancishu;
        ImageView newsLogo;

    }


    private void LoadIMG(ImageView image, String url) {
        ImageLoader.getInstance().displayImage(url, image, ImageLoaderOptions.options);
    }

}
