/*
 * Shows two swipeable tabs, coal supply and coal demand, by putting a FragmentPagerAdapter on a
 * ViewPager and linking the PagerSlidingTabStrip to that pager. setViewPager comes after
 * setAdapter because the strip reads its tab titles from the pager's adapter.
 */
package org.simple.cylavex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.simple.cylavex.fragment.CoalSupplyDemandFragment;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.zjlo.R;

public class CoalSupplyDemandActivity extends SimpleActivity {
	private PagerSlidingTabStrip coal_tabs;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coalsupplydemand_view);
		coal_tabs = (PagerSlidingTabStrip) findViewById(R.id.coal_tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		coal_tabs.setViewPager(pager);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] titles = { "煤炭供应", "煤炭需求" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			// The tab count follows the titles array, so adding a title adds a page.
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Every position gets a new CoalSupplyDemandFragment with no arguments, so the tabs
			// differ only by their title.
			return new CoalSupplyDemandFragment();
		}
	}
}
