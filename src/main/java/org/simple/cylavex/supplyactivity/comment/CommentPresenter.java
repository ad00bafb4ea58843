/*
 * Sends road-condition and carriage comment requests to the server through AsynHttpTools and
 * reports each outcome to the screen that owns the given Handler. Every public method builds its
 * parameters, starts the request and, in the JsonHttpResponseHandler callback, checks the
 * response's boolean "success" field. Outcomes become a Message whose what code names both the
 * operation and the result, with details in a Bundle or in obj. Some failures show a Toast through
 * the stored Context and send no message at all. The methods share only the handler and context
 * fields, so they can be called in any order and each request stands on its own.
 */
package org.simple.cylavex.supplyactivity.comment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.bean.FindIdCarriageBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class CommentPresenter {

	/**
	 * Receives every result message; the owning screen's handleMessage must switch on the what
	 * codes set below.
	 */
	Handler handler;
	/**
	 * Used only to show Toasts from the callbacks, so it must stay valid until every started
	 * request has answered.
	 */
	Context context;
	public CommentPresenter(Handler handler,Context context) {
		this.handler = handler;
		this.context=context;
	}
	// 评论请求
	public void GetComment(int roadid) {
		RequestParams params = new RequestParams();
		params.put("roadid", roadid);
		AsynHttpTools.httpPostMethodByParams("/roadCondition/getRoadCondition.do", params,
				new JsonHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						Log.e("1756", response.toString());
						if (response.optBoolean("success")) {
							msg.what = 327;
							try {
								// "result" is a string that holds JSON with a "road" object and a
								// "praise" array; optString gives "" for a missing key, which
								// makes the JSONObject constructor throw and lands in the catch
								// below.
								JSONObject jsonObject=new JSONObject(response.optString("result"));
								JSONObject jsonObject1=new JSONObject(jsonObject.optString("road"));
								// Every road field is copied as a string; optString turns an
								// absent field into "", so the receiver never reads null for these
								// keys.
								bundle.putString("id", jsonObject1.optString("id"));
								bundle.putString("createtime", jsonObject1.optString("createtime"));
								bundle.putString("userid", jsonObject1.optString("userid"));
								bundle.putString("startCityName", jsonObject1.optString("startCityName"));
								bundle.putString("endCityName", jsonObject1.optString("endCityName"));
								bundle.putString("describes", jsonObject1.optString("describes"));
								bundle.putString("address", jsonObject1.optString("address"));
								bundle.putString("photo", jsonObject1.optString("photo"));
								bundle.putString("appraiseCount", jsonObject1.optString("appraiseCount"));
								bundle.putString("realname", jsonObject1.optString("realname"));
								bundle.putString("tphoto", jsonObject1.optString("tphoto"));
								// The praise array becomes a list of CommentBean under "json"; the
								// cast relies on GsonUtil.fromJsonArray returning a Serializable
								// list.
								bundle.putSerializable("json", (Serializable) GsonUtil.fromJsonArray(jsonObject.optString("praise"), CommentBean.class));
								    
								msg.setData(bundle);
								// Reached only after both nested objects parsed, so a 327 message
								// always carries the full bundle.
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "对不起出错了", Toast.LENGTH_SHORT).show();
							}
							
						} else {
							// A false or missing "success" shows a toast and sends nothing, so the
							// screen receives no message for this case.
							Toast.makeText(context, "没有内容，请重试", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// Network or HTTP failures only show a toast; the handler is not told.
						Toast.makeText(context, "无法连接请重试", Toast.LENGTH_SHORT).show();
					}

				});

	}

	// 发表评论
	public void Send_comment(int userid, int roadid, String commect) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("roadid", roadid);
		params.put("commect", commect);
		AsynHttpTools.httpPostMethodByParams("/roadPraise/savePraise.do", params,
				new JsonHttpResponseHandler("UTF-8") {

					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						// Both branches pass the server's "error" text in obj, so the receiver can
						// show it whether the save worked (330) or not (331).
						if (response.optBoolean("success")) {
							msg.what = 330;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what = 331;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}

					};

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						Message msg = new Message();
					    // Here a connection failure reaches the handler as 332 with the raw
					    // response body, which can be null when no body arrived.
					    msg.what=332;
					    msg.obj=responseString;
						handler.sendMessage(msg);
					}

				});
	}

	// 删除评论
	public void Delete_Comment(int praiseid) {
		RequestParams params = new RequestParams();
		params.put("praiseid", praiseid);
		AsynHttpTools.httpPostMethodByParams("/roadPraise/deletePraise.do", params,
				new JsonHttpResponseHandler("UTF-8") {

					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Log.e("1756", response.toString());
						// Success sends 333 and a false "success" sends 334, each carrying the
						// "error" text; connection failures only toast.
						if (response.optBoolean("success")) {
							msg.what = 333;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what = 334;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}

					};

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						Toast.makeText(context, "无法连接请重试", Toast.LENGTH_SHORT).show();
					}

				});
	}
	
	/**
	 * Loads one carriage and its praise list; it follows the same path as GetComment but reads the
	 * "carriage" object and reports 339.
	 */
	public void findIdCarriage(int carriageid) {
		RequestParams params = new RequestParams();
		params.put("carriageid", carriageid);
		AsynHttpTools.httpPostMethodByParams("/carriage/findIdCarriage.do", params,
				new JsonHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						Log.e("1756", response.toString());
						if (response.optBoolean("success")) {
							msg.what =339;
							JSONObject result;
							try {
								result = new JSONObject(response.optString("result"));
								// A missing "carriage" key yields "" from optString, so this
								// constructor throws and the catch shows the error toast.
								JSONObject road  = new JSONObject(result.optString("carriage"));
								bundle.putString("id", road.optString("id"));
								bundle.putString("createtime", road.optString("createtime"));
								bundle.putString("userid", road.optString("userid"));
								bundle.putString("startCityName", road.optString("startCityName"));
								bundle.putString("endCityName", road.optString("endCityName"));
								bundle.putString("startCityCode", road.optString("startCityCode"));
								bundle.putString("endCityCode", road.optString("endCityCode"));
								bundle.putString("pirce", road.optString("pirce"));
								bundle.putString("goodType", road.optString("goodType"));
								bundle.putString("linkname", road.optString("linkname"));
								bundle.putString("linkphone", road.optString("linkphone"));
								bundle.putString("browse", road.optString("browse"));
								bundle.putString("praiseone", road.optString("praiseone"));
								bundle.putString("praisetow", road.optString("praisetow"));
								bundle.putString("praisethree", road.optString("praisethree"));
								bundle.putString("realname", road.optString("realname"));
								bundle.putString("tphoto", road.optString("tphoto"));
								// Praise entries here are parsed as FindIdCarriageBean rather than
								// CommentBean.
								bundle.putSerializable("json", (Serializable) GsonUtil.fromJsonArray(result.optString("praise"), FindIdCarriageBean.class));
								
								msg.setData(bundle);
								handler.sendMessage(msg);
							} catch (JSONException e) {
								   e.printStackTrace(); 
								   Toast.makeText(context, "对不起出错了", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "没有内容，请重试", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						Toast.makeText(context, "无法连接请重试", Toast.LENGTH_SHORT).show();
					}

				});

	}
	
	
	// 货运评论点赞
	public void userComment(int userid, int carriageid, int praise, String comments) {
		// The rating goes as the int praise next to the free-text comments; the reply becomes 342
		// on success and 343 otherwise.
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("carriageid", carriageid);
		params.put("praise", praise);
		params.put("comments", comments);
		AsynHttpTools.httpPostMethodByParams("/carriagePraise/saveCarriagePraise.do", params,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						if (response.optBoolean("success")) {
							msg.what = 342;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what =343;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						Toast.makeText(context, "无法连接请重试", Toast.LENGTH_SHORT).show();
					}

				});
	}

	// 删除货运评论
	public void deleteCarriagePraise(String praiseid) {
		// praiseid is appended directly to the path as the query string and sent by GET, while
		// every other call here posts form parameters.
		AsynHttpTools.httpGetMethod("/carriagePraise/deleteCarriagePraise.do?praiseid=" + praiseid,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						if (response.optBoolean("success")) {
							// 345 on success and 346 otherwise, each with the "error" text in obj.
							msg.what = 345;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what = 346;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						Toast.makeText(context, "无法连接请重试", Toast.LENGTH_SHORT).show();
					}

				});
	}
}
