/*
 * Tests the splash screen. Start must hand a shared image on to Main_ and finish the splash, and
 * Start must stay visible after the activity is left and resumed.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brilezo.gallegoFalcon.PDLNormalEN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void startOpensMainWithTheSharedImage() {
        // A share intent like one another app sends; its stream URI must arrive as Main_'s start
        // image extra.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/images/7"));
        Splash_ splash = Robolectric.buildActivity(Splash_.class, send).setup().get();

        splash.findViewById(R.id.buttonStart).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_.class.getName(), next.getComponent().getClassName());
        assertEquals("content://media/images/7", next.getStringExtra(Main_.START_IMAGE_EXTRA));
        // The splash finishes once it has started Main_.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startButtonStaysWhenTheUserComesBack() throws Exception {
        ActivityController<Splash_> controller = Robolectric.buildActivity(Splash_.class).setup();
        View start = controller.get().findViewById(R.id.buttonStart);
        // Sleeps past the splash's wait before Start shows, then idles the looper until Start is
        // visible.
        Thread.sleep(10000);
        MainTest.await(() -> start.getVisibility() == View.VISIBLE);

        // A full leave-and-return lifecycle, after which Start must still be visible.
        controller.pause().stop().restart().start().resume();

        assertEquals(View.VISIBLE, start.getVisibility());
    }
}
