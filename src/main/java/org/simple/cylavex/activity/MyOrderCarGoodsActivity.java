/*
 * Hosts a three-tab pager of the user's orders (published, ongoing, done) and routes each incoming
 * intent by its "type" extra. onCreate builds the pager and tab strip, then calls getData, which
 * onNewIntent also calls when the activity receives a new intent. getData picks a tab, may start a
 * follow-up screen, and posts a refresh message to the matching fragment's static HandleRefresh
 * handler when one is set. Both back paths start MainActivity when its static mainActivity
 * reference is null. The first tab's fragment is kept in a field so that results for request code
 * 300 can be forwarded to it.
 */
package org.simple.cylavex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import org.simple.cylavex.fragment.DoneOrderFragment;
import org.simple.cylavex.fragment.OngoingOrderFragment;
import org.simple.cylavex.fragment.PendingAcceptNumFragment;
import org.simple.cylavex.fragment.PendingOrderFragment;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.zjlo.R;

public class MyOrderCarGoodsActivity extends SimpleActivity {

	private PagerSlidingTabStrip order_tab;
	private ViewPager viewpager;
	private ZPagerAdapter zp;
	FragmentManager fragmentManager;
	ImageButton ll_back;
	/**
	 * This static holds the most recently created instance; it is assigned in onCreate and never
	 * cleared here.
	 */
	public static Context context;
	String type = "1", gtype = "", goodid = "", orderid = "";
	PendingOrderFragment pendingOrderFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myordercargoodsactivity_view);
		context = this;

		ll_back = (ImageButton) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (MainActivity.mainActivity == null) {
					Intent intent = new Intent();
					intent.setClass(MyOrderCarGoodsActivity.this,
							MainActivity.class);
					startActivity(intent);
				} 
				finish();
			}
		});

		order_tab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
		viewpager = (ViewPager) findViewById(R.id.viewpagers);
		zp = new ZPagerAdapter(getSupportFragmentManager());
		fragmentManager = getSupportFragmentManager();
		pendingOrderFragment = new PendingOrderFragment();
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". After
		// recreation the fragment manager restores the old first-tab fragment under that tag, and
		// the pager reuses it instead of calling getItem. Pointing the field at the restored
		// instance keeps onActivityResult forwarding to the fragment actually on screen.
		Fragment restored = fragmentManager.findFragmentByTag("android:switcher:" + viewpager.getId() + ":0");
		if (restored != null) {
			pendingOrderFragment = (PendingOrderFragment) restored;
		}
		viewpager.setAdapter(zp);
		// With three pages, a limit of 2 keeps all of them alive while the user swipes.
		viewpager.setOffscreenPageLimit(2);
		order_tab.setViewPager(viewpager);
		order_tab.setTextSize(16);
		Intent intent = getIntent();
		getData(intent);

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first; MainActivity is then started only when
		// no instance is registered.
		super.onBackPressed();
		if (MainActivity.mainActivity == null) {
			Intent intent = new Intent();
			intent.setClass(MyOrderCarGoodsActivity.this,
					MainActivity.class);
			startActivity(intent);
		} 

	}

	public void getData(Intent intent) {
		// This replaces the default "1". Any value other than "2001", "2002" or "2003", or null, only
		// stores the type and changes nothing.
		type = intent.getStringExtra("type");
		if (type != null) {

			// goodid and gtype are read here, before the navigation branches below that pass them
			// on.
			if (type.equals("2001")) {
				goodid = intent.getStringExtra("goodid");
				gtype = intent.getStringExtra("gtype");
			}
			// orderid must be read before the "2003" branch below starts the detail screen with
			// it.
			if (type.equals("2003")) {
				orderid = intent.getStringExtra("oid");
				gtype = intent.getStringExtra("gtype");
			}
			if (type != null && type.length() > 0) {
				if (type.equals("2002")) {
					// Index 1 is the "进行中" tab; 0 and 2 are the other two titles in ZPagerAdapter.
					viewpager.setCurrentItem(1);
					Message msg = new Message();
					msg.what = 2002;
					// These handlers are static fields on the fragment classes; when one is null,
					// the refresh message is skipped.
					if (OngoingOrderFragment.HandleRefresh != null) {
						OngoingOrderFragment.HandleRefresh.sendMessage(msg);
					}
				}
				if (type.equals("2003")) {
					viewpager.setCurrentItem(2);
					Intent intentDon = new Intent();
					intentDon.setClass(MyOrderCarGoodsActivity.this,
							MyOrderInfoActivity.class);
					intentDon.putExtra("oid", orderid);
					intentDon.putExtra("gtype", gtype);
					// REORDER_TO_FRONT brings an existing MyOrderInfoActivity instance in the task
					// to the front instead of stacking a second copy.
					intentDon.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intentDon);
					Message msg = new Message();
					msg.what = 2003;
					if (DoneOrderFragment.HandleRefresh != null) {
						DoneOrderFragment.HandleRefresh.sendMessage(msg);
					}
				}
				if (type.equals("2001")) {
					viewpager.setCurrentItem(0);
					Intent intentPending = new Intent();

					intentPending.setClass(MyOrderCarGoodsActivity.this,
							PendingAcceptNumFragment.class);
					intentPending.putExtra("gtype", gtype);
					intentPending.putExtra("goodid", goodid);
					intentPending.putExtra("flag", "1");
					// Request code 11 is matched in onActivityResult, where it dismisses the
					// shared progress dialog.
					startActivityForResult(intentPending, 11);
					Message msg = new Message();
					msg.what = 2001;
					if (PendingOrderFragment.HandleRefresh != null) {
						PendingOrderFragment.HandleRefresh.sendMessage(msg);
					}
				}

			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getData(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses the shared YProgressDialog whenever this screen returns to the foreground,
		// whichever screen opened it.
		YProgressDialog.dismiss();

	}

	@Override
	public void goBack(View v) {
		finish();
	}

	private class ZPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { "已发布", "进行中", "已完成" };

		public ZPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * POSITION_NONE makes the pager re-instantiate every page on notifyDataSetChanged;
		 * FragmentPagerAdapter first reattaches any fragment already stored under the page's tag.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions run from 0 to TITLES.length - 1, so the tab count and the titles come from
			// this one array.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				// Returning the field, not a new instance, keeps the fragment that is shown the
				// same one that receives forwarded results.
				return pendingOrderFragment;
			case 1:
				return new OngoingOrderFragment();
			default:
				break;
			}
			// A new instance is built only when the pager has no fragment stored for position 2.
			return new DoneOrderFragment();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11) {
			YProgressDialog.dismiss();
			Log.e("1756", "requestCode进来了" + requestCode);
		}
		// Results for code 300 arrive at this activity, so they are passed on by hand to the first
		// tab's fragment.
		if (requestCode == 300) {

			pendingOrderFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private String curFragmentTag = "1";

}
