package com.example.lakes.externaldemonstrate.utils;

import android.content.Context;
import android.os.BatteryManager;

/**
 * Reads the device's power profile (com.android.internal.os.PowerProfile, the average current in
 * mA of each component, and the battery's design capacity in mAh).
 */
public class PowerUtils {
    /**
     * Built once by reflection and cached; contexts passed after the first one are not used to
     * build it.
     */
    private static Object powerProfile;

    private static synchronized Object getPowerProfile(Context context) throws Exception {
        if (powerProfile == null) {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
        }
        return powerProfile;
    }

    /**
     * Design capacity in mAh; when the profile has none, it is worked out from the charge counter
     * and the level; 0 when neither is known.
     */
    public static double getBatteryCapacity(Context context) {
        double capacity = 0;
        try {
            Object profile = getPowerProfile(context);
            // Any reflection failure, including a null result that cannot unbox, leaves capacity
            // at 0, and the charge counter is used instead.
            capacity = (Double) profile.getClass().getMethod("getBatteryCapacity").invoke(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (capacity <= 0) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // The charge counter is in µAh; the capacity property is the level in percent.
                int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                int percent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                // Both must be positive: the properties can read 0 or a negative value when
                // unsupported, and a 0 percent would divide by zero.
                if (chargeCounter > 0 && percent > 0) {
                    // µAh to mAh, then scaled up to 100 %: 1 500 000 µAh at 50 % gives 1500 * 100
                    // / 50 = 3000 mAh.
                    capacity = chargeCounter / 1000.0 * 100 / percent;
                }
            }
        }
        return capacity;
    }

    /**
     * Unlike the other readers, a failure here throws IllegalStateException instead of returning
     * 0.
     */
    public static int getNumSpeedSteps(Context context) {
        try {
            Object profile = getPowerProfile(context);
            return (Integer) profile.getClass().getMethod("getNumSpeedSteps").invoke(profile);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Average current in mA of the component; 0 when the profile cannot be read. */
    public static double getTypeBatteryUsageValue(Context context, String key) {
        try {
            Object profile = getPowerProfile(context);
            return (Double) profile.getClass().getMethod("getAveragePower", String.class).invoke(profile, key);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Average current in mA of the component at the given level (speed step, signal level). */
    public static double getTypeBatteryUsageValue(Context context, String key, int index) {
        try {
            Object profile = getPowerProfile(context);
            return (Double) profile.getClass().getMethod("getAveragePower", String.class, int.class)
                    .invoke(profile, key, index);
        } catch (Exception e) {
            return 0;
        }
    }
}
