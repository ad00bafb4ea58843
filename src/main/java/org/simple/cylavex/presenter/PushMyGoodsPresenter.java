/*
 * Sends four HTTP GET requests to the goods-user endpoints through AsynHttpTools and reports each
 * outcome to the UI by posting an android.os.Message to the Handler given at construction. Two
 * calls fetch lists: goods matching a vehicle, and vehicles for a goods id. Both parse the
 * "qyresult"/"qiyundata" array into beans. The other two push goods to a vehicle line and report
 * only success and error. Each success callback reads "success", reads "error" when that is
 * "false", packs the results into a Bundle and sends it, so the receiver tells outcomes apart by
 * msg.what and the bundle keys.
 */
package org.simple.cylavex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.bean.CarListForOrderIdBean;
import org.simple.cylavex.bean.GeneralGoodsListBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class PushMyGoodsPresenter {

	/**
	 * Target of every result message; each Message is queued here and processed on the thread of
	 * this Handler's Looper.
	 */
	private Handler handler;

	public PushMyGoodsPresenter(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 获取与车辆匹配的可推送货源列表
	 * 
	 * @param userid
	 *            用户id
	 * @param oid
	 *            id
	 * @param gtype
	 *            货源类型
	 */
	public void getPushMyGoodsListByCarId(String userid, String oid,
			String gtype) {
		// The three query values go into the request, and the callback also echoes them back in
		// the result bundle so the receiver knows which query the list answers.
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("oid", oid);
		params.add("gtype", gtype);
		Log.e("1756", "/gooduserinter/pushMatchingGoods.do");
		AsynHttpTools.httpGetMethodByParams("/gooduserinter/pushMatchingGoods.do",
				params, new TextHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Message msg = new Message();
						// Stays "" if parsing throws before "success" is read, so the receiver
						// then sees neither "true" nor "false".
						String success = "";// 为拿到值，
						String error = "";
						List<GeneralGoodsListBean> generalGoodsList = null;
						try {
							success = GsonUtil.getJsonValueByName(data,
									"success");
							// Only "true" leads to list parsing: the array sits two levels down,
							// at data.qyresult.qiyundata, and is turned into GeneralGoodsListBean
							// items; any other value leaves the list null.
							if (success.equals("true")) {
								String qyresult = GsonUtil.getJsonValueByName(
										data, "qyresult");
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresult,
												"qiyundata");
								Log.e("181实体", qydataJSON);
								generalGoodsList = GsonUtil.fromJsonArray(
										qydataJSON,
										GeneralGoodsListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(data,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功" + data);
						// Success and failure both post what 162 in this query; a failure bundle
						// is empty, so the receiver must check for the "success" key rather than
						// rely on the code.
						msg.what = 162;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putString("userid", userid);
						bundle.putString("oid", oid);
						bundle.putString("gtype", gtype);
						// The list may be null, after a non-"true" response or a parse error, and
						// is stored under "generalGoodsList" either way.
						bundle.putSerializable("generalGoodsList",
								(Serializable) generalGoodsList);
						msg.setData(bundle);
						PushMyGoodsPresenter.this.handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						// Transport or HTTP-status failure: an empty bundle is posted, so
						// getString on any key returns null for the receiver.
						Log.e("181", "访问失败" + arg2);
						Message msg = new Message();
						msg.what = 162;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						PushMyGoodsPresenter.this.handler.sendMessage(msg);
					}

				});
	}

	/**
	 * 根据(普通)货物id获取推送货物的车辆列表
	 * 
	 * @param userid
	 *            用户id
	 * @param goodsid
	 *            货物id
	 * @param gtype
	 *            货源类型
	 */
	public void getPushCarsListByGoodsid(String userid, String goodsid,
			String gtype) {
		RequestParams params = new RequestParams();
		params.add("goodsid", goodsid);
		params.add("gtype", gtype);
		AsynHttpTools.httpGetMethodByParams(
				"/gooduserinter/getGoodsIdFromCarLineList.do", params,
				new TextHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Message msg = new Message();
						String success = "";// 为拿到值，
						String error = "";
						List<CarListForOrderIdBean> carListForOrderId = null;
						try {
							success = GsonUtil.getJsonValueByName(data,
									"success");
							if (success.equals("true")) {
								String qyresult = GsonUtil.getJsonValueByName(
										data, "qyresult");
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresult,
												"qiyundata");
								Log.e("181实体", qydataJSON);
								// Same qyresult.qiyundata path as the goods query, but parsed into
								// CarListForOrderIdBean items and stored under
								// "carListForOrderId".
								carListForOrderId = GsonUtil.fromJsonArray(
										qydataJSON,
										CarListForOrderIdBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(data,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功" + data);
						// Success posts 162 while the failure callback below posts 163, so unlike
						// the goods query the code alone separates the two outcomes here.
						msg.what = 162;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("carListForOrderId",
								(Serializable) carListForOrderId);
						msg.setData(bundle);
						PushMyGoodsPresenter.this.handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						Log.e("181", "访问失败" + arg2);
						Message msg = new Message();
						msg.what = 163;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						PushMyGoodsPresenter.this.handler.sendMessage(msg);
					}

				});
	}

	/**
	 * 车辆推送(物推车 类型的) 发货之后
	 * 
	 * @param coalid
	 * @param lineid
	 * @param userid
	 */
	public void pushCoalGoodsToCar(String coalid, String lineid, String userid) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("coalid", coalid);
		params.put("lineid", lineid);
		AsynHttpTools.httpGetMethodByParams("/gooduserinter/screening_coal_options.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Message msg = new Message();
						String success = "";// 为拿到值，
						String error = "";
						try {
							success = GsonUtil.getJsonValueByName(data,
									"success");
							// A "true" response has nothing further to read; only "success" and
							// "error" reach the handler.
							if (success.equals("true")) {

							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(data,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "访问成功" + data);
						// Both push calls share code 134 for a parsed response and 135 for
						// failure, so a Handler serving both cannot tell from the code which push
						// replied.
						msg.what = 134;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						PushMyGoodsPresenter.this.handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						Log.e("181", "访问失败" + arg2);
						Message msg = new Message();
						msg.what = 135;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						PushMyGoodsPresenter.this.handler.sendMessage(msg);

					}
				});
	}

	/**
	 * 车辆推送(普通货的情况) 发货之后
	 * 
	 * @param goodid
	 * @param lineid
	 * @param userid
	 */
	public void pushGeneralGoodsToCar(String goodid, String lineid, String userid) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("goodid", goodid);
		params.put("lineid", lineid);
		// Same flow as the coal push, but the goods id is sent as "goodid" to the goods screening
		// endpoint.
		AsynHttpTools.httpGetMethodByParams("/gooduserinter/screening_goods_options.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Message msg = new Message();
						String success = "";// 为拿到值，
						String error = "";
						try {
							success = GsonUtil.getJsonValueByName(data,
									"success");
							if (success.equals("true")) {

							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(data,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "访问成功" + data);
						msg.what = 134;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						PushMyGoodsPresenter.this.handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						Log.e("181", "访问失败" + arg2);
						Message msg = new Message();
						msg.what = 135;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						PushMyGoodsPresenter.this.handler.sendMessage(msg);

					}
				});
	}
}
