package org.simple.cylavex.adapter;

import android.content.Context;

import java.util.List;

/**
 * 县列表: the same text list as sheng.
 */
public class xian extends sheng {
	public xian(Context context, List<String> list) {
		super(context, list);
	}
}
