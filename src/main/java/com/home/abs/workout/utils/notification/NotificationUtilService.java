package com.home.abs.workout.utils.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.home.abs.workout.main.activity.SplashActivity;
import com.home.abs.workout.notification.SnoozeNotifier;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * Started by ReminderManager's delayed alarm, 30 minutes after a snooze (from the pause dialog of a
 * training or from the snooze button of an earlier notification). It posts the "come back"
 * notification with the "title", "content" and "class_name" extras of the snooze.
 */
public class NotificationUtilService extends Service {
    public static String notificationSource = "com.home.abs.workout.notification_snooze";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && notificationSource.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String title = extras.getString("title");
            String content = extras.getString("content");
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.notifi_snooze_title);
            }
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.notifi_come_back);
            }
            Intent contentIntent = new Intent(this, SplashActivity.class);
            contentIntent.putExtras(extras);
            contentIntent.putExtra("title", title);
            contentIntent.putExtra("content", content);
            contentIntent.putExtra("splash_jump_activity", true);
            contentIntent.putExtra("isFromNotification", true);
            contentIntent.putExtra("fromType", "snooze");
            SnoozeNotifier.showNotification(this, contentIntent, title, content, getString(R.string.alert_button_go_text));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
