/*
 * Shows one coal news item fetched by the "id" extra. onCreate shows a loading dialog and starts a
 * CoalSupplyNewsPresenter detail request bound to handler. Message 188 carries a "success" flag,
 * an "error" text and the CoalPriceDetailBean. On success it fills the title, upload time, logo
 * and HTML body; otherwise it toasts the error.
 */
package org.simple.cylavex.supplyactivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.bean.CoalPriceDetailBean;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.zjlo.R;

public class CoalNewsInfoActivity  extends SimpleActivity{
	CoalSupplyNewsPresenter c;
	TextView truck_time;
	TextView truck_title;
	ImageView imagesrc;
	WebView webview;
	String id="";
	CoalPriceDetailBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meitannewinfo);
		

		Pdialog = ProgressDialog.show(this, null, "数据加载中");

		c=new CoalSupplyNewsPresenter(handler);
		
		id=getIntent().getStringExtra("id");

		Log.e("1756", id);
		// handler was built on the main thread without a Looper argument, so its messages are
		// handled only after onCreate returns; that is why the views can be looked up after the
		// request starts.
		c.getCoalPriceDetail(id);
		
		 truck_time=(TextView) findViewById(R.id.truck_time);
		 truck_title=(TextView) findViewById(R.id.truck_title);
		 imagesrc=(ImageView) findViewById(R.id.imagesrc);
		 webview=(WebView) findViewById(R.id.webview);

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
				bean =(CoalPriceDetailBean) bundle.getSerializable("coalPriceDetail");
			
				if (isopen.equals("true")) {

					truck_title.setText(bean.getTitle());
					truck_time.setText(bean.getUploadTime());
					LoadImageUtil.LoadIMG(imagesrc, bean.getLogo());
					
					// The body arrives URL-encoded; URLDecoder.decode turns %XX and '+' back into
					// text, so "a%3Cb%3E+c" becomes "a<b> c", before it is loaded as UTF-8 HTML
					// with an empty base URL.
					webview.loadDataWithBaseURL("", URLDecoder.decode(bean.getCons()) ,"text/html", "UTF-8", "");
				} else {
					Toast.makeText(CoalNewsInfoActivity.this, error, Toast.LENGTH_LONG).show();
				}
				// Reached on success and failure alike, so the dialog from onCreate closes
				// whenever a 188 reply is handled.
				Pdialog.dismiss();
				break;
				
			default:
				break;

			}
		}
	};

}
