/*
 * Binds a list of traffic reports to RecyclerView rows: relative creation time, description, start
 * and end names, author, address, comment and view counts, an optional photo and an avatar.
 * Tapping the photo opens a full-screen viewer on the server URL, and tapping the comment area
 * opens CommentActivity for the report's id. The optional item click and long-click callbacks are
 * attached while binding. The adapter keeps the list it was given and reads it directly in
 * getItemCount and in each bind.
 */
package org.simple.cylavex.supplyactivity;

import org.simple.cylavex.util.UrlConstants;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.cylavex.simplelib.TouchImageView;
import org.simple.cylavex.bean.TrafficBean;
import org.simple.cylavex.supplyactivity.comment.CommentActivity;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 路况适配
 */
public class TrafficAdapter extends RecyclerView.Adapter<TrafficAdapter.ViewHolder> {

    private Context context;
    private List<TrafficBean> list;

    public TrafficAdapter(Context context, List<TrafficBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Both listeners are optional and attached in onBindViewHolder, so one set after rows are
     * bound reaches only rows bound afterwards.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the layout_* attributes of the layout
        // root are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.trafficadapter, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.creatrTime.setText(DateUtil.getDateBefore(list.get(position).getCreatetime()));
        viewHolder.describe.setText(list.get(position).getDescribes());
        viewHolder.StartCity.setText(list.get(position).getStartCityName());
        viewHolder.endCity.setText(list.get(position).getEndCityName());
        viewHolder.name.setText(list.get(position).getRealname());
        // Rows are recycled, so each branch sets visibility both ways; otherwise a row reused from
        // one with an address would keep showing it. An address is hidden when null or when it
        // contains the text null, e.g. one built from a missing city that starts with null.
        if (list.get(position).getAddress() != null && !list.get(position).getAddress().contains("null")) {
            viewHolder.addresslayout.setVisibility(View.VISIBLE);
            viewHolder.weizhi.setText(list.get(position).getAddress());
        } else {
            viewHolder.addresslayout.setVisibility(View.GONE);
        }
        // Counts are wrapped in the label text, e.g. an appraise count of 3 shows 评论(3) and a
        // browse count of 12 shows 浏览次数(12).
        viewHolder.comment.setText("评论(" + list.get(position).getAppraiseCount() + ")");  //评论次数

        viewHolder.frequency.setText("浏览次数(" + list.get(position).getBrowse() + ")");

        Log.i("1756", "路况" + list.get(position).getPhoto());
        // A photo is shown only when non-null and non-empty; the viewer gets UrlConstants.IP
        // prepended to the stored value, while the thumbnail loader is given the stored value
        // unchanged.
        if (list.get(position).getPhoto() != null && !list.get(position).getPhoto().equals("")) {
            viewHolder.TrafficPhoto.setVisibility(View.VISIBLE);
            LoadImageUtil.LoadIMG(viewHolder.TrafficPhoto, list.get(position).getPhoto());
            // The photo and comment handlers read list.get(position) with the position captured at
            // bind time, while the item callbacks below ask the holder for its current position.
            viewHolder.TrafficPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, TouchImageView.class);
                    intent.putExtra("imgUrl", UrlConstants.IP + list.get(position).getPhoto());
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.TrafficPhoto.setVisibility(View.GONE);
        }
        LoadImageUtil.LoadIMG(viewHolder.Tphoto, list.get(position).getTphoto());
        // Opens the comment screen with comment set to 0 and this report's id.
        viewHolder.commentL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Commentintent = new Intent();
                Commentintent.putExtra("comment", "0");
                Commentintent.putExtra("id", list.get(position).getId());
                Commentintent.setClass(context, CommentActivity.class);
                context.startActivity(Commentintent);
            }
        });
        //接口设置
        if (mOnItemClickLitener != null) {
            // getAdapterPosition gives the row's current index, which can be NO_POSITION (-1)
            // while the row is being removed.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            });
        }
        //接口设置
        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The callback gets the row view and its current position, as with the click
                    // callback above.
                    onItemLongClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    // Returning true consumes the long press, so the click listener does not
                    // also fire when the finger is lifted.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here, the first place the adapter touches
        // it.
        return list.size();
    }

    /**
     * Looks up every child view once per holder so that binding only sets values; the ids come
     * from the trafficadapter layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView Tphoto;
        private ImageView TrafficPhoto;
        private TextView StartCity, endCity, describe, creatrTime, name, comment, frequency, weizhi;
        private LinearLayout addresslayout, commentL;

        public ViewHolder(View itemView) {
            super(itemView);
            addresslayout = (LinearLayout) itemView.findViewById(R.id.addresslayout);
            commentL = (LinearLayout) itemView.findViewById(R.id.commentL);
            weizhi = (TextView) itemView.findViewById(R.id.weizhi);
            comment = (TextView) itemView.findViewById(R.id.comment);
            frequency = (TextView) itemView.findViewById(R.id.frequency);
            TrafficPhoto = (ImageView) itemView.findViewById(R.id.TrafficPhoto);
            StartCity = (TextView) itemView.findViewById(R.id.StartCity);
            endCity = (TextView) itemView.findViewById(R.id.endCity);
            describe = (TextView) itemView.findViewById(R.id.describe);
            creatrTime = (TextView) itemView.findViewById(R.id.creatrTime);
            name = (TextView) itemView.findViewById(R.id.name);
            Tphoto = (ImageView) itemView.findViewById(R.id.Tphoto);
        }
    }
}
