/*
 * Tracks whether the device is plugged in, and derives charge duration, level gained and battery
 * temperature from battery broadcasts. The receiver only hands each intent to the TaskScheduler
 * queue. There, battery-changed intents update the fields that the getters read, and other actions
 * are ignored. Transitions between charging and not charging are posted as BatteryEvent2, and the
 * charging state is stored as 1 or 0 under the TIM_QCLS preference.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.BatteryEvent2;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

@SuppressLint("NewApi")
@SuppressWarnings("ALL")
public class ChargingMonitor {
    private Context context;
    private static ChargingMonitor instance = null;

    private boolean charging = false;
    private int chargeMode = 0;
    private long chargeStartTime;
    private float temperature;
    public static String chargingKey = "battery-charging";

    private int startLevel;
    private int level;

    public ChargingMonitor(Context context){
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//监听系统对话框

        // ACTION_BATTERY_CHANGED is sticky, so the current battery intent is delivered right after
        // registration; if the device is already plugged in at that point, the charging time is
        // counted from this moment.
        this.context.registerReceiver(batteryReceiver, filter);
    }

    public static ChargingMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargingMonitor.class) {
                instance = new ChargingMonitor(context);
            }
        }
        return instance;
    }
    /**
     * 充电状态改变接收者
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TaskScheduler.scheduleInQueue(new Runnable() {
                @Override
                public void run() {
                    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                        // chargeMode holds the value stored after the previous battery intent,
                        // because it is read before this intent writes the new one.
                        chargeMode = PreferenceStore.getInt(ChargingMonitor.this.context, "TIM_QCLS", 0);
                        switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
                            case BatteryManager.BATTERY_PLUGGED_AC:
                            case BatteryManager.BATTERY_PLUGGED_USB:
                            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                                // BatteryEvent2(true), the start time and startLevel are set only
                                // on the transition from not charging to charging, not on every
                                // level update, so the charging time counts from this plug-in.
                                if (!charging) {
                                    chargeStartTime = SystemClock.elapsedRealtime();
                                    EventBus.getDefault().post(new BatteryEvent2(true));
                                    startLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                                }
                                charging = true;
                                break;
                            default:
                                // BatteryEvent2(false) is posted only on a change from charging to
                                // not charging; repeated unplugged updates post nothing.
                                if (charging) {
                                    EventBus.getDefault().post(new BatteryEvent2(false));
                                }
                                charging = false;
                                break;
                        }
                        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        // EXTRA_TEMPERATURE is in tenths of a degree Celsius; the integer division
                        // happens before the value is stored as a float, so 365 becomes 36.0.
                        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                        PreferenceStore.setInt(ChargingMonitor.this.context, "TIM_QCLS", charging ? 1 : 0);
                    }
                }
            });
        }
    };

    //获取充电时长
    public long getChargingTime(){
        // Both times come from elapsedRealtime, so time spent asleep counts. A plug-in at 100000
        // ms and a call at 160000 ms give 60000. Before any plug-in, chargeStartTime is 0 and the
        // result is the time since boot.
        return SystemClock.elapsedRealtime() - chargeStartTime;
    }

    //获取充电周期内增加的电量
    public int getChargingIncrement() {
        // startLevel is fixed at plug-in while level follows every update, so a plug-in at 40 and
        // a current level of 55 give 15. After unplugging, level keeps changing against the same
        // start.
        return level - startLevel;
    }

    //获取电池当前温度
    public float getCurrentTemperature() {
        return temperature;
    }

    //是否充电
    public boolean isCharging() {
        return charging;
    }

}
