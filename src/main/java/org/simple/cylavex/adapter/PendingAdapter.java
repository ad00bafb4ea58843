/*
 * Binds each PendingGoodsListBean to a row of a pending-order list and wires the row's count
 * labels to open a detail screen. getView inflates a new row or reuses a recycled one, and keeps
 * the row's views in a Holder stored in the view tag. It then fills text and icons from the bean
 * at that position. Tapping the grabber count or the pushed-count label either toasts that there
 * are none or starts PendingAcceptNumFragment for a result. The launch passes the goods id, the
 * goods type and a flag telling which count was tapped.
 */
package org.simple.cylavex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.simple.cylavex.bean.PendingGoodsListBean;
import org.simple.cylavex.fragment.PendingAcceptNumFragment;
import org.simple.cylavex.zjlo.R;

/**
 * 待成交的适配器
 */
public class PendingAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * The caller's list, kept by reference; getCount reads its size each time.
	 */
	private List<PendingGoodsListBean> list;

	public PendingAdapter(List<PendingGoodsListBean> list, Activity context) {

		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a fresh view is inflated and searched with findViewById; a recycled view brings its
		// Holder back from the tag it was given when first inflated.
		if (convertView == null) {

			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pendingorderfragmentlist_item, null);
			holder.imagetype = (ImageView) convertView
					.findViewById(R.id.imagetype);
			holder.order_yituisong = (TextView) convertView
					.findViewById(R.id.order_yituisong);
			holder.Type_icon = (ImageView) convertView.findViewById(R.id.Type_icon);// 新单的图标
			holder.creatTime = (TextView) convertView.findViewById(R.id.creatTime);// 发布订单的时间
			holder.startAddress = (TextView) convertView
					.findViewById(R.id.startAddress);// 出发地址
			holder.endAddress = (TextView) convertView.findViewById(R.id.endAddress);// 目的地
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);// 货物名称
			holder.remark = (TextView) convertView.findViewById(R.id.remark);// 订单的描述
			holder.notice_btton_click = (TextView) convertView.findViewById(R.id.notice_btton_click);// 订单推送button
			holder.order_qiangdanrenshu = (TextView) convertView.findViewById(R.id.order_qiangdanrenshu);// 抢单人数

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 新单和老单显示不同的图标
		if ((list.get(position)).getGtype().equals("1")) {
			holder.Type_icon.setImageResource(R.drawable.coal);
		} else {
			holder.Type_icon.setImageResource(R.drawable.ordinary);
		}

		holder.creatTime.setText((list.get(position)).getCreatetime());
		holder.startAddress.setText((list.get(position)).getStart_city_name());
		holder.endAddress.setText((list.get(position)).getEnd_city_name());

		// Stype "2" shows the weight in cubic metres with the bubble image, and any other value
		// shows tonnes with the heavy image; for example, ctype name "X" and weight "30" give
		// "货物：X/30吨".
		if ((list.get(position)).getStype().equals("2")) {
			holder.goodsName.setText("货物："
					+ ((list.get(position)).getCtype_name()) + "/"
					+ (list.get(position).getWeight()) + "立方");
			holder.imagetype.setImageResource(R.drawable.bubble);
		} else {
			holder.goodsName.setText("货物："
					+ ((list.get(position)).getCtype_name()) + "/"
					+ (list.get(position).getWeight()) + "吨");
			holder.imagetype.setImageResource(R.drawable.heavy);
		}

		holder.remark.setText((list.get(position)).getRemark());
		// Listeners are set on every bind, not only on inflate, so a recycled row's labels act on
		// the position it now shows.
		holder.notice_btton_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(context, "Button2", 0).show();
			}

		});
		holder.order_qiangdanrenshu.setText("抢单人数("
				+ ((list.get(position)).getApplycount()) + ")");
		holder.order_yituisong.setText("已推送车源("
				+ ((list.get(position)).getPushcount()) + ")");

		holder.order_qiangdanrenshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Counts are compared as text, so only the exact string "0" gives the long toast
				// (duration 1 is LENGTH_LONG) saying nobody has grabbed the order; anything else
				// opens the list.
				if ((list.get(position)).getApplycount().equals("0")) {
					Toast.makeText(context, "没有人抢单", 1).show();
				} else {
					Intent intent = new Intent(context,
							PendingAcceptNumFragment.class);
					intent.putExtra("gtype", (list.get(position)).getGtype());
					intent.putExtra("goodid", (list.get(position)).getGoodid());
					intent.putExtra("flag", "1");// 抢单1，已推送2
					// The hosting Activity's onActivityResult receives request code 300 when the
					// opened screen finishes.
					context.startActivityForResult(intent, 300);
				}
			}
		});

		holder.order_yituisong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same text comparison: a pushed count of exactly "0" toasts that no pushed goods
				// exist instead of opening the screen.
				if ((list.get(position)).getPushcount().equals("0")) {
					Toast.makeText(context, "没有推送的货源", 1).show();
				} else {
					Intent intent = new Intent(context,
							PendingAcceptNumFragment.class);
					intent.putExtra("gtype", (list.get(position)).getGtype());
					intent.putExtra("goodid", (list.get(position)).getGoodid());
					intent.putExtra("flag", "2");// 抢单1，已推送2
					context.startActivityForResult(intent, 300);
				}
			}
		});
		return convertView;
	}

	class Holder {
		ImageView Type_icon;
		TextView creatTime;// 发布时间
		TextView startAddress;// 出发地址
		TextView endAddress;// 目的地址
		TextView goodsName;// 货物
		TextView remark;// 备注
		TextView notice_btton_click;// 订单推送button
		TextView order_yituisong;// 已推送车源
		TextView order_qiangdanrenshu;// 抢单人数
		ImageView imagetype;// 类型
	}

}
