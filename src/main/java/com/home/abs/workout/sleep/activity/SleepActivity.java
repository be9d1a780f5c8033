/*
 * Runs a full-screen sleep mode with a clock, a breathing light, the next alarm and sleep music
 * controls. initParams logs the entry source and registers a receiver for minute ticks, clock
 * changes and play-status broadcasts. It also starts the music service, schedules the nearest
 * alarm, stores the start time under "current_sleep_time" once and subscribes to EventBus.
 * initView fills the views and queries the alarm label. Swiping up runs finishSleep, which reads
 * that start time, opens a report or too-short screen, and calls releaseResources to reset
 * everything.
 */
package com.home.abs.workout.sleep.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.event.SleepCompleteEvent;
import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;
import com.home.abs.workout.sleep.service.SleepMusicService;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.time.TimeUtil;
import com.home.abs.workout.view.CircleLightView;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.UpglideLinearLayout;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SleepActivity extends BaseActivity implements UpglideLinearLayout.OnUpglideCompleteListener {

    private TextView timeText;
    private FontIconView alarmIcon;
    private FontIconView musicIcon;
    private FontIconView playStatusIcon;
    private TextView alarmText;
    private CircleLightView lightView;
    private UpglideLinearLayout rootLayout;

    private SimpleDateFormat timeFormat;

    private ValueAnimator breathAnimator;

    private String alarmLabel;

    /**
     * Minute ticks and clock changes both fall to the else branch and redraw the clock. The
     * play-status broadcast only swaps the play icon between its playing and paused glyphs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("action_play_status_changed".equals(action)) {
                    boolean playStatus = intent.getBooleanExtra("music_is_playing", false);
                    playStatusIcon.setText(playStatus ? getString(R.string.font_icon33) :
                            getString(R.string.font_icon34));
                } else {
                    showCurrentTime();
                }
            }
        }
    };

    @Override
    public void initParams(Bundle bundle) {
        setAllowFullScreen(true);
        // The analytics source is the "from" extra when it is present, otherwise "Setting", which
        // is also used when there is no intent at all.
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("from");
            String intoSleep = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                FlurryAnalytics.logEventOfSleepActivity(from);
            } else if (!TextUtils.isEmpty(intoSleep)) {
                FlurryAnalytics.logEventOfSleepActivity(intoSleep);
            }else{
                FlurryAnalytics.logEventOfSleepActivity("Setting");
            }
        }else{
            FlurryAnalytics.logEventOfSleepActivity("Setting");
        }
        // ACTION_TIME_TICK arrives once a minute, which keeps the HH:mm clock current without a
        // timer. ACTION_TIME_CHANGED covers manual changes to the clock.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction("action_play_status_changed");
        registerReceiver(receiver, filter);

        Intent intent = new Intent(this, SleepMusicService.class);
        intent.putExtras(bundle);
        startService(intent);

        SleepAlarmScheduler.getInstance(this).setNearestAlarm();
        long currentSleepTime = PrefsManager.getLong("current_sleep_time", 0L);
        // The start time is written only when none is stored, so reopening this screen during a
        // session keeps the original start. releaseResources resets it to 0 so that the next
        // session records a new one.
        if (currentSleepTime == 0L) {
            PrefsManager.setLong("current_sleep_time", System.currentTimeMillis());
        }

        // Guarded so the same subscriber is not registered twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sleep;
    }

    @Override
    public void initView(View view) {
        alarmIcon = (FontIconView) view.findViewById(R.id.fv_alarm_icon);
        alarmText = (TextView) view.findViewById(R.id.tv_alarm);
        lightView = (CircleLightView)view.findViewById(R.id.clv_sleep);
        rootLayout = (UpglideLinearLayout) view.findViewById(R.id.ll_sleep_root);
        rootLayout.setOnUpglideCompleteListener(this);

        musicIcon = (FontIconView) view.findViewById(R.id.fv_music_icon);
        musicIcon.setOnClickListener(this);
        playStatusIcon = (FontIconView) view.findViewById(R.id.fv_play_status);
        playStatusIcon.setOnClickListener(this);

        timeText = (TextView) view.findViewById(R.id.tv_current_time);

        // The side icons get a fixed half opacity, while the play icon and the light take their
        // alpha from the breathing animation.
        alarmIcon.setAlpha(0.5f);
        musicIcon.setAlpha(0.5f);

        showCurrentTime();
        startBreathAnimation();

        SleepAlarmScheduler.getInstance(this).getNearestInTwoAlarm(new SleepAlarmScheduler.NearestAlarmCallback() {
            @Override
            public void onQueryFinish(final AlertBean alertBean, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (alertBean != null) {
                            // Pads hour and minute to two digits, so 7 and 5 give "07:05".
                            // updateAlarmLabel may then replace the label with the alarm-off text.
                            alarmLabel = (alertBean.getAlert_TIME_HOUR() < 10 ? "0" + alertBean.getAlert_TIME_HOUR() : alertBean.getAlert_TIME_HOUR()) + ":" +
                                    (alertBean.getAlert_TIME_MINUTE() < 10 ? "0" + alertBean.getAlert_TIME_MINUTE() : alertBean.getAlert_TIME_MINUTE());
                            updateAlarmLabel(alertBean);
                            if (!TextUtils.isEmpty(alarmLabel)) {
                                // The literal "Add alarm" label hides both alarm views. Any other
                                // label is shown, and the alarm-off text is additionally dimmed,
                                // set to 16 sp and centred vertically.
                                if (alarmLabel != null && !alarmLabel.equals("Add alarm")) {
                                    alarmText.setText(alarmLabel);
                                    if (alarmLabel.equals(getString(R.string.alarm_off))) {
                                        alarmText.setTextColor(ContextCompat.getColor(SleepActivity.this, R.color.white_45));
                                        alarmText.setTextSize(16);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmText.getLayoutParams();
                                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, alarmText.getId());
                                    }
                                } else {
                                    alarmText.setVisibility(View.GONE);
                                    alarmIcon.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // No alarm came back, so the off text is shown at 16 sp and centred,
                            // keeping its default color.
                            alarmLabel = getResources().getString(R.string.alarm_off);
                            alarmText.setText(alarmLabel);
                            alarmText.setTextSize(16);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmText.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, alarmText.getId());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Repeats part of releaseResources because the screen can be destroyed without a swipe-up.
        // The animator null check and the catch around the receiver let this run after
        // releaseResources without failing.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (breathAnimator != null) {
            breathAnimator.cancel();
            breathAnimator = null;
        }
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered by releaseResources.
        }
    }

    @Override
    public void onUpglideComplete() {
        // A completed upglide on the root layout is the only trigger for finishSleep in this
        // class.
        finishSleep();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fv_music_icon:
                Intent intent = new Intent(this, SleepMusicActivity.class);
                startActivity(intent);
                break;
            case R.id.fv_play_status:
                // The icon is not changed here. It only changes when the receiver later gets
                // action_play_status_changed.
                Intent intentBroadcast = new Intent("action_play_or_pause");
                sendBroadcast(intentBroadcast);
                break;
        }
    }

    // Shows the current time as HH:mm
    private void showCurrentTime() {
        // Created lazily and shared with finishSleep. Locale.CHINA fixes the formatting locale,
        // and the pattern gives 24-hour two-digit output such as 23:05.
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        }
        long now = System.currentTimeMillis();
        String nowTimeStr = timeFormat.format(now);
        timeText.setText(nowTimeStr);
    }

    // Starts the endless fade animation of the play button and the light circle
    private void startBreathAnimation() {
        // One breath lasts 4000 ms, going from full opacity to 0.2 and back. It repeats until
        // releaseResources or onDestroy cancels it.
        breathAnimator = ObjectAnimator.ofFloat(1f, 0.2f, 1f);
        breathAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        breathAnimator.setDuration(4000);
        breathAnimator.setInterpolator(new DecelerateInterpolator());
        breathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (playStatusIcon != null && lightView != null) {
                    playStatusIcon.setAlpha(value);
                    lightView.setAlpha(value);
                }
            }
        });
        breathAnimator.start();
    }

    @Subscribe
    public void onSleepCompleteEvent(final SleepCompleteEvent event) {
        // Skips a second finish when the activity is already closing, for example after
        // finishSleep.
        if (!isFinishing()) {
            finish();
        }
    }

    private void finishSleep() {
        try {
            long sleepStartTime = PrefsManager.getLong("current_sleep_time", 0L);
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            }
            String startTime;
            String endTime;
            int sleepMinutes;

            long endTimeStamp = System.currentTimeMillis();

            // at least 30 minutes of sleep get a full report
            Intent intent;
            // 1800000 ms is 30 minutes, so a session of 29 minutes 59 seconds still gets the
            // too-short screen.
            if (endTimeStamp - sleepStartTime >= 1800000L) {
                intent = new Intent(this, SleepReportActivity.class);
            }else{
                intent = new Intent(this, SleepTooShortActivity.class);
            }

            // Elapsed time in fractional minutes; for example, 5,400,000 ms gives 90.0.
            float sleepTimeOffset = (endTimeStamp - sleepStartTime) / 1000f / 60;
            // Durations from 59.1 up to 60 minutes are pushed past 60 so the cast below reports 60
            // instead of 59. For example, 59.5 becomes 60.5 and then 60.
            if (sleepTimeOffset >= 59.1 && sleepTimeOffset < 60){
                sleepTimeOffset += 1;
            }

            startTime = timeFormat.format(sleepStartTime);
            endTime = timeFormat.format(endTimeStamp);
            // The cast truncates, so 90.9 minutes are reported as 90.
            sleepMinutes = (int) (sleepTimeOffset);
            // Both target screens get the same bundle built by SleepReportActivity, with the start
            // and end formatted as HH:mm.
            intent.putExtras(SleepReportActivity.getJumpBundle(startTime, endTime, sleepMinutes, true));

            startActivity(intent);
            finish();

            // The finally block runs releaseResources even when this try fails, so the alarm, the
            // music service and the stored state are reset in every case.
            PrefsManager.setBoolean("is_in_sleeping", false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseResources();
        }
    }

    private void releaseResources() {
        // Resets the session: cancels the scheduled alarm, stops the music service, and clears the
        // sleeping flag and the start time, so initParams records a fresh start next time.
        SleepAlarmScheduler.getInstance(this).cancelNearestAlarm();
        Intent intentStop = new Intent(this, SleepMusicService.class);
        stopService(intentStop);
        PrefsManager.setBoolean("is_in_sleeping", false);
        PrefsManager.setLong("current_sleep_time", 0L);
        if (breathAnimator != null) {
            breathAnimator.cancel();
            breathAnimator = null;
        }
        // Exceptions from unregistering are caught and printed, so an already-unregistered
        // receiver does not stop the cleanup.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the alarm fetched in initView will really ring next, and if not sets
     * alarmLabel to the alarm-off text. This applies only to "sleep am" and "sleep noon" alarms
     * whose select-type pref is "repeat week"; other alarms keep their HH:mm label.
     */
    private void updateAlarmLabel(AlertBean alertBean) {
        // 按重复的星期判断，下次闹钟不会响时显示"未开启"
        int currentTime;
        String alarmOff = getResources().getString(R.string.alarm_off);

        String nowString = TimeUtil.long2String(System.currentTimeMillis(), "HH:mm");
        String[] nowValues = nowString.split(":");

        // The alarm time and the current time are both measured in minutes since midnight: 07:30
        // gives 450 and 23:00 gives 1380. If the current time can't be parsed, 0 is used, which
        // treats now as midnight.
        int alarmTime = alertBean.getAlert_TIME_HOUR() * 60 + alertBean.getAlert_TIME_MINUTE();
        try {
            int nowHours = Integer.valueOf(nowValues[0]);
            int nowMinutes = Integer.valueOf(nowValues[1]);
            currentTime = nowHours * 60 + nowMinutes;
        } catch (Exception e) {
            currentTime = 0;
        }

        if (alertBean.getAlert_TYPE().equals("sleep am")) {
            if (PrefsManager.getString("alarm am select type", "").equals("repeat week")) {
                Calendar calendar = Calendar.getInstance();
                boolean[] booleans = SleepAlarmScheduler.getInstance(this).getOneAlarmBooleanWeek(alertBean);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The code maps today to
                // index weekDay - 2, or to index 6 on Sunday, so index 0 is Monday. Tomorrow is
                // index weekDay - 1, or index 0 on Sunday.
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                // Sunday uses index 6 for today and index 0 for Monday. When Sunday isn't
                // selected, only the case where Monday is selected is checked.
                if (weekDay == 1) {
                    if (booleans[6]) {
                        if (currentTime > alarmTime && (!booleans[0] || currentTime >= alarmTime + 1440)) {
                            alarmLabel = alarmOff;
                        }
                    } else {
                        if (booleans[0] && (alarmTime + 1440 - currentTime) > 24 * 60) {
                            alarmLabel = alarmOff;
                        }
                    }
                } else {
                    // Today is a selected day: the label turns off once today's alarm time has
                    // passed and tomorrow isn't selected. Example: on Monday at 23:00, a 07:00
                    // alarm set for Mondays only gives 1380 > 420 with booleans[1] false, so the
                    // label turns off.
                    if (booleans[weekDay - 2]) {
                        if (currentTime > alarmTime && (!booleans[weekDay - 1] || currentTime >= alarmTime + 1440)) {
                            alarmLabel = alarmOff;
                        }
                    } else {
                        // Today isn't selected. If tomorrow is selected, the label turns off when
                        // alarmTime + 1440 - currentTime exceeds 1440, that is, while today's
                        // alarm time is still ahead; Monday 06:00 with a 07:00 alarm gives 1500.
                        // If neither day is selected, the label is off.
                        if (booleans[weekDay - 1]) {
                            if ((alarmTime + 1440 - currentTime) > 24 * 60) {
                                alarmLabel = alarmOff;
                            }
                        } else {
                            alarmLabel = alarmOff;
                        }
                    }
                }
            }
        } else if (alertBean.getAlert_TYPE().equals("sleep noon")) {
            // Runs the same checks for noon alarms under their own select-type pref. Unlike the am
            // branch, on Sunday it also turns the label off when neither Sunday nor Monday is
            // selected.
            if (PrefsManager.getString("alarm noon select type", "").equals("repeat week")) {
                Calendar calendar = Calendar.getInstance();
                boolean[] booleans = SleepAlarmScheduler.getInstance(this).getOneAlarmBooleanWeek(alertBean);
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                if (weekDay == 1) {
                    if (booleans[6]) {
                        if (currentTime > alarmTime && (!booleans[0] || currentTime >= alarmTime + 1440)) {
                            alarmLabel = alarmOff;
                        }
                    } else {
                        if (booleans[0]) {
                            if ((alarmTime + 1440 - currentTime) > 24 * 60) {
                                alarmLabel = alarmOff;
                            }
                        } else {
                            alarmLabel = alarmOff;
                        }
                    }
                } else {
                    if (booleans[weekDay - 2]) {
                        if (currentTime > alarmTime && (!booleans[weekDay - 1] || currentTime >= alarmTime + 1440)) {
                            alarmLabel = alarmOff;
                        }
                    } else {
                        if (booleans[weekDay - 1]) {
                            if ((alarmTime + 1440 - currentTime) > 24 * 60) {
                                alarmLabel = alarmOff;
                            }
                        } else {
                            alarmLabel = alarmOff;
                        }
                    }
                }
            }
        }
    }
}
