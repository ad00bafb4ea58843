/*
 * Stores and reads strings and ints in one private SharedPreferences file, opened afresh on each
 * call. Writes go through commit, so they are on disk when put returns. Reads fall back to "" or
 * -1 when a key is absent.
 */
package org.simple.cylavex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login state (username, password, userid, mobileCode, states) and the version in one
 * preferences file.
 */
public class PreferencesUtils {
	/**
	 * Every method uses this single file, so keys from all callers share one namespace.
	 */
	private static final String PREFERENCE_NAME = "qiyun";

	public static void putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		settings.edit().putString(key, value).commit();
	}

	// 没有该键时返回 ""
	public static String getString(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		settings.edit().putInt(key, value).commit();
	}

	// 没有该键时返回 -1，小于任何版本号
	public static int getInt(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getInt(key, -1);
	}
}
