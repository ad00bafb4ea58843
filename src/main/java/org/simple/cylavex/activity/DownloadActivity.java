/*
 * Shows the downloadlayout screen with no further logic, extending Activity directly rather than
 * SimpleActivity.
 */
package org.simple.cylavex.activity;

import android.app.Activity;
import android.os.Bundle;

import org.simple.cylavex.zjlo.R;

public class DownloadActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadlayout);
	}

}
