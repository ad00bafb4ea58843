/*
 * Sends used-car requests and reports the replies to the Handler given at construction. BuyInfo
 * posts the listing id as "smallid"; when "success" is true it sends 312 with the parsed
 * BuyInfoBean under "json", and otherwise 313 with the "error" text in the bundle.
 * deleteSecondHandCar posts the id and type, then sends 363 or 364 with the "error" text in obj.
 */
package org.simple.cylavex.usedcars;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;
import org.simple.cylavex.bean.BuyInfoBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class TwoCarPresenter {
	Handler handler;

	public TwoCarPresenter(Handler handler) {
		this.handler = handler;
	}

	// 查看买车详情
	public void BuyInfo(String smallid) {
		RequestParams params = new RequestParams();
		// add stores the id as a string, while deleteSecondHandCar uses put with an int.
		params.add("smallid", smallid);
		AsynHttpTools.httpPostMethodByParams("/sysinter/findNewsOldcarbuy.do", params,
				new JsonHttpResponseHandler("utf-8") {
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("1756", response.toString());
						Message msg = new Message();
						Bundle bundle = new Bundle();
						if (response.optBoolean("success")) {
							msg.what = 312;
							// "result" is parsed straight into BuyInfoBean, and the key "json"
							// matches what BuyInfoActivity reads when it handles 312.
							bundle.putSerializable("json", GsonUtil.jsonToBean(response.optString("result"),
									BuyInfoBean.class));
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							msg.what = 313;
							// The failure text goes into the bundle under "error", not into obj as
							// it does for the delete replies.
							bundle.putString("error", response.optString("error"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}

					}

				});
	}
	// 删除二手车信息
	public void deleteSecondHandCar(int id, String type) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("type", type);
		AsynHttpTools.httpPostMethodByParams("/sysinter/deleteSecondHandCar.do", params,
				new JsonHttpResponseHandler("utf-8") {
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("1756", response.toString());
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// Both outcomes carry the server's "error" text in obj, so the caller can
						// show it either way.
						if (response.optBoolean("success")) {
							msg.what = 363;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what = 364;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}
					}

				});
	}
}
