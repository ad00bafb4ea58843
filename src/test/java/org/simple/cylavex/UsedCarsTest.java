/*
 * Exercises the used-car section end to end: the hub with its three tabs and filter drawer,
 * selling a car, posting a wanted car, and appraisal with its records and result screens. Seeding
 * helpers post through UserCarpresenter and read ids back from the server's lists. The store's
 * appraise call sets appraisal outcomes directly. UI flows pass each started intent into the next
 * built activity and hand results back with receiveResult. Most checks go through waitFor because
 * lists and detail fields fill in after setup returns.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.cylavex.activity.EvaluatedRecordInfoActivity;
import org.simple.cylavex.activity.EvaluatedRecordsActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.UsedCarEvaluationResults;
import org.simple.cylavex.bean.UserCarShouMaiListBean;
import org.simple.cylavex.bean.UserCarShouMaiPingGuBean;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.usedcars.BuyInfoActivity;
import org.simple.cylavex.usedcars.UserCarpresenter;
import org.simple.cylavex.usedcars.YPingguResult;
import org.simple.cylavex.usedcars.YSendShouMaiActivity;
import org.simple.cylavex.usedcars.YSendaActivity;
import org.simple.cylavex.usedcars.YShoumaixinxiInfo;
import org.simple.cylavex.usedcars.YTwoCarActivity;
import org.simple.cylavex.util.UploadPhotoUtil;
import org.simple.cylavex.zjlo.R;

/** Used cars: the hub, cars for sale, wanted cars, appraisal and its records. */
public class UsedCarsTest extends AppTest {

