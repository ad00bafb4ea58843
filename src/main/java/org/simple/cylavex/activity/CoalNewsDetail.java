/*
 * Shows one coal news article: it reads the news ID from the intent, fetches the article with a
 * GET request and fills the title, publication date, source line and a WebView holding the HTML
 * content. The request starts from init in onCreate, and the views are filled only inside the
 * response callback. A failed request, or a response that is not marked successful, leaves them
 * empty.
 */
package org.simple.cylavex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.simple.cylavex.bean.CoalNewsDetailBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.CommonTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.zjlo.R;

/**
 * 煤炭资讯详情
 */
public class CoalNewsDetail extends SimpleActivity {
	private WebView webview;
	private TextView truck_title, truck_time, from;
	private int coal_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_coalnews_detail);
		init();
		EditText e = new EditText(this);
	}

	private void init() {
		coal_id = getIntent().getIntExtra("coal_id", 0);
		truck_title = (TextView) findViewById(R.id.truck_title);
		truck_time = (TextView) findViewById(R.id.truck_time);

		webview = (WebView) findViewById(R.id.webview);
		from = (TextView) findViewById(R.id.from);
		// The value used is the coalnews_id extra that CoalNewsList puts; it replaces the coal_id
		// read above, and a missing extra gives 0.
		coal_id = getIntent().getIntExtra("coalnews_id", 0);
		getCoalNews(coal_id);
	}

	public void getCoalNews(int id) {// 煤炭信息详情
		RequestParams params = new RequestParams();
		params.put("newsId", id);
		AsynHttpTools.httpGetMethodByParams(
				"/coalAction_coalNewsInfo.action", params,
				new TextHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						CoalNewsDetailBean bean = GsonUtil.jsonToBean(arg2,
								CoalNewsDetailBean.class);
						// Title, date, content and source are all taken from result.data of the
						// parsed bean.
						if (bean.isSuccess()) {
							truck_title.setText(bean.getResult().getData()
									.getTitle());
							truck_time.setText("发布日期:"
									+ bean.getResult().getData().getPubTime());
							// The content goes through CommonTools.resetImageSize and is loaded as
							// UTF-8 HTML with an empty base URL.
							webview.loadDataWithBaseURL("",
									CommonTools.resetImageSize(bean.getResult().getData()
											.getContent()), "text/html",
									"UTF-8", "");
							from.setText("《《 来源: "
									+ bean.getResult().getData().getLinkSource()
									+ "》》");

						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {

					}
				});
	}

	public void end(View v) {
		finish();
	}

}
