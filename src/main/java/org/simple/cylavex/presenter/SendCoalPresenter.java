/*
 * Publishes a coal shipment and queries coal shipments through AsynHttpTools. Each result goes to
 * the Handler passed in at construction as an android.os.Message with its own what code and a
 * Bundle. SendCoal builds a POST with an optional photo file. The other three are GETs that read a
 * list, a single detail bean or the coal-type dictionary. Every success callback reads "success"
 * first, parses the payload only when it equals "true", and takes "error" when it is "false";
 * every failure posts an empty bundle with that call's failure code.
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
import org.simple.cylavex.bean.AllCoalTypeBean;
import org.simple.cylavex.bean.CoalGoodsDetails;
import org.simple.cylavex.bean.CoalGoodsListBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class SendCoalPresenter {

	/**
	 * Shared by all four requests, so the receiver tells replies apart by msg.what: 122/123,
	 * 142/143, 124/125 and 152/153 for success/failure of each call.
	 */
	private Handler handler;

	public SendCoalPresenter(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 发布物推车
	 */
	public void SendCoal(String user_id, String coalloadingdate,
			String coal_start_district, String coal_start_address,
			String coal_start_longitude, String coal_start_latitude,
			String coal_end_district, String coal_end_address,
			String coalArea,
			String coal_type, String coal_weight_volume,
			String need_car_type, String need_car_length, String linkman,
			String contact_phone, String remark, String photo) {
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("coalloadingdate", coalloadingdate);
		// Some arguments are renamed on the wire: coal_start_district goes out as "startCityCode",
		// coal_end_district as "endCityCode" and coalArea as "freight".
		params.put("startCityCode", coal_start_district);
		// Free-text fields (both addresses, need_car_type, linkman, remark) are URL-encoded with
		// the platform default charset before being added; URLEncoder throws NullPointerException
		// on null, so these five arguments must be non-null.
		params.put("coal_start_address",
				URLEncoder.encode(coal_start_address));
		params.put("coal_start_longitude", coal_start_longitude);
		params.put("coal_start_latitude", coal_start_latitude);
		params.put("endCityCode", coal_end_district);
		params.put("coal_end_address",
				URLEncoder.encode(coal_end_address));
		params.put("freight", coalArea);
		params.put("coal_type", coal_type);
		params.put("coal_weight_volume", coal_weight_volume);
		params.put("need_car_type",
				URLEncoder.encode(need_car_type));
		params.put("need_car_length", need_car_length);
		params.put("linkman", URLEncoder.encode(linkman));
		params.put("contact_phone", contact_phone);
		params.put("remark", URLEncoder.encode(remark));
		// The photo is attached as "file" only when the path is non-empty and names an existing
		// file of non-zero length; otherwise the request goes out without it, and a null photo is
		// allowed.
		if (photo != null && !photo.equals("")) {
			File file = new File(photo);
			if (file.exists()) {
				if (file.length() > 0) {
					try {
						params.put("file", file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Sent with POST, the only request in this class that uses it and the only one that may
		// carry a file.
		AsynHttpTools.httpPostMethodByParams("/gooduserinter/send_coal.do", params,
				new TextHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Message msg = new Message();
						String success = "";// 为拿到值，
						String error = "";
						String coalId = "";
						Log.e("181", "访问成功" + data);
						try {
							success = GsonUtil.getJsonValueByName(data,
									"success");
							// On "true" the new shipment id is read from "coal_id" and handed on
							// as "coalId"; it stays "" otherwise.
							if (success.equals("true")) {
								coalId = GsonUtil.getJsonValueByName(data,
										"coal_id");
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(data,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						msg.what = 122;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putString("coalId", coalId);
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

					// Both failure overloads post the same empty message with code 123, so
					// whichever one the library invokes, the receiver sees the same outcome.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.e("181", error.toString() + "访问失败" + statusCode);
						Message msg = new Message();
						msg.what = 123;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						Log.e("181",
								arg3.toString() + "访问失败" + arg0 + arg2);
						Message msg = new Message();
						msg.what = 123;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

				});
	}

	/**
	 * 查询物推车列表
	 */
	public void getCoalList(String userid, String pageno, String pagesize) {
		RequestParams params = new RequestParams();
		// pageno and pagesize are passed through unchanged as strings; no paging state is kept
		// here, so the caller tracks which page to ask for next.
		params.add("userid", userid);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		AsynHttpTools.httpGetMethodByParams("/caruserinter/getcoallistbyuser.do", params,
				new TextHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Message msg = new Message();
						String success = "";// 为拿到值，
						String error = "";
						List<CoalGoodsListBean> coalGoodsList = null;
						try {
							success = GsonUtil.getJsonValueByName(data,
									"success");
							if (success.equals("true")) {
								String qyresult = GsonUtil.getJsonValueByName(
										data, "qyresult");
								// The list lives at data.qyresult.qydata (not qiyundata as in the
								// push queries) and becomes CoalGoodsListBean items; a non-"true"
								// response or a parse error leaves it null in the bundle.
								String qydataJSON = GsonUtil
										.getJsonValueByName(qyresult,
												"qydata");
								Log.e("181实体", qydataJSON);
								coalGoodsList = GsonUtil.fromJsonArray(
										qydataJSON, CoalGoodsListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(data,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功" + data);
						msg.what = 142;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("coalGoodsList",
								(Serializable) coalGoodsList);
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						Log.e("181", "访问失败" + arg2);
						Message msg = new Message();
						msg.what = 143;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

				});
	}

	/**
	 * 获取物推车详情
	 */
	public void getCoalGooosDetail(String coalid) {
		RequestParams params = new RequestParams();
		params.put("coalid", coalid);
		AsynHttpTools.httpGetMethodByParams("/caruserinter/coalsupply_detail.do",
				params, new TextHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Message msg = new Message();
						String success = "";// 为拿到值，
						String error = "";
						CoalGoodsDetails coalGoodsDetails = null;
						try {
							success = GsonUtil.getJsonValueByName(data,
									"success");
							if (success.equals("true")) {
								String qyresult = GsonUtil.getJsonValueByName(
										data, "qyresult");
								// Here qyresult itself is the object, converted to a single
								// CoalGoodsDetails bean rather than a list.
								coalGoodsDetails = GsonUtil.jsonToBean(
										qyresult, CoalGoodsDetails.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(data,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The null check keeps this log line from throwing when the detail was not
						// parsed.
						Log.e("181", (coalGoodsDetails != null ? coalGoodsDetails
								.getStart_city_name() : null)
								+ "----访问成功" + data);
						msg.what = 124;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						// No cast is needed because CoalGoodsDetails is passed to putSerializable
						// directly, so the bean type must implement Serializable.
						bundle.putSerializable("coalGoodsDetails",
								coalGoodsDetails);
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						Log.e("181", "访问失败" + arg2);
						Message msg = new Message();
						msg.what = 125;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

				});
	}

	/**
	 * 获取所有煤炭种类
	 */
	public void getCoalAllType() {
		// No query parameters; an empty RequestParams is still passed to the shared GET helper.
		RequestParams params = new RequestParams();
		AsynHttpTools.httpGetMethodByParams("/sysinter/coal_alltype.do", params,
				new TextHttpResponseHandler("UTF-8") {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Message msg = new Message();
						String success = "";// 为拿到值，
						String error = "";
						List<AllCoalTypeBean> allCoalTypeBean = null;
						try {
							success = GsonUtil.getJsonValueByName(data,
									"success");
							if (success.equals("true")) {
								// The types sit under data.dictionary.type and are parsed into
								// AllCoalTypeBean items stored as "allCoalTypeBean".
								String dictionary = GsonUtil
										.getJsonValueByName(data,
												"dictionary");
								String qydataJSON = GsonUtil
										.getJsonValueByName(dictionary,
												"type");
								Log.e("181实体", qydataJSON);
								allCoalTypeBean = GsonUtil.fromJsonArray(
										qydataJSON, AllCoalTypeBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(data,
										"error");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181", "carDetailBean.getCnum()----访问成功" + data);
						msg.what = 152;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("allCoalTypeBean",
								(Serializable) allCoalTypeBean);
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						Log.e("181", "访问失败" + arg2);
						Message msg = new Message();
						msg.what = 153;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						SendCoalPresenter.this.handler.sendMessage(msg);
					}

				});
	}
}
