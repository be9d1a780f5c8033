package com.home.abs.workout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.train.activity.TrainStageActivity;
import com.home.abs.workout.utils.appinfo.AppInfo;

/**
 * Tap on LocalService's foreground notice ("foreground_click"). Type 1, or any tap while a
 * workout screen is open, brings the app's task back; otherwise the selected course's stage
 * screen opens with the notice's extras (class_name, isFromNotification, fromType).
 */
public class ForegroundReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // While a workout screen is open, the tap returns to that screen instead of opening a
        // second stage screen on top.
        if (intent.getIntExtra("notification_type", 0) == 1 || AppApplication.getInstance().isMoveToFront()) {
            AppInfo.moveToFront(context);
            return;
        }
        Intent stageIntent = new Intent(context, TrainStageActivity.class);
        // Skipped when the notice carries no extras. The stage screen then opens with none.
        if (intent.getExtras() != null) {
            stageIntent.putExtras(intent.getExtras());
        }
        // Required because a receiver's context is not an Activity. Without it, startActivity
        // throws.
        stageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(stageIntent);
    }
}
