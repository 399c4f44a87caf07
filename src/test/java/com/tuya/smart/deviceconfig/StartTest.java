/*
 * Builds ConfigAllDMSActivity, lets its startup work run, then lays the window's decor view out at
 * an exact size and draws it into a bitmap that is written to disk as PNG.
 */
package com.tuya.smart.deviceconfig;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the launcher activity under Robolectric at a phone's size and saves its screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {

    @Test
    public void launcherOpensAndDraws() throws Exception {
        ConfigAllDMSActivity activity = Robolectric.buildActivity(ConfigAllDMSActivity.class).setup().get();
        // One second of looper time lets posted startup work finish before the view is measured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // 1080 by 1920 pixels is 360 by 640 dp at xxhdpi, a density of 3, so the explicit size
        // agrees with the @Config qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        // Creates target/ under the working directory if it is missing; the result of mkdirs is
        // not checked.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // A non-empty file shows the PNG was written; the pixels themselves are not checked.
        assertTrue(out.length() > 0);
    }
}
