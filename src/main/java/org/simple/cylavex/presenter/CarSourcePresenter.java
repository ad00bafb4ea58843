/*
 * Wraps the vehicle-source endpoints: paged line listing, one line's detail, sending a goods or
 * coal item with a line to the screening endpoints, the car-type dictionary, and collecting a
 * vehicle. Each method fills RequestParams, starts an asynchronous GET or POST through
 * AsynHttpTools and returns at once. Its callback reads the envelope's "success" and "error"
 * fields with GsonUtil, maps a nested array into beans where the endpoint returns data, and posts
 * a Message to the shared Handler. Most calls use a pair of adjacent what codes for a parsed reply
 * and a failure. Collection instead sends 308 for every outcome and carries the result in the
 * "success" string.
 */
package org.simple.cylavex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.bean.AllCarTypeBean;
import org.simple.cylavex.bean.CarDetailBean;
import org.simple.cylavex.bean.CarSourceBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class CarSourcePresenter {
    /**
     * Shared by all callbacks. Messages go through sendMessage, so they are handled on the thread
     * of the Handler's Looper.
     */
    private Handler handler;

    public CarSourcePresenter(Handler handler) {
        this.handler = handler;
    }

    /**
     * Lists vehicle lines page by page. The cargo_type argument is sent under the key "gtype". The
     * reply is what 126 with "carSourceBeanList", or 127 on failure.
     */
    public void getCarListData(String pageno, String pagesize, String cargo_type, String start_address_district, String end_address_district, String car_type, String car_weight, String car_length) {
        RequestParams params = new RequestParams();
        params.put("pageno", pageno);
        params.put("pagesize", pagesize);
        params.put("gtype", cargo_type);
        Log.e("1756", start_address_district);
        params.put("start_address_district", start_address_district);
        params.put("end_address_district", end_address_district);
        params.put("car_weight", car_weight);
        params.put("car_length", car_length);
        params.put("car_type", car_type);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/hz_linelist.do", params, new TextHttpResponseHandler("UTF-8") {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Message msg = new Message();
                String success = "";
                String error = "";
                List<CarSourceBean> carSourceBeanList = new ArrayList<CarSourceBean>();
                try {
                    success = GsonUtil.getJsonValueByName(responseString, "success");
                    if (success.equals("true")) {
                        String qyresultJSON = GsonUtil.getJsonValueByName(responseString, "qyresult");
                        // qiyundata is read from the extracted qyresult string, not from the
                        // top-level response.
                        String carDataJSON = GsonUtil.getJsonValueByName(qyresultJSON, "qiyundata");
                        Log.e("1756", responseString);
                        Log.e("1756", carDataJSON.toString());
                        carSourceBeanList = GsonUtil.fromJsonArray(carDataJSON, CarSourceBean.class);
                    } else if (success.equals("false")) {
                        error = GsonUtil.getJsonValueByName(responseString, "error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("181", "访问成功" + responseString);
                // The message is sent after the try block, so a parse error still reports 126. It
                // then carries success "" (or "true" if the flag was read first) and an empty
                // list.
                msg.what = 126;
                Bundle bundle = new Bundle();
                bundle.putString("success", success);
                bundle.putString("error", error);
                // The cast relies on the list object implementing Serializable, as the ArrayList
                // default does.
                bundle.putSerializable("carSourceBeanList", (Serializable) carSourceBeanList);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("181", "访问失败" + responseString);
                Message msg = new Message();
                msg.what = 127;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches the detail of one vehicle line by POST, sending car_line_id under the key
     * "carlin_id". The reply is what 128 carrying a single CarDetailBean under "carDetailBean", or
     * 129 on failure.
     */
    public void getCarDataDetail(String car_line_id, String userid) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("carlin_id", car_line_id);
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/carInfoDetails.do", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("1756", responseString);
                Message msg = new Message();
                String success = "";
                String error = "";
                // This starts as null rather than an empty list, unlike in the listing methods, so
                // any path that never reaches fromJsonArray leaves it null.
                List<CarDetailBean> carDetailBean = null;
                try {
                    success = GsonUtil.getJsonValueByName(responseString, "success");
                    if (success.equals("true")) {
                        String qyresultJSON = GsonUtil.getJsonValueByName(responseString, "qyresult");
                        // Detail data sits under qyresult.qydata rather than qiyundata. It is
                        // still parsed as an array, and only its first entry is passed on.
                        String qydataJSON = GsonUtil.getJsonValueByName(qyresultJSON, "qydata");
                        Log.e("181实体", qydataJSON);
                        carDetailBean = GsonUtil.fromJsonArray(qydataJSON, CarDetailBean.class);
                    } else if (success.equals("false")) {
                        error = GsonUtil.getJsonValueByName(responseString, "error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("181", "carDetailBean.getCnum()----访问成功" + responseString);
                msg.what = 128;
                // This Bundle holds one bean, not a list: the first parsed element, or null when
                // the list is null or empty. Receivers must read "carDetailBean" as a single
                // object that may be absent.
                Bundle bundle = new Bundle();
                bundle.putString("success", success);
                bundle.putString("error", error);
                // the list stays null when the server reports an error
                bundle.putSerializable("carDetailBean",
                        carDetailBean != null && !carDetailBean.isEmpty() ? (Serializable) carDetailBean.get(0) : null);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                // The superclass decodes the bytes and calls the String variant below, so message
                // 129 is posted before the extra log line after this call runs.
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("181", "访问失败" + throwable.toString() + "-" + String.valueOf(headers) + "-" + statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("181", "访问失败" + responseString);
                Message msg = new Message();
                msg.what = 129;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends userid, goodid and lineid to the goods screening endpoint. The reply carries only the
     * flag and error text, as what 132, or 133 on failure.
     */
    public void pushGeneralGoodsToCar(String userid, String goodid, String lineid) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("goodid", goodid);
        params.put("lineid", lineid);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/screening_goods_options.do", params, new TextHttpResponseHandler("UTF-8") {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Message msg = new Message();
                String success = "";
                String error = "";
                try {
                    success = GsonUtil.getJsonValueByName(responseString, "success");
                    // A "true" flag needs no further parsing, and only a "false" reply has its
                    // "error" field read. Any other value leaves error as "".
                    if (success.equals("true")) {
                    } else if (success.equals("false")) {
                        error = GsonUtil.getJsonValueByName(responseString, "error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("181", "访问成功" + responseString);
                // Sent even when parsing threw, in which case success stays "" or whatever was
                // read before the exception.
                msg.what = 132;
                Bundle bundle = new Bundle();
                bundle.putString("success", success);
                bundle.putString("error", error);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("181", "访问失败" + responseString);
                Message msg = new Message();
                msg.what = 133;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Same flow as pushGeneralGoodsToCar, but it sends coalid to the coal screening endpoint and
     * reports 134, or 135 on failure.
     */
    public void pushCoalGoodsToCar(String userid, String coalid, String lineid) {
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("coalid", coalid);
        params.put("lineid", lineid);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/screening_coal_options.do", params, new TextHttpResponseHandler("UTF-8") {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Message msg = new Message();
                String success = "";
                String error = "";
                try {
                    success = GsonUtil.getJsonValueByName(responseString, "success");
                    if (success.equals("true")) {
                    } else if (success.equals("false")) {
                        error = GsonUtil.getJsonValueByName(responseString, "error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("181", "访问成功" + responseString);
                msg.what = 134;
                Bundle bundle = new Bundle();
                bundle.putString("success", success);
                bundle.putString("error", error);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("181", "访问失败" + responseString);
                Message msg = new Message();
                msg.what = 135;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /*
    获取车辆所有车型
     */
    public void getCarAllType() {
        // The method takes no arguments, and the empty RequestParams still goes through the GET
        // helper.
        RequestParams params = new RequestParams();
        AsynHttpTools.httpGetMethodByParams("/sysinter/car_alltype.do", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Message msg = new Message();
                String success = "";
                String error = "";
                List<AllCarTypeBean> allCarTypeBean = null;
                try {
                    success = GsonUtil.getJsonValueByName(responseString, "success");
                    if (success.equals("true")) {
                        // Car types come from dictionary.type rather than from the qyresult
                        // envelope the other calls use.
                        String qyresultJSON = GsonUtil.getJsonValueByName(responseString, "dictionary");
                        String qydataJSON = GsonUtil.getJsonValueByName(qyresultJSON, "type");
                        Log.e("181实体", qydataJSON);
                        allCarTypeBean = GsonUtil.fromJsonArray(qydataJSON, AllCarTypeBean.class);
                    } else if (success.equals("false")) {
                        error = GsonUtil.getJsonValueByName(responseString, "error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("181", "carDetailBean.getCnum()----访问成功" + responseString);
                // 130 is sent even when parsing failed or the flag was not "true".
                // "allCarTypeBean" then holds null, because the list starts as null, so the
                // receiver must check for null as well as for an empty list.
                msg.what = 130;
                Bundle bundle = new Bundle();
                bundle.putString("success", success);
                bundle.putString("error", error);
                bundle.putSerializable("allCarTypeBean", (Serializable) allCarTypeBean);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("181", "访问失败" + responseString);
                Message msg = new Message();
                msg.what = 131;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }
	/*
	 * 收藏车源
	 */

    public void Collection(String userid, String carid) {
        // Posts userid and carid, and reports every outcome through sendCollectionResult, so all
        // replies arrive as what 308.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("carid", carid);
        // JsonHttpResponseHandler parses the body itself, so these callbacks receive a JSONObject
        // rather than a string for GsonUtil.
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/collectCar.do", params, new JsonHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // optBoolean yields false when "success" is missing or cannot be read as a
                // boolean, and String.valueOf turns it into "true" or "false", matching the string
                // flag the other methods send. optString yields "" when "error" is absent.
                sendCollectionResult(String.valueOf(response.optBoolean("success")), response.optString("error"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // errorResponse can be null when a failure has no JSON object body, hence the
                // guard. The flag is set to "false" whatever the body says.
                sendCollectionResult("false", errorResponse != null ? errorResponse.optString("error") : "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // No JSON object is available on this path, so the error text is sent as "".
                sendCollectionResult("false", "");
            }
        });
    }

    /**
     * All three collection callbacks build their message here, so they share one Bundle shape:
     * "success" and "error" strings and no list. The receiver tells failure from success only by
     * the "success" value under what 308.
     */
    private void sendCollectionResult(String success, String error) {
        Message msg = new Message();
        msg.what = 308;
        Bundle bundle = new Bundle();
        bundle.putString("success", success);
        bundle.putString("error", error);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

}
