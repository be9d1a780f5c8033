/*
 * Translates screen broadcasts into EventBus events. Screen on posts a ChargingEvent, screen off
 * posts a ScreenOffEvent, and user present posts a ScreenUnlockEvent; other actions are ignored.
 */
package com.example.lakes.externaldemonstrate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.ChargingEvent;
import com.example.lakes.externaldemonstrate.eventbus.events.ScreenOffEvent;
import com.example.lakes.externaldemonstrate.eventbus.events.ScreenUnlockEvent;

public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Each action is compared as constant.equals(action), so a null action falls through
        // without posting.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            EventBus.getDefault().post(new ChargingEvent());
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            EventBus.getDefault().post(new ScreenOffEvent());
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            EventBus.getDefault().post(new ScreenUnlockEvent());
        }
    }
}
