/*
 * Robolectric tests of a shipper's My orders screens. Each test but the payment one registers and
 * logs in a new shipper through loggedIn, seeds server state with the helpers (postGoods,
 * postCoal, order, finished) or server.store(), then drives MainActivity, MyOrderCarGoodsActivity
 * and the screens it starts. They assert on list rows, started intents, toasts and dialogs. The
 * userId field links the two steps: loggedIn sets it and every seeding helper sends it, so
 * loggedIn must run first. Results of started screens are handed back with receiveResult to check
 * how the calling screen refreshes.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.MyCoalGoodsDetailActivity;
import org.simple.cylavex.activity.MyGeneralGoodsDetailActivity;
import org.simple.cylavex.activity.MyOrderCarGoodsActivity;
import org.simple.cylavex.activity.MyOrderInfoActivity;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.fragment.DoneOrderEvaluationActivity;
import org.simple.cylavex.fragment.DoneOrderFragment;
import org.simple.cylavex.fragment.PendingAcceptNumFragment;
import org.simple.cylavex.fragment.PendingOrderFragment;
import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.payment.PingXXActivity;
import org.simple.cylavex.zjlo.R;

/** My orders: published goods, candidates, ongoing and done orders, detail, rating, badge, payment. */
public class OrdersTest extends AppTest {
    /**
     * Set only by loggedIn(); it stays null until then, and postGoods, postCoal and order all send
     * it as the shipper's id.
     */
    private String userId;

    // ------------------------------------------------------------------ jobs

