/*
 * Runs the alarm screen for a sleep session. On creation it sends an "action_play_or_pause"
 * broadcast, loops the device's default alarm ringtone on the alarm stream, wires the two buttons
 * and loads an ad whose result is only stored in AppApplication.adObject. Wait schedules a new
 * alarm five minutes ahead and closes. Stop opens a report screen; endSleepSession then cancels
 * the alarm, stops SleepMusicService and clears the "is_in_sleeping" and "current_sleep_time"
 * preferences before SleepStopEvent is posted. The MediaPlayer is shared by the click handlers,
 * the StopRingEvent subscriber and onDestroy, and each of them may release it.
 */
package com.home.abs.workout.sleep.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.event.SleepStopEvent;
import com.home.abs.workout.model.event.StopRingEvent;
import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;
import com.home.abs.workout.sleep.service.SleepMusicService;
import com.home.abs.workout.view.RoundedRectangleBottom;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen shown when the sleep alarm rings: snooze for 5 minutes or stop the alarm.
 */
public class SleepAlarmActivity extends BaseActivity {

    /**
     * Wait 5 Minutes Reminder
     */
    private RoundedRectangleBottom waitButton;
    /**
     * Stop Alarm
     */
    private RoundedRectangleBottom stopButton;
    /**
     * Created only when a default alarm ringtone exists and null otherwise, which is why every
     * release path checks it first.
     */
    private MediaPlayer mediaPlayer;
    private AdLoader2 adLoader;

    @Override
    public void initParams(Bundle params) {
        setAllowFullScreen(true);
        // The guard keeps a repeated initParams call from registering twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sleep_alarm;
    }

    @Override
    public void initView(View view) {
        // The same broadcast is sent again in onDestroy, so the two sends bracket the time this
        // screen is shown.
        Intent audioService = new Intent("action_play_or_pause");
        sendBroadcast(audioService);

        // With no default alarm ringtone set, alert is null and the screen shows without sound.
        Uri alert = RingtoneManager.getActualDefaultRingtoneUri(SleepAlarmActivity.this, RingtoneManager.TYPE_ALARM);
        if (alert != null) {
            try {
                mediaPlayer = new MediaPlayer();
                // Looping keeps the ringtone going until a button, a StopRingEvent or onDestroy
                // releases it; prepare() is synchronous, so start() can follow it directly.
                mediaPlayer.setLooping(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setDataSource(SleepAlarmActivity.this, alert);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        waitButton = (RoundedRectangleBottom) view.findViewById(R.id.tv_sleep_alarm_wait);
        waitButton.setOnClickListener(this);
        stopButton = (RoundedRectangleBottom) view.findViewById(R.id.tv_sleep_alarm_stop);
        stopButton.setOnClickListener(this);

        // The loaded ad is not displayed here; SleepAlarmAdListener only keeps it in
        // AppApplication.adObject.
        adLoader = new AdLoader2(this, "COMPLETE_TRAIN_RESULT_PAGE", new SleepAlarmAdListener());
        com.google.android.gms.ads.AdSize adSize = AdLoader2.getAdSize("SLEEP_CARE_RESULT", com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        adLoader.loadAd(adSize);
    }

    @Subscribe
    public void onEvent(StopRingEvent event) {
        // Releases only a player that is currently playing, and nulls the field so onDestroy does
        // not release the same instance a second time.
        try {
            if (event != null) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Wait 5 Minute Reminder
            case R.id.tv_sleep_alarm_wait:
                // Schedules the next ring through the shared scheduler before closing; the sleep
                // session state is left untouched, unlike in the stop branch.
                SleepAlarmScheduler.getInstance(this).setAlarm(5);
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.release();
                    }
                }
                finish();
                break;
            // Stop the alarm and finish this sleep session
            case R.id.tv_sleep_alarm_stop:
                // openSleepReport must run before the event is posted. It reads
                // "current_sleep_time" to build the report, and only then its finally block resets
                // that value to 0 and clears the sleeping flag.
                openSleepReport();
                EventBus.getDefault().post(new SleepStopEvent());
                finish();
                break;
        }
    }

    private void openSleepReport() {
        try {
            // Start of the session in epoch milliseconds, or 0 when no session time was stored.
            long startTime = PrefsManager.getLong("current_sleep_time", 0);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
            long endTime = System.currentTimeMillis();

            Intent sleepReportIntent;
            // Sessions of at least 30 minutes (1,800,000 ms) get the full report and shorter ones
            // the too-short screen; both receive the same bundle.
            if (endTime - startTime >= 30 * 60 * 1000L) {
                sleepReportIntent = new Intent(this, SleepReportActivity.class);
            } else {
                sleepReportIntent = new Intent(this, SleepTooShortActivity.class);
            }
            // Elapsed minutes as a float. Example: 59 minutes 30 seconds gives 59.5, which the
            // next check raises to 60.5, so the int cast reports 60 rather than 59.
            float sumTime = (endTime - startTime) / (float) 1000 / (float) 60;
            if (sumTime >= 59.1 && sumTime < 60) {
                sumTime += 1;
            }
            // Both times are shown on a 24-hour clock, for example 23:05 and 06:40.
            Bundle bundle = SleepReportActivity.getJumpBundle(format.format(startTime), format.format(endTime), (int) sumTime, false);
            sleepReportIntent.putExtras(bundle);
            startActivity(sleepReportIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the alarm is cancelled and the sleep state cleared even when
            // building or launching the report throws.
            endSleepSession();
        }
    }

    /**
     * Cancels the alarm, stops the sleep music and clears the sleep state.
     */
    private void endSleepSession() {
        try {
            // All steps run in order inside one try, so an exception in one skips the steps after
            // it.
            SleepAlarmScheduler.getInstance(this).cancelNearestAlarm();
            stopService(new Intent(this, SleepMusicService.class));
            PrefsManager.setBoolean("is_in_sleeping", false);
            PrefsManager.setLong("current_sleep_time", 0);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        Intent audioService = new Intent("action_play_or_pause");
        sendBroadcast(audioService);
    }

    class SleepAlarmAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            // Stored globally instead of displayed; the same field also receives the AdMob native
            // ad below.
            AppApplication.adObject = ad;
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            AppApplication.adObject = ad;
        }

        @Override
        public void onNoshow() {

        }

        @Override
        public void onFbClick() {

        }


        @Override
        public void onAdmobClick() {
            AppApplication.debugEnabled = true;
        }

    }

    /**
     * Back does nothing, so the user leaves this screen through the wait or stop button.
     */
    @Override
    public void onBackPressed() {
    }
}
