/*
 * Posts the alarm notice under id 2100 on channel "2100" and returns it. Its custom layout holds a
 * title, text, an optional image and an optional start button. From API 26 it creates the
 * high-importance channel and uses the framework builder; below that it uses NotificationCompat.
 * When AppApplication reports that the alert may not be cancelled, the notice is marked ongoing.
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

import com.home.abs.workout.AppApplication;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

// 通知
public class AlarmNotifier {

    /**
     * 公共的通知栏
     */
    public static Notification showPublicNotification(Context context, Intent intent, String title, String textContent, int resid, String buttonString) {
        // Request code 1 with FLAG_UPDATE_CURRENT: when the intent matches an earlier one, the
        // existing PendingIntent gets this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = null;
        NotificationCompat.Builder mNotificationCompat = null;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel("2100", "AlarmNotification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder = new Notification.Builder(context.getApplicationContext(), "2100")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);
        } else {
            //低于26的用v4提供的类
            mNotificationCompat = new NotificationCompat
                    .Builder(context, "2100")
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.notification_icon);
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_public);
        remoteViews.setTextViewText(R.id.tv_notifi_title, title);
        remoteViews.setTextViewText(R.id.tv_notifi_content, textContent);
        // A resid of 0 leaves the image the layout defines.
        if (resid != 0) {
            remoteViews.setImageViewResource(R.id.alert_imageView, resid);
        }
        // buttonString must not be null; an empty string hides the button instead of showing it
        // blank.
        if (!buttonString.equals("")) {
            remoteViews.setTextViewText(R.id.btn_alert_notifi_start, buttonString);
        } else {
            remoteViews.setViewVisibility(R.id.btn_alert_notifi_start, View.GONE);
        }

        Notification notification = null;
        // For any SDK level exactly one builder is non-null, so one branch runs and the returned
        // value is the posted notice.
        if (Build.VERSION.SDK_INT >= 26 && mBuilder != null) {
            mBuilder.setCustomContentView(remoteViews);
            mBuilder.setContentIntent(pendingIntent);
            notification = mBuilder.build();
            if (!AppApplication.getInstance().isCanCancelAlertNotifi()) {
                // Ongoing keeps the user from swiping the notice away; it is added only when the
                // app says the alert can't be cancelled.
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
            }
            // The fixed id 2100 means each call replaces the previous alarm notice rather than
            // adding another.
            notificationManager.notify(2100, notification);

        } else if (mNotificationCompat != null) {
            mNotificationCompat.setCustomContentView(remoteViews);
            mNotificationCompat.setContentIntent(pendingIntent);
            notification = mNotificationCompat.build();
            if (!AppApplication.getInstance().isCanCancelAlertNotifi()) {
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
            }
            notificationManager.notify(2100, notification);

        }
        return notification;
    }
}
