/*
 * Plays a looping audio asset as a foreground service and lets other components control it by
 * broadcast. onCreate registers the receiver, builds the player, loads the last saved track and
 * goes foreground. The receiver then either toggles pause and start or swaps tracks through
 * loadMusic. Each state change goes through broadcastPlayState, which announces the new state and
 * rebuilds the foreground notification with the extras from the latest start command. onPrepared
 * starts playback and saves the track name so a later launch resumes it, and onDestroy releases
 * the player and unregisters the receiver.
 */
package com.home.abs.workout.sleep.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.home.abs.workout.base.BaseService;
import com.home.abs.workout.notification.SleepNotifier;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sleep.activity.SleepActivity;

public class SleepMusicService extends BaseService implements MediaPlayer.OnPreparedListener {

    /**
     * One player shared by the receiver, loadMusic and onPrepared; loadMusic builds a new one if
     * this is null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Extras from the most recent start command that carried any, merged into the notification's
     * intent.
     */
    private Bundle extras;
    /**
     * Name of the last asset that loaded without error; used to skip reloading the same track and
     * saved to preferences on prepare.
     */
    private String currentMusicName;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter("action_sleep_music");
        intentFilter.addAction("action_play_or_pause");
        registerReceiver(playbackReceiver, intentFilter);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        // Falls back to the rain track when no track has been saved yet.
        loadMusic(PrefsManager.getString("current_play_sleep_music", "sound_of_rain_a4.mp3"));
        Intent intent = new Intent();
        intent.putExtra("music_is_playing", true);
        // Goes foreground at once with a playing notification; 4000 is the same notification id
        // used in updateForegroundNotification, so later calls replace this notification.
        startForeground(4000, SleepNotifier.showNotification(this, intent));
        PrefsManager.setBoolean("is_in_sleeping", true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the earlier extras when the service is restarted with a null intent, which
        // START_STICKY allows.
        if (intent != null && intent.getExtras() != null) extras = intent.getExtras();
        if (mediaPlayer != null) {
            // Re-announces the current state so listeners and the notification match the player.
            broadcastPlayState(mediaPlayer.isPlaying());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
    }

    private void stopPlayback() {
        // Drops the notification first; unregistering is wrapped because unregisterReceiver throws
        // when the receiver is not registered.
        stopForeground(true);
        if (mediaPlayer != null) mediaPlayer.release();
        try {
            if (playbackReceiver != null) unregisterReceiver(playbackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Toggles playback or switches to the requested track
    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                // A play/pause action flips the current state and announces the new one; any other
                // action is handled as a track change.
                if ("action_play_or_pause".equals(intent.getAction())) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        broadcastPlayState(false);
                    } else if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        broadcastPlayState(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(intent.getStringExtra("music_name"))) {
                        String musicName = intent.getStringExtra("music_name");
                        // Reloads only when the name differs from the current track, so picking
                        // the same track again does not restart it.
                        if (musicName != null && !musicName.equals(currentMusicName))
                            loadMusic(musicName);
                    }
                }
            }
        }
    };

    private void loadMusic(String musicName) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
            }
            // Stopping and then resetting puts the player back in the idle state, the only state
            // in which setDataSource is accepted.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            AssetFileDescriptor afd = getAssets().openFd(musicName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            // Set only after prepare succeeds, so a failed load leaves the previous name in place.
            currentMusicName = musicName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastPlayState(boolean isPlaying) {
        Intent intent = new Intent("action_play_status_changed");
        intent.putExtra("music_is_playing", isPlaying);
        sendBroadcast(intent);
        // Every state broadcast also rebuilds the notification, so the two always show the same
        // state.
        updateForegroundNotification(isPlaying);
    }

    private void updateForegroundNotification(boolean isPlaying) {
        Intent intent = new Intent(this, SleepActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The saved extras are added after this, so an extra with the same key in them overrides
        // this value.
        intent.putExtra("music_is_playing", isPlaying);
        if (extras != null) intent.putExtras(extras);
        startForeground(4000, SleepNotifier.showNotification(this, intent));
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts playback once the player reports ready, stores the track so the next onCreate
        // resumes it, and reports playing.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            if (!TextUtils.isEmpty(currentMusicName))
                PrefsManager.setString("current_play_sleep_music", currentMusicName);
            broadcastPlayState(true);
        }
    }
}
