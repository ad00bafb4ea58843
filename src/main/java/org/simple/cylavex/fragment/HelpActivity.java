/*
 * Shows a help page from UrlConstants.IP in a WebView with caching off and JavaScript on. The
 * progress bar is hidden once loading reports 100%, and the back image just finishes the activity.
 */
package org.simple.cylavex.fragment;

import org.simple.cylavex.util.UrlConstants;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.zjlo.R;

/**
 * 帮助
 * 
 * @ClassName HelpActivity
 */
public class HelpActivity extends SimpleActivity {
	private ImageView ll_back;
	private ProgressBar bar;
	private WebView helpWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		initView();
		initData();

	}

	private void initView() {
		helpWeb = (WebView) findViewById(R.id.helpWeb);
		ll_back = (ImageView) findViewById(R.id.ll_back);
		bar = (ProgressBar) findViewById(R.id.progressBar);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
			}
		});
	}

	private void initData() {
		// LOAD_NO_CACHE makes each visit fetch the page again from the network instead of showing
		// a cached copy.
		helpWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		helpWeb.loadUrl(UrlConstants.IP + "/front/huozhinan.html");
		// 设置web属性
		// 设置web视图客户端
		helpWeb.getSettings().setJavaScriptEnabled(true);
		helpWeb.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Activity和Webview根据加载程度决定进度条的进度大小
				// 当加载到100%的时候 进度条自动消失
				HelpActivity.this.setTitle("Loading...");
				// The bar is hidden only at 100%; the title is set to "Loading..." on every
				// progress callback and is not reset here.
				if (progress == 100) {
					bar.setVisibility(View.GONE);// 隐藏加载动画
				}
			}
		});
	}
}
