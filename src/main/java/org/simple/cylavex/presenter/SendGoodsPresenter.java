/*
 * Posts a shipper's new cargo entry and fetches a user's cargo list, one cargo detail and all
 * cargo types from the server, each as an asynchronous request through AsynHttpTools. Every method
 * builds RequestParams, picks a server path and passes a TextHttpResponseHandler that reads the
 * JSON reply with GsonUtil. It then posts a Message to the Handler given at construction. On a
 * reply, the bundle carries the success flag as text, any error text and the parsed result under a
 * fixed key; on a failed request, an empty bundle is sent under that method's own failure code.
 * Calls are independent and share only the handler.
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
import org.simple.cylavex.bean.AllGoodsTypeBean;
import org.simple.cylavex.bean.GeneralGoodsDetails;
import org.simple.cylavex.bean.GeneralGoodsListBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

/**
 * 货主相关（需要车）请求接口类
 *
 */
public class SendGoodsPresenter {
	/**
	 * Receives every result Message and must be non-null by the time a reply arrives, since both
	 * callbacks of every request call sendMessage on it.
	 */
	private Handler handler;

	public SendGoodsPresenter(Handler handler) {
		this.handler = handler;
	}

	/**
	 * @param user_id
	 *            当前用户id
	 * @param goodsloadingdate
	 *            装货时间
	 * @param goods_start_province
	 *            货物起点所在省
	 * @param goods_start_city
	 *            货物起点城市
	 * @param goods_start_address
	 *            货物起点详细地址
	 * @param goods_start_longitude
	 *            货物起点经度
	 * @param goods_start_latitude
	 *            货物起点纬度
	 * @param goods_end_province
	 *            货物终点所在省
	 * @param goods_end_city
	 *            货物终点城市
	 * @param goods_end_address
	 *            货物终点详细地址
	 * @param goods_type
	 *            货物种类（从共用的所有的货物种类里选一个）
	 * @param goods_name
	 *            货物名称
	 * @param goods_weight_volume
	 *            货物的重量/体积
	 * @param stype
	 *            区分是零担（stype=1）还是整车（stype=2）
	 * @param need_car_type
	 *            货物需要车的类型
	 * @param need_car_length
	 *            货物需要车的长度
	 * @param linkman
	 *            联系人
	 * @param contact_phone
	 *            联系电话
	 * @param remark
	 *            备注
	 * @param photo
	 *            图片
	 * @param freightString
	 *            运费
	 *
	 */
	public void sendGenerlGood(String user_id, String goodsloadingdate,
			String goods_start_province, String goods_start_city,
			String goods_start_address, String goods_start_longitude,
			String goods_start_latitude, String goods_end_province,
			String goods_end_city, String goods_end_address,
			String goods_type, String goods_name, String goods_weight_volume,
			String stype, String need_car_type, String need_car_length,
			String linkman, String contact_phone, String remark, String photo,String freightString) {
		// Freight, ids, coordinates and codes are put as given, while the free-text fields below
		// are URL-encoded first.
		RequestParams params = new RequestParams();
		params.put("freight", freightString);
		params.put("user_id", user_id);
		params.put("goodsloadingdate", goodsloadingdate);
		params.put("goods_start_province", goods_start_province);
		params.put("goods_start_city", goods_start_city);
		// URLEncoder.encode throws on null, so the start address, end address, goods name, linkman
		// and remark must all be non-null.
		params.put("goods_start_address",
				URLEncoder.encode(goods_start_address));
		params.put("goods_start_longitude", goods_start_longitude);
		params.put("goods_start_latitude", goods_start_latitude);
		params.put("goods_end_province", goods_end_province);
		params.put("goods_end_city", goods_end_city);
		params.put("goods_end_address", URLEncoder.encode(goods_end_address));
		params.put("goods_type", goods_type);
		params.put("goods_name", URLEncoder.encode(goods_name));
		params.put("goods_weight_volume", goods_weight_volume);
		params.put("stype", stype);
		params.put("need_car_type", need_car_type);
		params.put("need_car_length", need_car_length);
		params.put("linkman", URLEncoder.encode(linkman));
		params.put("contact_phone", contact_phone);
		params.put("remark", URLEncoder.encode(remark));
		// The photo is optional: it is attached as a file part only when the path is non-empty and
		// names an existing file longer than zero bytes; otherwise the request goes out without
		// it.
		if (photo != null && !photo.equals("")) {
			File file = new File(photo);
			boolean fileExists = file.exists();
			if ((file.length() > 0) & fileExists) {
				try {
					params.put("photo", file);
				} catch (FileNotFoundException e) {
					// If the file cannot be opened, the error is only printed and the post
					// continues without a photo.
					e.printStackTrace();
				}
			}

		}

		// This call returns at once; the outcome is reported later, only through the handler
		// messages sent from the callbacks below.
		AsynHttpTools.httpPostMethodByParams(
				"/gooduserinter/send_common_goods.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String qyresponse) {
						// success, error and goods_id start empty so the bundle always holds
						// strings, even when the reply cannot be parsed.
						Message msg = new Message();
						String success = "";
						String error = "";
						String goods_id = "";
						try {
							success = GsonUtil.getJsonValueByName(qyresponse,
									"success");
							// Only the literal texts true and false are acted on: a reply with
							// success true yields its goods_id and leaves error empty, false
							// yields error, and any other value leaves both empty.
							if (success.equals("true")) {
								goods_id = GsonUtil.getJsonValueByName(
										qyresponse, "goods_id");
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(qyresponse,
										"error");
							}
						} catch (JSONException e) {
							// A parse failure is only printed; success keeps whatever was read
							// before it, and the message is still sent.
							e.printStackTrace();
						}
						Log.e("181", "访问成功" + qyresponse);
						// Code 112 is sent for every server reply whatever its success flag, so
						// the handler must read success to tell the outcomes apart.
						msg.what = 112;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putString("goods_id", goods_id);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e("181", "访问失败" + responseString);
						// Code 113 means the request itself failed; the bundle is empty, so no
						// error text reaches the handler.
						Message msg = new Message();
						msg.what = 113;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * @param userid
	 *            当前用户id
	 * @param pageno
	 *            页码
	 * @param pagesize
	 *            长度
	 */
	public void getGoodsList(String userid, String pageno, String pagesize) {
		// Requests one page of this user's cargo list; pageno and pagesize are sent as text.
		RequestParams params = new RequestParams();
		params.add("userid", userid);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		AsynHttpTools.httpGetMethodByParams(
				"/caruserinter/getgoodsmallistbyuser.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String qyresponse) {
						Message msg = new Message();
						String success = "";
						String error = "";
						// Stays null unless success is true and parsing completes, so the handler
						// may receive a null list.
						List<GeneralGoodsListBean> generalGoodsList = null;
						try {
							success = GsonUtil.getJsonValueByName(qyresponse,
									"success");
							// The list sits two levels down, under qyresult and then qydata, and
							// GsonUtil.fromJsonArray turns it into beans.
							if (success.equals("true")) {
								String qyresultJSON = GsonUtil
										.getJsonValueByName(qyresponse,
												"qyresult");
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresultJSON,
												"qydata");
								Log.e("181实体", qydataJSON);
								generalGoodsList = GsonUtil.fromJsonArray(
										qydataJSON,
										GeneralGoodsListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(qyresponse,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----" + "访问成功"
								+ qyresponse);
						// getGoodsDetail sends the same codes 140 and 141; only the bundle key,
						// generalGoodsList here, differs between the two replies.
						msg.what = 140;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						// The cast lets the list be stored as a Serializable value; a null list is
						// stored as null.
						bundle.putSerializable("generalGoodsList",
								(Serializable) generalGoodsList);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e("181", "访问失败" + responseString);
						Message msg = new Message();
						msg.what = 141;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * @param smallid
	 *            货源id
	 */
	public void getGoodsDetail(String smallid) {
		// Fetches one cargo entry by its smallid.
		RequestParams params = new RequestParams();
		params.put("smallid", smallid);
		AsynHttpTools.httpGetMethodByParams(
				"/caruserinter/smallsupply_detail.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String qyresponse) {
						Message msg = new Message();
						String success = "";
						String error = "";
						GeneralGoodsDetails generalGoodsDetails = null;
						try {
							success = GsonUtil.getJsonValueByName(qyresponse,
									"success");
							if (success.equals("true")) {
								String qyresultJSON = GsonUtil
										.getJsonValueByName(qyresponse,
												"qyresult");
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresultJSON,
												"qydata");
								// Same qyresult then qydata nesting as the list, but parsed into a
								// single GeneralGoodsDetails, which stays null on false or on a
								// parse error.
								generalGoodsDetails = GsonUtil.jsonToBean(
										qydataJSON, GeneralGoodsDetails.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(qyresponse,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", generalGoodsDetails + "----" + "访问成功"
								+ qyresponse);
						// Reuses 140, as getGoodsList does, with the result under
						// generalGoodsDetails instead.
						msg.what = 140;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("generalGoodsDetails",
								generalGoodsDetails);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e("181", "访问失败" + responseString);
						Message msg = new Message();
						// 141 on failure, again shared with getGoodsList, with an empty bundle.
						msg.what = 141;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * 获取所有货物种类
	 */
	public void getGoodsAllType() {
		// No query parameters are needed; the empty params still go through the shared GET helper.
		RequestParams params = new RequestParams();
		AsynHttpTools.httpGetMethodByParams("/sysinter/goo_alltype.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String qyresponse) {
						Message msg = new Message();
						String success = "";
						String error = "";
						List<AllGoodsTypeBean> allGoodsTypeBean = null;
						try {
							success = GsonUtil.getJsonValueByName(qyresponse,
									"success");
							if (success.equals("true")) {
								// Here the array is found under dictionary and then type, not
								// under qyresult and qydata as in the other replies.
								String qyresultJSON = GsonUtil
										.getJsonValueByName(qyresponse,
												"dictionary");
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresultJSON,
												"type");
								Log.e("181实体", qydataJSON);
								allGoodsTypeBean = GsonUtil.fromJsonArray(
										qydataJSON, AllGoodsTypeBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(qyresponse,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----" + "访问成功"
								+ qyresponse);
						// 138 on a reply, 139 on failure; the type list may be null when success
						// is not true.
						msg.what = 138;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("allGoodsTypeBean",
								(Serializable) allGoodsTypeBean);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e("181", "访问失败" + responseString);
						Message msg = new Message();
						msg.what = 139;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}
};
