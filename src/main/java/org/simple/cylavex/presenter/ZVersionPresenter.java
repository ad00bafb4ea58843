/*
 * Asks the server for the app release matching vtype and passes version, download url, app name,
 * result and info to the Handler as what 108, or 109 when the HTTP call fails. The reply parsing
 * follows the same result/info convention as the login calls.
 */
package org.simple.cylavex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

public class ZVersionPresenter {
    /**
     * Receives both result codes; it must not be null.
     */
    private Handler handler;

    public ZVersionPresenter(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取版本号
     *
     * @param vtype
     */
    public void getAppVersion(String vtype) {

        RequestParams params = new RequestParams();
        params.put("vtype", vtype);
        // GET with vtype as the only parameter.
        AsynHttpTools.httpGetMethodByParams("/sysinter/getQYApp.do", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {

                Message msg = new Message();
                String result = "";
                String version = "";
                String url = "";
                String info = "";
                String appname = "";
                try {
                    result = GsonUtil.getJsonValueByName(json, "result");
                    // A success reply fills version, url and appname, a fail reply copies the
                    // server's info, and any other result stores the fixed no-reply text in info.
                    // If a lookup throws, values read before it are kept.
                    if (result.equals("success")) {
                        //版本号

                        version = GsonUtil.getJsonValueByName(json, "version");
                        url = GsonUtil.getJsonValueByName(json, "url");
                        appname = GsonUtil.getJsonValueByName(json, "appname");

                    } else if (result.equals("fail")) {
                        info = GsonUtil.getJsonValueByName(json, "info");

                    } else {
                        info = "服务器未作出任何回应";

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("181版本号", "访问成功" + json);
                // Sent for every HTTP success, so the caller must confirm result is success before
                // comparing version or using url.
                msg.what = 108;
                Bundle bundle = new Bundle();
                bundle.putString("version", version);
                bundle.putString("url", url);
                bundle.putString("info", info);
                bundle.putString("appname", appname);
                bundle.putString("result", result);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {

                Log.e("181", "访问失败" + json);
                Message msg = new Message();
                // Transport failure: 109 with an empty bundle.
                msg.what = 109;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }
}
