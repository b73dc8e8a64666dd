/*
 * Robolectric tests of the board's drawing, using real touch events on a started Main_. startMain
 * waits for init and then selects green, so each test's strokes are drawn in Colors.COLORS[4].
 * Results are read straight from the board's bitmap, pixel by pixel.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN;

import static com.brilezo.gallegoFalcon.PDLNormalEN.activity.MainTest.await;
import static com.brilezo.gallegoFalcon.PDLNormalEN.activity.MainTest.drag;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.brilezo.gallegoFalcon.PDLNormalEN.activity.Main_;
import com.brilezo.gallegoFalcon.PDLNormalEN.activity.MainTest;
import com.brilezo.gallegoFalcon.PDLNormalEN.extra.Colors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PizarraTest {
    private Main_ main;
    private Pizarra board;

    @Before
    public void startMain() throws Exception {
        main = MainTest.start(Robolectric.buildActivity(Main_.class));
        board = main.findViewById(R.id.pizarra);
        main.findViewById(R.id.buttonGreen).performClick();
    }

    private int pixel(int x, int y) {
        return board.getBitmap().getPixel(x, y);
    }

    @Test
    public void penDrawsInColourAndWidthAndEraserWhitens() {
        // A horizontal stroke at y 40 from x 20 to 120: 3 px below the line is green and 7 px
        // below is white, so the stroke is wider than 6 px and narrower than 14 px.
        drag(board, 20, 40, 120, 40);
        int green = Colors.COLORS[4];
        assertEquals(green, pixel(70, 40));
        assertEquals(green, pixel(70, 40 + 3));
        assertEquals(Color.WHITE, pixel(70, 40 + 7));
        // x 150 is past the end of the stroke.
        assertEquals(Color.WHITE, pixel(150, 40));

        main.findViewById(R.id.buttonEraser).performClick();
        // The eraser pass covers x 50 to 90 only, so x 70 turns white while x 30 keeps the first
        // stroke.
        drag(board, 50, 40, 90, 40);
        assertEquals(Color.WHITE, pixel(70, 40));
        assertEquals(green, pixel(30, 40));
    }

    @Test
    public void fillerFillsInsideAClosedShapeBehindTheMask() throws Exception {
        // Four strokes close a square from (20, 20) to (100, 100).
        drag(board, 20, 20, 100, 20);
        drag(board, 100, 20, 100, 100);
        drag(board, 100, 100, 20, 100);
        drag(board, 20, 100, 20, 20);
        main.findViewById(R.id.buttonRed).performClick();
        main.findViewById(R.id.buttonFiller).performClick();
        View mask = main.findViewById(R.id.fillingMask);

        // A tap; the filler acts on its down event.
        drag(board, 60, 60, 60, 60);
        // Checked before awaiting, because fill shows the mask before its background task starts.
        assertEquals(View.VISIBLE, mask.getVisibility());
        await(() -> mask.getVisibility() == View.GONE);
        assertEquals(Color.RED, pixel(60, 60));
        assertEquals(Color.RED, pixel(30, 90));
        // (150, 60) and (10, 10) lie outside the square, so the border stopped the flood.
        assertEquals(Color.WHITE, pixel(150, 60));
        assertEquals(Color.WHITE, pixel(10, 10));

        main.findViewById(R.id.buttonClear).performClick();
        Bitmap cleared = board.getBitmap();
        assertEquals(Color.WHITE, cleared.getPixel(60, 60));
        assertEquals(Color.WHITE, cleared.getPixel(20, 20));
    }
}
