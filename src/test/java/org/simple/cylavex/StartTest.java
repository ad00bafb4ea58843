package org.simple.cylavex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.cylavex.activity.GuideImageIndicatorActivity;
import org.simple.cylavex.activity.MainActivity;
import org.simple.cylavex.activity.WelcomeActivity;
import org.simple.cylavex.util.PreferencesUtils;

public class StartTest extends AppTest {

    /** Launches WelcomeActivity with a location fix and returns the screen it opens. */
    static String start() {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        welcome.pause().stop().destroy();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideThenLaterRunsTheMainScreen() {
        assertEquals(GuideImageIndicatorActivity.class.getName(), start());
        assertEquals(MainActivity.class.getName(), start());
        assertEquals(1, PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "version"));
    }
}
