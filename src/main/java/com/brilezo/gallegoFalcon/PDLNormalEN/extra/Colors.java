package com.brilezo.gallegoFalcon.PDLNormalEN.extra;

import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v7.app.AppCompatActivity;

import com.brilezo.gallegoFalcon.PDLNormalEN.R;

/**
 * Fixed palette of 32 colors, each with a spoken sound. Index i means the same color in COLORS,
 * soundIds and Controles.botones.
 */
public class Colors {
    /**
     * ARGB ints with full alpha, written as signed values. For example, -16777216 is 0xFF000000
     * and -65536 is 0xFFFF0000.
     */
    public static final int[] COLORS = {
        -16777216,      // Black 1
        -1,             // White 2
        -65536,         // Red 3
        -16776961,      // Blue 4
        -16744448,      // Green 5
        -256,           // Yellow 6
        -5952982,       // Brown 7
        -8355712,       // Gray 8
        -23296,         // Orange 9
        -16181,         // Pink 10
        -65281,         // Fuchsia 11
        -1146130,       // Violet 12
        -720761,        // Magenta 13
        -10496,         // Gold 14
        -4144960,       // Silver 15
        -16711681,      // Aqua 16
        -2987746,       // Chocolate 17
        -32944,         // Coral 18
        -16731914,      // Cyan 19
        -11861886,      // Indigo 20
        -657956,        // Beige 21
        -989556,        // Khaki 22
        -1644806,       // Lavender 23
        -8388608,       // Maroon 24
        -16777088,      // Navy 25
        -8355840,       // Olive 26
        -8388480,       // Purple 27
        -16711936,      // Lime 28
        -360334,        // Salmon 29
        -16744320,      // Teal 30
        -12525360,      // Turquoise 31
        -6270419        // Sienna 32
    };

    private final SoundPool soundPool;
    private final int[] soundIds;

    public Colors(AppCompatActivity activity) {
        // Up to 32 sounds can play at once. The quality argument 0 is the default.
        soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
        soundIds = new int[32];
        // SoundPool loads asynchronously, so play called soon after construction may be silent
        // until the sample has loaded.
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

    /**
     * i must be 0..31; any other value throws ArrayIndexOutOfBoundsException.
     */
    public int getColor(int i) {
        return COLORS[i];
    }

    public void play(int number) {
        // Plays at full volume on both channels, priority 1, no loop, normal rate. number must be
        // 0..31.
        soundPool.play(soundIds[number], 1, 1, 1, 0, 1);
    }

    /** Frees the sound pool and its samples when the activity is destroyed. */
    public void release() {
        soundPool.release();
    }
}
