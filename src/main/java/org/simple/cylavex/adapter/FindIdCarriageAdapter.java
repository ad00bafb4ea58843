/*
 * Feeds a ListView with comment rows built from FindIdCarriageBean items. When no recycled view is
 * given, getView inflates the commentadapter layout and stores its four child views in a
 * viewHolder set as the view's tag; otherwise it reuses that tag. Each call then sets the avatar,
 * real name, creation time and comment text for the position.
 */
package org.simple.cylavex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.simple.cylavex.bean.FindIdCarriageBean;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.zjlo.R;

public class FindIdCarriageAdapter extends BaseAdapter {
	Context context;
	List<FindIdCarriageBean> list;

	public FindIdCarriageAdapter(List<FindIdCarriageBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {

		// Ids are just positions, so they do not follow an item when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder h = new viewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commentadapter, parent, false);
			h.comment = (TextView) convertView.findViewById(R.id.comment);
			h.createtime = (TextView) convertView.findViewById(R.id.createtime);
			h.userName = (TextView) convertView.findViewById(R.id.userName);
			h.tphoto = (ImageView) convertView.findViewById(R.id.tphoto);
			convertView.setTag(h);
		} else {
			h = (viewHolder) convertView.getTag();
		}

		LoadImageUtil.LoadIMG(h.tphoto, list.get(position).getTphoto());
		// 用户名字
		h.userName.setText(list.get(position).getRealname());
		Log.e("1756", "下标" + position
				+ DateUtil.getDateBefore(list.get(position).getCreatetime()));

		// The time string is computed again after the log call; both pass createtime through
		// DateUtil.getDateBefore.
		String time = DateUtil.getDateBefore(list.get(position).getCreatetime());
		// 创建时间
		h.createtime.setText(time);
		// 评论
		h.comment.setText(list.get(position).getComments());

		return convertView;
	}

	class viewHolder {
		private TextView userName; // 用户名
		private TextView createtime;
		private TextView comment;
		private ImageView tphoto;
	}

}
