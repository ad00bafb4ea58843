/*
 * Robolectric tests cover the Me tab's points, feedback and invitation screens, the two
 * certification screens, the terms and settings screens, and the shipper's toolbox, each checked
 * against the server and the device services the app calls. Most tests log in a newly registered
 * shipper through loggedIn and open each screen with the intent its Me-tab entry sends. Camera,
 * crop, SMS and other apps are stood in for on the device: a media provider registered before
 * every test, an SMS binder, and packages installed on the shadow package manager. The server's
 * stored data is then read back, through call or server.store(), and uploaded photos are checked
 * by fetching them and reading their colour.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsImplBase;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWebView;
import org.simple.cylavex.activity.BNavigatorActivity;
import org.simple.cylavex.activity.BaiBaoBoxActivity;
import org.simple.cylavex.activity.DownloadActivity;
import org.simple.cylavex.activity.Illegal_queryactivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.PoiSearchNearByActivity;
import org.simple.cylavex.activity.Registration;
import org.simple.cylavex.activity.UserSettingsActivity;
import org.simple.cylavex.activity.ZAuthUser;
import org.simple.cylavex.certification.EnterpriseCertificationFragment;
import org.simple.cylavex.certification.RealNameAuthFragment;
import org.simple.cylavex.certification.UserAuthActivtiy;
import org.simple.cylavex.fragment.FeedBackActivity;
import org.simple.cylavex.fragment.MyScore;
import org.simple.cylavex.fragment.YYaoqinghaoyou;
import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.zjlo.R;

/** Me tab extras, certification and the shipper's toolbox, from the app's start against the server replacement. */
public class MeTest extends AppTest {

    /**
     * The application under test, kept for preferences and the package manager.
     */
    private final Application app = china();

    @Before
    public void mediaProvider() {
        // Registered before each test so the camera flow can ask the media provider about the file
        // it hands to the camera.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The phone's SMS service (SmsManager asks it for the subscription and the message format). */
    static class PhoneSms extends ISmsImplBase {
        /**
         * SmsManager asks the SMS service which subscription to use; answering 1 gives it a
         * subscription to send on.
         */
        @Override
        public int getPreferredSmsSubscription() {
            return 1;
        }

        /**
         * Reporting IMS as unsupported keeps sending on the plain SMS path, which ShadowSmsManager
         * records.
         */
        @Override
        public boolean isImsSmsSupportedForSubscriber(int subId) {
            return false;
        }
    }

    /** The device's media provider: a file handed to the camera is registered and keeps its file uri. */
    public static class MediaScanner extends Provider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The provider call's argument is a file path; the answer puts that file's URI under
            // EXTRA_STREAM, so the caller keeps a file URI rather than a content URI.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
    }

    // ------------------------------------------------------------------ Me tab extras

