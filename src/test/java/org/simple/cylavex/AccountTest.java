/*
 * Robolectric tests for account work. The presenters' network replies are checked first, then
 * whole user paths started from the app's screens: password and mobileCode login, SMS-code
 * registration, silent login at start, forgotten and changed passwords, logout, update checks, the
 * avatar upload and login-gated buttons. The tests read what the server kept through
 * server.store() and the app's state through china().getUserInfo() and PreferencesUtils. Replies
 * that come later are awaited with waitFor or by idling the main looper. The helpers at the end
 * send raw HTTP, serve an SMS inbox and build an incoming-SMS broadcast.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.cylavex.activity.AboutQiyun;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.SettingActivity;
import org.simple.cylavex.activity.UserBaseInformationActivity;
import org.simple.cylavex.bean.CoalPriceListBean;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.fragment.AboutMeFragment;
import org.simple.cylavex.fragment.ChangePwdActivity;
import org.simple.cylavex.fragment.ForgetPassword;
import org.simple.cylavex.fragment.HelpActivity;
import org.simple.cylavex.fragment.ProtocolActivity;
import org.simple.cylavex.github.lzyzsd.jsbridge.BridgeWebView;
import org.simple.cylavex.login.YLoginFragment;
import org.simple.cylavex.login.YRegisterFragment;
import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.login.ZLoginPresenter;
import org.simple.cylavex.presenter.CoalSupplyNewsPresenter;
import org.simple.cylavex.presenter.ZVersionPresenter;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.util.SimpleDialogUtil;
import org.simple.cylavex.zjlo.R;

/** Account jobs and the network core they rest on, against the server replacement. */
public class AccountTest extends AppTest {

    /**
     * The tests read and write preferences and send broadcasts through this application. They call
     * china() again whenever they need the current logged-in user.
     */
    private final Application app = china();

    // ------------------------------------------------------------ network core through ZLoginPresenter

    @Test
    public void registerThenLoginRoundTripThroughThePresenter() {
        // Replies collects what the presenter posts. next(what) returns the Bundle of the reply
        // with that code: here 100 for the SMS code, 102 for registration and 104 for login.
        Replies r = new Replies();
        ZLoginPresenter p = new ZLoginPresenter(r);
        p.getTestCode("13666000001");
        assertEquals("success", r.next(100).getString("reg_code"));
        // The code the server issued for this number is read back with server.lastSmsCode, so
        // registration goes through without a phone.
        p.setRegisterUser(server.lastSmsCode("13666000001"), "13666000001", "pw1", "hz", "", "王五");
        Bundle reg = r.next(102);
        assertEquals("success", reg.getString("result"));
        UserMsgInfo user = (UserMsgInfo) reg.get("user");
        assertEquals("王五", user.getRealName());

        // A password login has to return the same userId that registration returned.
        p.setLoginUser("13666000001", "pw1");
        Bundle login = r.next(104);
        assertEquals("success", login.getString("result"));
        assertEquals(user.getUserId(), ((UserMsgInfo) login.get("user")).getUserId());
        // The mobileCode handed out at registration also logs the same user in without a password.
        p.setMoblieLoginUser("13666000001", user.getMobileCode());
        assertEquals(user.getUserId(), ((UserMsgInfo) r.next(104).get("user")).getUserId());
    }

    @Test
    public void serverRefusesAWrongSmsCodeAWrongPasswordAndAStaleMobileCode() {
        Replies r = new Replies();
        ZLoginPresenter p = new ZLoginPresenter(r);
        // A seven-digit number is refused before any code is sent: reg_code is "fail" and info
        // gives the format message.
        p.getTestCode("1390000");
        Bundle code = r.next(100);
        assertEquals("fail", code.getString("reg_code"));
        assertEquals("手机号码格式不正确", code.getString("info"));

        p.getTestCode("13666000002");
        r.next(100);
        String issued = server.lastSmsCode("13666000002");
        // Picks a code certain to differ from the issued one: "11111" if the server issued
        // "00000", otherwise "00000".
        p.setRegisterUser(issued.equals("00000") ? "11111" : "00000", "13666000002", "pw2", "hz", "", "赵六");
        Bundle reg = r.next(102);
        assertEquals("fail", reg.getString("result"));
        assertEquals("验证码错误", reg.getString("failReason"));
        // A refused registration must leave no stored user behind.
        assertNull(server.store().registeredUser("13666000002"));

        UserMsgInfo user = register("13666000003", "pw3", "测试用户");
        // This user registered with pw3, so pw2 is a wrong password.
        p.setLoginUser("13666000003", "pw2");
        Bundle login = r.next(104);
        assertEquals("fail", login.getString("result"));
        assertEquals("手机号或密码错误", login.getString("failReason"));
        // Appending "x" gives a mobileCode that cannot match the stored one.
        p.setMoblieLoginUser("13666000003", user.getMobileCode() + "x");
        assertEquals("fail", r.next(104).getString("result"));
    }

