/*
 * Shows one news article, fetched by the id and type passed in the launching intent. onCreate
 * builds a presenter around this activity's handler, looks up the views, then requests the article
 * only when the network is available, behind a cancelable progress dialog. Replies arrive as
 * messages on the handler: what 170 carries a Bundle with a "success" value and, on success, a
 * NewsDetailBean whose title, logo, content and upload time are copied into fields before initData
 * renders them. what 171 means the server could not be reached. initData reads only those fields,
 * so it must run after the handler fills them.
 */
package org.simple.cylavex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLDecoder;

import org.simple.cylavex.bean.NewsDetailBean;
import org.simple.cylavex.presenter.TruckNewsPresenter;
import org.simple.cylavex.util.LoadImageUtil;
import org.simple.cylavex.util.NetWorkEnabledUtil;
import org.simple.cylavex.util.ToastUtil;
import org.simple.cylavex.zjlo.R;

public class NewsHomeWebViewActivity extends SimpleActivity {
	private WebView webView;
	private String detailID;
	String type;
	private String content;
	private ProgressDialog Pdialog;
	private ProgressBar bar;
	String car_carousel_title = "";
	String car_carousel_thumbnail = "";
	String upload_time = "";
	TruckNewsPresenter truckNewsPresenter;
	NewsDetailBean newsDetailBean = null;
	ImageView imageView;
	TextView truck_time;
	TextView truck_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_homeweb_view);
		// Field initializers run before onCreate, so handler is already set when the presenter
		// receives it.
		truckNewsPresenter=new TruckNewsPresenter(handler);
		Intent intent = getIntent();
		detailID = intent.getStringExtra("detailID");
		type=intent.getStringExtra("type");
		initView();
		getNewsDetail();
	}

	private void getNewsDetail() {
		// With no network nothing is requested and no message is shown, so the views stay empty.
		if (NetWorkEnabledUtil.isNetworkAvailable(this)) {
			Pdialog = ProgressDialog.show(this, null, "数据加载中");
			// Back can dismiss the dialog, but nothing here cancels the request, so a later reply
			// still fills the page.
			Pdialog.setCancelable(true);
			truckNewsPresenter.getNewsDetail(detailID,type);
		}
	}

	/** 初始化控件 **/
	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		imageView=(ImageView)findViewById(R.id.imagesrc);
		truck_time=(TextView)findViewById(R.id.truck_time);
		truck_title=(TextView)findViewById(R.id.truck_title);
		bar = (ProgressBar) findViewById(R.id.progressBar);
	}

	/** 填充数据 **/
	private void initData() {
		/**
		 * 参数一：url：基础地址
		 * 参数二：htmlStr：要加载显示的页面，可以使一个html页面的字符串
		 * 参数三：mimeType：页面的类型 
		 * 参数四：encoding：编码格式
		*/
		 WebSettings webSettings = webView.getSettings();
		 // JavaScript is turned on so that scripts inside the article HTML can run.
		 webSettings.setJavaScriptEnabled(true); 
		truck_title.setText(car_carousel_title);
		truck_time.setText("日期：" + upload_time);
		// The content is URL-decoded before loading, e.g. "%3Cp%3E" becomes "<p>" and a "+"
		// becomes a space; the base and history URLs are empty.
		webView
				.loadDataWithBaseURL("", URLDecoder.decode(content), "text/html",
						"UTF-8", "");

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// The image is capped at the full screen width and a third of its height, e.g. 1080 by
		// 1920 pixels gives 1080 by 640.
		int screenHeight = (int) (dm.heightPixels / 3.0);
		imageView.setMaxWidth(screenWidth);
		imageView.setMaxHeight(screenHeight);
		LoadImageUtil.LoadIMG(imageView, car_carousel_thumbnail);

	}

	public void goBacks(View v) {
		finish();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Both reply cases dismiss the dialog before anything else.
			case 170:// 成功获取到新闻详情数据并解析得到可用数据
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				Bundle bundle = msg.getData();
				
				if ("true".equals(bundle.get("success").toString())) {// 业务成功
					newsDetailBean = (NewsDetailBean) bundle.get("newsDetailBean");
					// Only a non-null bean updates the page; a null bean leaves it unchanged and
					// shows no message.
					if (newsDetailBean != null) {
						car_carousel_title = newsDetailBean.getTitle();
						car_carousel_thumbnail = newsDetailBean.getLogo();
						content = newsDetailBean.getCons();
						upload_time =newsDetailBean.getUpload_time();
						initData();
					}

				} else if ("false".equals(bundle.get("success"))) {// 业务失败
					ToastUtil.showToastLong(bundle.get("error").toString(),
							NewsHomeWebViewActivity.this);
				} else {// 业务无应答
					ToastUtil.showToastLong("服务器未作出任何回应！",
							NewsHomeWebViewActivity.this);
				}
				break;
			case 171:// 连接服务器失败
				if (Pdialog != null) {
					Pdialog.dismiss();
				}
				ToastUtil.showToastLong("连接服务器失败！",
						NewsHomeWebViewActivity.this);
				break;
			default:
				break;
			}
		}
	};
}
