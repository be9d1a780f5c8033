/*
 * Builds, but does not post, the sleep-music notice and returns it for the caller to use; a null
 * intent yields null. Its compact layout shows the current track's title and a play/pause button.
 * Tapping the body opens the given intent. The button shows pause while music plays and play
 * otherwise, and a tap on it sends the "action_play_or_pause" broadcast.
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

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class SleepNotifier {

    public static Notification showNotification(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        // A missing extra counts as playing, so the button shows pause by default.
        boolean isPlay = intent.getBooleanExtra("music_is_playing", true);
        // The intent is changed in place, so the caller's object carries "from" afterwards.
        intent.putExtra("from", "SleepNotification");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id goes to the builder up front; from API 26 the channel is created below
        // with minimum importance, keeping the notice quiet.
        NotificationCompat.Builder mNotificationCompat = new NotificationCompat
                .Builder(context, "4000");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("4000", "SleepNotification", NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent action1 = new Intent("action_play_or_pause");
        // Request code 0 with a fixed action: every call shares one broadcast PendingIntent.
        PendingIntent playPI = PendingIntent.getBroadcast(context, 0, action1,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.notification_sleep);
        rv.setImageViewResource(R.id.iv_sleep_notification_play,
                isPlay ? R.drawable.sleep_notification_pause : R.drawable.sleep_notification_play);
        rv.setOnClickPendingIntent(R.id.iv_sleep_notification_play, playPI);
        // With no stored track the rain sound is assumed, so a fresh install shows the first track
        // name.
        String music = PrefsManager.getString("current_play_sleep_music", "sound_of_rain_a4.mp3");
        // unknown files keep their file name as title
        String musicName = music;
        if ("sound_of_rain_a4.mp3".equals(music)) {
            musicName = context.getString(R.string.sleep_music_name_one);
        } else if ("sound_of_night_a9.mp3".equals(music)) {
            musicName = context.getString(R.string.sleep_music_name_two);
        } else if ("sound_of_water_and_birds_a3.mp3".equals(music)) {
            musicName = context.getString(R.string.sleep_music_name_three);
        } else if ("beach.mp3".equals(music)) {
            musicName = context.getString(R.string.sleep_music_name_four);
        }

        rv.setTextViewText(R.id.tv_sleep_notification_title,  musicName);
        // Auto-cancel removes the notice when its body is tapped once it has been posted.
        return mNotificationCompat
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setCustomContentView(rv)
                .setContentIntent(pendingIntent)
                .build();
    }
}
