/*
 * Main tabbed screen of the app. On create it asks for the server app version, the full car-type
 * list and the current user's identity, and every reply comes back as a message to one Handler
 * that updates the application object, preferences and push alias. Tabs swap fragments kept in
 * static fields: each switch hides them all, then adds the chosen one on first use or shows it
 * again. The "about me" tab needs a logged-in user, and otherwise it opens login and re-selects
 * the earlier tab. Static fields expose the instance and its handler to other classes until
 * onDestroy.
 */
package org.simple.cylavex.activity;

import org.simple.cylavex.util.UrlConstants;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.List;
import java.util.Set;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.db.dao.ZClientUserDao;
import org.simple.cylavex.fragment.AboutMeFragment;
import org.simple.cylavex.fragment.BenDiFragment;
import org.simple.cylavex.fragment.CoalFragment;
import org.simple.cylavex.fragment.HomeFragment;
import org.simple.cylavex.fragment.LingDanFragment;
import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.login.ZLoginPresenter;
import org.simple.cylavex.presenter.CarSourcePresenter;
import org.simple.cylavex.presenter.JPushBindUser;
import org.simple.cylavex.presenter.ZVersionPresenter;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.PublicUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.util.YProgressDialog;
import org.simple.cylavex.view.DialogViewUtil;
import org.simple.cylavex.zjlo.R;

public class MainActivity extends SimpleActivity implements View.OnClickListener {

	private RadioGroup rg_tab;
	private RadioButton coal_tab, bendi_tab, wuliu_tab, home_tab, lingdan_tab;
	private FragmentManager fm = getSupportFragmentManager();
	/**
	 * Static, so a fragment outlives one activity instance until the registered instance is
	 * destroyed; init and the tab listener reuse whichever are already set.
	 */
	private static Fragment coal_Frag, bendi_Frag, lingdan_Frag, home_Frag, wuliu_Frag;
	private boolean isSecond = false;
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always show
	 * the exit toast.
	 */
	private long exitTime = 0;
	private String states = "2";
	private String mobile = "";
	/**
	 * Set in onCreate so other classes can post messages to this activity's handler; cleared in
	 * onDestroy.
	 */
	public static Handler handlerMain;
	public static MainActivity mainActivity;
	private String mobileCode = "";
	public static Activity context;
	/**
	 * Four flags record which fragment tab was last chosen, so a refused "about me" selection can
	 * go back to it; home starts true because init shows the home fragment.
	 */
	private boolean homeisCheck = true;
	private boolean coalCheck = false;
	private boolean bendiCheck = false;
	private boolean lindanCheck = false;
	private String version = "0";
	private String url = "";
	private String info = "";
	private String appname = "";
	/**
	 * Cleared when the "about me" fragment opens and set back to true after each user-info reply
	 * (message 104).
	 */
	private boolean upDataUserInfoFlag = true;
	private ZVersionPresenter zVersionPresenter;
	private ProgressDialog Pdialog;
	private ChinaAppliction china;
	private ZClientUserDao clientUserDao;
	static FragmentTransaction tr;
	ZLoginPresenter zLoginPresenter;

