/*
 * Keeps a single EventBus subscriber that records when the screen turns off. On a later charging
 * event, if the screen is on and the keyguard is not locked, it posts a ScreenUnlockEvent.
 * lastActivityTime acts as an armed flag: ScreenOffEvent sets it and posting the unlock event
 * resets it to 0. So each screen-off leads to at most one unlock event.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.content.Context;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.ChargingEvent;
import com.example.lakes.externaldemonstrate.eventbus.events.ScreenOffEvent;
import com.example.lakes.externaldemonstrate.eventbus.events.ScreenUnlockEvent;
import com.example.lakes.externaldemonstrate.utils.DeviceStateUtils;

/**
 * 解锁屏幕成功后的推送类
 */

public class ScreenUnlockTrigger {
    private static ScreenUnlockTrigger instance = null;

    private long lastActivityTime = 0;
    private Context context;
    private FeatureAvailability featureChecker;

    private ScreenUnlockTrigger(Context context){
        this.context = context;
        this.featureChecker = FeatureAvailability.getInstance(context);
        // The isRegistered guard keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public static ScreenUnlockTrigger getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenUnlockTrigger.class) {
                instance = new ScreenUnlockTrigger(context);
            }
        }
        return instance;
    }


    /**
     * EventBus picks this handler by event type and runs it on the main thread.
     */
    public void onEventMainThread(ChargingEvent event) {
        // A charging event with no screen-off since the last unlock event is ignored.
        if (lastActivityTime == 0) {
            return;
        }
        // 屏幕已亮且已解锁时发出解锁事件
        if (!DeviceStateUtils.isKeyguardLocked(context)
                && DeviceStateUtils.isScreenOn(context)) {
            EventBus.getDefault().post(new ScreenUnlockEvent());
            lastActivityTime = 0;
        }
    }

    public void onEventMainThread(ScreenOffEvent event){
        lastActivityTime = System.currentTimeMillis();
    }
}
