/*
 * Runs a four-step neck workout: a spoken countdown, then each exercise video in turn, then the
 * result screen. initView starts the first video and schedules the countdown. CountDownHandler
 * gets one message per second to update the number and speech, and at zero it restarts the
 * sequence from index 0 and adds a looping tick sound. onCompletion moves currentIndex through the
 * parallel videoResIds and exerciseNameIds arrays. The paused flag is set in onPause and cleared
 * in onResume, so playback that starts while the screen is hidden is paused at once.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.notification.ForegroundNotifier;
import com.home.abs.workout.train.helper.TtsSpeaker;
import com.home.abs.workout.train.widget.CircleIndicator;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.lang.ref.WeakReference;

public class NeckWorkoutActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

    private VideoView videoView;
    private View videoTempView;
    private TextView indexText;
    private TextView descText;
    private CircleIndicator indicator;
    private TtsSpeaker speaker;
    private boolean paused;
    private MediaPlayer tickPlayer;
    /**
     * Parallel with exerciseNameIds: entry i of each array describes the same exercise, so both
     * must keep the same length and order, and the length also drives the indicator and the
     * progress text.
     */
    private int[] videoResIds = {R.raw.neck1, R.raw.neck2, R.raw.neck3, R.raw.neck4};
    private int[] exerciseNameIds = {R.string.neck_exercise_1, R.string.neck_exercise_2,
            R.string.neck_exercise_3, R.string.neck_exercise_4};
    private int currentIndex;
    private FontIconView setButton;
    private TextView countDownText;
    /**
     * Counts the ticks after the "3" spoken in initView. The first scheduled tick shows 2, the
     * next shows 1, and the tick that finds 0 ends the countdown.
     */
    private int countDown = 2;
    private CountDownHandler countDownHandler;
    private boolean fromNotification;

    @Override
    public void initParams(Bundle parms) {
        setAllowFullScreen(true);
        speaker = new TtsSpeaker(this);
        countDownHandler = new CountDownHandler(this);
        // The sign string only selects which analytics event is logged. A missing key yields the
        // default "", which matches no branch, so nothing is logged and fromNotification stays
        // false.
        String alertSignStr = parms.getString("open neck alert outside sign string", "");
        if (alertSignStr.equals("应用外开启提醒颈部+通知栏")) {
            FlurryAnalytics.logEventOfNeckAlert(AnalyticsEvents.neckExercisePopup, AnalyticsEvents.notification);
        } else if (alertSignStr.equals("应用外开启提醒颈部+桌面弹窗")) {
            FlurryAnalytics.logEventOfNeckAlert(AnalyticsEvents.neckExercisePopup, AnalyticsEvents.desktopPopup);
        } else if (alertSignStr.equals("点击颈部运动+通知栏")) {
            FlurryAnalytics.logEventOfNeckAlert(AnalyticsEvents.neckExerciseClick, AnalyticsEvents.notification);
            // Only the notification-click and swipe entries set fromNotification; the two popup
            // signs log an event but leave it false.
            fromNotification = true;
        } else if (alertSignStr.equals("swipe")) {
            FlurryAnalytics.logEvent(AnalyticsEvents.neckExerciseFromSwipe);
            fromNotification = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After an entry from outside the app there may be no task under this screen, so the main
        // screen is started in a new task with the old one cleared.
        if (fromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_neck_workout;
    }

    @Override
    public void initView(final View root) {
        videoTempView = root.findViewById(R.id.video_view_temp);
        countDownText = (TextView) root.findViewById(R.id.tv_count_down);
        countDownText.setVisibility(View.VISIBLE);
        // The first number is spoken here after 100 ms, separately from the handler ticks, which
        // begin one second after scheduleCountDown and start at 2.
        countDownText.postDelayed(new Runnable() {
            @Override
            public void run() {
                speaker.speech("3");
            }
        }, 100);
        indicator = (CircleIndicator) root.findViewById(R.id.indicator);
        indicator.setTotalCount(videoResIds.length);
        indicator.trigger(currentIndex, 0f);
        setButton = (FontIconView) root.findViewById(R.id.set_neck);
        setButton.setOnClickListener(this);
        videoView = (VideoView) root.findViewById(R.id.video_view);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The info listener is attached only once the player is prepared; returning false
                // leaves other info events to the default handling.
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // hide the placeholder once the first video frame is rendered
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            if (videoTempView != null) {
                                if (videoTempView.getVisibility() == View.VISIBLE) {
                                    videoTempView.setVisibility(View.GONE);
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        });
        indexText = (TextView) root.findViewById(R.id.tv_index);
        descText = (TextView) root.findViewById(R.id.tv_des);
        // The first video starts right away under the countdown overlay. When the countdown ends,
        // the handler sets currentIndex back to 0 and calls playCurrentVideo again, so the workout
        // proper always begins from the first exercise.
        playCurrentVideo();
        scheduleCountDown();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.set_neck:
                break;
            default:
                break;
        }
    }

    /**
     * Each call posts a single delayed runnable, and the handler calls this method again on every
     * tick, which forms a one-second chain. Trace: countDown 2 sends what 1 with arg1 2, then 1
     * sends what 1 with arg1 1, then 0 hides the overlay and sends what 2. countDown becomes -1
     * and nothing more is posted.
     */
    private void scheduleCountDown() {
        countDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                if (countDown > 0) {
                    msg.what = 1;
                } else {
                    countDownText.setVisibility(View.GONE);
                    msg.what = 2;
                }
                msg.arg1 = countDown;
                countDownHandler.sendMessage(msg);
                // Decremented after sending, but the handler reads the value captured in arg1, so
                // the number shown is the one from before the decrement.
                countDown--;
            }
        }, 1000);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After the fourth video finishes, currentIndex becomes 4, equal to the array length, so
        // the result screen opens instead of reading past the end of the arrays.
        currentIndex++;
        if (currentIndex >= videoResIds.length) {
            showResult();
        } else {
            playCurrentVideo();
        }
    }

    private void playCurrentVideo() {
        // Builds an android.resource URI that points at the raw video by its numeric resource id
        // inside this package.
        String path = "android.resource://" + getPackageName() + "/" + videoResIds[currentIndex];
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
        descText.setText(exerciseNameIds[currentIndex]);
        String indexStr = getString(R.string.neck_progress_num);
        // The progress format gets the 1-based position and the total; for example currentIndex 1
        // gives the values 2 and 4.
        indexStr = String.format(indexStr, currentIndex + 1, videoResIds.length);
        indexText.setText(indexStr);
        indicator.trigger(currentIndex, 0f);
        // start() has already run, so if the activity is in the background when the video changes,
        // playback is paused right after starting.
        if (paused) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    private void startTickSound() {
        try {
            // The asset is read through a file descriptor with its start offset and length,
            // because it is stored inside the package file. Any failure to open or prepare is only
            // printed, which leaves the tick silent without stopping the workout.
            AssetFileDescriptor fd = getAssets().openFd("tick.mp3");
            tickPlayer = new MediaPlayer();
            tickPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            tickPlayer.setLooping(true);
            tickPlayer.prepare();
            tickPlayer.start();
            if (paused) {
                if (tickPlayer.isPlaying()) {
                    tickPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResult() {
        Intent resultIntent = new Intent(this, NeckResultActivity.class);
        // Passes fromNotification on, so the result screen can tell whether the workout was
        // entered from outside the app.
        resultIntent.putExtra("open neck alert outside sign", fromNotification);
        startActivity(resultIntent);
        // Finishing after the start means Back on the result screen does not return to this
        // workout.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (tickPlayer != null) {
            if (tickPlayer.isPlaying() == false) {
                tickPlayer.start();
            }
        }
        if (videoView != null) {
            if (videoView.isPlaying() == false) {
                videoView.start();
            }
        }
        ForegroundNotifier.clearForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (tickPlayer != null) {
            if (tickPlayer.isPlaying()) {
                tickPlayer.pause();
            }
        }
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with clearForeground in onResume and resetForeground in onDestroy, so
        // ForegroundNotifier is told each time this screen leaves or regains the foreground.
        ForegroundNotifier.showNewForeground(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ForegroundNotifier.resetForeground(this);
        releasePlayers();
    }

    /**
     * Nulling the fields makes the null checks in onResume and onPause skip them later. Removing
     * all callbacks and messages breaks the countdown chain, so no tick runs against a destroyed
     * activity.
     */
    private void releasePlayers() {
        if (tickPlayer != null) {
            tickPlayer.stop();
            tickPlayer.release();
            tickPlayer = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep the
     * activity alive. Each branch acts only when the activity still exists and is not finishing.
     */
    private static class CountDownHandler extends Handler {

        WeakReference<NeckWorkoutActivity> activityRef;

        public CountDownHandler(NeckWorkoutActivity activity) {
            this.activityRef = new WeakReference<NeckWorkoutActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1: countdown tick; otherwise the countdown is over and the workout starts
            if (msg.what == 1) {
                if (activityRef != null) {
                    if (activityRef.get() != null) {
                        if (!activityRef.get().isFinishing()) {
                            NeckWorkoutActivity activity = activityRef.get();
                            activity.countDownText.setText(msg.arg1 + "");
                            activity.speaker.speech(msg.arg1 + "");
                            activity.scheduleCountDown();
                        }
                    }
                }
            } else {
                // Clears any queued runnables or messages before the workout starts, so no
                // countdown tick can follow.
                removeCallbacksAndMessages(null);
                if (activityRef != null) {
                    if (activityRef.get() != null) {
                        if (!activityRef.get().isFinishing()) {
                            NeckWorkoutActivity activity = activityRef.get();
                            activity.currentIndex = 0;
                            activity.playCurrentVideo();
                            activity.startTickSound();
                        }
                    }
                }
            }
        }
    }
}
