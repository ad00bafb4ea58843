/*
 * Splash screen that waits for a first location fix, stores it in the application object and then,
 * three seconds later, opens either the guide pages or the main screen. The choice compares the
 * version code saved in preferences with the installed version code. The guide path saves the new
 * code, so later launches go straight to the main screen. Push statistics follow onResume and
 * onPause.
 */
package org.simple.cylavex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import org.simple.cylavex.zjlo.R;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.util.GPSLocation;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.PreferencesUtils;

public class WelcomeActivity extends Activity implements BDLocationListener {

	private ChinaAppliction china;//全局信息
	private String version = "";
	private String url = "";
	private String info = "";
	private ImageView welcome_image;
	Timer timer = new Timer();
	/**
	 * Runs dispacher on the Timer's background thread, not on the UI thread.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			dispacher();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);//设置视图

        china = (ChinaAppliction) getApplication();
        GPSLocation.startGPSPostion(this, this);//启动定位服务

		welcome_image = (ImageView) findViewById(org.simple.cylavex.zjlo.R.id.welcome_image);
		Log.i("QiYun", "创建...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        GPSLocation.stopGPSPostion(this);//停止定位
		// Cleared here so that a later location callback does not schedule on the cancelled timer,
		// which would throw IllegalStateException.
		isFirstGPS = false;
		timer.cancel();
		Log.i("QiYun", "销毁...");
	}

	private boolean isFirstGPS = true;

	//当位置发生变化的时候回调！
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			china.location = location;//获取定位
			// Only the first non-null fix schedules the dispatch. Later fixes just refresh
			// china.location.
			if (isFirstGPS) {
				isFirstGPS = false;
				Log.i("QiYun", "定位开始...");
				timer.schedule(task, 3000);//迟3秒
			}
		}
	}

	/**分发到主页或者引导页
	 *
	 */
	private void dispacher() {
		// If the stored code is higher than the installed one, neither branch runs and the splash
		// screen stays open.
		if (PreferencesUtils.getInt(this, "version") < Integer
				.valueOf(NetWorkEnabledUtil.getVerCode(this))) {
			Log.i("1756", PreferencesUtils.getInt(this, "version")
					+ "存储版本号" + Integer.valueOf(NetWorkEnabledUtil.getVerCode(this)));
			Intent intent = new Intent(WelcomeActivity.this,
					GuideImageIndicatorActivity.class);// 引导页面
			startActivity(intent);
			PreferencesUtils.putInt(this, "version",// 记录版本号
					Integer.valueOf(NetWorkEnabledUtil.getVerCode(this)));
			finish();
		} else if (PreferencesUtils.getInt(this, "version") == Integer
				.valueOf(NetWorkEnabledUtil.getVerCode(this))) {
			Intent mainIntent = new Intent(WelcomeActivity.this,
					MainActivity.class);
			startActivity(mainIntent);
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
