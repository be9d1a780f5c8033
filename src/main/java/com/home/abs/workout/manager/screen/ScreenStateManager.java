package com.home.abs.workout.manager.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.home.abs.workout.daily.reminder.DailyReminder;
import com.home.abs.workout.manager.popup.ExitPopupManager;
import com.home.abs.workout.manager.reminder.WaterReminderManager;

/**
 * Created by LocalService. Each time the user unlocks the phone it offers, in this order and at
 * most one of them, the water reminder, the daily workout prompt and the out-of-app interstitial;
 * each manager checks its own switch, hours and limits.
 */
public class ScreenStateManager {

    private static ScreenStateManager instance;
    private Context context;
    private boolean registered;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                onUserPresent();
            }
        }
    };

    private ScreenStateManager(Context context) {
        // The application context is kept, so the receiver does not hold the creating service.
        this.context = context.getApplicationContext();
    }

    /**
     * This registers on every call, and register() ignores repeats. Calling it again after
     * unregister() starts listening again.
     */
    public static ScreenStateManager initInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenStateManager.class) {
                if (instance == null) {
                    instance = new ScreenStateManager(context);
                }
            }
        }
        instance.register();
        return instance;
    }

    private void register() {
        if (!registered) {
            context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            // unregisterReceiver throws for a receiver that is not registered. The flag keeps a
            // second call harmless.
            context.unregisterReceiver(screenReceiver);
            registered = false;
        }
    }

    /**
     * Each check returns true only when it showed something. The first one that does ends the
     * chain, so one unlock shows at most one prompt.
     */
    private void onUserPresent() {
        if (WaterReminderManager.initInstance().showWaterRemind()) {
            return;
        }
        if (DailyReminder.initInstance().judgmentTime()) {
            return;
        }
        ExitPopupManager popupManager = ExitPopupManager.initInstance();
        if (popupManager.isShouldPop()) {
            popupManager.requestPop();
        }
    }
}