    /**
     * Build years are relative to the current year so age filters keep working: with an age limit
     * of 5, a car bought YEAR - 2 passes and one bought YEAR - 9 does not.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    // ------------------------------------------------------------------ the hub

    @Test
    public void hubSwitchesFiltersPerTabAsksToLogInBeforeSellingAndOpensOnTheAppraisalTabFromAPush() {
        // While logged out, the sell button shows a dialog whose login button starts the login
        // screen for a result.
        YTwoCarActivity hub = hub();
        hub.findViewById(R.id.sendShouMai).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        IntentForResult login = shadowOf(hub).getNextStartedActivityForResult();
        assertScreen(ZLoginActivity.class, login.intent);
        assertEquals(2016, login.requestCode);
        DrawerLayout drawer = hub.findViewById(R.id.drawer_layout);
        View drawerPanel = hub.findViewById(R.id.layout);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.shangpaichengshi).getVisibility());

        // Tab 1 swaps the city row in the filter drawer for a mileage row.
        tab(hub, 1);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.mileageL).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.shangpaichengshi).getVisibility());
        // Tab 2 hides the filter entry, shows the records button and locks the drawer closed, so
        // it cannot be swiped open there.
        tab(hub, 2);
        assertEquals(View.GONE, hub.findViewById(R.id.screenText).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.evaluated_btn).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(drawerPanel));

        // A push extra with this value makes the hub open straight on page 2, with the filter
        // entry hidden just as after a normal switch.
        YTwoCarActivity pushed = Robolectric.buildActivity(YTwoCarActivity.class,
                new Intent(china(), YTwoCarActivity.class).putExtra("jPushIntent", "1004")).setup().get();
        assertEquals(2, ((ViewPager) pushed.findViewById(R.id.pagers)).getCurrentItem());
        assertEquals(View.GONE, pushed.findViewById(R.id.screenText).getVisibility());
    }

    // ------------------------------------------------------------------ cars for sale

    @Test
    public void sellMyCarWithPhotoAndPickersThenItShowsInTheList() throws Exception {
        // Once logged in, the same button starts the sell form for a result instead of showing the
        // dialog.
        login("王");
        YTwoCarActivity hub = hub();
        hub.findViewById(R.id.sendShouMai).performClick();
        IntentForResult form = shadowOf(hub).getNextStartedActivityForResult();
        assertScreen(YSendShouMaiActivity.class, form.intent);
        YSendShouMaiActivity sell = Robolectric.buildActivity(YSendShouMaiActivity.class, form.intent).setup().get();
        type(sell, R.id.carSeable, "欧曼GTL+");
        type(sell, R.id.carcolor, "红色");
        type(sell, R.id.carGearCase, "手动");
        type(sell, R.id.carMil, "15");
        type(sell, R.id.buyYear, String.valueOf(YEAR - 3));
        type(sell, R.id.numYear, "2015-03-01");
        type(sell, R.id.budgetPrice, "18");
        type(sell, R.id.horsepower, "336");
        type(sell, R.id.Engine, "潍柴");
        type(sell, R.id.linkuser, "刘师傅");
        type(sell, R.id.userPhone, "13511079999");
        // Each picker row opens a list, and pick chooses the entry with the given text from the
        // chexinglist view.
        sell.findViewById(R.id.Fuel_typeR).performClick();
        pick(R.id.chexinglist, "柴油");
        sell.findViewById(R.id.carGas_rl).performClick();
        pick(R.id.chexinglist, "国四");
        sell.findViewById(R.id.Accident_statusR).performClick();
        pick(R.id.chexinglist, "无事故");
        sell.findViewById(R.id.cityNumR).performClick();
        // The place picker fills cityNum with province and city joined, and waitFor checks this
        // before the next step.
        pickPlace("山西省", "太原市");
        waitFor(() -> text(sell, R.id.cityNum).equals("山西省太原市"));
        sell.findViewById(R.id.chosePhotoL).performClick();
        // The photo helper answers the camera or album request and the crop request that follows
        // it.
        photo(sell, ShadowDialog.getLatestDialog().findViewById(R.id.choose_photos));

        sell.findViewById(R.id.send_btn).performClick();
        waitFor(sell::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The sell form finishes with 20000; that code is passed unchanged to the hub below, after
        // which the new car shows in its sale list.
        assertEquals(20000, shadowOf(sell).getResultCode());
        shadowOf(hub).receiveResult(form.intent, 20000, null);
        ListView list = hub.findViewById(R.id.shoumailist);
        waitFor(() -> rows(list, R.id.carBaseInfo).contains("欧曼GTL+ 红色"));

        // Item positions run one ahead of the indexes rows returns, so row k is clicked at
        // position k + 1; the wanted list uses the same offset.
        list.performItemClick(null, 1 + rows(list, R.id.carBaseInfo).indexOf("欧曼GTL+ 红色"), 0);
        YShoumaixinxiInfo info = Robolectric.buildActivity(YShoumaixinxiInfo.class, shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> text(info, R.id.pinPai).equals("欧曼GTL+"));
        // Views are matched by what they show, whatever their ids suggest: cheLing holds the fuel
        // choice, spCs only the city part of the place, Only the price and yPrice the horsepower.
        assertEquals(Arrays.asList("柴油", "国四", "无事故", "太原市", "18", "336", "潍柴"), Arrays.asList(text(info, R.id.cheLing),
                text(info, R.id.paiQi), text(info, R.id.Accident), text(info, R.id.spCs), text(info, R.id.Only), text(info, R.id.yPrice), text(info, R.id.Engine)));
        info.findViewById(R.id.photoIMG).performClick();
        String photoUrl = shadowOf(info).getNextStartedActivity().getStringExtra("imgUrl");
        // The uploaded photo is served by the local server under /upload/ with a numeric file
        // name, and fetching it must answer 200.
        assertTrue(photoUrl, photoUrl.matches("http://127\\.0\\.0\\.1:\\d+/upload/\\d+\\.jpg"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(photoUrl).openConnection()).getResponseCode());
    }

    @Test
    public void carsForSaleFilterByCityAgePriceAndBrandAndPageOnLoadMore() {
        UserMsgInfo me = login("王");
        // Each of these five posts differs from the target in one way or none: the 1402 city
        // value, a car bought nine years ago, price 45 and brand B each fail one filter. Only the
        // first post passes city, age 5, price 30 and brand A, so a single row priced 20 is
        // expected.
        sell(me, "陕汽德龙A", "1401", YEAR - 2, "20");
        sell(me, "陕汽德龙A", "1402", YEAR - 2, "20");
        sell(me, "陕汽德龙A", "1401", YEAR - 9, "20");
        sell(me, "陕汽德龙A", "1401", YEAR - 2, "45");
        sell(me, "陕汽德龙B", "1401", YEAR - 2, "20");
        YTwoCarActivity hub = hub();
        ListView list = hub.findViewById(R.id.shoumailist);
        hub.findViewById(R.id.screenText).performClick();
        hub.findViewById(R.id.shangpaichengshi).performClick();
        pickPlace("山西省", "太原市");
        waitFor(() -> text(hub.findViewById(R.id.layout), R.id.spcs).equals("山西省太原市"));
        assertTrue(hub.findViewById(R.id.shangpaichengshi).isClickable()); // the closed picker gives the row back
        filter(hub, R.id.coty, "5");
        filter(hub, R.id.price, "30");
        filter(hub, R.id.brands, "陕汽德龙A");
        hub.findViewById(R.id.screen).performClick();
        waitFor(() -> rows(list, R.id.spsjID).equals(Collections.singletonList("太原市")));
        assertEquals("20", rows(list, R.id.price).get(0));

        // Eleven more posts, priced 10 to 20, exceed one page. The first page holds 10 rows
        // starting with 20, the newest post, and load more brings the eleventh, priced 10.
        for (int i = 0; i < 11; i++) sell(me, "陕汽德龙C", "1401", YEAR - 1, String.valueOf(10 + i));
        hub.findViewById(R.id.exit).performClick();
        filter(hub, R.id.brands, "陕汽德龙C");
        hub.findViewById(R.id.screen).performClick();
        waitFor(() -> rows(list, R.id.price).size() == 10 && rows(list, R.id.price).get(0).equals("20"));
        loadMore(list);
        waitFor(() -> rows(list, R.id.price).size() == 11);
        assertEquals("10", rows(list, R.id.price).get(10));
    }

    @Test
    public void saleDetailCallsTheSellerAndOnlyTheOwnerDeletesIt() {
        UserMsgInfo seller = login("王");
        // The price is empty here; the seller phone fixed inside sell() is the number the call
        // intent must dial.
        String id = sell(seller, "重汽豪沃T7", "1401", YEAR - 4, "");
        // A second login under the same name makes a different user current, so the viewer is not
        // the seller.
        login("王");
        YShoumaixinxiInfo other = saleDetail(id);
        assertEquals(View.GONE, other.findViewById(R.id.DeleteImageView).getVisibility());
        other.findViewById(R.id.callPhone).performClick();
        Intent call = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13511070000", call.getDataString());

        // Setting the seller back as the current user turns the same detail into the owner's view,
        // with delete shown.
        china().setUserInfo(seller);
        YShoumaixinxiInfo mine = saleDetail(id);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.DeleteImageView).getVisibility());
        mine.findViewById(R.id.DeleteImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(mine::isFinishing);
        assertEquals(20000, shadowOf(mine).getResultCode());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server list, queried directly, no longer holds the brand.
        assertTrue(sellList("重汽豪沃T7").isEmpty());
    }

    @Test
    public void longPressDeletesOnlyMyOwnCarForSale() {
        UserMsgInfo other = login("王");
        sell(other, "江淮格尔发", "1401", YEAR - 1, "30");
        UserMsgInfo me = login("王");
        sell(me, "江淮格尔发", "1401", YEAR - 1, "31");
        YTwoCarActivity hub = hub();
        ListView list = hub.findViewById(R.id.shoumailist);
        filterBrand(hub, "江淮格尔发");
        // Newest first: my post at 31 is row 0 and the other user's at 30 is row 1.
        waitFor(() -> rows(list, R.id.price).equals(Arrays.asList("31", "30")));

        Dialog before = ShadowDialog.getLatestDialog();
        // Long-pressing someone else's row opens no dialog, so the latest dialog is still the same
        // object as before.
        longPress(list, 1);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        longPress(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> rows(list, R.id.price).equals(Collections.singletonList("30")));
    }

    // ------------------------------------------------------------------ wanted cars

    @Test
    public void askForACarThenItShowsInTheWantedListAndItsDetail() {
        login("王");
        YTwoCarActivity hub = hub();
        tab(hub, 1);
        // On tab 1 the post button starts the wanted-car form for a result.
        hub.findViewById(R.id.sendQiuGou).performClick();
        IntentForResult form = shadowOf(hub).getNextStartedActivityForResult();
        YSendaActivity ask = Robolectric.buildActivity(YSendaActivity.class, form.intent).setup().get();
        type(ask, R.id.carSeable, "解放J6P");
        type(ask, R.id.carColor, "蓝色");
        type(ask, R.id.carTravel, "30");
        type(ask, R.id.carCity_wall, "山西");
        type(ask, R.id.buyuse, "3");
        type(ask, R.id.Engine, "锡柴");
        type(ask, R.id.horsepower, "420");
        type(ask, R.id.number, "自动");
        type(ask, R.id.Purchase_price, "25");
        type(ask, R.id.userName, "赵老板");
        type(ask, R.id.userPhone, "13511078888");
        ask.findViewById(R.id.Fuel_typeR).performClick();
        pick(R.id.chexinglist, "天然气");
        ask.findViewById(R.id.dischargeR).performClick();
        pick(R.id.chexinglist, "国五");
        ask.findViewById(R.id.send_btn).performClick();
        waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // This form finishes with 10000, which is fed back to the hub below so its wanted list
        // shows the post.
        assertEquals(10000, shadowOf(ask).getResultCode());

        shadowOf(hub).receiveResult(form.intent, 10000, null);
        ListView list = hub.findViewById(R.id.qiugouList);
        waitFor(() -> rows(list, R.id.brand).contains("解放J6P"));
        int row = rows(list, R.id.brand).indexOf("解放J6P");
        assertEquals("天然气", rows(list, R.id.fuelType).get(row));
        list.performItemClick(null, row + 1, 0);
        BuyInfoActivity info = Robolectric.buildActivity(BuyInfoActivity.class, shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> text(info, R.id.pinPai).equals("解放J6P"));
        // Emission and fuel come from the two pickers; engine, place and contact come from typed
        // fields.
        assertEquals(Arrays.asList("国五", "天然气", "锡柴", "山西", "赵老板"), Arrays.asList(text(info, R.id.paiQi), text(info, R.id.Fuel),
                text(info, R.id.Engine), text(info, R.id.spCs), text(info, R.id.linkUser)));
        info.findViewById(R.id.callPhone).performClick();
        assertEquals("tel:13511078888", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void wantedCarsFilterByMileageAgePriceAndBrandAndPageOnLoadMore() {
        UserMsgInfo me = login("王");
        // As with cars for sale, mileage 80, nine years, price 60 and brand B each fail one of the
        // filters mileage 50, age 5, price 30 and brand A, which leaves one post.
        ask(me, "福田欧曼A", "20", "3", "25");
        ask(me, "福田欧曼A", "80", "3", "25");
        ask(me, "福田欧曼A", "20", "9", "25");
        ask(me, "福田欧曼A", "20", "3", "60");
        ask(me, "福田欧曼B", "20", "3", "25");
        YTwoCarActivity hub = hub();
        tab(hub, 1);
        ListView list = hub.findViewById(R.id.qiugouList);
        hub.findViewById(R.id.screenText).performClick();
        filter(hub, R.id.mileage_et, "50");
        filter(hub, R.id.coty, "5");
        filter(hub, R.id.price, "30");
        filter(hub, R.id.brands, "福田欧曼A");
        hub.findViewById(R.id.screen).performClick();
        waitFor(() -> rows(list, R.id.brand).equals(Collections.singletonList("福田欧曼A")));
        // The mileage and price rows are compared by prefix, since they show more than the bare
        // number.
        assertTrue(rows(list, R.id.mileage).get(0).startsWith("20"));
        assertTrue(rows(list, R.id.price).get(0).startsWith("25"));

        for (int i = 0; i < 11; i++) ask(me, "福田欧曼C", "20", "3", String.valueOf(10 + i));
        hub.findViewById(R.id.exit).performClick();
        filterBrand(hub, "福田欧曼C");
        // The same paging as for sale: 10 rows starting at price 20, then an eleventh at 10 after
        // load more.
        waitFor(() -> rows(list, R.id.price).size() == 10 && rows(list, R.id.price).get(0).startsWith("20"));
        loadMore(list);
        waitFor(() -> rows(list, R.id.price).size() == 11);
        assertTrue(rows(list, R.id.price).get(10).startsWith("10"));
    }

    @Test
    public void wantedCarIsDeletedOnlyByItsOwnerFromDetailOrLongPress() {
        UserMsgInfo other = login("王");
        String theirs = ask(other, "华菱汉马", "10", "2", "40");
        UserMsgInfo me = login("王");
        // Mine are priced 41 and 42 and the other user's 40. Deleting 41 from its detail leaves 42
        // and 40 for the long-press part.
        String mine = ask(me, "华菱汉马", "10", "2", "41");
        ask(me, "华菱汉马", "10", "2", "42");

        BuyInfoActivity notMine = buyDetail(theirs);
        assertEquals(View.GONE, notMine.findViewById(R.id.DeleteImageView).getVisibility());
        BuyInfoActivity detail = buyDetail(mine);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.DeleteImageView).getVisibility());
        detail.findViewById(R.id.DeleteImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(detail::isFinishing);
        assertEquals(10000, shadowOf(detail).getResultCode());

        YTwoCarActivity hub = hub();
        tab(hub, 1);
        ListView list = hub.findViewById(R.id.qiugouList);
        filterBrand(hub, "华菱汉马");
        waitFor(() -> rows(list, R.id.price).size() == 2);
        assertEquals(2, rows(list, R.id.price).size());
        Dialog before = ShadowDialog.getLatestDialog();
        longPress(list, 1);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // Row 0 is my post at 42; after deleting it, only the other user's post at 40 remains.
        longPress(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> rows(list, R.id.price).size() == 1);
        assertTrue(rows(list, R.id.price).get(0).startsWith("40"));
    }

    // ------------------------------------------------------------------ appraisal

    @Test
    public void askForAnAppraisalWithPhotoThenTheRecordsOpenAndTheFormClears() throws Exception {
        login("王");
        YTwoCarActivity hub = hub();
        tab(hub, 2);
        // On tab 2 the appraisal form sits on the hub itself, so fields are typed into the hub.
        type(hub, R.id.carSeable, "红岩杰狮");
        type(hub, R.id.carColor, "黄色");
        type(hub, R.id.carGearCase, "手动");
        type(hub, R.id.carMil, "40");
        type(hub, R.id.numYear, "2013-07-01");
        type(hub, R.id.budgetPrice, "16");
        type(hub, R.id.engine, "上柴");
        type(hub, R.id.linkuser, "孙师傅");
        type(hub, R.id.userPhone, "13511077777");
        hub.findViewById(R.id.carGasR).performClick();
        pick(R.id.chexinglist, "柴油");
        // The buyYear_rl picker supplies the emission value, which is stored as displacement, as
        // the check below shows.
        hub.findViewById(R.id.buyYear_rl).performClick();
        pick(R.id.chexinglist, "国三");
        hub.findViewById(R.id.AccidentR).performClick();
        pick(R.id.chexinglist, "小事故");
        hub.findViewById(R.id.cityNumR).performClick();
        // This picker takes three levels: province, city and district.
        pickPlace("山西省", "太原市", "小店区");
        assertEquals("山西省太原市小店区", text(hub, R.id.cityNum));
        hub.findViewById(R.id.chosePhotoL).performClick();
        photo(hub, ShadowDialog.getLatestDialog().findViewById(R.id.choose_photos));

        hub.findViewById(R.id.sendBTN).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful request starts the records screen for a result.
        IntentForResult records = shadowOf(hub).getNextStartedActivityForResult();
        assertScreen(EvaluatedRecordsActivity.class, records.intent);
        ActivityController<EvaluatedRecordsActivity> list = Robolectric.buildActivity(EvaluatedRecordsActivity.class, records.intent).setup();
        waitFor(() -> recordBrands(list.get()).equals(Collections.singletonList("红岩杰狮")));
        UserCarShouMaiPingGuBean sent = lastAppraisal();
        // The stored request has state 0, the picked values, the typed budget as soup, and the
        // place without its province.
        assertEquals(Arrays.asList("0", "柴油", "国三", "小事故", "16", "太原市小店区"), Arrays.asList(sent.getPgstate(),
                sent.getFuel(), sent.getDisplacement(), sent.getYwzdsg(), sent.getSoup(), sent.getSpcs()));
        assertTrue(sent.getPhoto().startsWith("/upload/"));

        list.get().onBackPressed();
        // The records screen's own result code is fed back to the hub, which then clears the form.
        shadowOf(hub).receiveResult(records.intent, shadowOf(list.get()).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(hub, R.id.carSeable));
        assertEquals("", text(hub, R.id.userPhone));

        // the next request, sent without choosing a photo or a city, carries neither
        type(hub, R.id.carSeable, "红岩金刚");
        type(hub, R.id.linkuser, "孙师傅");
        type(hub, R.id.userPhone, "13511077777");
        type(hub, R.id.budgetPrice, "8.5");
        hub.findViewById(R.id.sendBTN).performClick();
        // 8.5 fails the budget field's format check, so the error is set on the field and the
        // request is not sent.
        assertEquals("价格格式不正确", String.valueOf(((EditText) hub.findViewById(R.id.budgetPrice)).getError()));
        type(hub, R.id.budgetPrice, "");
        // Resetting toasts keeps the wait below from matching the identical toast left by the
        // first request.
        ShadowToast.reset();
        hub.findViewById(R.id.sendBTN).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        UserCarShouMaiPingGuBean next = lastAppraisal();
        // Neither the earlier photo nor the earlier place survives the clearing, so both are sent
        // empty.
        assertEquals(Arrays.asList("红岩金刚", "", ""), Arrays.asList(next.getBrand(), next.getPhoto(), next.getSpcs()));
    }

    @Test
    public void appraisalTabShowsTheLastAppraisalRefusesItAgainAndPublishesItsResult() {
        UserMsgInfo me = login("王");
        // The appraisal is seeded through the presenter and then given price 9 and a remark on the
        // server side, so the tab shows the view button once the last appraisal loads.
        String id = appraisal(me, "东风天锦", "2016-02-02");
        server.store().appraise(id, "9", "车况良好");
        YTwoCarActivity hub = hub();
        tab(hub, 2);
        waitFor(() -> hub.findViewById(R.id.chaKanBTN).getVisibility() == View.VISIBLE);
        type(hub, R.id.carSeable, "东风天锦");
        type(hub, R.id.carMil, "40");
        type(hub, R.id.numYear, "2016-02-02");
        type(hub, R.id.linkuser, "孙师傅");
        type(hub, R.id.userPhone, "13511077777");
        // Sending the same brand and date again is refused with a toast.
        hub.findViewById(R.id.sendBTN).performClick();
        assertEquals("相同内容，一天不能提交两次", ShadowToast.getTextOfLatestToast());

        hub.findViewById(R.id.chaKanBTN).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertScreen(YPingguResult.class, intent);
        YPingguResult result = Robolectric.buildActivity(YPingguResult.class, intent).setup().get();
        assertEquals("9", text(result, R.id.pgPrice));
        assertEquals("车况良好", text(result, R.id.remarkText));
        // Publishing the result posts a sale at the appraised price, which the server list then
        // shows as 9.
        result.findViewById(R.id.publicBTN).performClick();
        waitFor(result::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("9"), prices(sellList("东风天锦")));
    }

    @Test
    public void appraisalRecordsShowTheStateSellAtTheAppraisedPriceAndDeleteByLongPress() {
        UserMsgInfo me = login("王");
        String done = appraisal(me, "联合卡车U380", "2015-05-05");
        server.store().appraise(done, "8.5", "车况一般");
        String refused = appraisal(me, "联合卡车U480", "2015-05-06");
        // A null price with a remark is what the records list shows as a failed appraisal.
        server.store().appraise(refused, null, "资料不全");
        YTwoCarActivity hub = hub();
        tab(hub, 2);
        hub.findViewById(R.id.evaluated_btn).performClick();
        EvaluatedRecordsActivity records = Robolectric.buildActivity(EvaluatedRecordsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // Newest first, so the failed record is row 0 and the completed one is row 1.
        waitFor(() -> recordBrands(records).equals(Arrays.asList("联合卡车U480", "联合卡车U380")));
        assertEquals("评估失败...", recordText(records, 0, R.id.evaluate_tv));
        assertEquals("评估完成", recordText(records, 1, R.id.evaluate_tv));

        recordRow(records, 0).performClick();
        EvaluatedRecordInfoActivity failed = Robolectric.buildActivity(EvaluatedRecordInfoActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        waitFor(() -> text(failed, R.id.brand_tv).equals("联合卡车U480"));
        // A failed record offers no sale row.
        assertEquals(View.GONE, failed.findViewById(R.id.sale_rl).getVisibility());

        recordRow(records, 1).performClick();
        EvaluatedRecordInfoActivity info = Robolectric.buildActivity(EvaluatedRecordInfoActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // The price is shown with a unit suffix; the sale dialog below is prefilled with the bare
        // number.
        waitFor(() -> text(info, R.id.evaluate_price_tv).equals("8.5万元"));
        assertEquals("车况一般", text(info, R.id.evaluate_content_tv));
        info.findViewById(R.id.sale_rl).performClick();
        Dialog sale = ShadowDialog.getLatestDialog();
        assertEquals("8.5", ((EditText) sale.findViewById(R.id.value)).getText().toString());
        sale.findViewById(R.id.sure).performClick();
        waitFor(info::isFinishing);
        assertEquals("售卖成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("8.5"), prices(sellList("联合卡车U380")));

        // A long press followed by the dialog's positive button deletes a record. The second
        // delete empties the list, and the empty reload ends with the no-match toast.
        recordRow(records, 0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> recordBrands(records).equals(Collections.singletonList("联合卡车U380")));
        recordRow(records, 0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> recordBrands(records).isEmpty() && "没有匹配的货源".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void olderEvaluationResultScreenMovesItsCursorBetweenTabs() {
        UsedCarEvaluationResults screen = Robolectric.buildActivity(UsedCarEvaluationResults.class).setup().get();
        View cursor = screen.findViewById(R.id.cursor);
        screen.findViewById(R.id.text3).performClick();
        // The first tap on text3 animates the cursor. After that animation is cleared, a second
        // tap on the same tab starts none, and tapping text1 animates it back.
        assertNotNull(cursor.getAnimation());
        cursor.clearAnimation();
        screen.findViewById(R.id.text3).performClick();
        assertNull(cursor.getAnimation());
        screen.findViewById(R.id.text1).performClick();
        assertNotNull(cursor.getAnimation());
    }

    // ------------------------------------------------------------------ helpers

    /** The used-car hub as the Home tile "二手车" opens it. */
    private static YTwoCarActivity hub() {
        // The hub is opened from the Home tile, so it receives the intent that MainActivity
        // builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_second_car).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertScreen(YTwoCarActivity.class, started);
        YTwoCarActivity hub = Robolectric.buildActivity(YTwoCarActivity.class, started).setup().get();
        // Waiting for the sale list's adapter hands callers a hub whose first list is in place.
        waitFor(() -> ((ListView) hub.findViewById(R.id.shoumailist)).getAdapter() != null);
        return hub;
    }

