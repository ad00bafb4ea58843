/*
 * Hosts a used-car screen with three tabs: sale listings, wanted listings and a car valuation
 * page. A side drawer holds the filter fields, and an address popup reports the picked city back
 * through the handler. Running the filter copies the trimmed field texts into string fields. It
 * then sends them to the current tab fragment's static handler and starts a presenter request for
 * page 1. Activity results are routed by request or result code to image compression or to the tab
 * fragments.
 */
package org.simple.cylavex.usedcars;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import java.net.URLEncoder;

import org.simple.cylavex.activity.EvaluatedRecordsActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.util.IsUserLogin;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.UploadPhotoUtil;
import org.simple.cylavex.view.AddressPopWindow;
import org.simple.cylavex.view.YMyViewPager;
import org.simple.cylavex.zjlo.R;

public class YTwoCarActivity extends SimpleActivity implements View.OnClickListener {
	ChinaAppliction china;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity activity;
	private MyViewPagersAdapter adapter;
	private PagerSlidingTabStrip tab;
	private ImageView ll_back;
	private DrawerLayout drawer_layout;
	private TextView spcstext;
	private String spcsString = "";// 上牌时间
	private TextView screenText;
	private EditText coty;
	private String cotyString = "";// 车龄
	private EditText mileage;
	private String mileageString = "";// 行驶公里
	private EditText price;
	private String priceString = "";// 参考价格
	private EditText brands;
	private String brandsString = "";// 热门品牌
	private Button exit;// 清空筛选条件
	private Button screen;// 开始筛选
	private YMyViewPager pager;
	LinearLayout shangpaichengshi;// 所在城市
	private AddressPopWindow popupwin;
	/**
	 * Filter values live twice: in the views and in these strings, which are refreshed from the
	 * views each time the filter button runs.
	 */
	private String city = "";
	private String CityCode = "";
	private LinearLayout layout;
	private LinearLayout mileageL;
	/**
	 * Sent as the page number string; each new filter run resets it to 1.
	 */
	private int pageno = 1;
	private static int firstLoad = 1;
	private ProgressDialog Pdialog;
	android.widget.ImageView evaluated_btn;
	UserCarpresenter userCarpresenter;
	/**
	 * Index of the selected tab. It starts at 0 to match the first page and decides which search
	 * the filter button runs.
	 */
	private int which = 0;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.y_twocar);
		activity = this;
		china = (ChinaAppliction) YTwoCarActivity.this.getApplication();
		Intent intent = getIntent();
		String jPushIntent =intent.getStringExtra("jPushIntent");
		ll_back = (ImageView) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tab = (PagerSlidingTabStrip) findViewById(R.id.tab);
		pager = (YMyViewPager) findViewById(R.id.pagers);
		mileageL = (LinearLayout) findViewById(R.id.mileageL);
		// This listener only fires on later page changes, such as setCurrentItem at the end of
		// onCreate. By then the views it touches below are bound. For tab 2 the mileage and city
		// rows keep whatever visibility the previous tab left them with.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				which = i;
				if (i == 1) {
					evaluated_btn.setVisibility(View.GONE);
					screenText.setVisibility(View.VISIBLE);
					mileageL.setVisibility(View.VISIBLE);
					shangpaichengshi.setVisibility(View.GONE);
					// The filter drawer can be swiped open on the listing tabs. On the valuation
					// tab it is locked closed.
					drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else if (i == 2) {
					drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					screenText.setVisibility(View.GONE);
					evaluated_btn.setVisibility(View.VISIBLE);
				} else {
					drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					evaluated_btn.setVisibility(View.GONE);
					mileageL.setVisibility(View.GONE);
					screenText.setVisibility(View.VISIBLE);
					shangpaichengshi.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		evaluated_btn = (android.widget.ImageView) findViewById(R.id.evaluated_btn);
		evaluated_btn.setOnClickListener(this);
		screenText = (TextView) findViewById(R.id.screenText);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		screenText.setOnClickListener(this);
		brands = (EditText) findViewById(R.id.brands);
		shangpaichengshi = (LinearLayout) findViewById(R.id.shangpaichengshi);
		popupwin = new AddressPopWindow(YTwoCarActivity.this, handler);
		screen = (Button) findViewById(R.id.screen);
		screen.setOnClickListener(this);
		mileage = (EditText) findViewById(R.id.mileage_et);
		coty = (EditText) findViewById(R.id.coty);
		price = (EditText) findViewById(R.id.price);
		spcstext = (TextView) findViewById(R.id.spcs);
		shangpaichengshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the city row are ignored until the picker closes (message 2345).
				shangpaichengshi.setClickable(false);
				shangpaichengshi.setFocusable(false);
				popupwindows(shangpaichengshi);
			}
		});
		adapter = new MyViewPagersAdapter(getSupportFragmentManager());
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// When the drawer closes, the soft keyboard opened by its edit fields is hidden.
		// peekDecorView can return null before the window exists, hence the check.
		drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
			}

			@Override
			public void onDrawerOpened(View arg0) {
			}

			@Override
			public void onDrawerClosed(View arg0) {
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
		layout = (LinearLayout) findViewById(R.id.layout);
		pager.setAdapter(adapter);
		tab.setViewPager(pager);
		// With three pages, a limit of 3 keeps every tab fragment alive once created instead of
		// destroying off-screen ones.
		pager.setOffscreenPageLimit(3);
		tab.setTextSize(13);
		// A launch extra of "1004" opens the valuation tab directly.
		if("1004".equals(jPushIntent))
			pager.setCurrentItem(2);
	}

	/**
	 * Message 110 carries the city picked in the address popup. CityCode feeds the sale search,
	 * and the address is shown in the plate-city text. 2345, the popup closed, makes the city row
	 * clickable again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 110:
				Bundle bundle = msg.getData();
				CityCode = bundle.getString("cityCode");
				// The picked address also overwrites cotyString, until the next filter run
				// re-reads the coty field.
				cotyString = bundle.getString("address");
				spcstext.setText(cotyString);
				break;
			case 2345:
				shangpaichengshi.setClickable(true);
				shangpaichengshi.setFocusable(true);
				break;
			}
		};
	};

	public void popupwindows(View v) {
		popupwin.popupwindows(v);
	}

	@Override
	public void onClick(View arg0) {
		// Only the evaluated-records branch uses this intent.
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.ll_back:

			// If no main screen instance is recorded, one is started in a new task before
			// finishing, so leaving this screen still lands on the main screen.
			if (MainActivity.mainActivity == null) {
				Intent intent1 = new Intent();
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.setClass(YTwoCarActivity.this, MainActivity.class);
				startActivity(intent1);
			}
			finish();
			break;
		case R.id.screenText:

			// The filter label toggles the drawer open or closed.
			if (drawer_layout.isDrawerOpen(layout)) {
				drawer_layout.closeDrawer(layout);
			} else
				drawer_layout.openDrawer(layout);
			break;
		// Clears the filter views and most cached strings. cotyString is left as is, but the next
		// filter run re-reads it from the emptied field.
		case R.id.exit:
			spcstext.setText("");
			spcsString = "";
			coty.setText("");
			CityCode = "";
			brands.setText("");
			brandsString = "";
			price.setText("");
			priceString = "";
			mileage.setText("");
			mileageString = "";
			break;
		case R.id.screen:
			// Each field follows the same rule: non-empty text is trimmed, otherwise the empty
			// string is stored. For example " 5 " becomes "5". An all-space entry also ends up as
			// "", because trim removes everything.
			if (mileage.getText().toString().length() > 0) {
				mileageString = mileage.getText().toString().trim();
			} else {
				mileageString = "";
			}
			if (spcstext.getText().toString().length() > 0) {
				spcsString = spcstext.getText().toString().trim();
			} else {
				spcsString = "";
			}
			if (coty.getText().toString().length() > 0) {
				cotyString = coty.getText().toString().trim();
			} else {
				cotyString = "";
			}
			if (brands.getText().toString().length() > 0) {
				brandsString = brands.getText().toString().trim();
			} else {
				brandsString = "";
			}
			// 车价
			if (price.getText().toString().length() > 0) {
				priceString = price.getText().toString().trim();
			} else {
				priceString = "";
			}

			// Tab 0 runs the sale search and tab 1 the wanted search. On tab 2 no search runs, but
			// the drawer is still closed.
			pageno = 1;
			if (which == 0) {
				getUserCarShouMai();
			} else if (which == 1) {
				getUserCarQiuGou();
			}
			drawer_layout.closeDrawer(layout);

			break;
		case R.id.evaluated_btn:
			// Records open only when IsUserLogin reports a logged-in user; otherwise the tap does
			// nothing here.
			if (IsUserLogin.isUserLogin(YTwoCarActivity.this)) {
				intent.setClass(YTwoCarActivity.this, EvaluatedRecordsActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Does nothing when the network check fails. Otherwise message 20160321 hands the filter
	 * values and page 1 to the wanted-list fragment's handler. The presenter, bound to that same
	 * handler, then requests page pageno with page size "10".
	 */
	private void getUserCarQiuGou() {
		if (NetWorkEnabledUtil.isNetworkAvailable(YTwoCarActivity.this)) {
			userCarpresenter = new UserCarpresenter(YQiugouFragment.handler1);
			Message msg = new Message();
			msg.what = 20160321;
			Bundle b = new Bundle();
			b.putString("mileageString", mileageString);
			b.putString("cotyString", cotyString);
			b.putString("priceString", priceString);
			b.putString("brandsString", brandsString);
			b.putInt("pageno", 1);
			msg.setData(b);
			YQiugouFragment.handler1.sendMessage(msg);
			// Only the brand is URL-encoded, with the single-argument encode that uses the
			// platform default charset. The other values are sent as they are.
			userCarpresenter.getUserCarQiuGou("" + pageno, "10", mileageString, cotyString, priceString, URLEncoder.encode(brandsString));
		}
	}

	/**
	 * Mirrors the wanted search, but sends CityCode where the wanted search sends the mileage, and
	 * targets the sale fragment's handler.
	 */
	private void getUserCarShouMai() {

		if (NetWorkEnabledUtil.isNetworkAvailable(YTwoCarActivity.this)) {
			userCarpresenter = new UserCarpresenter(YShoumaixinxi.handler1);
			Message msg = new Message();
			msg.what = 20160321;
			Bundle b = new Bundle();
			b.putString("CityCode", CityCode);
			b.putString("cotyString", cotyString);
			b.putString("priceString", priceString);
			b.putString("brandsString", brandsString);
			b.putInt("pageno", 1);
			msg.setData(b);
			YShoumaixinxi.handler1.sendMessage(msg);
			userCarpresenter.getUserCarShouMai("" + pageno, "10", CityCode, cotyString, priceString, URLEncoder.encode(brandsString));
			Log.i("1756", "上牌时间：" + spcsString + ";车龄：" + cotyString + ";行驶公里：" + priceString);
		}
	}

	/**
	 * Tab titles and fragments share positions: 0 sale, 1 wanted, 2 valuation.
	 */
	private class MyViewPagersAdapter extends FragmentPagerAdapter {
		private String[] Titles = { "售卖信息", "求购信息", "二手车评估" };

		public MyViewPagersAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			System.out.println(arg0);
			System.out.println("1");
			// The null branch is never reached, because getCount limits positions to the three
			// titles.
			return arg0 == 0 ? YShoumaixinxi.newInstance(YTwoCarActivity.this) : arg0 == 1 ? YQiugouFragment.newInstance(YTwoCarActivity.this) : arg0 == 2 ? YTwocarpingguFragment
					.newInstance(YTwoCarActivity.this) : null;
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

	@Override
	public void onBackPressed() {
		// Back first closes an open filter drawer. Only a second press leaves the screen,
		// restarting the main screen if none is recorded.
		if (drawer_layout.isDrawerOpen(layout)) {
			drawer_layout.closeDrawer(layout);
		} else {
			super.onBackPressed();

			if (MainActivity.mainActivity == null) {
				Intent intent1 = new Intent();
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.setClass(YTwoCarActivity.this, MainActivity.class);
				startActivity(intent1);
			}
		}
	}

	/**
	 * Request codes 0, 1 and 2 are handled only when the result is RESULT_OK. The later checks run
	 * for any result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Code 0 returns a picked image URI, which is compressed when present.
			if (requestCode == 0) {// 选择图片类型
				if (data.getData() != null)
					UploadPhotoUtil.compressedChooseImageSize(data.getData(), this);
			}
			// Code 1 follows a camera capture, whose file is read from the path stored in
			// UploadPhotoUtil.
			if (requestCode == 1) {
				// 相机“压缩的图片大小”
				UploadPhotoUtil.compressedTakePhotoSize(UploadPhotoUtil.path, this);
			}
			if (requestCode == 2) {// 二手车评估结果
				YTwocarpingguFragment.newInstance(this).onActivityResult(requestCode, resultCode, data);
			}
		}

		// Request code 2016 goes to the valuation fragment whatever the result code.
		if (requestCode == 2016) {
			YTwocarpingguFragment.newInstance(this).onActivityResult(requestCode, resultCode, data);
		}

		// These branches route by result code instead. 2222 goes to the valuation page, 20000 to
		// the sale page and 10000 to the wanted page.
		if (resultCode == 2222) {
			YTwocarpingguFragment.newInstance(this).onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == 20000) {
			YShoumaixinxi.newInstance(this).onActivityResult(requestCode, resultCode, data);
		}

		if (resultCode == 10000) {
			YQiugouFragment.newInstance(this).onActivityResult(requestCode, resultCode, data);
		}

	}

}
