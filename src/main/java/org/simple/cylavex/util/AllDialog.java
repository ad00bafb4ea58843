/*
 * Builds shared dialogs for a given activity: a delete confirmation that reports the user's choice
 * to the handler passed in, and prompts that open a publishing screen. SendCoal and SendGood
 * differ only in their text and target activity, and both go through SendDialog.
 */
package org.simple.cylavex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.simple.cylavex.activity.SendCoalAcitivty;
import org.simple.cylavex.activity.SendGoodsActivity;
import org.simple.cylavex.zjlo.R;

/**
 * 公共对话框: 删除确认 (sends StatusUtil.Delete_info to the handler) and the "no goods to push,
 * publish one?" prompts.
 */
public class AllDialog {
	private Activity context;
	private Handler handler;

	public AllDialog(Activity context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 删除对话框: 点击删除 sends what=1000 to the handler.
	 */
	public void DeleteDia() {
		final Dialog dialog = new Dialog(context);
		View Deleteview = LayoutInflater.from(context).inflate(R.layout.comment_detele, null);
		TextView delete = (TextView) Deleteview.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = StatusUtil.Delete_info;
				// Only the delete choice reaches the handler; cancelling just closes the dialog.
				handler.sendMessage(msg);
				dialog.dismiss();
			}
		});
		TextView exit = (TextView) Deleteview.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Window features must be requested before setContentView, which would otherwise throw.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(Deleteview);
		dialog.show();
	}

	/**
	 * 没有可推送的煤炭货源, 去发布
	 */
	public void SendCoal() {
		SendDialog("您还没有可推送的煤炭货源，是否去发布？", SendCoalAcitivty.class);
	}

	/**
	 * 没有可推送的普通货源, 去发布
	 */
	public void SendGood() {
		SendDialog("您还没有可推送的货源，是否去发布？", SendGoodsActivity.class);
	}

	private void SendDialog(String message, final Class<?> cls) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(context).inflate(R.layout.sendcarcheck, null);
		TextView checktext = (TextView) v.findViewById(R.id.checktext);
		checktext.setText(message);
		Button queding = (Button) v.findViewById(R.id.queding);
		Button exit = (Button) v.findViewById(R.id.exit);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen activity is started from the host activity, and then the dialog
				// closes.
				Intent intent = new Intent();
				intent.setClass(context, cls);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The window attributes are read after show and are applied together with the content
		// view, which sizes the dialog to the screen.
		dialog.show();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Casting truncates, so a 1080 by 1920 screen gives 981 (from 981.8) by 505 (from 505.3).
		lp.width = (int) (dm.widthPixels / 1.1);
		lp.height = (int) (dm.heightPixels / 3.8);
		dialog.setContentView(v, lp);
	}
}
