/*
 * Robolectric tests of Main_, plus the start, await and drag helpers that the other board tests
 * use. init, save and share run off the UI thread, so each test uses await, which idles the main
 * looper, until an effect shows, such as a toast, a started activity or a pixel. The tests cover
 * controls reaching the board and the sound, saving to the album and its failure, sharing,
 * settings carried over to a new activity, and start images from the first intent and from a new
 * one.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilezo.gallegoFalcon.PDLNormalEN.Pizarra;
import com.brilezo.gallegoFalcon.PDLNormalEN.R;
import com.brilezo.gallegoFalcon.PDLNormalEN.UI.Switch;
import com.brilezo.gallegoFalcon.PDLNormalEN.extra.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
    /** Starts Main_ and waits until init has set the controls. */
    public static Main_ start(ActivityController<Main_> controller) throws Exception {
        Main_ main = controller.setup().get();
        // The size label gets its text when init sets the controls, so non-empty text marks init
        // as done.
        await(() -> ((TextView) main.findViewById(R.id.viewSize)).length() > 0);
        return main;
    }

    /** Runs the UI thread until done holds, for the work Main_ and Pizarra do off it. */
    public static void await(BooleanSupplier done) throws Exception {
        // Up to 1000 rounds of 10 ms, about 10 s; the assert after the loop fails the test if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void drag(View view, float x0, float y0, float x1, float y1) {
        // All three events have time 0 and there is one move, so the pen draws a dot at the start
        // and a single straight line to the end.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static Main_ start() throws Exception {
        return start(Robolectric.buildActivity(Main_.class));
    }

    private static int centre(Main_ main) {
        Bitmap board = ((Pizarra) main.findViewById(R.id.pizarra)).getBitmap();
        // The middle pixel is covered by any start image, because setImage fits and centres it.
        return board.getPixel(board.getWidth() / 2, board.getHeight() / 2);
    }

    @Test
    public void controlsReachTheBoard() throws Exception {
        Main_ main = start();
        Pizarra board = main.findViewById(R.id.pizarra);
        // Blue is picked while sound is still off, and sound is turned on before red, so only
        // red's sound should play.
        main.findViewById(R.id.buttonBlue).performClick();
        main.findViewById(R.id.buttonSound).performClick();
        main.findViewById(R.id.buttonRed).performClick();
        ((SeekBar) main.findViewById(R.id.sizer)).setProgress(19);
        drag(board, 10, 30, 100, 30);

        Object colors = ReflectionHelpers.getField(main, "colors");
        // Reaches the SoundPool inside Colors by reflection to ask its shadow which sounds played.
        ShadowSoundPool sounds = shadowOf(ReflectionHelpers.<SoundPool>getField(colors, "soundPool"));
        assertFalse(sounds.wasResourcePlayed(R.raw.blue));
        assertTrue(sounds.wasResourcePlayed(R.raw.red));
        assertEquals(Color.RED, board.getBitmap().getPixel(50, 30 + 8));
        main.findViewById(R.id.buttonClear).performClick();
        assertEquals(Color.WHITE, board.getBitmap().getPixel(50, 30));
    }

    @Test
    public void saveWritesThePictureOrSaysItFailed() throws Exception {
        // Mounted storage lets saveStatus write into the album.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Main_ main = start();
        main.findViewById(R.id.buttonSave).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        File[] saved = Utils.getAlbumStorageDir(main.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        // Nothing was drawn, so the saved image is white.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(5, 5));

        // Reset so that the await below waits for the second toast and not the first.
        ShadowToast.reset();
        // Unmounted storage makes saveStatus skip writing and show not_saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        main.findViewById(R.id.buttonSave).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePicture() throws Exception {
        Main_ main = start();
        main.findViewById(R.id.buttonShare).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent that the chooser wraps.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must point to a file that decodes as an image.
        assertTrue(BitmapFactory.decodeFile(picture.getPath()) != null);
    }

    @Test
    public void savedSettingsComeBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Main_ main = start();
        // Filler, blue, sound on and a sizer setting are chosen, then stored by the save button.
        main.findViewById(R.id.buttonFiller).performClick();
        main.findViewById(R.id.buttonBlue).performClick();
        main.findViewById(R.id.buttonSound).performClick();
        ((SeekBar) main.findViewById(R.id.sizer)).setProgress(29);
        main.findViewById(R.id.buttonSave).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        // A second Main_ reads the same preferences, so its controls must match; sizer progress 29
        // shows as 30px.
        Main_ again = start();
        assertEquals(1, ((Switch) again.findViewById(R.id.buttonFiller)).getActual());
        assertEquals(0, ((Switch) again.findViewById(R.id.buttonPen)).getActual());
        assertEquals(1, ((Switch) again.findViewById(R.id.buttonBlue)).getActual());
        assertEquals(0, ((Switch) again.findViewById(R.id.buttonBlack)).getActual());
        assertEquals(1, ((Switch) again.findViewById(R.id.buttonSound)).getActual());
        assertEquals("30px", ((TextView) again.findViewById(R.id.viewSize)).getText().toString());
    }

    private static String picture(int color) throws Exception {
        // A 40×30 image in one colour; the board fits and centres it, so the centre pixel takes
        // its colour.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        File file = File.createTempFile("start", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    @Test
    public void startImageIsLoadedOntoTheBoard() throws Exception {
        Intent intent = Main_.intent(RuntimeEnvironment.getApplication()).startImage(picture(Color.RED)).get();
        ActivityController<Main_> controller = Robolectric.buildActivity(Main_.class, intent);
        Main_ main = start(controller);
        await(() -> centre(main) == Color.RED);

        // Redelivering with a blue image runs onNewIntent and init again; the centre turning blue
        // shows the new image drawn over the old.
        controller.newIntent(new Intent(intent).putExtra(Main_.START_IMAGE_EXTRA, picture(Color.BLUE)));
        await(() -> centre(main) == Color.BLUE);
    }
}
