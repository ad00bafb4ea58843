/*
 * Shows ongoing order beans in a ListView, reusing rows through a Holder kept in each view's tag.
 * String codes on the bean drive the display: gtype picks the goods icon, stype picks the tonne or
 * cubic-metre unit and its icon, and status sets the status icon and the action button. Button
 * taps do no work here; each becomes a Message with a Bundle and a numeric what code sent to the
 * Handler passed to the constructor, which the owning screen must process.
 */
package org.simple.cylavex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.simple.cylavex.bean.OrderGoodsListBean;
import org.simple.cylavex.presenter.MyOrderCarGoodsPresenter;
import org.simple.cylavex.zjlo.R;

public class OngoingAdapter extends BaseAdapter {
	private List<OrderGoodsListBean> list;
	private Context context;
	private Handler handler;
	private ProgressDialog Pdialog;
	MyOrderCarGoodsPresenter myOrderCarGoodsPresenter;
	public OngoingAdapter(List<OrderGoodsListBean> list, Context context,
			Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		// The presenter gets the same Handler that the row buttons post to.
		myOrderCarGoodsPresenter = new MyOrderCarGoodsPresenter(handler);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh Holder is created on each call but replaced by the tagged one when a view is
		// recycled.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ongoingorder_view, parent, false);
			holder.imagetype = (ImageView) convertView
					.findViewById(R.id.imagetype);
			holder.Type_icon = (ImageView) convertView
					.findViewById(R.id.Type_icon);
			holder.orderGoodsStatus = (ImageView) convertView
					.findViewById(R.id.orderGoodsStatus);

			holder.startAddress = (TextView) convertView
					.findViewById(R.id.startAddress);
			holder.endAddress = (TextView) convertView
					.findViewById(R.id.endAddress);
			holder.endAddress = (TextView) convertView
					.findViewById(R.id.endAddress);
			holder.goodsType = (TextView) convertView
					.findViewById(R.id.goodsType);
			holder.goodsWeight = (TextView) convertView
					.findViewById(R.id.goodsWeight);
			holder.remarkText = (TextView) convertView
					.findViewById(R.id.remarkText);
			holder.gloden_expain = (Button) convertView
					.findViewById(R.id.gloden_expain);
			holder.pickUpGoods = (Button) convertView
					.findViewById(R.id.pickUpGoods);
			holder.callPhone = (Button) convertView
					.findViewById(R.id.callPhone);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}// gtype货物类型 1 轻型货物
		
		// equals is called on the bean's value, so a null gtype throws NullPointerException; every
		// value other than "1" gets the ordinary icon.
		if (list.get(position).getGtype().equals("1")) {// 轻货

			holder.Type_icon
					.setImageResource(R.drawable.coal);
		} else {
			holder.Type_icon
					.setImageResource(R.drawable.ordinary);
		}

		holder.startAddress.setText(list.get(position).getStart_city_name());
		holder.endAddress.setText(list.get(position).getEnd_city_name());
		
		holder.goodsType.setText(list.get(position).getCtype_name());
		// stype代码1 代表t，其他代表m3
		if (list.get(position).getStype().equals("1")) {
			holder.goodsWeight.setText(list.get(position).getWeight() + "吨");
			holder.imagetype
					.setImageResource(R.drawable.heavy);
		} else {
			holder.goodsWeight.setText(list.get(position).getWeight() + "立方");
			holder.imagetype
					.setImageResource(R.drawable.bubble);
		}

		holder.remarkText.setText(list.get(position).getRemark());
		// Listeners are set again on every bind, so a recycled row never keeps the callback for
		// its previous position.
		holder.gloden_expain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "待开发", Toast.LENGTH_SHORT).show();
			}
		});
		// 打电话点击事件
		holder.callPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("打电话点击事件", "");
				// The number travels in the bundle under "callPhone" with what 203; the adapter
				// itself dials nothing.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("callPhone", list.get(position).getCzphone());
				msg.setData(bundle);
				msg.what = 203;
				handler.sendMessage(msg);

			}
		});
		// Status "1" enables the button as confirm-pickup, "2" disables it with an in-delivery
		// label, and "5" enables it as confirm-receipt; any other value keeps the recycled row's
		// previous icon and button state.
		if (list.get(position).getStatus().equals("1")) {

			holder.orderGoodsStatus
					.setImageResource(R.drawable.order_pickup);
			holder.pickUpGoods.setText("确认取货");
			holder.pickUpGoods.setEnabled(true);
		} else if (list.get(position).getStatus().equals("2")) {

			holder.orderGoodsStatus
					.setImageResource(R.drawable.order_senddelivery);
			holder.pickUpGoods.setText("送货中...");
			holder.pickUpGoods.setEnabled(false);
		} else if (list.get(position).getStatus().equals("5")) {

			holder.orderGoodsStatus
					.setImageResource(R.drawable.order_sure);
			holder.pickUpGoods.setText("确认签收");
			holder.pickUpGoods.setEnabled(true);
		}

		// Status is read again at tap time: "1" sends what 200 and "5" sends what 201, both
		// carrying orderid and gtype; any other status returns without sending.
		holder.pickUpGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("orderid", list.get(position).getOrder_id());
				bundle.putString("gtype", list.get(position).getGtype());
				msg.setData(bundle);
				// 判断是确认取货 还是确认签收
				if (list.get(position).getStatus().equals("1")) {
					msg.what = 200;

				} else if (list.get(position).getStatus().equals("5")) {
					msg.what = 201;

				} else {
					return;
				}
				handler.sendMessage(msg);

			}
		});
		return convertView;
	}

	/**
	 * Child views looked up once per inflated row and reused on every later bind.
	 */
	class Holder {
		ImageView Type_icon; // 货物类型图标
		ImageView orderGoodsStatus; // 货运单当前状态的图标
		TextView startAddress; // 起点城市
		TextView endAddress; // 终点城市
		TextView goodsType; // 货物类型
		TextView goodsWeight; // 货物重量
		TextView remarkText; // 备注
		Button gloden_expain; // 金牌镖师
		Button pickUpGoods; // 确认取货 / 货物签收
		Button callPhone;// 打电话
		ImageView imagetype;// 车或货
	}
}
