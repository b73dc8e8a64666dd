/*
 * Checks Switch buttons on a started Main_. A tap on the sound button must flip both the sound
 * flag in controles and the drawn frame. The colour buttons and the tool buttons must each keep a
 * single button on.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brilezo.gallegoFalcon.PDLNormalEN.R;
import com.brilezo.gallegoFalcon.PDLNormalEN.activity.Main_;
import com.brilezo.gallegoFalcon.PDLNormalEN.activity.MainTest;
import com.brilezo.gallegoFalcon.PDLNormalEN.extra.Controles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchTest {
    private static int corner(Switch button) {
        Bitmap look = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(look));
        // (2, 2) lies under the frame Switch draws when on, so this pixel tells the two states
        // apart.
        return look.getPixel(2, 2);
    }

    @Test
    public void tapsMarkTheChoiceAndFlipTheSound() throws Exception {
        Main_ main = MainTest.start(Robolectric.buildActivity(Main_.class));
        // Read by reflection to see the sound flag that the button sets.
        Controles controles = ReflectionHelpers.getField(main, "controles");
        Switch sound = main.findViewById(R.id.buttonSound);
        int off = corner(sound);

        sound.performClick();
        assertTrue(controles.isSound());
        assertNotEquals(off, corner(sound));
        sound.performClick();
        assertFalse(controles.isSound());
        // Two taps give back the same corner pixel, so the frame is all that the on state adds
        // there.
        assertEquals(off, corner(sound));

        Switch black = main.findViewById(R.id.buttonBlack);
        Switch red = main.findViewById(R.id.buttonRed);
        assertEquals(1, black.getActual());
        // Choosing red turns black off; the tool buttons below behave the same way.
        red.performClick();
        assertEquals(1, red.getActual());
        assertEquals(0, black.getActual());

        Switch pen = main.findViewById(R.id.buttonPen);
        Switch eraser = main.findViewById(R.id.buttonEraser);
        eraser.performClick();
        assertEquals(1, eraser.getActual());
        assertEquals(0, pen.getActual());
    }
}