    private static void tab(YTwoCarActivity hub, int i) {
        ((ViewGroup) ((ViewGroup) hub.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only tab 1 has its own list to wait for.
        if (i == 1) waitFor(() -> ((ListView) hub.findViewById(R.id.qiugouList)).getAdapter() != null);
    }

    private static void filterBrand(YTwoCarActivity hub, String brand) {
        hub.findViewById(R.id.screenText).performClick();
        filter(hub, R.id.brands, brand);
        hub.findViewById(R.id.screen).performClick();
    }

    /** A car for sale published with the app's presenter; returns its id. */
    private static String sell(UserMsgInfo user, String brand, String city, int buyYear, String price) {
        // Fixed values fill the other fields, including the seller phone the detail test dials.
        // The reply's success value must be the string true.
        assertEquals("true", reply(251, h -> new UserCarpresenter(h).sendShouMaiData1(user.getUserId(), "fb", brand, "白色", "手动", "国四", price,
                "12", String.valueOf(buyYear), city, "2015-06-01", "", "王师傅", "13511070000", null, "柴油", "300", "潍柴", "无事故")).getString("success"));
        // The id is read from the first row of the brand's list, so it is this post only while
        // that post is the brand's newest.
        return sellList(brand).get(0).getSmallid();
    }

    private static List<UserCarShouMaiListBean> sellList(String brand) {
        @SuppressWarnings("unchecked")
        List<UserCarShouMaiListBean> list = (List<UserCarShouMaiListBean>) reply(194, h -> new UserCarpresenter(h)
                .getUserCarShouMai("1", "50", "", "", "", brand)).getSerializable("userCarShouMaiList");
        return list;
    }

    private static List<String> prices(List<UserCarShouMaiListBean> list) {
        List<String> out = new ArrayList<>();
        for (UserCarShouMaiListBean b : list) out.add(b.getPrice());
        return out;
    }

    /** A wanted-car post made with the app's presenter; returns its id. */
    private static String ask(UserMsgInfo user, String brand, String mileage, String years, String price) {
        // The new post is read back from a list queried by brand, and its first row is taken as
        // the post just made.
        assertEquals("true", reply(190, h -> new UserCarpresenter(h).sendCarQG(user.getUserId(), brand, "白色", mileage, "太原", years, "柴油", "国四",
                "玉柴", "300", "手动", price, "", "钱经理", "13511076666")).getString("success"));
        @SuppressWarnings("unchecked")
        List<org.simple.cylavex.bean.UserCarQiuGouListBean> list = (List<org.simple.cylavex.bean.UserCarQiuGouListBean>) reply(192, h -> new UserCarpresenter(h)
                .getUserCarQiuGou("1", "1", "", "", "", brand)).getSerializable("userCarQiuGouList");
        return list.get(0).getSmallid();
    }

    /** A car sent for appraisal with the app's presenter; returns its id. */
    private static String appraisal(UserMsgInfo user, String brand, String sendDate) {
        assertEquals("true", reply(251, h -> new UserCarpresenter(h).sendShouMaiData(user.getUserId(), "pg", brand, "白色", "手动", "柴油", 15, "40",
                "国四", "140105", sendDate, "", "孙师傅", "13511077777", null, "无事故", "玉柴")).getString("success"));
        // The id comes from the current user's last appraisal, so the user passed in must be the
        // one logged in.
        return lastAppraisal().getOldCarId();
    }

    private static UserCarShouMaiPingGuBean lastAppraisal() {
        // A user must be logged in, since getUserInfo() is dereferenced here.
        String userid = china().getUserInfo().getUserId();
        return (UserCarShouMaiPingGuBean) reply(253, h -> new UserCarpresenter(h).getUserCarShouMaiPingGu(userid))
                .getSerializable("userCarShouMaiPingGuBean");
    }

    private static YShoumaixinxiInfo saleDetail(String id) {
        YShoumaixinxiInfo info = Robolectric.buildActivity(YShoumaixinxiInfo.class,
                new Intent(china(), YShoumaixinxiInfo.class).putExtra("oldCarId", id)).setup().get();
        // Detail screens fill in after setup returns, and a non-empty brand marks the load as
        // done.
        waitFor(() -> !text(info, R.id.pinPai).isEmpty());
        return info;
    }

    private static BuyInfoActivity buyDetail(String id) {
        BuyInfoActivity info = Robolectric.buildActivity(BuyInfoActivity.class,
                new Intent(china(), BuyInfoActivity.class).putExtra("id", id)).setup().get();
        waitFor(() -> !text(info, R.id.pinPai).isEmpty());
        return info;
    }

    /** Types into a field of the hub's filter drawer. */
    private static void filter(YTwoCarActivity hub, int id, String text) {
        type(hub.findViewById(R.id.layout), id, text);
    }

    /** Taps the list's "load more" footer. */
    private static void loadMore(ListView list) {
        // The footer is the adapter's last position; a view for it is built and its content
        // clicked, which asks for the next page.
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
    }

    /** Takes a photo through the chooser button given, then the crop; the chooser's activity gets the results. */
    private static void photo(Activity screen, View chooserButton) throws Exception {
        chooserButton.performClick();
        // The sell form receives its own chooser results; on the hub they go to the activity held
        // in YTwoCarActivity.activity.
        Activity host = screen instanceof YSendShouMaiActivity ? screen : YTwoCarActivity.activity;
        IntentForResult pickOrShoot = shadowOf(host).getNextStartedActivityForResult();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // For request code 1 the image is expected at UploadPhotoUtil.path, so a JPEG is written
        // there and the result carries no data. Any other code gets the file's URI as the result
        // data.
        if (pickOrShoot.requestCode == 1) {
            jpeg(new File(UploadPhotoUtil.path), 0);
            shadowOf(host).receiveResult(pickOrShoot.intent, Activity.RESULT_OK, null);
        } else {
            File file = jpeg(new File(host.getCacheDir(), "album.jpg"), 0);
            shadowOf(host).receiveResult(pickOrShoot.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        }
        // Either way a crop request follows, and its result returns the 40 by 30 bitmap under the
        // extra data.
        IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    private static RecyclerView recycler(EvaluatedRecordsActivity records) {
        return layout(records.findViewById(R.id.Citylist));
    }

    /**
     * Only rows currently attached to the RecyclerView are read, in child order.
     */
    private static List<String> recordBrands(EvaluatedRecordsActivity records) {
        RecyclerView rv = recycler(records);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(text(rv.getChildAt(i), R.id.brand_tv));
        return out;
    }

    /**
     * i counts attached child views, in the same order recordBrands reports.
     */
    private static View recordRow(EvaluatedRecordsActivity records, int i) {
        return recycler(records).getChildAt(i);
    }

    private static String recordText(EvaluatedRecordsActivity records, int i, int id) {
        return text(recordRow(records, i), id);
    }
}
