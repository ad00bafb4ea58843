/*
 * Posts user feedback and friend invitations to the server and reports each outcome to a Handler.
 * Both methods send an asynchronous POST through AsynHttpTools and read only the "success" flag,
 * plus the "error" text for a "false" reply, with GsonUtil. They then post a Message whose what
 * code is 2004 or 2006 when a response arrived, and 2005 or 2007 when the request failed. Neither
 * reply carries data beyond those two strings.
 */
package org.simple.cylavex.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

/**
 * 意见反馈模块
 */
public class FeedBackPresenter {
    /**
     * Receives both methods' result messages and must be set before a request completes.
     */
    private Handler handler;

    public FeedBackPresenter(Handler handler) {
        this.handler = handler;
    }

    //意见反馈
    public void sendFanKui(String userid, String remark) {
        // Sends the user's feedback text. The reply is 2004 with "success" and "error", or 2005
        // with an empty Bundle on failure.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        // The remark is percent-encoded with the platform default charset of the single-argument
        // URLEncoder. A null remark throws NullPointerException here, before any request starts.
        params.put("remark", URLEncoder.encode(remark));
        AsynHttpTools.httpPostMethodByParams("/sysOpinion/setOpinion.do", params,
                new TextHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {

                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        try {
                            success = GsonUtil.getJsonValueByName(responseString,
                                    "success");
                            // A "true" reply needs nothing more read. Only "false" has its "error"
                            // field extracted, and any other value leaves error as "".
                            if (success.equals("true")) {

                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(responseString,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181", "公布评估----访问成功" + responseString);
                        // The message is sent after the try block, so a JSONException still yields
                        // 2004 with error "" and success "" unless the flag was read first.
                        msg.what = 2004;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Log.e("181", "访问失败" + responseString);
                        Message msg = new Message();
                        // The failure Bundle is empty, so the receiver must not read success or
                        // error under 2005.
                        msg.what = 2005;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }

    //邀请好友
    public void sendYaoQing(String userid, String callNum) {
        // Sends an invitation for the given number on behalf of userid. The reply is 2006 with
        // "success" and "error", or 2007 on failure.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        // The number goes out under the key "mobile" and, unlike the feedback remark, is added
        // without URL encoding.
        params.put("mobile", callNum);
        AsynHttpTools.httpPostMethodByParams("/sysinter/inviteFriend.do", params,
                new TextHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {

                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        try {
                            success = GsonUtil.getJsonValueByName(responseString,
                                    "success");
                            if (success.equals("true")) {

                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(responseString,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181", "公布评估----访问成功" + responseString);
                        // 2006 covers every reply that reached onSuccess, whether or not it
                        // parsed. The receiver tells acceptance from rejection only by the
                        // "success" string.
                        msg.what = 2006;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Log.e("181", "访问失败" + responseString);
                        Message msg = new Message();
                        msg.what = 2007;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }

}