	/**
	 * Presenters created by this activity post their replies here, each as a code in msg.what with
	 * the data in a Bundle keyed by result strings.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Version reply: on "success" the version, url and appname are stored and compared by
			// VersionUp; on "fail" only the info text is kept, and no dialog appears.
			case 108:
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				Bundle bundle = msg.getData();
				if ("success".equals(bundle.get("result"))) {
					version = bundle.get("version").toString();
					url = bundle.get("url").toString();
					appname = bundle.get("appname").toString();
					VersionUp();
				} else if ("fail".equals(bundle.get("result"))) {
					info = bundle.get("info").toString();
				}
				break;
			// Reruns the comparison with the stored version, which stays "0" unless a success
			// arrived, so with no success no update dialog can show.
			case 109:
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				VersionUp();
				break;
			// User-info reply: on success the user goes onto the application object, the push
			// binding is decided, and the credentials in preferences are replaced with the
			// server's phone and code.
			case 104:
				YProgressDialog.dismiss();
				Bundle bundle1 = msg.getData();
				if (bundle1.get("result").equals("success")) {
					UserMsgInfo ueserInfo = (UserMsgInfo) bundle1.get("user");
					china.setUserInfo(ueserInfo);

					// Read before the writes below, so the binding check uses the values stored by
					// the previous session, not the ones just received.
					String mobile = PreferencesUtils.getString(MainActivity.this, "username");
					String mobileCode = PreferencesUtils.getString(MainActivity.this, "mobileCode");

					if (!mobile.equals("") && !mobileCode.equals("")) {

						JPushBindUser jPushBindUser = new JPushBindUser(MainActivity.this, mobile);
						jPushBindUser.BindUser();
					} else {
						PublicUtil.Cancellation(MainActivity.this);
					}
					PreferencesUtils.putString(MainActivity.this, "username", ueserInfo.getUserPhone());
					PreferencesUtils.putString(MainActivity.this, "mobileCode",
							ueserInfo.getMobileCode());
					Log.e("1756", bundle1.getString("mobile") + ueserInfo.getMobileCode());
				} else if (bundle1.get("result").equals("fail")) {

					// On failure the push alias is set to an empty string and the stored username
					// and password are cleared, so the next start has no saved login.
					JPushInterface.setAlias(MainActivity.this, "", new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {
							Log.v("1756", i + "");
						}
					});

					PreferencesUtils.putString(MainActivity.this, "username", "");
					PreferencesUtils.putString(MainActivity.this, "password", "");
				}
				upDataUserInfoFlag = true;

				break;
			// Car-type reply: "true" stores the list on the application object, "false" shows the
			// server's error text, and any other value shows a generic toast.
			case 130:
				Bundle bundletype = msg.getData();
				if (bundletype.get("success").equals("true")) {
					@SuppressWarnings("unchecked")
					List<AllCarTypeBean> allCarTypeBean = (List<AllCarTypeBean>) bundletype.get("allCarTypeBean");
					china.setAllCarTypeBean(allCarTypeBean);

				} else if (bundletype.get("success").equals("false")) {
					ToastUtil.showToastShort(bundletype.get("error") + "", MainActivity.this);
				} else {
					ToastUtil.showToastShort("获取车型时无服务未响应", MainActivity.this);
				}
				break;
			case 1003:
				loginShowAboutMe();

				break;
			// Request failure: the progress dialog is closed and a toast is shown.
			case 105:
				if (NetWorkEnabledUtil.isNetworkAvailable(MainActivity.this)) {
				}
				YProgressDialog.dismiss();
				ToastUtil.showToastShort("访问服务器失败", MainActivity.this);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static references are published first, so code that starts below can already reach this
		// instance and its handler.
		context = this;
		mainActivity = this;
		handlerMain = handler;
		setContentView(R.layout.z_acitivity_main);
		zVersionPresenter = new ZVersionPresenter(handler);
		zVersionPresenter.getAppVersion("2");
		// The application object must be set before the handler processes a 104 or 130 reply,
		// since both cases write to it.
		china = (ChinaAppliction) getApplication();
		getCarType();
		PublicUtil.discernUser(this, handler);
		Log.e("1756", "onCreate");
		init();
	}

	/**
	 * 获取车型大全
	 */
	public void getCarType() {
		// With no network no request is made, so no 130 message arrives and the car-type list
		// stays unset.
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
			CarSourcePresenter carSourcePresenter = new CarSourcePresenter(handler);
			carSourcePresenter.getCarAllType();
		}
	}

	/**
	 * 版本自动升级
	 */
	public void VersionUp() {

		// Both version strings are compared as doubles, so each must parse as a number. For
		// example, a local "1.2" against a server "1.3" gives 1.2 < 1.3, and the dialog offers the
		// download at UrlConstants.IP + url. An equal or higher local version does nothing.
		if (Double.valueOf(NetWorkEnabledUtil.getVerCode(this)) < Double.valueOf(version)) {

			Log.e("APP需要更新：", "服务器版本：" + version + " 本地版本：" + NetWorkEnabledUtil.getVerCode(this));

			if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
				DialogViewUtil dialogViewUtil = new DialogViewUtil(this, "", "",
						UrlConstants.IP + url, appname);
				dialogViewUtil.alertVersion();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The decor view can be null before the window is set up; when it exists, the soft
		// keyboard is hidden on every resume.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void init() {
		rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
		coal_tab = (RadioButton) findViewById(R.id.coal_tab);
		bendi_tab = (RadioButton) findViewById(R.id.bendi_tab);
		wuliu_tab = (RadioButton) findViewById(R.id.wuliu_tab);
		home_tab = (RadioButton) findViewById(R.id.home_tab);
		lingdan_tab = (RadioButton) findViewById(R.id.lingdan_tab);

		if (home_Frag == null) {
			home_Frag = new HomeFragment();
		}
		// Replace empties the content container, so at start home is the only fragment shown.
		fm.beginTransaction().replace(R.id.content, home_Frag).commit();

		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup g, int checkID) {
				Log.i("1756", "执行开始");
				switch (checkID) {
				// The four fragment tabs share one pattern: hide all, add the fragment the first
				// time or show it, clear the flags, mark this tab, commit. Fragments once added
				// stay in the manager, only hidden.
				case R.id.home_tab:
					tr = fm.beginTransaction();

					hide(tr);

					if (home_Frag == null) {
						home_Frag = new HomeFragment();
						tr.add(R.id.content, home_Frag);
					} else {
						tr.show(home_Frag);
					}
					isCheck();
					homeisCheck = true;
					tr.commit();
					break;
				case R.id.coal_tab:
					tr = fm.beginTransaction();
					hide(tr);
					if (coal_Frag == null) {
						coal_Frag = CoalFragment.newInstance(MainActivity.this);

						tr.add(R.id.content, coal_Frag);
					} else {
						tr.show(coal_Frag);
					}
					isCheck();
					coalCheck = true;
					tr.commit();
					break;
				// 本地
				case R.id.bendi_tab:
					tr = fm.beginTransaction();
					hide(tr);
					if (bendi_Frag == null) {
						bendi_Frag = new BenDiFragment();
						tr.add(R.id.content, bendi_Frag);
					} else {
						tr.show(bendi_Frag);
					}
					isCheck();
					bendiCheck = true;
					tr.commit();
					break;
				// 零担
				case R.id.lingdan_tab:
					tr = fm.beginTransaction();
					hide(tr);
					if (lingdan_Frag == null) {
						lingdan_Frag = new LingDanFragment();
						tr.add(R.id.content, lingdan_Frag);
					} else {
						tr.show(lingdan_Frag);
					}
					isCheck();
					lindanCheck = true;
					tr.commit();
					break;

				// 关于我
				case R.id.wuliu_tab:

					// Needs a user with an id on the application object; otherwise the login path
					// below is taken.
					if (china.getUserInfo() != null && china.getUserInfo().getUserId() != null) {
						upDataUserInfoFlag = false;
						tr = fm.beginTransaction();
						hide(tr);
						if (wuliu_Frag != null) {
							// The old fragment is removed and a fresh AboutMeFragment is added on
							// every selection, so the page is rebuilt each time.
							tr.remove(wuliu_Frag);
						}
						wuliu_Frag = null;
						if (wuliu_Frag == null) {
							wuliu_Frag = new AboutMeFragment();
							tr.add(R.id.content, wuliu_Frag);
						} else {
							tr.show(wuliu_Frag);
							wuliu_Frag.onActivityResult(100, 0, null);
						}
						// Sends message 10000 to the fragment's static handler only when that
						// handler is set.
						if (AboutMeFragment.handlerLogin != null) {
							Message msg = new Message();
							msg.what = 10000;
							AboutMeFragment.handlerLogin.sendMessage(msg);
						}

						tr.commit();
					} else {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, ZLoginActivity.class);
						startActivity(intent);
						Log.i("1756", "执行开始我");
						// 未登录时退回之前选中的标签
						if (homeisCheck) {
							home_tab.setChecked(true);
						} else if (coalCheck) {
							coal_tab.setChecked(true);
						} else if (bendiCheck) {
							bendi_tab.setChecked(true);
						} else if (lindanCheck) {
							lingdan_tab.setChecked(true);
						}
					}

					break;
				}
			}
		});
	}

	/**
	 * Clears all four tab flags; each caller then sets the one for the tab it shows.
	 */
	private void isCheck() {
		homeisCheck = false;
		coalCheck = false;
		bendiCheck = false;
		lindanCheck = false;
	}

	@SuppressWarnings("deprecation")
	private void hide(FragmentTransaction tr) {
		if (coal_Frag != null) {
			tr.hide(coal_Frag);
		}
		if (bendi_Frag != null) {
			tr.hide(bendi_Frag);
		}
		if (lingdan_Frag != null) {
			tr.hide(lingdan_Frag);
		}
		if (wuliu_Frag != null) {
			tr.hide(wuliu_Frag);
		}
		if (home_Frag != null) {
			tr.hide(home_Frag);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("1756", "OnDestroy");
		// Statics are cleared only if they still point to this instance, so an older instance
		// being destroyed cannot wipe a newer one's references.
		if (mainActivity == this) {
			context = null;
			mainActivity = null;
			handlerMain = null;
			coal_Frag = null;
			bendi_Frag = null;
			lingdan_Frag = null;
			home_Frag = null;
			wuliu_Frag = null;
			tr = null;
		}
		// The push alias is set to an empty string on every destroy, whether or not the statics
		// were cleared.
		JPushInterface.setAlias(this, "", new TagAliasCallback() {
			@Override
			public void gotResult(int i, String s, Set<String> set) {
				Log.v("1756", i + "");
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the double-press check instead of super, so a single press never closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void exit() {
		// With a first press at time t, a second at t+1500 ms exits, while one at t+2500 ms shows
		// the toast again and restarts the 2000 ms window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出应用程序！", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// After finish the whole process is ended, not only this activity.
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request codes 301, 100 and 200 are passed to the "about me" fragment; 301
		// also switches back to the home tab.
		if (requestCode == 301) {
			wuliu_Frag.onActivityResult(requestCode, resultCode, data);
			loginShowAboutMe();

		}
		if (requestCode == 100) {
			wuliu_Frag.onActivityResult(requestCode, resultCode, data);

		}
		if (requestCode == 200) {

			wuliu_Frag.onActivityResult(200, resultCode, data);

		}
	}

	/**
	 * Shows the home fragment. Checking home_tab fires the tab listener, which runs its own home
	 * transaction and resets the flags to home. This method then commits a second transaction that
	 * hides all and shows home.
	 */
	public void loginShowAboutMe() {
		this.onPostResume();
		// A local transaction that shadows the static tr field.
		FragmentTransaction tr = fm.beginTransaction();
		hide(tr);
		home_tab.setChecked(true);
		wuliu_tab.setChecked(false);
		if (home_Frag == null) {
			home_Frag = new HomeFragment();
			tr.add(R.id.content, home_Frag);
		} else {
			tr.show(home_Frag);
		}
		tr.commit();

	}
}
