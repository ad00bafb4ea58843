/*
 * Sends coal supply and demand posts, listings and details, coal and freight price lists, and road
 * condition reports and deletions to a server through AsynHttpTools, then turns each reply into an
 * android Message on the handler given to the constructor. Each call builds its own RequestParams
 * and returns at once; the result arrives later in a response callback, and the caller tells
 * results apart only by msg.what and the Bundle keys. Methods using TextHttpResponseHandler read a
 * string "success" field, read "error" only when it is "false", and unwrap "qyresult" (plus
 * "qydata" for lists) with GsonUtil; they post a message for every reply, including failures.
 * Methods using JsonHttpResponseHandler test optBoolean("success") and pick one of two codes;
 * GetYF, GetTraffic, sendtraffic and the three delete methods post nothing when the request itself
 * fails. The handler is the only state shared between calls.
 */
package org.simple.cylavex.presenter;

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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.bean.CoalNeedNesDetailBean;
import org.simple.cylavex.bean.CoalNeedNewsListBean;
import org.simple.cylavex.bean.CoalPriceDetailBean;
import org.simple.cylavex.bean.CoalPriceListBean;
import org.simple.cylavex.bean.CoalSupplyNewsDetailBean;
import org.simple.cylavex.bean.CoalSupplyNewsListBean;
import org.simple.cylavex.bean.TrafficBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class CoalSupplyNewsPresenter {

	/**
	 * Every outcome of every request is delivered through sendMessage on this handler. It is set
	 * once in the constructor and never replaced, and a null handler would make the first response
	 * callback throw.
	 */
	private Handler handler;

	public CoalSupplyNewsPresenter(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * Description:发布煤炭供应信息
	 * 
	 * @param userid
	 *            用户ID
	 * @param ctype
	 *            煤种
	 * @param city
	 *            所在地
	 * @param price
	 *            价格
	 * @param total
	 *            数量
	 * @param linkuser
	 *            联系人
	 * @param linkphone
	 *            手机号
	 * @param remark
	 *            备注
	 * @param pic
	 *            图片文件路径，为空或文件不存在时不上传
	 */
	public void SendCoalSupplyNews(String userid, String ctype, String city,
			String sf, String hff, String lf, String hf, String price,
			String total, String linkuser, String linkphone, String remark,
			String pic, String frl, String min, String valid_date) {
		// sf, hff, lf, hf, frl and min go through unchanged under their own names; nothing here
		// checks their format or range.
		RequestParams params = new RequestParams();
		params.add("valid_date", valid_date);
		params.add("userid", userid);// 用户ID
		params.add("ctype", ctype);// 煤种
		try {
			// city is percent-encoded as UTF-8 before being added. Every Java platform must
			// support UTF-8, so the catch is not expected to run; if it did, the city field would
			// be missing but the request would still be sent.
			params.add("city", URLEncoder.encode(city, "UTF-8"));// 所在地

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.add("sf", sf);
		params.add("hff", hff);
		params.add("lf", lf);
		params.add("hf", hf);
		params.add("price", price);// 价格
		params.add("total", total);// 数量
		params.add("linkuser", linkuser);// 联系人
		params.add("linkphone", linkphone);// 手机号
		params.add("frl", frl);
		params.add("remark", remark);// 备注
		params.add("min", min);
		// A null path skips the picture, and so does a path whose file does not exist, so the post
		// goes out with text fields only.
		if (pic != null) {
			File myfile = new File(pic);
			if (myfile.exists()) {
				try {
					// Adding a File makes the async HTTP library send the request as a multipart
					// upload. Any exception here is printed and the post continues without the
					// picture.
					params.put("pic", myfile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// POST is used here, while the matching demand post below uses GET.
		AsynHttpTools.httpPostMethodByParams("/sysinter/saveNewsCoalNe.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String json) {
						Message msg = new Message();
						String success = "";// 操作是否成功
						String error = "";// 操作失败原因

						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							// error is filled only when success is exactly "false". For
							// {"success":"false","error":"x"} the Bundle gets success "false" and
							// error "x"; for "true", or for any other value, error stays "".
							if (!success.equals("true")) {
								if (success.equals("false")) {
									error = GsonUtil.getJsonValueByName(json,
											"error");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181",
								"carDetailBean.getCnum()----访问成功"
										+ json);
						// 174 is posted for both true and false answers, so the receiver must read
						// "success" from the Bundle. If reading the JSON throws, whatever was read
						// before the exception is sent, and success stays "" when the first read
						// fails.
						msg.what = 174;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Log.e("181", "访问失败" + errorResponse);
						Message msg = new Message();
						// A failed request posts 175 with an empty Bundle, so getString("success")
						// on the receiving side returns null.
						msg.what = 175;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Description:获取供应信息列表
	 * 
	 * @param pageno
	 *            当前页码
	 * @param pagesize
	 *            显示多少条记录
	 * @param city
	 *            当前所在地城市名称
	 * @param ctype
	 *            煤种
	 */
	public void getCoalSupplyNewsList(String pageno, String pagesize,
			String city, String ctype) {
		// Unlike the post methods, city is not percent-encoded here; all four filters go in as raw
		// strings.
		RequestParams params = new RequestParams();
		params.add("city", city);
		params.add("ctype", ctype);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		AsynHttpTools.httpPostMethodByParams("/sysinter/newsCoalSupplyList.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String json) {
						Message msg = new Message();
						String success = "";// 操作是否成功
						String error = "";// 操作失败原因
						List<CoalSupplyNewsListBean> coalNewsList = null;// 对象
						try {
							// 解析外层JSON
							success = GsonUtil
									.getJsonValueByName(json, "success");

							// The list is two levels deep. For
							// {"success":"true","qyresult":{"qydata":[...]}} the qyresult object
							// is read as text, qydata is taken from it, and that array becomes
							// CoalSupplyNewsListBean items.
							if (success.equals("true")) {

								String qyresult = GsonUtil.getJsonValueByName(
										json, "qyresult");
								String qydata = GsonUtil.getJsonValueByName(qyresult, "qydata");
								Log.e("181实体",
										qydata);
								coalNewsList = GsonUtil.fromJsonArray(
										qydata,
										CoalSupplyNewsListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181",
								"carDetailBean.getCnum()----访问成功"
										+ json);
						msg.what = 176;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						// The list is stored even when it is null, that is, on any answer other
						// than "true" or when parsing threw, so the receiver must null-check
						// "coalNewsList" before using it.
						bundle.putSerializable("coalNewsList",
								(Serializable) coalNewsList);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Log.e("181", "访问失败" + errorResponse);
						Message msg = new Message();
						// 177 carries an empty Bundle, with no list key.
						msg.what = 177;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Description:获取供应信息详细
	 * 
	 * @param newsid
	 */
	public void getCoalSupplyDetail(String newsid) {
		RequestParams params = new RequestParams();
		 params.add("newsid", newsid);
		 // Detail requests use GET with newsid as the only parameter.
		 AsynHttpTools.httpGetMethodByParams("/sysinter/findNewsCoalSupply.do",
		 params, new TextHttpResponseHandler("UTF-8") {
		 @Override
		 public void onSuccess(int statusCode, Header[] headers, String json) {
		 Message msg = new Message();
		 String success = "";// 操作是否成功
		 String error = "";// 操作失败原因
		
		 CoalSupplyNewsDetailBean coalSupplyNewsDetail = null;
		 try {
		 // 解析外层JSON
		 success = GsonUtil
					.getJsonValueByName(json, "success");
		
			if (success.equals("true")) {
		
				// A detail has no qydata level: the qyresult object itself is mapped straight onto
				// CoalSupplyNewsDetailBean.
				String qyresult = GsonUtil.getJsonValueByName(json,
						"qyresult");
				coalSupplyNewsDetail = GsonUtil
						.jsonToBean(qyresult,
								CoalSupplyNewsDetailBean.class);
			} else if (success.equals("false")) {
				error = GsonUtil.getJsonValueByName(json, "error");
			}
		
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("181",
						"carDetailBean.getCnum()----访问成功"
										+ json);
				// 178 carries "success", "error" and "coalSupplyNewsDetail", which is null unless
				// success was "true" and mapping completed.
				msg.what = 178;
				Bundle bundle = new Bundle();
				bundle.putString("success", success);
				bundle.putString("error", error);
				bundle.putSerializable("coalSupplyNewsDetail",
						coalSupplyNewsDetail);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String errorResponse, Throwable throwable) {
				Log.e("181", "访问失败" + errorResponse);
				Message msg = new Message();
				// 179 is the failure code for this detail request, and its Bundle is empty.
				msg.what = 179;
				Bundle bundle = new Bundle();
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/*
	 * 发布需求信息
	 */
	public void SendCoalNeedNews(String userid, String ctype, String city,
			String frl, String sf, String hff, String lf, String hf,
			String weight, String addr, String linkuser, String linkphone,
			String remark, String valid_date, String Purchase_price) {
		// Fields go in differently: some raw, city UTF-8 encoded, and several encoded with the
		// platform default charset.
		RequestParams params = new RequestParams();
		params.add("valid_date", valid_date);
		// The one-argument URLEncoder.encode uses the platform default charset and throws on null,
		// so Purchase_price must be non-null; it is sent under the key "price".
		params.put("price", URLEncoder.encode(Purchase_price));
		params.add("userid", userid);
		params.add("ctype", ctype);
		try {
			// Same UTF-8 handling as in SendCoalSupplyNews; an encoding failure only drops city.
			params.add("city", URLEncoder.encode(city, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.add("frl", frl);
		params.add("sf", sf);
		params.add("hff", hff);
		params.add("lf", lf);
		params.add("hf", hf);
		// weight, addr, linkuser and remark must be non-null, since URLEncoder.encode throws on
		// null before any request is made. linkphone and the sf, hff, lf, hf and frl fields stay
		// unencoded.
		params.add("weight", URLEncoder.encode(weight));
		params.add("addr", URLEncoder.encode(addr));
		params.add("linkuser", URLEncoder.encode(linkuser));
		params.add("linkphone", linkphone);
		params.add("remark", URLEncoder.encode(remark));
		// This post goes out as GET to saveNewsCoalNeed.do, with every field in the query.
		AsynHttpTools.httpGetMethodByParams("/sysinter/saveNewsCoalNeed.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String json) {
						Message msg = new Message();
						String success = "";// 操作是否成功
						String error = "";// 操作失败原因

						try {
							success = GsonUtil.getJsonValueByName(json,
									"success");
							// Same rule as the supply post: "false" brings in error, and any other
							// non-"true" value leaves it "".
							if (!success.equals("true")) {
								if (success.equals("false")) {
									error = GsonUtil.getJsonValueByName(json,
											"error");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181",
								"carDetailBean.getCnum()----访问成功"
										+ json);
						// 180 covers both true and false answers; the receiver checks "success".
						msg.what = 180;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Log.e("181", "访问失败" + errorResponse);
						Message msg = new Message();
						// 181 is posted with an empty Bundle when the request fails.
						msg.what = 181;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Description:获取需求信息列表
	 * 
	 * @param pageno
	 *            当前页码
	 * @param pagesize
	 *            显示多少条记录
	 * @param city
	 *            当前所在地城市名称
	 * @param ctype
	 *            煤种
	 */
	public void getCoalNeedNewsList(String pageno, String pagesize,
			String city, String ctype) {
		// Same filters as the supply list, sent raw, but to the demand list endpoint.
		RequestParams params = new RequestParams();
		params.add("city", city);
		params.add("ctype", ctype);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		AsynHttpTools.httpPostMethodByParams("/sysinter/newsCoalNeedList.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String json) {
						Message msg = new Message();
						String success = "";// 操作是否成功
						String error = "";// 操作失败原因
						List<CoalNeedNewsListBean> coalNeedNewsList = null;// 对象
						try {
							// 解析外层JSON
							success = GsonUtil
									.getJsonValueByName(json, "success");

							// Same two-level unwrap as the supply list: qyresult, then qydata,
							// then a list of CoalNeedNewsListBean.
							if (success.equals("true")) {

								String qyresult = GsonUtil.getJsonValueByName(
										json, "qyresult");
								String qydata = GsonUtil.getJsonValueByName(qyresult, "qydata");
								Log.e("181实体",
										qydata);
								coalNeedNewsList = GsonUtil.fromJsonArray(
										qydata,
										CoalNeedNewsListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181",
								"carDetailBean.getCnum()----访问成功"
										+ json);
						// 182 carries "coalNeedNewsList", which is null unless success was "true".
						msg.what = 182;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("coalNeedNewsList",
								(Serializable) coalNeedNewsList);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Log.e("181", "访问失败" + errorResponse);
						Message msg = new Message();
						// 183 carries no data.
						msg.what = 183;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Description:获取需求信息详细
	 * 
	 * @param newsid
	 */
	public void getCoalNeedDetail(String newsid) {
		RequestParams params = new RequestParams();
		 params.add("newsid", newsid);
		 // GET with newsid, the same shape as the supply detail, but on the demand endpoint.
		 AsynHttpTools.httpGetMethodByParams("/sysinter/findNewsCoalNeed.do",
		 params, new TextHttpResponseHandler("UTF-8") {
		 @Override
		 public void onSuccess(int statusCode, Header[] headers, String json) {
		 Message msg = new Message();
		 String success = "";// 操作是否成功
		 String error = "";// 操作失败原因
		
		 CoalNeedNesDetailBean coalNeedNesDetail = null;
		 try {
		 // 解析外层JSON
		 success = GsonUtil
					.getJsonValueByName(json, "success");
		
			if (success.equals("true")) {
		
				// qyresult is mapped directly onto CoalNeedNesDetailBean.
				String qyresult = GsonUtil.getJsonValueByName(json,
						"qyresult");
				coalNeedNesDetail = GsonUtil
						.jsonToBean(qyresult,
								CoalNeedNesDetailBean.class);
			} else if (success.equals("false")) {
				error = GsonUtil.getJsonValueByName(json, "error");
			}
		
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("181",
						"carDetailBean.getCnum()----访问成功"
										+ json);
				// The Bundle key is "coalNeedNesDetail", spelled exactly as the receiver must read
				// it.
				msg.what = 184;
				Bundle bundle = new Bundle();
				bundle.putString("success", success);
				bundle.putString("error", error);
				bundle.putSerializable("coalNeedNesDetail",
						coalNeedNesDetail);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String errorResponse, Throwable throwable) {
				Log.e("181", "访问失败" + errorResponse);
				Message msg = new Message();
				// 185 is posted with an empty Bundle.
				msg.what = 185;
				Bundle bundle = new Bundle();
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Description:获取煤炭价格列表
	 * 
	 * @param mewsType
	 *            信息类型
	 * @param pageno
	 *            当前页码
	 * @param pagesize
	 *            显示多少条记录
	 */
	public void getCoalPriceList(String mewsType, String pageno, String pagesize) {
		// mewsType, pageno and pagesize go as raw strings to newsAllList.do over GET.
		RequestParams params = new RequestParams();
		params.add("mewsType", mewsType);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		AsynHttpTools.httpGetMethodByParams("/sysinter/newsAllList.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String json) {
						Message msg = new Message();
						String success = "";// 操作是否成功
						String error = "";// 操作失败原因
						List<CoalPriceListBean> coalPriceList = null;// 对象

						try {
							// 解析外层JSON
							success = GsonUtil
									.getJsonValueByName(json, "success");

							// Same qyresult/qydata unwrap, producing CoalPriceListBean items.
							if (success.equals("true")) {

								String qyresult = GsonUtil.getJsonValueByName(
										json, "qyresult");
								String qydata = GsonUtil.getJsonValueByName(qyresult, "qydata");
								Log.e("181实体",
										qydata);
								coalPriceList = GsonUtil.fromJsonArray(
										qydata,
										CoalPriceListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181",
								"homelist----访问成功"
										+ json);
						// 186 with key "coalPriceList" is also posted by getPriceList and GetYF,
						// so one handler branch consumes all three.
						msg.what = 186;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("coalPriceList",
								(Serializable) coalPriceList);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Log.e("181", "访问失败" + errorResponse);
						Message msg = new Message();
						// 187 is shared with getPriceList and GetYF as well.
						msg.what = 187;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Description:获取煤炭价格筛选列表
	 * 
	 * @param mewsType
	 *            信息类型
	 * @param pageno
	 *            当前页码
	 * @param pagesize
	 *            显示多少条记录
	 * @param startcode
	 *            起点编码
	 * @param endcode
	 *            终点编码
	 * @param sprice
	 *            最低价格
	 * @param eprice
	 *            最高价格
	 */
	public void getPriceList(String mewsType, String pageno, String pagesize,
			String startcode, String endcode, String sprice, String eprice) {
		// Same endpoint as getCoalPriceList with four extra filters: the start and end codes and
		// the sprice/eprice price bounds, all passed as strings without checks.
		RequestParams params = new RequestParams();
		params.add("mewsType", mewsType);
		params.add("pageno", pageno);
		params.add("pagesize", pagesize);
		params.add("startcode", startcode);
		params.add("endcode", endcode);
		params.add("sprice", sprice);
		params.add("eprice", eprice);
		AsynHttpTools.httpGetMethodByParams("/sysinter/newsAllList.do", params,
				new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String json) {
						Message msg = new Message();
						String success = "";// 操作是否成功
						String error = "";// 操作失败原因
						List<CoalPriceListBean> coalPriceList = null;// 对象

						try {
							// 解析外层JSON
							success = GsonUtil
									.getJsonValueByName(json, "success");

							// Parsing is identical to getCoalPriceList.
							if (success.equals("true")) {

								String qyresult = GsonUtil.getJsonValueByName(
										json, "qyresult");
								String qydata = GsonUtil.getJsonValueByName(qyresult, "qydata");
								Log.e("181实体",
										qydata);
								coalPriceList = GsonUtil.fromJsonArray(
										qydata,
										CoalPriceListBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.e("181",
								"homelist----访问成功"
										+ json);
						// 186 and "coalPriceList" are reused, so a reply to this filtered request
						// and a reply to the unfiltered one reach the handler in the same form.
						msg.what = 186;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("coalPriceList",
								(Serializable) coalPriceList);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Log.e("181", "访问失败" + errorResponse);
						Message msg = new Message();
						// 187 is reused as well, with an empty Bundle.
						msg.what = 187;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Description:发布煤炭运价信息
	 * 
	 * @param userid
	 *            用户ID
	 * @param goodType
	 *            货物类型
	 */
	public void sendCoalPrice(String userid, String startCity, String endCity,
			double price, String goodType, String linkname, String linkphone) {
		// userid and the two city codes go in as given, under startCityCode and endCityCode.
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("startCityCode", startCity);
		params.put("endCityCode", endCity);
		// The double price is sent under the key "pirce".
		params.put("pirce", price);
		// Integer.valueOf throws NumberFormatException for a null or non-numeric goodType, so the
		// exception reaches the caller and no request is sent.
		params.put("goodType", Integer.valueOf(goodType));
		try {
			// linkname is UTF-8 encoded; if encoding failed it would be left out while the post
			// still goes.
			params.put("linkname", URLEncoder.encode(linkname, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("linkphone", linkphone);
		AsynHttpTools.httpPostMethodByParams("/carriage/saveCarriages.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String json) {
						Message msg = new Message();
						String success = "";// 操作是否成功
						String error = "";// 操作失败原因

						try {
							// 解析外层JSON
							success = GsonUtil
									.getJsonValueByName(json, "success");
							// error is read only for "false", the same rule as the other post
							// methods.
							if (!success.equals("true")) {
								if (success.equals("false")) {
									error = GsonUtil.getJsonValueByName(json,
											"error");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181",
								"homelist----访问成功"
										+ json);
						// 198 is posted for both server answers; the receiver must check
						// "success".
						msg.what = 198;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Log.e("181", "访问失败" + errorResponse);
						Message msg = new Message();
						// 199 is posted with an empty Bundle when the request fails.
						msg.what = 199;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Description:获取煤炭价格详情
	 * 
	 * @param newsid
	 *            信息ID
	 */
	public void getCoalPriceDetail(String newsid) {
		RequestParams params = new RequestParams();
		params.add("newsid", newsid);
		// GET with newsid to newsParticulars.do.
		AsynHttpTools.httpGetMethodByParams("/sysinter/newsParticulars.do",
				params, new TextHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String json) {
						Message msg = new Message();
						String success = "";// 操作是否成功
						String error = "";// 操作失败原因
						CoalPriceDetailBean coalPriceDetail = null;
						try {
							// 解析外层JSON
							success = GsonUtil
									.getJsonValueByName(json, "success");

							if (success.equals("true")) {

								String qyresult = GsonUtil.getJsonValueByName(
										json, "qyresult");
								// qyresult is mapped onto CoalPriceDetailBean.
								coalPriceDetail = GsonUtil.jsonToBean(
										qyresult, CoalPriceDetailBean.class);
							} else if (success.equals("false")) {
								error = GsonUtil.getJsonValueByName(json,
										"error");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("181",
								"carDetailBean.getCnum()----访问成功"
										+ json);
						// 188 carries "coalPriceDetail", which is null unless success was "true".
						msg.what = 188;
						Bundle bundle = new Bundle();
						bundle.putString("success", success);
						bundle.putString("error", error);
						bundle.putSerializable("coalPriceDetail",
								coalPriceDetail);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Throwable throwable) {
						Log.e("181", "访问失败" + errorResponse);
						Message msg = new Message();
						// 189 is the failure code for this request.
						msg.what = 189;
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Description:获取运价列表
	 */
	public void GetYF(String pageno, String pagesize, String startCityCode,
			String endCityCode, String sprice, String eprice) {
		// All six values are strings added with put; the price bounds are not parsed or checked
		// here.
		RequestParams params = new RequestParams();
		params.put("pageno", pageno);
		params.put("pagesize", pagesize);
		params.put("startCityCode", startCityCode);
		params.put("endCityCode", endCityCode);
		params.put("sprice", sprice);
		params.put("eprice", eprice);
		// JsonHttpResponseHandler parses the body into a JSONObject before onSuccess runs.
		// onFailure is not overridden, so a failed request posts no message.
		AsynHttpTools.httpPostMethodByParams("/carriage/findCarriage.do",
				params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						Log.v("1756", "GetYF" + response.toString());
						// optBoolean gives false when "success" is missing or not a boolean value,
						// which leads to the 187 branch.
						if (response.optBoolean("success")) {
							msg.what = 186;
							String data;
							try {
								// This reply keeps the list directly under "result" rather than in
								// qyresult/qydata. getString throws when the key is missing, and
								// then no message is sent at all.
								data = response.getString("result");
								List<CoalPriceListBean> coalPriceList = GsonUtil
										.fromJsonArray(data,
												CoalPriceListBean.class);
								bundle.putSerializable("coalPriceList",
										(Serializable) coalPriceList);
								msg.setData(bundle);
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// 187 is sent with no Bundle set, matching the shared price-list
							// failure code.
							msg.what = 187;
							handler.sendMessage(msg);
						}
					}
				});
	}

	/*
	 * 获取路况list
	 */
	public void GetTraffic(String startCityCode, String endCityCode,
			String pageno, String pagesize) {
		// Road condition list request, filtered by start and end city codes and paged by pageno
		// and pagesize.
		RequestParams params = new RequestParams();
		params.put("startCityCode", startCityCode);
		params.put("endCityCode", endCityCode);
		params.put("pageno", pageno);
		params.put("pagesize", pagesize);
		AsynHttpTools.httpPostMethodByParams(
				"/roadCondition/findRoadConditions.do", params,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("1756", "路况list——————————" + response.toString());
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// On true, 303 carries the parsed TrafficBean list under the key "json".
						// optString returns "" when "result" is missing.
						if (response.optBoolean("success")) {
							msg.what = 303;
							String data = response.optString("result");
							bundle.putSerializable("json", (Serializable) GsonUtil.fromJsonArray(data,
									TrafficBean.class));
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							// 304 carries the raw "success" text, which is "" when the key is
							// absent.
							msg.what = 304;
							bundle.putString("success",
									response.optString("success"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						}
					}

					// Only the library default runs here, so a failed request posts nothing to the
					// handler.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
				});
	}

	/*
	 * 发布路况信息
	 */
	public void sendtraffic(String startCityCode, String endCityCode,
			String describes, String userid, double location_lon,
			double location_lat, String address, String cphotofile1) {
		// Coordinates go in as doubles, and the address goes in as given.
		RequestParams params = new RequestParams();
		params.put("location_lon", location_lon);
		params.put("location_lat", location_lat);
		params.put("address", address);
		// cphotofile1 must be non-null because equals is called on it; "" skips the photo. The
		// path is not checked for existence: put throws FileNotFoundException, which is printed,
		// and the report is sent without the photo.
		if (!cphotofile1.equals("")) {
			File myfile = new File(cphotofile1);
			try {
				params.put("photo", myfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		params.put("startCityCode", startCityCode);
		params.put("endCityCode", endCityCode);
		params.put("describes", describes);
		params.put("userid", userid);
		// No onFailure override, so a failed request posts no message.
		AsynHttpTools.httpPostMethodByParams(
				"/roadCondition/saveRoadConditions.do", params,
				new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("1756", response.toString());
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// A true "success" posts 306, carrying "error", which is "" when absent; a
						// false reply posts 307 with the server's "error" in msg.obj. A failed
						// request sends nothing.
						if (response.optBoolean("success")) {
							msg.what = 306;
							String error = response.optString("error");
							bundle.putString("error", error);
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							msg.what = 307;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * @describe:删除运价信息
	 */
	public void deleteCarriage(int carriageid) {
		// The id goes in as an int under "carriageid".
		RequestParams params = new RequestParams();
		params.put("carriageid", carriageid);
		AsynHttpTools.httpPostMethodByParams("/carriage/deleteCarriage.do",
				params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// Both branches put optString("error") in msg.obj, so it is "" when the
						// server sends no error; 336 marks success and 337 marks failure.
						if (response.optBoolean("success")) {
							msg.what = 336;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what = 337;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}
					}

					// Only the library default runs, so a failed request sends nothing to the
					// handler.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}
	
	/**
	 * @describe:删除煤炭信息
	 */
	public void deleteCoalSupplyAndDemand(int id,String type) {
		// type is sent exactly as given, next to the numeric id.
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("type",type);
		AsynHttpTools.httpPostMethodByParams("/sysinter/deleteCoalSupplyAndDemand.do",
				params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// 369 or 370, each carrying the server "error" text (or "") in msg.obj.
						if (response.optBoolean("success")) {
							msg.what = 369;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what = 370;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}
					}

					// A failed request posts nothing.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}
	
	/**
	 * @describe:删除路况信息
	 */
	public void deleteRoadCondition(int id) {
		// Only the road condition id is sent.
		RequestParams params = new RequestParams();
		params.put("id", id);
		AsynHttpTools.httpPostMethodByParams("/roadCondition/deleteRoadCondition.do",
				params, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// 366 or 367, with the server "error" text (or "") in msg.obj.
						if (response.optBoolean("success")) {
							msg.what = 366;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						} else {
							msg.what = 367;
							msg.obj = response.optString("error");
							handler.sendMessage(msg);
						}
					}

					// As with the other deletes, a failed request reaches only the library default
					// and posts no message.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}
}
