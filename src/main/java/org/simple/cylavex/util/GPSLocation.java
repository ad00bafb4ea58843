/*
 * Starts and stops the application's shared location client, registering the given listener before
 * starting it. stopGPSPostion uses the client stored by the last start call, so it must follow
 * startGPSPostion and be given the same listener.
 */
package org.simple.cylavex.util;

import android.app.Activity;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.simple.cylavex.app.ChinaAppliction;

/**
 * 获取当地地址
 * */
public class GPSLocation {
	private static ChinaAppliction chinaApp;
	private static LocationClient mLocationClient;
	//百度地图
	public static LocationClient startGPSPostion(Activity activity,BDLocationListener mbdlistener) {
		chinaApp= (ChinaAppliction) activity.getApplication();

		//百度地图
		mLocationClient = chinaApp.mLocationClient;
		mLocationClient.registerLocationListener(mbdlistener); // 注册监听函数
		mLocationClient.start();

		return mLocationClient;
	}
	
	public static void stopGPSPostion( BDLocationListener mbdlistener){
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(mbdlistener);
	}
	
}
