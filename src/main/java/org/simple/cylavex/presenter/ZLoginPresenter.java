/*
 * Handles the server calls behind the login screen: requesting a registration code, registering a
 * user, and logging in either by password or by a one-time code. Each public method builds its
 * request parameters, starts an asynchronous request and returns at once. The reply arrives later
 * in a TextHttpResponseHandler callback, which parses the JSON and packs the fields into a Bundle
 * on a Message. Every outcome is posted to the one Handler given to the constructor, told apart
 * only by Message.what, so the screen has to switch on those codes and read the bundle keys used
 * here.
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
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;
import org.simple.cylavex.util.PublicUtil;

/**
 * 这是MVP中的Presenter，是登录界面的控制层。
 */
public class ZLoginPresenter {

    /**
     * Receives every result Message from this presenter; each callback sends to it without a null
     * check, so the constructor must be given a real Handler.
     */
    private Handler handler;

    public ZLoginPresenter(Handler handler) {
        this.handler = handler;
    }

    /**
     * 得到注册验证码
     *
     * @param moblie
     */
    public void getTestCode(String moblie) {
        // The phone number goes out as the mobile query parameter of a GET request.
        RequestParams params = new RequestParams();
        params.put("mobile", moblie);
        AsynHttpTools.httpGetMethodByParams("/sysinter/getRegCode.do", params, new TextHttpResponseHandler("UTF-8") {
            // Any HTTP success ends in what 100, even when the server answers fail or the body
            // cannot be parsed, so the screen has to look at reg_code rather than the code alone.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {
                Message msg = new Message();
                String reg_code = "";
                String info = "";
                // The reply's result field is passed on as reg_code, and info is read only when
                // that value is fail. For example, {"result":"fail","info":"x"} yields reg_code
                // "fail" and info "x", while {"result":"ok"} yields reg_code "ok" and an empty
                // info; if parsing throws, whatever was read so far is kept.
                try {
                    reg_code = GsonUtil.getJsonValueByName(json, "result");
                    if (reg_code.equals("fail")) {
                        info = GsonUtil.getJsonValueByName(json, "info");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("181", "访问成功" + json);
                msg.what = 100;
                Bundle bundle = new Bundle();
                bundle.putString("reg_code", reg_code);
                bundle.putString("info", info);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }

            // An HTTP failure sends what 101 with an empty bundle, so neither the status code nor
            // the body reaches the screen.
            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {

                Log.e("181", "访问失败" + json);
                Message msg = new Message();
                msg.what = 101;
                Bundle bundle = new Bundle();

                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 注册用户
     *
     * @param reg_code
     * @param mobile
     * @param pwd
     * @param type
     * @param tj
     */
    public void setRegisterUser(String reg_code, String mobile, String pwd, String type, String tj, String rename) {

        RequestParams params = new RequestParams();
        params.put("reg_code", reg_code);
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("type", type);
        params.put("tj", tj);
        // Unlike the other five fields, rename is added through PublicUtil.ParamsS instead of a
        // direct put.
        PublicUtil.ParamsS(params, "rename", rename);
        AsynHttpTools.httpPostMethodByParams("/sysinter/regUser.do", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {
                Message msg = new Message();
                String result = "";
                String mobile = "";
                String userid = "";
                String failReason = "";
                UserMsgInfo info = null;
                // Three-way split: a success reply has its user object parsed into UserMsgInfo, a
                // fail reply has its info text copied to failReason, and any other result value
                // gets the fixed no-response text as failReason.
                try {
                    result = GsonUtil.getJsonValueByName(json, "result");
                    if (result.equals("success")) {
                        String userJSON = GsonUtil.getJsonValueByName(json, "user");

                        info = GsonUtil.jsonToBean(userJSON, UserMsgInfo.class);
                    } else if (result.equals("fail")) {
                        failReason = GsonUtil.getJsonValueByName(json, "info");
                    } else {
                        failReason = "服务器未响应";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException forces result to fail with the fixed no-response text, so an
                    // unreadable reply reaches the screen looking like a refusal.
                    result = "fail";
                    failReason = "服务器未响应";
                }

                Log.e("181", "访问成功");
                // The bundle's user entry is null unless result was success and the bean parse
                // finished; mobile and userid are sent as the empty strings they were set to
                // above.
                msg.what = 102;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putString("mobile", mobile);
                bundle.putString("userid", userid);
                bundle.putSerializable("user",info);
                bundle.putString("failReason", failReason);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {

                Log.e("181", "访问失败" + json);
                Message msg = new Message();
                // Registration transport failures use what 103 with an empty bundle.
                msg.what = 103;
                Bundle bundle = new Bundle();

                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * 登录用户
     *
     * @param mobile
     * @param pwd
     */
    public void setLoginUser(String mobile, String pwd) {

        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        // usertype is always sent as "4" for this login and for the code login below.
        params.put("usertype", "4");
        AsynHttpTools.httpPostMethodByParams("/sysinter/userLogin.do", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {
                Message msg = new Message();
                String result = "";
                String mobile = "";
                String userid = "";
                String failReason = "";
                UserMsgInfo info = null;
                try {
                    // The reply parsing and the JSONException fallback are the same as in
                    // registration, so the result, failReason and user keys mean the same things
                    // under what 104.
                    result = GsonUtil.getJsonValueByName(json, "result");
                    if (result.equals("success")) {
                        String userJSON = GsonUtil.getJsonValueByName(json, "user");

                        info = GsonUtil.jsonToBean(userJSON, UserMsgInfo.class);
                    } else if (result.equals("fail")) {
                        failReason = GsonUtil.getJsonValueByName(json, "info");
                    } else {
                        failReason = "服务器未响应";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "fail";
                    failReason = "服务器未响应";
                }

                Log.e("181", "访问成功");
                msg.what = 104;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putString("mobile", mobile);
                bundle.putString("userid", userid);
                bundle.putSerializable("user",info);
                bundle.putString("failReason", failReason);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {

                Log.e("181", "访问失败" + json);
                Message msg = new Message();
                // A password-login transport failure posts 105 with an empty bundle.
                msg.what = 105;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 动态码登录
     *
     * @param mobile
     * @param mobileCode
     */
    public void setMoblieLoginUser(String mobile, String mobileCode) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // This login sends mobileCode in place of pwd and posts to a different endpoint.
        params.put("mobileCode", mobileCode);
        params.put("usertype", "4");
        AsynHttpTools.httpPostMethodByParams("/sysinter/userLogin2.do", params, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {
                Message msg = new Message();
                String result = "";
                String mobile = "";
                String userid = "";
                String failReason = "";
                UserMsgInfo info = null;
                try {
                    // Here a JSONException does not overwrite result: if the result lookup itself
                    // throws, result stays empty and failReason stays empty, and the message still
                    // goes out as 104.
                    result = GsonUtil.getJsonValueByName(json, "result");
                    if (result.equals("success")) {
                        String userJSON = GsonUtil.getJsonValueByName(json, "user");

                      info = GsonUtil.jsonToBean(userJSON, UserMsgInfo.class);
                    } else if (result.equals("fail")) {
                        failReason = GsonUtil.getJsonValueByName(json, "info");
                    } else {
                          failReason = "服务器未响应";
                         }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("181", "访问成功");
                // Shares what 104 with setLoginUser, so one handler branch serves both login paths
                // and cannot tell which call produced the message.
                msg.what = 104;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putString("mobile", mobile);
                bundle.putString("userid", userid);
                bundle.putSerializable("user",info);
                bundle.putString("failReason", failReason);
                msg.setData(bundle);
                handler.sendMessage(msg);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {

                Log.e("181", "访问失败" + json);
                Message msg = new Message();
                // Also shares 105 with the password login's failure path.
                msg.what = 105;
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });

    }

}
