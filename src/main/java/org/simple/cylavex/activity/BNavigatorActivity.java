package org.simple.cylavex.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 导航: the screen the Baidu navigation stand-in opens with the route's points in the extras
 * (start_name/start_lng/start_lat, end_name/end_lng/end_lat). It shows the route's start and end.
 */
public class BNavigatorActivity extends SimpleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		TextView route = new TextView(this);
		route.setPadding(30, 30, 30, 30);
		route.setText("起点：" + extras.getString("start_name") + " (" + extras.getDouble("start_lng") + ", "
				+ extras.getDouble("start_lat") + ")\n终点：" + extras.getString("end_name") + " ("
				+ extras.getDouble("end_lng") + ", " + extras.getDouble("end_lat") + ")");
		setContentView(route);
	}
}
