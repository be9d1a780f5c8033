package com.example.lakes.externaldemonstrate.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.example.lakes.externaldemonstrate.scheduler.BatteryCapacity;
import com.example.lakes.externaldemonstrate.utils.PowerUtils;

import java.util.Map;

/**
 * Estimates how long the remaining charge lasts in one use case, from the device's power profile
 * (average current in mA of each component) and the use case's BatteryParam.
 */
public class PowerEstimator {
    private final Context context;
    private final Map<String, Double> powerMap;
    private final BatteryParam param;

    public PowerEstimator(Context context, Map<String, Double> powerMap, BatteryParam param) {
        this.context = context;
        this.powerMap = powerMap;
        this.param = param;
    }

    /**
     * Hours and minutes, e.g. {"5", "7"}; a single "-" when the remaining charge or the power
     * profile is not known yet.
     */
    public String[] getAvaiableTimeInHH(int signalStrength, int bluetoothState) {
        // Example: 2000 remaining at 390 mA gives 2000 / 390 * 60 = 307.7, rounded to 308 minutes,
        // so {"5", "8"}.
        double current = averageCurrent(signalStrength, bluetoothState);
        double remaining = BatteryCapacity.availBatteryCapacity(context);
        // With no profile the current is 0. This returns "-" instead of dividing by zero.
        if (current <= 0 || remaining <= 0) {
            return new String[]{"-"};
        }
        // remaining / current is read as hours, which holds when remaining is in mAh.
        long minutes = Math.round(remaining / current * 60);
        return new String[]{String.valueOf(minutes / 60), String.valueOf(minutes % 60)};
    }

    /** Average current in mA of the use case. */
    private double averageCurrent(int signalStrength, int bluetoothState) {
        double current = power("cpu.idle");
        // With the screen off (1), only cpu.idle counts for CPU and screen. cpu.active is divided
        // by cpu + 1: cpu 0 gives all of it, cpu 3 a quarter. cpu -1 would divide by zero.
        if (param.screen != 1) {
            current += power("cpu.awake") + power("cpu.active") / (param.cpu + 1) + power("screen.on")
                    + power("screen.full") * (param.screen == 2 ? 1.0 : 0.5);
        }
        if (param.wifi == 3) {
            current += power("wifi.on") + (param.scene == 9 ? power("wifi.active") : 0);
        }
        if (param.gps == 0) {
            current += power("gps.on");
        }
        // Counted when the use case needs Bluetooth or Bluetooth is on or connected right now.
        if (param.bluetooth == 0 || bluetoothState == BluetoothAdapter.STATE_ON
                || bluetoothState == BluetoothAdapter.STATE_CONNECTED) {
            current += power("bluetooth.on");
        }
        // A call (scene 2) uses the radio even with no mobile data.
        if (param.radio != 4 || param.scene == 2) {
            current += power("radio.active");
        }
        // GSM signal in asu (0..31, 99 unknown); a weaker signal costs the radio more
        if (signalStrength >= 0 && signalStrength != 99) {
            // Example: asu 10 gives level 3; 12 and above give level 4.
            int level = signalStrength <= 2 ? 0 : signalStrength < 5 ? 1 : signalStrength < 8 ? 2
                    : signalStrength < 12 ? 3 : 4;
            current += PowerUtils.getTypeBatteryUsageValue(context, "radio.on", level);
        }
        if (param.scene == 4) {
            current += power("audio") + power("dsp.audio");
        } else if (param.scene == 5) {
            current += power("video") + power("dsp.video");
        }
        return current;
    }

    private double power(String key) {
        // A missing key or a missing profile counts as 0 mA.
        Double value = powerMap == null ? null : powerMap.get(key);
        return value == null ? 0 : value;
    }
}
