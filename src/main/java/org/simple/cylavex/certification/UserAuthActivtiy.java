/*
 * Shows real-name and company certification as two swipeable pages under a tab strip. onCreate
 * builds the pager over a fixed array of two fragments, reusing any instances the fragment manager
 * restored, and then binds the strip to the pager. Activity results are forwarded to whichever
 * page is showing.
 */
package org.simple.cylavex.certification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.zjlo.R;

/**
 * 用户认证: real-name and company certification as two tabs. The back button calls goBack.
 */
public class UserAuthActivtiy extends SimpleActivity {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewpager;
	private Fragment[] fragments = new Fragment[] { new RealNameAuthFragment(),
			new EnterpriseCertificationFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userauth_layout);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < fragments.length; i++) {
			// FragmentPagerAdapter tags each page it adds with this pattern. After recreation the
			// manager re-attaches those restored fragments without calling getItem, so swapping
			// them into the array keeps onActivityResult aimed at the instances on screen rather
			// than at new ones that were never attached.
			Fragment restored = fm.findFragmentByTag("android:switcher:" + viewpager.getId() + ":" + i);
			if (restored != null) {
				fragments[i] = restored;
			}
		}
		// The adapter must be set before setViewPager, which reads the page count and titles to
		// build the tabs.
		viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabStrip.setViewPager(viewpager);
		tabStrip.setTextSize(16);
	}

	/**
	 * The fragments take photos through PhotoUtils with this activity (requests 1000 and 10001,
	 * the same in both), so the result goes to the fragment on screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragments[viewpager.getCurrentItem()].onActivityResult(requestCode, resultCode, data);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] Titles = new String[] { "实名认证", "企业认证" };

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
