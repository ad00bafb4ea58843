/*
 * Colors the status bar and navigation bar of one activity's window with a single color. The
 * enable flags are read only when setTintColor runs, so set them first. A flag changed later has
 * no effect until setTintColor is called again.
 */
package org.cylavex.simplelib;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏、导航栏着色：开启的那一栏用setTintColor给的颜色。
 */
public class SystemBarTintManager {

	private final Window window;
	private boolean statusBarTintEnabled;
	private boolean navBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navBarTintEnabled = enabled;
	}

	public void setTintColor(int color) {
		// 系统栏颜色从Android 5.0起才能设置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Without this flag the window does not draw the bar backgrounds, so the colors set
			// below would not show.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (statusBarTintEnabled) {
				window.setStatusBarColor(color);
			}
			if (navBarTintEnabled) {
				window.setNavigationBarColor(color);
			}
		}
	}
}
