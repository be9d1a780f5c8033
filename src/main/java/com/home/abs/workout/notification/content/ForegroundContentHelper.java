package com.home.abs.workout.notification.content;

import android.content.Context;

import com.home.abs.workout.manager.prefs.PrefsManager;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * Title and text of LocalService's foreground notice: a workout in progress ("is_plant_now") or
 * the invitation to today's workout.
 */
public class ForegroundContentHelper {

    /**
     * Returns {title, content}.
     */
    public static String[] getForegroundContent(Context context) {
        // A missing key counts as no workout in progress. The result always has two elements, with
        // the title first.
        if (PrefsManager.getBoolean("is_plant_now", false)) {
            return new String[]{context.getString(R.string.foreground_training_title),
                    context.getString(R.string.foreground_training_content)};
        }
        return new String[]{context.getString(R.string.foreground_title),
                context.getString(R.string.foreground_content)};
    }
}
