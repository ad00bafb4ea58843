/*
 * Posts a city-wide freight listing to the server and reports the outcome to a caller-supplied
 * Handler. SendCity packs the form fields into RequestParams, URL-encoding the free-text ones and
 * attaching a photo file when one exists. It sends the request through
 * AsynHttpTools.httpPostMethodByParams with a UTF-8 JSON response handler. The callbacks translate
 * the reply into Message codes on the stored handler: 324 when the JSON "success" flag is true,
 * 325 when it is not, and 326 from each of the three failure callbacks.
 */
package org.simple.cylavex.sendcity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.cylavex.util.AsynHttpTools;

public class Presenter {
	/**
	 * Receives every result Message for this presenter; it is fixed at construction and shared by
	 * all SendCity calls.
	 */
	private Handler handler;

	public Presenter(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * Returns at once, and the result arrives later as a Message. City, both addresses, goods
	 * name, contact name and remark go through URLEncoder.encode, so those arguments must be
	 * non-null. Ids, coordinates, phone, freight and the other codes are sent as given.
	 */
	protected void SendCity(String user_id, String Strdateday, String Strstart,String goods_start_longitude,String goods_start_latitude,
			String Strend, String goods_type, String StrgoodsName,
			String StrgoodsUnit, String stype, String need_car_type,
			String StrcarLength, String Strcontact_phone,
			String Strcontact_value, String StrremarkText, String goodsPhotoPath,
			String Strfreight, String CityName) {
		RequestParams jp = new RequestParams();
		jp.put("citywide", URLEncoder.encode(CityName));// 可跑城市
		jp.put("freight", Strfreight);// 期望运费（元/趟）
		jp.put("user_id", user_id);// 用户ID
		jp.put("goodsloadingdate", Strdateday);// 装货时间
		jp.put("goods_start_address", URLEncoder.encode(Strstart));// 发货地址
		jp.put("goods_start_longitude", goods_start_longitude);//发货地址经度
		jp.put("goods_start_latitude",goods_start_latitude);//发货地址纬度
		jp.put("goods_end_address", URLEncoder.encode(Strend));// 收货地址
		jp.put("goods_type", goods_type);// 货物类型
		jp.put("goods_name", URLEncoder.encode(StrgoodsName));// 货物名称
		jp.put("goods_weight_volume", StrgoodsUnit);// 货物数量
		jp.put("stype", stype);// 货物规格
		jp.put("need_car_type", need_car_type);// 汽车类型
		jp.put("need_car_length", StrcarLength);// 汽车长度
		jp.put("linkman", URLEncoder.encode(Strcontact_value));// 联系人
		jp.put("contact_phone", Strcontact_phone);// 联系电话
		jp.put("remark", URLEncoder.encode(StrremarkText));
		// A "photo" part is added only when the path is non-empty, the file exists and its length
		// is above zero. An empty or missing file sends the listing without a photo.
		if (goodsPhotoPath != null && !goodsPhotoPath.equals("")) {
			File file = new File(goodsPhotoPath);
			boolean exists = file.exists();
			if (file.length() > 0 & exists == true) {
				// RequestParams.put(String, File) declares FileNotFoundException; it is logged and
				// the request still goes out, minus the photo.
				try {
					jp.put("photo", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		AsynHttpTools.httpPostMethodByParams("/gooduserinter/saveCityWide.do",
				jp, new JsonHttpResponseHandler("UTF-8") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("1756", response.toString());
						Bundle bundle = new Bundle();
						Message msg = new Message();
						// optBoolean yields false when "success" is absent or not a boolean, so a
						// reply lacking the flag is reported as 325. Both branches attach the
						// "error" text, which optString turns into "" when missing.
						if (response.optBoolean("success")) {
							msg.what = 324;// 得到返回结果
							bundle.putString("error", response.optString("error"));
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							msg.what = 325;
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
						Bundle bundle = new Bundle();
						Message msg = new Message();
						// Failure messages carry no Bundle, so the receiver gets only the code 326
						// and no error text.
						msg.what = 326;// 请求失败
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Message msg = new Message();
						msg.what = 326;// 请求失败
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Message msg = new Message();
						msg.what = 326;// 请求失败
						handler.sendMessage(msg);
					}

				});
	}
}
