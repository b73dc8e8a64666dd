/*
 * Palette of 32 colors paired by index with a sound sample for each colour. COLORS and soundIds
 * share indexes 0 to 31, and getColor and play take that same index; Controles relies on the same
 * order for its buttons. The constructor queues all 32 samples into one SoundPool, and release
 * frees it.
 */
package com.brilezo.gallegoFalcon.PDLNormalEN.extra;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v7.app.AppCompatActivity;

import com.brilezo.gallegoFalcon.PDLNormalEN.R;

public class Colors {
    /** ARGB colors with full alpha. */
    public static final int[] COLORS = {
        Color.BLACK,    // Black 1
        Color.WHITE,    // White 2
        Color.RED,      // Red 3
        Color.BLUE,     // Blue 4
        0xFF008000,     // Green 5
        Color.YELLOW,   // Yellow 6
        0xFFA52A2A,     // Brown 7
        0xFF808080,     // Gray 8
        0xFFFFA500,     // Orange 9
        0xFFFFC0CB,     // Pink 10
        0xFFFF00FF,     // Fuchsia 11
        0xFFEE82EE,     // Violet 12
        0xFFF50087,     // Magenta 13
        0xFFFFD700,     // Gold 14
        0xFFC0C0C0,     // Silver 15
        0xFF00FFFF,     // Aqua 16
        0xFFD2691E,     // Chocolate 17
        0xFFFF7F50,     // Coral 18
        0xFF00B0F6,     // Cyan 19
        0xFF4B0082,     // Indigo 20
        0xFFF5F5DC,     // Beige 21
        0xFFF0E68C,     // Khaki 22
        0xFFE6E6FA,     // Lavender 23
        0xFF800000,     // Maroon 24
        0xFF000080,     // Navy 25
        0xFF808000,     // Olive 26
        0xFF800080,     // Purple 27
        0xFF00FF00,     // Lime 28
        0xFFFA8072,     // Salmon 29
        0xFF008080,     // Teal 30
        0xFF40E0D0,     // Turquoise 31
        0xFFA0522D      // Sienna 32
    };

    private final SoundPool soundPool;
    private final int[] soundIds;

    public Colors(AppCompatActivity activity) {
        // The pool allows up to 32 simultaneous streams on the music stream; the last argument is
        // the source quality, 0.
        soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        soundIds = new int[32];
        // SoundPool loads asynchronously and returns the id at once, so a play call made right
        // after construction may find its sample not yet ready.
        soundIds[0] = soundPool.load(activity, R.raw.black, 0);
        soundIds[1] = soundPool.load(activity, R.raw.white, 0);
        soundIds[2] = soundPool.load(activity, R.raw.red, 0);
        soundIds[3] = soundPool.load(activity, R.raw.blue, 0);
        soundIds[4] = soundPool.load(activity, R.raw.green, 0);
        soundIds[5] = soundPool.load(activity, R.raw.yellow, 0);
        soundIds[6] = soundPool.load(activity, R.raw.brown, 0);
        soundIds[7] = soundPool.load(activity, R.raw.gray, 0);
        soundIds[8] = soundPool.load(activity, R.raw.orange, 0);
        soundIds[9] = soundPool.load(activity, R.raw.pink, 0);
        soundIds[10] = soundPool.load(activity, R.raw.fuchsia, 0);
        soundIds[11] = soundPool.load(activity, R.raw.violet, 0);
        soundIds[12] = soundPool.load(activity, R.raw.magenta, 0);
        soundIds[13] = soundPool.load(activity, R.raw.gold, 0);
        soundIds[14] = soundPool.load(activity, R.raw.silver, 0);
        soundIds[15] = soundPool.load(activity, R.raw.aqua, 0);
        soundIds[16] = soundPool.load(activity, R.raw.chocolate, 0);
        soundIds[17] = soundPool.load(activity, R.raw.coral, 0);
        soundIds[18] = soundPool.load(activity, R.raw.cyan, 0);
        soundIds[19] = soundPool.load(activity, R.raw.indigo, 0);
        soundIds[20] = soundPool.load(activity, R.raw.beige, 0);
        soundIds[21] = soundPool.load(activity, R.raw.khaki, 0);
        soundIds[22] = soundPool.load(activity, R.raw.lavender, 0);
        soundIds[23] = soundPool.load(activity, R.raw.maroon, 0);
        soundIds[24] = soundPool.load(activity, R.raw.navy, 0);
        soundIds[25] = soundPool.load(activity, R.raw.olive, 0);
        soundIds[26] = soundPool.load(activity, R.raw.purple, 0);
        soundIds[27] = soundPool.load(activity, R.raw.lime, 0);
        soundIds[28] = soundPool.load(activity, R.raw.salmon, 0);
        soundIds[29] = soundPool.load(activity, R.raw.teal, 0);
        soundIds[30] = soundPool.load(activity, R.raw.turquoise, 0);
        soundIds[31] = soundPool.load(activity, R.raw.sienna, 0);
    }

    public int getColor(int i) {
        // Any index outside 0 to 31 throws ArrayIndexOutOfBoundsException.
        return COLORS[i];
    }

    public void play(int number) {
        // Plays once (loop 0) at full volume on both channels, with priority 1 and normal rate 1;
        // the returned stream id is discarded.
        soundPool.play(soundIds[number], 1, 1, 1, 0, 1);
    }

    /** Frees the sound pool and its samples when the activity is destroyed. */
    public void release() {
        soundPool.release();
    }
}
