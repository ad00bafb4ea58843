/*
 * Opens the traffic violation query page in a WebView with JavaScript on and the cache off. Its
 * address is UrlConstants.IP followed by UrlConstants.Getweizhang.
 */
package org.simple.cylavex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.simple.cylavex.util.UrlConstants;
import org.simple.cylavex.zjlo.R;

/**
 * 违章查询: the server's traffic violation query page in a WebView. The back button calls goBack.
 */
public class Illegal_queryactivity extends SimpleActivity {
	private ProgressBar bar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_query);
		webView = (WebView) findViewById(R.id.webView);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);

		// With no cache, every visit fetches the page from the network again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		// 查询结果页也在本页面中打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// 加载到100%的时候 进度条消失
				if (progress == 100) {
					// The bar is never shown again, so later pages loaded in this WebView show no
					// progress.
					bar.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(UrlConstants.IP + UrlConstants.Getweizhang);
	}
}
