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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jauker.widget.BadgeView;
import com.pingplusplus.android.PaymentActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.fragment.DoneOrderEvaluationActivity;
import org.simple.cylavex.fragment.DoneOrderFragment;
import org.simple.cylavex.fragment.PendingAcceptNumFragment;
import org.simple.cylavex.fragment.PendingOrderFragment;
import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.payment.PingXXActivity;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.zjlo.R;

/** My orders: published goods, candidates, ongoing and done orders, detail, rating, badge, payment. */
public class OrdersTest extends AppTest {
    private static int phones = 0;
    private String userId;
    private ActivityController<MainActivity> mainScreen;

    /** MainActivity keeps its tab fragments in static fields: the screen is closed after each test. */
    @After
    public void closeMainScreen() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void meTabBadgeShowsThePendingCountAndItsRowOpensMyOrders() throws Exception {
        MainActivity main = loggedIn();
        String taken = postGoods("0802", "12");
        postGoods("0803", "20");
        ((RadioButton) main.findViewById(R.id.wuliu_tab)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        View orderRow = main.findViewById(R.id.orderbyy);
        BadgeView badge = (BadgeView) ((ViewGroup) orderRow.getParent()).getChildAt(1);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        orderRow.performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MyOrderCarGoodsActivity.class.getName(), next.intent.getComponent().getClassName());
        // back from My orders, where one goods was taken: the count is asked again
        call("/gooduserinter/createorder.do", "goodid", taken, "lineid", "1", "goodstype", "2");
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void myOrdersAskForLoginWhenLoggedOut() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.myorder).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        assertEquals(ZLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void myOrdersListsPublishedGoodsAndARowOpensItsDetail() throws Exception {
        MainActivity main = loggedIn();
        String coal = postCoal();
        String general = postGoods("0802", "12");
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = pendingList(orders);
        waitFor(() -> rows(list) == 2);
        View first = row(list, 0);
        assertEquals("货物：钢材/12吨", text(first, R.id.goodsName));
        assertEquals("抢单人数(0)", text(first, R.id.order_qiangdanrenshu));

        Intent detail = clickRow(orders, list, 0);
        assertEquals(MyGeneralGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(general, detail.getStringExtra("smallid"));
        detail = clickRow(orders, list, 1);
        assertEquals(MyCoalGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(coal, detail.getStringExtra("coalid"));
    }

    @Test
    public void longPressDeletesAGoodsUnlessItAlreadyHasAnOrder() throws Exception {
        MainActivity main = loggedIn();
        String taken = postGoods("0802", "12");
        postGoods("0803", "20");
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = pendingList(orders);
        waitFor(() -> rows(list) == 2);

        longPressAndConfirm(list, 0);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));

        call("/gooduserinter/createorder.do", "goodid", taken, "lineid", "1", "goodstype", "2");
        longPressAndConfirm(list, 0);
        waitFor(() -> "该货源已生成订单，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));
    }

    @Test
    public void choosingABidderCreatesTheOrderAndTheGoodsLeavesThePendingList() throws Exception {
        MainActivity main = loggedIn();
        String goods = postGoods("0802", "12");
        server.store().apply(goods, "1");
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = pendingList(orders);
        waitFor(() -> rows(list) == 1);
        assertEquals("抢单人数(1)", text(row(list, 0), R.id.order_qiangdanrenshu));
        row(list, 0).findViewById(R.id.order_qiangdanrenshu).performClick();
        Intent open = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals("1", open.getStringExtra("flag"));

        PendingAcceptNumFragment bidders = Robolectric.buildActivity(PendingAcceptNumFragment.class, open).setup().get();
        ListView cars = bidders.findViewById(R.id.pendingAcceptNumListview);
        waitFor(() -> rows(cars) == 1);
        assertEquals("抢单人列表", ((TextView) bidders.findViewById(R.id.titleText)).getText().toString());
        assertEquals("王建国", text(row(cars, 0), R.id.carUserName));
        Intent car = clickRow(bidders, cars, 0);
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("1", car.getStringExtra("car_line_id"));

        View choose = row(cars, 0).findViewById(R.id.choseCar);
        assertEquals(View.VISIBLE, choose.getVisibility());
        choose.performClick();
        confirm("是否选他运输");
        waitFor(bidders::isFinishing);
        assertEquals("选他送货成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(11, shadowOf(bidders).getResultCode());
        assertEquals(1, call("/gooduserinter/ongoingOrderDetails.do", "gooduserid", userId)
                .getAsJsonObject("qyresult").getAsJsonArray("qiyundata").size());

        shadowOf(orders).receiveResult(open, 11, null);
        waitFor(() -> orders.findViewById(R.id.nodataID).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushedCarsAreListedWithoutChoosingAndEmptyCountsOpenNothing() throws Exception {
        MainActivity main = loggedIn();
        String goods = postGoods("0802", "12");
        call("/gooduserinter/screening_goods_options.do", "userid", userId, "goodid", goods, "lineid", "2");
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = pendingList(orders);
        waitFor(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("已推送车源(1)", text(row, R.id.order_yituisong));

        row.findViewById(R.id.order_qiangdanrenshu).performClick();
        assertEquals("没有人抢单", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(orders).getNextStartedActivity());

        row.findViewById(R.id.order_yituisong).performClick();
        Intent open = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals("2", open.getStringExtra("flag"));
        PendingAcceptNumFragment pushed = Robolectric.buildActivity(PendingAcceptNumFragment.class, open).setup().get();
        ListView cars = pushed.findViewById(R.id.pendingAcceptNumListview);
        waitFor(() -> rows(cars) == 1);
        assertEquals("已推送列表", ((TextView) pushed.findViewById(R.id.titleText)).getText().toString());
        assertEquals("李师傅", text(row(cars, 0), R.id.carUserName));
        assertEquals(View.GONE, row(cars, 0).findViewById(R.id.choseCar).getVisibility());
    }

    @Test
    public void ongoingOrderGoesFromPickupThroughDeliveryToReceipt() throws Exception {
        MainActivity main = loggedIn();
        String order = order(postGoods("0802", "12"));
        ActivityController<MyOrderCarGoodsActivity> screen = openMyOrders(main);
        MyOrderCarGoodsActivity orders = screen.get();
        ViewPager pager = orders.findViewById(R.id.viewpagers);
        assertEquals("进行中", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        ListView list = orders.findViewById(R.id.ongoingorder_list);
        waitFor(() -> rows(list) == 1);
        Button action = row(list, 0).findViewById(R.id.pickUpGoods);
        assertEquals("确认取货", action.getText().toString());

        row(list, 0).findViewById(R.id.callPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        Intent detail = clickRow(orders, list, 0);
        assertEquals(MyOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order, detail.getStringExtra("oid"));

        action.performClick();
        waitFor(() -> "确认取货成功！".equals(ShadowToast.getTextOfLatestToast())
                && "送货中...".equals(((Button) row(list, 0).findViewById(R.id.pickUpGoods)).getText().toString()));
        assertFalse(row(list, 0).findViewById(R.id.pickUpGoods).isEnabled());

        // the driver delivers; the push (type 2002) brings My orders to the front
        server.store().deliver(order);
        screen.newIntent(new Intent(main, MyOrderCarGoodsActivity.class).putExtra("type", "2002"));
        waitFor(() -> "确认签收".equals(((Button) row(list, 0).findViewById(R.id.pickUpGoods)).getText().toString()));
        row(list, 0).findViewById(R.id.pickUpGoods).performClick();
        waitFor(() -> "确认签收成功".equals(ShadowToast.getTextOfLatestToast())
                && orders.findViewById(R.id.ongoingorder_list).getVisibility() == View.GONE);
        assertEquals("3", call("/gooduserinter/ongoingOrderDetails.do", "gooduserid", userId, "statu", "3")
                .getAsJsonObject("qyresult").getAsJsonArray("qiyundata").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void doneOrderOpensItsDetailWithCarGoodsAndCallButtons() throws Exception {
        MainActivity main = loggedIn();
        String order = finished(postGoods("0802", "12"));
        MyOrderCarGoodsActivity orders = openMyOrders(main).get();
        ListView list = doneList(orders);
        waitFor(() -> rows(list) == 1);
        Intent open = clickRow(orders, list, 0);
        assertEquals(MyOrderInfoActivity.class.getName(), open.getComponent().getClassName());

        MyOrderInfoActivity detail = Robolectric.buildActivity(MyOrderInfoActivity.class, open).setup().get();
        waitFor(() -> !text(detail, R.id.Carnumber).isEmpty());
        assertEquals("晋AT1234", text(detail, R.id.Carnumber));
        assertEquals("王建国", text(detail, R.id.CarlinkName));
        assertEquals("货物发货人", text(detail, R.id.linkName));
        assertEquals("12吨", text(detail, R.id.goodsUnit));
        assertEquals("订单号：" + order, text(detail, R.id.dingdan));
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
        waitFor(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.evaluateBTN).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(DoneOrderEvaluationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(order, open.getStringExtra("orderid"));
        assertEquals("2", open.getStringExtra("goodstype"));

        DoneOrderEvaluationActivity rate = Robolectric.buildActivity(DoneOrderEvaluationActivity.class, open).setup().get();
        ((RadioButton) rate.findViewById(R.id.pleasedID)).setChecked(true);
        ((TextView) rate.findViewById(R.id.evaluationText)).setText("准时送达");
        rate.findViewById(R.id.evaluationButton).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        rate.findViewById(R.id.evaluationButton).performClick();
        waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingShowsTheUnpaidAnswer() {
        PingXXActivity pay = Robolectric.buildActivity(PingXXActivity.class).setup().get();
        pay.findViewById(R.id.pay_rl_ali).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent charge = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), charge.getComponent().getClassName());
        JsonObject c = JsonParser.parseString(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getAsJsonObject();
        assertEquals(1, c.get("amount").getAsInt());

        PaymentActivity ping = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        shadowOf(pay).receiveResult(charge, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("fail\npayment_unavailable", shadowOf(shown).getMessage().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** A new shipper, registered on the server and remembered by the app, then the app's main screen logging him in. */
    private MainActivity loggedIn() throws Exception {
        String phone = "1580909" + String.format("%04d", ++phones);
        call("/sysinter/getRegCode.do", "mobile", phone);
        call("/sysinter/regUser.do", "mobile", phone, "reg_code", server.lastSmsCode(phone), "pwd", "123456", "type", "hz", "rename", "货主");
        userId = server.store().registeredUser(phone).get("userId");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "username", phone);
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "mobileCode", server.store().registeredUser(phone).get("mobileCode"));
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        ChinaAppliction china = (ChinaAppliction) main.getApplication();
        waitFor(() -> china.getUserInfo() != null);
        return main;
    }

    /** The Home tile "我的订单". */
    private static ActivityController<MyOrderCarGoodsActivity> openMyOrders(MainActivity main) {
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.myorder).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyOrderCarGoodsActivity.class, open).setup();
    }

    /** The published goods tab's list. */
    private static ListView pendingList(MyOrderCarGoodsActivity orders) {
        return tabList(orders, PendingOrderFragment.class);
    }

    /** The done tab, opened: its list. */
    private static ListView doneList(MyOrderCarGoodsActivity orders) {
        ((ViewPager) orders.findViewById(R.id.viewpagers)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return tabList(orders, DoneOrderFragment.class);
    }

    private static ListView tabList(MyOrderCarGoodsActivity orders, Class<?> tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.pendingorderListview);
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private String postGoods(String type, String weight) throws Exception {
        return call("/gooduserinter/send_common_goods.do", "user_id", userId, "goods_start_city", "1401", "goods_end_city", "1302",
                "goods_type", type, "goods_name", "货物", "goods_weight_volume", weight, "stype", "1", "linkman", "货物发货人",
                "contact_phone", "13811112222", "remark", "轻拿轻放").get("goods_id").getAsString();
    }

    private String postCoal() throws Exception {
        return call("/gooduserinter/send_coal.do", "user_id", userId, "startCityCode", "1401", "endCityCode", "1302",
                "coal_type", "0701", "coal_weight_volume", "30", "linkman", "货物发货人", "contact_phone", "13811112222").get("coal_id").getAsString();
    }

    /** The shipper chose car line 1 for the goods: the order's id. */
    private String order(String goods) throws Exception {
        call("/gooduserinter/createorder.do", "goodid", goods, "lineid", "1", "goodstype", "2");
        return call("/gooduserinter/ongoingOrderDetails.do", "gooduserid", userId).getAsJsonObject("qyresult")
                .getAsJsonArray("qiyundata").get(0).getAsJsonObject().get("order_id").getAsString();
    }

    private String finished(String goods) throws Exception {
        String order = order(goods);
        call("/gooduserinter/send_order.do", "orderid", order, "goodstype", "2");
        server.store().deliver(order);
        call("/gooduserinter/sign_order.do", "orderid", order, "goodstype", "2");
        return order;
    }

    /** A POST to the server replacement: its JSON reply. */
    private static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(reply);
        }
        return JsonParser.parseString(reply.toString("UTF-8")).getAsJsonObject();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The shown row of the i-th item (the list laid out first). */
    private static View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static Intent clickRow(Activity activity, ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void longPressAndConfirm(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), position, list.getItemIdAtPosition(position));
        confirm("是否删除此货源");
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
