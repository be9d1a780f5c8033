/*
 * A screen with a single start button that forwards to GuideTimeActivity. It reuses the launching
 * intent with its extras and sets SelectType to the entry at index 80 of ProgramData.titles.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.utils.program.ProgramData;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class LossComparisonActivity extends BaseActivity {
    @Override
    public void initParams(Bundle savedInstanceState) {
        setSteepStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_weight_loss_comparison;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click lands here, since the start button is the only view given this listener.
        super.onClick(v);
        Intent intent = getIntent();
        // Falls back to an empty intent so that setClass and putExtras always have a target.
        if (intent == null)
            intent = new Intent();
        intent.setClass(this, GuideTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SelectType", ProgramData.titles.get(80));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
