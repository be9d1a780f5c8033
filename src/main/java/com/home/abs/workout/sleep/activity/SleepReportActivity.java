package com.home.abs.workout.sleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * Report of a sleep session of at least 30 minutes: bed time, wake time, duration and how the
 * session ended (swiped up by the user, or stopped at the ringing alarm).
 */
public class SleepReportActivity extends BaseActivity {
    /**
     * Extra keys shared by getJumpBundle and initParams. Build the bundle through getJumpBundle so
     * both sides use the same keys.
     */
    static final String KEY_START = "sleep_start_time";
    static final String KEY_END = "sleep_end_time";
    static final String KEY_MINUTES = "sleep_minutes";
    static final String KEY_ENDED_BY_USER = "sleep_ended_by_user";

    private String startTime;
    private String endTime;
    private int sleepMinutes;
    private boolean endedByUser;

    /**
     * @param startTime   bed time as HH:mm
     * @param endTime     wake time as HH:mm
     * @param minutes     length of the session in minutes
     * @param endedByUser true when the user ended the session on the sleep screen, false when the
     *                    alarm was stopped
     */
    public static Bundle getJumpBundle(String startTime, String endTime, int minutes, boolean endedByUser) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_START, startTime);
        bundle.putString(KEY_END, endTime);
        bundle.putInt(KEY_MINUTES, minutes);
        bundle.putBoolean(KEY_ENDED_BY_USER, endedByUser);
        return bundle;
    }

    static String formatDuration(android.content.Context context, int minutes) {
        // Splits the minutes into hours and the remainder. For example, 95 gives 1 and 35, and 0
        // gives 0 and 0.
        return context.getString(R.string.sleep_report_duration_value, minutes / 60, minutes % 60);
    }

    @Override
    public void initParams(Bundle bundle) {
        setSteepStatusBar(true);
        // Without an intent or extras, the defaults below apply: "--:--" for both times, 0
        // minutes, and ended by the user.
        Bundle extras = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        startTime = extras.getString(KEY_START, "--:--");
        endTime = extras.getString(KEY_END, "--:--");
        sleepMinutes = extras.getInt(KEY_MINUTES, 0);
        endedByUser = extras.getBoolean(KEY_ENDED_BY_USER, true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sleep_report;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_sleep_report_start)).setText(startTime);
        ((TextView) view.findViewById(R.id.tv_sleep_report_end)).setText(endTime);
        ((TextView) view.findViewById(R.id.tv_sleep_report_duration)).setText(formatDuration(this, sleepMinutes));
        ((TextView) view.findViewById(R.id.tv_sleep_report_end_way)).setText(
                endedByUser ? R.string.sleep_report_ended_by_user : R.string.sleep_report_ended_by_alarm);
        view.findViewById(R.id.btn_sleep_report_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sleep_report_done) {
            finish();
        }
    }
}
