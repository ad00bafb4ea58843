/*
 * Shows coal supply and coal demand lists as two ViewPager tabs, with a side drawer holding a city
 * and coal-type filter. onPageSelected records the current tab in number. The "screen" button
 * reads the filter and, for that tab, starts a CoalSupplyNewsPresenter fetch aimed at the
 * fragment's static handlerActivity, and posts the same filter to that handler. Picking a coal
 * type is a round trip through the local handler: SendCoalPresenter replies with 152, SpinnerPop
 * shows the choices, and the selection returns as 1000, setting the label and ctype.
 * onActivityResult passes results to fragment objects chosen by request and result code.
 */
package org.simple.cylavex.supplyactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.bean.AllCoalTypeBean;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.presenter.SendCoalPresenter;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.view.AddressTopWindow;
import org.simple.cylavex.view.SpinnerPop;
import org.simple.cylavex.view.YMyViewPager;
import org.simple.cylavex.zjlo.R;

public class CoalNeedAndSupplyListActivity extends SimpleActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Holds whichever fragment getItem built last; getItem returns it.
	 */
	Fragment fragment = null;
	private PagerSlidingTabStrip order_tab;
	private ZPagerAdapter zp;
	private YMyViewPager viewpager;
	private DrawerLayout drawer_layout;
	LinearLayout layout;
	Button exit, screen;
	private TextView Coal;
	TextView screenText;
	private EditText GoodCity;
	private SendCoalPresenter sendCoalPresenter;
	private CoalSupplyNewsPresenter coalSupplyNewsPresenter;
	/**
	 * Current filter values. ctype holds the dicid of the chosen coal type, not its displayed
	 * name, and is set only by message 1000 or cleared by the exit button.
	 */
	String city = "",ctype = "";
	private SpinnerPop spinnerPop;
	AddressTopWindow popupWindow;
	/**
	 * Index of the selected tab, with 0 for supply and 1 for demand, matching TITLES. It starts at
	 * 0 for the initial page and changes only in onPageSelected.
	 */
	int number = 0;
	/**
	 * Filter searches always start at page 1 with 20 items per page, the fragments' page size.
	 * Nothing here changes these values.
	 */
	int pageno=1;
	int pagesize=20;
	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the SpinnerPop made in onCreate on every resume; both are bound to this
		// activity's handler, so selections arrive as message 1000.
		spinnerPop = new SpinnerPop(CoalNeedAndSupplyListActivity.this,
				handler);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coalneedandsupply_list);
		order_tab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
		viewpager = (YMyViewPager) findViewById(R.id.viewpagers);
		viewpager.setOnPageChangeListener(this);
		// Coal-type lists requested through this presenter come back to the local handler as
		// message 152.
		sendCoalPresenter = new SendCoalPresenter(handler);
		spinnerPop = new SpinnerPop(CoalNeedAndSupplyListActivity.this,
				handler);
		zp = new CoalNeedAndSupplyListActivity.ZPagerAdapter(
				getSupportFragmentManager());
		viewpager.setAdapter(zp);
		// 页面索引绑定到Viewpager
		order_tab.setViewPager(viewpager);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}
			@Override
			public void onDrawerOpened(View arg0) {

			}

			@Override
			public void onDrawerClosed(View arg0) {
				// peekDecorView returns null when the window has no decor view yet, hence the
				// check before hiding the soft keyboard on drawer close.
				View v = getWindow().peekDecorView();
				if (null != v) {
					InputMethodManager inputmanger = (InputMethodManager) CoalNeedAndSupplyListActivity.this
							.getSystemService(CoalNeedAndSupplyListActivity.this.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		Coal = (TextView) findViewById(R.id.Coal);
		GoodCity = (EditText) findViewById(R.id.GoodCity);
		Coal.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.layout);
		screenText = (TextView)findViewById(R.id.screenText);
		screenText.setOnClickListener(this);
		screen = (Button) findViewById(R.id.screen);
		exit = (Button) findViewById(R.id.exit);
		screen.setOnClickListener(this);
		exit.setOnClickListener(this);
		order_tab.setTextSize(16);
	}
 
	@Override
	public void onBackPressed() {
		// Back closes an open filter drawer first and leaves the activity only when the drawer is
		// already shut.
		if (drawer_layout.isDrawerOpen(layout)) {
			drawer_layout.closeDrawer(layout);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.screenText:
			closeDraw();
			break;
		case R.id.exit:
			// Clears the stored filter and both input fields; lists already loaded are not
			// refetched here.
			city = "";
			ctype = "";
			GoodCity.setText("");
            Coal.setText("");
			break;
		case R.id.screen:
			keyback(Coal);
			// The city comes from the text field at press time, while ctype keeps the last type
			// selected through the spinner.
			city = GoodCity.getText().toString().trim();
			if (number == 0) {
				// Nothing is fetched when the fragment has not set its static handler, but the
				// drawer still closes below.
				if(CoalSupplyFragment.handlerActivity!=null){
					coalSupplyNewsPresenter  = new CoalSupplyNewsPresenter(CoalSupplyFragment.handlerActivity);
					// The paging fields become strings for the request, so the first search asks
					// for page "1" with size "20".
					coalSupplyNewsPresenter.getCoalSupplyNewsList(pageno+"", pagesize+"", city, ctype);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					// Tells the supply fragment, on the same handler that gets the fetch results,
					// the filter now in force and that paging restarts at 1; 6666 does the same
					// for the demand fragment.
					msg.what = 7777;
					bundle.putInt("pageno", 1);
					bundle.putString("city", city);
					bundle.putString("ctype", ctype);
					msg.setData(bundle);
					CoalSupplyFragment.handlerActivity.sendMessage(msg);
				}
			} else if (number == 1) {
				if(CoalNeedFragment.handlerActivity!=null){
					coalSupplyNewsPresenter  = new CoalSupplyNewsPresenter(CoalNeedFragment.handlerActivity);
					coalSupplyNewsPresenter.getCoalNeedNewsList(pageno+"", pagesize+"", city, ctype);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					msg.what = 6666;
					bundle.putInt("pageno", 1);
					bundle.putString("city", city);
					bundle.putString("ctype", ctype);
					msg.setData(bundle);
					CoalNeedFragment.handlerActivity.sendMessage(msg);
				}
			}
			drawer_layout.closeDrawer(layout);
			
			break;
		case R.id.Coal:
			keyback(Coal);
			// The type list arrives later as message 152 on the local handler.
			sendCoalPresenter.getCoalAllType();
			break;
		default:
			break;
		}
	}

	// 定义适配器
	private class ZPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Title order fixes tab positions: 0 is supply and 1 is demand, matching getItem and the
		 * number checks in onClick.
		 */
		private final String[] TITLES = { "煤炭供应", "煤炭求购" };

		public ZPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// getCount limits positions to 0 and 1, so the default branch is not reached.
			switch (position) {
			case 0:
				fragment = CoalSupplyFragment
						.newInstance(CoalNeedAndSupplyListActivity.this);
				break;
			case 1:
				fragment = CoalNeedFragment
						.newInstance(CoalNeedAndSupplyListActivity.this);
				break;
			default:
				break;
			}
			return fragment;
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		number = arg0;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	/**
	 * Dispatches replies by code: 110 fills the city from an address, 152 delivers the coal-type
	 * list, and 1000 is a type chosen in SpinnerPop.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 110:
				Bundle bundler = msg.getData();
				// The Bundle must contain "address"; toString is called on it directly.
				GoodCity.setText(bundler.get("address").toString());
				break;
			case 152:
				Bundle bundle = msg.getData();
				// The success flag is stored as a string, so a missing or null value falls to the
				// last branch.
				if ("true".equals(bundle.get("success"))) {
					List<AllCoalTypeBean> coaltType = (List<AllCoalTypeBean>) bundle
							.get("allCoalTypeBean");
					List<String> type = new ArrayList<String>();
					List<String> dicidList = new ArrayList<String>();
					// Builds two parallel lists in which index i pairs a type name with its dicid,
					// letting the selection map back to the id sent as ctype.
					for (AllCoalTypeBean allCoalTypeBean : coaltType) {
						type.add(allCoalTypeBean.getCoalType());
						dicidList.add(allCoalTypeBean.getDicid());
					}
					spinnerPop.Coaltype("请选择货物类型", type, dicidList, Coal,
							Coal);
				} else if ("false".equals(bundle.get("success"))) {
					ToastUtil.showToastShort(bundle.get("error").toString(),
							CoalNeedAndSupplyListActivity.this);
				} else {// 未知错误,返回
					ToastUtil.showToastShort("服务器未作出任何回应",
							CoalNeedAndSupplyListActivity.this);
				}
				break;
			case 1000:
				Bundle bundle1 = msg.getData();
				// Shows the chosen name and keeps its dicid as ctype for the next filter search.
				Coal.setText(bundle1.get("str").toString());
				ctype=bundle1.get("dicid").toString();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void goBack(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request-code switch runs first and the result-code switch second, so a call matching
		// both, such as request 3 with result 3, is passed on twice. Each case builds a new
		// fragment object rather than using one from the pager.
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("1756", requestCode + "requestCode");
		switch (requestCode) {
		case 3:
			CoalNeedFragment coalNeedFragment = new CoalNeedFragment();
			coalNeedFragment.onActivityResult(requestCode, resultCode, data);
			break;
		case 100:
			CoalSupplyFragment tongHPFragment = new CoalSupplyFragment();
			tongHPFragment.onActivityResult(100, 0, null);
			break;
		case 200:
			CoalNeedFragment haoSFragment = new CoalNeedFragment();
			haoSFragment.onActivityResult(200, 0, null);
			break;
		case 1111:
			CoalSupplyFragment tongHPFragment2 = new CoalSupplyFragment();
			tongHPFragment2.onActivityResult(requestCode, resultCode, data);
		default:
			break;
		}

		switch (resultCode) {
		case 3:
			CoalNeedFragment coalNeedFragment = new CoalNeedFragment();
			coalNeedFragment.onActivityResult(requestCode, resultCode, data);
			break;
		case 1111:
			CoalSupplyFragment tongHPFragment = new CoalSupplyFragment();
			tongHPFragment.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}
	/**
	 * Toggles the drawer, hiding the soft keyboard only on the closing path.
	 */
	public void closeDraw() {
		if (drawer_layout.isDrawerOpen(layout)) {
			keyback(Coal);
			drawer_layout.closeDrawer(layout);
		} else {
			drawer_layout.openDrawer(layout);
		}
	}
	/**
	 * Hides the soft keyboard for the window holding the given view; every call here passes Coal.
	 */
	private void keyback(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
