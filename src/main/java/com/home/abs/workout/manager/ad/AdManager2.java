/*
 * Keeps a process-wide singleton that records, in the private "ad_limit_table" preferences,
 * whether the device clock or time zone has been changed. A receiver registered in the constructor
 * sets a time-changed flag on clock changes, and a time-zone flag when the zone differs from the
 * one stored on first run. dealServerConfig compares a server timestamp with local time; it either
 * flags the clock or records a successful check by storing the app version and clearing the flag.
 * compareToVersion uses that stored version to stamp version changes, and all writes use commit,
 * so they are synchronous.
 */
package com.home.abs.workout.manager.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.time.TimeUtil;

public class AdManager2 {

    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile AdManager2 instance = null;
    private Context context;
    private SharedPreferences prefs;
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                checkTimeZoneChanged();
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                onTimeSet();
            }
        }
    };

    /**
     * The context from the first call is kept in the static instance, and later arguments are
     * ignored.
     */
    public static AdManager2 getInstance(Context context) {
        if (null == instance) {
            synchronized (AdManager2.class) {
                if (null == instance) {
                    instance = new AdManager2(context);
                }
            }
        }

        return instance;
    }

    private AdManager2(Context context) {
        this.context = context;

        String prefName = "ad_limit_table";
        prefs = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.setPriority(Integer.MAX_VALUE);
        // The receiver is registered once, because the constructor runs only when the singleton is
        // created.
        this.context.registerReceiver(timeChangeReceiver, filter);

        saveInitialTimeZone();
    }

    // 获取初始设备的时区
    private void saveInitialTimeZone() {
        // Only the first zone ever seen is kept, since the key persists across launches.
        if (!prefs.contains("first_time_zone")) {
            String firstTimeZone = TimeUtil.getCurrentTimeZone();
            prefs.edit().putString("first_time_zone", firstTimeZone).commit();
        }
    }

    // 判断当前时区是否有变化
    private void checkTimeZoneChanged() {
        String firstTimeZone = prefs.getString("first_time_zone", null);
        String currentTimeZone = TimeUtil.getCurrentTimeZone();
        // This only ever sets the flag to true, and a missing initial zone means no comparison is
        // made.
        if (firstTimeZone != null && !firstTimeZone.equals(currentTimeZone)) {
            recordTimeZoneChangedFlag(true);
        }
    }

    public void recordTimeZoneChangedFlag(boolean changedFlag) {
        prefs.edit().putBoolean("time_zone_changed_flag", changedFlag).commit();
    }

    // 系统时间有改变
    private void onTimeSet() {
        recordTimeChangedFlag(true);

    }

    public void recordTimeChangedFlag(boolean timeChangedFlag) {
        prefs.edit().putBoolean("time_changed_flag", timeChangedFlag).commit();
    }

    public void dealServerConfig(long serverTime) {
        long localTime = TimeUtil.getLocalTimeStamp();

        // 服务器时间 和 系统时间的时间差要在10min以内
        if (Math.abs(serverTime - localTime) > 10 * 60 * 1000L) {
            // Example: a server time of 1,000,000 ms and a local time of 1,700,000 ms differ by
            // 700,000, above the 600,000 ms limit, so the clock is flagged instead of success
            // being recorded.
            recordTimeChangedFlag(true);
        } else {
            recordServerConfig();
        }
    }

    public void compareToVersion() {
        int curVer = AppInfo.pkgVersion();
        int lastVer = prefs.getInt("version_last_check_success", -1);

        // A value of -1 means no successful check has been stored yet, so a version change is
        // stamped only after at least one success.
        if (curVer != lastVer && lastVer != -1) {
            prefs.edit().putLong("compare_version_update_time", TimeUtil.getLocalTimeStamp()).commit();
        }
    }

    public void recordServerConfig() {
        storeVerCheckSuccess();
        recordTimeChangedFlag(false);
    }

    public void storeVerCheckSuccess() {
        prefs.edit().putInt("version_last_check_success", AppInfo.pkgVersion()).commit();
    }

    public boolean isLocalTimeChanged(Context context) {
        // Reads the flag written by onTimeSet, dealServerConfig and recordServerConfig; the
        // context argument is not used.
        return prefs.getBoolean("time_changed_flag", false);
    }

}
