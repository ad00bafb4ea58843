/*
 * Robolectric tests that drive the shipper's publishing screens the way a user would, then check
 * what the server stored. Each test logs in a freshly registered shipper whose location fix is in
 * Taiyuan, so the forms fill their start from it. The test fills fields through the same dialogs
 * and child screens a tap opens, then taps send. For screens started for a result, such as address
 * search, contacts or gallery, the test builds the child from the intent the form started and
 * feeds its result back, so the form's own result handling runs. myGoods and noticeFor read the
 * server store afterwards. postGeneralGoods and postCoal seed goods through the presenters so the
 * list and car tests start from known rows.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cylavex.simplelib.TouchImageView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.MyCoalGoodsDetailActivity;
import org.simple.cylavex.activity.MyGeneralGoodsDetailActivity;
import org.simple.cylavex.activity.MyGoodsActivity;
import org.simple.cylavex.activity.PushMyGoodsToCarListActivity;
import org.simple.cylavex.activity.SendCoalAcitivty;
import org.simple.cylavex.activity.SendGoodsActivity;
import org.simple.cylavex.activity.SuggestionAddressList;
import org.simple.cylavex.bean.CarListForOrderIdBean;
import org.simple.cylavex.presenter.SendCoalPresenter;
import org.simple.cylavex.presenter.SendGoodsPresenter;
import org.simple.cylavex.sendcity.Release_City;
import org.simple.cylavex.zjlo.R;

/** Publishing general goods, coal freight and same-city goods; my goods, their details and finding a car. */
public class PublishTest extends AppTest {
    /**
     * Full general-goods path from the home tile: the start comes from the location fix, the end
     * is picked and both exact addresses are set, and every form field is filled. The stored goods
     * row and its push notice are then compared field by field.
     */
    @Test
    public void publishGeneralGoodsFromTheHomeTile() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.sendcommongoods).performClick();
        // The tile click only records the intent the main screen started, so the form is built
        // from that intent to receive whatever extras the main screen put on it.
        SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the start comes from the location fix, its code from the server
        waitFor(() -> !ReflectionHelpers.getField(send, "startCityCode").equals(""));
        // The fix's address line in loggedIn starts with "中国", and the detail row shows it without
        // that prefix, while the short row shows province plus city only.
        assertEquals("山西省太原市", text(send, R.id.startAddress));
        assertEquals("山西省太原市小店区长风街1号", text(send, R.id.start_address_value));

        send.findViewById(R.id.endAddress).performClick();
        // The end row shows the picked province and city joined with no separator, e.g. 河北省 + 石家庄市
        // gives 河北省石家庄市.
        pickPlace("河北省", "石家庄市");
        assertEquals("河北省石家庄市", text(send, R.id.endAddress));
        // A searched place yields its address line followed by its feature name: 山西省太原市小店区坞城路 +
        // 坞城路煤场.
        searchPlace(send, R.id.start_address_details, address(37.80, 112.58, "山西省", "太原市", "小店区", "山西省太原市小店区坞城路", "坞城路煤场"), "坞城");
        assertEquals("山西省太原市小店区坞城路坞城路煤场", text(send, R.id.start_address_value));
        // This place has no feature name, so the name typed on the map screen is appended instead:
        // …中山东路 + 3号仓库.
        dragToPlace(send, R.id.end_address_details, address(38.04, 114.51, "河北省", "石家庄市", "长安区", "河北省石家庄市长安区中山东路", null), "3号仓库");
        assertEquals("河北省石家庄市长安区中山东路3号仓库", text(send, R.id.end_address_value));

        send.findViewById(R.id.goodsTypeL).performClick();
        pick(R.id.spinnerType, "钢材");
        // The kind button chosen in the unit dialog sets the unit label; with R.id.paohuo the
        // label reads 立方 and the amount stays as typed.
        unitDialog(send, "12", R.id.paohuo);
        assertEquals("12", text(send, R.id.goodsUnit));
        assertEquals("立方", text(send, R.id.goodsUnitText));
        send.findViewById(R.id.carTypeL).performClick();
        pick(R.id.spinnerType, "厢式车");
        send.findViewById(R.id.carLengthL).performClick();
        pick(R.id.spinnerType, "9.6");
        type(send, R.id.goodsName, "螺纹钢");
        type(send, R.id.freight, "2000");
        pickContact(send);
        assertEquals("李四", text(send, R.id.contact_value));
        assertEquals("13912345678", text(send, R.id.contact_phone));
        pickPhoto(send, R.id.goodsPhoto);
        // pickDate sets 2030, month index 2, day 5; DatePicker months start at zero, so the stored
        // strat_date is 2030-03-05.
        pickDate(send, R.id.send_dateday);

        send.findViewById(R.id.send_btn).performClick();
        // The form finishes only after the server accepts the goods, so a failed send would leave
        // this condition unmet and the test would not reach the toast check.
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> g = myGoods().get(0);
        // Start coordinates come from the searched place (112.58, 37.80), not from the location
        // fix, and 37.80 is stored as "37.8". Because no other goods exist, index 0 is the new
        // row. Keys such as strat_date are spelled as the server stores them.
        assertEquals(Arrays.asList("2", "2030-03-05", "1401", "1301", "山西省太原市小店区坞城路坞城路煤场", "112.58", "37.8",
                "河北省石家庄市长安区中山东路3号仓库", "0802", "螺纹钢", "12", "2", "0603", "9.6", "李四", "13912345678", "2000"),
                values(g, "gtype", "strat_date", "start_code", "end_code", "start_addr", "start_longitude", "start_latitude",
                        "end_addr", "type_id", "fname", "weight", "stype", "need_car_type", "car_length", "linkuser", "linkphone", "freight"));
        // Only the prefix is checked, because the stored photo path is chosen by the server.
        assertTrue(g.get("cphoto").startsWith("/upload/"));
        // the new goods is pushed to the drivers of the LTL lines leaving Taiyuan
        waitFor(() -> noticeFor(g.get("id")) != null);
        // The notice is matched by the new goods' id; these three fields are compared as stored.
        assertEquals(Arrays.asList("14", "2", "9"), values(noticeFor(g.get("id")), "pushState", "goodsType", "lineids"));
    }

    /**
     * Validation runs in a fixed order and shows one toast per send. Tapping the end detail row
     * first asks for an end, then send reports the missing end detail, the goods type, and finally
     * an invalid phone. Nothing is ever stored.
     */
    @Test
    public void generalGoodsFormStopsAtTheFirstMissingField() throws Exception {
        loggedIn();
        // Built without the main screen's intent; it still takes its start from the location fix.
        SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class).setup().get();
        waitFor(() -> !ReflectionHelpers.getField(send, "startCityCode").equals(""));

        send.findViewById(R.id.end_address_details).performClick();
        // The end-detail row refuses to open until an end city is chosen.
        assertEquals("请先选择终点", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("请选择终点详细地址", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.endAddress).performClick();
        pickPlace("北京市", "北京市");
        dragToPlace(send, R.id.end_address_details, address(39.91, 116.40, "北京市", "北京市", "东城区", "北京市东城区长安街", null), "1号");
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("请选择货物类型", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.goodsTypeL).performClick();
        pick(R.id.spinnerType, "粮食");
        // A five-digit number fails the phone check, which comes after the goods type check.
        type(send, R.id.contact_phone, "12345");
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("非法手机号", ShadowToast.getTextOfLatestToast());
        // A rejected send keeps the form open and posts nothing to the server.
        assertFalse(send.isFinishing());
        assertTrue(myGoods().isEmpty());
    }

    /**
     * Full coal-freight path: the start county from the fix is replaced by a three-level pick,
     * then the exact addresses, coal type, car, weight, price, photo and date are set, and the
     * stored row and notice are compared.
     */
    @Test
    public void publishCoalFreightFromTheHomeTile() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.send_coal_home).performClick();
        SendCoalAcitivty send = Robolectric.buildActivity(SendCoalAcitivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the start county comes from the location fix through the server
        waitFor(() -> text(send, R.id.startAddress).equals("小店区"));
        assertEquals("山西省太原市小店区长风街1号", text(send, R.id.coal_start_address));

        send.findViewById(R.id.startAddressL).performClick();
        // Coal places are picked down to the county; the end row shows all three levels joined, as
        // the next assertion on 河北省唐山市路北区 shows.
        pickPlace("山西省", "吕梁市", "离石区");
        send.findViewById(R.id.endAddressL).performClick();
        pickPlace("河北省", "唐山市", "路北区");
        assertEquals("河北省唐山市路北区", text(send, R.id.endAddress));
        searchPlace(send, R.id.detailStartAddL, address(37.52, 111.14, "山西省", "吕梁市", "离石区", "山西省吕梁市离石区滨河路", "离石煤矿"), "离石");
        assertEquals("山西省吕梁市离石区滨河路离石煤矿", text(send, R.id.coal_start_address));
        dragToPlace(send, R.id.detailEndAddL, address(39.63, 118.18, "河北省", "唐山市", "路北区", "河北省唐山市路北区建设北路", null), "钢材市场");
        assertEquals("河北省唐山市路北区建设北路钢材市场", text(send, R.id.coal_end_address));

        send.findViewById(R.id.coalTypeL).performClick();
        pick(R.id.spinnerType, "无烟煤");
        send.findViewById(R.id.coalCarTypeL).performClick();
        pick(R.id.spinnerType, "自卸车");
        send.findViewById(R.id.coalCarLengthL).performClick();
        pick(R.id.spinnerType, "13米");
        type(send, R.id.coalUnit, "30");
        type(send, R.id.coalArea, "85");
        pickPhoto(send, R.id.coalPhoto);
        pickDate(send, R.id.sengCoalDateL);

        send.findViewById(R.id.send_btn).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> g = myGoods().get(0);
        // No contact was picked, so linkuser is the registered shipper's name. The value typed
        // into R.id.coalArea (85) is stored as freight, and R.id.coalUnit (30) is stored as
        // weight. The remark is left empty.
        assertEquals(Arrays.asList("1", "2030-03-05", "141102", "130203", "山西省吕梁市离石区滨河路离石煤矿", "111.14", "37.52",
                "河北省唐山市路北区建设北路钢材市场", "0701", "30", "0604", "13", "张三", "85", ""),
                values(g, "gtype", "strat_date", "start_code", "end_code", "start_addr", "start_longitude", "start_latitude",
                        "end_addr", "type_id", "weight", "need_car_type", "car_length", "linkuser", "freight", "remark"));
        assertTrue(g.get("cphoto").startsWith("/upload/"));
        waitFor(() -> noticeFor(g.get("id")) != null);
        // Unlike the general goods notice, only pushState and goodsType are compared here.
        assertEquals(Arrays.asList("13", "1"), values(noticeFor(g.get("id")), "pushState", "goodsType"));
    }

    /**
     * Typing an end address directly gets past the end check, so the first failure is the missing
     * coal type and no goods reach the server.
     */
    @Test
    public void coalFormNeedsACoalType() throws Exception {
        loggedIn();
        SendCoalAcitivty send = Robolectric.buildActivity(SendCoalAcitivty.class).setup().get();
        waitFor(() -> text(send, R.id.startAddress).equals("小店区"));
        send.findViewById(R.id.detailEndAddL).performClick();
        assertEquals("请先选择终点", ShadowToast.getTextOfLatestToast());
        // Text typed straight into the end-address field stands in for an exact address without
        // any place pick.
        type(send, R.id.coal_end_address, "唐山港");
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("请选煤种", ShadowToast.getTextOfLatestToast());
        assertTrue(myGoods().isEmpty());
    }

    /**
     * Same-city path: the city comes from the fix, both exact addresses stay inside it, and a
     * car-type dialog closed without a pick must not lock its row.
     */
    @Test
    public void publishSameCityGoods() throws Exception {
        loggedIn();
        // nothing in the app starts the same-city form: it is started by its registered intent
        Release_City city = Robolectric.buildActivity(Release_City.class).setup().get();
        // The same-city form shows only the city from the fix, not the full address.
        waitFor(() -> text(city, R.id.location_text).equals("太原市"));
        searchPlace(city, R.id.startAddressL, address(37.86, 112.55, "山西省", "太原市", "迎泽区", "山西省太原市迎泽区迎泽大街", "柳巷"), "柳巷");
        dragToPlace(city, R.id.endAddressL, address(37.81, 112.57, "山西省", "太原市", "小店区", "山西省太原市小店区体育路", null), "8号");
        city.findViewById(R.id.goodsTypeL).performClick();
        pick(R.id.spinnerType, "日用品");
        unitDialog(city, "2", R.id.zhonghuo);
        city.findViewById(R.id.carTypeL).performClick();
        // The car-type dialog has its list only once R.id.spinnerType is present, so cancelling
        // earlier would test a different dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.spinnerType) != null);
        ShadowDialog.getLatestDialog().cancel(); // closed without a pick: the rows answer taps again
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel, the row must accept taps again, or the next pick below could not open.
        assertTrue(city.findViewById(R.id.carTypeL).isClickable());
        city.findViewById(R.id.carTypeL).performClick();
        pick(R.id.spinnerType, "不限");
        city.findViewById(R.id.carLengthL).performClick();
        pick(R.id.spinnerType, "4.2");
        type(city, R.id.goodsName, "家具");

        city.findViewById(R.id.send_btn).performClick();
        waitFor(city::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The citywide field holds the fix's city. With R.id.zhonghuo, stype is stored as "1",
        // where the general form with R.id.paohuo stored "2". The type 不限 is stored as
        // need_car_type "0".
        assertEquals(Arrays.asList("太原市", "山西省太原市迎泽区迎泽大街柳巷", "112.55", "37.86", "山西省太原市小店区体育路8号", "0807",
                "家具", "2", "1", "0", "4.2", "张三"),
                values(myGoods().get(0), "citywide", "start_addr", "start_longitude", "start_latitude", "end_addr", "type_id", "fname",
                        "weight", "stype", "need_car_type", "car_length", "linkuser"));
    }

    /**
     * Seeds 21 general goods and one coal goods, then checks paging, the row and detail contents,
     * and the photo viewer on both lists.
     */
    @Test
    public void myGoodsFromTheMeTabPageAndOpenTheirDetails() throws Exception {
        MainActivity main = loggedIn();
        // One JPEG file serves both the newest general goods and the coal goods, so both details
        // have a server photo to zoom.
        String photo = jpeg(new File(china().getCacheDir(), "photo.jpg"), 0).getPath();
        // Goods are posted oldest first, so 货物21 is the newest and is the only general goods with
        // a photo.
        for (int i = 1; i <= 21; i++) postGeneralGoods("货物" + i, i == 21 ? photo : null);
        postCoal("0702", photo);

        ActivityController<MyGoodsActivity> mine = openMyGoods(main);
        ListView general = mine.get().findViewById(R.id.myGeneralGoodsListview);
        // The first page holds 20 of the 21 rows, newest first, so row 0 is 货物21 and 货物1 only
        // appears after the footer loads more.
        waitFor(() -> count(general) == 20);
        assertEquals("货物21", text(row(general, 0), R.id.goodsType));
        assertEquals("太原市", text(row(general, 0), R.id.startAddress));
        // The weight 5 posted by postGeneralGoods is shown with three spaces before its unit.
        assertEquals("5   吨", text(row(general, 0), R.id.goodsUnit));
        ((View) ReflectionHelpers.getField(general, "mFooterContent")).performClick(); // the list's "more" footer
        waitFor(() -> count(general) == 21);
        assertEquals("货物1", text(row(general, 20), R.id.goodsType));

        Intent open = clickRow(mine.get(), general, 0);
        assertScreen(MyGeneralGoodsDetailActivity.class, open);
        MyGeneralGoodsDetailActivity detail = Robolectric.buildActivity(MyGeneralGoodsDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.goodsName).equals("货物21"));
        // The 300 passed as the last argument of postGeneralGoods is shown as 300（元/吨）.
        assertEquals(Arrays.asList("太原市", "石家庄市", "建材", "5   吨", "高栏车", "9.6", "张三", "300（元/吨）"),
                Arrays.asList(text(detail, R.id.startAddress), text(detail, R.id.endAddress), text(detail, R.id.goodsType),
                        text(detail, R.id.goodsUnit), text(detail, R.id.carType), text(detail, R.id.carLength),
                        text(detail, R.id.contact_value), text(detail, R.id.freight)));
        zoomPhoto(detail, R.id.goodsImage);

        ViewPager pager = mine.get().findViewById(R.id.viewpagers);
        // The coal list sits on the pager's second page.
        pager.setCurrentItem(1);
        ListView coal = mine.get().findViewById(R.id.myCoalGoodsListview);
        waitFor(() -> count(coal) == 1);
        assertEquals("烟煤", text(row(coal, 0), R.id.goodsType));
        Intent openCoal = clickRow(mine.get(), coal, 0);
        MyCoalGoodsDetailActivity coalDetail = Robolectric.buildActivity(MyCoalGoodsDetailActivity.class, openCoal).setup().get();
        waitFor(() -> text(coalDetail, R.id.coalType).equals("烟煤"));
        // postCoal posts weight 40 and price 85; the start shows city plus county and the end only
        // the city.
        assertEquals(Arrays.asList("太原市小店区", "唐山市", "40", "85（元/吨）"), Arrays.asList(text(coalDetail, R.id.startAddress),
                text(coalDetail, R.id.endAddress), text(coalDetail, R.id.coalUnit), text(coalDetail, R.id.coalArea)));
        zoomPhoto(coalDetail, R.id.coalPhoto);
    }

    /**
     * Finding a car from the general-goods row's push button and from the coal detail. Each path
     * opens the car list with its goods kind, shows only matching cars, and stores the push on the
     * goods row.
     */
    @Test
    public void findACarForMyGoodsFromTheListAndFromTheDetail() throws Exception {
        MainActivity main = loggedIn();
        postGeneralGoods("钢管", null);
        String coalId = postCoal("0701", null);

        // the row's push button: the LTL cars, one chosen, then the list reloads
        ActivityController<MyGoodsActivity> mine = openMyGoods(main);
        ListView general = mine.get().findViewById(R.id.myGeneralGoodsListview);
        waitFor(() -> count(general) == 1);
        // The row's push button starts the car list for a result, so the list screen can reload on
        // return.
        row(general, 0).findViewById(R.id.pushBTN).performClick();
        ShadowActivity.IntentForResult push = shadowOf(mine.get()).getNextStartedActivityForResult();
        // General goods are sent with gstype "2"; the coal path below sends "1".
        assertEquals("2", push.intent.getStringExtra("gstype"));
        PushMyGoodsToCarListActivity cars = chooseCar(push.intent, "13900000009");
        // only the LTL lines leaving the goods' start (太原市), each with its car type
        assertEquals(Arrays.asList("高栏车"), rows((ListView) cars.findViewById(R.id.pushCarListview), R.id.carType));
        waitFor(() -> "推送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the push, the goods row's pushed field holds the value compared here.
        assertEquals("9", myGoods().get(0).get("pushed"));
        // A cancelled result is handed back to the list screen; it must still show its single row
        // afterwards.
        shadowOf(mine.get()).receiveResult(push.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> count(general) == 1);

        // the coal detail's "find car": the coal cars
        Intent detail = new Intent(china(), MyCoalGoodsDetailActivity.class).putExtra("coalid", coalId);
        MyCoalGoodsDetailActivity coal = Robolectric.buildActivity(MyCoalGoodsDetailActivity.class, detail).setup().get();
        coal.findViewById(R.id.choseCarBTN).performClick();
        Intent find = shadowOf(coal).getNextStartedActivity();
        assertEquals(Arrays.asList(coalId, "1"), Arrays.asList(find.getStringExtra("goodsid"), find.getStringExtra("gstype")));
        // Clears the earlier 推送成功！ toast, so the next wait can only pass on the coal push's own
        // toast.
        ShadowToast.reset();
        PushMyGoodsToCarListActivity coalCars = chooseCar(find, "13900000001");
        assertEquals(Arrays.asList("自卸车"), rows((ListView) coalCars.findViewById(R.id.pushCarListview), R.id.carType));
        waitFor(() -> "推送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // myGoods is oldest first, so index 1 is the coal goods posted after the general goods.
        assertEquals("1", myGoods().get(1).get("pushed"));
        waitFor(cars::isFinishing);
    }

    // ---------------------------------------------------------------- the app's screens

    /** Registers a new shipper on the server, stores the login as the app's login does and starts the main screen. */
    static MainActivity loggedIn() {
        // The geocoded address line carries the 中国 prefix that the forms drop. Every form's start,
        // and the Taiyuan city used by the car lists, comes from this fix.
        locatedAt(37.857, 112.564, address(37.857, 112.564, "山西省", "太原市", "小店区", "中国山西省太原市小店区长风街1号", null));
        MainActivity main = loggedIn(register("张三"));
        // The test does not continue until the application object holds the car-type list.
        waitFor(() -> china().getAllCarTypeBean() != null);
        return main;
    }

    static ActivityController<MyGoodsActivity> openMyGoods(MainActivity main) {
        // The controller is returned rather than the activity, so a test can later hand it
        // results.
        return Robolectric.buildActivity(MyGoodsActivity.class, fromMeTab(main, R.id.myGoodsL)).setup();
    }

    /** The exact-address screen: the user types a name and taps a place the search found there. */
    static void searchPlace(Activity caller, int rowId, Address place, String keyword) {
        // The geocoder is primed before the tap, so the address screen finds this place.
        geocoderAnswers(place);
        caller.findViewById(rowId).performClick();
        // The form passes the current city in "cityposition". peek leaves the intent queued, so
        // returnResult can still answer it.
        assertTrue(shadowOf(caller).peekNextStartedActivityForResult().intent.getStringExtra("cityposition").contains(place.getLocality()));
        ActivityController<SuggestionAddressList> c = Robolectric.buildActivity(SuggestionAddressList.class,
                shadowOf(caller).peekNextStartedActivityForResult().intent).setup();
        type(c.get(), R.id.keyword, keyword);
        ListView found = c.get().findViewById(R.id.suggess_list);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        // The first suggestion is the primed place; tapping it picks its address line and feature
        // name.
        shadowOf(found).performItemClick(0);
        returnResult(caller, c.get());
        // The child screen is torn down so it does not outlive the form it answered.
        c.pause().stop().destroy();
    }

    /** The exact-address screen: the map settles on the city's point, the user names the spot and confirms. */
    static void dragToPlace(Activity caller, int rowId, Address place, String name) {
        geocoderAnswers(place);
        caller.findViewById(rowId).performClick();
        assertTrue(shadowOf(caller).peekNextStartedActivityForResult().intent.getStringExtra("cityposition").contains(place.getLocality()));
        ActivityController<SuggestionAddressList> c = Robolectric.buildActivity(SuggestionAddressList.class,
                shadowOf(caller).peekNextStartedActivityForResult().intent).setup();
        // The map screen fills its private address field from the geocoded point; the name is
        // typed only after that, or it would be appended to an empty address.
        waitFor(() -> !ReflectionHelpers.getField(c.get(), "address").equals(""));
        type(c.get(), R.id.keyword, name);
        // On this path the R.id.cancel button hands back the geocoded line with the typed name
        // appended, as the 3号仓库 case shows.
        c.get().findViewById(R.id.cancel).performClick();
        returnResult(caller, c.get());
        c.pause().stop().destroy();
    }

    static void unitDialog(Activity form, String amount, int kindId) {
        form.findViewById(R.id.goodsUnitL).performClick();
        // The unit row opens a dialog, which is the latest one the shadow saw.
        Dialog unit = ShadowDialog.getLatestDialog();
        ((EditText) unit.findViewById(R.id.editzhongliang)).setText(amount);
        unit.findViewById(kindId).performClick();
        unit.findViewById(R.id.zaizhongqueding).performClick();
    }

    /** The contacts picker hands back a person of the phone's contacts (one with one number). */
    static void pickContact(Activity form) {
        // Registers the test's Contacts provider under the contacts authority, so the form's query
        // of the picked contact resolves.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        form.findViewById(R.id.getcontactinfo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // Returns contact id 7, whose name and single number fill the contact rows.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    /** The photo chooser's gallery button, and the gallery handing back a picture. */
    static void pickPhoto(Activity form, int photoId) throws Exception {
        form.findViewById(photoId).performClick();
        // The photo row opens a chooser dialog; its gallery button starts an ACTION_PICK for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photos).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = jpeg(new File(form.getCacheDir(), "photo.jpg"), 0);
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A drawable on the photo view shows the returned picture was decoded and shown.
        assertTrue(((ImageView) form.findViewById(photoId)).getDrawable() != null);
    }

    static void pickDate(Activity form, int rowId) {
        form.findViewById(rowId).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 2 is March, because DatePicker months start at zero.
        date.updateDate(2030, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the confirm posted to the main looper, so the chosen date reaches the form
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the car list for a goods, chooses the car of this driver and returns the (closed) screen. */
    static PushMyGoodsToCarListActivity chooseCar(Intent intent, String driverPhone) {
        // The car list loads from the goods in the intent; rows appear only after the server
        // answers.
        PushMyGoodsToCarListActivity cars = Robolectric.buildActivity(PushMyGoodsToCarListActivity.class, intent).setup().get();
        ListView list = cars.findViewById(R.id.pushCarListview);
        waitFor(() -> count(list) > 0);
        // Row i is matched to entry i of the screen's private list of shown cars, so every row is
        // assumed to be laid out.
        for (int i = 0; i < count(list); i++) {
            View r = row(list, i);
            List<CarListForOrderIdBean> shown = ReflectionHelpers.getField(cars, "carListForOrderIdListUI");
            if (shown.get(i).getUsermobile().equals(driverPhone)) {
                r.findViewById(R.id.choseCar).performClick();
                // Choosing a car closes the list at once; the push toast arrives later.
                assertTrue(cars.isFinishing());
                return cars;
            }
        }
        // No shown car belongs to that driver.
        throw new AssertionError("no car of " + driverPhone);
    }

    /** Taps the photo: the zoomable viewer opens with the picture from the server. */
    static void zoomPhoto(Activity detail, int imageId) {
        // Tapping the image starts the zoom viewer; the viewer is built from that intent and must
        // load a drawable from the server.
        detail.findViewById(imageId).performClick();
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertScreen(TouchImageView.class, zoom);
        TouchImageView viewer = Robolectric.buildActivity(TouchImageView.class, zoom).setup().get();
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.touchimage)).getDrawable() != null);
    }

    // ---------------------------------------------------------------- the server

    /** The logged-in user's goods as the server stores them, oldest first. */
    static List<Map<String, String>> myGoods() {
        // Goods are looked up by the logged-in user's id, so tests run in isolation as long as
        // each registers its own user.
        return server.store().goodsOf(china().getUserInfo().getUserId());
    }

    static Map<String, String> noticeFor(String goodsId) {
        // Returns the first notice for that goods, or null when none exists yet, which is what the
        // wait conditions rely on.
        for (Map<String, String> n : server.store().notices())
            if (n.get("goodsID").equals(goodsId)) return n;
        return null;
    }

    static List<String> values(Map<String, String> row, String... keys) {
        // Values come back in the order of the keys, with null for a key the row lacks, so they
        // can be compared against a fixed list.
        List<String> v = new ArrayList<>();
        for (String k : keys) v.add(row.get(k));
        return v;
    }

    /** Posts a general goods (Taiyuan → Shijiazhuang) for the logged-in user through the app's presenter. */
    static String postGeneralGoods(String name, String photo) {
        // Posts directly through the presenter, bypassing the form; the reply's goods_id is
        // returned for later lookups.
        return reply(112, h -> new SendGoodsPresenter(h).sendGenerlGood(china().getUserInfo().getUserId(), "2030-01-02", "14", "1401",
                "坞城路", "112.58", "37.80", "13", "1301", "中山东路", "0803", name, "5", "1", "0602", "9.6", "张三", "13800000000", "", photo, "300"))
                .getString("goods_id");
    }

    /** Posts a coal freight (小店区 → 唐山市) for the logged-in user through the app's presenter. */
    static String postCoal(String coalType, String photo) {
        // The coal reply names its id coalId; the coal detail and car-finding test open the goods
        // by it.
        return reply(122, h -> new SendCoalPresenter(h).SendCoal(china().getUserInfo().getUserId(), "2030-01-02", "140105", "北格镇",
                "112.60", "37.78", "1302", "唐山港", "85", coalType, "40", "0604", "13", "张三", "13800000000", "", photo)).getString("coalId");
    }
}
