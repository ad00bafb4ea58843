/*
 * Drives the coal screens end to end under Robolectric against the test server: the supply and
 * demand board with its two tabs, drawer filter, detail screens, publishing and deleting; the
 * price and news lists and their articles; and the home carousel. Most tests start from
 * MainActivity, tap through to a screen, then build the started activity from the captured Intent.
 * Cross-activity results are handed back by hand with receiveResult, and the tests wait for the
 * list to reload. Posts are also created or queried directly through call(), and the @After hook
 * deletes every post that carries a user id, so each test starts from the seeded board.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.cylavex.activity.CoalNewsDetail;
import org.simple.cylavex.activity.CoalNewsList;
import org.simple.cylavex.activity.CoalSupplyDemandActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.NewsHomeWebViewActivity;
import org.simple.cylavex.activity.ZTruckInfoList;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.fragment.HomeFragment;
import org.simple.cylavex.lib.PagerSlidingTabStrip;
import org.simple.cylavex.supplyactivity.CoalNeedAndSupplyListActivity;
import org.simple.cylavex.supplyactivity.CoalNeedFragment;
import org.simple.cylavex.supplyactivity.CoalNeedinfoActivity;
import org.simple.cylavex.supplyactivity.CoalNewsInfoActivity;
import org.simple.cylavex.supplyactivity.CoalNewsListActivty;
import org.simple.cylavex.supplyactivity.CoalPricesInfoActvity;
import org.simple.cylavex.supplyactivity.CoalSupplyFragment;
import org.simple.cylavex.supplyactivity.CoalSupplyinfoActivity;
import org.simple.cylavex.supplyactivity.SendCoalNeedActivity;
import org.simple.cylavex.supplyactivity.SendCoalSupplyActivity;
import org.simple.cylavex.supplyactivity.ShippingDetailsInfoActivity;
import org.simple.cylavex.supplyactivity.YMeitanhangqing;
import org.simple.cylavex.view.XListView;
import org.simple.cylavex.zjlo.R;

/** Coal information: the supply and demand board, coal prices and news, the home carousel. */
public class CoalInfoTest extends AppTest {
    // ------------------------------------------------------------ supply and demand board

    @Test
    public void homeTileOpensTheBoardWithSupplyAndDemandTabs() {
        // Built from a fresh MainActivity with nobody logged in, so the board shows only the
        // seeded posts plus anything a test leaves behind.
        CoalNeedAndSupplyListActivity board = board(main());
        XListView supply = list(board, CoalSupplyFragment.class);
        // The list fills from the server, so the test waits until the seeded city appears before
        // it reads the rows.
        waitFor(() -> rows(supply, R.id.chanDi).contains("山西大同"));
        // Each rows(list, id) call yields one column of cell texts, and the same index in every
        // column is taken as the same post. So index i found in the chanDi column also picks that
        // post's coal type, price and age.
        int i = rows(supply, R.id.chanDi).indexOf("山西大同");
        assertEquals("动力煤", rows(supply, R.id.coalType).get(i));
        assertEquals("420", rows(supply, R.id.danjia).get(i));
        assertTrue(rows(supply, R.id.timeBefore).get(i).endsWith("天前"));

        // Page 1 of the ViewPager is the demand tab. The list is fetched again after the switch so
        // the demand fragment's own view is read.
        tab(board, 1);
        XListView need = list(board, CoalNeedFragment.class);
        waitFor(() -> rows(need, R.id.chanDi).contains("内蒙古鄂尔多斯"));
        int j = rows(need, R.id.chanDi).indexOf("内蒙古鄂尔多斯");
        assertEquals("天津港", rows(need, R.id.jiaohuodi).get(j));
        assertEquals("动力煤", rows(need, R.id.coalType).get(j));
        assertTrue(rows(need, R.id.date).get(j).endsWith("天前"));
    }

