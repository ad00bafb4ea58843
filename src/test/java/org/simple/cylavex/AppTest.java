package org.simple.cylavex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.server.StubServer;

/** Base of the app's tests: one server replacement per JVM, the app pointed at it by the setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("cylavex.server", "http://127.0.0.1:" + server.port());
        }
    }

    /** Each test starts the app as a new process would: without the main screen's tabs of an earlier test. */
    @Before
    public void clearAppStatics() {
        for (String tab : new String[] { "coal_Frag", "bendi_Frag", "lingdan_Frag", "home_Frag", "wuliu_Frag" })
            ReflectionHelpers.setStaticField(MainActivity.class, tab, null);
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
}
