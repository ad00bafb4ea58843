/*
 * Sends the two collection requests, list and delete, through AsynHttpTools and turns each reply
 * into a Message for the handler given at construction. The list call posts 318 with the parsed
 * beans on success, 319 with the server's error text when success is false, and 317 on failure.
 * The delete call posts 315 or 316 with the error field as obj. The activity decides what each
 * code means, so the codes used here and there must stay in step.
 */
package org.simple.cylavex.collectionlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONObject;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class CollectionPresenter {

	private Handler handler;

	public CollectionPresenter(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Page number and page size arrive as strings; the caller keeps track of which page was asked
	 * for.
	 */
	public void GetCollectionList(String userid, String pageno, String pagesize) {

		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("pageno", pageno);
		params.put("pagesize", pagesize);
		AsynHttpTools.httpPostMethodByParams("/gooduserinter/myCollectCar.do",
				params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Bundle bundle = new Bundle();
						Message msg = new Message();
						Log.e("1756", response.toString());
						// optBoolean returns false when "success" is missing, so such replies are
						// handled as 319.
						if (response.optBoolean("success")) {
							msg.what = 318;
							// The cast is needed for putSerializable; the activity reads the value
							// back as a List<CollectionBean>.
							bundle.putSerializable("json", (Serializable) GsonUtil.fromJsonArray(
									response.optString("result"),
									CollectionBean.class));
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							msg.what = 319;
							bundle.putString("error",
									response.optString("error"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						Message msg = new Message();
						msg.what = 317;
						// The activity ignores obj for 317 and shows a fixed message instead.
						msg.obj = responseString;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Message msg = new Message();
						msg.what = 317;
						handler.sendMessage(msg);
					}

				});
	}

	public void DeleteCollection(String userid, String carid) {
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("carid", carid);
		AsynHttpTools.httpPostMethodByParams(
				"/gooduserinter/deleteCollectCar.do", params,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("1756", response.toString());
						Message msg = new Message();
						if (response.optBoolean("success")) {
							msg.what = 315;
							// The error field is sent on success as well, and the activity shows
							// it as a toast.
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what = 316;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}
					}

				});
	}

}
