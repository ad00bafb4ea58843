/*
 * Shows the detail of one item whose id comes in the launching Intent. A progress dialog appears,
 * the presenter is asked for the detail, and the 188 message fills the title, upload time, logo
 * and a web view with the content. The progress dialog is dismissed whether the reply reports
 * success or not.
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

public class ShippingDetailsInfoActivity extends SimpleActivity {

    TextView truck_time;
    TextView truck_title;
    ImageView imagesrc;
    WebView webview;
    private ProgressDialog Pdialog;
    CoalPriceDetailBean bean;
    CoalSupplyNewsPresenter presenter;
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunfeiinfo);
        Pdialog = ProgressDialog.show(this, null, "数据加载中");
        // Cancelable, so the user can close the spinner with back even if no reply arrives.
        Pdialog.setCancelable(true);
        presenter = new CoalSupplyNewsPresenter(handler);
        id = getIntent().getStringExtra("id");
        Log.e("1756",id);
        // The views are looked up after the request; a message queued on this main-thread handler
        // is handled only after onCreate returns, so the fields are set by then.
        presenter.getCoalPriceDetail(id);
        truck_time = (TextView) findViewById(R.id.truck_time);
        truck_title = (TextView) findViewById(R.id.truck_title);
        imagesrc = (ImageView) findViewById(R.id.imagesrc);
        webview = (WebView) findViewById(R.id.webview);

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 188:
                    Bundle bundle = msg.getData();
                    String isopen = bundle.getString("success");
                    String error = bundle.getString("error");
                    bean = (CoalPriceDetailBean) bundle.getSerializable("coalPriceDetail");
                    // success must be exactly the text true; any other value shows the error text
                    // instead of the detail.
                    if (isopen.equals("true")) {
                        truck_title.setText(bean.getTitle());
                        truck_time.setText(bean.getUploadTime());
                        LoadImageUtil.LoadIMG(imagesrc, bean.getLogo());
                        // The content arrives URL-encoded and is decoded with the platform default
                        // charset, then loaded as UTF-8 HTML with an empty base URL.
                        webview.loadDataWithBaseURL("", URLDecoder.decode(bean.getCons()), "text/html", "UTF-8", "");

                    } else {
                        Toast.makeText(ShippingDetailsInfoActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                    Pdialog.dismiss();
                    break;
            }
        }
    };
}
