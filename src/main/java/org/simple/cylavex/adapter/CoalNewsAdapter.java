/*
 * Binds CoalNewsInfoBean.ResultZ.Data rows to a list. Each row inflates
 * z_activity_coal_newslist_item and shows the item's title and publish time. A new row keeps its
 * two TextViews in a Holder set as the view's tag, and a recycled row reads that Holder back, so
 * the tag must not be replaced.
 */
package org.simple.cylavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.simple.cylavex.bean.CoalNewsInfoBean;
import org.simple.cylavex.zjlo.R;

/**
 * 煤炭资讯列表：每行显示标题和发布时间。
 */
public class CoalNewsAdapter extends BaseAdapter {
	Context context;
	ArrayList<CoalNewsInfoBean.ResultZ.Data> list;

	public CoalNewsAdapter(ArrayList<CoalNewsInfoBean.ResultZ.Data> list, Context context) {
		this.context = context;
		// Kept by reference, not copied: a caller that adds rows to this same list only needs to
		// notify the adapter.
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder ho = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.z_activity_coal_newslist_item, null);
			ho.title = (TextView) convertView.findViewById(R.id.item_title);
			ho.pubtime = (TextView) convertView.findViewById(R.id.pubtime);
			convertView.setTag(ho);
		} else {
			ho = (Holder) convertView.getTag();
		}
		CoalNewsInfoBean.ResultZ.Data data = list.get(position);
		ho.title.setText(data.getTitle());
		ho.pubtime.setText(data.getPubTime());
		return convertView;
	}

	class Holder {
		TextView title;
		TextView pubtime;
	}
}