    @Test
    public void versionAndHomeNewsRepliesParse() {
        // reply(what, call) hands a receiver h to the presenter and returns the reply with the
        // given code: 108 for the version check, 186 for the news list.
        Bundle v = reply(108, h -> new ZVersionPresenter(h).getAppVersion("2"));
        assertEquals("success", v.getString("result"));
        // "1" is the server's version that updateCheckSaysCurrentOrOffersTheNewerApkAndDownloadsIt
        // restores in its finally block.
        assertEquals("1", v.getString("version"));
        assertTrue(v.getString("url").endsWith(".apk"));

        // The news comes back under "coalPriceList" as CoalPriceListBean items, and six are
        // expected for these arguments.
        Bundle news = reply(186, h -> new CoalSupplyNewsPresenter(h).getCoalPriceList("0502", "1", "6"));
        assertEquals("true", news.getString("success"));
        @SuppressWarnings("unchecked")
        List<CoalPriceListBean> list = (List<CoalPriceListBean>) news.get("coalPriceList");
        assertEquals(6, list.size());
        assertFalse(list.get(0).getTitle().isEmpty());
    }

    // ------------------------------------------------------------ account jobs from the app's start

    @Test
    public void meTabOpensLoginAndAPasswordLoginKeepsTheUser() {
        UserMsgInfo user = register("13666000011", "secret11", "测试用户");
        // The main screen starts with no user. Checking the Me tab (wuliu_tab) then starts the
        // login screen, and that intent is taken from the shadow and launched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.wuliu_tab)).setChecked(true);
        ZLoginActivity login = Robolectric.buildActivity(ZLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = fragment(login, YLoginFragment.class).getView();
        type(page, R.id.user, "13666000011");
        type(page, R.id.logpassword, "secret11");
        page.findViewById(R.id.bt).performClick();
        // Login is answered later, so the test waits for the screen to finish instead of checking
        // right away.
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.getUserId(), china().getUserInfo().getUserId());
        // Only the username and mobileCode are stored after login.
        // startLogsInSilentlyWithTheStoredCodeAndForgetsAStaleOne relies on that mobileCode.
        assertEquals("13666000011", PreferencesUtils.getString(app, "username"));
        assertEquals(user.getMobileCode(), PreferencesUtils.getString(app, "mobileCode"));
        assertEquals("", PreferencesUtils.getString(app, "password")); // the password itself is not kept
    }

    @Test
    public void loginScreenRefusesEmptyFieldsAndAWrongPassword() {
        register("13666000012", "secret12", "测试用户");
        ZLoginActivity login = Robolectric.buildActivity(ZLoginActivity.class).setup().get();
        View page = fragment(login, YLoginFragment.class).getView();
        EditText user = page.findViewById(R.id.user), pwd = page.findViewById(R.id.logpassword);
        // Empty fields are refused on the screen with setError and no request. The username is
        // checked before the password.
        page.findViewById(R.id.bt).performClick();
        assertEquals("请输入用户名", user.getError().toString());
        user.setText("13666000012");
        page.findViewById(R.id.bt).performClick();
        assertEquals("请输入密码", pwd.getError().toString());
        pwd.setText("secret");
        // "secret" is not "secret12", so the server refuses it: the screen stays open and no user
        // is set.
        page.findViewById(R.id.bt).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(china().getUserInfo());
    }

