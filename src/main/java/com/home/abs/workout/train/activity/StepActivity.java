/*
 * Shows a step figure read from preferences and refreshes it each time the activity resumes or
 * receives a new intent.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class StepActivity extends BaseActivity {

    private TextView mTvStep;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_step;
    }

    @Override
    public void initView(final View view) {
        mTvStep = (TextView) findViewById(R.id.mTvStep);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both onResume and onNewIntent read "step_count" (default 0), multiply it by 0.7 and
        // truncate toward zero. A stored 10 displays as 7, and 3 displays as 2.
        int step = PrefsManager.getInt("step_count", 0);

        mTvStep.setText("当前走的步数：" + (int) (step * 0.7));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int step = PrefsManager.getInt("step_count", 0);

        mTvStep.setText("当前走的步数：" + (int) (step * 0.7));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
