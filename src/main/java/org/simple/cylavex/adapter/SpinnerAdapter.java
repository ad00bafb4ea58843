package org.simple.cylavex.adapter;

import android.content.Context;

import java.util.List;

/**
 * 弹出选择框（车长、类型等）里的文字列表: the same text list as sheng.
 */
public class SpinnerAdapter extends sheng {
	public SpinnerAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
