/*
 * Feeds a list of CarTypeBean to a list view, one row per entry, showing each car type name in
 * y_cityadaptertext. A new row stores a Holder as its tag, so a recycled row reuses its TextView
 * instead of looking it up again.
 */
package org.simple.cylavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.simple.cylavex.bean.CarTypeBean;
import org.simple.cylavex.zjlo.R;

/**
 * 车型选择框：显示每个车型的名称。
 */
public class ChexingAdapter extends BaseAdapter {
	Context context;
	List<CarTypeBean> list;

	public ChexingAdapter(List<CarTypeBean> list, Context context) {
		this.context = context;
		// The list is kept by reference, so changes to it show up once the adapter is notified
		// that the data changed.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.y_cityadaptertext, null);
			ho.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(ho);
		} else {
			ho = (Holder) convertView.getTag();
		}
		ho.text.setText(list.get(position).getCarType());
		return convertView;
	}

	class Holder {
		TextView text;
	}
}
