/*
 * Turns each battery broadcast into a BatteryEvent on the default EventBus, carrying level,
 * charging flag, plug type, voltage, scale and temperature.
 */
package com.example.lakes.externaldemonstrate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import de.greenrobot.event.EventBus;
import com.example.lakes.externaldemonstrate.eventbus.events.BatteryEvent;

public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
         * voltage: 设备电池当前的电压
         * level: 当前电池电量
         * status: 当前电池状态，2 或 5 表示充电中
         */

        int curVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0); //当前电压
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);  // 获得当前电量
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Temperature arrives in tenths of a degree Celsius, and integer division truncates it, so
        // 367 becomes 36. A missing extra gives 0.
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;

        // A full battery also counts as charging. A missing status defaults to -1, which matches
        // neither state and gives false.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        EventBus.getDefault().post(new BatteryEvent(level, isCharging, chargePlug).
                setVoltage(curVoltage).setScale(maxLevel).setTemperature(temperature));

    }
}
