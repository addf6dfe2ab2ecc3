package com.draratro.snei.np.android.sso.share.util;

import android.util.Log;

/**
 * Logs through android.util.Log, the message made with String.format.
 */
public class NpLog {
    /**
     * Error level.
     */
    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    /**
     * Debug level.
     */
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    /**
     * Warning level.
     */
    public static void w(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