    @Test
    public void pointsShowTheTotalAndPageThroughTheRecords() throws Exception {
        // Three invitations are recorded on the server before the screen opens, each worth +5,
        // plus a registration record.
        MainActivity main = loggedIn();
        String user = china().getUserInfo().getUserId();
        for (String friend : new String[] { "13700000001", "13700000002", "13700000003" })
            call("/sysinter/inviteFriend.do", "userid", user, "mobile", friend);
        MyScore score = Robolectric.buildActivity(MyScore.class, fromMeTab(main, R.id.integralR)).setup().get();
        ListView records = score.findViewById(R.id.integralrecord);
        waitFor(() -> count(records) == 3);
        // 25 fits a registration worth 10 (the invite test sees 15 after one invitation) plus
        // three invitations at 5; the newest invitation comes first.
        assertEquals("25", text(score, R.id.myscore));
        assertEquals("邀请好友13700000003", text(row(records, 0), R.id.describe));
        assertEquals("+5", text(row(records, 0), R.id.everyscore));

        // The first page shows three of the four records; loading more adds the registration bonus
        // as the fourth, and a further load only toasts that no more data exists.
        score.onLoadMore();
        waitFor(() -> count(records) == 4);
        assertEquals("注册赠送积分", text(row(records, 3), R.id.describe));
        score.onLoadMore();
        waitFor(() -> "没有更多数据了啊".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, count(records));
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextIsRefused() throws Exception {
        // Submitting an empty text sets an error on the field and sends nothing.
        MainActivity main = loggedIn();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, fromMeTab(main, R.id.fanKuiR)).setup().get();
        EditText text = feedback.findViewById(R.id.feedBackText);
        feedback.findViewById(R.id.feedBackBTN).performClick();
        assertEquals("反馈内容不能为空！", text.getError().toString());

        // The text holds an ampersand and spaces, and the server must store it unchanged, so the
        // text has to survive the request whole.
        text.setText("希望增加 & 导航语音");
        feedback.findViewById(R.id.feedBackBTN).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("谢谢您！您的意见是我们前进的动力！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("希望增加 & 导航语音"), server.store().opinions(china().getUserInfo().getUserId()));
    }

    @Test
    public void inviteSendsTheSmsAndIsRecordedOnTheServer() throws Exception {
        // Registered under the isms name so SmsManager.getDefault finds the stub service.
        ShadowServiceManager.addBinderService("isms", ISms.class, new PhoneSms());
        // Opened without logging in, the invitation screen refuses with a toast and sends no SMS.
        YYaoqinghaoyou loggedOut = Robolectric.buildActivity(YYaoqinghaoyou.class).setup().get();
        type(loggedOut, R.id.callNum, "13711112222");
        loggedOut.findViewById(R.id.pushFriend).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams());

        MainActivity main = loggedIn();
        YYaoqinghaoyou invite = Robolectric.buildActivity(YYaoqinghaoyou.class, fromMeTab(main, R.id.yaoQing)).setup().get();
        invite.findViewById(R.id.pushFriend).performClick();
        // An empty number puts an error on the phone field instead of sending.
        assertEquals("请输入手机号！", ((EditText) invite.findViewById(R.id.callNum)).getError().toString());

        type(invite, R.id.callNum, "13711112222");
        invite.findViewById(R.id.pushFriend).performClick();
        // The message is checked as a multipart send; its parts, joined, begin with the app's
        // greeting and the inviter's registered name 测试货主.
        ShadowSmsManager.TextMultipartParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13711112222", sms.getDestinationAddress());
        assertTrue(TextUtils.join("", sms.getParts()).startsWith("【一起物流】欢迎您！测试货主邀请您加入"));
        waitFor(() -> "邀请成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(invite.isFinishing());
        String user = china().getUserInfo().getUserId();
        assertEquals(Arrays.asList("13711112222"), server.store().invites(user));
        // The server records the invited number, and the inviter's points become 15.
        assertEquals("15", server.store().registeredUser(china().getUserInfo().getUserPhone()).get("integral"));
    }

    @Test
    public void shareToWeChatAndWeiboNeedsTheirAppsAndWeiboReportsTheOutcome() throws Exception {
        MainActivity main = loggedIn();
        ActivityController<YYaoqinghaoyou> screen = Robolectric.buildActivity(YYaoqinghaoyou.class, fromMeTab(main, R.id.yaoQing)).setup();
        YYaoqinghaoyou invite = screen.get();
        invite.findViewById(R.id.weixin).performClick();
        // With neither app installed, each share button only toasts that its app is missing.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.xinlangweibo).performClick();
        assertEquals("您没有安装新浪微博客户端,无法分享", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A PackageInfo with just the package name is enough for the app to see WeChat and Weibo
        // as installed; after that, the three share buttons show no toast.
        pm.installPackage(pkg("com.tencent.mm"));
        pm.installPackage(pkg("com.sina.weibo"));
        ShadowToast.reset();
        invite.findViewById(R.id.weixin).performClick();
        invite.findViewById(R.id.weixinpengyouquan).performClick();
        invite.findViewById(R.id.xinlangweibo).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        // The Weibo app answers through a new intent carrying an error code; 0 makes the screen
        // toast success.
        screen.newIntent(new Intent().putExtra("weibo_resp_errcode", 0)); // the Weibo app's answer
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ certification

    @Test
    public void realNameCertificationSendsNameIdAndBothPhotosThenShowsTheReview() throws Exception {
        MainActivity main = loggedIn();
        Intent open = fromMeTab(main, R.id.userCert);
        UserAuthActivtiy auth = Robolectric.buildActivity(UserAuthActivtiy.class, open).setup().get();
        View page = fragment(auth, RealNameAuthFragment.class).getView();
        waitFor(() -> text(page, R.id.auth_result).equals("未上传身份证信息，请及时认证。"));

        // The front and back slots get red and blue photos, so the server's two stored images can
        // be told apart by colour.
        photo(auth, page.findViewById(R.id.credit_id), 0xff0000);
        photo(auth, page.findViewById(R.id.credit_ids), 0x0000ff);
        type(page, R.id.realName, "张三");
        // An 18-character ID number ending in a lower-case x is accepted.
        type(page, R.id.userIDCode, "14010219800101123x");
        page.findViewById(R.id.upCheckBTN).performClick();
        waitFor(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = call("/gooduserinter/findAutonym.do", "userid", china().getUserInfo().getUserId()).getJSONObject("result");
        assertEquals("张三", saved.getString("oname"));
        assertEquals("14010219800101123x", saved.getString("idnumber"));
        assertEquals(0xff0000, colour(saved.getString("sfzzm")));
        assertEquals(0x0000ff, colour(saved.getString("sfzfm")));

        // Marking the review passed on the server and opening the screen again shows the passed
        // state with the review note, and the saved name.
        server.store().review(china().getUserInfo().getUserId(), "realname", true, "资料齐全");
        View again = fragment(Robolectric.buildActivity(UserAuthActivtiy.class, open).setup().get(), RealNameAuthFragment.class).getView();
        waitFor(() -> text(again, R.id.auth_result).equals("已认证 资料齐全"));
        assertEquals("张三", text(again, R.id.realName));
    }

    @Test
    public void realNameFormChecksTheNameAndIdNumber() throws Exception {
        MainActivity main = loggedIn();
        UserAuthActivtiy auth = Robolectric.buildActivity(UserAuthActivtiy.class, fromMeTab(main, R.id.userCert)).setup().get();
        View page = fragment(auth, RealNameAuthFragment.class).getView();
        type(page, R.id.realName, "张三");
        // A ten-digit ID number is refused with an error, and no progress dialog appears, so
        // nothing was sent.
        type(page, R.id.userIDCode, "1401021980");
        page.findViewById(R.id.upCheckBTN).performClick();
        assertEquals("身份证号不正确", ((EditText) page.findViewById(R.id.userIDCode)).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // An empty name with a valid ID (upper-case X) is also refused without a progress dialog;
        // filling the name in then lets the same form submit.
        type(page, R.id.realName, "");
        type(page, R.id.userIDCode, "14010219800101123X");
        page.findViewById(R.id.upCheckBTN).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        type(page, R.id.realName, "张三");
        page.findViewById(R.id.upCheckBTN).performClick();
        waitFor(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void companyCertificationTakesThePhotoOnItsOwnTabAndRefusesAnEmptyName() throws Exception {
        MainActivity main = loggedIn();
        UserAuthActivtiy auth = Robolectric.buildActivity(UserAuthActivtiy.class, fromMeTab(main, R.id.userCert)).setup().get();
        ((ViewPager) auth.findViewById(R.id.viewpager)).setCurrentItem(1);
        View page = fragment(auth, EnterpriseCertificationFragment.class).getView();
        waitFor(() -> text(page, R.id.auth_result).equals("未上传企业信息"));
        // Submitting without a company name sets an error on that field.
        page.findViewById(R.id.upCompanyBTN).performClick();
        assertEquals("企业名称，不能为空？？？", ((EditText) page.findViewById(R.id.companyeName)).getError().toString());

        photo(auth, page.findViewById(R.id.businesslicense), 0x00ff00);
        type(page, R.id.companyeName, "太原煤运有限公司");
        page.findViewById(R.id.upCompanyBTN).performClick();
        waitFor(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = call("/gooduserinter/findEnterprise.do", "userid", china().getUserInfo().getUserId()).getJSONObject("result");
        assertEquals("太原煤运有限公司", saved.getString("coname"));
        // The green photo is found under license, so the photo taken on the company tab reached
        // this request.
        assertEquals(0x00ff00, colour(saved.getString("license"))); // the photo reached the tab on screen
    }

    @Test
    public void olderCertificationScreenSendsTheIdPhotosUnderTheirOwnNames() throws Exception {
        ZAuthUser auth = olderAuthScreen();
        // On this screen each photo also passes through a crop, and the cropped bitmap's colour is
        // what the server stores.
        cropped(auth, R.id.credit_id, 0xff0000);
        cropped(auth, R.id.credit_ids, 0x0000ff);
        type(auth, R.id.realName, "李四");
        type(auth, R.id.userIDCode, "140102198001011234");
        type(auth, R.id.companyeName, "晋中物流");
        auth.findViewById(R.id.upCompanyBTN).performClick();
        // Success is reported in showMessage on the screen, not in a toast.
        waitFor(() -> "上传成功，等待审核".equals(text(auth, R.id.showMessage)));
        JSONObject saved = call("/gooduserinter/findAutonym.do", "userid", china().getUserInfo().getUserId()).getJSONObject("result");
        assertEquals("李四", saved.getString("oname"));
        assertEquals(0xff0000, colour(saved.getString("sfzzm")));
        assertEquals(0x0000ff, colour(saved.getString("sfzfm")));
    }

    @Test
    public void olderCertificationScreenRefusesAnEmptyNameAndAOneSidedIdCard() throws Exception {
        ZAuthUser auth = olderAuthScreen();
        // Submitting with nothing filled stops at the name check first.
        auth.findViewById(R.id.upCompanyBTN).performClick();
        assertEquals("请填写您的真实姓名", ((EditText) auth.findViewById(R.id.realName)).getError().toString());

        cropped(auth, R.id.credit_id, 0xff0000);
        type(auth, R.id.realName, "李四");
        type(auth, R.id.userIDCode, "140102198001011234");
        type(auth, R.id.companyeName, "晋中物流");
        // With only the front photo taken, the request is refused with a toast and no progress
        // dialog appears.
        auth.findViewById(R.id.upCompanyBTN).performClick();
        assertEquals("身份证正反面必须都要上传", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void olderCertificationScreenSubmitsTheRealNameRequestOnItsOwn() throws Exception {
        ZAuthUser auth = olderAuthScreen();
        // upCheckBTN applies the same name check as the company button but sends the real-name
        // request by itself.
        auth.findViewById(R.id.upCheckBTN).performClick();
        assertEquals("请填写您的真实姓名", ((EditText) auth.findViewById(R.id.realName)).getError().toString());

        cropped(auth, R.id.credit_id, 0xff0000);
        cropped(auth, R.id.credit_ids, 0x0000ff);
        type(auth, R.id.realName, "王五");
        type(auth, R.id.userIDCode, "140102198001015678");
        auth.findViewById(R.id.upCheckBTN).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = call("/gooduserinter/findAutonym.do", "userid", china().getUserInfo().getUserId()).getJSONObject("result");
        assertEquals("王五", saved.getString("oname"));
        assertEquals("140102198001015678", saved.getString("idnumber"));
        // A new request is saved with isCheck 0 and the typed name, ID number and both photos.
        assertEquals(0, saved.getInt("isCheck"));
        assertEquals(0xff0000, colour(saved.getString("sfzzm")));
        assertEquals(0x0000ff, colour(saved.getString("sfzfm")));
    }

    // ------------------------------------------------------------------ terms and older screens

    @Test
    public void termsPageOldLogoutAndDownloadScreenStartByIntent() throws Exception {
        // The terms screen shows text beginning with its heading, and its back button finishes it.
        Registration terms = Robolectric.buildActivity(Registration.class).setup().get();
        assertTrue(text(terms, R.id.tiaokuan).startsWith("用户注册条款"));
        terms.findViewById(R.id.tiaokuanfanhui).performClick();
        assertTrue(terms.isFinishing());

        // The download screen only has to get through setup without failing.
        Robolectric.buildActivity(DownloadActivity.class).setup();

        // A login screen is left open so the logout can be seen finishing it as well.
        ZLoginActivity login = Robolectric.buildActivity(ZLoginActivity.class).setup().get();
        PreferencesUtils.putString(app, "username", "13600000000");
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.exitBTN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out clears the stored username and sets the JPush alias to an empty string.
        assertEquals("", PreferencesUtils.getString(app, "username"));
        assertEquals("", app.getSharedPreferences("cn.jpush.android", 0).getString("alias", null));
        assertTrue(settings.isFinishing());
        assertTrue(login.isFinishing());
    }

    // ------------------------------------------------------------------ the toolbox

    @Test
    public void toolboxTileFindsNearbyPlacesShowsOneAndNavigatesThere() {
        // The device's fix is at 39.9, 116.4, and the location search answers with two petrol
        // stations.
        locatedAt(39.9, 116.4, address(39.91, 116.41, null, null, null, "中石化加油站 地址", "中石化加油站"),
                address(39.95, 116.46, null, null, null, "中石油加油站 地址", "中石油加油站"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.huozhubaibao).performClick();
        BaiBaoBoxActivity box = Robolectric.buildActivity(BaiBaoBoxActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView tiles = box.findViewById(R.id.gridview);
        // Tile 0 opens the nearby search with the keyword 加油站.
        tiles.performItemClick(null, 0, 0);
        Intent nearby = shadowOf(box).getNextStartedActivity();
        assertEquals("加油站", nearby.getStringExtra("keyword"));

        PoiSearchNearByActivity poi = Robolectric.buildActivity(PoiSearchNearByActivity.class, nearby).setup().get();
        BaiduMap map = ((MapView) poi.findViewById(R.id.bmapView)).getMap();
        // Both results are placed as markers; clicking the second shows its name and distance.
        waitFor(() -> map.getMarkers().size() == 2);
        map.performMarkerClick(map.getMarkers().get(1));
        waitFor(() -> text(poi, R.id.poi_name).equals("中石油加油站"));
        float[] metres = new float[1];
        // The expected distance from the fix to 39.95, 116.46 is computed with the platform's own
        // formula; the shown whole number of metres may differ by 0.5% of it.
        Location.distanceBetween(39.9, 116.4, 39.95, 116.46, metres);
        String distance = text(poi, R.id.poi_distance);
        assertEquals(metres[0], Integer.parseInt(distance.substring(0, distance.indexOf("米"))), metres[0] * 0.005);
        assertTrue(distance.endsWith("米  |  中石油加油站 地址"));

        float zoom = map.getMapStatus().zoom;
        // Zooming in raises the map level by exactly one.
        poi.findViewById(R.id.zoomin).performClick();
        assertEquals(zoom + 1, map.getMapStatus().zoom, 0.01);

        poi.findViewById(R.id.nav).performClick();
        // The navigation start is waited for because it is not started at once on the click.
        waitFor(() -> shadowOf(poi).peekNextStartedActivity() != null);
        Intent route = shadowOf(poi).getNextStartedActivity();
        assertScreen(BNavigatorActivity.class, route);
        // The route carries the destination's latitude, and both start and end are given as BD09LL
        // coordinates.
        assertEquals(39.95, route.getDoubleExtra("end_lat", 0), 1e-9);
        assertEquals(Arrays.asList("BD09LL", "BD09LL"), Arrays.asList(route.getStringExtra("start_type"), route.getStringExtra("end_type")));
        BNavigatorActivity navigator = Robolectric.buildActivity(BNavigatorActivity.class, route).setup().get();
        String shown = ((TextView) ((ViewGroup) navigator.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        // The navigator screen's text lists the destination's name with longitude before latitude.
        assertTrue(shown, shown.endsWith("终点：中石油加油站 (116.46, 39.95)"));
    }

    @Test
    public void trafficViolationTileOpensTheServersQueryPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The coal_Prices tile on Home and tile 6 in the toolbox must both open the violation
        // query screen.
        main.findViewById(R.id.coal_Prices).performClick();
        Intent fromHome = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.huozhubaibao).performClick();
        BaiBaoBoxActivity box = Robolectric.buildActivity(BaiBaoBoxActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((GridView) box.findViewById(R.id.gridview)).performItemClick(null, 6, 6);
        Intent fromBox = shadowOf(box).getNextStartedActivity();
        assertScreen(Illegal_queryactivity.class, fromHome);
        assertScreen(Illegal_queryactivity.class, fromBox);

        Illegal_queryactivity query = Robolectric.buildActivity(Illegal_queryactivity.class, fromBox).setup().get();
        // The web view loads the server's query page, which holds a form asking for the plate
        // number.
        String url = ((ShadowWebView) Shadow.extract(query.findViewById(R.id.webView))).getLastLoadedUrl();
        assertEquals(server.url() + "/front/sysapk/trafficViolationQuery.jsp", url);
        assertTrue(page(url).contains("车牌号码"));
        // A plate typed in lower case matches records stored in upper case, and records for other
        // plates are left out.
        String records = page(url + "?carno=" + URLEncoder.encode("晋a12345", "UTF-8") + "&engineno=123456");
        assertTrue(records.contains("晋A12345 2016-05-12 09:30 太原市迎泽大街与并州路口：不按导向车道行驶，罚款100元，记2分"));
        assertTrue(records.contains("晋A12345 2016-04-03 17:10 太原市南内环街：违反禁止标线指示，罚款200元，记3分"));
        assertFalse(records.contains("冀B67890"));
        // A plate without records gets its own message, and an empty plate asks for both fields.
        assertTrue(page(url + "?carno=" + URLEncoder.encode("冀B00001", "UTF-8") + "&engineno=678901").contains("车辆 冀B00001 暂无违章记录"));
        assertTrue(page(url + "?carno=&engineno=123456").contains("请填写车牌号码和发动机号后六位"));
    }

    // ------------------------------------------------------------------ helpers

    /** A new shipper, registered on the server and remembered by the app, then the app's main screen logging him in. */
    private static MainActivity loggedIn() {
        // Registers a shipper named 测试货主, whose name appears in the invitation SMS.
        return loggedIn(register("测试货主"));
    }

    /** A tap on a photo slot, the camera chosen, and the camera writing a one-colour JPEG. */
    private static void photo(Activity host, View slot, int rgb) throws Exception {
        // The slot opens a chooser dialog; cemara picks the camera, which is started for a result.
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cemara).performClick();
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the JPEG is written to the EXTRA_OUTPUT file
        // before the result is delivered; the screen reads that file.
        jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), rgb);
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The older certification screen, from the Me tab of a new shipper, once it has loaded his data. */
    private static ZAuthUser olderAuthScreen() {
        // Opened through the layoutrenzheng entry of a newly logged-in shipper.
        ZAuthUser auth = Robolectric.buildActivity(ZAuthUser.class, fromMeTab(loggedIn(), R.id.layoutrenzheng)).setup().get();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The screen loads the user's data behind a progress dialog; until it closes, the fields
        // may still be overwritten by that data.
        waitFor(() -> !loading.isShowing());
        return auth;
    }

    /** The older screen: a tap on a photo slot, the camera, then the crop handing back a one-colour bitmap. */
    private static void cropped(ZAuthUser auth, int slot, int rgb) throws Exception {
        // On this screen the camera result leads to a crop request, whose data extra is a bitmap
        // erased to the opaque form of the colour (alpha 0xff added).
        photo(auth, auth.findViewById(slot), rgb);
        Intent crop = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000 | rgb);
        shadowOf(auth).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /** The page the server serves at this address. */
    private static String page(String url) throws Exception {
        // Fails the test unless the server answers 200, then reads the whole body as UTF-8.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The main colour of an image the server serves at this path (each channel rounded to 0 or 255). */
    private static int colour(String path) throws Exception {
        // An empty path means the server stored no image for this field.
        assertFalse(path.isEmpty());
        BufferedImage image = ImageIO.read(new URL(server.url() + path));
        // Only the centre pixel is read. Each of the three channels (shift 0 blue, 8 green, 16
        // red) becomes 0xff when above 127 and 0 otherwise, which absorbs JPEG colour drift; for
        // example 0xffe01010 becomes 0xff0000. Alpha is ignored.
        int c = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        int rgb = 0;
        for (int shift = 0; shift <= 16; shift += 8)
            if (((c >> shift) & 0xff) > 127) rgb |= 0xff << shift;
        return rgb;
    }

    /**
     * A PackageInfo with only the package name set, for installing on the shadow package manager.
     */
    private static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }
}
