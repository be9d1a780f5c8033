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
import com.home.abs.workout.reminder.ReminderManager;
import com.home.abs.workout.torch.activity.TorchActivity;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

// 通知－前台
public class ForegroundNotifier {

    /**
     * Builds the notification only. Nothing is posted here.
     */
    public static Notification showForegroundNotification(Context context, Intent intent, String title, String textContent) {
        // Request code 2 is also used for torchPI below. One is a broadcast and the other an
        // activity PendingIntent, so they do not overwrite each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mNotificationCompat = new NotificationCompat
                .Builder(context, "2300");

        RemoteViews rv2 = new RemoteViews(context.getPackageName()
                , R.layout.layout_notification_foreground_small);
        rv2.setTextViewText(R.id.tv_notifi_title, title);
        rv2.setTextViewText(R.id.tv_notifi_content, textContent);

        Intent openTorchIntent = new Intent(context, TorchActivity.class);
        openTorchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra key contains spaces. The reader must use the same literal.
        openTorchIntent.putExtra("is from notification bar", true);
        PendingIntent torchPI = PendingIntent.getActivity(context, 2, openTorchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv2.setOnClickPendingIntent(R.id.fl_foreground_heart, torchPI);

        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_MIN keeps this notification silent and out of the status bar.
            NotificationChannel mChannel = new NotificationChannel("2300", "ForegroundNotification", NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(mChannel);
            mNotificationCompat = mNotificationCompat.setChannelId(mChannel.getId());
        }

        Notification notification = mNotificationCompat
                .setSmallIcon(R.drawable.notification_icon)
                .setCustomContentView(rv2)
                .setContentIntent(pendingIntent)
                .build();
        return notification;
    }

    /**
     * While a workout screen is in front its notice is not needed: LocalService leaves the
     * foreground (below O; from O on the service keeps it).
     */
    public static void clearForeground() {
        ReminderManager.getInstance().clearForeground();
    }

    /**
     * A workout screen went to the background: LocalService shows its notice as type 1, whose tap
     * brings the running workout back (see ForegroundReceiver).
     */
    public static void showNewForeground(Context context) {
        if (isForegroundShown()) {
            ReminderManager.getInstance().registerForegroundNotification(1);
        }
    }

    /**
     * The workout screen is gone: LocalService shows the ordinary notice (type 0) again.
     */
    public static void resetForeground(Context context) {
        if (isForegroundShown()) {
            ReminderManager.getInstance().registerForegroundNotification(0);
        }
    }

    /**
     * From O on the notice always stays (LocalService.showForeground); before that it follows
     * the user's shortcut toggle.
     */
    private static boolean isForegroundShown() {
        return Build.VERSION.SDK_INT >= 26 || PrefsManager.getBoolean("abs_shortcut_toggle", true);
    }
}
