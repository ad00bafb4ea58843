/*
 * Robolectric tests of what the app does when a push notification is opened, and of the app update
 * download. shipper() registers a new user and keeps his phone and user id in fields that the
 * later assertions read. Tests either log him in or only remember him, as after an earlier login.
 * push() broadcasts a notification-opened intent whose extras carry a JSON string and returns the
 * screen the app then starts; send() broadcasts without expecting a screen. The push alias is read
 * back from the push library's shared preferences.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.jpush.android.api.JPushInterface;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.simple.cylavex.activity.CarDetailActivity;
import org.simple.cylavex.activity.EvaluatedRecordInfoActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.MyOrderCarGoodsActivity;
import org.simple.cylavex.activity.MyOrderInfoActivity;
import org.simple.cylavex.activity.SettingActivity;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.fragment.PendingAcceptNumFragment;
import org.simple.cylavex.receive.UpdateService;
import org.simple.cylavex.usedcars.YTwoCarActivity;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.SimpleDialogUtil;
import org.simple.cylavex.zjlo.R;

/** Push messages and the app update download, from the app's start against the server replacement. */
public class PushTest extends AppTest {

    private final Application app = china();
    /**
     * Both are set only by shipper(); a test must call loggedIn or register before building any
     * push JSON with userId.
     */
    private String phone, userId;

    // ------------------------------------------------------------------ the push alias

