/*
 * Drives the app's car-source screens under Robolectric, from a device fix in Taiyuan set before
 * each test, by clicking real views and reading list rows, map markers, dialogs, toasts and the
 * intents the screens start. Where the outcome depends on when replies arrive, a test swaps the
 * HTTP client's thread pool in AsynHttpTools.asynClient for a one-thread pool it controls, then
 * puts the app's pool back in a finally block or on close so later tests get the normal client.
 * After the UI acts, server state is checked with direct calls to its endpoints (pushed lines,
 * collect flag). Map checks read each marker's serialized bean and test that its position lies
 * inside the visible bounds.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.MyCoalGoodsDetailActivity;
import org.simple.cylavex.activity.PushMyGoodsListActivity;
import org.simple.cylavex.activity.PushMyGoodsToCarListActivity;
import org.simple.cylavex.activity.SendCoalAcitivty;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.collectionlist.CollectionActivity;
import org.simple.cylavex.fragment.BenDiCarListFragment;
import org.simple.cylavex.fragment.BenDiCarMapFragment;
import org.simple.cylavex.fragment.BenDiFragment;
import org.simple.cylavex.fragment.CoalFragment;
import org.simple.cylavex.fragment.LingDanFragment;
import org.simple.cylavex.fragment.ZeroCarListFragment;
import org.simple.cylavex.fragment.ZeroCarMapFragment;
import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.zjlo.R;

/** Car sources: the coal, local and LTL car tabs, car detail, collecting and pushing goods to a car. */
public class CarsTest extends AppTest {

    /** The seeded coal-freight cars (gtype 1) by driver, as hz_linelist lists them. */
    private static final List<String> COAL_CARS = Arrays.asList("王建国", "李师傅", "张海军", "孙德胜", "周立平");

    /**
     * Created with the test instance; shadowOf(app) holds the queue of activities the screens
     * started, and getNextStartedActivity takes them off in order, so each assertion reads the
     * next start.
     */
    private final Application app = china();

    @Before
    public void deviceInTaiyuan() {
        // The Taiyuan fix that the prefilled start addresses and the local distances below rely
        // on, for example 王建国's car parked at the fix showing 约0.0公里.
        locatedAt(37.857, 112.564, address(37.857, 112.564, "山西省", "太原市", "小店区", null, null));
    }

    // ------------------------------------------------------------------ coal-freight cars

    @Test
    public void coalTabListsCoalCarsFiltersThemFromTheDrawerAndOpensACar() {
        MainActivity main = main();
        main.findViewById(R.id.coal_tab).performClick();
        View coal = fragment(main, CoalFragment.class).getView();
        ListView list = (ListView) coal.findViewById(R.id.content_listview);
        // The list first shows all five seeded coal cars, in the server's order.
        waitFor(() -> rows(list, R.id.carUserName).equals(COAL_CARS));
        // the start is prefilled with the district of the location fix
        TextView start = (TextView) coal.findViewById(R.id.coal_conditon).findViewById(R.id.startAddress);
        waitFor(() -> start.getText().toString().equals("小店区"));

        // Opens the drawer; the credibility check runs first, then type, length and weight are
        // picked, and only 王建国's car matches all three.
        coal.findViewById(R.id.coals_choose).performClick();
        assertCredibilityPicks(coal);
        coal.findViewById(R.id.car_typeL).performClick();
        pick(R.id.spinnerType, "自卸车");
        coal.findViewById(R.id.car_length_valueL).performClick();
        pick(R.id.spinnerType, "9.6");
        coal.findViewById(R.id.car_weight_valueL).performClick();
        pick(R.id.spinnerType, "30");
        coal.findViewById(R.id.ensure).performClick();
        waitFor(() -> rows(list, R.id.carUserName).equals(Collections.singletonList("王建国")));

        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertScreen(CarDetailActivity.class, detail);
        assertEquals("1", detail.getStringExtra("car_line_id"));
        // The coal tab passes goodsType "1"; the local and LTL tabs below pass "2".
        assertEquals("1", detail.getStringExtra("goodsType"));
    }

