/*
 * Runs the app end to end under Robolectric as one test. The stub server starts, LaunchActivity
 * runs, and the intent it started is used to build CarouselActivity. Once ChContent.HomeData is
 * set and three more seconds have passed with the main looper running, the decor view is drawn to
 * a PNG.
 */
package com.fenvolio.android.hd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.LaunchActivity;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the stub course server, launches the app as its launcher does under
 * Robolectric, the app's host here, and writes the home screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The home screen is built from the very intent the launch flow produced.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> ChContent.HomeData != null);
        long settle = System.currentTimeMillis() + 3000;
        // Waiting through waitUntil instead of sleeping keeps the main looper idling, so late
        // results still reach the views before the capture.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > settle);

        View screen = home.getWindow().getDecorView();
        // The qualifiers above fix the screen at 800 by 480 dp at mdpi. Native graphics mode makes
        // the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + png.getAbsolutePath());
    }
}
