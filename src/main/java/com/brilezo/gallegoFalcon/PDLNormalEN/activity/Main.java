/*
 * Connects the controls to the board and does the board's file work. Controles reports each change
 * through control, which forwards the tool, colour, width or action to Pizarra. saveStatus stores
 * the settings in the activity's preferences, and updateControles reads them back on every init.
 * init also loads a start image given by URI, decoding it shrunk to the screen size and handing it
 * to the board on the UI thread. Saving to the gallery and sharing both go through writeDrawing,
 * which writes the board's bitmap as a PNG.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.brilezo.gallegoFalcon.PDLNormalEN.Pizarra;
import com.brilezo.gallegoFalcon.PDLNormalEN.R;
import com.brilezo.gallegoFalcon.PDLNormalEN.extra.Colors;
import com.brilezo.gallegoFalcon.PDLNormalEN.extra.Controles;
import com.brilezo.gallegoFalcon.PDLNormalEN.extra.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The board screen. Main_ binds the views, reads the "uri" extra into startImage and runs init,
 * saveStatus and share off the UI thread.
 */
public class Main extends AppCompatActivity {
    private static final String LOG_ID = "PDL_Main";
    private static final String TOOL = "tool";
    private static final String COLOR = "color";
    private static final String WIDTH = "width";
    private static final String SOUND = "sound";

    Pizarra pizara;
    LinearLayoutCompat fillingMask;
    String startImage;
    private Controles controles;
    private Colors colors;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The views are bound only after onCreate, so the controls are joined here.
        colors = new Colors(this);
        controles = new Controles(this);
        // The board shows this view while a fill runs and hides it when the fill is done.
        pizara.setFillingMask(fillingMask);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        colors.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before init so that the new intent replaces the one the activity started with.
        setIntent(intent);
        init();
    }

    /** Called by Controles with the id of the control that changed. */
    public void control(int id) {
        if (id == R.id.buttonEraser || id == R.id.buttonPen || id == R.id.buttonFiller) {
            // All three tool buttons lead here; the tool code is read from controles, not derived
            // from id.
            pizara.setTool(controles.getSelectedTool());
        } else if (id == R.id.buttonBlack) {
            // The colour is read from controles, and the sound, when on, is for that same colour.
            pizara.setColor(colors.getColor(controles.getSelectedColor()));
            if (controles.isSound()) {
                colors.play(controles.getSelectedColor());
            }
        } else if (id == R.id.sizer) {
            pizara.setStrokeWidth(controles.getWidth());
        } else if (id == R.id.buttonClear) {
            pizara.clear();
        } else if (id == R.id.buttonSave) {
            saveStatus();
        } else if (id == R.id.buttonShare) {
            share();
        }
    }

    /** Restores the stored settings and loads the start image onto the board. */
    protected void init() {
        updateControles(getPreferences(MODE_PRIVATE));
        // With no image there is nothing to load, but the settings above are still restored.
        if (startImage == null) {
            return;
        }
        Uri uri = Uri.parse(startImage);
        // Cleared before decoding so that a later init, such as from onNewIntent, loads only an
        // image that came with a new intent.
        startImage = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills in only the image's size in options; BitmapFactory returns no
            // bitmap in this mode.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            DisplayMetrics board = getResources().getDisplayMetrics();
            // The sample size comes from the screen size, so a large photo is decoded smaller.
            options.inSampleSize = Utils.calculateInSampleSize(options, board.widthPixels, board.heightPixels);
            options.inJustDecodeBounds = false;
            final Bitmap image = decode(uri, options);
            if (image != null) {
                // init runs off the UI thread, so the board is reached through post; if the board
                // has no size yet, setImage keeps the image until onSizeChanged.
                pizara.post(new Runnable() {
                    @Override
                    public void run() {
                        pizara.setImage(image);
                    }
                });
            }
        } catch (IOException | SecurityException e) {
            // A failed read is logged and the board is left as it was, as it is when decode
            // returns null.
            Log.e(LOG_ID, "Error loading " + uri, e);
        }
        Utils.freeMemory();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Each call opens a new stream, because the bounds pass has already read the first one.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Sets the controls, and so the board, to the stored settings; what is not stored stays. */
    protected void updateControles(SharedPreferences sharedPref) {
        // Each stored value falls back to the current one, so keys never saved change nothing.
        controles.setSelectedTool(sharedPref.getInt(TOOL, controles.getSelectedTool()));
        controles.setSelectedColor(sharedPref.getInt(COLOR, controles.getSelectedColor()));
        pizara.setColor(colors.getColor(controles.getSelectedColor()));
        controles.setWidth(sharedPref.getInt(WIDTH, controles.getWidth()));
        controles.setSound(sharedPref.getBoolean(SOUND, controles.isSound()));
    }

    /** Stores the settings and saves the drawing as a PNG in the gallery. */
    protected void saveStatus() {
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        // apply writes to disk in the background.
        sharedPref.edit()
                .putInt(TOOL, controles.getSelectedTool())
                .putInt(COLOR, controles.getSelectedColor())
                .putInt(WIDTH, controles.getWidth())
                .putBoolean(SOUND, controles.isSound())
                .apply();
        File file = null;
        // Without writable external storage, file stays null and the user sees the not_saved
        // toast.
        if (Utils.isExternalStorageWritable()) {
            // The millisecond time in the name gives each save its own file.
            file = writeDrawing(Utils.getAlbumStorageDir(getString(R.string.app_name)),
                    "PDL_" + System.currentTimeMillis() + ".png");
        }
        if (file != null) {
            Utils.refreshGallery(this, file);
        }
        savedImage(file != null);
    }

    public void savedImage(boolean exito) {
        Toast.makeText(this, exito ? R.string.saved : R.string.not_saved, Toast.LENGTH_LONG).show();
    }

    /** Sends the drawing as a PNG to the app the user picks. */
    protected void share() {
        // A fixed name in the external cache, so each share overwrites the file from the one
        // before.
        File file = writeDrawing(getExternalCacheDir(), "PDL_share.png");
        if (file == null) {
            savedImage(false);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    /** Writes the board as a PNG into dir; null when that fails. */
    private File writeDrawing(File dir, String name) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returning false counts as a failure, the same as an exception; the quality
            // value has no effect on PNG.
            return pizara.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            Log.e(LOG_ID, "Error writing " + file, e);
            return null;
        }
    }
}