    @Test
    public void meTabBadgeShowsThePendingCountAndItsRowOpensMyOrders() throws Exception {
        // Two goods are posted, so the badge must read 2; once one of them gets an order, the
        // count must fall to 1.
        MainActivity main = loggedIn();
        String taken = postGoods("0802", "12");
        postGoods("0803", "20");
        ((RadioButton) main.findViewById(R.id.wuliu_tab)).setChecked(true);
        // Idling the main looper runs the work queued by the tab switch, so the tab's views exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View orderRow = main.findViewById(R.id.orderbyy);
        // The badge is not found by id but as the second child of the order row's parent, so
        // changing that layout's child order breaks this lookup.
        BadgeView badge = (BadgeView) ((ViewGroup) orderRow.getParent()).getChildAt(1);
        // The badge is filled asynchronously, so the test waits for it to become visible before
        // reading its text.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        orderRow.performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertScreen(MyOrderCarGoodsActivity.class, next.intent);
        // back from My orders, where one goods was taken: the count is asked again
        call("/gooduserinter/createorder.do", "goodid", taken, "lineid", "1", "goodstype", "2");
        // Even a cancelled result with no data must make MainActivity ask for the count again; the
        // badge only changes because of this result.
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void myOrdersAskForLoginWhenLoggedOut() {
        // Built directly, without the login helper, so no shipper is logged in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.myorder).performClick();
        // While logged out, the tile starts nothing and shows a dialog instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        assertScreen(ZLoginActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }

    @Test
    public void myOrdersListsPublishedGoodsAndARowOpensItsDetail() throws Exception {
        MainActivity main = loggedIn();
        String coal = postCoal();
        String general = postGoods("0802", "12");
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = pendingList(orders);
        // Coal and general goods share one list; the goods posted last, the general one, sits at
        // row 0 and the coal at row 1.
        waitFor(() -> count(list) == 2);
        View first = row(list, 0);
        assertEquals("货物：钢材/12吨", text(first, R.id.goodsName));
        assertEquals("抢单人数(0)", text(first, R.id.order_qiangdanrenshu));

        Intent detail = clickRow(orders, list, 0);
        assertScreen(MyGeneralGoodsDetailActivity.class, detail);
        // General goods pass their id as "smallid", while coal goods below pass theirs as
        // "coalid".
        assertEquals(general, detail.getStringExtra("smallid"));
        detail = clickRow(orders, list, 1);
        assertScreen(MyCoalGoodsDetailActivity.class, detail);
        assertEquals(coal, detail.getStringExtra("coalid"));
    }

    @Test
    public void longPressDeletesAGoodsUnlessItAlreadyHasAnOrder() throws Exception {
        MainActivity main = loggedIn();
        String taken = postGoods("0802", "12");
        postGoods("0803", "20");
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = pendingList(orders);
        waitFor(() -> count(list) == 2);

        // Row 0 is the goods posted second, so the deletion leaves only the taken goods in the
        // list.
        longPressAndConfirm(list, 0);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(list));

        // Giving the remaining goods an order makes the server refuse the next deletion, and the
        // row stays.
        call("/gooduserinter/createorder.do", "goodid", taken, "lineid", "1", "goodstype", "2");
        longPressAndConfirm(list, 0);
        waitFor(() -> "该货源已生成订单，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(list));
    }

    @Test
    public void choosingABidderCreatesTheOrderAndTheGoodsLeavesThePendingList() throws Exception {
        MainActivity main = loggedIn();
        String goods = postGoods("0802", "12");
        // Seeds one bidder on car line "1", the same id that later shows up as car_line_id.
        server.store().apply(goods, "1");
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = pendingList(orders);
        waitFor(() -> count(list) == 1);
        assertEquals("抢单人数(1)", text(row(list, 0), R.id.order_qiangdanrenshu));
        row(list, 0).findViewById(R.id.order_qiangdanrenshu).performClick();
        Intent open = shadowOf(orders).getNextStartedActivityForResult().intent;
        // Flag "1" tells PendingAcceptNumFragment to list bidders; the pushed-car test below gets
        // "2" instead.
        assertEquals("1", open.getStringExtra("flag"));

        PendingAcceptNumFragment bidders = Robolectric.buildActivity(PendingAcceptNumFragment.class, open).setup().get();
        ListView cars = bidders.findViewById(R.id.pendingAcceptNumListview);
        waitFor(() -> count(cars) == 1);
        assertEquals("抢单人列表", text(bidders, R.id.titleText));
        assertEquals("王建国", text(row(cars, 0), R.id.carUserName));
        Intent car = clickRow(bidders, cars, 0);
        assertScreen(CarDetailActivity.class, car);
        assertEquals("1", car.getStringExtra("car_line_id"));

        View choose = row(cars, 0).findViewById(R.id.choseCar);
        assertEquals(View.VISIBLE, choose.getVisibility());
        choose.performClick();
        confirm("是否选他运输");
        // Confirming the choice finishes the screen once the server answers, so the test waits for
        // that before reading the toast and result.
        waitFor(bidders::isFinishing);
        assertEquals("选他送货成功！", ShadowToast.getTextOfLatestToast());
        // The result code 11 is what the test later hands back to My orders to make it reload.
        assertEquals(11, shadowOf(bidders).getResultCode());
        // The server now holds exactly one ongoing order for this shipper.
        assertEquals(1, call("/gooduserinter/ongoingOrderDetails.do", "gooduserid", userId)
                .getJSONObject("qyresult").getJSONArray("qiyundata").length());

        shadowOf(orders).receiveResult(open, 11, null);
        // With its only goods turned into an order, the pending list is empty and the no-data view
        // appears.
        waitFor(() -> orders.findViewById(R.id.nodataID).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushedCarsAreListedWithoutChoosingAndEmptyCountsOpenNothing() throws Exception {
        MainActivity main = loggedIn();
        String goods = postGoods("0802", "12");
        call("/gooduserinter/screening_goods_options.do", "userid", userId, "goodid", goods, "lineid", "2");
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = pendingList(orders);
        waitFor(() -> count(list) == 1);
        View row = row(list, 0);
        assertEquals("已推送车源(1)", text(row, R.id.order_yituisong));

        row.findViewById(R.id.order_qiangdanrenshu).performClick();
        // A bidder count of 0 gives a toast and starts no screen.
        assertEquals("没有人抢单", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(orders).getNextStartedActivity());

        row.findViewById(R.id.order_yituisong).performClick();
        Intent open = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals("2", open.getStringExtra("flag"));
        PendingAcceptNumFragment pushed = Robolectric.buildActivity(PendingAcceptNumFragment.class, open).setup().get();
        ListView cars = pushed.findViewById(R.id.pendingAcceptNumListview);
        waitFor(() -> count(cars) == 1);
        assertEquals("已推送列表", text(pushed, R.id.titleText));
        assertEquals("李师傅", text(row(cars, 0), R.id.carUserName));
        // With flag "2" the choose button is hidden, so pushed cars can be viewed but not picked.
        assertEquals(View.GONE, row(cars, 0).findViewById(R.id.choseCar).getVisibility());
    }

    @Test
    public void ongoingOrderGoesFromPickupThroughDeliveryToReceipt() throws Exception {
        MainActivity main = loggedIn();
        String order = order(postGoods("0802", "12"));
        ActivityController<MyOrderCarGoodsActivity> screen = openMyOrders(main);
        MyOrderCarGoodsActivity orders = screen.get();
        ViewPager pager = orders.findViewById(R.id.viewpagers);
        // Page 1 of the pager is the ongoing tab; page 2 is the done tab, which doneList opens.
        assertEquals("进行中", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        ListView list = orders.findViewById(R.id.ongoingorder_list);
        waitFor(() -> count(list) == 1);
        Button action = row(list, 0).findViewById(R.id.pickUpGoods);
        assertEquals("确认取货", action.getText().toString());

        row(list, 0).findViewById(R.id.callPhone).performClick();
        // The dial intent is read only after queued main-looper work runs, because it is not
        // started directly by the click.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(orders).getNextStartedActivity();
        // ACTION_CALL dials the number straight away rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        Intent detail = clickRow(orders, list, 0);
        assertScreen(MyOrderInfoActivity.class, detail);
        assertEquals(order, detail.getStringExtra("oid"));

        // Pick-up moves the order into delivery: the button text changes and the button is
        // disabled until the driver delivers.
        action.performClick();
        waitFor(() -> "确认取货成功！".equals(ShadowToast.getTextOfLatestToast())
                && "送货中...".equals(((Button) row(list, 0).findViewById(R.id.pickUpGoods)).getText().toString()));
        assertFalse(row(list, 0).findViewById(R.id.pickUpGoods).isEnabled());

        // the driver delivers; the push (type 2002) brings My orders to the front
        server.store().deliver(order);
        // A new intent carrying type "2002" is how the push reaches the open screen; the row's
        // button then turns into the sign-receipt action.
        screen.newIntent(new Intent(main, MyOrderCarGoodsActivity.class).putExtra("type", "2002"));
        waitFor(() -> "确认签收".equals(((Button) row(list, 0).findViewById(R.id.pickUpGoods)).getText().toString()));
        row(list, 0).findViewById(R.id.pickUpGoods).performClick();
        waitFor(() -> "确认签收成功".equals(ShadowToast.getTextOfLatestToast())
                && orders.findViewById(R.id.ongoingorder_list).getVisibility() == View.GONE);
        // Querying with statu "3" finds the signed order, whose status is now "3".
        assertEquals("3", call("/gooduserinter/ongoingOrderDetails.do", "gooduserid", userId, "statu", "3")
                .getJSONObject("qyresult").getJSONArray("qiyundata").getJSONObject(0).getString("status"));
    }

    @Test
    public void doneOrderOpensItsDetailWithCarGoodsAndCallButtons() throws Exception {
        MainActivity main = loggedIn();
        String order = finished(postGoods("0802", "12"));
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = doneList(orders);
        waitFor(() -> count(list) == 1);
        Intent open = clickRow(orders, list, 0);
        assertScreen(MyOrderInfoActivity.class, open);

        MyOrderInfoActivity detail = Robolectric.buildActivity(MyOrderInfoActivity.class, open).setup().get();
        // The detail fields fill asynchronously, so the test waits until the car number is
        // non-empty.
        waitFor(() -> !text(detail, R.id.Carnumber).isEmpty());
        assertEquals("晋AT1234", text(detail, R.id.Carnumber));
        assertEquals("王建国", text(detail, R.id.CarlinkName));
        assertEquals("货物发货人", text(detail, R.id.linkName));
        assertEquals("12吨", text(detail, R.id.goodsUnit));
        assertEquals("订单号：" + order, text(detail, R.id.dingdan));
        // GoodPhone dials the same number as the ongoing row's call button, while callPhone here
        // dials the contact_phone given by postGoods.
        detail.findViewById(R.id.GoodPhone).performClick();
        assertEquals("tel:13900000001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.callPhone).performClick();
        assertEquals("tel:13811112222", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingAFinishedOrderFromItsRowIsTakenOnce() throws Exception {
        MainActivity main = loggedIn();
        String order = finished(postGoods("0802", "12"));
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = doneList(orders);
        waitFor(() -> count(list) == 1);
        // The rate button starts its screen without asking for a result, so getNextStartedActivity
        // is used rather than the for-result form.
        row(list, 0).findViewById(R.id.evaluateBTN).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertScreen(DoneOrderEvaluationActivity.class, open);
        assertEquals(order, open.getStringExtra("orderid"));
        // The goodstype "2" matches the value order() and finished() send to the server.
        assertEquals("2", open.getStringExtra("goodstype"));

        DoneOrderEvaluationActivity rate = Robolectric.buildActivity(DoneOrderEvaluationActivity.class, open).setup().get();
        ((RadioButton) rate.findViewById(R.id.pleasedID)).setChecked(true);
        ((TextView) rate.findViewById(R.id.evaluationText)).setText("准时送达");
        rate.findViewById(R.id.evaluationButton).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second rating of the same order is refused by the server, and the screen reports that
        // in a toast.
        rate.findViewById(R.id.evaluationButton).performClick();
        waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingShowsTheUnpaidAnswer() throws Exception {
        PingXXActivity pay = Robolectric.buildActivity(PingXXActivity.class).setup().get();
        // Picks the pay_rl_ali option before pressing pay.
        pay.findViewById(R.id.pay_rl_ali).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        // The charge is fetched before PaymentActivity starts, so the test waits for the started
        // intent.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent charge = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertScreen(PaymentActivity.class, charge);
        // The charge travels as a JSON string extra; its amount here is 1.
        assertEquals(1, new JSONObject(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getInt("amount"));

        PaymentActivity ping = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        // The result PaymentActivity set under Robolectric is handed back to PingXXActivity, which
        // reports it in an alert.
        shadowOf(pay).receiveResult(charge, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The alert shows the result and the error message on two lines, so a failed payment reads
        // "fail" then "payment_unavailable".
        assertEquals("fail\npayment_unavailable", shadowOf(shown).getMessage().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** A new shipper, registered on the server and remembered by the app, then the app's main screen logging him in. */
    private MainActivity loggedIn() {
        // The helpers that post goods use the stored id as the shipper's user id.
        UserMsgInfo user = register("货主");
        userId = user.getUserId();
        return loggedIn(user);
    }

    /** The Home tile "我的订单". */
    private static ActivityController<MyOrderCarGoodsActivity> openMyOrders(MainActivity main) {
        // Clearing earlier started intents, such as any from logging in, makes the next read
        // return the one the tile starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.myorder).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // setup() takes the screen through create, start and resume, so its tabs and lists are
        // built before the helpers look them up.
        return Robolectric.buildActivity(MyOrderCarGoodsActivity.class, open).setup();
    }

    /** The published goods tab's list. */
    private static ListView pendingList(MyOrderCarGoodsActivity orders) {
        return tabList(orders, PendingOrderFragment.class);
    }

    /** The done tab, opened: its list. */
    private static ListView doneList(MyOrderCarGoodsActivity orders) {
        ((ViewPager) orders.findViewById(R.id.viewpagers)).setCurrentItem(2);
        // Idling after the page change lets the pager create the done fragment, so it has a view
        // when tabList looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return tabList(orders, DoneOrderFragment.class);
    }

    private static ListView tabList(MyOrderCarGoodsActivity orders, Class<? extends Fragment> tab) {
        // Both tabs use the same list id, so the lookup is scoped to the given fragment's view
        // rather than the whole activity.
        return fragment(orders, tab).getView().findViewById(R.id.pendingorderListview);
    }

    private String postGoods(String type, String weight) throws Exception {
        // Posts a general goods with a fixed route, contact and remark; only the type and weight
        // vary, and the server's goods_id is returned.
        return call("/gooduserinter/send_common_goods.do", "user_id", userId, "goods_start_city", "1401", "goods_end_city", "1302",
                "goods_type", type, "goods_name", "货物", "goods_weight_volume", weight, "stype", "1", "linkman", "货物发货人",
                "contact_phone", "13811112222", "remark", "轻拿轻放").getString("goods_id");
    }

    private String postCoal() throws Exception {
        // Posts a coal goods of 30 and returns the server's coal_id, which the coal detail screen
        // receives as "coalid".
        return call("/gooduserinter/send_coal.do", "user_id", userId, "startCityCode", "1401", "endCityCode", "1302",
                "coal_type", "0701", "coal_weight_volume", "30", "linkman", "货物发货人", "contact_phone", "13811112222").getString("coal_id");
    }

    /** The shipper chose car line 1 for the goods: the order's id. */
    private String order(String goods) throws Exception {
        call("/gooduserinter/createorder.do", "goodid", goods, "lineid", "1", "goodstype", "2");
        // Reads the first ongoing order, which is only this goods' order when the shipper has no
        // other ongoing orders.
        return call("/gooduserinter/ongoingOrderDetails.do", "gooduserid", userId).getJSONObject("qyresult")
                .getJSONArray("qiyundata").getJSONObject(0).getString("order_id");
    }

    private String finished(String goods) throws Exception {
        // Runs the same three server steps the ongoing test drives through the UI: pick-up,
        // delivery, then signing.
        String order = order(goods);
        call("/gooduserinter/send_order.do", "orderid", order, "goodstype", "2");
        server.store().deliver(order);
        call("/gooduserinter/sign_order.do", "orderid", order, "goodstype", "2");
        return order;
    }

    private static void longPressAndConfirm(ListView list, int i) {
        // The delete prompt must appear after the long press, or confirm fails on its message.
        longPress(list, i);
        confirm("是否删除此货源");
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails here if no alert was shown, before the message and button are checked.
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Pressing the positive button is what sends the action; the callers then wait for the
        // server's toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
