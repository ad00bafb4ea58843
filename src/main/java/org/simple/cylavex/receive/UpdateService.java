/*
 * Downloads an APK from the URL in the start intent, shows its progress in a custom notification,
 * writes the bytes to external storage under the given name, then starts the package installer.
 * onStartCommand sets the notification fields and starts the asynchronous request; the response
 * callbacks post message 100 for progress and 101 for completion to the handler, which updates or
 * removes the notification. The handler depends on nm, views, notification and contentIntent
 * having been set by onStartCommand first.
 */
package org.simple.cylavex.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.simple.cylavex.activity.SettingActivity;
import org.simple.cylavex.zjlo.R;

public class UpdateService extends Service {
	/**
	 * Id of the progress notification; the handler's cancel passes the literal 100, which matches
	 * it.
	 */
	private int notificationId = 100;
	private NotificationManager nm;
	private RemoteViews views;
	PendingIntent contentIntent;
	private Notification notification;
	private String url = "";
	/**
	 * File name under the external storage root, read later by onSuccess.
	 */
	static String appname="";
	private int startService = 1;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the system killed the service brings no intent, so no file to fetch.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		url = intent.getStringExtra("urlapk");
		appname = intent.getStringExtra("appname");
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 下拉状态栏是出现的图标
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(org.cylavex.simplelib.R.string.app_name) +  "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;

		views = new RemoteViews(getPackageName(), R.layout.update);
		// Tapping the notification opens SettingActivity; FLAG_CANCEL_CURRENT replaces any earlier
		// pending intent with this request code.
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				SettingActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

		notification.contentView = views;
		notification.contentIntent = contentIntent;
		notification.contentView.setProgressBar(R.id.upbars, 100, 0, false);// 显示进度条
		notification.contentView.setTextViewText(R.id.pcount, "已下载0%");
		nm.notify(notificationId, notification);
		try {
			// AsyncHttpClient runs the request in the background, so this returns at once; only
			// setup errors reach this catch.
			downloadFile(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Last percentage shown; it starts at 0, only rises in steps of at least 4, and is not reset
	 * between starts.
	 */
	int downCount = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					notification.contentView = views;
					notification.contentView.setProgressBar(R.id.upbars, 100, downCount, false);// 显示进度条
					notification.contentView.setTextViewText(R.id.pcount, "已下载" + downCount + "%");
					notification.contentIntent = contentIntent;
					nm.notify(notificationId, notification);
					break;
				case 101:
					// Removes the progress notification once the download has finished.
					nm.cancel(100);
					break;
				default:
					break;
			}
		}
	};


	public void downloadFile(String url) throws Exception{
		Log.e("APK下载地址",url);
		AsyncHttpClient client = new AsyncHttpClient();
		// BinaryHttpResponseHandler sends responses whose Content-Type is not one of these to
		// onFailure.
		String[] allowedContentTypes = new String[] { "application/vnd.android.package-archive", "application/vnd.android.package-archive;charset=UTF-8" };
		client.get(url, new BinaryHttpResponseHandler(allowedContentTypes) {

			@Override
			public void onStart() {
				// called before request is started
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				String tempPath=Environment.getExternalStorageDirectory().getPath() + "/" + appname;
				File file = null;
				try {
					file = new File(tempPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FileOutputStream fstream = new FileOutputStream(file);
					BufferedOutputStream stream=new BufferedOutputStream(fstream);
					stream.write(binaryData);
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The installer intent is sent even when the write above threw, since those
				// exceptions are only printed.
				handler.sendEmptyMessage(101);
				Intent apkIntent = new Intent(Intent.ACTION_VIEW);
				apkIntent.setDataAndType(Uri.fromFile(new File(tempPath)), "application/vnd.android.package-archive");
				apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UpdateService.this.startActivity(apkIntent);
				Log.e("binaryData:", "共下载了：" + binaryData.length);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				Log.e("下载失败", "" + error);
			}

			@Override
			public void onRetry(int retryNo) {
				// called when request is retried
				super.onRetry(retryNo);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Example: 450000 of 1000000 bytes gives 0.45 * 100 = 45.
				int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
				Log.e("下载进度", count + "  " + bytesWritten);
				// Throttles updates: with downCount 40, a count of 43 posts nothing and 44 posts
				// one, so the notification changes about 25 times per download.
				if (count-downCount>=4) {
					downCount = count;
					handler.sendEmptyMessage(100);
				}
			}
		});
	}

}
