/*
 * Fetches paged truck news and a single news or carousel detail from the server, then posts each
 * result to the Handler given at construction. Both methods send a GET through AsynHttpTools and
 * read the JSON reply with GsonUtil. Each then sends a Message whose bundle holds the success
 * text, the error text and the parsed result; a failed request sends an empty bundle under its own
 * code. A JSON parse error resets success to empty, so such a reply is never reported as true.
 */
package org.simple.cylavex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.bean.NewsDetailBean;
import org.simple.cylavex.bean.TruckNewsMoreListBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

/**
 * 货车资讯认请求接口类
 *
 */
public class TruckNewsPresenter {
	/**
	 * Target of every result Message; it must be non-null when a reply arrives.
	 */
	private Handler handler;

	public TruckNewsPresenter(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 获取listview数据
	 */
	public void getListViewData(String pageno, String pagesize) {
		// pageno and pagesize are added as text; no user id is sent for this list.
		RequestParams params = new RequestParams();
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		AsynHttpTools.httpGetMethodByParams("/sysinter/truck_info_more.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String qyresponse) {
						Message msg = new Message();
						String success = "";
						String error = "";
						// Starts as an empty list, so the handler gets an empty list rather than
						// null when success is not true or parsing fails before assignment.
						List<TruckNewsMoreListBean> truckNewsMoreList = new ArrayList<TruckNewsMoreListBean>();
						try {
							success = GsonUtil.getJsonValueByName(qyresponse,
									"success");
							if (success.equals("true")) {
								// The array lies under qyresult and then qydata.
								String qyresultJSON = GsonUtil
										.getJsonValueByName(qyresponse,
												"qyresult");
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresultJSON,
												"qydata");
								truckNewsMoreList = GsonUtil.fromJsonArray(
										qydataJSON,
										TruckNewsMoreListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(qyresponse,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Clearing success keeps a reply that failed to parse from reading as
							// true.
							success = "";
						}
						Log.e("181", "访问成功" + qyresponse);
						// 1000 on any server reply, 1001 when the request fails.
						msg.what = 1000;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("truckNewsMoreList",
								(Serializable) truckNewsMoreList);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e("181", "访问失败" + responseString);
						Message msg = new Message();
						msg.what = 1001;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	public void getNewsDetail(String detailID, String type) {
		// type selects the endpoint and id key: 1 fetches a carousel detail by car_carousel_id,
		// and 2 fetches a news detail by truck_id.
		String CAR_NEWS_DETAIL = "/caruserinter/car_carousel_detail.do";
		String NEWS_DETAIL = "/sysinter/truck_info_detail.do";
		String NEWSINFO = "";
		RequestParams params = new RequestParams();
		// type must be non-null; any other value leaves the path empty and sends no parameters.
		if (type.equals("1")) {
			NEWSINFO = CAR_NEWS_DETAIL;
			params.add("car_carousel_id", detailID);
		} else if (type.equals("2")) {
			NEWSINFO = NEWS_DETAIL;
			params.add("truck_id", detailID);
		}
		AsynHttpTools.httpGetMethodByParams(NEWSINFO, params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String qyresponse) {
						Message msg = new Message();
						String success = "";
						String error = "";
						NewsDetailBean newsDetailBean = null;
						try {
							success = GsonUtil.getJsonValueByName(qyresponse,
									"success");
							if (success.equals("true")) {
								String qyresultJSON = GsonUtil
										.getJsonValueByName(qyresponse,
												"qyresult");
								// Unlike the list, the bean is parsed straight from qyresult, with
								// no qydata level.
								newsDetailBean = GsonUtil.jsonToBean(
										qyresultJSON, NewsDetailBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(qyresponse,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							success = "";
						}
						Log.e("181", "访问成功" + qyresponse);
						// 170 on a reply, 171 on failure, for both detail types alike.
						msg.what = 170;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("newsDetailBean", newsDetailBean);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e("181", "访问失败" + responseString);
						Message msg = new Message();
						msg.what = 171;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

};
