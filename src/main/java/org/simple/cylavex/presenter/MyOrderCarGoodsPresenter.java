/*
 * Sends order requests to the server and turns each reply into an Android Message for the Handler
 * given at construction. Every public method builds a RequestParams set, starts an asynchronous
 * GET or POST through AsynHttpTools and returns at once. The outcome arrives later in an anonymous
 * response handler. On a reply, the text-based handlers read the success flag, then either a list
 * nested under qyresult/qiyundata or an error string, pack them into a Bundle and send a message
 * whose what code is fixed per method. On a transport failure they send the paired failure code
 * with an empty Bundle. The Handler is the only state the methods share, and nothing here orders
 * or cancels requests, so replies come back in whatever order the network completes them.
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
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.cylavex.bean.MyOrderInfoBean;
import org.simple.cylavex.bean.OrderGoodsListBean;
import org.simple.cylavex.bean.PendingAcceptNumListBean;
import org.simple.cylavex.bean.PendingGoodsListBean;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.GsonUtil;

/**
 * Holds no per-request state; each call builds fresh parameters and a fresh callback, so several
 * calls may be in flight at once and each reports separately through the same Handler.
 */
public class MyOrderCarGoodsPresenter {
    /**
     * Receives every result message. Every callback calls sendMessage on it without a null check,
     * so it must be non-null by the time any reply arrives.
     */
    private Handler handler;

