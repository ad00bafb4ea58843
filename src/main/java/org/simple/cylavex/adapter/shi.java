package org.simple.cylavex.adapter;

import android.content.Context;

import java.util.List;

/**
 * 市列表: the same text list as sheng.
 */
public class shi extends sheng {
	public shi(Context context, List<String> list) {
		super(context, list);
	}
}
