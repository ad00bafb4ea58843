package org.simple.cylavex.util;

import android.app.Activity;
import android.content.Context;

/**
 * 判断用户是否登录: same check and login prompt as IsUserLoginActivity, for callers that hold a
 * Context (it must be an Activity, which starts ZLoginActivity for result 2016).
 */
public class IsUserLogin {

	public static boolean isUserLogin(Context context) {
		return IsUserLoginActivity.isUserLogin((Activity) context);
	}
}
