package org.simple.cylavex.adapter;

import android.content.Context;

import java.util.List;

/**
 * 二手车评估里排放标准选择框的文字格子: the same text list as sheng.
 */
public class AssessmentAdapter extends sheng {
	public AssessmentAdapter(List<String> list, Context context) {
		super(context, list);
	}
}