    @Test
    public void resettingTheCoalFiltersStillListsOnlyCoalCars() {
        MainActivity main = main();
        main.findViewById(R.id.coal_tab).performClick();
        View coal = fragment(main, CoalFragment.class).getView();
        ListView list = (ListView) coal.findViewById(R.id.content_listview);
        waitFor(() -> rows(list, R.id.carUserName).equals(COAL_CARS));
        TextView start = (TextView) coal.findViewById(R.id.coal_conditon).findViewById(R.id.startAddress);
        waitFor(() -> start.getText().toString().equals("小店区"));
        coal.findViewById(R.id.car_typeL).performClick();
        pick(R.id.spinnerType, "自卸车");
        coal.findViewById(R.id.ensure).performClick();
        waitFor(() -> rows(list, R.id.carUserName).equals(Collections.singletonList("王建国")));
        // Calls the refresh handler directly, since there is no pull gesture here; settle lets the
        // reload finish before the list is read.
        fragment(main, CoalFragment.class).onRefresh(); // pulling the list down keeps the filters
        settle();
        assertEquals(Collections.singletonList("王建国"), rows(list, R.id.carUserName));

        // Cancel clears the drawer's picks, so the next ensure reloads with no filter and all five
        // coal cars come back.
        coal.findViewById(R.id.cancel).performClick();
        coal.findViewById(R.id.ensure).performClick();
        waitFor(() -> rows(list, R.id.carUserName).equals(COAL_CARS));
    }

    // ------------------------------------------------------------------ local cars

    @Test
    public void localTabListsCarsAroundTheFixAndAppliesTopBarAndDrawerFilters() {
        MainActivity main = main();
        main.findViewById(R.id.bendi_tab).performClick();
        View local = fragment(main, BenDiCarListFragment.class).getView();
        ListView list = (ListView) local.findViewById(R.id.bendiCar_list);
        // the cars starting in Taiyuan, nearest first
        waitFor(() -> rows(list, R.id.carUserName).equals(Arrays.asList("王建国", "郑国庆", "李师傅")));
        // Distances are formatted as 约x公里 with one decimal and follow the row order, nearest
        // first.
        assertEquals(Arrays.asList("约0.0公里", "约1.4公里", "约4.8公里"), rows(list, R.id.distanceText));

        local.findViewById(R.id.carType).performClick();
        // This top-bar picker opens in a popup window rather than a dialog, so the spinner is
        // found in the latest popup's content view.
        pick(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.spinnerType), "高栏车");
        // 王建国's car is a 自卸车, so choosing 高栏车 drops it and leaves two rows.
        waitFor(() -> rows(list, R.id.carUserName).equals(Arrays.asList("郑国庆", "李师傅")));

