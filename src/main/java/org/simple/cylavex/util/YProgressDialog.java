/*
 * Keeps a single shared progress dialog: show closes any earlier one, then opens a new one whose
 * message ends in "...".
 */
package org.simple.cylavex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class YProgressDialog {
	static ProgressDialog dialog;

	public static void show(Context context, String Message) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(Message + "...");
		dialog.show();
	}

	public static void dismiss() {
		Log.v("1756", "dialog!=null");
		// Before the first show the field is null, so isShowing throws; the catch swallows that
		// and dismiss does nothing.
		try {
			if (dialog.isShowing()) {
				Log.v("1756", "dialog.isshowing");
				dialog.dismiss();
			}
		} catch (RuntimeException e) {
		}
	}

}
