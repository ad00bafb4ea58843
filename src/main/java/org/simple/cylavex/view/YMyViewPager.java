/*
 * A ViewPager subclass that adds no behaviour of its own and only passes the layout's attributes
 * to ViewPager.
 */
package org.simple.cylavex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 布局里用的ViewPager。
 */
public class YMyViewPager extends ViewPager {

	public YMyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
