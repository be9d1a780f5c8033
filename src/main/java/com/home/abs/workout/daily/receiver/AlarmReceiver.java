package com.home.abs.workout.daily.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.home.abs.workout.daily.activity.DailyActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;

/**
 * Registered by LocalService for "com.home.abs.workout.daily.receiver". It receives the 30-minute
 * snooze of the daily prompt (DailyReminder.snoozeShowDaily, "model" 0) and shows the prompt again.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or one with any other action, is ignored.
        if (intent == null || !"com.home.abs.workout.daily.receiver".equals(intent.getAction())) {
            return;
        }
        // A missing "model" extra reads as -1, so only an intent that sets model to 0 shows the
        // prompt.
        if (intent.getIntExtra("model", -1) == 0) {
            // the snooze has fired, so nothing is pending any more
            PrefsManager.setBoolean("is_set_exact_snooze_of_daily", false);
            // the user may have switched the daily prompt off in the settings meanwhile
            if (PrefsManager.getBoolean("is_open_judgment", true)) {
                Intent dailyIntent = new Intent(context.getApplicationContext(), DailyActivity.class);
                // The application context has no activity task, so NEW_TASK is needed to start an
                // activity from here.
                dailyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(dailyIntent);
            }
        }
    }
}
