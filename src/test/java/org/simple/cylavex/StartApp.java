package org.simple.cylavex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.simple.cylavex.util.PreferencesUtils;

/**
 * The README's start command: launches WelcomeActivity the way Android does, with a location fix,
 * against the server replacement, then opens the screen it reaches and writes a PNG of it.
 * -Dstart.firstRun=false starts as on a later run (the guide already seen).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        if ("false".equals(System.getProperty("start.firstRun"))) {
            PreferencesUtils.putInt(china(), "version", 1);
        }
        String screen = StartTest.start();
        Activity activity = Robolectric.buildActivity(
                Class.forName(screen).asSubclass(Activity.class)).setup().get();
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen + " (" + png + ")");
    }
}
