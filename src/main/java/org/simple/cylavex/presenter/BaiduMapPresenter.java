/*
 * Requests vehicle lists for a map area and for a city from the server, and reports each outcome
 * to a caller-supplied Handler as a Message. Each public method fills RequestParams and starts an
 * asynchronous GET through AsynHttpTools, then returns. Its callback reads the JSON envelope with
 * GsonUtil: first the "success" flag, then either the nested qyresult.qiyundata array or the
 * "error" text. Results go back in a Bundle with the keys "success", "error" and a list, and
 * Message.what tells the receiver which request and outcome the message belongs to.
 */
package org.simple.cylavex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.bean.BaiduMapMarkListBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class BaiduMapPresenter {
    /**
     * Receives every result message. It must be set before any request completes, because each
     * callback calls sendMessage on it directly.
     */
    private Handler handler;

    public BaiduMapPresenter(Handler handler) {
        this.handler = handler;
    }

    /**
     * Asks for the vehicles inside a rectangle given by two corner coordinates, which are passed
     * through unchanged as strings. The reply is what 166 with the parsed list under
     * "baiduMapMarkList", or 167 when the request fails.
     */
    public void getMapCarListData(String left_lon, String left_lat, String right_lon, String right_lat) {
        RequestParams params = new RequestParams();
        params.put("left_lon", left_lon);
        params.put("left_lat", left_lat);
        params.put("right_lon", right_lon);
        params.put("right_lat", right_lat);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/hz_maplist.do", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Message msg = new Message();
                // These defaults reach the Handler when parsing throws. Anything assigned before
                // the exception is kept: a reply whose flag reads "true" but whose qiyundata
                // cannot be parsed still arrives as success "true" with an empty list.
                String success = "";
                String error = "";
                List<BaiduMapMarkListBean> baiduMapMarkList = new ArrayList<BaiduMapMarkListBean>();
                try {
                    success = GsonUtil.getJsonValueByName(responseString, "success");
                    if (success.equals("true")) {
                        // The envelope is read in two steps: qyresult is extracted as a JSON
                        // string, and qiyundata is then read from that string and mapped to
                        // BaiduMapMarkListBean objects.
                        String qyresultJSON = GsonUtil.getJsonValueByName(responseString, "qyresult");
                        String carDataJSON = GsonUtil.getJsonValueByName(qyresultJSON, "qiyundata");
                        baiduMapMarkList = GsonUtil.fromJsonArray(carDataJSON, BaiduMapMarkListBean.class);
                    } else if (success.equals("false")) {
                        error = GsonUtil.getJsonValueByName(responseString, "error");
                    }
                } catch (JSONException e) {
                    Log.e("181", "json解析异常");
                    e.printStackTrace();
                }
                Log.e("181", "访问成功地图打点" + responseString);
                // The message is sent after the try block, so a JSONException still produces what
                // 166. Only the failure callback uses 167.
                msg.what = 166;
                Bundle bundle = new Bundle();
                bundle.putString("success", success);
                bundle.putString("error", error);
                // The cast only succeeds when the list object implements Serializable, as the
                // ArrayList default does.
                bundle.putSerializable("baiduMapMarkList", (Serializable) baiduMapMarkList);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("181", "访问失败" + responseString);
                Message msg = new Message();
                // Failure messages carry an empty Bundle, so the receiver must not expect the
                // success, error or list keys under 167.
                msg.what = 167;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests a page of vehicles around a centre point in a city, filtered by start and end
     * address codes, car type and car length. The reply is what 172 with "bendiCarList", or 173 on
     * failure.
     */
    public void getBenDiCarListData(String pageno, String pagesize, String cityCode, String centre_lat, String centre_lon, String start_address_code, String end_address_code, String car_type, String car_length) {
        RequestParams params = new RequestParams();
        params.put("pageno", pageno);
        params.put("pagesize", pagesize);
        // Only cityCode is percent-encoded here. The single-argument URLEncoder uses the platform
        // default charset and throws NullPointerException on null, so cityCode must be non-null
        // before the request can start.
        params.put("cityCode", URLEncoder.encode(cityCode));
        params.put("centre_lat", centre_lat);
        params.put("centre_lon", centre_lon);
        params.put("start_address_code", start_address_code);
        params.put("end_address_code", end_address_code);
        params.put("car_length", car_length);
        params.put("car_type", car_type);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/hz_citylist.do", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Message msg = new Message();
                String success = "";
                String error = "";
                List<BaiduMapMarkListBean> bendiCarList = new ArrayList<BaiduMapMarkListBean>();
                try {
                    success = GsonUtil.getJsonValueByName(responseString, "success");
                    if (success.equals("true")) {
                        String qyresultJSON = GsonUtil.getJsonValueByName(responseString, "qyresult");
                        String carDataJSON = GsonUtil.getJsonValueByName(qyresultJSON, "qiyundata");
                        bendiCarList = GsonUtil.fromJsonArray(carDataJSON, BaiduMapMarkListBean.class);
                    } else if (success.equals("false")) {
                        error = GsonUtil.getJsonValueByName(responseString, "error");
                    }
                } catch (JSONException e) {
                    Log.e("181", "json解析异常");
                    e.printStackTrace();
                }
                Log.e("181", "访问成功" + responseString);
                msg.what = 172;
                Bundle bundle = new Bundle();
                bundle.putString("success", success);
                bundle.putString("error", error);
                bundle.putSerializable("bendiCarList", (Serializable) bendiCarList);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("181", "访问失败" + responseString);
                Message msg = new Message();
                msg.what = 173;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                Log.e("181", "访问失败" + throwable.toString());
                Message msg = new Message();
                msg.what = 173;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }
}
