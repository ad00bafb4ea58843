/*
 * Robolectric tests drive the freight-rate and road-condition screens against a running server and
 * check what each list row shows. Each test builds real activities, reaches a fragment's root view
 * through tab, and waits on the RecyclerView adapter's item count, because every list fills from
 * the server after its screen is set up. Test data is posted straight to the server through call
 * or postRoad before the screen opens, so the first page already holds it. Detail and publish
 * screens are built from the intent their list screen started, and their outcome is handed back
 * with receiveResult so the list's reload can be checked. The helpers at the end keep count and
 * rows usable before an adapter exists and while rows are still unlaid.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.supplyactivity.FreightAndRoadConditionsActivity;
import org.simple.cylavex.supplyactivity.SendFreightPricesActivity;
import org.simple.cylavex.supplyactivity.SendTraffic;
import org.simple.cylavex.supplyactivity.TrafficFragment;
import org.simple.cylavex.supplyactivity.YYunfeihangqing;
import org.simple.cylavex.supplyactivity.comment.CommentActivity;
import org.simple.cylavex.util.UrlConstants;
import org.simple.cylavex.zjlo.R;

/** Freight rates and road conditions, from the Home tile through the real screens. */
public class FreightTest extends AppTest {
    // ---------------------------------------------------------------- freight rates

    @Test
    public void homeTileOpensRatesFilteredByThePickedStartSwappedAndCallsThePoster() {
        // Starts from the Home screen so the rates screen receives the exact intent the
        // freight_Prices tile sends, not a bare one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.freight_Prices).performClick();
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View tab = tab(a, YYunfeihangqing.class);
        RecyclerView list = tab.findViewById(R.id.listyunfei);
        // At least four rows must be on screen before a filter is applied; otherwise the later
        // count of one could be met by a list that has not loaded yet.
        waitFor(() -> count(list) >= 4);

        tab.findViewById(R.id.startAddress).performClick();
        pickPlace("山西省", "太原市", "全境");
        assertEquals("山西省太原市全境", text(tab, R.id.startAddress));
        tab.findViewById(R.id.yuanfeishaixuan).performClick();
        // Picking 山西省 / 太原市 / 全境 as the start and filtering leaves one rate, whose start city is
        // 太原市 and whose price is per ton (元/吨), at 85.
        waitFor(() -> count(list) == 1);
        assertEquals("太原市", text(rows(list).get(0), R.id.StartCity));
        assertEquals("运费(元/吨)：85", text(rows(list).get(0), R.id.priceText));

        // exchange moves the picked start into the end field, so the same filter now asks for
        // rates that end in 太原市; the wait also checks the start city, so the earlier single row
        // cannot satisfy it.
        tab.findViewById(R.id.exchange).performClick();
        assertEquals("山西省太原市全境", text(tab, R.id.endAddress));
        tab.findViewById(R.id.yuanfeishaixuan).performClick();
        waitFor(() -> count(list) == 1 && text(rows(list).get(0), R.id.StartCity).equals("北京市"));
        View row = rows(list).get(0);
        assertEquals("太原市", text(row, R.id.endCity));
        assertEquals("运费(元/方)：160", text(row, R.id.priceText));

        // The phone button on a row starts ACTION_CALL with a tel: URI built from the rate's
        // contact number.
        row.findViewById(R.id.mobile).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000004", call.getDataString());
    }

