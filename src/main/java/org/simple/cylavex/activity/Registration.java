/*
 * Shows the terms text: onCreate reads the tiaokuan.html asset through CommonTools.readerFile and
 * renders it as HTML in the tiaokuan view, and clicking tiaokuanfanhui closes the screen.
 */
package org.simple.cylavex.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.simple.cylavex.zjlo.R;

import java.io.IOException;
import java.io.InputStream;

import org.simple.cylavex.util.CommonTools;

/**
 * 注册用户
 * 
 */
public class Registration extends SimpleActivity implements View.OnClickListener {
	TextView tiaokuan;
	LinearLayout tiaokuanfanhui;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiaokuan);
		 
		tiaokuanfanhui=(LinearLayout)findViewById(org.simple.cylavex.zjlo.R.id.tiaokuanfanhui);
		tiaokuanfanhui.setOnClickListener(this);
		tiaokuan = (TextView) findViewById(org.simple.cylavex.zjlo.R.id.tiaokuan);
		// If the asset cannot be opened, the stack trace is printed and the view keeps its layout
		// text.
		try {
			InputStream in = this.getResources().getAssets().open("tiaokuan.html");
			tiaokuan.setText(Html.fromHtml(CommonTools.readerFile(in, Registration.this)));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case org.simple.cylavex.zjlo.R.id.tiaokuanfanhui:
			finish();
			break;

		default:
			break;
		}
	}
}
