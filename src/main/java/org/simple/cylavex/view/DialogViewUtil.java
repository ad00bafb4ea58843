/*
 * Handles an app update. alertVersion shows a dialog that cannot be cancelled; confirming
 * downloads url when external storage is mounted, and cancelling ends the process. downloadFile
 * fetches the package with AsyncHttpClient, accepting only the package-archive content types. Its
 * onStart opens a progress dialog through alertNoNetworks, and onProgress updates that dialog.
 * onSuccess writes the bytes to the external storage root under appname and opens them with an
 * ACTION_VIEW intent.
 */
package org.simple.cylavex.view;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import org.simple.cylavex.zjlo.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.simple.cylavex.util.SimpleDialogUtil;
import org.simple.cylavex.util.ToastUtil;

public class DialogViewUtil {

	/**
	 * Static, so every instance shares the Context set by the most recently constructed one, and
	 * so does appname.
	 */
	private static Context context;
	private TextView jdcout;
	public ProgressBar bar;
	public AlertDialog dialog;
	private NotificationManager nm;
	private Notification notification;
	@SuppressWarnings("deprecation")
	private RemoteViews views;
	SimpleDialogUtil.SimpleDialog simpleDialog;
	private String title = "";
	private String text = "";
	private String url = "";
	static String appname = "";

	public DialogViewUtil(Context context, String title, String text,
			String url, String appname) {
		this.context = context;

		this.title = title;
		this.text = text;
		this.url = url;
		this.appname = appname;

	}

	public void alertVersion() {
		simpleDialog = SimpleDialogUtil.DownLoadDialog(context, R.style.custom_Dialog,
				new SimpleDialogUtil.OnSimpleDialogListener() {
					@Override
					public void onSure() {
						simpleDialog.dismiss();
						// "mounted" is the value of Environment.MEDIA_MOUNTED.
						if ("mounted".equals(Environment
								.getExternalStorageState())) {
							try {
								downloadFile(url);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToastLong("请先插入SD卡",
									context);
						}

					}

					public void onCancel() {
						// Ends the whole process rather than just closing the dialog.
						System.exit(0);
					}
				});
		simpleDialog.setCancelable(false);
		simpleDialog.show();
	}

	public void alertNoNetworks() {
		// The content view is set after show, because a builder-created dialog installs its own
		// layout when it is first shown, and that would replace a view set earlier.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				org.simple.cylavex.zjlo.R.layout.update, null);
		jdcout = (TextView) view.findViewById(org.simple.cylavex.zjlo.R.id.pcount);
		bar = (ProgressBar) view.findViewById(org.simple.cylavex.zjlo.R.id.upbars);
		dialog.setContentView(view);
	}

	/**
	 * 下载apk文件
	 * 
	 * @throws Exception
	 */
	public void downloadFile(String baseUrl) throws Exception {

		Log.e("APK下载地址", baseUrl);
		AsyncHttpClient client = new AsyncHttpClient();
		// A response whose Content-Type matches neither entry is rejected by the handler and goes
		// to onFailure.
		String[] allowedContentTypes = new String[] { "application/vnd.android.package-archive", "application/vnd.android.package-archive;charset=UTF-8" };

		// 下载文件操作
		client.get(baseUrl, new BinaryHttpResponseHandler(allowedContentTypes) {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				// For example, an appname of "x.apk" gives "<external storage root>/x.apk". The
				// installer intent below uses the same path.
				String tempPath = Environment.getExternalStorageDirectory()
						.getPath() + "/" + appname;

				File file = null;

				try {
					file = new File(tempPath);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					FileOutputStream fstream = new FileOutputStream(file);
					BufferedOutputStream stream = new BufferedOutputStream(
							fstream);
					try {
						stream.write(binaryData);
					} finally {
						// Closing in finally flushes the buffer and releases the file even if
						// write throws.
						stream.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "下载失败" + e, Toast.LENGTH_LONG)
							.show();
					// A failed write returns before the installer intent is sent.
					return;
				}

				Intent it = new Intent(Intent.ACTION_VIEW);
				// intent传值启动系统程序
				it.setDataAndType(Uri.fromFile(new File(tempPath)),
						"application/vnd.android.package-archive");
				// NEW_TASK lets startActivity work when the stored context is not an Activity.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);

				Log.e("binaryData:", "共下载了：" + binaryData.length);

			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				Log.e("下载失败", "" + error);
				Toast.makeText(context, "下载失败" + error, Toast.LENGTH_LONG)
						.show();
				// dialog is the progress dialog that onStart created.
				dialog.dismiss();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// 当前下载百分比
				super.onProgress(bytesWritten, totalSize);
				// For example, 512000 of 1024000 bytes gives 0.5 * 100 = 50.
				int count = (int) (((bytesWritten * 1.0) / totalSize) * 100);
				jdcout.setText(count + "%");
				bar.setProgress(count);

				// The progress dialog closes at 100 percent, before onSuccess writes the file.
				if (count == 100) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				Log.e("181", "下载 Progress>>>>>" + bytesWritten + " / " + totalSize);
			}

			@Override
			public void onStart() {
				super.onStart();
				Toast.makeText(context, "开始下载。。。", Toast.LENGTH_SHORT).show();
				// This must run before any onProgress call, because it creates jdcout and bar,
				// which onProgress updates.
				alertNoNetworks();
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
			}
		});
	}

}
