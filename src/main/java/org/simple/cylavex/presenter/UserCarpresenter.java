/*
 * Wraps the server's used-car endpoints: posting a want-to-buy request, paging buy and sell
 * listings, fetching one sell listing, submitting a car for sale, reading a user's evaluation and
 * publishing it. Each public method packs its arguments into RequestParams, starts an asynchronous
 * GET or POST through AsynHttpTools and returns at once. The response callbacks read the JSON
 * "success" and "error" fields and, for queries, the "qyresult" payload, then post a Message to
 * the Handler given at construction. Each request has its own pair of what codes, one for a
 * completed response and one for a transport failure, except the two sell submissions, which share
 * 251 and 252. The Handler is the only state, shared by all callbacks.
 */
package org.simple.cylavex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.bean.UserCarQiuGouListBean;
import org.simple.cylavex.bean.UserCarShouMaiInfoBean;
import org.simple.cylavex.bean.UserCarShouMaiListBean;
import org.simple.cylavex.bean.UserCarShouMaiPingGuBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.util.PublicUtil;

/**
 * 二手车处理
 *
 */
public class UserCarpresenter {

	/**
	 * Callbacks only log and post Messages to this Handler, so results are handled on the
	 * Handler's own thread rather than inside the HTTP callbacks.
	 */
	private Handler handler;

	/**
	 * The Handler must be non-null, because every callback calls sendMessage on it without a
	 * check.
	 */
	public UserCarpresenter(Handler handler2) {

		handler = handler2;

	}