    @Test
    public void loginBindsThePhoneAsPushAliasAndLogoutClearsIt() {
        MainActivity main = loggedIn();
        // The alias is the phone number, not the user id.
        assertEquals(phone, alias());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, fromMeTab(main, R.id.setBTN)).setup().get();
        settings.findViewById(R.id.exitBTN).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferencesUtils.getString(app, "username"));
        // Logout sets the alias to the empty string, which alias() returns as such rather than
        // null.
        assertEquals("", alias());
    }

    // ------------------------------------------------------------------ opening a push

    @Test
    public void push2001OpensMyOrdersAndTheGoodsCandidates() {
        loggedIn();
        Intent orders = push("{\"type\":\"2001\",\"goodid\":\"501\",\"gtype\":\"2\",\"userid\":\"" + userId + "\"}");
        assertScreen(MyOrderCarGoodsActivity.class, orders);
        MyOrderCarGoodsActivity screen = Robolectric.buildActivity(MyOrderCarGoodsActivity.class, orders).setup().get();
        // The orders screen immediately starts the candidates screen for a result, passing on the
        // goods id and type and adding flag "1".
        Intent candidates = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertScreen(PendingAcceptNumFragment.class, candidates);
        assertEquals("501", candidates.getStringExtra("goodid"));
        assertEquals("2", candidates.getStringExtra("gtype"));
        assertEquals("1", candidates.getStringExtra("flag"));
    }

    @Test
    public void push2002OpensMyOrdersOnTheOngoingTab() {
        loggedIn();
        Intent orders = push("{\"type\":\"2002\",\"userid\":\"" + userId + "\"}");
        // The push type is passed through as an extra, and the orders screen uses it to open on
        // its second tab.
        assertEquals("2002", orders.getStringExtra("type"));
        MyOrderCarGoodsActivity screen = Robolectric.buildActivity(MyOrderCarGoodsActivity.class, orders).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpagers)).getCurrentItem());
    }

    @Test
    public void push2003OpensMyOrdersAndTheOrderDetail() {
        loggedIn();
        Intent orders = push("{\"type\":\"2003\",\"orderid\":\"601\",\"gtype\":\"1\",\"userid\":\"" + userId + "\"}");
        MyOrderCarGoodsActivity screen = Robolectric.buildActivity(MyOrderCarGoodsActivity.class, orders).setup().get();
        // Type 2003 makes the orders screen start the order detail with the push's orderid as
        // "oid".
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertScreen(MyOrderInfoActivity.class, detail);
        assertEquals("601", detail.getStringExtra("oid"));
        assertEquals("1", detail.getStringExtra("gtype"));
    }

    @Test
    public void push2004OpensTheAppraisedCar() throws Exception {
        loggedIn();
        // A used-car sale is created and then appraised on the server, so the pushed id names a
        // real record.
        call("/sysinter/saveNewsOldcarSell.do", "userid", userId, "type", "pg", "brand", "解放J6", "mileage", "20");
        String car = call("/sysinter/newsOldcarResult.do", "userid", userId).getJSONObject("qyresult").getString("oldCarId");
        server.store().appraise(car, "12.5", "车况良好");
        Intent open = push("{\"type\":\"2004\",\"oldcarId\":\"" + car + "\",\"userid\":\"" + userId + "\"}");
        // The id arrives as a JSON string but is handed on as an int extra.
        assertEquals(Integer.parseInt(car), open.getIntExtra("id", 0));
        EvaluatedRecordInfoActivity info = Robolectric.buildActivity(EvaluatedRecordInfoActivity.class, open).setup().get();
        // The appraisal 12.5 is shown with the 万元 suffix.
        waitFor(() -> text(info, R.id.evaluate_price_tv).equals("12.5万元"));
        assertEquals("解放J6", text(info, R.id.brand_tv));
    }

    @Test
    public void push2005OpensTheCarAfterLoggingTheRememberedUserInAgain() throws Exception {
        // Only remembered; the push itself must log the user in again before it can open anything.
        register();
        assertNull(china().getUserInfo()); // the app was not running: nobody is logged in yet
        Intent open = push("{\"type\":\"2005\",\"carid\":\"1\",\"goodsType\":\"1\",\"userid\":\"" + userId + "\"}");
        // Opening the push logs the remembered user back in and binds his alias again.
        assertEquals(userId, china().getUserInfo().getUserId());
        assertEquals(phone, alias());
        // The push's carid is passed on as car_line_id.
        assertEquals("1", open.getStringExtra("car_line_id"));
        CarDetailActivity car = Robolectric.buildActivity(CarDetailActivity.class, open).setup().get();
        waitFor(() -> text(car, R.id.userName).equals("王建国"));
    }

    @Test
    public void push1004OpensTheUsedCarHubOnItsAppraisalTab() {
        loggedIn();
        Intent open = push("{\"type\":\"1004\",\"userid\":\"" + userId + "\"}");
        YTwoCarActivity hub = Robolectric.buildActivity(YTwoCarActivity.class, open).setup().get();
        // Type 1004 opens the hub on its third page, index 2.
        assertEquals(2, ((ViewPager) hub.findViewById(R.id.pagers)).getCurrentItem());
    }

    @Test
    public void aPushForAnotherUserOrAfterAFailedReLoginOpensNothing() {
        loggedIn();
        // A userid that is not the logged-in user's opens no screen.
        send("{\"type\":\"2005\",\"carid\":\"1\",\"userid\":\"9999\"}");
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no user logged in, a stale mobileCode makes the automatic re-login fail.
        china().setUserInfo(null); // the app restarted; its remembered login has since gone stale
        PreferencesUtils.putString(app, "mobileCode", "stale");
        send("{\"type\":\"2005\",\"carid\":\"1\",\"userid\":\"" + userId + "\"}");
        // The failed login clears the remembered username, and still no screen opens.
        waitFor(() -> PreferencesUtils.getString(app, "username").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(china().getUserInfo());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ the update download

    @Test
    public void updateServiceDownloadsTheApkWithAProgressNotificationAndOpensTheInstaller() throws Exception {
        // The download writes to external storage, so it must look mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = new Intent(app, UpdateService.class).putExtra("urlapk", server.url() + "/front/sysapk/cylavex.apk")
                .putExtra("appname", "cylavex.apk");
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create();
        // create() alone does not deliver a start command, so it is called directly.
        service.get().onStartCommand(start, 0, 1); // as Android delivers startService (the reply waits for the main looper)
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notification 100 is the progress notification shown while the file downloads.
        assertNotNull(notes.getNotification(100));

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved at the external storage root under the appname extra.
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/cylavex.apk", install.getData().getPath());
        try (InputStream served = new URL(server.url() + "/front/sysapk/cylavex.apk").openStream()) {
            // The saved file matches the served bytes exactly.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(Paths.get(install.getData().getPath())));
        }
        // Running the main looper lets the service finish its completion step, which removes the
        // progress notification.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notes.getNotification(100));
        service.destroy();

        // restarted by the system after being killed: no intent, nothing to fetch
        ServiceController<UpdateService> restarted = Robolectric.buildService(UpdateService.class).create();
        // Without an intent there is no URL to fetch, so the service returns START_NOT_STICKY and
        // shows no notification.
        assertEquals(Service.START_NOT_STICKY, restarted.get().onStartCommand(null, Service.START_FLAG_RETRY, 2));
        assertNull(notes.getNotification(100));
    }

    @Test
    public void updateDialogAsksForAnSdCardFirst() {
        // A higher server version makes the main screen offer the update; the finally block
        // restores "1" so later tests see no update.
        server.store().setAppVersion("2");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialogUtil.SimpleDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
            // Storage is not set as mounted here, so the update button only toasts and starts
            // nothing.
            assertEquals("请先插入SD卡", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).peekNextStartedActivity());
        } finally {
            server.store().setAppVersion("1");
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A new shipper registered on the server (his phone and user id kept). */
    private UserMsgInfo shipper() {
        UserMsgInfo user = register("推送货主");
        phone = user.getUserPhone();
        userId = user.getUserId();
        return user;
    }

    /** A registered shipper the app remembers (as after an earlier login), not yet logged in. */
    private void register() {
        remember(shipper());
    }

    /** The app's main screen with a returning shipper logged in. */
    private MainActivity loggedIn() {
        return loggedIn(shipper());
    }

    /** The user opens a JPush notification carrying these extras: the screen the app opens. */
    private Intent push(String extras) {
        send(extras);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private void send(String extras) {
        // Clears earlier starts, so that only a screen started by this broadcast is seen.
        shadowOf(app).clearNextStartedActivities();
        // The category is the app's package, as the push library's broadcasts carry it; the JSON
        // goes in EXTRA_EXTRA.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("org.simple.cylavex.zjlo")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "一起物流").putExtra(JPushInterface.EXTRA_ALERT, "您有新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // The receiver runs on the main looper, so idling delivers the broadcast before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String alias() {
        // Returns null when no alias was ever stored, and "" after logout.
        return app.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getString("alias", null);
    }
}
