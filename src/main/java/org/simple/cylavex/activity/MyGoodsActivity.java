/*
 * Shows the user's general goods and coal goods lists as two swipeable pages under a tab strip.
 * The adapter takes its page count and titles from Titles and its pages from the fragments array,
 * so both arrays must keep the same length and order.
 */
package org.simple.cylavex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.simple.cylavex.fragment.MyCoalGoodsFragment;
import org.simple.cylavex.fragment.MyGeneralGoodsFragment;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.zjlo.R;

/**
 * 我的货源: general goods and coal goods lists as two tabs. The back button calls goBack.
 */
public class MyGoodsActivity extends SimpleActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewpager;
	/**
	 * Created once with the activity and returned as-is by getItem: index 0 is general goods,
	 * index 1 is coal goods.
	 */
	private Fragment[] fragments = new Fragment[] { new MyGeneralGoodsFragment(),
			new MyCoalGoodsFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_goodsmain);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
		viewpager = (ViewPager) findViewById(R.id.viewpagers);
		viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// Runs after setAdapter because the strip builds one tab per adapter page and reads each
		// tab's title from the adapter.
		tabStrip.setViewPager(viewpager);
		tabStrip.setTextSize(16);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] Titles = new String[] { "普通货源", "煤炭货源" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return Titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Titles[position];
		}
	}
}
