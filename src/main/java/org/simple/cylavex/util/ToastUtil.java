package org.simple.cylavex.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * 短时间提示用户信息
	 * 
	 * @param things
	 *            显示信息
	 * @param context
	 *            上下文信息
	 */
	public static void showToastShort(String things, Context context) {
		// Each call creates a new Toast, so rapid calls queue and show one after another.
		Toast.makeText(context, things, Toast.LENGTH_SHORT).show();
	};

	/**
	 * 长时间提示用户信息
	 * 
	 * @param things
	 *            显示信息
	 * @param context
	 *            上下文信息
	 */
	public static void showToastLong(String things, Context context) {
		Toast.makeText(context, things, Toast.LENGTH_LONG).show();
	};
}
