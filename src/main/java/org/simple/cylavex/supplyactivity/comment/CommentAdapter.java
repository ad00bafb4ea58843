/*
 * Binds each CommentBean in a list to one comment row showing avatar, name, relative time and
 * text. It stores the caller's list reference instead of copying it. So entries the activity adds
 * or clears appear once notifyDataSetChanged is called.
 */
package org.simple.cylavex.supplyactivity.comment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 路况查看
 */
public class CommentAdapter extends BaseAdapter {
    List<CommentBean> list;

    Context context;

    public CommentAdapter(List<CommentBean> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A new holder is made on every call but is replaced by the tagged one when a row is
        // recycled. The tag set on first inflation is what makes reuse work.
        viewHolder h = new viewHolder();
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.commentadapter,
                    parent, false);
            h.comment = (TextView) v.findViewById(R.id.comment);
            h.createtime = (TextView) v.findViewById(R.id.createtime);
            h.userName = (TextView) v.findViewById(R.id.userName);
            h.tphoto = (ImageView) v.findViewById(R.id.tphoto);
            v.setTag(h);
        } else {
            h = (viewHolder) v.getTag();
        }

        // Every view is rewritten on each bind, because a recycled row still shows the previous
        // item's data.
        LoadImageUtil.LoadIMG(h.tphoto,list.get(position).getTphoto());

        h.userName.setText(list.get(position).getRealname());
        Log.e("1756","下标"+position+DateUtil.getDateBefore(list.get(position).getCreatetime()));
        String  time= DateUtil.getDateBefore(list.get(position).getCreatetime());
        h.createtime.setText(time);
        h.comment.setText(list.get(position).getComments());
        return v;
    }

    class viewHolder {
        private TextView userName, createtime, comment;
        private ImageView tphoto;
    }

}
