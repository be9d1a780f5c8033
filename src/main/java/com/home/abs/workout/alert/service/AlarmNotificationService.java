package com.home.abs.workout.alert.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlarmScheduler;
import com.home.abs.workout.alert.notification.AlertNotifier;
import com.home.abs.workout.main.activity.SplashActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.event.StopRingEvent;
import com.home.abs.workout.notification.AlarmNotifier;
import com.home.abs.workout.notification.SleepTenOclockNotifier;
import com.home.abs.workout.sleep.activity.SleepAlarmActivity;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by the exact alarms of the app. "neck alert service sign" 5 is the sleep alarm (opens the
 * ringing screen), 6 the 10 pm sleep reminder; without a sign the intent is a workout reminder
 * carrying the alert_* extras of ReminderManager.
 */
public class AlarmNotificationService extends Service {
    public static final String ALERT_NOTIFICATION = "com.home.abs.workout.alert_notification";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent with any other action does nothing but stop the service.
        if (intent != null && ALERT_NOTIFICATION.equals(intent.getAction())) {
            // 0 when absent; any value other than 5 or 6 is treated as a workout reminder.
            int sign = intent.getIntExtra("neck alert service sign", 0);
            if (sign == 5) {
                ringSleepAlarm();
            } else if (sign == 6) {
                Intent sleepIntent = new Intent(this, SplashActivity.class);
                sleepIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SleepTenOclockNotifier.showNotification(this, sleepIntent, getString(R.string.sleep_ten_title),
                        getString(R.string.sleep_ten_content), getString(R.string.sleep_ten_button));
            } else {
                showWorkoutReminder(intent);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void ringSleepAlarm() {
        // a screen still ringing from an earlier alarm is silenced before the new one opens
        EventBus.getDefault().post(new StopRingEvent());
        Intent ringIntent = new Intent(this, SleepAlarmActivity.class);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        ringIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(ringIntent);
    }

    private void showWorkoutReminder(Intent intent) {
        AlertBean alert = readAlert(intent);
        // The alarm is armed for every day at hour:minute; it notifies only on the chosen weekdays.
        if (isToday(alert) && !PrefsManager.getBoolean("is_plant_now", false)) {
            Intent contentIntent = new Intent(this, SplashActivity.class);
            contentIntent.putExtra("splash_jump_activity", true);
            contentIntent.putExtra("isFromNotification", true);
            contentIntent.putExtra("fromType", "remind");
            String title = getString(R.string.alert_notification_title);
            String content = getString(R.string.alert_notification_content, alert.getAlert_TYPE());
            AlarmNotifier.showPublicNotification(this, contentIntent, title, content, 0,
                    getString(R.string.alert_button_start_text));
            // Only a reminder that was actually shown starts the two-hour wait.
            markUserAlertSent();
        }
        // arms the next day's alarm of this reminder
        if (alert.getId() != null && alert.getId() >= 0) {
            new AlertNotifier(getApplicationContext(), alert).setNotification();
        }
    }

    /**
     * The morning and evening notifications wait two hours after a reminder the user set.
     */
    private void markUserAlertSent() {
        Calendar now = Calendar.getInstance();
        PrefsManager.setInt("user_alarm_alert_isSend", 1);
        PrefsManager.setInt("user_alarm_alert_send_year", now.get(Calendar.YEAR));
        // Calendar's 0-based month; GetRestCanSendAlarmService hands it back to Calendar.set
        // unchanged.
        PrefsManager.setInt("user_alarm_alert_send_month", now.get(Calendar.MONTH));
        PrefsManager.setInt("user_alarm_alert_send_day", now.get(Calendar.DAY_OF_MONTH));
        PrefsManager.setInt("user_alarm_alert_send_hour", now.get(Calendar.HOUR_OF_DAY));
        PrefsManager.setInt("user_alarm_alert_send_minutes", now.get(Calendar.MINUTE));
        AlarmScheduler.getInstance(getApplicationContext()).startMoAndEvAlarm();
    }

    private static AlertBean readAlert(Intent intent) {
        AlertBean alert = new AlertBean();
        // Only the extras below are copied over; any other field of the reminder stays at its
        // default.
        alert.setId(intent.getLongExtra("alert_Id", -1L));
        alert.setAlert_MO(intent.getStringExtra("alert_MO"));
        alert.setAlert_TU(intent.getStringExtra("alert_TU"));
        alert.setAlert_WE(intent.getStringExtra("alert_WE"));
        alert.setAlert_TH(intent.getStringExtra("alert_TH"));
        alert.setAlert_FR(intent.getStringExtra("alert_FR"));
        alert.setAlert_SA(intent.getStringExtra("alert_SA"));
        alert.setAlert_SU(intent.getStringExtra("alert_SU"));
        alert.setAlert_TIME_HOUR(intent.getIntExtra("alert_hour", 0));
        alert.setAlert_TIME_MINUTE(intent.getIntExtra("alert_minute", 0));
        alert.setAlert_TYPE(intent.getStringExtra("alert_type"));
        alert.setIsSelect("OPEDNED");
        return alert;
    }

    private static boolean isToday(AlertBean alert) {
        String day;
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                day = alert.getAlert_MO();
                break;
            case Calendar.TUESDAY:
                day = alert.getAlert_TU();
                break;
            case Calendar.WEDNESDAY:
                day = alert.getAlert_WE();
                break;
            case Calendar.THURSDAY:
                day = alert.getAlert_TH();
                break;
            case Calendar.FRIDAY:
                day = alert.getAlert_FR();
                break;
            case Calendar.SATURDAY:
                day = alert.getAlert_SA();
                break;
            // Only SUNDAY reaches here, as DAY_OF_WEEK is always 1 to 7.
            default:
                day = alert.getAlert_SU();
                break;
        }
        // Only the exact string "true" counts; a null or missing extra means the day is off.
        return "true".equals(day);
    }
}
