package com.home.abs.workout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.home.abs.workout.train.activity.StepActivity;

/**
 * Tap on StepCounter's step notices ("notify_action"): opens the step screen, or brings the open
 * one up with the latest count (StepActivity.onNewIntent).
 */
public class StepReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if ("notify_action".equals(intent.getAction())) {
            Intent stepIntent = new Intent(context, StepActivity.class);
            // NEW_TASK is needed because the receiver has no activity. SINGLE_TOP makes a
            // StepActivity already on top receive onNewIntent instead of getting a second copy.
            stepIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(stepIntent);
        }
    }
}
