package com.brilezo.gallegoFalcon.PDLNormalEN.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.brilezo.gallegoFalcon.PDLNormalEN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void startOpensMainWithTheSharedImage() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/images/7"));
        Splash_ splash = Robolectric.buildActivity(Splash_.class, send).setup().get();

        splash.findViewById(R.id.buttonStart).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_.class.getName(), next.getComponent().getClassName());
        assertEquals("content://media/images/7", next.getStringExtra(Main_.START_IMAGE_EXTRA));
        assertTrue(splash.isFinishing());
    }
}
