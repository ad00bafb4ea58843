/*
 * Sends the used-car screens' requests to the server and reports every outcome to the Handler
 * given at construction; no method returns data. Each public method builds RequestParams, hands
 * one GET or POST to AsynHttpTools with a loopj response handler, and then returns. The callbacks
 * parse the reply and post a Message whose what code identifies both the method and the outcome,
 * with any results in its Bundle. The text-based methods read success, error and, on success, a
 * qyresult payload through GsonUtil. The int-id methods use JsonHttpResponseHandler and read the
 * reply with org.json directly. The Handler is the only shared state, so the receiver must switch
 * on what to match each reply to its request.
 */
package org.simple.cylavex.usedcars;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.bean.EvaluatedRecordsBean;
import org.simple.cylavex.bean.UserCarQiuGouListBean;
import org.simple.cylavex.bean.UserCarShouMaiInfoBean;
import org.simple.cylavex.bean.UserCarShouMaiListBean;
import org.simple.cylavex.bean.UserCarShouMaiPingGuBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.util.PublicUtil;

public class UserCarpresenter {
	/**
	 * Receives every result Message. Nothing ties a reply to the call that caused it except
	 * msg.what, so a screen that issues several requests must key on that code.
	 */
	private Handler handler;

	/**
	 * The handler is used only inside the callbacks, so a null handler goes unnoticed until the
	 * first reply arrives and then fails there.
	 */
	public UserCarpresenter(Handler handler) {
		this.handler = handler;
	}