    /**
     * The handler is stored as given. Nothing is posted to it until a request method has been
     * called and its reply or failure has come back.
     */
    public MyOrderCarGoodsPresenter(Handler handler) {
        this.handler = handler;
    }
    /**
     *
     * 专车订单 待派车订单
     * @param userid
     * @param pageno
     * @param pagesize
     * @param flag
     */
    public void getPendingGoodsList(String userid, String pageno, String pagesize, String flag){
        // All four values are sent as strings exactly as given, so paging numbers must already be
        // text, e.g. pageno "1" and pagesize "10".
        RequestParams params = new RequestParams();
        params.add("userid", userid);
        params.add("pageno", pageno);
        params.add("pagesize", pagesize);
        params.add("flag", flag);
        // Returns immediately; the request runs in the background, and the anonymous handler below
        // is the only place its outcome is seen.
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/hz_waitorder.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        // Starts as an empty string rather than null, so the Bundle always carries
                        // a string even when the lookup throws before assigning it.
                        String success = "";
                        String error = "";
                        // Stays null unless the flag is exactly "true" and parsing finishes; in
                        // that case the receiver finds null under the list key.
                        List<PendingGoodsListBean> pendingGoodsListBean = null;
                        String qydataJSON;
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            // Exact string match. A reply whose flag is neither "true" nor "false"
                            // leaves both the list and error empty, yet it still produces message
                            // 148.
                            if (success.equals("true")) {
                                // The list is nested two levels deep: the qiyundata value is read
                                // out of the qyresult value, which is itself read out of the
                                // top-level reply.
                                qydataJSON = GsonUtil.getJsonValueByName(
                                        GsonUtil.getJsonValueByName(json,
                                                "qyresult"), "qiyundata");
                                Log.e("181实体", qydataJSON);
                                pendingGoodsListBean = GsonUtil
                                        .fromJsonArray(qydataJSON,
                                                PendingGoodsListBean.class);
                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed. Control falls through and still
                            // sends the reply message with whatever was filled in before the
                            // exception, e.g. success "true" but a null list if qiyundata could
                            // not be read.
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "carDetailBean.getCnum()----访问成功" + json);
                        // Code 148 marks that a reply arrived, whatever the server flag said. The
                        // receiver must read "success" from the Bundle to tell acceptance from
                        // refusal.
                        msg.what = 148;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        // The list is stored through a Serializable cast; a null list is stored as
                        // null under the same key.
                        bundle.putSerializable("pendingGoodsListBean",
                                (Serializable) pendingGoodsListBean);
                        msg.setData(bundle);
                        // Posted from inside the callback; the receiver handles it on the
                        // Handler's own thread, in queue order.
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        // Called on a transport-level failure, such as a non-2xx status or no
                        // connection; nothing is parsed.
                        Log.e("181", "访问失败" + json);
                        Message msg = new Message();
                        // Failure code 149 comes with an empty Bundle, so "success", "error" and
                        // the list key are all absent, and getString returns null for them.
                        msg.what = 149;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });

    }

    /**
     *
     * 专车订单 待派车订单数量
     * @param userid
     * @param pageno
     * @param pagesize
     * @param flag
     */
    public void getPendingGoodsListNUM(String userid, String pageno, String pagesize, String flag){
        // Sends the same query to the same endpoint as getPendingGoodsList; only the reading of
        // the reply differs, taking a count instead of the list.
        RequestParams params = new RequestParams();
        params.add("userid", userid);
        params.add("pageno", pageno);
        params.add("pagesize", pagesize);
        params.add("flag", flag);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/hz_waitorder.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        String success = "";
                        String calcount = "";
                        String error = "";
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            if (success.equals("true")) {
                                // The count is kept as the raw string from the reply; any
                                // conversion to a number is left to the receiver.
                                calcount = GsonUtil.getJsonValueByName(json,
                                            "calcount");
                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "carDetailBean.getCnum()----访问成功" + json);
                        // Uses the same codes, 148 and 149, as getPendingGoodsList. A receiver
                        // handling both on one Handler can tell them apart only by whether the
                        // Bundle holds "calcount" or "pendingGoodsListBean".
                        msg.what = 148;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        // calcount is "" rather than absent when the reply was refused or
                        // malformed, because it starts empty.
                        bundle.putString("calcount",
                                calcount);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "访问失败" + json);
                        Message msg = new Message();
                        msg.what = 149;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });

    }

    /**
     *
     * 专车订单 待接单订单数量
     */
    public void getNumPending(String userid, String gtype,String goodid,
                                  String pageno, String pagesize,String flag) {
        // The path starts empty and is filled only for flag "1" or "2". Any other flag passes the
        // empty path on unchanged.
        String URLGETLIST="";
        RequestParams params = new RequestParams();
        params.add("gtype", gtype);
        params.add("goodid", goodid);
        params.add("pageno", pageno);
        params.add("pagesize", pagesize);
        // Flag "1" queries the apply list and is the only case that adds userid; flag "2" queries
        // the push list with no user id. A null flag throws NullPointerException here, before any
        // request starts.
        if (flag.equals("1")) {
            URLGETLIST= "/gooduserinter/hz_orderapply.do";
            params.add("userid", userid);
        } else if (flag.equals("2")) {
            URLGETLIST= "/gooduserinter/hz_pushlist.do";
        }
        AsynHttpTools.httpGetMethodByParams(URLGETLIST, params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        // The same item type is parsed whichever of the two endpoints was chosen
                        // above.
                        List<PendingAcceptNumListBean> pendingAcceptNumList = null;
                        String qydataJSON;
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            if (success.equals("true")) {
                                qydataJSON = GsonUtil.getJsonValueByName(
                                        GsonUtil.getJsonValueByName(json,
                                                "qyresult"), "qiyundata");
                                Log.e("181实体", qydataJSON);
                                pendingAcceptNumList = GsonUtil
                                        .fromJsonArray(qydataJSON,
                                                PendingAcceptNumListBean.class);
                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "carDetailBean.getCnum()----访问成功" + json);
                        // Codes 150 for a reply and 151 for a transport failure are used only by
                        // this method.
                        msg.what = 150;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        bundle.putSerializable("pendingAcceptNumList",
                                (Serializable) pendingAcceptNumList);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "访问失败" + json);
                        Message msg = new Message();
                        // 151 is sent with an empty Bundle, as in the other text-based failure
                        // paths.
                        msg.what = 151;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }


    /**
     *
     * 专车订单 派送中货源
     */
    public void getDeliverGoodsingList(String pageno, String pagesize, String userid) {
        // This endpoint takes gooduserid, pageNos and pageSize, unlike the userid/pageno/pagesize
        // names of the other list queries. The argument order (pageno, pagesize, userid) also
        // differs from getPendingGoodsList.
        RequestParams params = new RequestParams();
        params.add("gooduserid", userid);
        params.add("pageNos", pageno);
        params.add("pageSize", pagesize);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/ongoingOrderDetails.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        List<OrderGoodsListBean> orderGoodsListBean = null;
                        String qydataJSON;
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            if (success.equals("true")) {
                                qydataJSON = GsonUtil.getJsonValueByName(
                                        GsonUtil.getJsonValueByName(json,
                                                "qyresult"), "qiyundata");
                                Log.e("181实体", qydataJSON);
                                orderGoodsListBean = GsonUtil
                                        .fromJsonArray(qydataJSON,
                                                OrderGoodsListBean.class);
                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "carDetailBean.getCnum()----访问成功" + json);
                        // Shares codes 136 and 137 and the "orderGoodsListBean" key with
                        // getTakeGoodsingList, so both calls land in the same receiver branch with
                        // the same Bundle layout.
                        msg.what = 136;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        bundle.putSerializable("orderGoodsListBean",
                                (Serializable) orderGoodsListBean);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "访问失败" + json);
                        Message msg = new Message();
                        msg.what = 137;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }


    /**
     *
     * 专车订单 待提货 运输确认回执
     */
    public void getTakeGoodsingList(String pageno, String pagesize, String userid,String statu) {
        // Same endpoint and parameters as getDeliverGoodsingList, plus statu passed through as
        // given; the reply is read exactly as in that method.
        RequestParams params = new RequestParams();
        params.add("gooduserid", userid);
        params.add("pageNos", pageno);
        params.add("pageSize", pagesize);
        params.add("statu", statu);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/ongoingOrderDetails.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        List<OrderGoodsListBean> orderGoodsListBean = null;
                        String qydataJSON;
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            if (success.equals("true")) {
                                qydataJSON = GsonUtil.getJsonValueByName(
                                        GsonUtil.getJsonValueByName(json,
                                                "qyresult"), "qiyundata");
                                Log.e("181实体", qydataJSON);
                                orderGoodsListBean = GsonUtil
                                        .fromJsonArray(qydataJSON,
                                                OrderGoodsListBean.class);
                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "carDetailBean.getCnum()----访问成功" + json);
                        // Same codes as getDeliverGoodsingList, so the receiver cannot tell from
                        // what alone which of the two calls produced this message.
                        msg.what = 136;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        bundle.putSerializable("orderGoodsListBean",
                                (Serializable) orderGoodsListBean);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "访问失败" + json);
                        Message msg = new Message();
                        msg.what = 137;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     *
     * 专车订单 选择他送货
     */
    public void CreateOrder(String goodid, String lineid,
                                       String goodstype) {
        // Only the outcome flag and error text come back from this call; nothing else is read from
        // the reply.
        RequestParams params = new RequestParams();
        params.add("goodid", goodid);
        params.add("lineid", lineid);
        params.add("goodstype", goodstype);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/createorder.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            // Nothing is extracted on acceptance. The empty branch only keeps
                            // "true" from falling into the error lookup.
                            if (success.equals("true")) {

                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "选他送货----访问成功" + json);
                        // 158 marks a reply, including a refusal; 159 below marks a transport
                        // failure.
                        msg.what = 158;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "选他送货访问失败" + json);
                        Message msg = new Message();
                        msg.what = 159;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });

    }

    /**
     *
     * 专车订单 确认取货
     */
    public void pickUpGoods(String orderid, String goodstype) {
        // Sends only the order id and cargo type; the reply is read for its flag and error text
        // alone.
        RequestParams params = new RequestParams();
        params.add("orderid", orderid);
        params.add("goodstype", goodstype);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/send_order.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            if (success.equals("true")) {

                            } else if (success.equals("false")) {
                                // Read only when the flag is exactly "false"; for any other value
                                // error stays "".
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "确认取货----访问成功" + json);
                        // 154 for a reply and 155 for a transport failure. A refused pick-up still
                        // arrives as 154, with success "false".
                        msg.what = 154;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "确认取货访问失败" + json);
                        Message msg = new Message();
                        msg.what = 155;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     *
     * 专车订单 确认签收
     */
    public void signInGoods(String orderid, String goodstype) {
        // Same shape as pickUpGoods, but against the signing endpoint and with codes 156 and 157.
        RequestParams params = new RequestParams();
        params.add("orderid", orderid);
        params.add("goodstype", goodstype);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/sign_order.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            if (success.equals("true")) {

                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "确认签收----访问成功" + json);
                        msg.what = 156;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "确认签收访问失败" + json);
                        Message msg = new Message();
                        msg.what = 157;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     *
     * 专车订单 评价订单
     */
    public void evaluationOrder(String userid,String orderid,String goodstype,String opinion,String appraise) {
        RequestParams params = new RequestParams();
        params.add("userid", userid);
        params.add("orderid", orderid);
        params.add("goodstype", goodstype);
        // The opinion text is percent-encoded here by the single-argument URLEncoder.encode before
        // being added, e.g. a space becomes "+". A null opinion throws NullPointerException before
        // any request starts.
        params.add("opinion", URLEncoder.encode(opinion));
        params.add("appraise", appraise);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/evaluate_gooduser.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            if (success.equals("true")) {

                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("181",
                                "评价订单----访问成功" + json);
                        // 160 for a reply and 161 for a transport failure; only success and error
                        // are returned.
                        msg.what = 160;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "评价订单访问失败" + json);
                        Message msg = new Message();
                        msg.what = 161;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     *
     * 专车订单 获取货运单详情
     */
    public void getMyOrderInfo(String oid, String gtype) {
        // The reply is parsed as a list, like the list queries, but only its first entry is
        // forwarded to the receiver.
        RequestParams params = new RequestParams();
        params.add("oid", oid);
        params.add("gtype", gtype);
        AsynHttpTools.httpGetMethodByParams("/gooduserinter/orderDetial.do", params,
                new TextHttpResponseHandler("UTF-8") {

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String json) {
                        // Logs the raw reply under its own tag before any parsing, so a reply that
                        // breaks parsing is still recorded.
                        Log.e("1756", "json" + json);
                        Message msg = new Message();
                        String success = "";
                        String error = "";
                        List<MyOrderInfoBean> myOrderInfoBean = null;
                        String qydataJSON;
                        try {
                            success = GsonUtil.getJsonValueByName(json,
                                    "success");
                            if (success.equals("true")) {
                                qydataJSON = GsonUtil.getJsonValueByName(
                                        GsonUtil.getJsonValueByName(json,
                                                "qyresult"), "qiyundata");
                                Log.e("181实体", qydataJSON);
                                myOrderInfoBean = GsonUtil
                                        .fromJsonArray(qydataJSON,
                                                MyOrderInfoBean.class);
                            } else if (success.equals("false")) {
                                error = GsonUtil.getJsonValueByName(json,
                                        "error");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Log.e("181",
                                "carDetailBean.getCnum()----访问成功" + json);
                        // 164 for a reply and 165 for a transport failure.
                        msg.what = 164;
                        Bundle bundle = new Bundle();
                        bundle.putString("success", success);
                        bundle.putString("error", error);
                        // no list on a failed or empty reply
                        bundle.putSerializable("myOrderInfoBean",
                                myOrderInfoBean != null && !myOrderInfoBean.isEmpty()
                                        ? myOrderInfoBean.get(0) : null);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String json,
                                          Throwable arg3) {
                        Log.e("181", "访问失败" + json);
                        Message msg = new Message();
                        msg.what = 165;
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     *
     * 专车订单 确认取消托运
     */
    public void Delete(String goodId, String goodType,int position) {
        // Unlike the other methods, this one sends a POST and lets the JSON handler parse the
        // reply, so the flag is read as a boolean rather than compared as a string.
        RequestParams params = new RequestParams();
        // RequestParams.put sets a single value for the key, where add in the other methods
        // appends one; with one value per key the request carries the same pairs.
        params.put("goodId", goodId);
        params.put("goodType", goodType);
        AsynHttpTools.httpPostMethodByParams("/gooduserinter/deleteGoods.do", params,
                new JsonHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.v("1756", response.toString());
                        Bundle bundle = new Bundle();
                        Message msg = new Message();
                        // optBoolean yields false when "success" is missing or cannot be read as a
                        // boolean, so such a reply is reported as a refusal with code 316.
                        if (response.optBoolean("success")) {
                            // 315 on acceptance. position is handed back unchanged so the receiver
                            // knows which entry this call was made for, and error is "" when
                            // absent because optString defaults to empty.
                            msg.what = 315;
                            bundle.putInt("position", position);
                            bundle.putString("error", response.optString("error"));
                            msg.setData(bundle);

                            handler.sendMessage(msg);

                        } else {
                            // 316 on refusal carries the same two keys, so the receiver reads one
                            // Bundle layout for both outcomes.
                            msg.what = 316;
                            bundle.putInt("position", position);
                            bundle.putString("error", response.optString("error"));
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }

                    // JsonHttpResponseHandler has two failure callbacks, one for a body that was
                    // not parsed as JSON and one for a parsed JSON error body; both are routed to
                    // code 317.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        Message msg = new Message();
                        // No Bundle is set, so position and error are absent on 317 and the
                        // receiver gets only the failure code.
                        msg.what = 317;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Same result as the text-body failure above, so the receiver sees one
                        // failure code whatever form the error body took.
                        Message msg = new Message();
                        msg.what = 317;
                        handler.sendMessage(msg);
                    }
                });
    }
}
