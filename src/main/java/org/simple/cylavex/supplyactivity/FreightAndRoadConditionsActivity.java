/*
 * Shows a two-page pager, with YYunfeihangqing on page 0 and TrafficFragment on page 1, beside a
 * side drawer that holds start and end address fields. The drawer's screen button reads both
 * fields and treats the literal start and end labels as empty. It then runs a page-1 query for
 * whichever page is selected, tracked in number by onPageSelected. Each query builds a
 * CoalSupplyNewsPresenter around that page fragment's static handler1. onActivityResult hands
 * results to the page fragments, looked up by the tag FragmentPagerAdapter gives them. closeDraw
 * toggles the drawer, and closing it hides the soft keyboard.
 */
package org.simple.cylavex.supplyactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.AddressTopWindow;
import org.simple.cylavex.view.YMyViewPager;
import org.simple.cylavex.zjlo.R;

public class FreightAndRoadConditionsActivity extends SimpleActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private ImageView ll_back;
	private PagerSlidingTabStrip order_tab;
	private YMyViewPager viewpager;
	/**
	 * Static, so every new instance overwrites both in onCreate and they keep the last created
	 * one.
	 */
	public static Activity activity;
	public static Context context;
	/**
	 * Shared by getItem, which assigns the fragment it builds here before returning it.
	 */
	private Fragment fragment = null;
	private Button screen, exit;
	private DrawerLayout drawer_layout;
	private TextView yuanfeishaixuan;
	private AddressTopWindow popupWindow;
	private EditText startAddress;
	private EditText endAddress;
	private CoalSupplyNewsPresenter coalSupplyNewsPresenter;
	/**
	 * The four codes are filled by handler message 110; the exit and exchange actions touch only
	 * the city codes, never the area codes.
	 */
	private String startAreaCode = "";
	private String startCityCode = "";
	private String endAreaCode = "";
	private String endCityCode = "";
	/**
	 * Picks which field message 110 fills: 1 for start, 2 for end; 0, the initial value, fills
	 * neither.
	 */
	private int startOrend = 0;
	LinearLayout layout;
	private  ImageView exchange;
	private ZPagerAdapter pagerAdapter;
    /**
     * pageno is reset to 1 by every search; both values are sent to the presenter as strings.
     */
    private int pageno=1;
    private int pagesize=10;
    /**
     * Trimmed field text captured by the screen and exchange actions and sent as the route filters
     * of a query.
     */
    String startString;
    String endString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freightactivity_fragment);
		context = this;
		activity = this;
		ll_back = (ImageView)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		order_tab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
		viewpager = (YMyViewPager) findViewById(R.id.viewpagers);
		pagerAdapter = new ZPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(this);
		order_tab.setViewPager(viewpager);
		exit=(Button)findViewById(R.id.exit);
		exit.setOnClickListener(this);
		yuanfeishaixuan=(TextView)findViewById(R.id.yuanfeishaixuan);
		yuanfeishaixuan.setOnClickListener(this);
		startAddress=(EditText)findViewById(R.id.startAddresss);
		endAddress=(EditText)findViewById(R.id.endAddresss);
		exchange=(ImageView)findViewById(R.id.exchange);
		exchange.setOnClickListener(this);
        layout=(LinearLayout)findViewById(R.id.layout);
		drawer_layout=(DrawerLayout)findViewById(R.id.drawer_layout);
		// Only onDrawerClosed does any work; the other callbacks are empty.
		drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View view, float v) {

			}

			@Override
			public void onDrawerOpened(View view) {

			}

			@Override
			public void onDrawerClosed(View view) {
				// peekDecorView returns null before the window's decor exists, so the keyboard is
				// hidden only when there is a window token to use.
				View v = getWindow().peekDecorView();
				if (null != v) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}

			@Override
			public void onDrawerStateChanged(int i) {

			}
		});
		screen = (Button) findViewById(R.id.screen);
		screen.setOnClickListener(this);
		order_tab.setTextSize(16);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.exit:
			// Clears the route text and city codes but keeps the area codes.
			startAddress.setText("");
			startCityCode="";
			endAddress.setText("");
			endCityCode="";
			break;
		case R.id.screen:
			// Example: the start field still shows its label and the end field holds a typed city,
			// so the query is sent with "" as its start and the typed city as its end.
			startString =startAddress.getText().toString().trim();
			endString = endAddress.getText().toString().trim();
			if("起点".equals(startString)){startString="";}
			if("终点".equals(endString)){endString="";}
			getYunfeiHangqing();
			// closeDraw toggles, so this closes the drawer if it is open and opens it otherwise.
			closeDraw();
			break;
		case R.id.yuanfeishaixuan:
			closeDraw();
			break;

			case R.id.exchange:
				// The swap is skipped only when both fields still show their labels; if just one
				// does, that label moves to the other field.
				if(startAddress.getText().toString().equals("起点")&&endAddress.getText().toString().equals("终点")) {
					return;
				}
				startString =startAddress.getText().toString().trim();
				endString = endAddress.getText().toString().trim();
				// The city codes are swapped along with the text, so each code stays with its
				// address.
				String startcode=startCityCode;
				String endcode=endCityCode;
				startAddress.setText(endString);
				endAddress.setText(startString);
				startCityCode=endcode;
				endCityCode=startcode;
				break;
		}
		// Runs after every branch except the early return in the exchange case, and only acts when
		// an address popup exists.
		popDissListen();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is already
		// closed.
		if (drawer_layout.isDrawerOpen(layout)) {
			drawer_layout.closeDrawer(layout);
		}else {
			super.onBackPressed();
		}

	}

	private void popDissListen() {

		if(popupWindow != null) {
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// On dismiss the popup reference is dropped, and both fields get their arrow
					// icon and their start and end colours back.
					if(popupWindow !=null) {
						popupWindow = null;
					}
					Drawable drawable =getResources().getDrawable(R.drawable.next_item);
					drawable.setBounds(0,0,32,32);
					startAddress.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
					endAddress.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
					startAddress.setTextColor(getResources().getColor(R.color.green));
					endAddress.setTextColor(getResources().getColor(R.color.red_d90000));
				}
			});
		}
	}

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
		Log.e( "1756","onPageScrolled"+position );
	}
	@Override
	public void onPageSelected( int position ) {
		Log.e( "1756","onPageSelected"+position );
		// getYunfeiHangqing chooses which query to run from this index; it starts at 0, the first
		// page.
		number=position;
	}
	@Override
	public void onPageScrollStateChanged( int state ) {
		Log.e( "1756","state"+state );
	}
	private class ZPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The array length sets the page count, so getItem must handle positions 0 and 1.
		 */
		private final String[] TITLES = {"运费行情", "即时路况"};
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
			// FragmentPagerAdapter calls this only when no fragment with that position's tag
			// exists yet, so a new instance is made just once per page.
			switch( position ) {
				case 0:
					fragment = YYunfeihangqing.newInstance(FreightAndRoadConditionsActivity.this);
					Log.e( "1756","0" );
					break;
				case 1:
					Log.e( "1756","1" );
					fragment = TrafficFragment.newInstance(FreightAndRoadConditionsActivity.this);
					break;
			}
			return fragment;
		}
	}
	private void getYunfeiHangqing(){
		// With no network the method does nothing: no dialog is shown and no request is made.
		if(NetWorkEnabledUtil.isNetworkAvailable(FreightAndRoadConditionsActivity.this)){
			pageno=1;
			YProgressDialog.show(FreightAndRoadConditionsActivity.this, "数据加载中");
			if(number==0) {

				// The presenter is built again on every search, tied to the static handler1 of the
				// selected page's fragment.
				coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(YYunfeihangqing.handler1);
				coalSupplyNewsPresenter.GetYF(""+pageno, ""+pagesize, startString, endString, "", "");
			}else if(number==1){
				coalSupplyNewsPresenter = new CoalSupplyNewsPresenter(TrafficFragment.handler1);
				coalSupplyNewsPresenter.GetTraffic(startString,endString,""+pageno,""+pagesize);
			}


		}
	}



	int number = 0;
	
	/**
	 * Message 110 carries address, areaCode and cityCode in its bundle and writes them to the
	 * start or end side, depending on startOrend.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 110:
				Bundle bundle = msg.getData();
				if (startOrend == 1) {
					startAddress.setText(bundle.get("address").toString());
					startAreaCode = bundle.get("areaCode").toString();
					startCityCode = bundle.get("cityCode").toString();
				} else if (startOrend == 2) {
					endAddress.setText(bundle.get("address").toString());
					endAreaCode = bundle.get("areaCode").toString();
					endCityCode = bundle.get("cityCode").toString();
				}
				break;
			}
		};
	};
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		switch(requestCode){
			// Request 5 and result 8 are checked separately, so a result that matches both is
			// forwarded twice, each time to the pager's fragment for that tab.
			case 5:
				// The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter
				// gives its fragments; the lookup is null if page 1 was never created.
				TrafficFragment tra=(TrafficFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpagers + ":" + 1);
				if (tra != null) {
					tra.onActivityResult(requestCode,resultCode,data);
				}
				break;

		}
		// Result code 8 is checked whatever the request code was, and goes to the page 0 fragment
		// when it exists.
		if(resultCode==8){
			YYunfeihangqing yun=(YYunfeihangqing) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpagers + ":" + 0);
			if (yun != null) {
				yun.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Toggles the drawer: an open drawer is closed, a closed one is opened.
	 */
	public void closeDraw(){
		if (drawer_layout.isDrawerOpen(layout)) {
			drawer_layout.closeDrawer(layout);

		}else {

			drawer_layout.openDrawer(layout);

		}
	}
}
