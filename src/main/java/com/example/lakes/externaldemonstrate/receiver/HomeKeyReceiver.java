/*
 * Watches the close-system-dialogs broadcast and turns its reason extra into HomeKeyEvents on the
 * default EventBus. Register this receiver with the filter returned by getHomeWatcherFilter.
 */
package com.example.lakes.externaldemonstrate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.HomeKeyEvent;

public class HomeKeyReceiver extends BroadcastReceiver {
    /**
     * The extra key, and the reason values it may carry, in ACTION_CLOSE_SYSTEM_DIALOGS intents.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";

    public static IntentFilter getHomeWatcherFilter() {
        return new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Reason homekey posts a plain HomeKeyEvent, while recentapps or assist post one
            // marked as a long press. Lock, any other reason or a missing reason posts nothing.
            // Writing constant.equals(reason) keeps a null reason from throwing.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                //短按Home键
                EventBus.getDefault().post(new HomeKeyEvent());
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason) ||
                    SYSTEM_DIALOG_REASON_ASSIST.equals(reason)){
                //长按Home键
                EventBus.getDefault().post(new HomeKeyEvent().setLongPress(true));
            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                //锁屏
            }
        }
    }
}
