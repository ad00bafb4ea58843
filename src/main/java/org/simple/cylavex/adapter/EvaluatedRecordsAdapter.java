/*
 * Binds evaluated-record beans to RecyclerView rows. onCreateViewHolder inflates the row layout,
 * and ViewHolder looks up its child views once. onBindViewHolder then fills those views from the
 * bean at the bound position, and the pgstate string picks the status icon, label and colour.
 * Click and long-click listeners are optional and only reach rows bound after they are set. A
 * separate onTouch handler tints a touched view and clears the tint on release or cancel.
 */
package org.simple.cylavex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.simple.cylavex.zjlo.R;

import java.util.List;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.EvaluatedRecordsBean;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.PhotoLoader;

public class EvaluatedRecordsAdapter extends RecyclerView.Adapter<EvaluatedRecordsAdapter.ViewHolder> implements View.OnTouchListener {
    private LayoutInflater mInflater;
    /**
     * The caller's list reference is kept as is, so later changes to that list appear once
     * RecyclerView is notified.
     */
    List<EvaluatedRecordsBean> list;
    ChinaAppliction china;
    int i;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Takes effect only for rows bound after this call, because onBindViewHolder attaches a click
     * handler only when this field is non-null.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
	public interface OnItemLongClickListener {
		 void onItemLongClick(View view, int position);
   }
	//接口用于长按事件
	 private OnItemLongClickListener mOnItemLongClickListener;

	/**
	 * Like the click setter, this only reaches rows bound after it is called.
	 */
	public void setOnItemLongClickListener(
			OnItemLongClickListener longClickListener) {
		this.mOnItemLongClickListener = longClickListener;
	}

    Context context;

    public EvaluatedRecordsAdapter(Context context, List<EvaluatedRecordsBean> list)
    {
        this.context=context;
        // One inflater, taken from the constructor's context, is reused for every row.
        mInflater = LayoutInflater.from(context);
        this.list=list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        System.out.println("onBindViewHolder");
        // Every field comes from the same bean at position; createtime is passed through
        // DateUtil.getDateBefore before it is shown.
        PhotoLoader.LoadImage(context,list.get(position).getPhoto(),holder.carImage);
        holder.brand_tv.setText(list.get(position).getBrand());
        holder.engine_tv.setText(list.get(position).getPhotofdj());
        holder.evaluatetime_tv.setText(DateUtil.getDateBefore(list.get(position).getCreatetime()));
        holder.licensecity_tv.setText(list.get(position).getSpcs());
        // Appending an empty string turns the value into text; if the getter returns an int,
        // setText would otherwise treat it as a resource id.
        holder.mileage_tv.setText(list.get(position).getMileage()+"");
        holder.price_tv.setText(list.get(position).getPgprice()+"");
        // 复用的条目可能之前被隐藏了价格
        holder.price_layout.setVisibility(View.VISIBLE);
        // State "1" shows the completed look, "2" the in-progress look with the price hidden, and
        // "3" the failure look; any other value keeps the icon, label and colour the recycled row
        // last had.
        if("1".equals(list.get(position).getPgstate())) {
            holder.evaluate_iv.setImageResource(R.drawable.evaluate_end);
            holder.evaluate_tv.setText("评估完成");
            holder.evaluate_tv.setTextColor(context.getResources().getColor(org.simple.cylavex.zjlo.R.color.twocar_assessment_completed));
        }
        else if("2".equals(list.get(position).getPgstate())){
            holder.evaluate_iv.setImageResource(R.drawable.evaluating);
            holder.evaluate_tv.setText("评估中...");
            holder.price_layout.setVisibility(View.GONE);
            holder.evaluate_tv.setTextColor(context.getResources().getColor(org.simple.cylavex.zjlo.R.color.twocar_evaluating));
        }
        else if("3".equals(list.get(position).getPgstate())){
            holder.evaluate_iv.setImageResource(R.drawable.evalute_failure);
            holder.evaluate_tv.setText("评估失败...");
            holder.evaluate_tv.setTextColor(context.getResources().getColor(org.cylavex.simplelib.R.color.red_d90000));
        }
        // 将事件接口暴露给外界
		 if (mOnItemClickLitener != null) {
			 holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // getAdapterPosition is read at click time instead of the captured position,
                     // so the index stays right after inserts or removals that did not rebind this
                     // row.
                     mOnItemClickLitener.onItemClick(holder.itemView,holder.getAdapterPosition());
                 }
             });
         }
		 if (mOnItemLongClickListener != null) {
			 holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                 @Override
                 public boolean onLongClick(View v) {
                	 mOnItemLongClickListener.onItemLongClick(holder.itemView,holder.getAdapterPosition());
                     // Returning false reports the long press as not consumed.
                     return false;
                 }
             });
         }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This cast throws ClassCastException if the app's Application class is not
        // ChinaAppliction.
        china = (ChinaAppliction) context.getApplicationContext();
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the root's layout params resolve against it.
        View view = mInflater.inflate(org.simple.cylavex.zjlo.R.layout.evaluated_records_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    /**
     * Caches each row child at creation, so binding needs no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView carImage;
        TextView brand_tv;
        TextView engine_tv;
        TextView price_tv;
        TextView mileage_tv;
        TextView licensecity_tv;
        ImageView evaluate_iv;
        TextView evaluatetime_tv;
        TextView evaluate_tv;
        LinearLayout price_layout;


        public ViewHolder(View view)
        {
            super(view);
            price_layout=(LinearLayout) view.findViewById(org.simple.cylavex.zjlo.R.id.price_layout);
            carImage=(ImageView) view.findViewById(org.simple.cylavex.zjlo.R.id.carImage);
            brand_tv=(TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.brand_tv);
            engine_tv=(TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.engine_tv);
            price_tv=(TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.price_tv);
            mileage_tv=(TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.mileage_tv);
            licensecity_tv=(TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.licensecity_tv);
            evaluate_iv=(ImageView)view.findViewById(org.simple.cylavex.zjlo.R.id.evaluate_iv);
            evaluatetime_tv=(TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.evaluatetime_tv);
            evaluate_tv=(TextView)view.findViewById(org.simple.cylavex.zjlo.R.id.evaluate_tv);

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // DOWN sets the tint; UP and CANCEL both reset to transparent, so an aborted gesture does
        // not leave the tint behind. Other actions such as MOVE are ignored.
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_UP:
                System.out.println("UP");
                view.setBackgroundResource(android.R.color.transparent);
                break;
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(org.cylavex.simplelib.R.color.fragment_background);
                System.out.println(context+"123123123123");
                System.out.println("down");
                break;
            case MotionEvent.ACTION_CANCEL:
                System.out.println("cancel");
                view.setBackgroundResource(android.R.color.transparent);
                break;
        }
        // Returning false lets the touch go on to the view's own click and long-click handling.
        return false;
    }

}
