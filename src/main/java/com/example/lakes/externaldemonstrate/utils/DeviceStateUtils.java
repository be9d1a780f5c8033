/*
 * Reads fresh device state from system services on every call: whether the lock screen is up,
 * whether the screen is interactive, and whether the active network is a connected wifi network,
 * the last through NetworkUtils.getNetworkInfo.
 */
package com.example.lakes.externaldemonstrate.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import java.lang.reflect.Method;

public class DeviceStateUtils {


    @SuppressLint("ObsoleteSdkInt")
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode alone already counts as locked, so the version-dependent check
        // below runs only when it is false.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 16)
                return keyguardManager.isKeyguardLocked();
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    // Between ICE_CREAM_SANDWICH and API 16, isKeyguardLocked is called by
                    // reflection; any failure is logged and reported as unlocked, and older
                    // releases always report unlocked.
                    Method isKeyguardLocked = KeyguardManager.class.getDeclaredMethod("isKeyguardLocked");
                    return (boolean) isKeyguardLocked.invoke(keyguardManager);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else
                return false;
        }
    }

    /**
     * 判断屏幕是否可见
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = false;
        // API 20 and up ask isInteractive, while older releases use the deprecated isScreenOn.
        if (android.os.Build.VERSION.SDK_INT >= 20) {
            screenOn = pm.isInteractive();
        } else {
            //noinspection deprecation
            screenOn = pm.isScreenOn();
        }
        return screenOn;
    }

    /**
     * 判断是否连接 wifi 网络
     */
    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = NetworkUtils.getNetworkInfo(context);
        // Type 1 is the value NetworkUtils.getNetWorkType treats as wifi; no active network gives
        // false.
        return info != null && info.isConnected() && info.getType() == 1;
    }
}