	// 发送求购信息
	public void sendCarQG(String userid, String brand, String carColor,
			String mileage, String spcs, String synx, String fuel,
			String displacement, String photofdj, String soup, String gear,
			String price, String remark, String linkman, String mobile) {
		// Posts a purchase request. The reply comes back as what 190, carrying success and error
		// strings, or as 191 with an empty bundle when the request itself fails.
		RequestParams params = new RequestParams();
		PublicUtil.ParamsS(params, "userid", userid);
		PublicUtil.ParamsS(params, "brand", brand);
		PublicUtil.ParamsS(params, "carColor", carColor);

		// An empty numeric field is sent as an empty string. Any other text is parsed as a float,
		// so "12.5" goes out as 12.5. Text that is not a number throws NumberFormatException and
		// null throws NullPointerException, both before any request is made. The same rule applies
		// to synx, soup and price.
		if ("".equals(mileage))
			params.put("mileage", mileage);
		else {
			float mileageF = Float.valueOf(mileage);
			params.put("mileage", mileageF);
		}
		PublicUtil.ParamsS(params, "spcs", spcs);
		if ("".equals(synx))
			params.put("synx", synx);
		else {
			float synxF = Float.valueOf(synx);
			params.put("synx", synxF);
		}
		PublicUtil.ParamsS(params, "fuel", fuel);
		// displacement is the emission standard as text (国一 ...), sent as it is.
		params.put("displacement", displacement);
		PublicUtil.ParamsS(params, "photofdj", photofdj);
		if ("".equals(soup))
			params.put("soup", soup);
		else {
			float soupF = Float.valueOf(soup);
			params.put("soup", soupF);
		}
		PublicUtil.ParamsS(params, "gear", gear);
		if ("".equals(price))
			params.put("price", price);
		else {
			float priceF = Float.valueOf(price);
			params.put("price", priceF);
		}
		PublicUtil.ParamsS(params, "remark", remark);
		PublicUtil.ParamsS(params, "linkman", linkman);
		PublicUtil.ParamsS(params, "mobile", mobile);
		AsynHttpTools.httpPostMethodByParams("/sysinter/saveNewsSoldcarbuy.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						Message msg = new Message();
						String success = "";
						String error = "";
						try {
							// If reading the body throws JSONException, the exception is only
							// printed. success and error then stay empty, yet the 190 message
							// below is still sent, so the receiver sees success equal to "" rather
							// than "false".
							success = GsonUtil.getJsonValueByName(json,
									"success");
							// A "true" result carries no payload, so error stays empty. Any
							// success value other than "true" or "false" also leaves error empty.
							if (success.equals("true")) {
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "carDetailBean.getCnum()----访问成功"
								+ json);
						msg.what = 190;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable throwable) {

						// Failure posts 191 with an empty bundle, so the receiver must not read
						// success or error for this code.
						Log.e("181", "访问失败" + json);
						Message msg = new Message();
						msg.what = 191;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	// 获取二手车求购列表
	public void getUserCarQiuGou(String pageno, String pagesize,
			String mileage, String synx, String prices, String brand) {
		// Every filter and paging value is added as a string. The prices argument goes out under
		// the key price.
		RequestParams params = new RequestParams();
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		params.add("mileage", mileage);
		params.add("synx", synx);
		params.add("price", prices);
		params.add("brand", brand);

		AsynHttpTools.httpGetMethodByParams("/sysinter/newsSoldcarbuyList.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						Message msg = new Message();
						String success = "";
						String error = "";
						List<UserCarQiuGouListBean> userCarQiuGouList = null;
						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							if (success.equals("true")) {
								// The list sits two levels down, in qyresult.qydata. Each level is
								// fetched as JSON text and parsed again, so if either lookup
								// throws, the list stays null and success keeps whatever was
								// already read.
								String qyresultJSON = GsonUtil
										.getJsonValueByName(json, "qyresult");
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresultJSON,
												"qydata");

								Log.e("181实体", qydataJSON);
								userCarQiuGouList = GsonUtil.fromJsonArray(
										qydataJSON,
										UserCarQiuGouListBean.class);

							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功"
								+ json);
						msg.what = 192;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						// The list is null unless success was "true". A non-null list must
						// implement Serializable at runtime, otherwise this cast throws
						// ClassCastException.
						bundle.putSerializable("userCarQiuGouList",
								(Serializable) userCarQiuGouList);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable throwable) {
						Log.e("181", "访问失败" + json);
						Message msg = new Message();
						msg.what = 193;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	// 获取二手车售卖列表
	public void getUserCarShouMai(String pageno, String pagesize, String spcs,
			String coty, String prices, String brands) {
		// Follows the same flow as the purchase list but with sale filters: prices goes out as
		// price and brands as brands. Replies use 194 for a response and 195 for a failed request.
		RequestParams params = new RequestParams();
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		params.add("spcs", spcs);
		params.add("coty", coty);
		params.add("price", prices);
		params.add("brands", brands);
		AsynHttpTools.httpGetMethodByParams("/sysinter/newsOldcarSellList.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {

						Log.e("1756", json);
						Message msg = new Message();
						String success = "";
						String error = "";
						List<UserCarShouMaiListBean> userCarShouMaiList = null;

						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							if (success.equals("true")) {
								String qyresultJSON = GsonUtil
										.getJsonValueByName(json, "qyresult");
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresultJSON,
												"qydata");

								Log.e("181实体", qydataJSON);
								userCarShouMaiList = GsonUtil.fromJsonArray(
										qydataJSON,
										UserCarShouMaiListBean.class);

							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功"
								+ json);
						msg.what = 194;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("userCarShouMaiList",
								(Serializable) userCarShouMaiList);
						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable throwable) {

						Log.e("181", "访问失败" + json);
						Message msg = new Message();
						msg.what = 195;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	// 获取二手车Info
	public void getUserCarShouMaiInfo(String oldCarId) {
		// Fetches one sale listing. qyresult is parsed straight into one bean instead of a list
		// and posted under userCarShouMaiInfo with code 196; the bean is null unless success is
		// "true". A failed request posts 197.
		RequestParams params = new RequestParams();
		params.add("oldCarId", oldCarId);

		AsynHttpTools.httpGetMethodByParams("/sysinter/findNewsOldcarSell.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						Message msg = new Message();
						String success = "";
						String error = "";
						UserCarShouMaiInfoBean userCarShouMaiInfo = null;
						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							if (success.equals("true")) {
								String qyresultJSON = GsonUtil
										.getJsonValueByName(json, "qyresult");

								userCarShouMaiInfo = GsonUtil.jsonToBean(
										qyresultJSON,
										UserCarShouMaiInfoBean.class);

							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功"
								+ json);
						msg.what = 196;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("userCarShouMaiInfo",
								userCarShouMaiInfo);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable throwable) {

						Log.e("181", "访问失败" + json);
						Message msg = new Message();
						msg.what = 197;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	// 发送卖车信息
	public void sendShouMaiData(String userid, String type, String brand,
			String cars, String gearbox, String displacement, int price,
			String mileage, String coty, String spcs, String spsj,
			String remark, String rname, String mobile, String photoIMGStr,
			String Accidentstr, String enginestr) {
		// brand, carColor, fuel, remark, rname, ywzdsg and motor are URL-encoded with the platform
		// default charset before being put. A null in any of them throws NullPointerException
		// before any request is made. All other values are put as given.
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("type", type);
		params.put("brand", URLEncoder.encode(brand));
		params.put("carColor", URLEncoder.encode(cars));
		params.put("gear", gearbox);
		// Argument names and request keys differ here: displacement is sent as fuel, the int price
		// as soup, and coty as displacement.
		params.put("fuel", URLEncoder.encode(displacement));
		params.put("soup", price);
		params.put("mileage", mileage);
		params.put("displacement", coty);
		params.put("spcs", spcs);
		params.put("spsj", spsj);
		params.put("remark", URLEncoder.encode(remark));
		params.put("rname", URLEncoder.encode(rname));
		params.put("mobile", mobile);
		params.put("ywzdsg", URLEncoder.encode(Accidentstr));
		params.put("motor", URLEncoder.encode(enginestr));
		// The photo is attached only when a path is given and the file exists at call time.
		// Otherwise the listing is sent without a photo. A FileNotFoundException from put is only
		// printed, and the request still goes out.
		if (photoIMGStr != null) {
			File file = new File(photoIMGStr);
			if (file.exists()) {
				try {
					params.put("photo", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		// This method shares its endpoint and its 251/252 codes with sendShouMaiData1, so the
		// receiver cannot tell which of the two sent the reply.
		AsynHttpTools.httpPostMethodByParams("/sysinter/saveNewsOldcarSell.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						Message msg = new Message();
						String success = "";
						String error = "";
						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							if (success.equals("true")) {
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功"
								+ json);
						msg.what = 251;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable throwable) {

						Log.e("181", "访问失败" + json);
						Message msg = new Message();
						msg.what = 252;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	// 发送卖车信息
	public void sendShouMaiData1(String userid, String type, String brand,
			String cars, String gearbox, String displacement, String price,
			String mileage, String coty, String spcs, String spsj,
			String remark, String rname, String mobile, String photoIMGStr,
			String Fuel_typeStr, String horsepowerStr, String EngineStr,
			String Accident_statusStr) {
		// Unlike sendShouMaiData, every value is put as raw text with no URL-encoding beforehand.
		// price goes under price, horsepowerStr under soup, and coty under its own key.
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("type", type);
		params.put("brand", brand);
		params.put("carColor", cars);
		params.put("gear", gearbox);

		params.put("displacement", displacement);
		params.put("price", price);
		params.put("mileage", mileage);
		params.put("ywzdsg", Accident_statusStr);
		params.put("motor", EngineStr);

		params.put("soup", horsepowerStr);
		params.put("fuel", Fuel_typeStr);
		params.put("coty", coty);
		params.put("spcs", spcs);
		params.put("spsj", spsj);

		params.put("remark", remark);
		params.put("rname", rname);
		params.put("mobile", mobile);

		// Handles the photo the same way as sendShouMaiData: it is attached only for an existing
		// file.
		if (photoIMGStr != null) {
			File file = new File(photoIMGStr);
			if (file.exists()) {
				try {
					params.put("photo", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		AsynHttpTools.httpPostMethodByParams("/sysinter/saveNewsOldcarSell.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						Message msg = new Message();
						String success = "";
						String error = "";
						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							if (success.equals("true")) {
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功"
								+ json);
						msg.what = 251;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable throwable) {

						Log.e("181", "访问失败" + json);
						Message msg = new Message();
						msg.what = 252;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	// 获取二手车评估信息
	public void getUserCarShouMaiPingGu(String userid) {
		// Fetches the evaluation result for a user. qyresult becomes one bean posted under
		// userCarShouMaiPingGuBean with code 253, or null when success is not "true". A failed
		// request posts 254.
		RequestParams params = new RequestParams();
		params.add("userid", userid);

		AsynHttpTools.httpGetMethodByParams("/sysinter/newsOldcarResult.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						Message msg = new Message();
						String success = "";
						String error = "";
						UserCarShouMaiPingGuBean userCarShouMaiPingGuBean = null;
						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							if (success.equals("true")) {
								String qyresultJSON = GsonUtil
										.getJsonValueByName(json, "qyresult");

								userCarShouMaiPingGuBean = GsonUtil.jsonToBean(
										qyresultJSON,
										UserCarShouMaiPingGuBean.class);

							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功"
								+ json);
						msg.what = 253;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("userCarShouMaiPingGuBean",
								userCarShouMaiPingGuBean);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable throwable) {

						Log.e("181", "访问失败" + json);
						Message msg = new Message();
						msg.what = 254;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	// 公布评估
	public void sendPGUserCar(String oldCarId) {
		// Publishes an evaluation by GET with only oldCarId. publishOldcar calls the same endpoint
		// by POST and adds a price; this method reports 255 and 256 instead.
		RequestParams params = new RequestParams();
		params.add("oldCarId", oldCarId);
		AsynHttpTools.httpGetMethodByParams("/sysinter/publishOldcar.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json) {
						Message msg = new Message();
						String success = "";
						String error = "";
						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							if (success.equals("true")) {
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "公布评估" + "----访问成功" + json);
						msg.what = 255;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String json, Throwable throwable) {

						Log.e("181", "访问失败" + json);
						Message msg = new Message();
						msg.what = 256;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/*
	 * 查询估价记录
	 */
	public void assessmentRecords(int userid, Activity activity) {
		// The dialog is indeterminate and cancelable, so the user can dismiss the spinner without
		// stopping the request. The activity must still be showing when this runs.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "",
				"正在加载数据...", true, true);
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		// Only the JSONObject success path and onFinish are overridden. A failed request or a body
		// that is not a JSON object therefore posts no message: the receiver gets no reply at all
		// and only the dialog closes.
		AsynHttpTools.httpPostMethodByParams("/sysinter/assessmentRecords.do",
				params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Message msg = new Message();
						Bundle bundle = new Bundle();
						Log.v("1756", "GetYF" + response.toString());
						// optBoolean gives false when success is missing or not true, so a
						// malformed reply takes the 352 branch.
						if (response.optBoolean("success")) {
							msg.what = 351; // 成功
							String json;
							try {
								// getString returns result as text, so an array arrives as its
								// JSON text for fromJsonArray to parse into beans. If result is
								// missing, the JSONException is only printed and no 351 message is
								// sent.
								json = response.getString("result");
								List<EvaluatedRecordsBean> evaluatedRecordsBeanList = GsonUtil
										.fromJsonArray(json,
												EvaluatedRecordsBean.class);
								bundle.putSerializable("json",
										(Serializable) evaluatedRecordsBeanList);
								msg.setData(bundle);
								handler.sendMessage(msg);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// The failure message carries the server's error text ("无数据" when
							// there are no records).
							msg.what = 352; // 失败
							bundle.putString("error", response.optString("error"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after both success and failure, so the dialog closes
						// whatever the outcome.
						progressDialog.cancel();
					}
				});

	}

	/*
	 * 删除估价记录
	 */
	public void deleteAssessmentRecords(int id) {
		// Deletes one record. 354 carries an empty bundle and 355 carries none. A failed request
		// posts nothing, because onFailure is not overridden.
		RequestParams params = new RequestParams();
		params.put("id", id);
		AsynHttpTools.httpPostMethodByParams(
				"/sysinter/deleteAssessmentRecords.do", params,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Message msg = new Message();
						Bundle bundle = new Bundle();
						Log.v("1756", "GetYF" + response.toString());
						if (response.optBoolean("success")) {
							msg.what = 354; // 成功
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							msg.what = 355; // 失败
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

	}

	/*
	 * 查询某条记录的信息用于显示
	 */
	public void findNewsOldcarSell(int oldCarId) {
		// Calls the same endpoint as getUserCarShouMaiInfo, but by POST and with a flattened
		// result. Each field of qyresult is copied as a string into the bundle under the same key,
		// and optString gives "" for any missing field.
		RequestParams params = new RequestParams();
		params.put("oldCarId", oldCarId);
		AsynHttpTools.httpPostMethodByParams("/sysinter/findNewsOldcarSell.do",
				params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Message msg = new Message();
						Bundle bundle = new Bundle();
						Log.v("1756", "GetYF" + response.toString());
						if (response.optBoolean("success")) {
							msg.what = 357; // 成功
							String json;
							try {
								// qyresult is read as text and parsed again. If it is absent or
								// not an object, the exception is printed and no 357 message is
								// sent.
								json = response.getString("qyresult");
								JSONObject jsonObject = new JSONObject(json);
								String brand = jsonObject.optString("brand");
								String cars = jsonObject.optString("cars");
								String displacement = jsonObject
										.optString("displacement");
								String gearBox = jsonObject.optString("gearBox");
								String coty = jsonObject.optString("coty");
								String spcs = jsonObject.optString("spcs");
								String spsj = jsonObject.optString("spsj");
								String price = jsonObject.optString("price");
								String mobile = jsonObject.optString("mobile");
								String photo = jsonObject.optString("photo");
								String rname = jsonObject.optString("rname");
								String mileage = jsonObject.optString("mileage");
								String remark = jsonObject.optString("remark");
								String motor = jsonObject.optString("motor");
								String ywzdsg = jsonObject.optString("ywzdsg");
								String carColor = jsonObject
										.optString("carColor");
								String soup = jsonObject.optString("soup");
								String gear = jsonObject.optString("gear");
								String fuel = jsonObject.optString("fuel");
								String pgprice = jsonObject.optString("pgprice");
								String pgremark = jsonObject
										.optString("pgremark");
								bundle.putString("brand", brand);
								bundle.putString("cars", cars);
								bundle.putString("displacement", displacement);
								bundle.putString("gearBox", gearBox);
								bundle.putString("coty", coty);
								bundle.putString("spcs", spcs);
								bundle.putString("spsj", spsj);
								bundle.putString("price", price);
								bundle.putString("mobile", mobile);
								bundle.putString("photo", photo);
								bundle.putString("rname", rname);
								bundle.putString("mileage", mileage);
								bundle.putString("remark", remark);
								bundle.putString("motor", motor);
								bundle.putString("ywzdsg", ywzdsg);
								bundle.putString("carColor", carColor);
								bundle.putString("soup", soup);
								bundle.putString("gear", gear);
								bundle.putString("fuel", fuel);
								bundle.putString("pgprice", pgprice);
								bundle.putString("pgremark", pgremark);
								bundle.putString("pgstate",
										jsonObject.optString("pgstate"));

								msg.setData(bundle);
								handler.sendMessage(msg);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Failure posts 358 with no bundle attached.
							msg.what = 358; // 失败
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

	}

	/*
	 * 公布信息到网站(未公布评估)
	 */
	public void publishOldcar(int oldCarId, String price) {
		// Publishes the listing to the website with an explicit price, by POST. 360 and 361 report
		// the server's answer, and a failed request posts nothing.
		RequestParams params = new RequestParams();
		params.put("oldCarId", oldCarId);
		params.put("price", price);

		AsynHttpTools.httpPostMethodByParams("/sysinter/publishOldcar.do",
				params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						Message msg = new Message();
						Bundle bundle = new Bundle();
						Log.v("1756", "GetYF" + response.toString());
						if (response.optBoolean("success")) {
							msg.what = 360; // 成功
							msg.setData(bundle);
							handler.sendMessage(msg);

						} else {
							msg.what = 361; // 失败
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

	}
}
