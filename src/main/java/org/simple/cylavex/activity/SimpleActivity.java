package org.simple.cylavex.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 所有界面的基类
 */
public class SimpleActivity extends FragmentActivity {

	/**
	 * 返回 (layouts call it through android:onClick)
	 */
	public void goBack(View view) {
		finish();
	}
}