    /**
     * Publishes eleven supply posts for one city as the logged-in user, with prices 500 through
     * 510, then checks what the drawer filter shows.
     */
    @Test
    public void drawerFiltersTheShownTabByCityAndCoalType() throws Exception {
        UserMsgInfo me = register("张三");
        remember(me);
        // The saveNewsCoalNe endpoint creates supply posts; the test later finds these rows in the
        // supply tab.
        for (int k = 0; k < 11; k++)
            call("/sysinter/saveNewsCoalNe.do", "userid", me.getUserId(), "city", "山西晋城", "ctype", "0706", "linkuser", "钱经理",
                    "linkphone", "13800000031", "price", String.valueOf(500 + k));
        // The board is opened only after the eleven posts exist, so its first load already
        // includes them.
        CoalNeedAndSupplyListActivity board = board(main());
        XListView supply = list(board, CoalSupplyFragment.class);
        waitFor(() -> rows(supply, R.id.chanDi).contains("山西大同"));

        // a filter asks for a page of the fragments' size: all 11 matches show
        filter(board, "晋城", null);
        // The seeded 山西大同 row leaving the list is the sign that the filtered page has replaced the
        // unfiltered one.
        waitFor(() -> !rows(supply, R.id.chanDi).contains("山西大同"));
        assertEquals(11, rows(supply, R.id.chanDi).size());

        // Combines a city fragment with a coal type picked from the popup. Every remaining row
        // must then pass both tests, as the loop below checks row by row.
        filter(board, "山西", "无烟煤");
        waitFor(() -> rows(supply, R.id.chanDi).contains("山西太原"));
        for (int k = 0; k < rows(supply, R.id.chanDi).size(); k++) {
            assertTrue(rows(supply, R.id.chanDi).get(k).contains("山西"));
            assertEquals("无烟煤", rows(supply, R.id.coalType).get(k));
        }

        tab(board, 1);
        XListView need = list(board, CoalNeedFragment.class);
        // The demand tab loads with the drawer's 山西/无烟煤 filter still in force, which is why 山西太原
        // is expected here before the filters are cleared.
        waitFor(() -> rows(need, R.id.chanDi).contains("山西太原"));
        board.findViewById(R.id.exit).performClick(); // clears both filters
        filter(board, "鄂尔多斯", null);
        waitFor(() -> !rows(need, R.id.chanDi).contains("山西太原"));
        // After filtering by 鄂尔多斯, the matching seeded demand row must come first and no other
        // city may remain.
        assertEquals("内蒙古鄂尔多斯", rows(need, R.id.chanDi).get(0));
        assertTrue(rows(need, R.id.chanDi).stream().allMatch(c -> c.contains("鄂尔多斯")));
    }

    /**
     * Opens the seeded 山西大同 supply post and checks its fields, the photo zoom and the dial intent.
     */
    @Test
    public void supplyDetailShowsThePostZoomsThePhotoAndCallsTheSeller() {
        CoalNeedAndSupplyListActivity board = board(main());
        XListView supply = list(board, CoalSupplyFragment.class);
        waitFor(() -> rows(supply, R.id.chanDi).contains("山西大同"));
        // Item positions in an XListView count its header row, so the post at row index i is
        // clicked at position i + 1. For example, row 0 is clicked at position 1.
        supply.performItemClick(null, rows(supply, R.id.chanDi).indexOf("山西大同") + 1, 0);
        CoalSupplyinfoActivity info = Robolectric.buildActivity(CoalSupplyinfoActivity.class,
                shadowOf(board).getNextStartedActivityForResult().intent).setup().get();
        TextView price = info.findViewById(R.id.priceText);
        // The label is set before the price arrives, so waiting for text longer than the bare
        // label means the post has been loaded.
        waitFor(() -> price.getText().length() > "单价(元/吨)：".length());
        assertEquals("单价(元/吨)：420", price.getText().toString());
        assertEquals("产地：山西大同", text(info, R.id.chanDi));
        assertEquals("煤种：动力煤", text(info, R.id.coalType));
        assertEquals("有效期至：2016-06-30", text(info, R.id.Validity_period));
        assertEquals(View.GONE, info.findViewById(R.id.DeleteImageView).getVisibility()); // nobody logged in

        // The zoom screen is checked only by class name and by the imgUrl extra, which must be the
        // server URL plus the post's upload path.
        info.findViewById(R.id.imageview).performClick();
        Intent zoom = shadowOf(info).getNextStartedActivity();
        assertEquals("org.cylavex.simplelib.TouchImageView", zoom.getComponent().getClassName());
        assertEquals(server.url() + "/upload/seed/coal4.png", zoom.getStringExtra("imgUrl"));
        // The seller's number must go out as an ACTION_CALL intent with a tel: URI rather than a
        // dialer view.
        info.findViewById(R.id.Phone).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000011", dial.getDataString());
    }

