/*
 * On the boot-completed broadcast this calls AlertNotifier.getFromDBAndSet, and it ignores every
 * other action.
 */
package com.home.abs.workout.alert.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.home.abs.workout.alert.notification.AlertNotifier;

public class ListenBootBroadcastReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string is compared with equals on the received value, so an intent with a
        // null action would throw here.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            this.context = context;
            AlertNotifier.getFromDBAndSet();
        }
    }
}
