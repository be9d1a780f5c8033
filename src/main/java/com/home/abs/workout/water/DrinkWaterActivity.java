package com.home.abs.workout.water;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.config.ServerConfig;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * Water reminder screen opened by WaterReminderManager. "drink_water_content_type" picks the text
 * of the slot: 1 morning, 2 afternoon, 3 evening.
 */
public class DrinkWaterActivity extends BaseActivity {

    private int contentType;
    private long startTime;
    private long backPressInterval;

    @Override
    public void initParams(Bundle bundle) {
        setSteepStatusBar(true);
        // A missing intent or extra falls back to 1, the morning text.
        contentType = getIntent() != null ? getIntent().getIntExtra("drink_water_content_type", 1) : 1;
        startTime = System.currentTimeMillis();
        // Read once when the screen opens. Later config changes do not affect this screen.
        backPressInterval = ServerConfig.getInstance().closeWaterTimeAtomic.get();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_water_reminder;
    }

    @Override
    public void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_water_title);
        TextView content = (TextView) view.findViewById(R.id.tv_water_content);
        // The text lookup is shared with WaterReminderDialog, so both show the same text for a
        // slot.
        title.setText(WaterReminderDialog.titleOf(contentType));
        content.setText(WaterReminderDialog.contentOf(contentType));
        view.findViewById(R.id.tv_water_drink).setOnClickListener(this);
        view.findViewById(R.id.iv_water_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_water_drink:
            case R.id.iv_water_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // like the daily prompt, back closes the reminder only after the configured time
        if (System.currentTimeMillis() - startTime > backPressInterval) {
            super.onBackPressed();
        }
    }
}
