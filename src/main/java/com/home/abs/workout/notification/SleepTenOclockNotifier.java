/*
 * Posts the ten o'clock sleep notice under id 5000 on high-importance channel "5000". It first
 * calls setTenOclockAlarm on SleepAlarmScheduler. The given intent is tagged for the sleep
 * shortcut and changed in place. The intent must be non-null.
 */
package com.home.abs.workout.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class SleepTenOclockNotifier {

    public static void showNotification(Context context, Intent intent, String title, String textContent, String buttonString) {
        // This runs before any notice work, so the scheduler is called even if building the notice
        // fails later.
        SleepAlarmScheduler.getInstance(context).setTenOclockAlarm();
        intent.putExtra("which_shortcut", "sleep");
        intent.putExtra("from", "SleepTenOclocNotification");

        // Request code 6 with FLAG_UPDATE_CURRENT: a matching earlier PendingIntent takes this
        // intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mNotificationCompat = new NotificationCompat
                .Builder(context, "5000");

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel("5000", "SnoozeNotification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        RemoteViews rv = new RemoteViews(context
                .getPackageName(), R.layout.layout_notification_public);

        rv.setTextViewText(R.id.tv_notifi_title, title);
        rv.setTextViewText(R.id.tv_notifi_content, textContent);
        // The button text is set with no empty check, the image keeps the layout default and the
        // time field is hidden.
        rv.setTextViewText(R.id.btn_alert_notifi_start, buttonString);
        rv.setViewVisibility(R.id.tv_notifi_time, View.GONE);

        Notification notification = mNotificationCompat
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCustomContentView(rv)
                .setContentIntent(pendingIntent)
                .build();
        // The fixed id 5000 replaces any earlier ten o'clock notice.
        notificationManager.notify(5000, notification);
    }

}