    /**
     * Returning from a demand detail makes the board reload, so the view counter of that row grows
     * by one.
     */
    @Test
    public void demandDetailShowsPickupTimeAndWayCallsTheBuyerAndReloadsTheListOnBack() {
        CoalNeedAndSupplyListActivity board = board(main());
        tab(board, 1);
        XListView need = list(board, CoalNeedFragment.class);
        waitFor(() -> rows(need, R.id.chanDi).contains("山西大同"));
        int i = rows(need, R.id.chanDi).indexOf("山西大同");
        // Strips every non-digit from the browsing cell. For example, "(7)" becomes 7, and after
        // the return the cell must read "(8)".
        int views = Integer.parseInt(rows(need, R.id.browsing).get(i).replaceAll("\\D", ""));
        // Same header shift as the supply list: row i is clicked at position i + 1.
        need.performItemClick(null, i + 1, 0);
        CoalNeedinfoActivity info = Robolectric.buildActivity(CoalNeedinfoActivity.class,
                shadowOf(board).getNextStartedActivityForResult().intent).setup().get();
        TextView jhsj = info.findViewById(R.id.jhsj);
        waitFor(() -> jhsj.getText().length() > 0);
        assertEquals("提货时间：2016-05-28", jhsj.getText().toString());
        assertEquals("提货方式：汽车运输到厂", text(info, R.id.jhfs));
        assertEquals("交货地：河北唐山", text(info, R.id.addrText));
        assertEquals("求购价(元/吨)：450", text(info, R.id.price));
        info.findViewById(R.id.Phone).performClick();
        assertEquals("tel:13800000021", shadowOf(info).getNextStartedActivity().getDataString());

        info.findViewById(R.id.ll_back).performClick();
        // Passes the detail activity's result back to the board; without this the board never
        // learns that the detail closed and does not reload.
        returnResult(board, info);
        // The row is looked up again by city because the reload may reorder the list.
        waitFor(() -> rows(need, R.id.browsing).get(rows(need, R.id.chanDi).indexOf("山西大同"))
                .equals("(" + (views + 1) + ")"));
    }

