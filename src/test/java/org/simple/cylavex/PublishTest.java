package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.HostGeocoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.cylavex.simplelib.TouchImageView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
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
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.CarListForOrderIdBean;
import org.simple.cylavex.presenter.SendCoalPresenter;
import org.simple.cylavex.presenter.SendGoodsPresenter;
import org.simple.cylavex.sendcity.Release_City;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.zjlo.R;

/** Publishing general goods, coal freight and same-city goods; my goods, their details and finding a car. */
public class PublishTest extends AppTest {
    private static int phones = 0;

    @Test
    public void publishGeneralGoodsFromTheHomeTile() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.sendcommongoods).performClick();
        SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the start comes from the location fix, its code from the server
        waitFor(() -> !ReflectionHelpers.getField(send, "startCityCode").equals(""));
        assertEquals("山西省太原市", text(send, R.id.startAddress));
        assertEquals("山西省太原市小店区长风街1号", text(send, R.id.start_address_value));

        send.findViewById(R.id.endAddress).performClick();
        pickInGrid(R.id.shenglistview, "河北省");
        pickInGrid(R.id.shilistview, "石家庄市");
        assertEquals("河北省石家庄市", text(send, R.id.endAddress));
        searchPlace(send, R.id.start_address_details, address(37.80, 112.58, "山西省", "太原市", "小店区", "山西省太原市小店区坞城路", "坞城路煤场"), "坞城");
        assertEquals("山西省太原市小店区坞城路坞城路煤场", text(send, R.id.start_address_value));
        dragToPlace(send, R.id.end_address_details, address(38.04, 114.51, "河北省", "石家庄市", "长安区", "河北省石家庄市长安区中山东路", null), "3号仓库");
        assertEquals("河北省石家庄市长安区中山东路3号仓库", text(send, R.id.end_address_value));

        send.findViewById(R.id.goodsTypeL).performClick();
        pickInGrid(R.id.spinnerType, "钢材");
        unitDialog(send, "12", R.id.paohuo);
        assertEquals("12", text(send, R.id.goodsUnit));
        assertEquals("立方", text(send, R.id.goodsUnitText));
        send.findViewById(R.id.carTypeL).performClick();
        pickInGrid(R.id.spinnerType, "厢式车");
        send.findViewById(R.id.carLengthL).performClick();
        pickInGrid(R.id.spinnerType, "9.6");
        ((EditText) send.findViewById(R.id.goodsName)).setText("螺纹钢");
        ((EditText) send.findViewById(R.id.freight)).setText("2000");
        pickContact(send);
        assertEquals("李四", text(send, R.id.contact_value));
        assertEquals("13912345678", text(send, R.id.contact_phone));
        pickPhoto(send, R.id.goodsPhoto);
        pickDate(send, R.id.send_dateday);

        send.findViewById(R.id.send_btn).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> g = myGoods().get(0);
        assertEquals(Arrays.asList("2", "2030-03-05", "1401", "1301", "山西省太原市小店区坞城路坞城路煤场", "112.58", "37.8",
                "河北省石家庄市长安区中山东路3号仓库", "0802", "螺纹钢", "12", "2", "0603", "9.6", "李四", "13912345678", "2000"),
                values(g, "gtype", "strat_date", "start_code", "end_code", "start_addr", "start_longitude", "start_latitude",
                        "end_addr", "type_id", "fname", "weight", "stype", "need_car_type", "car_length", "linkuser", "linkphone", "freight"));
        assertTrue(g.get("cphoto").startsWith("/upload/"));
        // the new goods is pushed to the drivers of the LTL lines leaving Taiyuan
        waitFor(() -> noticeFor(g.get("id")) != null);
        assertEquals(Arrays.asList("14", "2", "9"), values(noticeFor(g.get("id")), "pushState", "goodsType", "lineids"));
    }

    @Test
    public void generalGoodsFormStopsAtTheFirstMissingField() throws Exception {
        loggedIn();
        SendGoodsActivity send = Robolectric.buildActivity(SendGoodsActivity.class).setup().get();
        waitFor(() -> !ReflectionHelpers.getField(send, "startCityCode").equals(""));

        send.findViewById(R.id.end_address_details).performClick();
        assertEquals("请先选择终点", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("请选择终点详细地址", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.endAddress).performClick();
        pickInGrid(R.id.shenglistview, "北京市");
        pickInGrid(R.id.shilistview, "北京市");
        dragToPlace(send, R.id.end_address_details, address(39.91, 116.40, "北京市", "北京市", "东城区", "北京市东城区长安街", null), "1号");
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("请选择货物类型", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.goodsTypeL).performClick();
        pickInGrid(R.id.spinnerType, "粮食");
        ((EditText) send.findViewById(R.id.contact_phone)).setText("12345");
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("非法手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertTrue(myGoods().isEmpty());
    }

    @Test
    public void publishCoalFreightFromTheHomeTile() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.send_coal_home).performClick();
        SendCoalAcitivty send = Robolectric.buildActivity(SendCoalAcitivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the start county comes from the location fix through the server
        waitFor(() -> text(send, R.id.startAddress).equals("小店区"));
        assertEquals("山西省太原市小店区长风街1号", text(send, R.id.coal_start_address));

        send.findViewById(R.id.endAddressL).performClick();
        pickInGrid(R.id.shenglistview, "河北省");
        pickInGrid(R.id.shilistview, "唐山市");
        pickInGrid(R.id.xianlistview, "路北区");
        assertEquals("河北省唐山市路北区", text(send, R.id.endAddress));
        searchPlace(send, R.id.detailStartAddL, address(37.78, 112.60, "山西省", "太原市", "小店区", "山西省太原市小店区北格镇", "北格煤矿"), "北格");
        assertEquals("山西省太原市小店区北格镇北格煤矿", text(send, R.id.coal_start_address));
        dragToPlace(send, R.id.detailEndAddL, address(39.63, 118.18, "河北省", "唐山市", "路北区", "河北省唐山市路北区建设北路", null), "钢材市场");
        assertEquals("河北省唐山市路北区建设北路钢材市场", text(send, R.id.coal_end_address));

        send.findViewById(R.id.coalTypeL).performClick();
        pickInGrid(R.id.spinnerType, "无烟煤");
        send.findViewById(R.id.coalCarTypeL).performClick();
        pickInGrid(R.id.spinnerType, "自卸车");
        send.findViewById(R.id.coalCarLengthL).performClick();
        pickInGrid(R.id.spinnerType, "13米");
        ((EditText) send.findViewById(R.id.coalUnit)).setText("30");
        ((EditText) send.findViewById(R.id.coalArea)).setText("85");
        pickPhoto(send, R.id.coalPhoto);
        pickDate(send, R.id.sengCoalDateL);

        send.findViewById(R.id.send_btn).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> g = myGoods().get(0);
        assertEquals(Arrays.asList("1", "2030-03-05", "140105", "130203", "山西省太原市小店区北格镇北格煤矿", "112.6", "37.78",
                "河北省唐山市路北区建设北路钢材市场", "0701", "30", "0604", "13", "张三", "85", ""),
                values(g, "gtype", "strat_date", "start_code", "end_code", "start_addr", "start_longitude", "start_latitude",
                        "end_addr", "type_id", "weight", "need_car_type", "car_length", "linkuser", "freight", "remark"));
        assertTrue(g.get("cphoto").startsWith("/upload/"));
        waitFor(() -> noticeFor(g.get("id")) != null);
        assertEquals(Arrays.asList("13", "1"), values(noticeFor(g.get("id")), "pushState", "goodsType"));
    }

    @Test
    public void coalFormNeedsACoalType() throws Exception {
        loggedIn();
        SendCoalAcitivty send = Robolectric.buildActivity(SendCoalAcitivty.class).setup().get();
        waitFor(() -> text(send, R.id.startAddress).equals("小店区"));
        send.findViewById(R.id.detailEndAddL).performClick();
        assertEquals("请先选择终点", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.coal_end_address)).setText("唐山港");
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("请选煤种", ShadowToast.getTextOfLatestToast());
        assertTrue(myGoods().isEmpty());
    }

    @Test
    public void publishSameCityGoods() throws Exception {
        loggedIn();
        // nothing in the app starts the same-city form: it is started by its registered intent
        Release_City city = Robolectric.buildActivity(Release_City.class).setup().get();
        waitFor(() -> text(city, R.id.location_text).equals("太原市"));
        searchPlace(city, R.id.startAddressL, address(37.86, 112.55, "山西省", "太原市", "迎泽区", "山西省太原市迎泽区迎泽大街", "柳巷"), "柳巷");
        dragToPlace(city, R.id.endAddressL, address(37.81, 112.57, "山西省", "太原市", "小店区", "山西省太原市小店区体育路", null), "8号");
        city.findViewById(R.id.goodsTypeL).performClick();
        pickInGrid(R.id.spinnerType, "日用品");
        unitDialog(city, "2", R.id.zhonghuo);
        city.findViewById(R.id.carTypeL).performClick();
        pickInGrid(R.id.spinnerType, "不限");
        city.findViewById(R.id.carLengthL).performClick();
        pickInGrid(R.id.spinnerType, "4.2");
        ((EditText) city.findViewById(R.id.goodsName)).setText("家具");

        city.findViewById(R.id.send_btn).performClick();
        waitFor(city::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("太原市", "山西省太原市迎泽区迎泽大街柳巷", "112.55", "37.86", "山西省太原市小店区体育路8号", "0807",
                "家具", "2", "1", "0", "4.2", "张三"),
                values(myGoods().get(0), "citywide", "start_addr", "start_longitude", "start_latitude", "end_addr", "type_id", "fname",
                        "weight", "stype", "need_car_type", "car_length", "linkuser"));
    }

    @Test
    public void myGoodsFromTheMeTabPageAndOpenTheirDetails() throws Exception {
        MainActivity main = loggedIn();
        String photo = png().getPath();
        for (int i = 1; i <= 21; i++) postGeneralGoods("货物" + i, i == 21 ? photo : null);
        postCoal("0702", photo);

        ActivityController<MyGoodsActivity> mine = openMyGoods(main);
        ListView general = mine.get().findViewById(R.id.myGeneralGoodsListview);
        waitFor(() -> rows(general) == 20);
        assertEquals("货物21", text(row(general, 0), R.id.goodsType));
        assertEquals("太原市", text(row(general, 0), R.id.startAddress));
        assertEquals("5   吨", text(row(general, 0), R.id.goodsUnit));
        ((View) ReflectionHelpers.getField(general, "mFooterContent")).performClick(); // the list's "more" footer
        waitFor(() -> rows(general) == 21);
        assertEquals("货物1", text(row(general, 20), R.id.goodsType));

        Intent open = clickRow(mine.get(), general, 0);
        assertEquals(MyGeneralGoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        MyGeneralGoodsDetailActivity detail = Robolectric.buildActivity(MyGeneralGoodsDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.goodsName).equals("货物21"));
        assertEquals(Arrays.asList("太原市", "石家庄市", "建材", "5   吨", "高栏车", "9.6", "张三", "300（元/吨）"),
                Arrays.asList(text(detail, R.id.startAddress), text(detail, R.id.endAddress), text(detail, R.id.goodsType),
                        text(detail, R.id.goodsUnit), text(detail, R.id.carType), text(detail, R.id.carLength),
                        text(detail, R.id.contact_value), text(detail, R.id.freight)));
        zoomPhoto(detail, R.id.goodsImage);

        ViewPager pager = mine.get().findViewById(R.id.viewpagers);
        pager.setCurrentItem(1);
        ListView coal = mine.get().findViewById(R.id.myCoalGoodsListview);
        waitFor(() -> rows(coal) == 1);
        assertEquals("烟煤", text(row(coal, 0), R.id.goodsType));
        Intent openCoal = clickRow(mine.get(), coal, 0);
        MyCoalGoodsDetailActivity coalDetail = Robolectric.buildActivity(MyCoalGoodsDetailActivity.class, openCoal).setup().get();
        waitFor(() -> text(coalDetail, R.id.coalType).equals("烟煤"));
        assertEquals(Arrays.asList("太原市小店区", "唐山市", "40", "85（元/吨）"), Arrays.asList(text(coalDetail, R.id.startAddress),
                text(coalDetail, R.id.endAddress), text(coalDetail, R.id.coalUnit), text(coalDetail, R.id.coalArea)));
        zoomPhoto(coalDetail, R.id.coalPhoto);
    }

    @Test
    public void findACarForMyGoodsFromTheListAndFromTheDetail() throws Exception {
        MainActivity main = loggedIn();
        postGeneralGoods("钢管", null);
        String coalId = postCoal("0701", null);

        // the row's push button: the LTL cars, one chosen, then the list reloads
        ActivityController<MyGoodsActivity> mine = openMyGoods(main);
        ListView general = mine.get().findViewById(R.id.myGeneralGoodsListview);
        waitFor(() -> rows(general) == 1);
        row(general, 0).findViewById(R.id.pushBTN).performClick();
        ShadowActivity.IntentForResult push = shadowOf(mine.get()).getNextStartedActivityForResult();
        assertEquals("2", push.intent.getStringExtra("gstype"));
        PushMyGoodsToCarListActivity cars = chooseCar(push.intent, "13900000009");
        waitFor(() -> myGoods().get(0).get("pushed").equals("9"));
        assertEquals("推送成功！", ShadowToast.getTextOfLatestToast());
        shadowOf(mine.get()).receiveResult(push.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> rows(general) == 1);

        // the coal detail's "find car": the coal cars
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MyCoalGoodsDetailActivity.class).putExtra("coalid", coalId);
        MyCoalGoodsDetailActivity coal = Robolectric.buildActivity(MyCoalGoodsDetailActivity.class, detail).setup().get();
        coal.findViewById(R.id.choseCarBTN).performClick();
        Intent find = shadowOf(coal).getNextStartedActivity();
        assertEquals(Arrays.asList(coalId, "1"), Arrays.asList(find.getStringExtra("goodsid"), find.getStringExtra("gstype")));
        chooseCar(find, "13900000001");
        waitFor(() -> myGoods().get(1).get("pushed").equals("1"));
        assertTrue(cars.isFinishing());
    }

    // ---------------------------------------------------------------- the app's screens

    /** Registers a new shipper on the server, stores the login as the app's login does and starts the main screen. */
    static MainActivity loggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        locateAt(37.857, 112.564, address(37.857, 112.564, "山西省", "太原市", "小店区", "中国山西省太原市小店区长风街1号", null));
        String phone = String.format(Locale.ROOT, "1370606%04d", ++phones);
        call("/sysinter/getRegCode.do", "mobile", phone);
        JSONObject reg = call("/sysinter/regUser.do", "mobile", phone, "reg_code", server.lastSmsCode(phone), "pwd", "123456", "rename", "张三");
        PreferencesUtils.putString(app, "username", phone);
        PreferencesUtils.putString(app, "mobileCode", reg.getJSONObject("user").getString("mobileCode"));
        // a fresh process: MainActivity keeps its tab fragments in static fields
        for (java.lang.reflect.Field tab : MainActivity.class.getDeclaredFields())
            if (java.lang.reflect.Modifier.isStatic(tab.getModifiers()) && tab.getType() == android.support.v4.app.Fragment.class)
                ReflectionHelpers.setStaticField(tab, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> china().getUserInfo() != null && china().getAllCarTypeBean() != null);
        return main;
    }

    static ActivityController<MyGoodsActivity> openMyGoods(MainActivity main) {
        main.findViewById(R.id.wuliu_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.myGoodsL).performClick();
        return Robolectric.buildActivity(MyGoodsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps the entry with this text in a grid of the dialog shown last, once the server has filled it. */
    static void pickInGrid(int gridId, String entry) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            GridView g = d == null || !d.isShowing() ? null : d.findViewById(gridId);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0;
        });
        GridView grid = ShadowDialog.getLatestDialog().findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (textIn(cell).equals(entry)) {
                grid.performItemClick(cell, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the grid");
    }

    /** The exact-address screen: the user types a name and taps a place the search found there. */
    static void searchPlace(Activity caller, int rowId, Address place, String keyword) {
        geocoderAnswers(place);
        caller.findViewById(rowId).performClick();
        ActivityController<SuggestionAddressList> c = Robolectric.buildActivity(SuggestionAddressList.class,
                shadowOf(caller).peekNextStartedActivityForResult().intent).setup();
        ((EditText) c.get().findViewById(R.id.keyword)).setText(keyword);
        ListView found = c.get().findViewById(R.id.suggess_list);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        shadowOf(found).performItemClick(0);
        returnResult(caller, c);
    }

    /** The exact-address screen: the map settles on the city's point, the user names the spot and confirms. */
    static void dragToPlace(Activity caller, int rowId, Address place, String name) {
        geocoderAnswers(place);
        caller.findViewById(rowId).performClick();
        ActivityController<SuggestionAddressList> c = Robolectric.buildActivity(SuggestionAddressList.class,
                shadowOf(caller).peekNextStartedActivityForResult().intent).setup();
        waitFor(() -> !ReflectionHelpers.getField(c.get(), "address").equals(""));
        ((EditText) c.get().findViewById(R.id.keyword)).setText(name);
        c.get().findViewById(R.id.cancel).performClick();
        returnResult(caller, c);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnResult(Activity caller, ActivityController<? extends Activity> finished) {
        assertTrue(finished.get().isFinishing());
        ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(req.intent, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        finished.pause().stop().destroy();
    }

    static void unitDialog(Activity form, String amount, int kindId) {
        form.findViewById(R.id.goodsUnitL).performClick();
        Dialog unit = ShadowDialog.getLatestDialog();
        ((EditText) unit.findViewById(R.id.editzhongliang)).setText(amount);
        unit.findViewById(kindId).performClick();
        unit.findViewById(R.id.zaizhongqueding).performClick();
    }

    /** The contacts picker hands back a person of the phone's contacts (one with one number). */
    static void pickContact(Activity form) {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        form.findViewById(R.id.getcontactinfo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    /** The photo chooser's gallery button, and the gallery handing back a picture. */
    static void pickPhoto(Activity form, int photoId) throws Exception {
        form.findViewById(photoId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photos).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        assertTrue(((ImageView) form.findViewById(photoId)).getDrawable() != null);
    }

    static void pickDate(Activity form, int rowId) {
        form.findViewById(rowId).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the car list for a goods, chooses the car of this driver and returns the (closed) screen. */
    static PushMyGoodsToCarListActivity chooseCar(Intent intent, String driverPhone) {
        PushMyGoodsToCarListActivity cars = Robolectric.buildActivity(PushMyGoodsToCarListActivity.class, intent).setup().get();
        ListView list = cars.findViewById(R.id.pushCarListview);
        waitFor(() -> rows(list) > 0);
        for (int i = 0; i < rows(list); i++) {
            View r = row(list, i);
            List<CarListForOrderIdBean> shown = ReflectionHelpers.getField(cars, "carListForOrderIdListUI");
            if (shown.get(i).getUsermobile().equals(driverPhone)) {
                r.findViewById(R.id.choseCar).performClick();
                assertTrue(cars.isFinishing());
                return cars;
            }
        }
        throw new AssertionError("no car of " + driverPhone);
    }

    /** Taps the photo: the zoomable viewer opens with the picture from the server. */
    static void zoomPhoto(Activity detail, int imageId) {
        detail.findViewById(imageId).performClick();
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(TouchImageView.class.getName(), zoom.getComponent().getClassName());
        TouchImageView viewer = Robolectric.buildActivity(TouchImageView.class, zoom).setup().get();
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.touchimage)).getDrawable() != null);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static Intent clickRow(Activity host, ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
        return shadowOf(host).getNextStartedActivity();
    }

    // ---------------------------------------------------------------- device and server

    static ChinaAppliction china() {
        return (ChinaAppliction) RuntimeEnvironment.getApplication();
    }

    /** The device's fix and the address the host's Geocoder gives for it. */
    static void locateAt(double lat, double lon, Address address) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        geocoderAnswers(address);
    }

    static Address address(double lat, double lon, String province, String city, String district, String line, String feature) {
        Address a = new Address(Locale.CHINA);
        a.setLatitude(lat);
        a.setLongitude(lon);
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        a.setAddressLine(0, line);
        a.setFeatureName(feature);
        return a;
    }

    /** What the host's Geocoder answers from now on, for a name or a point. */
    static void geocoderAnswers(Address... addresses) {
        ShadowGeocoder geocoder = Shadow.extract(HostGeocoder.geocoder(RuntimeEnvironment.getApplication()));
        geocoder.setFromLocation(Arrays.asList(addresses));
    }

    /** A small PNG on the device's storage, as a gallery hands one out. */
    static File png() throws Exception {
        File f = File.createTempFile("photo", ".png");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The phone's contacts: one person with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
                if (selection.replace(" ", "").endsWith("=7")) c.addRow(new Object[] { "13912345678" });
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER });
            if (uri.getLastPathSegment().equals("7")) c.addRow(new Object[] { "7", "李四", "1" });
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The logged-in user's goods as the server stores them, oldest first. */
    static List<Map<String, String>> myGoods() {
        return server.store().goodsOf(china().getUserInfo().getUserId());
    }

    static Map<String, String> noticeFor(String goodsId) {
        for (Map<String, String> n : server.store().notices())
            if (n.get("goodsID").equals(goodsId)) return n;
        return null;
    }

    static List<String> values(Map<String, String> row, String... keys) {
        List<String> v = new ArrayList<>();
        for (String k : keys) v.add(row.get(k));
        return v;
    }

    /** Posts a general goods (Taiyuan → Shijiazhuang) for the logged-in user through the app's presenter. */
    static String postGeneralGoods(String name, String photo) {
        Message[] reply = new Message[1];
        new SendGoodsPresenter(replyTo(reply)).sendGenerlGood(china().getUserInfo().getUserId(), "2030-01-02", "14", "1401", "坞城路",
                "112.58", "37.80", "13", "1301", "中山东路", "0803", name, "5", "1", "0602", "9.6", "张三", "13800000000", "", photo, "300");
        waitFor(() -> reply[0] != null);
        return reply[0].getData().getString("goods_id");
    }

    /** Posts a coal freight (小店区 → 唐山市) for the logged-in user through the app's presenter. */
    static String postCoal(String coalType, String photo) {
        Message[] reply = new Message[1];
        new SendCoalPresenter(replyTo(reply)).SendCoal(china().getUserInfo().getUserId(), "2030-01-02", "140105", "北格镇", "112.60", "37.78",
                "1302", "唐山港", "85", coalType, "40", "0604", "13", "张三", "13800000000", "", photo);
        waitFor(() -> reply[0] != null);
        return reply[0].getData().getString("coalId");
    }

    private static Handler replyTo(Message[] reply) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        };
    }

    /** A form POST to the server replacement, as the app's client sends one. */
    static JSONObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    private static String textIn(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = textIn(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) return t;
            }
        return "";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
