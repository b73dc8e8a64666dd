/*
 * Static helpers used around saving and loading pictures: checking external storage, finding or
 * creating a picture album folder, asking the media scanner to index a file, computing a bitmap
 * sample size, requesting garbage collection and reading a development flag. No state is shared
 * between them.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.extra;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brilezo.gallegoFalcon.PDLNormalEN.R;

import java.io.File;

public class Utils {
    private static final String LOG_ID = "PDL_UTILS";

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        Log.d(LOG_ID, "DIR: " + file.getAbsolutePath());
        // An existing directory is reused. If the path exists as a plain file, mkdirs fails and
        // null is returned, so callers must check for null.
        if (file.exists() && file.isDirectory()) {
            return file;
        }

        if (file.mkdirs()) {
            return file;
        }

        Log.e(LOG_ID, "Directory not created");
        return null;
    }

    public static void refreshGallery(AppCompatActivity activity, File file) {
        // The broadcast asks the media scanner to index the file so gallery apps list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Calculate ratios of height and width to requested height and width
        final int heightRatio = (int) Math.ceil((double)options.outHeight / reqHeight);
        final int widthRatio = (int) Math.ceil((double)options.outWidth / reqWidth);

        // Choose the largest ratio as inSampleSize value.
        int factor = heightRatio > widthRatio ? heightRatio : widthRatio;

        Log.d(LOG_ID, options.outWidth + " x " + options.outHeight + " - " + reqWidth + " x " + reqHeight + " = " + factor);
        return factor;
    }

    public static void freeMemory() {
        // Both calls only request a collection; the runtime may ignore them.
        System.gc();

        Runtime.getRuntime().gc();
    }

    public static boolean inDevelopment(Context context) {
        // The flag comes from a boolean resource, so it can differ between build resource sets.
        return context.getResources().getBoolean(R.bool.in_developement);
    }
}
