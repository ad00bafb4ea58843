/*
 * Shows an about page: it reads the bundled asset about.html as text, renders it as HTML in a
 * scrollable TextView, and closes when the back image is clicked.
 */
package org.simple.cylavex.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.simple.cylavex.zjlo.R;

import java.io.IOException;

import org.simple.cylavex.util.CommonTools;

public class AboutQiyun extends SimpleActivity {

	private ImageView back;
	private TextView about_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_car_info);

		about_info = (TextView) findViewById(org.simple.cylavex.zjlo.R.id.about_info);
		// Lets the TextView scroll long content by itself, without an enclosing ScrollView.
		about_info.setMovementMethod(ScrollingMovementMethod.getInstance());
		try {
			about_info.setText(Html.fromHtml(CommonTools.readerFile(getResources().getAssets().open("about.html"), this)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		back = (ImageView) findViewById(org.simple.cylavex.zjlo.R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AboutQiyun.this.finish();
			}
		});
	}
}
