/*
 * Posts a general notice under id 2500 on high-importance channel "2500", using the shared public
 * layout, and returns it. The builder depends on the SDK level: the framework builder from API 26,
 * NotificationCompat below. The notice is never made ongoing and is auto-cancelled on tap. Its own
 * id and request code 3 keep it apart from the alarm notice and that notice's PendingIntent.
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

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class PublicNotifier {

    public static Notification showPublicNotification(Context context, Intent intent, String title, String textContent, int resid, String buttonString) {
        // Request code 3 with FLAG_UPDATE_CURRENT: a matching earlier PendingIntent is reused with
        // the latest intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = null;
        NotificationCompat.Builder mNotificationCompat = null;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists on each call does not reset its importance or
            // the user's settings for it.
            NotificationChannel mChannel = new NotificationChannel("2500", "AlarmNotification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder = new Notification.Builder(context.getApplicationContext(), "2500")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);
        } else {
            //低于26的用v4提供的类
            mNotificationCompat = new NotificationCompat
                    .Builder(context, "2500")
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.notification_icon);
        }
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_notification_public);
        rv.setTextViewText(R.id.tv_notifi_title, title);
        rv.setTextViewText(R.id.tv_notifi_content, textContent);
        // resid 0 keeps the layout's own image.
        if (resid != 0) {
            rv.setImageViewResource(R.id.alert_imageView, resid);
        }
        // A null buttonString would throw here; an empty one hides the button.
        if (!buttonString.equals("")) {
            rv.setTextViewText(R.id.btn_alert_notifi_start, buttonString);
        } else {
            rv.setViewVisibility(R.id.btn_alert_notifi_start, View.GONE);
        }

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 26 && mBuilder != null) {
            mBuilder.setCustomContentView(rv);
            mBuilder.setContentIntent(pendingIntent);
            notification = mBuilder.build();
            // FLAG_AUTO_CANCEL is also set on the built notice, so a tap removes it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 2500 means each new call replaces the previous public notice.
            notificationManager.notify(2500, notification);

        } else if (mNotificationCompat != null) {
            mNotificationCompat.setCustomContentView(rv);
            mNotificationCompat.setContentIntent(pendingIntent);
            notification = mNotificationCompat.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(2500, notification);
        }

        return notification;

    }
}
