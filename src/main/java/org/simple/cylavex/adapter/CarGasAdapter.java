package org.simple.cylavex.adapter;

import android.content.Context;

import java.util.List;

/**
 * 排放标准、燃料等选择框里的文字格子: the same text list as sheng.
 */
public class CarGasAdapter extends sheng {
	public CarGasAdapter(List<String> list, Context context) {
		super(context, list);
	}
}
