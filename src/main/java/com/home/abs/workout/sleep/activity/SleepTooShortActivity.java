package com.home.abs.workout.sleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * Shown instead of the report when a sleep session lasted less than 30 minutes. It takes the same
 * bundle as SleepReportActivity.getJumpBundle.
 */
public class SleepTooShortActivity extends BaseActivity {
    private int sleepMinutes;

    @Override
    public void initParams(Bundle bundle) {
        setSteepStatusBar(true);
        // A missing intent or extra gives 0 minutes, and formatDuration is still called with that
        // value.
        sleepMinutes = getIntent() != null ? getIntent().getIntExtra(SleepReportActivity.KEY_MINUTES, 0) : 0;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sleep_too_short;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_sleep_too_short_duration)).setText(
                SleepReportActivity.formatDuration(this, sleepMinutes));
        // The activity is its own click listener; onClick finishes it on this button.
        view.findViewById(R.id.btn_sleep_too_short_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sleep_too_short_done) {
            finish();
        }
    }
}
