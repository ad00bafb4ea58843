/*
 * Stateless device helpers: network availability with a toast when offline, an external storage
 * mount check, the app's version code as text, and placing a phone call.
 */
package org.simple.cylavex.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

/**
 * 网络状态、SD卡、版本号及拨打电话相关的工具类
 */
public class NetWorkEnabledUtil {

	/**
	 * 判断是否有网络，无网络时提示
	 * @return true or false
	 */
	public static boolean isNetworkAvailable(Context paramContext) {
		boolean flag = false;
		ConnectivityManager localConnectivityManager =
		(ConnectivityManager) paramContext.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager or any exception leaves flag false without a toast; only a
		// missing or unavailable active network shows one.
		if (localConnectivityManager != null)
			try {
				NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
				if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) {
					flag = true;
				} else {
					flag = false;
					Toasteject.getShortToast(paramContext, "亲，网络连了么？");
				}
			} catch (Exception localException) {
			}
		return flag;
	}

	/**
	 * 判断当前系统是否有 sd 卡 * * @return true : 有 sd 卡 false : 没有 sd 卡 */
	public static boolean hasSDCard() { return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()); }

	/**
	 * 获取本地版本号，获取失败时返回空字符串
	 */
	public static String getVerCode(Context context) {
		String verCode = "";
		try {
			// versionCode is an int appended to "" to give text, e.g. 12 becomes "12".
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
		} catch (Exception e) {
			Log.e("181", e + "  获取本地版本号异常信息");
		}

		Log.e("181", "版本号" + verCode);
		return verCode;
	}
	
	/**
	 * 拨打电话，号码为空时提示未留电话
	 * @param string_phoneNum
	 * @param context
	 */
	public  static void CallPhone(String string_phoneNum,Context context){
		if (string_phoneNum != null && !string_phoneNum.equals("")) {
		
		Intent intent_call = new Intent();
		// ACTION_CALL dials at once and needs the CALL_PHONE permission; without it startActivity
		// throws SecurityException.
		intent_call.setAction(Intent.ACTION_CALL);
		intent_call.addCategory(Intent.CATEGORY_DEFAULT);
		intent_call.setData(Uri.parse("tel:" + string_phoneNum));
	
		context.startActivity(intent_call);
	}else{
		ToastUtil.showToastLong("未留电话", context);
	}	
	}
}
