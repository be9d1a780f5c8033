/*
 * Turns a stored class key into the localized title shown to users by way of string resources; any
 * key not listed comes back unchanged.
 */
package com.home.abs.workout.train.helper;

import android.content.Context;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class ClassNameUtils {
    /**
     * Matching is exact and case-sensitive, so " warm up_2m" must keep its leading space and
     * "Plank" its capital. A null name throws here.
     */
    public static String getClassNameByLanguage(Context context, String name) {
        if (name.equals("classic")) {
            return context.getString(R.string.classic);
        } else if (name.equals("hiit")) {
            return context.getString(R.string.hiit);
        } else if (name.equals("tabata")) {
            return context.getString(R.string.tabata);
        } else if (name.equals("Plank")) {
            return context.getString(R.string.plate_support);
        } else if (name.equals(" warm up_2m")) {
            return context.getString(R.string.recommend_warm_up);
        } else if (name.equals("evening stretch_2m")) {
            return context.getString(R.string.recommend_evening_stretch);
        } else if (name.equals("recomm_3_days")) {
            return context.getString(R.string.three_day_3_exercise_title_1);
        } else if (name.equals("recomm_4_days")) {
            return context.getString(R.string.three_day_3_exercise_title_2);
        } else if (name.equals("recomm_3nd4")) {
            return context.getString(R.string.three_day_7_exercise_title_3);
        } else if (name.equals("2_minutes_daily")) {
            return context.getString(R.string.daily_title);
        }
        // Any other key, such as a custom class name, is shown exactly as stored.
        return name;
    }
}
