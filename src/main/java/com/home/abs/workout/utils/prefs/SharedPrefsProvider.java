package com.home.abs.workout.utils.prefs;

import android.content.Context;

/**
 * The preference file of the records and achievements (body data, BMI time, achievement
 * counters).
 */
public class SharedPrefsProvider {

    public static SharedPrefsHelper getAchieceUtil(Context context) {
        return new SharedPrefsHelper(context, "achieve_data");
    }
}
