/*
 * Drives the app's entry screens under Robolectric. start() builds the splash with a location fix
 * and returns the class name of the first screen it launches; both the run-order test here and
 * StartApp use it. The other tests build MainActivity directly. They check tab switching, the
 * login redirect when the last tab is chosen while logged out, that repeated tab choices keep a
 * single profile fragment, and that a splash destroyed early starts nothing.
 */
package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.simple.cylavex.activity.GuideImageIndicatorActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.WelcomeActivity;
import org.simple.cylavex.fragment.AboutMeFragment;
import org.simple.cylavex.fragment.BenDiFragment;
import org.simple.cylavex.fragment.CoalFragment;
import org.simple.cylavex.fragment.HomeFragment;
import org.simple.cylavex.login.ZLoginActivity;
import org.simple.cylavex.util.PreferencesUtils;
import org.simple.cylavex.zjlo.R;

public class StartTest extends AppTest {

    /** Launches WelcomeActivity with a location fix and returns the screen it opens. */
    static String start() {
        Application app = china();
        locatedAt(39.9, 116.4);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(((ImageView) welcome.get().findViewById(R.id.welcome_image)).getDrawable());
        // peek leaves the intent queued, so the getNextStartedActivity call below still returns
        // the one the splash started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The splash is driven to destroyed before returning, so a second start() in the same test
        // builds a fresh one.
        welcome.pause().stop().destroy();
        // A class name is returned rather than a Class, which StartApp loads back with
        // Class.forName.
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideThenLaterRunsTheMainScreen() {
        assertEquals(GuideImageIndicatorActivity.class.getName(), start());
        // The first call stored version 1 in preferences, so the same launch now goes straight to
        // MainActivity; StartApp writes that value itself to start as a later run.
        assertEquals(MainActivity.class.getName(), start());
        assertEquals(1, PreferencesUtils.getInt(china(), "version"));
    }

    @Test
    public void mainScreenShowsItsTabsAndSendsTheMeTabToLoginWhenLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(visible(fm, HomeFragment.class));
        ((RadioButton) main.findViewById(R.id.coal_tab)).setChecked(true);
        // Idling the main looper lets the tab change take effect before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(fm, CoalFragment.class));
        ((RadioButton) main.findViewById(R.id.bendi_tab)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(fm, BenDiFragment.class));
        // Earlier starts are cleared so the intent checked next is the one the last tab fires.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        ((RadioButton) main.findViewById(R.id.wuliu_tab)).setChecked(true);
        assertScreen(ZLoginActivity.class, shadowOf(main).getNextStartedActivity());
        // The refused tab leaves the previously chosen one checked.
        assertTrue(((RadioButton) main.findViewById(R.id.bendi_tab)).isChecked());
    }

    @Test
    public void theMeTabShowsOneProfileHoweverOftenItIsChosen() {
        login("货主");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            ((RadioButton) main.findViewById(R.id.wuliu_tab)).setChecked(true);
            settle();
            ((RadioButton) main.findViewById(R.id.home_tab)).setChecked(true);
            settle();
        }
        // Three rounds of choosing the last tab must reuse one AboutMeFragment rather than add one
        // each time.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AboutMeFragment).count());
    }

    @Test
    public void leavingTheSplashBeforeItsTimeOpensNoOtherScreen() throws Exception {
        locatedAt(39.9, 116.4);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        welcome.pause().stop().destroy();
        // 3500 ms of real time pass after the splash is gone, and the looper is drained again, so
        // anything the splash scheduled would have run by the assertion.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(china()).peekNextStartedActivity());
    }

    /**
     * Reports the visibility of the first fragment of the given type, or false when the manager
     * holds none, so a tab that was never added fails the assertion.
     */
    private static boolean visible(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f.isVisible();
        }
        return false;
    }
}
