/*
 * Runs one plank hold on screen, either timed or open-ended. It reads the target seconds, image,
 * name and optional video from the launch bundle, then plays background music and a looping video
 * or a still image. It speaks the target, counts down 3-2-1, then starts a chronometer whose tick
 * listener drives voice cues, sound effects, the progress bar and completion. The chronometer's
 * text is the shared clock: getChronometerSeconds parses it on each tick into elapsedSeconds,
 * which the swipe handler ScrollOver also reads to choose between resetting, asking to quit or
 * ending early. A timed session ends in the tick listener, which records the exercise and opens a
 * completion screen chosen by the ad held in AppApplication.adObject, while onDestroy releases the
 * sound pools and music.
 */
package com.home.abs.workout.train.activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.sdk.analytics.AnalyticsHelper;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.notification.ForegroundNotifier;
import com.home.abs.workout.reminder.ReminderManager;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.train.bean.TextContent;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.ClassNameUtils;
import com.home.abs.workout.train.helper.TtsSpeaker;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.MyChronometer;
import com.home.abs.workout.view.PlankProgressBar;
import com.home.abs.workout.view.PlankScrollView;

import org.greenrobot.eventbus.EventBus;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PlateSupportTrainActivity extends BaseActivity implements PlankScrollView.ScrollListener {
    /**
     * Set in initView to the android.resource URI of this package's raw folder; playVideo appends
     * File.separator and videoName to it, so it must be assigned before setUpTimer calls
     * playVideo.
     */
    public static String videoBasePath = "";
    private PlankProgressBar progressBar;
    private PlankScrollView scrollView;
    private MyChronometer chronometer;
    private TextView countdownText;
    private TextView bottomTimeText;
    private ImageView projectImage;
    private TextView nameText;
    private VideoView videoView;
    private View whiteView;
    /**
     * Each of the three pools loads a single sound in initParams, and every play call refers to it
     * by sound ID 1.
     */
    private SoundPool startWhistle;
    private SoundPool countdownSound;
    private SoundPool endWhistle;
    /**
     * Target hold in seconds; zero or below selects the open-ended mode in setUpTimer, where the
     * chronometer counts up with no end and no progress.
     */
    private int totalTime = 0;
    private int imageRes;
    private String projectName;
    private TtsSpeaker speechHelper;
    /**
     * Wall-clock millis at which the 3-2-1 countdown finished; copied into the WorkoutBean and the
     * saved record as the session start.
     */
    private long startTime;
    /**
     * Elapsed time in milliseconds captured by pauseTraining, in whole seconds; the dialog's
     * resume button moves the chronometer base back by it so counting continues from the same
     * value.
     */
    private long pausedTime;
    private String videoName;
    private MediaPlayer bgMusicPlayer;
    /**
     * Wall-clock millis of the previous timed tick, or of the chronometer start; the gap to
     * currentTime sets how long each progress animation runs.
     */
    private long lastTickTime;
    /**
     * Progress percent reached at the previous tick, used as the start value of the next
     * animation.
     */
    private float lastProgress;
    private long currentTime;
    /**
     * Seconds parsed from the chronometer text on each tick; ScrollOver reads it to pick its
     * branch, and recordExercise(false) saves it for a partial session.
     */
    private int elapsedSeconds;
    private boolean adEnabled;
    private AdLoader2 adLoader;

    /**
     * Handles ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" by registering the foreground
     * notification, but only while the abs_shortcut_toggle preference is on; that preference
     * defaults to true only when the first installed version is below 9.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                boolean notificationShow = PrefsManager.getBoolean("abs_shortcut_toggle", AnalyticsHelper.getFirstInstallVersion() < 9);

                //短按Home键
                if ("homekey".equals(reason) && notificationShow) {
                    ReminderManager.getInstance().registerForegroundNotification(1);
                }
            }
        }
    };
    Handler handler = new Handler();
    // 开始前倒计时
    private final int[] countdownHolder = new int[]{3};
    /**
     * Cleared when a timed session reaches its last second; once false, a swipe after 10 seconds
     * no longer ends the session early, which leaves completion to the tick listener. Open-ended
     * sessions never clear it.
     */
    private boolean completable = true;

    @Override
    public void initParams(Bundle params) {
        // Without a bundle the fields keep their defaults: totalTime 0, which means open-ended,
        // imageRes 0, and null project and video names.
        if (params != null) {
            totalTime = params.getInt("plate_support_total_time");
            imageRes = params.getInt("plate_support_img_res");
            projectName = params.getString("plate_support_project_name");
            videoName = params.getString("plate_support_total_time_video");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // The pools are released and set to null in releaseResources; the null checks placed
        // before each play call depend on that.
        startWhistle = createSoundPool();
        startWhistle.load(this, R.raw.begin_whistle, 1);
        endWhistle = createSoundPool();
        endWhistle.load(this, R.raw.end_whistle, 1);
        countdownSound = createSoundPool();
        countdownSound.load(this, R.raw.countdown, 1);
        setAllowFullScreen(true);
        // See playBgMusic; the player created there is paused and resumed by the quit dialog and
        // released in releaseResources.
        playBgMusic();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_plate_support_train;
    }

    @Override
    public void initView(View view) {
        // Keeps the display on for the whole hold, since the user does not touch the screen while
        // planking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar = (PlankProgressBar) findViewById(R.id.time_bar);
        scrollView = (PlankScrollView) findViewById(R.id.ll_filling_content);
        chronometer = (MyChronometer) findViewById(R.id.tv_top_time);
        countdownText = (TextView) findViewById(R.id.tv_count_down);
        bottomTimeText = (TextView) findViewById(R.id.tv_bottom_time);
        projectImage = (ImageView) findViewById(R.id.iv_project);
        nameText = (TextView) findViewById(R.id.tv_name);
        videoView = (VideoView) findViewById(R.id.mVideo);
        whiteView = findViewById(R.id.white_view);
        countdownText.setVisibility(View.GONE);
        // An empty or missing video name shows the still image. Otherwise the video is shown under
        // a white cover view, which playVideo hides once the first frame renders.
        if (TextUtils.isEmpty(videoName)) {
            videoView.setVisibility(View.GONE);
            whiteView.setVisibility(View.GONE);
            projectImage.setVisibility(View.VISIBLE);
            projectImage.setImageResource(imageRes);
        } else {
            videoView.setVisibility(View.VISIBLE);
            whiteView.setVisibility(View.VISIBLE);
            projectImage.setVisibility(View.GONE);
        }
        videoBasePath = "android.resource://" + getPackageName() + "/raw";
        speechHelper = new TtsSpeaker(this);
        scrollView.setSrcollListener(this);
        // Marks a plank session as running; finish and onDestroy set it back to false.
        PrefsManager.setBoolean("is_plant_now", true);
        // Must come after the view lookups and the videoBasePath assignment, because setUpTimer
        // writes to these views and starts the video.
        setUpTimer();

        // Ads.
        adEnabled = ServerConfig.getInstance().needUseFlowerCompleteAtomic.get();

        // When the server flag is on, a medium-rectangle ad is requested now so it can be loaded
        // by the end of the session; AdEventListener stores whatever loads.
        if (adEnabled) {
            adLoader = new AdLoader2(this, "COMPLETE_TRAIN_RESULT_PAGE", new AdEventListener());
            AdSize adSize = AdLoader2.getAdSize("COMPLETE_TRAIN_RESULT_PAGE", AdSize.MEDIUM_RECTANGLE);
            adLoader.loadAd(adSize);
        }
    }

    /**
     * Stores a loaded native ad from either network in AppApplication.adObject, where the
     * completion step reads it to choose the next screen. Banner loads, no-show and the other
     * click callback do nothing here.
     */
    class AdEventListener implements AdListener2 {

        @Override
        public void onAdmobBannerLoaded(AdView bannerAdView) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd nativeAd) {
            AppApplication.adObject = nativeAd;
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView bannerAdView) {

        }

        @Override
        public void onFBAdLoaded(NativeAd fbAd) {
            AppApplication.adObject = fbAd;
        }

        @Override
        public void onNoshow() {

        }

        @Override
        public void onAdmobClick() {
            AppApplication.debugEnabled = true;
        }

        @Override
        public void onFbClick() {

        }
    }

    /**
     * Sets the name, picks the chronometer format and tick listener for open-ended or timed mode,
     * schedules the spoken target and the 3-2-1 countdown, and starts the video. The chronometer
     * itself starts only when countdown reaches zero.
     */
    private void setUpTimer() {
        nameText.setText(projectName);
        // Open-ended mode: the progress bar stays at 0, the bottom time is hidden, and ticks only
        // play the tick sound and announce milestones.
        if (totalTime <= 0) {
            chronometer.setText("00:00:00");
            // The prefix built here, or the plain "%s" format, decides the text length that
            // getChronometerSeconds parses: 8 characters are read as hours:minutes:seconds, 5 as
            // minutes:seconds, and anything else as 0.
            final int minute = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000 / 60);
            chronometer.setFormat("0" + String.valueOf(minute) + ":%s");
            chronometer.setOnChronometerTickListener(new MyChronometer.TickListener() {
                @Override
                public void onChronometerTick(MyChronometer chronometer) {
                    // In open-ended mode the tick sound plays on every tick, including one at zero
                    // seconds.
                    if (countdownSound != null) countdownSound.play(1, 1, 1, 1, 0, 1f);
                    elapsedSeconds = getChronometerSeconds(PlateSupportTrainActivity.this.chronometer);
                    if (elapsedSeconds > 0) {
                        // Milestones: 10, 20 to 50 seconds are spoken as seconds; 60, 120 up to
                        // 3540 as whole minutes (120 says 2); 3600, 7200 and so on as hours.
                        if (elapsedSeconds < 60 && elapsedSeconds % 10 == 0) {
                            speechHelper.speech(String.valueOf(elapsedSeconds) + getResources().getString(R.string.plank_seconds));
                        }
                        if (elapsedSeconds >= 60 && elapsedSeconds < 3600 && elapsedSeconds % 60 == 0) {
                            speechHelper.speech(String.valueOf(elapsedSeconds / 60) + getResources().getString(R.string.plank_minutes));
                        }
                        if (elapsedSeconds >= 3600 && elapsedSeconds % 3600 == 0) {
                            speechHelper.speech(String.valueOf(elapsedSeconds / 3600) + getResources().getString(R.string.plank_hours));
                        }
                    }
                }
            });
            progressBar.setMax(100);
            progressBar.setProgress(0);
            bottomTimeText.setVisibility(View.GONE);
        } else {
            // Sessions of an hour or more use the same prefixed format as open-ended mode, so the
            // text stays 8 characters long; shorter ones use "%s" alone.
            if (totalTime >= 3600) {
                chronometer.setText("00:00:00");
                final int minute = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000 / 60);
                chronometer.setFormat("0" + String.valueOf(minute) + ":%s");
            } else {
                chronometer.setFormat("%s");
            }
            bottomTimeText.setVisibility(View.VISIBLE);
            // Before the start the bottom text shows only the target, e.g. 90 seconds becomes
            // "1'30″".
            bottomTimeText.setText(secToTime1(totalTime));
            lastProgress = 0;
            progressBar.setMax(100);
            progressBar.setProgress(lastProgress);
            chronometer.setOnChronometerTickListener(new MyChronometer.TickListener() {
                @Override
                public void onChronometerTick(MyChronometer chronometer) {
                    currentTime = System.currentTimeMillis();
                    elapsedSeconds = getChronometerSeconds(PlateSupportTrainActivity.this.chronometer);
                    // A tick at zero seconds is skipped entirely, so the first sound, cue and
                    // progress step come at one second.
                    if (elapsedSeconds > 0) {
                        if (countdownSound != null) countdownSound.play(1, 1, 1, 1, 0, 1f);
                        // Milestones are spoken only while elapsedSeconds is below totalTime, so
                        // they do not overlap the final spoken count.
                        if (elapsedSeconds < 60 && elapsedSeconds % 10 == 0 && elapsedSeconds < totalTime) {
                            speechHelper.speech(String.valueOf(elapsedSeconds) + getResources().getString(R.string.plank_seconds));
                        }
                        if (elapsedSeconds >= 60 && elapsedSeconds < totalTime && elapsedSeconds < 3600 && elapsedSeconds % 60 == 0) {
                            speechHelper.speech(String.valueOf(elapsedSeconds / 60) + getResources().getString(R.string.plank_minutes));
                        }
                        if (elapsedSeconds >= 3600 && elapsedSeconds < totalTime && elapsedSeconds % 3600 == 0) {
                            speechHelper.speech(String.valueOf(elapsedSeconds / 3600) + getResources().getString(R.string.plank_hours));
                        }

                        // Animates from the previous percent to the new one over the real gap
                        // since the last tick; with totalTime 60 and 15 seconds elapsed the target
                        // is 25.
                        animateProgress(progressBar, elapsedSeconds * 100 / (float) totalTime, lastProgress, currentTime - lastTickTime);
                        lastTickTime = currentTime;
                        // The halfway cue uses integer division: totalTime 31 speaks it at second
                        // 15. Sessions of 10 seconds or less get no halfway cue.
                        if (elapsedSeconds == totalTime / 2 && totalTime > 10) {
                            speechHelper.speech(getString(R.string.half_down));
                        }
                        // e.g. 75 seconds into a 120-second target shows "1'15″/2'00″".
                        bottomTimeText.setText(secToTime1(elapsedSeconds) + "/" + secToTime1(totalTime));
                        lastProgress = elapsedSeconds * 100f / (float) totalTime;
                        // For sessions over 10 seconds the voice says 5 down to 1 as the remaining
                        // seconds go from 4 to 0, and reaching 0 clears completable. Shorter
                        // sessions get no spoken count and clear completable one second before the
                        // end.
                        if (totalTime > 10) {
                            if (totalTime - elapsedSeconds == 4) {
                                speechHelper.speech(String.valueOf(5));
                            } else if (totalTime - elapsedSeconds == 3) {
                                speechHelper.speech(String.valueOf(4));
                            } else if (totalTime - elapsedSeconds == 2) {
                                speechHelper.speech(String.valueOf(3));
                            } else if (totalTime - elapsedSeconds == 1) {
                                speechHelper.speech(String.valueOf(2));
                            } else if (totalTime - elapsedSeconds == 0) {
                                completable = false;
                                speechHelper.speech(String.valueOf(1));
                            }
                        } else {
                            if (elapsedSeconds == totalTime - 1) {
                                completable = false;
                            }
                        }
                        // Completion runs in two steps one second apart. First come the end
                        // whistle, the chronometer stop, the removal of its listener so later
                        // ticks are ignored, and the spoken congratulation. Then come the
                        // analytics event, the full-length record and the jump to a completion
                        // screen.
                        if (elapsedSeconds >= totalTime) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (endWhistle != null) endWhistle.play(1, 1, 1, 1, 0, 1f);
                                    PlateSupportTrainActivity.this.chronometer.stop();
                                    PlateSupportTrainActivity.this.chronometer.setOnChronometerTickListener(null);
                                    speechHelper.delayedSpeech(new TextContent(getString(R.string.train_speech_congratulation)),
                                            new TextContent(getString(R.string.train_speech_well_done)), 0);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("方式", "正常关闭");
                                            FlurryAnalytics.logEvent(AnalyticsEvents.plankClose, params);
                                            recordExercise(true);
                                            WorkoutBean bean = new WorkoutBean(projectName, 1, 1);
                                            Bundle data = new Bundle();
                                            bean.setStartTime(startTime);
                                            // Calories are one per ten target seconds (60 seconds
                                            // gives 6), and the total time is stored in
                                            // milliseconds.
                                            bean.setKcal(totalTime / 10);
                                            bean.setTotalTime(totalTime * 1000);
                                            bean.setExerciseAmount(1);
                                            data.putParcelable("work_out", bean);
                                            // The completion screen depends on the ad held in
                                            // AppApplication.adObject. A non-null ad that is not
                                            // the NativeAd type opens the flower screen. No ad, or a NativeAd
                                            // ad, opens the other screen.
                                            if (AppApplication.adObject != null && !(AppApplication.adObject instanceof NativeAd)) {
                                                turnToActivity(TrainCompleteFlowerActivity.class, data, true, 0);
                                            } else {
                                                turnToActivity(TrainCompleteNewActivity.class, data, true, 0);
                                            }
                                        }
                                    }, 1000);
                                }
                            }, 1000);
                        }
                    }
                }
            });
        }

        // The spoken target runs 300 ms after setup. The countdown text then appears 5 s later for
        // timed sessions, giving the target speech time to finish, or 1 s after speaking only the
        // name for open-ended ones.
        countdownText.postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = projectName;

                String hourTxt = getResources().getString(R.string.plank_hours);
                String minuteTxt = getResources().getString(R.string.plank_minutes);
                String secondTxt = getResources().getString(R.string.plank_seconds);
                String targetTxt = getResources().getString(R.string.plank_target);
                // 目标
                //小于60秒
                if (totalTime > 0 && totalTime < 60) {
                    speechHelper.delayedSpeech(new TextContent(name), new TextContent(targetTxt + totalTime + secondTxt), 200);
                } else if (totalTime >= 60 && totalTime < 3600) {
                    // Under an hour the target is split into minutes and leftover seconds: 90
                    // speaks 1 minute 30 seconds, and 120 speaks 2 minutes with no seconds part.
                    int minutes = totalTime / 60;
                    int seconds = totalTime % 60;
                    if (seconds == 0) {
                        speechHelper.delayedSpeech(new TextContent(name), new TextContent(targetTxt + minutes + minuteTxt), 200);
                    } else {
                        speechHelper.delayedSpeech(new TextContent(name), new TextContent(targetTxt + minutes + minuteTxt + seconds + secondTxt), 200);
                    }

                } else if (totalTime >= 3600) {
                    // From an hour up, zero parts are left out: 3660 speaks 1 hour 1 minute, and
                    // 3605 speaks 1 hour 5 seconds.
                    int hour = totalTime / 3600;
                    int minutes = (totalTime - hour * 3600) / 60;
                    int seconds = (totalTime - hour * 3600) % 60;
                    if (minutes == 0) {
                        if (seconds == 0) {
                            speechHelper.delayedSpeech(new TextContent(name), new TextContent(targetTxt + hour + hourTxt), 200);
                        } else {
                            speechHelper.delayedSpeech(new TextContent(name), new TextContent(targetTxt + hour + hourTxt + seconds + secondTxt), 200);
                        }
                    } else {//有分
                        if (seconds == 0) {
                            speechHelper.delayedSpeech(new TextContent(name), new TextContent(targetTxt + hour + hourTxt + minutes + minuteTxt), 200);
                        } else {
                            speechHelper.delayedSpeech(new TextContent(name), new TextContent(targetTxt + hour + hourTxt + minutes + minuteTxt + seconds + secondTxt), 200);
                        }
                    }
                }
                if (totalTime > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countdownText.setVisibility(View.VISIBLE);
                            countdown();
                        }
                    }, 5000);
                } else {
                    speechHelper.speech(name);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countdownText.setVisibility(View.VISIBLE);
                            countdown();
                        }
                    }, 1000);
                }
            }
        }, 300);
        playVideo();
    }

    /**
     * Saves the session under today's date and the localized project name. A complete session
     * records the target and a partial one the elapsed seconds. Minutes are whole minutes with a
     * floor of 1, and calories are seconds / 10, so 45 seconds records 1 minute and 4 calories and
     * 150 seconds records 2 minutes and 15.
     */
    private void recordExercise(boolean isComplete) {
        String name = ClassNameUtils.getClassNameByLanguage(this, projectName);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String date = dateFormat.format(new Date(System.currentTimeMillis()));

        if (isComplete) {
            RecordManager.getInstance(this).exerciseComplete(date, name, startTime, totalTime >= 60 ? totalTime / 60 : 1, totalTime / 10);
        } else {
            RecordManager.getInstance(this).exerciseComplete(date, name, startTime, elapsedSeconds >= 60 ? elapsedSeconds / 60 : 1, elapsedSeconds / 10);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen clears the foreground notification; onStop shows it again while
        // the screen is hidden.
        FlurryAnalytics.logEvent(AnalyticsEvents.plankShow);
        ForegroundNotifier.clearForeground();
        AppApplication.getInstance().setMoveToFront(true);
    }

    /**
     * When a video is named, it starts once prepared and is restarted on each completion, so it
     * loops for the whole session.
     */
    private void playVideo() {
        if (!TextUtils.isEmpty(videoName)) {
            videoView.seekTo(1);
            videoView.setVideoPath(videoBasePath + File.separator + videoName);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // Only when the first frame actually renders are the white cover and
                            // the view background removed, so the cover hides the blank view until
                            // then.
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                                whiteView.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the launch bundle that initParams reads. The keys must match those read there, and
     * the last argument becomes the video name.
     */
    public static Bundle getJumpBundle(int totalTime, int imageRes, String projectName, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("plate_support_total_time", totalTime);
        bundle.putInt("plate_support_img_res", imageRes);
        bundle.putString("plate_support_project_name", projectName);
        bundle.putString("plate_support_total_time_video", name);
        return bundle;
    }

    // 倒计时
    public void countdown() {
        // Speaks and shows the current count, then after one second decrements the holder and
        // calls itself again. At zero it whistles, hides the text, sets the chronometer base to
        // now, starts it, and stamps lastTickTime and startTime. Starting from 3 this takes three
        // seconds, and nothing in this class resets the holder.
        if (countdownHolder[0] > 0) {
            speechHelper.speech(countdownHolder[0] + "");
            countdownText.setText(countdownHolder[0] + "");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownHolder[0]--;
                    countdown();
                }
            }, 1000);
        } else {
            if (startWhistle != null) startWhistle.play(1, 1, 1, 0, 0, 1f);
            countdownText.setVisibility(View.GONE);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            lastTickTime = System.currentTimeMillis();
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ForegroundNotifier.showNewForeground(this);
    }

    @Override
    protected void onDestroy() {
        FlurryAnalytics.logEventOfPageShowTime(AnalyticsEvents.plankWorkoutPageDuration, getShowTime());

        PrefsManager.setBoolean("is_plant_now", false);
        if (adLoader != null) {
            adLoader.destroy();
        }
        super.onDestroy();
        ForegroundNotifier.resetForeground(this);
        AppApplication.getInstance().setMoveToFront(false);
        // Runs after super.onDestroy and stops the chronometer as well as releasing the pools and
        // the music player.
        releaseResources();
    }

    private void releaseResources() {
        EventBus.getDefault().unregister(this);
        chronometer.stop();
        if (startWhistle != null) startWhistle.release();
        if (countdownSound != null) countdownSound.release();
        if (endWhistle != null) endWhistle.release();
        startWhistle = null;
        countdownSound = null;
        endWhistle = null;
        // Release music player.
        if (bgMusicPlayer != null) {
            if (bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.stop();
            }
            bgMusicPlayer.release();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is cleared as soon as the activity finishes, not only when it is destroyed.
        PrefsManager.setBoolean("is_plant_now", false);
    }

    /**
     * Converts the chronometer text into seconds by its length: "01:02:03" gives 3723, "02:30"
     * gives 150, and any other length gives 0.
     */
    public static int getChronometerSeconds(MyChronometer elapsedTime) {
        String myRecord = elapsedTime.getText().toString();
        int seconds;

        if (myRecord.length() == 8) {
            String[] tempTime = myRecord.split(":");
            seconds = Integer.parseInt(tempTime[0]) * 3600 + Integer.parseInt(tempTime[1]) * 60 + Integer.parseInt(tempTime[2]);
        } else if (myRecord.length() == 5) {
            String[] tempTime = myRecord.split(":");
            seconds = Integer.parseInt(tempTime[0]) * 60 + Integer.parseInt(tempTime[1]);
        } else {
            seconds = 0;
        }

        return seconds;
    }

    /**
     * API levels below 21 use the old constructor with one stream on the music stream; newer ones
     * take the builder's defaults.
     */
    private SoundPool createSoundPool() {
        if (Build.VERSION.SDK_INT < 21) {
            return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } else {
            return new SoundPool.Builder().build();
        }
    }

    /**
     * Formats seconds with ' and ″ marks: 45 becomes "45″", 125 becomes "2'05″", and 3725 becomes
     * "62'05″" because minutes are not split into hours. Zero or below returns "00".
     */
    public static String secToTime1(int time) {
        String timeStr = null;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00";
        } else {
            minute = time / 60;
            if (minute == 0) {//不足一分
                second = time % 60;
                timeStr = second + "″";
            } else if (minute > 0 && minute < 60) {
                second = time % 60;
                timeStr = minute + "\'" + unitFormat(second) + "″";
            } else {
                second = time - minute * 60;
                timeStr = unitFormat(minute) + "\'" + unitFormat(second) + "″";
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero (7 gives "07"); other values, negatives included, are
     * printed as they are.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Each timed tick starts a new linear animation from currentValue to targetValue over
     * animDuration ms, setting the bar's progress on every frame so the bar moves smoothly between
     * ticks.
     */
    private void animateProgress(final PlankProgressBar progressBar, final float targetValue, float currentValue, long animDuration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentValue, targetValue).setDuration(animDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator1) {
                float value = (float) valueAnimator1.getAnimatedValue();
                progressBar.setProgress(value);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    /**
     * Plays the bundled asset on a loop at 30% volume on both channels. Any failure is only
     * printed, and the code that later uses bgMusicPlayer checks it for null first.
     */
    private void playBgMusic() {
        try {
            AssetFileDescriptor descriptor = this.getAssets().openFd("PresentAndPast.mp3");
            bgMusicPlayer = new MediaPlayer();
            bgMusicPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            bgMusicPlayer.setLooping(true);
            bgMusicPlayer.prepare();
            bgMusicPlayer.start();
            bgMusicPlayer.setVolume(0.3f, 0.3f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the scroll view after a swipe, with the decision queued on handler. At zero
     * seconds the view is just reset; under 10 seconds a confirmation dialog pauses the session;
     * otherwise the session ends early only if completable is still true.
     */
    @Override
    public void ScrollOver() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (elapsedSeconds == 0) {
                    scrollView.resetPlankViewWidth();
                } else if (elapsedSeconds < 10) {
                    // The dialog cannot be cancelled, so it is left only through its resume or
                    // quit button.
                    final AlertDialog dialog = new AlertDialog.Builder(PlateSupportTrainActivity.this)
                            .setMessage(R.string.back_info)
                            .setPositiveButton(R.string.back_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Resuming restarts music and moves the base back by
                                    // pausedTime: paused at 7 seconds, the base becomes now minus
                                    // 7000 ms, so counting continues from 7.
                                    if (bgMusicPlayer != null) {
                                        bgMusicPlayer.start();
                                    }
                                    chronometer.setBase(SystemClock.elapsedRealtime() - pausedTime);
                                    chronometer.start();

                                    // resume video if needed.
                                    if (!TextUtils.isEmpty(videoName) && videoView != null) {
                                        videoView.resume();
                                    }
                                }
                            })
                            .setNegativeButton(R.string.back_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Quitting records nothing: it logs the close, stops the clock
                                    // and the video, and finishes.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("方式", "dialog点击");
                                    FlurryAnalytics.logEvent(AnalyticsEvents.plankClose, params);

                                    chronometer.stop();
                                    if (!TextUtils.isEmpty(videoName) && videoView != null) {
                                        videoView.stopPlayback();
                                    }

                                    finish();

                                }
                            })
                            .setCancelable(false)
                            .create();

                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            negativeButton.setTextColor(Color.BLACK);
                            b.setTextColor(Color.parseColor("#FFE7336B"));
                            // The swiped view is reset only while the dialog is actually showing.
                            if (dialog.isShowing()) {
                                scrollView.resetPlankViewWidth();
                            }
                        }
                    });
                    dialog.show();

                    // Pauses right after showing the dialog so the clock, music and video stop
                    // while the user decides.
                    pauseTraining();
                } else if (completable) {
                    // Early end at 10 or more seconds: it records the elapsed time rather than the
                    // target and opens TrainCompleteActivity whatever ad is held.
                    if (endWhistle != null) endWhistle.play(1, 1, 1, 1, 0, 1f);
                    chronometer.stop();
                    chronometer.setOnChronometerTickListener(null);
                    recordExercise(false);
                    WorkoutBean bean = new WorkoutBean(projectName, 1, 1);
                    Bundle data = new Bundle();
                    bean.setStartTime(startTime);
                    bean.setTotalTime(elapsedSeconds * 1000);
                    bean.setKcal(elapsedSeconds / 10);
                    bean.setExerciseAmount(1);
                    data.putParcelable("work_out", bean);
                    turnToActivity(TrainCompleteActivity.class, data, true, 0);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("方式", "滑动关闭");
                    FlurryAnalytics.logEvent(AnalyticsEvents.plankClose, params);
                }
            }
        }, 0);
    }

    private void pauseTraining() {
        chronometer.stop();

        // pause music if needed.
        if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.pause();
        }

        // Read after the stop so the value matches the frozen text; the resume button uses it to
        // rebuild the base.
        pausedTime = (long) (getChronometerSeconds(chronometer)) * 1000;

        // pause video if needed.
        if (!TextUtils.isEmpty(videoName) && videoView != null) {
            videoView.pause();
        }
    }

    /**
     * The empty body means the back key neither pauses nor leaves; the session ends through the
     * swipe or by completing.
     */
    @Override
    public void onBackPressed() {

    }
}