    /**
     * Twelve rates priced 100 to 111 are posted in that order, newest last, so the list, newest
     * first, shows 111 down to 102 on its first page of ten.
     */
    @Test
    public void pullingUpLoadsTheNextPageOfRates() throws Exception {
        UserMsgInfo me = login("张三");
        for (int i = 0; i < 12; i++)
            call("/carriage/saveCarriages.do", "userid", me.getUserId(), "startCityCode", "辽宁省大连市中山区",
                    "endCityCode", "辽宁省沈阳市和平区", "pirce", String.valueOf(100 + i), "goodType", "1", "linkname", "翻页", "linkphone", "13700000000");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        View tab = tab(a, YYunfeihangqing.class);
        RecyclerView list = tab.findViewById(R.id.listyunfei);
        // The first page holds ten rows; loading more then appends the next page, whose first row
        // (index 10) is the rate priced 101.
        waitFor(() -> count(list) == 10);
        ((BGARefreshLayout) tab.findViewById(R.id.yunfeifreshlayout)).beginLoadingMore();
        waitFor(() -> count(list) > 10);
        assertEquals("运费(元/吨)：101", text(rows(list).get(10), R.id.priceText));

        // 运费筛选 with a price range: from 104 up (the upper bound left empty), then 104 to 108
        tab.findViewById(R.id.startAddress).performClick();
        // With start 大连 and only the lower bound 104 typed, the posted rates priced 104 to 111
        // give eight rows; adding an upper bound of 108 keeps 104 to 108, five rows, with 108
        // first because the newest comes first.
        pickPlace("辽宁省", "大连市", "全境");
        type(tab, R.id.carPriceD, "104");
        tab.findViewById(R.id.yuanfeishaixuan).performClick();
        waitFor(() -> count(list) == 8);
        type(tab, R.id.carPriceG, "108");
        tab.findViewById(R.id.yuanfeishaixuan).performClick();
        waitFor(() -> count(list) == 5);
        assertEquals("运费(元/吨)：108", text(rows(list).get(0), R.id.priceText));
    }