    /**
     * Needs a registered, logged-in user because publishing is tied to the current user.
     */
    @Test
    public void publishSupplyWithAPhotoShowsItFirstInTheList() throws Exception {
        CoalNeedAndSupplyListActivity board = board(loggedIn(register("张三")));
        XListView supply = list(board, CoalSupplyFragment.class);
        waitFor(() -> rows(supply, R.id.chanDi).contains("山西大同"));
        // Searched from the root view, so the publish button is found wherever it sits in the
        // window, not only inside the fragment's view.
        supply.getRootView().findViewById(R.id.fb_supply).performClick();
        // The board starts the form for a result; the captured intent is reused at the end to
        // deliver that result back.
        ShadowActivity.IntentForResult open = shadowOf(board).getNextStartedActivityForResult();
        SendCoalSupplyActivity send = Robolectric.buildActivity(SendCoalSupplyActivity.class, open.intent).setup().get();
        // Tapping the coal type row opens the popup spinner that pick() then chooses from, and the
        // chosen type is echoed into the coalType field.
        send.findViewById(R.id.coalTypeL).performClick();
        pick(R.id.spinnerType, "洗精煤");
        assertEquals("洗精煤", text(send, R.id.coalType));
        type(send, R.id.producingArea, "山西朔州");
        type(send, R.id.priceCoal, "610");
        type(send, R.id.supplyTotal, "1200");
        type(send, R.id.linkUser, "李经理");
        type(send, R.id.linkPhone, "13912345678");
        // The publish form requires a photo, so one is picked from the gallery and cropped before
        // sending.
        photo(send);

        send.findViewById(R.id.send_btn).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The board reloads only when it receives the form's result code and intent, after which
        // the new post must head the list.
        shadowOf(board).receiveResult(open.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        waitFor(() -> rows(supply, R.id.chanDi).get(0).equals("山西朔州"));
        assertEquals("洗精煤", rows(supply, R.id.coalType).get(0));
        assertEquals("610", rows(supply, R.id.danjia).get(0));

        // Checks the server side as well: the post found by its city carries a pic path, and
        // fetching that path must return 200 with an image content type.
        JSONObject post = call("/sysinter/newsCoalSupplyList.do", "city", "山西朔州", "pageno", "1", "pagesize", "20")
                .getJSONObject("qyresult").getJSONArray("qydata").getJSONObject(0);
        HttpURLConnection pic = (HttpURLConnection) new URL(server.url() + post.getString("pic")).openConnection();
        assertEquals(200, pic.getResponseCode());
        assertTrue(pic.getContentType().startsWith("image/"));
    }

    /**
     * The same flow as publishing supply, on the demand tab and without a photo.
     */
    @Test
    public void publishDemandShowsItFirstInTheList() throws Exception {
        CoalNeedAndSupplyListActivity board = board(loggedIn(register("张三")));
        tab(board, 1);
        XListView need = list(board, CoalNeedFragment.class);
        waitFor(() -> rows(need, R.id.chanDi).contains("山西大同"));
        // The demand publish button is looked up from the root view for the same reason as the
        // supply one.
        need.getRootView().findViewById(R.id.sendNeedBTN).performClick();
        ShadowActivity.IntentForResult open = shadowOf(board).getNextStartedActivityForResult();
        SendCoalNeedActivity send = Robolectric.buildActivity(SendCoalNeedActivity.class, open.intent).setup().get();
        send.findViewById(R.id.coalTypeL).performClick();
        pick(R.id.spinnerType, "焦煤");
        type(send, R.id.producingArea, "山西临汾");
        type(send, R.id.Purchase_price, "780");
        type(send, R.id.supplyTotal, "1500");
        type(send, R.id.deliveryArea, "河北石家庄");
        type(send, R.id.linkUser, "王经理");
        type(send, R.id.linkPhone, "13912345679");

        send.findViewById(R.id.send_btn).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Hands the form's result back so the demand list reloads with the new post on top.
        shadowOf(board).receiveResult(open.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        waitFor(() -> rows(need, R.id.chanDi).get(0).equals("山西临汾"));
        assertEquals("河北石家庄", rows(need, R.id.jiaohuodi).get(0));
        assertEquals("焦煤", rows(need, R.id.coalType).get(0));
        // The price cell is compared with the exact text the row shows, including its trailing
        // space.
        assertEquals("780 ", rows(need, R.id.coalPrice).get(0));
    }

    /**
     * Creates 21 supply posts and one demand post owned by the user, pages through the supply
     * list, and deletes by long press.
     */
    @Test
    public void onlyTheOwnerDeletesFromTheListAndPagedRowsStayDistinct() throws Exception {
        MainActivity main = loggedIn(register("张三"));
        String me = china().getUserInfo().getUserId();
        // Cities 吕梁1 to 吕梁21 are all distinct, so any repeated 吕梁 row in the list would come from
        // a page loaded twice.
        for (int k = 1; k <= 21; k++)
            call("/sysinter/saveNewsCoalNe.do", "userid", me, "city", "吕梁" + k, "ctype", "0704", "linkuser", "孙经理",
                    "linkphone", "13800000041");
        // saveNewsCoalNeed creates a demand post, which the test later finds in the demand tab.
        call("/sysinter/saveNewsCoalNeed.do", "userid", me, "city", "吕梁需求", "ctype", "0704", "linkuser", "孙经理",
                "linkphone", "13800000041");
        CoalNeedAndSupplyListActivity board = board(main);
        XListView supply = list(board, CoalSupplyFragment.class);
        CoalSupplyFragment supplyTab = fragment(board, CoalSupplyFragment.class);
        // 吕梁21 is awaited on the first load, and 吕梁1 only after onLoadMore asks for the next page.
        waitFor(() -> rows(supply, R.id.chanDi).contains("吕梁21"));
        supplyTab.onLoadMore();
        waitFor(() -> rows(supply, R.id.chanDi).contains("吕梁1"));
        tab(board, 1);
        tab(board, 0); // coming back to the tab keeps the pages loaded
        settle();
        // assertDistinct looks only at this test's 吕梁 rows, so seeded rows cannot affect it.
        assertDistinct(rows(supply, R.id.chanDi));

        Dialog before = ShadowDialog.getLatestDialog();
        longPress(supply, rows(supply, R.id.chanDi).indexOf("山西大同")); // not mine: no dialog
        assertSame(before, ShadowDialog.getLatestDialog());
        // A long press on the user's own post opens the dialog whose delete button removes it.
        longPress(supply, rows(supply, R.id.chanDi).indexOf("吕梁5"));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> !rows(supply, R.id.chanDi).contains("吕梁5"));
        assertDistinct(rows(supply, R.id.chanDi));
        // Queried by city straight from the server, the deleted post must be gone, so the row did
        // not just disappear from the list.
        assertEquals(0, call("/sysinter/newsCoalSupplyList.do", "city", "吕梁5").getJSONObject("qyresult").getJSONArray("qydata").length());

        tab(board, 1);
        XListView need = list(board, CoalNeedFragment.class);
        waitFor(() -> rows(need, R.id.chanDi).contains("吕梁需求"));
        longPress(need, rows(need, R.id.chanDi).indexOf("吕梁需求"));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(() -> !rows(need, R.id.chanDi).contains("吕梁需求"));
        // Deleting the user's demand post must leave other users' posts, such as the seeded 山西大同,
        // in place.
        assertTrue(rows(need, R.id.chanDi).contains("山西大同"));
    }

    /**
     * Checks that the delete icon shows only on the user's own posts, that cancelling keeps the
     * post, and that a confirmed delete closes the detail with a result that makes the board
     * reload.
     */
    @Test
    public void ownerDeletesFromTheDetailAfterConfirming() throws Exception {
        MainActivity main = loggedIn(register("张三"));
        String me = china().getUserInfo().getUserId();
        call("/sysinter/saveNewsCoalNe.do", "userid", me, "city", "山西长治", "ctype", "0706", "linkuser", "周经理", "linkphone", "13800000051");
        call("/sysinter/saveNewsCoalNeed.do", "userid", me, "city", "山西长治", "ctype", "0706", "linkuser", "周经理", "linkphone", "13800000051");
        CoalNeedAndSupplyListActivity board = board(main);
        XListView supply = list(board, CoalSupplyFragment.class);
        waitFor(() -> rows(supply, R.id.chanDi).contains("山西长治"));

        // Opening someone else's post first shows the icon hidden even when a user is logged in.
        CoalSupplyinfoActivity other = openSupply(board, supply, "山西大同");
        assertEquals(View.GONE, other.findViewById(R.id.DeleteImageView).getVisibility());
        CoalSupplyinfoActivity mine = openSupply(board, supply, "山西长治");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.DeleteImageView).getVisibility());
        mine.findViewById(R.id.DeleteImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick(); // changing one's mind keeps it
        // Runs whatever the cancel click posted to the main looper, so the assertion below would
        // see a finish that had been queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mine.isFinishing());
        mine.findViewById(R.id.DeleteImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(mine::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The supply detail finishes with result code 1111 after a delete, and the same code is
        // passed back so the board reloads and drops the row.
        assertEquals(1111, shadowOf(mine).getResultCode());
        shadowOf(board).receiveResult(mine.getIntent(), 1111, null);
        waitFor(() -> !rows(supply, R.id.chanDi).contains("山西长治"));

        tab(board, 1);
        XListView need = list(board, CoalNeedFragment.class);
        waitFor(() -> rows(need, R.id.chanDi).contains("山西长治"));
        need.performItemClick(null, rows(need, R.id.chanDi).indexOf("山西长治") + 1, 0);
        Intent open = shadowOf(board).getNextStartedActivityForResult().intent;
        CoalNeedinfoActivity demand = Robolectric.buildActivity(CoalNeedinfoActivity.class, open).setup().get();
        // The demand detail shows the icon only after it has loaded the post and seen that the
        // user owns it, hence the wait.
        waitFor(() -> demand.findViewById(R.id.DeleteImageView).getVisibility() == View.VISIBLE);
        demand.findViewById(R.id.DeleteImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor(demand::isFinishing);
        // Unlike the supply detail, the demand detail finishes with result code 3, which is handed
        // back as is.
        assertEquals(3, shadowOf(demand).getResultCode());
        shadowOf(board).receiveResult(open, 3, null);
        waitFor(() -> !rows(need, R.id.chanDi).contains("山西长治"));
    }

    // ------------------------------------------------------------ coal prices and news

    @Test
    public void homeLatestPricesOpenTheArticle() {
        MainActivity main = main();
        ListView prices = main.findViewById(R.id.truckListView);
        // The home list is a plain ListView without a header, so position 0 below is the first
        // row; the test waits until all six latest items are bound.
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 6);
        assertEquals("晋北动力煤坑口价格小幅上涨", text(row(prices, 0), R.id.newsxinwen));
        assertTrue(text(row(prices, 0), R.id.time).endsWith("天前"));
        prices.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The article is opened by a String id extra; the first home item must carry id "11".
        assertEquals("11", open.getStringExtra("id"));
        CoalPricesInfoActvity article = Robolectric.buildActivity(CoalPricesInfoActvity.class, open).setup().get();
        assertArticle(article, "晋北动力煤坑口价格小幅上涨", "本周晋北地区5500大卡动力煤坑口价格");
        // The date line must read as an age in days after its label.
        assertTrue(text(article, R.id.truck_time).matches("发布日期：\\d+天前"));
    }

    @Test
    public void moreOpensTheNewsListWhoseRowsOpenTheArticle() {
        MainActivity main = main();
        main.findViewById(R.id.moretruck).performClick();
        // The "more" link starts ZTruckInfoList, which is built from the captured intent.
        ZTruckInfoList more = Robolectric.buildActivity(ZTruckInfoList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        XListView list = more.findViewById(R.id.truck_listview);
        // Waits for all 11 news items; the last one, at index 10, is the oldest seeded title.
        waitFor(() -> rows(list, R.id.newsxinwen).size() == 11);
        assertEquals("煤炭去产能政策解读", rows(list, R.id.newsxinwen).get(10));
        // Position 2 counts the XListView header, so it opens the row at index 1.
        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(more).getNextStartedActivity();
        assertScreen(CoalPricesInfoActvity.class, open);
        assertArticle(Robolectric.buildActivity(CoalPricesInfoActvity.class, open).setup().get(),
                "鄂尔多斯地区煤炭外运量环比增加", "运费保持稳定");
    }

    @Test
    public void priceListLoadsMorePricesAndOpensThem() {
        // Starts the price list on its own rather than through the home screen.
        YMeitanhangqing prices = Robolectric.buildActivity(YMeitanhangqing.class).setup().get();
        RecyclerView list = prices.findViewById(R.id.listhangqing);
        // The first page holds ten items, and the load-more callback is then invoked directly with
        // a null layout to fetch the next page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        prices.onBGARefreshLayoutBeginLoadingMore(null);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Exactly one more item arrives, which is read at index 10 through recyclerText because it
        // need not be on screen.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("临汾—邯郸 焦煤到厂价 760元/吨", recyclerText(list, 10, R.id.shi));

        // findViewHolderForAdapterPosition returns null until the RecyclerView has been laid out,
        // so layout comes before the click.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(prices).getNextStartedActivity();
        assertEquals("21", open.getStringExtra("id"));
        assertArticle(Robolectric.buildActivity(CoalPricesInfoActvity.class, open).setup().get(),
                "太原—石家庄 动力煤到厂价 420元/吨", "含运费");
    }

    @Test
    public void newsListAndTheArticleCopiesShowTheNews() {
        // The news list opens the same CoalPricesInfoActvity article screen as the price list
        // does.
        CoalNewsListActivty news = Robolectric.buildActivity(CoalNewsListActivty.class).setup().get();
        RecyclerView list = news.findViewById(R.id.listnews);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("主要港口煤炭库存持续下降", recyclerText(list, 2, R.id.newsxinwen));
        layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals("13", open.getStringExtra("id"));
        assertArticle(Robolectric.buildActivity(CoalPricesInfoActvity.class, open).setup().get(), "主要港口煤炭库存持续下降", "120万吨");

        // One intent with id "14" drives two other article screens, which must show the same
        // article.
        Intent byId = new Intent().putExtra("id", "14");
        CoalNewsInfoActivity copy = Robolectric.buildActivity(CoalNewsInfoActivity.class, byId).setup().get();
        assertArticle(copy, "榆林地区煤矿复产进度加快", "区域供应逐步恢复");
        // CoalNewsInfoActivity shows the full timestamp without the label used by the price
        // article screen.
        assertEquals("2016-05-17 08:00:00", text(copy, R.id.truck_time));
        ShippingDetailsInfoActivity shipping = Robolectric.buildActivity(ShippingDetailsInfoActivity.class, byId).setup().get();
        assertArticle(shipping, "榆林地区煤矿复产进度加快", "区域供应逐步恢复");
    }

    @Test
    public void olderNewsListLoadsEachPageOnceAndOpensTheDetail() {
        // This list has a header, so getAdapter() is a HeaderViewListAdapter and its wrapped
        // adapter counts only news rows.
        CoalNewsList news = Robolectric.buildActivity(CoalNewsList.class).setup().get();
        XListView list = news.findViewById(R.id.coal_newslist);
        // The outer count includes header and footer rows, so a count above two means news rows
        // have arrived.
        waitFor(() -> list.getAdapter().getCount() > 2);
        // Lets any further load run before counting, so a page fetched twice would show up as more
        // than ten rows.
        settle();
        assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        news.onLoadMore();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 10);
        assertEquals(11, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(news).getNextStartedActivity();
        // Unlike the other screens, this list passes the id as an int extra named coalnews_id;
        // position 1 is the first row, id 11.
        assertEquals(11, open.getIntExtra("coalnews_id", 0));
        CoalNewsDetail detail = Robolectric.buildActivity(CoalNewsDetail.class, open).setup().get();
        TextView title = detail.findViewById(R.id.truck_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("晋北动力煤坑口价格小幅上涨", title.getText().toString());
        assertEquals("发布日期:2016-05-20 08:00:00", text(detail, R.id.truck_time));
        assertEquals("《《 来源: 中国煤炭资讯网》》", text(detail, R.id.from));
        // The body is checked through the HTML last loaded into the WebView with a base URL.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("下游电厂补库需求"));
    }

    @Test
    public void supplyDemandTabsScreenStarts() {
        // The looper is idled so the tab strip builds its tabs before the test reads them.
        CoalSupplyDemandActivity screen = Robolectric.buildActivity(CoalSupplyDemandActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PagerSlidingTabStrip tabs = screen.findViewById(R.id.coal_tabs);
        // The strip's first child holds one TextView per tab, so its child count must equal the
        // pager's page count, two.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("煤炭供应", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("煤炭需求", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
    }

    // ------------------------------------------------------------ home carousel

    @Test
    public void carouselSlideOpensItsDetailAndTruckNewsOpenByType() {
        MainActivity main = main();
        HomeFragment home = fragment(main, HomeFragment.class);
        SliderLayout slider = home.getView().findViewById(R.id.slider);
        // The slider has no current slide until the server's carousel items arrive, which
        // currentSlide reports as null.
        waitFor(() -> currentSlide(slider) != null);
        // The slide click is sent to the fragment's listener directly rather than through a touch
        // on the slider.
        home.onSliderClick(currentSlide(slider));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The first carousel slide opens its detail with type "1".
        assertEquals("1", open.getStringExtra("type"));
        NewsHomeWebViewActivity detail = Robolectric.buildActivity(NewsHomeWebViewActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.truck_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("货主发货，车源即时匹配", title.getText().toString());
        assertEquals("日期：2016-05-20 08:00:00", text(detail, R.id.truck_time));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<p>发布货源后"));

        // Type "2" together with detailID opens a truck news item on the same detail screen,
        // without going through the carousel.
        Intent truck = new Intent().putExtra("detailID", "2").putExtra("type", "2");
        NewsHomeWebViewActivity news = Robolectric.buildActivity(NewsHomeWebViewActivity.class, truck).setup().get();
        TextView truckTitle = news.findViewById(R.id.truck_title);
        waitFor(() -> truckTitle.getText().length() > 0);
        assertEquals("夏季货车轮胎保养要点", truckTitle.getText().toString());
        assertEquals("日期：2016-05-18 09:00:00", text(news, R.id.truck_time));
    }

    // ------------------------------------------------------------ helpers

    /** Removes the posts a test made (the seeded ones have no user), so each test sees the seeded board. */
    @After
    public void removeTheTestsPosts() throws Exception {
        // Each pair holds a list endpoint and the type value the delete endpoint expects for posts
        // from that list: "1" for supply, "2" for demand.
        String[][] kinds = { { "/sysinter/newsCoalSupplyList.do", "1" }, { "/sysinter/newsCoalNeedList.do", "2" } };
        for (String[] kind : kinds) {
            JSONArray posts = call(kind[0]).getJSONObject("qyresult").getJSONArray("qydata");
            // Only posts with a non-empty userid are deleted; the rest are left on the server.
            for (int i = 0; i < posts.length(); i++)
                if (!posts.getJSONObject(i).getString("userid").isEmpty())
                    call("/sysinter/deleteCoalSupplyAndDemand.do", "id", posts.getJSONObject(i).getString("smallid"), "type", kind[1]);
        }
    }

    /** The main screen, with its Home tab. */
    private static MainActivity main() {
        // setup() runs the activity through create, start and resume, so the Home tab is in place
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the Home tile "公需信息" and opens the board it starts. */
    private static CoalNeedAndSupplyListActivity board(MainActivity main) {
        // The tile starts the board with a plain startActivity, so the intent is read with
        // getNextStartedActivity.
        main.findViewById(R.id.coal_gongxu_home).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        CoalNeedAndSupplyListActivity board = Robolectric.buildActivity(CoalNeedAndSupplyListActivity.class, open).setup().get();
        // Runs the work the board posts while it starts, so its fragments exist before list()
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return board;
    }

    /**
     * Switches the board's ViewPager page, 0 for supply and 1 for demand.
     */
    private static void tab(CoalNeedAndSupplyListActivity board, int page) {
        ((ViewPager) board.findViewById(R.id.viewpagers)).setCurrentItem(page);
        // Idling lets the page change and the work it posts finish before the caller reads the
        // tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the drawer (city text, coal type picked from the popup unless null) and applies it. */
    private static void filter(CoalNeedAndSupplyListActivity board, String city, String coalType) {
        // The screenText tap opens the drawer, and the screen button applies what was filled in.
        board.findViewById(R.id.screenText).performClick();
        type(board, R.id.GoodCity, city);
        if (coalType != null) {
            board.findViewById(R.id.Coal).performClick();
            pick(R.id.spinnerType, coalType);
        }
        board.findViewById(R.id.screen).performClick();
    }

    private static XListView list(CoalNeedAndSupplyListActivity board, Class<? extends Fragment> tab) {
        View root = fragment(board, tab).getView();
        // Each tab keeps its list under its own id, picked here by the fragment class.
        return root.findViewById(tab == CoalSupplyFragment.class ? R.id.coalSupplyListview : R.id.coalNeedListview);
    }

    private static CoalSupplyinfoActivity openSupply(CoalNeedAndSupplyListActivity board, XListView supply, String city) {
        // The header shift applies here too, so the row found by city is clicked at index + 1. A
        // city not in the list gives indexOf −1 and clicks the header at position 0.
        supply.performItemClick(null, rows(supply, R.id.chanDi).indexOf(city) + 1, 0);
        CoalSupplyinfoActivity info = Robolectric.buildActivity(CoalSupplyinfoActivity.class,
                shadowOf(board).getNextStartedActivityForResult().intent).setup().get();
        TextView chanDi = info.findViewById(R.id.chanDi);
        // Waits until the detail shows this city, so the caller reads a loaded post and its delete
        // icon.
        waitFor(() -> chanDi.getText().toString().equals("产地：" + city));
        return info;
    }

    private static void assertDistinct(List<String> rows) {
        List<String> mine = new ArrayList<>();
        // Only rows starting with 吕梁, the ones the paging test created, are compared.
        for (String r : rows) if (r.startsWith("吕梁")) mine.add(r);
        // Compares the set size with the list size, with the rows as the failure message. For
        // example, [吕梁21, 吕梁20, 吕梁21] gives 2 against 3 and fails.
        assertEquals(mine.toString(), new HashSet<>(mine).size(), mine.size());
    }

    /**
     * Waits for the title, then checks it exactly and checks that the WebView's loaded HTML
     * contains the body snippet.
     */
    private static void assertArticle(Activity article, String title, String body) {
        TextView t = article.findViewById(R.id.truck_title);
        waitFor(() -> t.getText().length() > 0);
        assertEquals(title, t.getText().toString());
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(body));
    }

    private static String recyclerText(RecyclerView list, int position, int id) {
        // The wildcard adapter is cast so a plain ViewHolder can be passed to onBindViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creates and binds a fresh holder of view type 0 instead of reading the laid-out views,
        // so any position, on screen or not, can be read.
        RecyclerView.ViewHolder holder = a.onCreateViewHolder(list, 0);
        a.onBindViewHolder(holder, position);
        return text(holder.itemView, id);
    }

    private static com.daimajia.slider.library.SliderTypes.BaseSliderView currentSlide(SliderLayout slider) {
        try {
            return slider.getCurrentSlider();
        } catch (RuntimeException e) { // no slides yet
            return null;
        }
    }

    /** A photo picked from the gallery and cropped, as the publish form asks for one. */
    private static void photo(Activity send) throws Exception {
        // The photo row opens a dialog, and its choose_photos button starts the gallery for a
        // result.
        send.findViewById(R.id.chosePhotoL).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photos).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(send).getNextStartedActivityForResult();
        // A small JPEG is written to the activity's cache directory and returned to the gallery
        // request as a file Uri.
        File file = jpeg(new File(send.getCacheDir(), "coal.jpg"), 0x336699);
        shadowOf(send).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(send).getNextStartedActivityForResult();
        // Receiving the gallery result makes the form start a crop, which must use request code 2.
        assertEquals(2, crop.requestCode);
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // 0xff336699 is the same RGB value as the JPEG with full alpha; the 64×48 bitmap goes back
        // in the "data" extra as the crop result.
        shot.eraseColor(0xff336699);
        shadowOf(send).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
    }
}
