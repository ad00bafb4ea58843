/*
 * Shows a protocol page loaded from the server address in UrlConstants.IP in a WebView with
 * JavaScript enabled. The back image finishes the activity, and a WebChromeClient reports load
 * progress and hides the progress bar once loading completes.
 */
package org.simple.cylavex.fragment;

import org.simple.cylavex.util.UrlConstants;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.simple.cylavex.activity.SimpleActivity;
import org.simple.cylavex.zjlo.R;

public class ProtocolActivity extends SimpleActivity {

    private WebView helpWeb;
    private ImageView ll_back;
    private ProgressBar bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocolactivity);
        initView();
        initData();
    }
    private void initView() {
        helpWeb = (WebView) findViewById(R.id.protocolWeb);
        ll_back = (ImageView) findViewById(R.id.ll_back);
        bar = (ProgressBar)findViewById(R.id.progressBar);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        helpWeb.loadUrl(UrlConstants.IP + "/front/xieyi.html");
        helpWeb.getSettings().setJavaScriptEnabled(true);
        //增加该代码，则可以显示进度。也可以在这个类中加入其他在WebView中的动作
        helpWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                ProtocolActivity.this.setTitle("Loading...");
                // WebView progress runs from 0 to 100 while the window progress range is 0 to
                // 10000, so for example 45 becomes 4500.
                ProtocolActivity.this.setProgress(progress * 100);
                // The bar is hidden only at exactly 100, so a load that never completes leaves it
                // visible.
                if (progress == 100) {
                    bar.setVisibility(View.GONE);
                }
            }
        });
    }
}
