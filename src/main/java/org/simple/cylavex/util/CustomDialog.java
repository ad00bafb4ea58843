/*
 * Builds and immediately shows a dialog holding a circular progress ring; the caller gets the
 * already visible dialog and must dismiss it.
 */
package org.simple.cylavex.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.simple.cylavex.view.CircleProgressBar;
import org.simple.cylavex.zjlo.R;

public class CustomDialog {

	/**
	 * 显示带环形进度条的对话框
	 */
	public static Dialog showProgressDialog(Context contxet, int thmeinstyle) {

		// thmeinstyle is a style resource id passed straight to Dialog.
		Dialog dialog = new Dialog(contxet, thmeinstyle);// 样式

		View localView = LayoutInflater.from(contxet).inflate(
				R.layout.customdialog_progress_view, null);
		CircleProgressBar  mSwipeLayout = (CircleProgressBar) localView
				.findViewById(R.id.dialog_progressbar);

		// These colors come from the simplelib library's R, not the app's R.
		mSwipeLayout.setColorSchemeResources(
				org.cylavex.simplelib.R.color.holo_red_light, org.cylavex.simplelib.R.color.holo_green_light,
				org.cylavex.simplelib.R.color.holo_orange_light);

		dialog.setContentView(localView);
		dialog.show();

		return dialog;
	}
}
