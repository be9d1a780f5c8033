/*
 * Wraps android.util.Log behind one switch, so debug, error and info messages are written only
 * when debugEnabled is true. The logX methods forward to the short-named ones.
 */
package com.home.abs.workout.utils.log;

import android.util.Log;

public class LogUtils {

    /**
     * Starts false and nothing in this class changes it, so as shown every call here writes
     * nothing.
     */
    private static boolean debugEnabled = false;

    public static void d(String tag, String content) {
        if (debugEnabled) {
            Log.d(tag, content);
        }
    }

    public static void e(String tag, String content) {
        if (debugEnabled) {
            Log.e(tag, content);
        }
    }

    public static void i(String tag, String content) {
        if (debugEnabled) {
            Log.i(tag, content);
        }
    }



    /**
     * Forwards to d, so it obeys the same switch.
     */
    public static void logDebug(String tag, String content) {
        d(tag, content);
    }

    public static void logError(String tag, String content) {
        e(tag, content);
    }

    public static void logInfo(String tag, String content) {
        i(tag, content);
    }
}