    /**
     * Two road reports are posted first so the road tab has rows to filter once the drawer
     * switches to it.
     */
    @Test
    public void theDrawerFiltersTheTabShownByTypedPlaces() throws Exception {
        UserMsgInfo me = login("张三");
        postRoad(me, "江苏省南京市玄武区", "江苏省苏州市虎丘区", "南京出城顺畅", "");
        postRoad(me, "辽宁省沈阳市和平区", "辽宁省大连市中山区", "沈大高速施工", "");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        RecyclerView rates = tab(a, YYunfeihangqing.class).findViewById(R.id.listyunfei);
        waitFor(() -> count(rates) >= 4);
        // The top bar's button shares the id yuanfeishaixuan with the rate tab's filter button;
        // looked up from the activity, it is this one, which must be visible.
        View opener = a.findViewById(R.id.yuanfeishaixuan); // 运费筛选 in the top bar opens the drawer
        assertTrue(opener.isShown());
        opener.performClick();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The drawer slides open over time: idling the looper for a second lets the slide run,
        // computeScroll settles its last frame, and a final idle runs what that posts, after which
        // the drawer reports itself open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame after the drawer's slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(a.findViewById(R.id.layout)));
        EditText start = a.findViewById(R.id.startAddresss), end = a.findViewById(R.id.endAddresss);

        // The drawer has its own start and end fields; exchange inside the drawer layout swaps
        // their text, so 太原 moves to the end field and the start becomes empty.
        start.setText("太原");
        a.findViewById(R.id.layout).findViewById(R.id.exchange).performClick();
        assertEquals("太原", end.getText().toString());
        // screen filters whichever tab is shown: with end 太原 the rate tab keeps one rate, starting
        // in 北京市.
        a.findViewById(R.id.screen).performClick();
        waitFor(() -> count(rates) == 1);
        assertEquals("北京市", text(rows(rates).get(0), R.id.StartCity));

        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpagers)).setCurrentItem(1);
        RecyclerView roads = tab(a, TrafficFragment.class).findViewById(R.id.listlukuang);
        waitFor(() -> count(roads) >= 2);
        start.setText("沈阳");
        end.setText("");
        a.findViewById(R.id.screen).performClick();
        waitFor(() -> count(roads) == 1);
        assertEquals("沈大高速施工", text(rows(roads).get(0), R.id.describe));
    }

    @Test
    public void publishedRateWithPickedPlacesUnitAndContactShowsInTheList() throws Exception {
        // The Contacts provider is registered so the contact picker's result URI resolves to a
        // name and number on this device.
        login("张三");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        View tab = tab(a, YYunfeihangqing.class);
        RecyclerView list = tab.findViewById(R.id.listyunfei);
        waitFor(() -> count(list) >= 4);
        tab.findViewById(R.id.sendHQBTN).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        SendFreightPricesActivity send = Robolectric.buildActivity(SendFreightPricesActivity.class, opened.intent).setup().get();
        // The contact name field starts out filled with the logged-in user's name.
        assertEquals("张三", text(send, R.id.priceLX));

        send.findViewById(R.id.startAddressL).performClick();
        pickPlace("内蒙古自治区", "鄂尔多斯市", "东胜区");
        send.findViewById(R.id.endAddressL).performClick();
        pickPlace("陕西省", "西安市", "雁塔区");
        assertEquals("内蒙古自治区鄂尔多斯市东胜区", text(send, R.id.startAddress));
        assertEquals("陕西省西安市雁塔区", text(send, R.id.endAddress));

        // In the price dialog, typing 95 and choosing paohuo switches the unit label on the form
        // to per cubic metre (元/方); the price itself is not shown on the form.
        send.findViewById(R.id.priceL).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.editzhongliang)).setText("95");
        price.findViewById(R.id.paohuo).performClick();
        price.findViewById(R.id.zaizhongqueding).performClick();
        assertEquals("运费(元/方)：", text(send, R.id.textname));

        send.findViewById(R.id.contactImage).performClick();
        ShadowActivity.IntentForResult contacts = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, contacts.intent.getAction());
        // Returning contact 7 from the picker fills the contact name and mobile fields with that
        // contact's details, replacing the prefilled user name.
        shadowOf(send).receiveResult(contacts.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("李四", text(send, R.id.priceLX));
        assertEquals("13912345678", text(send, R.id.Mobile));

        send.findViewById(R.id.send_btn).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The list is told RESULT_CANCELED, yet it is expected to reload and put the new rate
        // first; the price comes back as 95.0.
        shadowOf(a).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(rows(list).get(0), R.id.senduser).equals("发布人:李四"));
        View row = rows(list).get(0);
        assertEquals("内蒙古自治区鄂尔多斯市东胜区", text(row, R.id.StartCity));
        assertEquals("陕西省西安市雁塔区", text(row, R.id.endCity));
        assertEquals("运费(元/方)：95.0", text(row, R.id.priceText));

        // the picked start finds it again by its city
        tab.findViewById(R.id.startAddress).performClick();
        // Filtering by start 鄂尔多斯市 全境 finds the new rate through its city even though it was
        // posted with the 东胜区 district, and two rates match.
        pickPlace("内蒙古自治区", "鄂尔多斯市", "全境");
        tab.findViewById(R.id.yuanfeishaixuan).performClick();
        waitFor(() -> count(list) == 2);
    }

    @Test
    public void rateDetailTakesRatingsCountsThemAndDeletesMine() throws Exception {
        // The owner posts the rate, then a second login makes the detail be viewed by another
        // account, which is why the delete icon is hidden later.
        UserMsgInfo owner = login("张三");
        call("/carriage/saveCarriages.do", "userid", owner.getUserId(), "startCityCode", "河南省郑州市中原区",
                "endCityCode", "广东省广州市天河区", "pirce", "300", "goodType", "1", "linkname", "评价", "linkphone", "13700000001");
        login("张三");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        RecyclerView list = tab(a, YYunfeihangqing.class).findViewById(R.id.listyunfei);
        waitFor(() -> count(list) > 0 && text(rows(list).get(0), R.id.senduser).equals("发布人:评价"));
        rows(list).get(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The detail intent carries comment "2" for a rate; road report details carry "0".
        assertEquals("2", detail.getStringExtra("comment"));
        // The owner's own rating, praise 1 with a comment, goes straight to the server so the
        // detail opens with one rating already present.
        call("/carriagePraise/saveCarriagePraise.do", "userid", owner.getUserId(), "carriageid", detail.getStringExtra("id"),
                "praise", "1", "comments", "价格实在");

        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, detail).setup().get();
        ListView ratings = c.findViewById(R.id.listview);
        waitFor(() -> ratings.getCount() == 1);
        assertEquals("运费(元/吨)：300", text(c, R.id.describes));
        assertEquals("评论(1)", text(c, R.id.appraiseCount));
        assertEquals(View.GONE, c.findViewById(R.id.DeleteImageView).getVisibility());

        c.findViewById(R.id.commentL).performClick();
        // The rating popup is looked up on the application's shadow, where Robolectric records
        // popup windows.
        PopupWindow rate = shadowOf(china()).getLatestPopupWindow();
        // radiobutton_three is the rating the list later counts under 假的; the owner's praise 1 is
        // counted under 属实.
        rate.getContentView().findViewById(R.id.radiobutton_three).performClick();
        type(rate.getContentView(), R.id.hangqing_et, "没这个价");
        rate.getContentView().findViewById(R.id.sure_rl).performClick();
        // The new rating is added at the top, so row 0 holds its comment and the count rises to 2.
        waitFor(() -> ratings.getCount() == 2);
        assertEquals("评论(2)", text(c, R.id.appraiseCount));
        assertEquals("没这个价", text(row(ratings, 0), R.id.comment));

        // the list counts each kind of rating
        ((BGARefreshLayout) tab(a, YYunfeihangqing.class).findViewById(R.id.yunfeifreshlayout)).beginRefreshing();
        waitFor(() -> count(list) > 0 && text(rows(list).get(0), R.id.comment).equals("评论(2)"));
        assertEquals("属实:(1)", text(rows(list).get(0), R.id.haoping_tv));
        assertEquals("差不多:(0)", text(rows(list).get(0), R.id.zhongping_tv));
        assertEquals("假的:(1)", text(rows(list).get(0), R.id.chaping_tv));

        // only my own rating can be deleted
        longPress(ratings, 1);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.delete).hasOnClickListeners());
        longPress(ratings, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> ratings.getCount() == 1);
        assertEquals("评论(1)", text(c, R.id.appraiseCount));
    }

    @Test
    public void onlyTheOwnerDeletesARateFromItsDetailAndTheListReloads() throws Exception {
        // Here the logged-in account posted the rate, so its detail shows the delete icon.
        UserMsgInfo owner = login("张三");
        call("/carriage/saveCarriages.do", "userid", owner.getUserId(), "startCityCode", "上海市上海市黄浦区",
                "endCityCode", "江苏省苏州市虎丘区", "pirce", "60", "goodType", "1", "linkname", "车主删", "linkphone", "13700000002");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        RecyclerView list = tab(a, YYunfeihangqing.class).findViewById(R.id.listyunfei);
        waitFor(() -> count(list) > 0 && text(rows(list).get(0), R.id.senduser).equals("发布人:车主删"));
        rows(list).get(0).performClick();
        // The detail is started for a result, which is how the list learns that the rate is gone.
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, opened.intent).setup().get();
        waitFor(() -> text(c, R.id.StartCity).equals("上海市上海市黄浦区"));
        assertEquals(View.VISIBLE, c.findViewById(R.id.DeleteImageView).getVisibility());

        c.findViewById(R.id.DeleteImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(c::isFinishing);
        // A deleted rate finishes the detail with result code 8, and the list reloads on that
        // code, so the deleted rate no longer heads it.
        assertEquals(8, shadowOf(c).getResultCode());
        shadowOf(a).receiveResult(opened.intent, shadowOf(c).getResultCode(), null);
        waitFor(() -> !text(rows(list).get(0), R.id.senduser).equals("发布人:车主删"));
    }

    @Test
    public void longPressDeletesMyRateFromTheListButNotOthers() throws Exception {
        UserMsgInfo me = login("张三");
        call("/carriage/saveCarriages.do", "userid", me.getUserId(), "startCityCode", "山东省济南市历下区",
                "endCityCode", "山东省潍坊市潍城区", "pirce", "45", "goodType", "1", "linkname", "长按删", "linkphone", "13700000003");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        RecyclerView list = tab(a, YYunfeihangqing.class).findViewById(R.id.listyunfei);
        waitFor(() -> count(list) > 0 && text(rows(list).get(0), R.id.senduser).equals("发布人:长按删"));
        // The number of rows is taken before any delete so the drop by exactly one can be checked.
        int before = count(list);

        // Robolectric keeps the latest dialog; if a long press opens no dialog, the latest dialog
        // stays the same object.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The last row is a seed rate that no account owns, so a long press on it opens nothing.
        rows(list).get(before - 1).performLongClick(); // a seed rate, nobody's
        assertSame(shown, ShadowDialog.getLatestDialog());

        rows(list).get(0).performLongClick();
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> count(list) == before - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!text(rows(list).get(0), R.id.senduser).equals("发布人:长按删"));

        // With no user info set, even the user's own row offers no delete dialog.
        china().setUserInfo(null); // logged out: a long press offers nothing
        Dialog last = ShadowDialog.getLatestDialog();
        rows(list).get(0).performLongClick();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- road conditions

    @Test
    public void roadReportsFilterByThePickedStartSwapAndKeepAddressesOnReusedRows() throws Exception {
        // The first report's address ends in the text null, and the second has a real street
        // address; both are posted with zero coordinates.
        UserMsgInfo me = login("张三");
        postRoad(me, "河北省唐山市路南区", "天津市天津市滨海新区", "唐津高速畅通", "唐山市路南区null");
        postRoad(me, "河北省邯郸市丛台区", "河南省洛阳市老城区", "邯郸大雾", "邯郸市丛台区中华大街");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        View tab = tab(a, TrafficFragment.class);
        RecyclerView list = tab.findViewById(R.id.listlukuang);
        waitFor(() -> count(list) >= 2);

        tab.findViewById(R.id.startAddress).performClick();
        // Picking 河北省 邯郸市 全境 keeps the 邯郸 report; its address is shown in weizhi, and its photo
        // view is gone because it was posted without a photo.
        pickPlace("河北省", "邯郸市", "全境");
        tab.findViewById(R.id.yuanfeishaixuan).performClick();
        waitFor(() -> count(list) == 1);
        View row = rows(list).get(0);
        assertEquals("邯郸大雾", text(row, R.id.describe));
        assertEquals("邯郸市丛台区中华大街", text(row, R.id.weizhi));
        assertEquals(View.GONE, row.findViewById(R.id.TrafficPhoto).getVisibility());

        // Swapped, 邯郸 becomes the end, and no report ends there: the nodata view appears and the
        // adapter holds zero items.
        tab.findViewById(R.id.exchange).performClick();
        tab.findViewById(R.id.yuanfeishaixuan).performClick();
        waitFor(() -> tab.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));

        ((BGARefreshLayout) tab.findViewById(R.id.lukuangfreshlayout)).beginRefreshing();
        waitFor(() -> count(list) >= 2);
        // After a refresh the 唐津 report is at index 1 and its address layout is hidden. Binding
        // that same holder to position 0 must show the layout again, so a holder reused for a row
        // with an address does not keep it hidden.
        RecyclerView.ViewHolder reused = list.getChildViewHolder(rows(list).get(1));
        assertEquals("唐津高速畅通", text(reused.itemView, R.id.describe));
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.addresslayout).getVisibility());
        list.getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.addresslayout).getVisibility());
    }

    @Test
    public void postedRoadReportCarriesPhotoAndFixAndItsPhotoOpensBig() throws Exception {
        // The geocoder answers the device's fix with this address; the street comes from
        // setThoroughfare.
        Address where = address(37.857, 112.564, "山西省", "太原市", "小店区", "山西省太原市小店区长风街1号", null);
        where.setThoroughfare("长风街");
        locatedAt(37.857, 112.564, where);
        login("张三");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        View tab = tab(a, TrafficFragment.class);
        RecyclerView list = tab.findViewById(R.id.listlukuang);
        tab.findViewById(R.id.send).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        SendTraffic send = Robolectric.buildActivity(SendTraffic.class, opened.intent).setup().get();
        // The publish screen fills weizhi with the full address line as soon as the fix is
        // geocoded.
        waitFor(() -> text(send, R.id.weizhi).equals("山西省太原市小店区长风街1号"));

        type(send, R.id.startCity, "太原");
        type(send, R.id.endCity, "大同");
        type(send, R.id.describe, "太旧高速拥堵");
        send.findViewById(R.id.TrafficPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.renzhengphoto).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(send).getNextStartedActivityForResult();
        // The gallery returns a file URI to a JPEG, after which the screen starts a crop, and the
        // crop hands back a 300 by 300 bitmap in the data extra.
        shadowOf(send).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(china().getFilesDir(), "road.jpg"), 0))));
        ShadowActivity.IntentForResult crop = shadowOf(send).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(send).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        String me = china().getUserInfo().getUserId();
        // Swapping the user id for one the server does not know makes the server refuse the post:
        // the screen toasts 请先登录 and stays open. The real id is then restored and the second send
        // succeeds.
        china().getUserInfo().setUserId("999"); // an account the server no longer has: the post is refused
        send.findViewById(R.id.send_btn).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        china().getUserInfo().setUserId(me);
        send.findViewById(R.id.send_btn).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The stored report is read back from the server. The address is built from the city,
        // district and street (太原市, 小店区, 长风街), not the full address line, and the fix is stored
        // with it.
        JSONObject stored = call("/roadCondition/findRoadConditions.do", "startCityCode", "太原", "endCityCode", "大同",
                "pageno", "1", "pagesize", "10").getJSONArray("result").getJSONObject(0);
        assertEquals("太旧高速拥堵", stored.getString("describes"));
        assertEquals(37.857, stored.getDouble("location_lat"), 1e-9);
        assertEquals(112.564, stored.getDouble("location_lon"), 1e-9);
        assertEquals("太原市小店区长风街", stored.getString("address"));
        String photo = stored.getString("photo");
        assertTrue(photo.startsWith("/upload/"));

        shadowOf(a).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> count(list) > 0 && text(rows(list).get(0), R.id.describe).equals("太旧高速拥堵"));
        View row = rows(list).get(0);
        assertEquals("太原市小店区长风街", text(row, R.id.weizhi));
        row.findViewById(R.id.TrafficPhoto).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        // The photo path is relative; the large-image screen receives it prefixed with
        // UrlConstants.IP, and fetching that URL must answer HTTP 200.
        assertEquals(UrlConstants.IP + photo, big.getStringExtra("imgUrl"));
        assertEquals(200, ((HttpURLConnection) new URL(big.getStringExtra("imgUrl")).openConnection()).getResponseCode());
    }

    @Test
    public void reportDetailTakesCommentsAndOnlyTheOwnerDeletesIt() throws Exception {
        UserMsgInfo owner = login("张三");
        postRoad(owner, "陕西省榆林市神木县", "陕西省西安市新城区", "神木拉煤车排队", "榆林市神木县滨河路");
        // Logging in again makes the detail be viewed by an account other than the poster, so the
        // delete icon is hidden until the owner is set back.
        login("张三");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        RecyclerView list = tab(a, TrafficFragment.class).findViewById(R.id.listlukuang);
        waitFor(() -> count(list) > 0 && text(rows(list).get(0), R.id.describe).equals("神木拉煤车排队"));
        rows(list).get(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("0", detail.getStringExtra("comment"));

        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, detail).setup().get();
        waitFor(() -> text(c, R.id.describes).equals("路况描述：神木拉煤车排队"));
        assertEquals("榆林市神木县滨河路", text(c, R.id.address));
        assertEquals(View.GONE, c.findViewById(R.id.DeleteImageView).getVisibility());
        ListView comments = c.findViewById(R.id.listview);
        // commentL opens the sendL input bar; sendT posts the comment, and the list and the 评论
        // counter both go to 1.
        c.findViewById(R.id.commentL).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.sendL).getVisibility());
        type(c, R.id.commentEdit, "谢谢提醒");
        c.findViewById(R.id.sendT).performClick();
        waitFor(() -> comments.getCount() == 1);
        assertEquals("评论(1)", text(c, R.id.appraiseCount));
        assertEquals("谢谢提醒", text(row(comments, 0), R.id.comment));
        // The commenter can delete their own comment with a long press, which empties the list
        // again.
        longPress(comments, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> comments.getCount() == 0);

        // Putting the owner back as the current user makes a newly built detail show the delete
        // icon for the report.
        china().setUserInfo(owner);
        ActivityController<CommentActivity> mine = Robolectric.buildActivity(CommentActivity.class, detail).setup();
        waitFor(() -> text(mine.get(), R.id.describes).equals("路况描述：神木拉煤车排队"));
        assertEquals(View.VISIBLE, mine.get().findViewById(R.id.DeleteImageView).getVisibility());
        mine.get().findViewById(R.id.DeleteImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(mine.get()::isFinishing);
        mine.pause().stop().destroy(); // its onDestroy has the road list reload
        // The report may have been the only row, so an empty list also counts as reloaded.
        waitFor(() -> count(list) == 0 || !text(rows(list).get(0), R.id.describe).equals("神木拉煤车排队"));
    }

    @Test
    public void longPressDeletesMyReportFromTheList() throws Exception {
        UserMsgInfo me = login("张三");
        postRoad(me, "广东省深圳市福田区", "广东省广州市荔湾区", "广深沿江高速事故", "深圳市福田区深南大道");
        FreightAndRoadConditionsActivity a = Robolectric.buildActivity(FreightAndRoadConditionsActivity.class).setup().get();
        RecyclerView list = tab(a, TrafficFragment.class).findViewById(R.id.listlukuang);
        waitFor(() -> count(list) > 0 && text(rows(list).get(0), R.id.describe).equals("广深沿江高速事故"));
        // The report was posted by the logged-in account, so a long press offers delete and the
        // report leaves the head of the list.
        rows(list).get(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> count(list) == 0 || !text(rows(list).get(0), R.id.describe).equals("广深沿江高速事故"));
    }

    // ---------------------------------------------------------------- helpers

    static void postRoad(UserMsgInfo user, String start, String end, String describes, String address) throws Exception {
        // Posts a road report straight to the server with zero coordinates; an empty address is
        // passed on as it is.
        call("/roadCondition/saveRoadConditions.do", "userid", user.getUserId(), "startCityCode", start, "endCityCode", end,
                "describes", describes, "address", address, "location_lon", "0", "location_lat", "0");
    }

    /**
     * Returns the root view of the activity's fragment of this type; a tab that has not been
     * created yet yields null.
     */
    static View tab(FragmentActivity a, Class<? extends Fragment> type) {
        return fragment(a, type).getView();
    }

    static int count(RecyclerView list) {
        // Zero while no adapter is set, so a wait can poll this before a list screen has loaded
        // anything.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Every row of the list, laid out on a tall enough list. */
    static List<View> rows(RecyclerView list) {
        // Without layout, rows past the visible area have no view holder, and
        // findViewHolderForAdapterPosition would return null.
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count(list); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }
}
