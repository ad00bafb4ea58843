/*
 * Shows one coal price item named by the "id" extra, such as the smallid CoalNewsListActivty
 * sends. onCreate shows a cancelable loading dialog, sends a CoalSupplyNewsPresenter detail
 * request bound to handler, and lets the back image finish the activity. Message 188 brings the
 * success flag, error text and CoalPriceDetailBean; on success title, publish date, logo and
 * URL-decoded HTML body are shown, otherwise the error is toasted.
 */
package org.simple.cylavex.supplyactivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.bean.CoalPriceDetailBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.DateUtil;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.zjlo.R;

public class CoalPricesInfoActvity extends SimpleActivity {
	ImageView goback;
	TextView truck_time;
	TextView truck_title;
	ImageView imagesrc;
	WebView webview;
	CoalSupplyNewsPresenter c;

	CoalPriceDetailBean bean;
	String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meitanhangqinginfo);

		Pdialog = ProgressDialog.show(this, null, "数据加载中");
		// Cancelable, so Back can close the dialog while the request is pending; the later dismiss
		// then has nothing left to close.
		Pdialog.setCancelable(true);

		c = new CoalSupplyNewsPresenter(handler);

		id = getIntent().getStringExtra("id");

		Log.e("1756", id);
		c.getCoalPriceDetail(id);

		truck_time = (TextView) findViewById(R.id.truck_time);
		truck_title = (TextView) findViewById(R.id.truck_title);
		imagesrc = (ImageView) findViewById(R.id.imagesrc);
		webview = (WebView) findViewById(R.id.webview);

		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CoalPricesInfoActvity.this.finish();

			}
		});

	}

	private ProgressDialog Pdialog;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = new Bundle();
			switch (msg.what) {
			case 188:
				Bundle bundle = msg.getData();
				String isopen = bundle.getString("success");
				String error = bundle.getString("error");
				bean = (CoalPriceDetailBean) bundle.getSerializable("coalPriceDetail");

				if (isopen.equals("true")) {

					truck_title.setText(bean.getTitle());
					// The upload time goes through DateUtil.getDateBefore and gets a publish-date
					// prefix, unlike the plain time shown by CoalNewsInfoActivity.
					truck_time.setText("发布日期：" + DateUtil.getDateBefore(bean.getUploadTime()));
					LoadImageUtil.LoadIMG(imagesrc, bean.getLogo());

					webview.loadDataWithBaseURL("", URLDecoder.decode(bean.getCons()), "text/html", "UTF-8", "");
				} else {
					Toast.makeText(CoalPricesInfoActvity.this, error, Toast.LENGTH_LONG).show();
				}
				// Runs after both branches, so the dialog closes whether the reply succeeded or
				// carried an error.
				Pdialog.dismiss();
				break;

			default:
				break;

			}
		}
	};

}
