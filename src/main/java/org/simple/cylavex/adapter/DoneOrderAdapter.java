/*
 * Shows orders as rows with a goods-type icon, a weight with its unit and matching icon, the
 * route, goods kind, creation time and remark. Every row shows the same order-state image. Each
 * row's evaluate button opens DoneOrderEvaluationActivity with that row's order id and goods type.
 */
package org.simple.cylavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.simple.cylavex.bean.OrderGoodsListBean;
import org.simple.cylavex.fragment.DoneOrderEvaluationActivity;
import org.simple.cylavex.zjlo.R;

/**
 *
 * 已接订单界面的适配器
 *
 */
public class DoneOrderAdapter extends BaseAdapter {


    private Context context;

    private List<OrderGoodsListBean> list;
    public DoneOrderAdapter(List<OrderGoodsListBean> list, Context context) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        if (convertView == null) {
            // 获取listview布局文件
            convertView = LayoutInflater.from(context).inflate(R.layout.doneorderfragmentlist_item, parent, false);
            holder.imagetype=(ImageView)convertView.findViewById(R.id.imagetype);
            holder.GoodsTime=(TextView)convertView.findViewById(R.id.GoodsTime);
            holder.Type_icon=(ImageView)convertView.findViewById(R.id.Type_icon);
            holder.startAddress=(TextView)convertView.findViewById(R.id.startAddress);
            holder.endAddress=(TextView)convertView.findViewById(R.id.endAddress);
            holder.endAddress=(TextView)convertView.findViewById(R.id.endAddress);
            holder.goodsType=(TextView)convertView.findViewById(R.id.goodsType);
            holder.goodsWeight=(TextView)convertView.findViewById(R.id.goodsWeight);
            holder.remarkText=(TextView)convertView.findViewById(R.id.remarkText);
            holder.orderStateIMG = (ImageView) convertView.findViewById(R.id.orderStateIMG);
            holder.evaluateBTN = (Button) convertView.findViewById(R.id.evaluateBTN);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A gtype of exactly "1" gets the coal icon and any other value gets the ordinary icon.
        // getGtype must not be null, because equals is called on it.
        if(list.get(position).getGtype().equals("1")){
            holder.Type_icon.setImageResource(R.drawable.coal);
        }else{
            holder.Type_icon.setImageResource(R.drawable.ordinary);
        }

        // The same state image is set for every row, whatever the bean contains.
        holder.orderStateIMG.setImageResource(R.drawable.order_ywc);
        holder.startAddress.setText(list.get(position).getStart_city_name());//起始地址
        holder.endAddress.setText(list.get(position).getEnd_city_name());//目的地址
        holder.goodsType.setText(list.get(position).getCtype_name());//货物种类

        // An stype of "1" shows the weight with the tonnage unit and the heavy icon. Any other
        // stype shows the volume unit and the bubble icon, so a weight of 20 reads as 20 tons or
        // 20 cubic depending on stype.
        if(list.get(position).getStype().equals("1")){
            holder.goodsWeight.setText(list.get(position).getWeight() + "吨");//货物重量
            holder.imagetype.setImageResource(R.drawable.heavy);
        }else{
            holder.goodsWeight.setText(list.get(position).getWeight() + "立方");//货物重量
            holder.imagetype.setImageResource(R.drawable.bubble);

        }
        holder.GoodsTime.setText(list.get(position).getCreatetime());
        holder.remarkText.setText(list.get(position).getRemark());
        // The listener is replaced on each bind and captures this bind's position, so a recycled
        // button opens the order now shown in that row.
        holder.evaluateBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoneOrderEvaluationActivity.class);
                // The order id and goods type are sent under the "orderid" and "goodstype" keys.
                intent.putExtra("orderid", list.get(position).getOrder_id());
                intent.putExtra("goodstype", list.get(position).getGtype());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Caches the row's child views in its tag so recycled rows skip findViewById.
     */
    class Holder {
        ImageView orderStateIMG,Type_icon,imagetype;
        TextView startAddress,endAddress,goodsType,goodsWeight,GoodsTime,remarkText;
        Button evaluateBTN;

    }




}