        // the drawer's filters: start city from the fix, a car length
        View drawer = fragment(main, BenDiFragment.class).getView();
        // The drawer's start shows province and city, not the district the coal tab fills in.
        waitFor(() -> text(drawer.findViewById(R.id.screening_choose), R.id.startAddress).equals("山西省太原市"));
        drawer.findViewById(R.id.bendiselect).performClick();
        drawer.findViewById(R.id.car_length_valueL).performClick();
        pick(R.id.spinnerType, "4.2");
        drawer.findViewById(R.id.ensure).performClick();
        // With length 4.2 picked, only 郑国庆's car remains.
        waitFor(() -> rows(list, R.id.carUserName).equals(Collections.singletonList("郑国庆")));

        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertScreen(CarDetailActivity.class, detail);
        assertEquals("9", detail.getStringExtra("car_line_id"));
        assertEquals("2", detail.getStringExtra("goodsType"));
    }

    @Test
    public void localCarRowCallsTheDriverAndPushesMyGoodsOrOffersToPublishOne() throws Exception {
        // Logged in as a cargo owner; the returned user publishes goods under its own id further
        // on.
        UserMsgInfo me = login("货主");
        MainActivity main = main();
        main.findViewById(R.id.bendi_tab).performClick();
        ListView list = (ListView) fragment(main, BenDiCarListFragment.class).getView().findViewById(R.id.bendiCar_list);
        // Three rows must be loaded before row 0 can be clicked.
        waitFor(() -> rows(list, R.id.carUserName).size() == 3);

        row(list, 0).findViewById(R.id.callPhoneL).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // nothing of mine to push yet: the prompt to publish general goods
        row(list, 0).findViewById(R.id.pushBTNL).performClick();
        // The prompt is loaded over the network, so the wait needs both a dialog and its checktext
        // view before the text is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.checktext) != null);
        assertEquals("您还没有可推送的货源，是否去发布？", text(ShadowDialog.getLatestDialog(), R.id.checktext));

        // Publishes straight to the server, so the second push finds goods and opens the push list
        // instead of the prompt.
        publishGoods(me);
        row(list, 0).findViewById(R.id.pushBTNL).performClick();
        // peek rather than get, so that waiting does not consume the intent asserted next.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent push = shadowOf(app).getNextStartedActivity();
        assertScreen(PushMyGoodsListActivity.class, push);
        assertEquals("1", push.getStringExtra("car_line_id"));
        assertEquals("2", push.getStringExtra("goodsType"));
    }

    @Test
    public void localMapShowsTheCarsInViewAsMarkersThatOpenTheirDetail() {
        MainActivity main = main();
        main.findViewById(R.id.bendi_tab).performClick();
        fragment(main, BenDiFragment.class).getView().findViewById(R.id.bendi_right_tab).performClick();
        View mapScreen = fragment(main, BenDiCarMapFragment.class).getView();
        BaiduMap map = ((MapView) mapScreen.findViewById(R.id.zmapView)).getMap();
        // centred on the fix: the car parked there, none from another city
        waitFor(() -> carids(map).contains("1"));
        assertFalse(carids(map).contains("6"));
        // Every marker shown must lie inside the current map bounds.
        for (Marker m : map.getMarkers())
            assertTrue(inside(map.getMapStatus(), m.getPosition()));
        Marker car1 = marker(map, "1");
        // The marker icon is read through reflection (marker icon, then its bitmap) to check which
        // drawable it was made from.
        assertEquals(R.drawable.hz0604, shadowOf((android.graphics.Bitmap) ReflectionHelpers.getField(
                ReflectionHelpers.getField(car1, "icon"), "bitmap")).getCreatedFromResId());

        map.performMarkerClick(car1);
        // The info window opened by the marker click is reached through the map's infoWindow field
        // by reflection.
        View info = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "infoWindow"), "view");
        assertEquals("太原市小店区", text(info, R.id.startAddress));
        assertEquals("自卸车", text(info, R.id.carName));
        info.findViewById(R.id.infoBTN).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertScreen(CarDetailActivity.class, detail);
        assertEquals("1", detail.getStringExtra("car_line_id"));
        assertEquals("2", detail.getStringExtra("goodsType"));

        float zoom = map.getMapStatus().zoom;
        mapScreen.findViewById(R.id.zoomin).performClick();
        // One zoom-in step raises the zoom level by exactly 1.
        assertEquals(zoom + 1, map.getMapStatus().zoom, 0.001);
        // the user drags the map to Ordos: its cars load; locate-me goes back to the fix
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(39.608, 109.781), 15));
        waitFor(() -> carids(map).equals(Collections.singletonList("6")));
        mapScreen.findViewById(R.id.position).performClick();
        waitFor(() -> carids(map).contains("1"));

        // Refresh must replace the markers, so the first marker is compared by identity with the
        // one held from before.
        Marker before = map.getMarkers().get(0);
        mapScreen.findViewById(R.id.refresh).performClick();
        waitFor(() -> !map.getMarkers().isEmpty() && map.getMarkers().get(0) != before);
        assertTrue(carids(map).contains("1"));
    }

    @Test
    public void localMapShowsTheCarsAtTheFixEachTimeItOpens() throws Exception {
        // the requests made as the map opens run last made first, as a server may answer them: the fix's reply must end on the map
        ExecutorService appPool = AsynHttpTools.asynClient.getThreadPool();
        // offer puts each task at the head of the deque, so a pool taking from the head runs the
        // most recent request first.
        Requests lastFirst = new Requests(1, 1, new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return offerFirst(r);
            }
        });
        AsynHttpTools.asynClient.setThreadPool(lastFirst);
        try {
            for (int i = 0; i < 10; i++) {
                // Each of the ten rounds starts from cleared app statics and a new main screen, so
                // each opening of the map is a first one.
                clearAppStatics();
                MainActivity main = main();
                main.findViewById(R.id.bendi_tab).performClick();
                View local = fragment(main, BenDiFragment.class).getView();
                settle();
                // The blocker task occupies the single worker, and held.await makes sure it is
                // running before the map opens, so every request the map makes queues behind it.
                CountDownLatch held = new CountDownLatch(1), answer = new CountDownLatch(1);
                lastFirst.execute(() -> {
                    held.countDown();
                    try { answer.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
                });
                held.await();
                BaiduMap map;
                try {
                    local.findViewById(R.id.bendi_right_tab).performClick();
                    map = ((MapView) fragment(main, BenDiCarMapFragment.class).getView().findViewById(R.id.zmapView)).getMap();
                } finally {
                    // Released in finally: if opening the map threw, the worker would stay blocked
                    // and settle and shutdown would never return.
                    answer.countDown();
                }
                settle();
                // Whatever order the replies come back in, the reply for the fix must be the one
                // that ends up on the map.
                assertTrue("opening " + (i + 1) + ": " + carids(map), carids(map).contains("1"));
                for (Marker m : map.getMarkers())
                    assertTrue(inside(map.getMapStatus(), m.getPosition()));
            }
        } finally {
            // Restores the app's pool before shutting down the test pool, so later tests run their
            // requests normally.
            AsynHttpTools.asynClient.setThreadPool(appPool);
            lastFirst.shutdown();
        }
    }

    // ------------------------------------------------------------------ LTL cars

    @Test
    public void ltlTabListsLtlCarsWithDrawerFiltersAndShowsThemOnTheMap() throws Exception {
        // version is set to 1 before StartTest.start, which must report MainActivity as the screen
        // it went to.
        PreferencesUtils.putInt(app, "version", 1);
        assertEquals(MainActivity.class.getName(), StartTest.start());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // The LTL drawer's pickers need the car types, as in main().
        waitFor(() -> china().getAllCarTypeBean() != null);
        main.findViewById(R.id.lingdan_tab).performClick();
        ListView list = (ListView) fragment(main, ZeroCarListFragment.class).getView().findViewById(R.id.zero_list);
        waitFor(() -> rows(list, R.id.carUserName).equals(Arrays.asList("刘志强", "赵永红", "吴宏伟", "郑国庆")));

        View ltl = fragment(main, LingDanFragment.class).getView();
        ltl.findViewById(R.id.choose).performClick();
        assertCredibilityPicks(ltl);
        ltl.findViewById(R.id.car_typeL).performClick();
        pick(R.id.spinnerType, "厢式车");
        ltl.findViewById(R.id.ensure).performClick();
        waitFor(() -> rows(list, R.id.carUserName).equals(Arrays.asList("刘志强", "赵永红")));
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("5", detail.getStringExtra("car_line_id"));
        assertEquals("2", detail.getStringExtra("goodsType"));

        ltl.findViewById(R.id.lingdan_map).performClick();
        BaiduMap map = ((MapView) fragment(main, ZeroCarMapFragment.class).getView().findViewById(R.id.zmapView)).getMap();
        // centred on the fix the app started with (StartTest's, in Beijing)
        waitFor(() -> carids(map).equals(Collections.singletonList("5")));
        // After settling, car 5 must still be the only marker, so no later reply changes the map.
        settle();
        assertEquals(Collections.singletonList("5"), carids(map));
        map.performMarkerClick(marker(map, "5"));
        detail = shadowOf(app).getNextStartedActivity();
        assertScreen(CarDetailActivity.class, detail);
        assertEquals("5", detail.getStringExtra("car_line_id"));

        // the server out of reach, and the map's failed request answered after the screen is left
        int closedPort;
        // The socket is bound to a free port and closed when the try ends, so connections to that
        // port are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // With no retries and no retry sleep, the request fails at once through the refused proxy.
        AsynHttpTools.asynClient.setMaxRetriesAndTimeout(0, 0);
        AsynHttpTools.asynClient.setProxy("127.0.0.1", closedPort);
        // The zoom queues a map request behind the held pool, and the screen is destroyed before
        // it runs; closing the hold then fails the request after the screen is gone.
        try (AutoCloseable held = holdRequests()) {
            map.setMapStatus(MapStatusUpdateFactory.zoomIn());
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().stop().destroy();
        } finally {
            // Removes the proxy from the underlying HttpClient's params and resets retries to the
            // library defaults, so later tests reach the server.
            AsynHttpTools.asynClient.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            AsynHttpTools.asynClient.setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
        }
        // Delivers the failure reply to the destroyed screen; the test passes if handling it
        // throws nothing.
        settle();
    }

    // ------------------------------------------------------------------ car detail

    @Test
    public void carDetailShowsTheCarAndCallsTheDriverOnlyOnceLoggedIn() throws Exception {
        CarDetailActivity d = detail("1", "1");
        assertEquals("王建国", text(d, R.id.userName));
        assertEquals("晋AT1234", text(d, R.id.carnumber));
        assertEquals("自卸车", text(d, R.id.dicName));
        // Length and weight are shown joined by a slash, 9.6 and 30 as "9.6/30".
        assertEquals("9.6/30", text(d, R.id.carLength));
        assertEquals("太原市小店区", text(d, R.id.carStartAddress));

        // Not logged in, so the call button only shows a prompt and starts no activity; the
        // prompt's login button opens the login screen.
        d.findViewById(R.id.callPhoneBTN).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(app).peekNextStartedActivity());
        prompt.findViewById(R.id.login).performClick();
        assertScreen(ZLoginActivity.class, shadowOf(app).getNextStartedActivity());

        login("货主");
        // Once logged in, the same button dials the driver straight away.
        d.findViewById(R.id.callPhoneBTN).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void pushingMyGoodsFromTheCarDetailOffersToPublishFirstThenPushesTheChosenGoods() throws Exception {
        UserMsgInfo me = login("货主");
        CarDetailActivity d = detail("1", "1");
        d.findViewById(R.id.pushGoodsBTN).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.checktext) != null);
        Dialog publishFirst = ShadowDialog.getLatestDialog();
        // goodsType "1" makes the prompt ask for coal goods in particular.
        assertEquals("您还没有可推送的煤炭货源，是否去发布？", text(publishFirst, R.id.checktext));
        publishFirst.findViewById(R.id.queding).performClick();
        assertScreen(SendCoalAcitivty.class, shadowOf(app).getNextStartedActivity());

        // The coal goods is published straight to the server; its id is used afterwards to look up
        // which lines it was pushed to.
        String coalId = publishCoal(me);
        d.findViewById(R.id.pushGoodsBTN).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertScreen(PushMyGoodsListActivity.class, next);
        assertEquals("1", next.getStringExtra("car_line_id"));
        assertEquals("1", next.getStringExtra("goodsType"));

        // Built from the started intent so the screen gets the same line id and goods type.
        PushMyGoodsListActivity mine = Robolectric.buildActivity(PushMyGoodsListActivity.class, next).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.pushMyGoodsListview);
        // The single row shows 30, the weight the coal goods was published with.
        waitFor(() -> rows(list, R.id.goodsUnit).equals(Collections.singletonList("30")));
        row(list, 0).findViewById(R.id.pushBTN).performClick();
        waitFor(mine::isFinishing);
        assertEquals("推送成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("1"), pushedLines(coalId, "1"));
    }

    @Test
    public void pushingAGoodsToAChosenCarFromTheGoodsDetail() throws Exception {
        UserMsgInfo me = login("货主");
        String coalId = publishCoal(me);
        MyCoalGoodsDetailActivity goods = Robolectric.buildActivity(MyCoalGoodsDetailActivity.class,
                new Intent(app, MyCoalGoodsDetailActivity.class).putExtra("coalid", coalId)).setup().get();
        goods.findViewById(R.id.choseCarBTN).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertScreen(PushMyGoodsToCarListActivity.class, next);

        PushMyGoodsToCarListActivity cars = Robolectric.buildActivity(PushMyGoodsToCarListActivity.class, next).setup().get();
        ListView list = (ListView) cars.findViewById(R.id.pushCarListview);
        waitFor(() -> rows(list, R.id.startAddress).size() == 2); // the coal cars leaving Taiyuan
        assertEquals("太原市万柏林区", text(row(list, 1), R.id.startAddress));
        row(list, 1).findViewById(R.id.choseCar).performClick();
        // Choosing a car closes the screen at once; the success toast comes later, once the push
        // reply arrives.
        assertTrue(cars.isFinishing());
        waitFor(() -> "推送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("2"), pushedLines(coalId, "1"));
    }

    // ------------------------------------------------------------------ collected cars

    @Test
    public void aCollectedCarIsListedUnderCollectedCarsUntilRemoved() throws Exception {
        login("货主");
        CarDetailActivity d = detail("2", "1");
        d.findViewById(R.id.Collection).performClick();
        // The collect request goes to the server, so the success toast is waited for.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        d.findViewById(R.id.Collection).performClick();
        // The second tap shows 已收藏 with no wait, because the car is now known to be collected.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        MainActivity main = main();
        // Opened from the collected-cars entry on the me tab.
        Intent next = fromMeTab(main, R.id.CollectionLayout);
        assertScreen(CollectionActivity.class, next);
        CollectionActivity collected = Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
        ListView list = (ListView) collected.findViewById(R.id.xListview);
        waitFor(() -> rows(list, R.id.carUserName).equals(Collections.singletonList("李师傅")));
        assertEquals("晋AT5678", text(row(list, 0), R.id.Carnum));

        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertScreen(CarDetailActivity.class, detail);
        assertEquals("2", detail.getStringExtra("car_line_id"));

        row(list, 0).findViewById(R.id.pushBTN).performClick();
        waitFor(() -> rows(list, R.id.carUserName).isEmpty());
        assertEquals("0", collectFlag("2"));
    }

    @Test
    public void collectWaitsForTheDetailAndMarksTheCarOnlyWhenTheServerTakesIt() throws Exception {
        login("货主");
        Intent i = new Intent(app, CarDetailActivity.class).putExtra("car_line_id", "2").putExtra("goodsType", "1");
        CarDetailActivity d;
        // While requests are held the detail has no data yet, so tapping collect and the car
        // header starts no activity.
        try (AutoCloseable held = holdRequests()) { // the detail's reply waits
            d = Robolectric.buildActivity(CarDetailActivity.class, i).setup().get();
            d.findViewById(R.id.Collection).performClick();
            d.findViewById(R.id.carHeader).performClick();
            assertNull(shadowOf(app).peekNextStartedActivity());
        }
        waitFor(() -> text(d, R.id.userName).length() > 0);

        // With the user id changed to 999 the server does not accept the collect, and each tap
        // shows 请先登录.
        china().getUserInfo().setUserId("999");
        d.findViewById(R.id.Collection).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the second wait cannot pass on the first toast; a second 请先登录 rather than 已收藏
        // shows the car was not marked.
        ShadowToast.reset();
        d.findViewById(R.id.Collection).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Holds the app's requests back until closed (the client's pool has one thread, which waits); closing lets them
     * run, puts the app's pool back and returns once they have run, their replies queued on the main looper.
     */
    private static AutoCloseable holdRequests() {
        ExecutorService appPool = AsynHttpTools.asynClient.getThreadPool();
        // A one-thread pool with a plain FIFO deque, so held requests run in the order they were
        // made.
        Requests held = new Requests(1, 1, new LinkedBlockingDeque<Runnable>());
        CountDownLatch release = new CountDownLatch(1);
        // The blocker is queued before the swap, so the worker is busy before the app sends any
        // request.
        held.execute(() -> {
            try { release.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
        });
        AsynHttpTools.asynClient.setThreadPool(held);
        // Closing releases the blocker, puts the app's pool back so new requests avoid the test
        // pool, then waits up to 10 seconds for the queued requests to end.
        return () -> {
            release.countDown();
            AsynHttpTools.asynClient.setThreadPool(appPool);
            held.shutdown();
            held.awaitTermination(10, TimeUnit.SECONDS);
        };
    }

    /** The main screen, once it has the car types its pickers list. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> china().getAllCarTypeBean() != null);
        return main;
    }

    private CarDetailActivity detail(String lineId, String goodsType) {
        Intent i = new Intent(app, CarDetailActivity.class).putExtra("car_line_id", lineId).putExtra("goodsType", goodsType);
        CarDetailActivity d = Robolectric.buildActivity(CarDetailActivity.class, i).setup().get();
        // Returns only once the driver's name is filled in, so callers read a loaded detail.
        waitFor(() -> text(d, R.id.userName).length() > 0);
        return d;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Lists the car ids of the markers in the map's marker order.
     */
    private static List<String> carids(BaiduMap map) {
        List<String> ids = new ArrayList<>();
        for (Marker m : map.getMarkers()) ids.add(bean(m).getCarid());
        return ids;
    }

    private static Marker marker(BaiduMap map, String carid) {
        for (Marker m : map.getMarkers())
            if (bean(m).getCarid().equals(carid)) return m;
        // Fails the test when no marker carries that car id.
        throw new AssertionError("no marker for car " + carid);
    }

    private static org.simple.cylavex.bean.BaiduMapMarkListBean bean(Marker m) {
        // Each marker carries its car's bean in its extra info under the key "bean".
        return (org.simple.cylavex.bean.BaiduMapMarkListBean) m.getExtraInfo().getSerializable("bean");
    }

    /**
     * Inclusive on every edge, so a marker lying exactly on the bound counts as inside.
     */
    private static boolean inside(MapStatus s, LatLng p) {
        return p.latitude <= s.bound.northeast.latitude && p.latitude >= s.bound.southwest.latitude
                && p.longitude <= s.bound.northeast.longitude && p.longitude >= s.bound.southwest.longitude;
    }

    /** A coal goods of mine, Taiyuan to Tangshan, 30 t; its id. */
    private static String publishCoal(UserMsgInfo me) throws Exception {
        // Goes straight to the server rather than through the UI and returns the coal_id from its
        // reply.
        return call("/gooduserinter/send_coal.do", "user_id", me.getUserId(), "startCityCode", "1401", "endCityCode", "1302",
                "coal_type", "0701", "coal_weight_volume", "30", "linkman", "货主", "contact_phone", me.getUserPhone()).getString("coal_id");
    }

    /** A general goods of mine, Taiyuan to Shijiazhuang. */
    private static void publishGoods(UserMsgInfo me) {
        call("/gooduserinter/send_common_goods.do", "user_id", me.getUserId(), "goods_start_city", "1401",
                "goods_end_city", "1301", "goods_name", "钢材", "goods_weight_volume", "12", "stype", "1");
    }

    /** The car lines a goods has been pushed to, as the server lists them. */
    private static List<String> pushedLines(String goodsId, String gtype) throws Exception {
        // Reads the lineid of each entry in qyresult.qiyundata, in the order the server lists
        // them.
        org.json.JSONArray cars = call("/gooduserinter/hz_pushlist.do", "goodid", goodsId, "gtype", gtype)
                .getJSONObject("qyresult").getJSONArray("qiyundata");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < cars.length(); i++) ids.add(cars.getJSONObject(i).getString("lineid"));
        return ids;
    }

    private static String collectFlag(String lineId) throws Exception {
        // Reads the collect flag from the first qydata entry of the car's detail, as seen by the
        // logged-in user.
        return call("/gooduserinter/carInfoDetails.do", "carlin_id", lineId, "userid", china().getUserInfo().getUserId())
                .getJSONObject("qyresult").getJSONArray("qydata").getJSONObject(0).getString("collect");
    }

    /** The drawer's 信誉度 row opens a rating at the label's value; a rating picked there goes back to the label. */
    private static void assertCredibilityPicks(View drawer) {
        drawer.findViewById(R.id.credibilityR).performClick();
        RatingBar rating = (RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingbar_Indicator);
        // The rating opens at 0, the label's value at this point, and setting it to 4 updates the
        // label to "4.0" straight away.
        assertEquals(0f, rating.getRating(), 0f);
        rating.setRating(4);
        assertEquals("4.0", text(drawer, R.id.car_creditworth_value));
        // Dismissed so the drawer's next picks open their own dialogs over the drawer.
        ShadowDialog.getLatestDialog().dismiss();
    }

}
