/*
 * Builds the app's dialogs from layout resources: a used-car price entry, a two-button prompt, a
 * progress dialog and a camera-or-gallery chooser. Each factory wires its buttons to
 * caller-supplied listeners and shows the dialog before returning it, except DownLoadDialog, which
 * only constructs it. Among all the buttons, only the price dialog's cancel closes its dialog, so
 * callers keep the returned instance to dismiss it.
 */
package org.simple.cylavex.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.simple.cylavex.zjlo.R;

public class SimpleDialogUtil {
	
	
	/**
	 * 出售二手车的弹出框
	 */
	
	public static Dialog sellingUsedCars(Context context,Double value,final sellingUsedCarsLisonter lisonter){
		final Dialog dialog=new Dialog(context, R.style.custom_Dialog);
		View view=LayoutInflater.from(context).inflate(org.simple.cylavex.zjlo.R.layout.sellusedcar_layout, null);
		dialog.setContentView(view);
		final EditText values=(EditText) view.findViewById(org.simple.cylavex.zjlo.R.id.value);
		// Double concatenation keeps the decimal, so 12 shows as "12.0"; a null value shows
		// "null", which then fails parsing on confirm.
		values.setText(value+"");
		Button sure=(Button) view.findViewById(org.simple.cylavex.zjlo.R.id.sure);
		Button cancel=(Button) view.findViewById(org.simple.cylavex.zjlo.R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank and non-numeric input are rejected with a field error. Double.valueOf
				// ignores surrounding spaces. Confirming never
				// dismisses the dialog, so the listener must do it.
				if (values.getText().toString().trim().length()==0) {
					values.setError("售卖价格不能为空");
				}else {
					double price;
					try {
						// Parses the untrimmed text, so forms such as "1e3" (1000.0) and "NaN"
						// also pass.
						price = Double.valueOf(values.getText().toString());
					} catch (NumberFormatException e) {
						values.setError("售卖价格格式不正确");
						return;
					}
					lisonter.sure(price);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, then notifies; a back-press still closes the dialog but skips this
				// callback.
				dialog.dismiss();
				lisonter.cancel();
			}
		});
		
		dialog.show();
		
		return dialog;
	}

	/**
	 * sure gets the parsed price while the dialog is still open; cancel runs after it has closed.
	 */
	public static interface sellingUsedCarsLisonter{
		void sure(double value);
		void cancel();
	}
	
	public static interface OnSimpleDialogListener {
		void onSure();
		void onCancel();
	}
	
	public static class SimpleDialog extends Dialog implements View.OnClickListener {

		private OnSimpleDialogListener listener;
		
		public SimpleDialog(Context context, int theme,OnSimpleDialogListener listener) {
			super(context, theme);
			this.listener = listener;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(org.simple.cylavex.zjlo.R.layout.simple_dialog);
			// Runs on the first show(), blocking back-press and outside-touch closing; neither
			// button dismisses, so only the caller can close it.
			setCancelable(false);
			findViewById(org.simple.cylavex.zjlo.R.id.update_btn).setOnClickListener(this);
			findViewById(org.simple.cylavex.zjlo.R.id.later_btn).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case org.simple.cylavex.zjlo.R.id.update_btn:
					listener.onSure();
					break;
				case org.simple.cylavex.zjlo.R.id.later_btn:
					listener.onCancel();
					break;
			}
		}
	}
	
	public static SimpleDialog DownLoadDialog(Context context, int theme, OnSimpleDialogListener listener) {
		// The caller must call show(), which triggers onCreate and its layout setup.
		return new SimpleDialog(context, theme, listener);
	}
	
	public static ProgressDialog progressDialog(Context context,String title,String content){
		// Creates and displays at once, not cancelable by back-press, so the caller must dismiss
		// the returned instance.
		ProgressDialog progressDialog=ProgressDialog.show(context, title, content);
		return progressDialog;
	}
	

	/**
	 * 图片来源的弹出框
	 */
	public static Dialog choicePhotoDialog(Activity activity,View.OnClickListener onClickListene) {
		Dialog dialog=new Dialog(activity, R.style.custom_Dialog);
		 View v = LayoutInflater.from(activity).inflate(org.simple.cylavex.zjlo.R.layout.cemara_photo_choose_view, null);
		 Button cemara=(Button) v.findViewById(org.simple.cylavex.zjlo.R.id.cemara);
		// One listener serves both buttons and must tell them apart by view id; a click does not
		// close the dialog, though an outside touch does.
		cemara.setOnClickListener(onClickListene);
		 Button choose_photos=(Button) v.findViewById(org.simple.cylavex.zjlo.R.id.choose_photos);
		choose_photos.setOnClickListener(onClickListene);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();
		return dialog;
	};
}