    @Test
    public void registerTabTakesTheCodeFromTheIncomingSmsAndLogsIn() {
        // Child 1 of the tab strip's first child, clicked next, is the register tab.
        ZLoginActivity login = Robolectric.buildActivity(ZLoginActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) login.findViewById(R.id.pagertab)).getChildAt(0)).getChildAt(1).performClick();
        View page = fragment(login, YRegisterFragment.class).getView();
        type(page, R.id.phone, "13666000013");
        Button ask = page.findViewById(R.id.hqyzm);
        ask.performClick();
        // Idling runs the click's posted work. The button then reads 60 or 59 seconds, depending
        // on whether one tick has already run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ask.getText().toString().matches("(60|59)秒"));
        assertFalse(ask.isClickable());
        // Moving the looper's clock forward 60 seconds runs the whole countdown, after which the
        // button can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", ask.getText().toString());
        assertTrue(ask.isClickable());
        // The code request finishes on its own time, so the test waits until the server has issued
        // a code.
        waitFor(() -> server.lastSmsCode("13666000013") != null);
        String code = server.lastSmsCode("13666000013");
        // The code arrives wrapped in sentence text inside an SMS broadcast. The register tab is
        // expected to pull it out into the auth field.
        app.sendBroadcast(sms("106900000000", "您的验证码是" + code + "，请勿泄露。"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, text(page, R.id.auth));

        type(page, R.id.nickname, "注册用户");
        type(page, R.id.rgpassword, "pw13");
        type(page, R.id.rewirtepw, "pw13");
        page.findViewById(R.id.register).performClick();
        waitFor(login::isFinishing);
        // Registration logs the user in, so the same preference keys as a password login are
        // written.
        assertEquals("注册成功,已为您自动登录", ShadowToast.getTextOfLatestToast());
        assertEquals("13666000013", china().getUserInfo().getUserPhone());
        assertEquals("注册用户", server.store().registeredUser("13666000013").get("realName"));
        assertEquals("13666000013", PreferencesUtils.getString(app, "username"));
        assertEquals(china().getUserInfo().getMobileCode(), PreferencesUtils.getString(app, "mobileCode"));
    }

    @Test
    public void registerTabRefusesMissingFieldsAMismatchAndAWrongCode() {
        ActivityController<ZLoginActivity> screen = Robolectric.buildActivity(ZLoginActivity.class).setup();
        ZLoginActivity login = screen.get();
        View page = fragment(login, YRegisterFragment.class).getView();
        EditText nickname = page.findViewById(R.id.nickname), phone = page.findViewById(R.id.phone),
                auth = page.findViewById(R.id.auth), pwd = page.findViewById(R.id.rgpassword), again = page.findViewById(R.id.rewirtepw);
        View register = page.findViewById(R.id.register);
        // Each click here is refused on the screen, with the error expected on one field in turn:
        // the nickname, then the seven-digit phone, then the repeated password.
        register.performClick();
        assertEquals("昵称不能为空！", nickname.getError().toString());
        nickname.setText("某人");
        phone.setText("1390000");
        register.performClick();
        assertEquals("请填写正确的手机号！", phone.getError().toString());
        phone.setText("13666000014");
        // No code was requested for this number, so 12345 is refused by the server as a wrong
        // code.
        auth.setText("12345");
        pwd.setText("pw14");
        again.setText("pw15");
        register.performClick();
        assertEquals("俩次密码输入不一致！", again.getError().toString());
        again.setText("pw14");
        register.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(server.store().registeredUser("13666000014"));

        register.performClick(); // sent again, then the dialog is cancelled and the screen left before the reply
        ShadowDialog.getLatestDialog().cancel();
        screen.pause().stop().destroy();
        // Even with the dialog cancelled and the screen destroyed, the resent request still
        // carries a wrong code and must leave no user stored.
        settle();
        assertNull(server.store().registeredUser("13666000014"));
    }

    @Test
    public void aResultReachingTheLoginScreenGoesToItsRegisterTab() {
        ZLoginActivity login = Robolectric.buildActivity(ZLoginActivity.class).setup().get();
        Intent asked = new Intent(Intent.ACTION_VIEW);
        // Any request code works here: an SMS_RECEIVED intent delivered as a result puts the code
        // it carries into the register tab's auth field.
        login.startActivityForResult(asked, 7);
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, sms("106900000000", "验证码54321"));
        assertEquals("54321", text(fragment(login, YRegisterFragment.class).getView(), R.id.auth));
    }

    @Test
    public void startLogsInSilentlyWithTheStoredCodeAndForgetsAStaleOne() {
        UserMsgInfo user = register("13666000021", "pw21", "测试用户");
        // remember(user) gives the next start a stored login to use without any input.
        remember(user);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> china().getUserInfo() != null);
        assertEquals(user.getUserId(), china().getUserInfo().getUserId());
        first.pause().stop().destroy();

        // The second start finds a mobileCode the server does not know. The app is expected to
        // clear the stored username and stay logged out.
        china().setUserInfo(null);
        PreferencesUtils.putString(app, "mobileCode", "stale");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> PreferencesUtils.getString(app, "username").isEmpty());
        assertNull(china().getUserInfo());
    }

    @Test
    public void forgotPasswordPageGetsTheSmsCodeThroughTheBridgeAndSetsANewPassword() throws Exception {
        register("13666000031", "old31", "测试用户");
        Robolectric.setupContentProvider(Inbox.class, "sms");
        ZLoginActivity login = Robolectric.buildActivity(ZLoginActivity.class).setup().get();
        fragment(login, YLoginFragment.class).getView().findViewById(R.id.forgetBTN).performClick();
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        BridgeWebView web = forget.findViewById(R.id.webView);
        // The page comes from the server's sjRegister.jsp, and its script must call the GetIdCode
        // bridge handler.
        assertEquals(server.url() + "/back/sjRegister.jsp", shadowOf(web).getLastLoadedUrl());
        assertTrue(http(shadowOf(web).getLastLoadedUrl(), null).contains("callHandler('GetIdCode'"));

        // what the page's script does: ask for a code, then ask the app's "GetIdCode" handler for it
        http(server.url() + "/sysinter/getRegCode.do?mobile=13666000031", null);
        ((BridgeWebView.JsInterface) shadowOf(web).getJavascriptInterface("AndroidBridge")).callHandler("GetIdCode", "13666000031", "cb_1");
        // Idling lets the handler's own work finish before the text is inserted into the inbox.
        shadowOf(Looper.getMainLooper()).idle();
        String code = server.lastSmsCode("13666000031");
        ContentValues text = new ContentValues();
        text.put("address", "106900000000");
        text.put("body", "您的验证码是" + code + "，10分钟内有效。");
        // The insert notifies the inbox's observers. The app must answer the bridge call with the
        // code through _handleResponse for callback id cb_1.
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), text);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:WebViewJavascriptBridge._handleResponse(\"cb_1\",\"" + code + "\")", shadowOf(web).getLastLoadedUrl());

        // The new password is set with the form POST the page would send, then proved by a real
        // login with it.
        assertTrue(http(server.url() + "/sysinter/revampPwd.do", "mobile=13666000031&code=" + code + "&newsPwd=new31").contains("\"success\":true"));
        assertEquals("success", reply(104, h -> new ZLoginPresenter(h).setLoginUser("13666000031", "new31")).getString("result"));
    }

    @Test
    public void changePasswordFromTheProfileLogsOut() {
        // loggedIn gives a main screen with this user logged in, and fromMeTab returns the intent
        // started by the Me tab item with the given id.
        MainActivity main = loggedIn(register("13666000041", "old41", "测试用户"));
        UserBaseInformationActivity profile = Robolectric.buildActivity(UserBaseInformationActivity.class, fromMeTab(main, R.id.person_info)).setup().get();
        profile.findViewById(R.id.upadatePasswordBTN).performClick();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        type(change, R.id.old_pwd, "old41");
        type(change, R.id.new_pwd, "new41");
        type(change, R.id.second_pwd, "new41");
        change.findViewById(R.id.changepwdButton).performClick();
        // A successful change logs the user out. The profile screen closes too, the user and
        // stored username are cleared, and the main screen goes back to the home tab.
        waitFor(change::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        assertNull(china().getUserInfo());
        assertEquals("", PreferencesUtils.getString(app, "username"));
        assertTrue(((RadioButton) main.findViewById(R.id.home_tab)).isChecked());
        // The server now accepts the new password.
        assertEquals("success", reply(104, h -> new ZLoginPresenter(h).setLoginUser("13666000041", "new41")).getString("result"));
    }

    @Test
    public void changePasswordRefusesAnEmptyFieldAMismatchAndAWrongOldPassword() {
        loggedIn(register("13666000042", "old42", "测试用户"));
        // The screen is built without an intent and works on the user set by loggedIn.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        EditText old = change.findViewById(R.id.old_pwd), fresh = change.findViewById(R.id.new_pwd), again = change.findViewById(R.id.second_pwd);
        View button = change.findViewById(R.id.changepwdButton);
        button.performClick();
        assertEquals("原始密码不能为空！", old.getError().toString());
        old.setText("wrong");
        fresh.setText("new42");
        again.setText("new43");
        button.performClick();
        assertEquals("检查新密码不一致！", again.getError().toString());
        again.setText("new42");
        // The local checks now pass, so the wrong old password is refused by the server, and the
        // user stays logged in.
        button.performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertNotNull(china().getUserInfo());
    }

    @Test
    public void settingsLogsOutToHomeAndTheMeTabLogsBackIn() {
        MainActivity main = loggedIn(register("13666000051", "pw51", "测试用户"));
        // A second account to log in as once the first has logged out.
        register("13666000052", "pw52", "测试用户");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, fromMeTab(main, R.id.setBTN)).setup().get();
        AboutMeFragment me = fragment(main, AboutMeFragment.class);
        // While a user is logged in, the exit row carries the longer text. Logged out, it reads
        // 退出, as helpAboutAndProtocolPagesShowTheirText checks.
        assertEquals("退出当前账号", text(settings, R.id.exitText));
        settings.findViewById(R.id.exitBTN).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出当前账号吗？", shadowOf(confirm).getMessage().toString());
        // Confirming in the dialog and then idling carries out the logout.
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertNull(china().getUserInfo());
        assertEquals("", PreferencesUtils.getString(app, "username"));
        assertTrue(((RadioButton) main.findViewById(R.id.home_tab)).isChecked());

        // logged out, the Me tab opens the login screen; logging in there tells the Me tab (10000)
        ((RadioButton) main.findViewById(R.id.wuliu_tab)).setChecked(true);
        ZLoginActivity login = Robolectric.buildActivity(ZLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = fragment(login, YLoginFragment.class).getView();
        type(page, R.id.user, "13666000052");
        type(page, R.id.logpassword, "pw52");
        page.findViewById(R.id.bt).performClick();
        waitFor(login::isFinishing);
        // The Me tab shows the second user's phone once the login result reaches it.
        waitFor(() -> "13666000052".equals(text(me.getView(), R.id.centrePhone)));
    }

    @Test
    public void updateCheckSaysCurrentOrOffersTheNewerApkAndDownloadsIt() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.updateBTN).performClick();
        // At the server's default version, the check only reports that the app is current.
        waitFor(() -> "APP是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Raising the server's version to "2" makes the check offer an update. The finally block
        // puts "1" back so other tests see the default.
        server.store().setAppVersion("2");
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            settings.findViewById(R.id.updateBTN).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialogUtil.SimpleDialog);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("立即更新", text(dialog, R.id.update_btn));
            assertEquals("以后再说", text(dialog, R.id.later_btn));
            dialog.findViewById(R.id.update_btn).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file has to open as a zip containing version.txt, so real bytes from
            // the server are checked, not just an intent.
            try (java.util.zip.ZipFile apk = new java.util.zip.ZipFile(install.getData().getPath())) {
                assertNotNull(apk.getEntry("version.txt"));
            }
            // With the dialogs reset, a fresh main screen start must offer the same update dialog
            // without any button press.
            ShadowDialog.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialogUtil.SimpleDialog);
        } finally {
            server.store().setAppVersion("1");
        }
    }

    @Test
    public void profileShowsTheUserAndANewAvatarIsUploadedAndShownBack() throws Exception {
        UserMsgInfo user = register("13666000061", "pw61", "测试用户");
        // The saved company, once marked reviewed on the server, is what the profile is expected
        // to show as companyName.
        call("/gooduserinter/saveEnterprise.do", "userid", user.getUserId(), "company", "太原煤运有限公司");
        server.store().review(user.getUserId(), "company", true, "资料齐全");
        MainActivity main = loggedIn(user);
        Intent opened = fromMeTab(main, R.id.person_info);
        UserBaseInformationActivity profile = Robolectric.buildActivity(UserBaseInformationActivity.class, opened).setup().get();
        assertEquals("测试用户", text(profile, R.id.petname_value));
        assertEquals("13666000061", text(profile, R.id.phone_value));
        assertEquals("太原煤运有限公司", text(profile, R.id.companyName));

        profile.findViewById(R.id.userPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photos).performClick();
        // The gallery request is answered with the uri of a generated JPEG file, which the screen
        // scales and passes on to cropping.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = jpeg(new File(app.getCacheDir(), "picked.jpg"), 0);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Picking leads to the crop request with code 2, the one UploadPhotoUtil.photoZoom starts.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        // The crop result carries a 300x300 bitmap in the "data" extra, where imageCropResult
        // reads it.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "保存资料成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload, the server stores a headIcon path under /upload/ and must then serve
        // it as an image.
        String head = server.store().registeredUser("13666000061").get("headIcon");
        assertTrue(head.startsWith("/upload/"));
        HttpURLConnection served = (HttpURLConnection) new URL(server.url() + head).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentType().startsWith("image/"));

        profile.findViewById(R.id.goback).performClick();
        // Even a cancel result reaching the main screen must refresh the user, so the new headIcon
        // shows up.
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        waitFor(() -> head.equals(china().getUserInfo().getHeadIcon()));
    }

    @Test
    public void aLoginGatedButtonPromptsAndOpensTheLoginScreenForResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, this button shows a prompt. Its login button closes the prompt and starts
        // ZLoginActivity for result 2016.
        main.findViewById(R.id.sendcommongoods).performClick();
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.login).performClick();
        assertFalse(prompt.isShowing());
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertScreen(ZLoginActivity.class, next.intent);
        assertEquals(2016, next.requestCode);
    }

    @Test
    public void helpAboutAndProtocolPagesShowTheirText() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // No user is logged in here, so the exit row reads only 退出.
        assertEquals("退出", text(settings, R.id.exitText));
        settings.findViewById(R.id.helpBTNR).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        String helpUrl = shadowOf((WebView) help.findViewById(R.id.helpWeb)).getLastLoadedUrl();
        assertEquals(server.url() + "/front/huozhinan.html", helpUrl);
        // The page's text is fetched over HTTP as well, so the server has to serve the URL that
        // the WebView loads.
        assertTrue(http(helpUrl, null).contains("货主指南"));
        settings.findViewById(R.id.aboutwomen).performClick();
        AboutQiyun about = Robolectric.buildActivity(AboutQiyun.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The about text is set on the screen itself rather than loaded from a URL.
        assertTrue(text(about, R.id.about_info).startsWith("关于我们"));

        ZLoginActivity login = Robolectric.buildActivity(ZLoginActivity.class).setup().get();
        fragment(login, YRegisterFragment.class).getView().findViewById(R.id.protocolBTN).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String protocolUrl = shadowOf((WebView) protocol.findViewById(R.id.protocolWeb)).getLastLoadedUrl();
        assertEquals(server.url() + "/front/xieyi.html", protocolUrl);
        assertTrue(http(protocolUrl, null).contains("用户注册协议"));
    }

    // ------------------------------------------------------------ helpers

    /** A GET (body null) or a form POST, as a page's script sends it; the reply's text. */
    static String http(String url, String form) throws IOException {
        // A non-null form turns the request into a POST, because setDoOutput followed by
        // getOutputStream switches the method. The form is written as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failed request fails the test instead of
        // returning a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The phone's SMS inbox (a device service), as content://sms serves it; a new text notifies its observers. */
    public static class Inbox extends Provider {
        /**
         * Texts in insertion order. Each text's _id is its 1-based position.
         */
        private final List<ContentValues> texts = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            // Walks backwards so the newest text comes first. The selection string is not parsed:
            // args[0] is matched against address and args[1] against read, in that order.
            for (int i = texts.size() - 1; i >= 0; i--) { // "_id desc"
                ContentValues t = texts.get(i);
                if (t.getAsString("address").equals(args[0]) && t.getAsString("read").equals(args[1])) {
                    Object[] row = new Object[projection.length];
                    // Columns follow the caller's projection, and a column the text lacks comes
                    // back null.
                    for (int k = 0; k < row.length; k++) row[k] = t.get(projection[k]);
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues t = new ContentValues(values);
            // Each insert gets the next _id and read "0", whatever the caller passed for them.
            t.put("_id", texts.size() + 1);
            t.put("read", "0");
            texts.add(t);
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(texts.size()));
        }
    }

    /** An incoming text as the radio delivers it: SMS_RECEIVED with one SMS-DELIVER PDU (UCS-2 text). */
    static Intent sms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: "106900000000" writes 12.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte with the second digit in the high nibble, so "10" becomes
        // 0x01. An odd count fills the last high nibble with 0xF.
        for (int i = 0; i < from.length(); i += 2)
            pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | (from.charAt(i) - '0'));
        pdu.write(0); // PID
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[] { 0x61, 0x50, 0x20, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
        // UTF-16BE uses two bytes for each of these characters, and the next line writes that byte
        // count into one byte, so a text must stay within 127 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
        // "3gpp" marks the PDU as the GSM-style SMS-DELIVER layout built above.
        intent.putExtra("format", "3gpp");
        return intent;
    }
}
