package com.home.abs.workout.alert.routinealarm.getalarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.home.abs.workout.alert.dao.AlarmScheduler;
import com.home.abs.workout.manager.prefs.PrefsManager;

import java.util.Calendar;

/**
 * Started by AlarmScheduler two hours after a reminder the user set was shown. It clears
 * user_alarm_alert_isSend so that the morning and evening notifications may be sent again; if it
 * runs early, AlarmScheduler arms it again for the two-hour mark.
 */
public class GetRestCanSendAlarmService extends Service {
    public static String ACTION = "alert_rest_can_send";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to do unless a reminder was marked sent; a null intent is ignored.
        if (intent != null && PrefsManager.getInt("user_alarm_alert_isSend", 0) == 1) {
            Calendar restEnd = Calendar.getInstance();
            // Month is Calendar's 0-based value, as markUserAlertSent stores it; seconds and
            // milliseconds are zeroed, so a reminder sent at 8:15 clears the flag from 10:15:00
            // on.
            restEnd.set(PrefsManager.getInt("user_alarm_alert_send_year", 0),
                    PrefsManager.getInt("user_alarm_alert_send_month", 0),
                    PrefsManager.getInt("user_alarm_alert_send_day", 0),
                    PrefsManager.getInt("user_alarm_alert_send_hour", 0),
                    PrefsManager.getInt("user_alarm_alert_send_minutes", 0), 0);
            restEnd.set(Calendar.MILLISECOND, 0);
            restEnd.add(Calendar.MINUTE, 120);
            if (System.currentTimeMillis() >= restEnd.getTimeInMillis()) {
                PrefsManager.setInt("user_alarm_alert_isSend", 0);
            } else {
                AlarmScheduler.getInstance(getApplicationContext()).startMoAndEvAlarm();
            }
        }
        // Stops only for this start; a start that arrived meanwhile keeps the service alive.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
