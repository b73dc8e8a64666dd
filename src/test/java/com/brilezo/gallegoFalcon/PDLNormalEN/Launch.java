/*
 * Runs the app as a smoke test with no assertions: it passes as long as the launcher activity, and
 * the activity its Start button opens, can be built and drawn. Both screens are captured as PNG
 * files for viewing.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric, its host here: the manifest's launcher activity, then, once the
 * splash shows Start (10 s, as no ad loads), a tap on it and the activity it starts. Writes
 * target/splash.png and target/main.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land")
public class Launch {
    @Test
    public void launch() throws Exception {
        // The launcher activity is found through the package manager, as the system would find it,
        // rather than by naming a class.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Activity splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        View start = splash.findViewById(R.id.buttonStart);
        // Polls up to 120 × 100 ms, 12 s in all, idling the main looper so the splash's delayed
        // work runs; the loop ends either way, and the picture is taken either way.
        for (int i = 0; i < 120 && start.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        picture(splash, "splash");

        start.performClick();
        // Robolectric records the started intent instead of launching it, so the next activity is
        // built from that intent here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Gives Main's off-thread init time to finish before the idle runs what it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        picture(main, "main");
    }

    private static void picture(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view's size after setup, which follows the screen set in the Config
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/" + name + ".png, " + activity.getClass().getSimpleName());
    }
}
