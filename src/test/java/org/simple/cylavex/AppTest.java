package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.search.core.HostGeocoder;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.util.ReflectionHelpers;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.app.ChinaAppliction;
import org.simple.cylavex.bean.UserMsgInfo;
import org.simple.cylavex.fragment.AboutMeFragment;
import org.simple.cylavex.server.StubServer;
import org.simple.cylavex.util.AsynHttpTools;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.zjlo.R;

/** Base of the app's tests: one server replacement per JVM, the app pointed at it by the setting; the tests' shared helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    private static int users;

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("cylavex.server", "http://127.0.0.1:" + server.port());
        }
    }

    /** Each test starts the app as a new process would: without the main screen's tabs or the Me tab's handler of an earlier test. */
    @Before
    public void clearAppStatics() {
        for (String tab : new String[] { "coal_Frag", "bendi_Frag", "lingdan_Frag", "home_Frag", "wuliu_Frag" })
            ReflectionHelpers.setStaticField(MainActivity.class, tab, null);
        AboutMeFragment.handlerLogin = null;
    }

    /** The app's HTTP client runs its requests on a pool that counts them (see Requests). */
    @Before
    public void countRequests() {
        if (!(AsynHttpTools.asynClient.getThreadPool() instanceof Requests)) AsynHttpTools.asynClient.setThreadPool(new Requests());
    }

    /** Lets the app's requests finish within the test that made them, not in the next one. */
    @After
    public void answerPendingRequests() {
        settle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The app's Application. */
    protected static ChinaAppliction china() {
        return (ChinaAppliction) RuntimeEnvironment.getApplication();
    }

    /**
     * Waits until the app's HTTP client has no request left, queued or running, and the main looper has handled the
     * replies and what it had queued, including the replies to any request that made.
     */
    protected static void settle() {
        Requests pool = (Requests) AsynHttpTools.asynClient.getThreadPool();
        int made;
        do {
            int before = made = pool.made.get();
            waitFor(() -> pool.ran.get() >= before);
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.made.get() != made);
    }

    /**
     * A pool for the app's HTTP client, by default a cached pool as the client's own, that counts the requests handed
     * to it and those that have run: a ThreadPoolExecutor's own counts miss one handed to a thread that has not yet
     * started it.
     */
    protected static class Requests extends ThreadPoolExecutor {
        final AtomicInteger made = new AtomicInteger(), ran = new AtomicInteger();

        Requests() {
            this(0, Integer.MAX_VALUE, new SynchronousQueue<Runnable>());
        }

        Requests(int threads, int maxThreads, BlockingQueue<Runnable> queue) {
            super(threads, maxThreads, 60, TimeUnit.SECONDS, queue);
        }

        @Override
        public void execute(Runnable request) {
            made.incrementAndGet();
            try {
                super.execute(request);
            } catch (RuntimeException e) {
                ran.incrementAndGet();
                throw e;
            }
        }

        @Override
        protected void afterExecute(Runnable request, Throwable t) {
            ran.incrementAndGet();
        }
    }

    // ------------------------------------------------------------ the server

    /** A form POST to the server replacement, as the app's client sends one: its JSON reply. */
    protected static JSONObject call(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2)
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** A shipper registered on the server with the SMS code it sent, as the register form does: the user the server answers. */
    protected static UserMsgInfo register(String phone, String pwd, String name) {
        call("/sysinter/getRegCode.do", "mobile", phone);
        JSONObject user = call("/sysinter/regUser.do", "mobile", phone, "reg_code", server.lastSmsCode(phone), "pwd", pwd,
                "type", "hz", "rename", name).optJSONObject("user");
        return new Gson().fromJson(user.toString(), UserMsgInfo.class);
    }

    /** A new shipper of this name (a phone of his own, password 123456) registered on the server. */
    protected static UserMsgInfo register(String name) {
        return register(String.format(Locale.ROOT, "1500000%04d", ++users), "123456", name);
    }

    /** A new shipper registered on the server and logged in on the device, as the login screen leaves him. */
    protected static UserMsgInfo login(String name) {
        UserMsgInfo user = register(name);
        china().setUserInfo(user);
        return user;
    }

    /** The app remembers the user's login, as after an earlier login (its next start logs him in). */
    protected static void remember(UserMsgInfo user) {
        PreferencesUtils.putString(china(), "username", user.getUserPhone());
        PreferencesUtils.putString(china(), "mobileCode", user.getMobileCode());
    }

    /** The main screen started with the user's login remembered, once it has logged him in. */
    protected static MainActivity loggedIn(UserMsgInfo user) {
        remember(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> china().getUserInfo() != null);
        return main;
    }

    /** Collects what a presenter posts to its Handler. */
    protected static class Replies extends Handler {
        final List<Message> got = new ArrayList<>();

        Replies() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            got.add(copy);
        }

        /** The data of the next reply, once it came; the reply must be of this kind (msg.what). */
        Bundle next(int what) {
            waitFor(() -> !got.isEmpty());
            Message m = got.remove(0);
            assertEquals(what, m.what);
            return m.getData();
        }
    }

    /** Runs one presenter call with a Handler: the data of its reply, which must be of this kind. */
    protected static Bundle reply(int what, Consumer<Handler> call) {
        Replies r = new Replies();
        call.accept(r);
        return r.next(what);
    }

    // ------------------------------------------------------------ the device

    /** The device's location fix and, if given, what the host's geocoder answers from now on (for a point or a name). */
    protected static void locatedAt(double lat, double lon, Address... answers) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) china().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        if (answers.length > 0) geocoderAnswers(answers);
    }

    /** What the host's geocoder answers from now on, for a point or a name. */
    protected static void geocoderAnswers(Address... answers) {
        ((ShadowGeocoder) Shadow.extract(HostGeocoder.geocoder(china()))).setFromLocation(Arrays.asList(answers));
    }

    /** A place as the geocoder answers one (line and feature may be null). */
    protected static Address address(double lat, double lon, String province, String city, String district, String line, String feature) {
        Address a = new Address(Locale.CHINA);
        a.setLatitude(lat);
        a.setLongitude(lon);
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        if (line != null) a.setAddressLine(0, line);
        a.setFeatureName(feature);
        return a;
    }

    /** A one-colour 64x48 JPEG written to the file, as a camera or the gallery leaves a photo: the file. */
    protected static File jpeg(File file, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** A device content provider that holds nothing; the tests' providers override what the app asks of them. */
    public static class Provider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The phone's contacts: one person (id 7, 李四) with one number. */
    public static class Contacts extends Provider {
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
    }

    // ------------------------------------------------------------ the screens

    /** The first fragment of this type in the activity or in its fragments, once the main looper has run. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        T found = find(a.getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Shows the Me tab and, once it has its answers (it logs the user in again), taps one of its rows: the screen it starts. */
    protected static Intent fromMeTab(MainActivity main, int row) {
        ((RadioButton) main.findViewById(R.id.wuliu_tab)).setChecked(true);
        View me = fragment(main, AboutMeFragment.class).getView();
        settle();
        shadowOf(main).clearNextStartedActivities();
        me.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(req.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The intent starts this screen. */
    protected static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The text the TextView with this id shows. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into the EditText with this id. */
    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    protected static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /** Measures and lays out the view 480 px wide and tall enough for a list to show all its rows. */
    protected static <V extends View> V layout(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 20000);
        return v;
    }

    /** The number of data rows of a list (its header and footer left out). */
    protected static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The shown row of the i-th item (the list laid out first). */
    protected static View row(ListView list, int i) {
        layout(list);
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The text each data row shows in the view with this id (empty while the list has no adapter). */
    protected static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        if (a != null)
            for (int i = 0; i < a.getCount(); i++) texts.add(text(a.getView(i, null, list), id));
        return texts;
    }

    /** A tap on the i-th item's row: the screen it starts. */
    protected static Intent clickRow(Activity host, ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
        return shadowOf(host).getNextStartedActivity();
    }

    /** A long press on the i-th item's row. */
    protected static void longPress(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry showing this text in a picker (the grid of a dialog or popup), once the picker shows it. */
    protected static void pick(View picker, String entry) {
        AdapterView<?> grid = (AdapterView<?>) picker;
        waitFor(() -> position(grid, entry) >= 0);
        int i = position(grid, entry);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry showing this text in a grid of the dialog shown last, once the server has filled it. */
    protected static void pick(int gridId, String entry) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(gridId) != null;
        });
        pick(ShadowDialog.getLatestDialog().findViewById(gridId), entry);
    }

    /** Walks the open province → city → county picker. */
    protected static void pickPlace(String... names) {
        int[] grids = { R.id.shenglistview, R.id.shilistview, R.id.xianlistview };
        for (int level = 0; level < names.length; level++) pick(grids[level], names[level]);
    }

    private static int position(AdapterView<?> grid, String entry) {
        if (grid.getAdapter() == null) return -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (entry.equals(shown(grid.getAdapter().getView(i, null, grid)))) return i;
        return -1;
    }

    /** The first text a view shows. */
    private static String shown(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = shown(((ViewGroup) v).getChildAt(i));
                if (!s.isEmpty()) return s;
            }
        return "";
    }
}
