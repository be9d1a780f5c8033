package com.home.abs.workout.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.home.abs.workout.AppApplication;

/**
 * The app's settings: typed static access to one SharedPreferences file.
 */
public class PrefsManager {

    private static final String PREFS_NAME = "abs_workout_settings";

    /**
     * Fetched on every call, not cached here. Android keeps one instance per file name, so this is
     * a lookup. It needs AppApplication to exist already.
     */
    private static SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * apply() writes to disk in the background. The new value is visible to the next get in this
     * process at once.
     */
    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