	// 求购发送接口
	public void sendCarQG(String userid, String brand, String carColor,
			String mileage, String spcs, String synx, String fuel,
			String displacement, String photofdj, int soup, String gear,
			String price, String remark, String linkman, String mobile) {

		// Numeric fields go in as a Float, which is sent as its text, so a mileage of "12" is sent
		// as "12.0"; an empty string is sent as an empty value instead, because Float.valueOf("")
		// would throw.
		RequestParams params = new RequestParams();
		PublicUtil.ParamsS(params, "userid", userid);
		PublicUtil.ParamsS(params, "brand", brand);
		PublicUtil.ParamsS(params, "carColor", carColor);
		// A non-empty value that is not a number, or a null, makes Float.valueOf throw; nothing
		// here catches it, so the exception leaves sendCarQG before any request is started.
		if ("".equals(mileage)) {
			params.put("mileage", "");
		} else {
			params.put("mileage", Float.valueOf(mileage));
		}
		PublicUtil.ParamsS(params, "spcs", spcs);
		if ("".equals(synx)) {
			params.put("synx", "");
		} else {
			params.put("synx", Float.valueOf(synx));
		}
		PublicUtil.ParamsS(params, "fuel", fuel);
		if ("".equals(displacement)) {
			params.put("displacement", "");
		} else {
			params.put("displacement", displacement);
		}
		PublicUtil.ParamsS(params, "photofdj", photofdj);
		// soup is an int and is always sent as its decimal text, with no empty case.
		params.put("soup", soup);
		PublicUtil.ParamsS(params, "gear", gear);
		if ("".equals(price)) {
			params.put("price", "");
		} else {
			params.put("price", Float.valueOf(price));
		}
		PublicUtil.ParamsS(params, "remark", remark);
		PublicUtil.ParamsS(params, "linkman", linkman);
		PublicUtil.ParamsS(params, "mobile", mobile);

		// The POST completes later, so the caller learns the outcome only through message 190 or
		// 191.
		AsynHttpTools.httpPostMethodByParams("/sysinter/saveNewsSoldcarbuy.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String str) {

						Message msg = new Message();
						String success = "";
						String error = "";

						try {
							success = GsonUtil
									.getJsonValueByName(str, "success");
							// A "true" reply has nothing further to extract; only "false" fills
							// error, and any other value, or a JSONException caught below, leaves
							// error empty.
							if (success.equals("true")) {

							} else if (success.equals("false")) {

								error = GsonUtil.getJsonValueByName(str,
										"error");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "carDetailBean.getCnum()----访问成功" + str);

						// 190 means the HTTP exchange finished, not that the server accepted the
						// data; the receiver must check the "success" string, which is empty if
						// parsing failed before it was read.
						msg.what = 190;
						Bundle bundle = new Bundle();

						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					/**
					 * 访问失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseStr, Throwable arg3) {

						Log.e("181", "访问失败" + responseStr);

						Message msg = new Message();
						// 191 carries an empty Bundle with no success or error keys; the status
						// and body are only logged above.
						msg.what = 191;
						Bundle bundle = new Bundle();

						msg.setData(bundle);
						handler.sendMessage(msg);

					}
				});
	}

	// 获得二手车求购列表
	public void getUserCarQiuGou(String pageno, String pagesize) {

		RequestParams params = new RequestParams();
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);

		AsynHttpTools.httpGetMethodByParams("/sysinter/newsSoldcarbuyList.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String str) {

						Message msg = new Message();
						String success = "";
						String error = "";
						java.util.List<UserCarQiuGouListBean> userCarQiuGouList = null;

						try {
							success = GsonUtil
									.getJsonValueByName(str, "success");
							// The list sits two levels down: a reply such as
							// {"success":"true","qyresult":{"qydata":[{...},{...}]}} yields a
							// two-element list of UserCarQiuGouListBean.
							if (success.equals("true")) {
								String qyresult = GsonUtil.getJsonValueByName(
										str, "qyresult");
								String qydata = GsonUtil.getJsonValueByName(
										qyresult, "qydata");
								Log.e("181实体", qydata);
								userCarQiuGouList = GsonUtil.fromJsonArray(
										qydata, UserCarQiuGouListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(str,
										"error");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "carDetailBean.getCnum()----访问成功" + str);

						// 192 pairs with 193 below for transport failures.
						msg.what = 192;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						// The list stays null unless success was "true" and both nested reads and
						// the array conversion succeeded, so the receiver must null-check it; the
						// cast requires the list object GsonUtil returns to be Serializable.
						bundle.putSerializable("userCarQiuGouList",
								(Serializable) userCarQiuGouList);
						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					/**
					 * 访问失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseStr, Throwable arg3) {

						Log.e("181", "访问失败" + responseStr);

						Message msg = new Message();
						msg.what = 193;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);

					}
				});
	}

	// 获得二手车售卖列表
	public void getUserCarShouMai(String pageno, String pagesize, String spsj,
			String coty, String mileage) {

		RequestParams params = new RequestParams();
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		params.add("spsj", spsj);
		params.add("coty", coty);
		params.add("mileage", mileage);

		// Uses the same qyresult.qydata layout as the buy list, decoded into
		// UserCarShouMaiListBean and reported as 194, with 195 on failure.
		AsynHttpTools.httpGetMethodByParams(
				"/sysinter/newsOldcarSellList.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String str) {

						Message msg = new Message();
						String success = "";
						String error = "";
						java.util.List<UserCarShouMaiListBean> userCarShouMaiList = null;

						try {
							success = GsonUtil
									.getJsonValueByName(str, "success");
							if (success.equals("true")) {
								String qyresult = GsonUtil.getJsonValueByName(
										str, "qyresult");
								String qydata = GsonUtil.getJsonValueByName(
										qyresult, "qydata");
								Log.e("181实体", qydata);
								userCarShouMaiList = GsonUtil.fromJsonArray(
										qydata, UserCarShouMaiListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(str,
										"error");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "carDetailBean.getCnum()----访问成功" + str);

						msg.what = 194;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						// Null unless the reply's success was "true" and every read succeeded.
						bundle.putSerializable("userCarShouMaiList",
								(Serializable) userCarShouMaiList);
						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					/**
					 * 访问失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseStr, Throwable arg3) {

						Log.e("181", "访问失败" + responseStr);

						Message msg = new Message();
						msg.what = 195;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);

					}
				});
	}

	// 获得二手车售卖详情信息

	public void getUserCarShouMaiInfo(String oldCarId) {
		RequestParams params = new RequestParams();

		params.add("oldCarId", oldCarId);

		AsynHttpTools.httpGetMethodByParams(
				"/sysinter/findNewsOldcarSell.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String str) {

						Message msg = new Message();
						String success = "";
						String error = "";
						UserCarShouMaiInfoBean userCarShouMaiInfo = null;
						try {
							success = GsonUtil
									.getJsonValueByName(str, "success");
							if (success.equals("true")) {
								String qyresult = GsonUtil.getJsonValueByName(
										str, "qyresult");
								// Here qyresult itself is the object, with no qydata level, so it
								// maps straight to one UserCarShouMaiInfoBean; in every other
								// outcome the Bundle holds null under "userCarShouMaiInfo".
								userCarShouMaiInfo = GsonUtil.jsonToBean(
										qyresult, UserCarShouMaiInfoBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(str,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "carDetailBean.getCnum()----访问成功" + str);

						// 196 pairs with 197 for transport failures.
						msg.what = 196;
						Bundle bundle = new Bundle();

						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("userCarShouMaiInfo",
								userCarShouMaiInfo);

						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					/**
					 * 访问失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseStr, Throwable arg3) {

						Log.e("181", "访问失败" + responseStr);

						Message msg = new Message();
						msg.what = 197;
						Bundle bundle = new Bundle();

						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Submits a car for sale, optionally with a photo file, and reports through 251 or 252.
	 * Several arguments go under keys other than their own names (price under soup, coty under
	 * displacement, displacement under fuel), so the put calls below define what the server
	 * receives.
	 */
	public void sendShouMaiData(String userid, String type, String brand,
			String cars, String gearbox, String displacement, String price,
			String mileage, String coty, String spcs, String spsj,
			String remark, String rname, String mobile, String photoIMGStr,
			String Accidentstr, String enginestr) {

		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("type", type);
		// URLEncoder.encode throws on null, so brand, cars, displacement, remark, rname,
		// Accidentstr and enginestr must be non-null; the other arguments are put without
		// encoding.
		params.put("brand", URLEncoder.encode(brand));
		params.put("carColor", URLEncoder.encode(cars));
		params.put("gear", gearbox);
		params.put("fuel", URLEncoder.encode(displacement));
		params.put("soup", price);
		params.put("mileage", mileage);
		params.put("displacement", coty);
		params.put("spcs", spcs);
		params.put("spsj", spsj);
		params.put("remark", URLEncoder.encode(remark));
		params.put("rname", URLEncoder.encode(rname));
		params.put("mobile", mobile);
		params.put("ywzdsg",URLEncoder.encode(Accidentstr));
		params.put("motor", URLEncoder.encode(enginestr));

		// The photo is optional: a null path or a path with no file on disk sends the form without
		// it, and a FileNotFoundException from put is only printed, so the request still goes out.
		if (photoIMGStr != null) {
			File file = new File(photoIMGStr);

			if (file.exists()) {
				try {
					// Adding a file makes the library send the form as a multipart upload.
					params.put("photo", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		AsynHttpTools.httpPostMethodByParams(
				"/sysinter/saveNewsOldcarSell.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String str) {
						Message msg = new Message();
						String success = "";
						String error = "";

						try {
							success = GsonUtil
									.getJsonValueByName(str, "success");
							if (success.equals("true")) {

							} else if (success.equals("false")) {

								error = GsonUtil.getJsonValueByName(str,
										"error");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "carDetailBean.getCnum()----访问成功" + str);

						// Shares 251 and 252 with sendShouMaiData1, so a receiver cannot tell
						// which of the two submissions answered.
						msg.what = 251;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					/**
					 * 访问失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseStr, Throwable arg3) {

						Log.e("181", "访问失败" + responseStr);

						Message msg = new Message();
						msg.what = 252;
						Bundle bundle = new Bundle();

						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * Posts to the same endpoint and reports through the same 251 and 252 codes as
	 * sendShouMaiData, but sends every value without URL-encoding, puts price and coty under keys
	 * of the same names, and takes fuel type, horsepower, engine and accident status as separate
	 * arguments.
	 */
	public void sendShouMaiData1(String userid, String type, String brand,
			String cars, String gearbox, String displacement, String price,
			String mileage, String coty, String spcs, String spsj,
			String remark, String rname, String mobile, String photoIMGStr,
			String Fuel_typeStr, int horsepowerStr, String EngineStr,
			String Accident_statusStr) {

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
		// The int horsepower is sent under soup, as its decimal text.
		params.put("soup", horsepowerStr);
		params.put("fuel", Fuel_typeStr);
		params.put("coty", coty);
		params.put("spcs", spcs);
		params.put("spsj", spsj);
		params.put("remark", remark);
		params.put("rname", rname);
		params.put("mobile", mobile);

		// Same optional-photo rule as sendShouMaiData: only an existing file is attached, and a
		// failure to add it still sends the form.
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

		AsynHttpTools.httpPostMethodByParams(
				"/sysinter/saveNewsOldcarSell.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String str) {
						Message msg = new Message();
						String success = "";
						String error = "";

						try {
							success = GsonUtil
									.getJsonValueByName(str, "success");
							if (success.equals("true")) {

							} else if (success.equals("false")) {

								error = GsonUtil.getJsonValueByName(str,
										"error");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "carDetailBean.getCnum()----访问成功" + str);

						msg.what = 251;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					/**
					 * 访问失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseStr, Throwable arg3) {

						Log.e("181", "访问失败" + responseStr);

						Message msg = new Message();
						msg.what = 252;
						Bundle bundle = new Bundle();

						msg.setData(bundle);
						handler.sendMessage(msg);

					}
				});
	}

	// 获得汽车评估信息
	public void getUserCarShouMaiPingGu(String userid) {
		// Fetches the evaluation stored for one user and reports it as 253, or 254 on failure.
		RequestParams params = new RequestParams();

		params.add("userid", userid);

		AsynHttpTools.httpGetMethodByParams("/sysinter/newsOldcarResult.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String str) {

						Message msg = new Message();
						String success = "";
						String error = "";
						UserCarShouMaiPingGuBean userCarShouMaiPingGuBean = null;
						try {
							success = GsonUtil
									.getJsonValueByName(str, "success");
							if (success.equals("true")) {
								String qyresult = GsonUtil.getJsonValueByName(
										str, "qyresult");
								// As with the listing detail, qyresult maps to one bean directly;
								// the Bundle holds null under "userCarShouMaiPingGuBean" unless
								// success was "true" and the conversion succeeded.
								userCarShouMaiPingGuBean = GsonUtil.jsonToBean(
										qyresult,
										UserCarShouMaiPingGuBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(str,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "carDetailBean.getCnum()----访问成功" + str);

						msg.what = 253;
						Bundle bundle = new Bundle();

						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("userCarShouMaiPingGuBean",
								userCarShouMaiPingGuBean);

						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					/**
					 * 访问失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseStr, Throwable arg3) {

						Log.e("181", "访问失败" + responseStr);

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

		// Publishing needs only the listing id and is sent as a GET.
		RequestParams params = new RequestParams();
		params.add("oldCarId", oldCarId);

		AsynHttpTools.httpGetMethodByParams("/sysinter/publishOldcar.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String str) {

						Message msg = new Message();
						String success = "";
						String error = "";

						try {
							success = GsonUtil
									.getJsonValueByName(str, "success");
							if (success.equals("true")) {

							} else if (success.equals("false")) {

								error = GsonUtil.getJsonValueByName(str,
										"error");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181", "公布评估" + "----访问成功" + str);

						// The reply carries only success and error, reported as 255; a transport
						// failure sends 256 with an empty Bundle.
						msg.what = 255;
						Bundle bundle = new Bundle();

						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);

					}

					/**
					 * 访问失败
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseStr, Throwable arg3) {

						Log.e("181", "访问失败" + responseStr);

						Message msg = new Message();
						msg.what = 256;
						Bundle bundle = new Bundle();

						msg.setData(bundle);
						handler.sendMessage(msg);

					}
				});
	}

}
