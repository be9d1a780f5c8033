/*
 * Posts the workout reminder under id 2000, with a small and an expanded custom layout. Only the
 * expanded layout carries a snooze button, which sends "action_snooze" to LocalService along with
 * the original intent's extras. Nothing is shown while the "is_plant_now" preference is true.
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
import android.widget.RemoteViews;

import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.service.LocalService;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class SnoozeNotifier {

    public static void showNotification(Context context, Intent intent, String title, String textContent, String buttonString) {

        // This returns before any PendingIntent or channel is made.
        if (PrefsManager.getBoolean("is_plant_now", false))
            return;

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mNotificationCompat = new NotificationCompat
                .Builder(context, "2000");

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel("2000", "SnoozeNotification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        RemoteViews rv = new RemoteViews(context
                .getPackageName(), R.layout.layout_notification_snooze);
        rv.setTextViewText(R.id.tv_notifi_title, title);
        rv.setTextViewText(R.id.tv_notifi_content, textContent);
        // buttonString fills the time field in both layouts, not a button.
        rv.setTextViewText(R.id.tv_notifi_time, buttonString);

        RemoteViews rv2 = new RemoteViews(context.getPackageName(), R.layout.layout_notifi_snooze_big);
        rv2.setTextViewText(R.id.tv_notifi_title, title);
        rv2.setTextViewText(R.id.tv_notifi_content, textContent);
        rv2.setTextViewText(R.id.tv_notifi_time, buttonString);

        // Create an intent for the snooze button
        Intent snoozeIntent = new Intent(context, LocalService.class);
        // The extras are copied so that LocalService gets the same reminder data that the tap
        // intent carries.
        snoozeIntent.putExtras(intent.getExtras());
        snoozeIntent.setAction("action_snooze");
        PendingIntent snoozePendingIntent =
                PendingIntent.getService(context, 0, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv2.setOnClickPendingIntent(R.id.tv_train_notifi_snooze, snoozePendingIntent);

        Notification notification = mNotificationCompat
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCustomContentView(rv)
                .setCustomBigContentView(rv2)
                .setContentIntent(pendingIntent)
                .build();
        // The fixed id 2000 replaces the previous reminder.
        notificationManager.notify(2000, notification);
    }
}
