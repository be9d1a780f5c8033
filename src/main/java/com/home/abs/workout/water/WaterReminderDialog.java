package com.home.abs.workout.water;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.home.abs.workout.view.BaseDialog;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * Floating water reminder shown over other apps when the overlay may be used. setType picks the
 * text of the slot: 1 morning, 2 afternoon, 3 evening.
 */
public class WaterReminderDialog extends BaseDialog implements View.OnClickListener {
    private int type = 1;

    public WaterReminderDialog(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_water_reminder);
    }

    @Override
    public void show() {
        // Text and click listeners are set after super.show() and again on every show.
        super.show();
        ((TextView) findViewById(R.id.tv_water_title)).setText(titleOf(type));
        ((TextView) findViewById(R.id.tv_water_content)).setText(contentOf(type));
        findViewById(R.id.tv_water_drink).setOnClickListener(this);
        findViewById(R.id.iv_water_close).setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // back is consumed; the reminder closes through its buttons
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss the reminder.
        dismiss();
    }

    /**
     * Any type other than 2 or 3, including out-of-range values, gets the morning text.
     */
    static int titleOf(int type) {
        if (type == 2) {
            return R.string.water_title_afternoon;
        } else if (type == 3) {
            return R.string.water_title_evening;
        }
        return R.string.water_title_morning;
    }

    static int contentOf(int type) {
        if (type == 2) {
            return R.string.water_content_afternoon;
        } else if (type == 3) {
            return R.string.water_content_evening;
        }
        return R.string.water_content_morning;
    }
}
