/*
 * Decides whether the daily prompt may appear and shows it, and schedules or cancels a 30-minute
 * snooze alarm. judgmentTime reloads its limits from server config and resets the day's show count
 * when the last show was not today. It then requires the judgment flag to be on, the count to be
 * below its limit, enough idle time since install, since the last quit and since the last water
 * reminder, the current hour to be inside the configured window, and the show interval to have
 * elapsed. When all pass, it records the show and opens DailyActivity, or, for newer installs with
 * the overlay type and permission, a floating dialog instead. Snooze and cancel build the same
 * broadcast PendingIntent, so cancel matches the alarm that snooze set.
 */
package com.home.abs.workout.daily.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.common.sdk.analytics.AnalyticsHelper;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.daily.activity.DailyActivity;
import com.home.abs.workout.daily.popup.DailyReminderDialog;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.overlay.OverlayPermission;
import com.home.abs.workout.utils.time.TimeUtil;

import java.util.Calendar;

public class DailyReminder {

    /**
     * Comma-separated start and end hours, such as "9,21", which isInTimeRange parses.
     */
    private String dailyShowTime;

    private long showInterval; // 时间间隔, 每隔一段时间才会再次触发, 单位是毫秒

    private long defaultInterval = 99;

    private int showLimit; // 展示上限

    /**
     * Minimum milliseconds since app install before the prompt may show.
     */
    private long installInterval;

    /**
     * Minimum milliseconds since the stored quit time.
     */
    private long quitAppInterval;

    // 1~24不判断时间
    private String showTimeRange = "1,24";

    private static DailyReminder sInstance;

    public DailyReminder() {
        updateServiceData();
    }

    /**
     * Lazily creates the shared instance under a class lock; the constructor loads server values
     * right away.
     */
    public static DailyReminder initInstance() {
        if (sInstance == null) {
            synchronized (DailyReminder.class) {
                if (sInstance == null) {
                    sInstance = new DailyReminder();
                }
            }
        }

        return sInstance;
    }

    /**
     * Copies the current server config values into fields. It runs in the constructor and at the
     * start of every judgmentTime, so changed config applies on the next check.
     */
    public void updateServiceData() {
        installInterval = ServerConfig.getInstance().newShowTimeAtomic.get();
        showLimit = ServerConfig.getInstance().showDailyTimesAtomic.get();
        quitAppInterval = ServerConfig.getInstance().dailyNoEnterTimeAtomic.get();
        dailyShowTime = ServerConfig.getInstance().getDailyShowTime();
        showInterval = ServerConfig.getInstance().showDailyIntervalTimeAtomic.get();
    }

    /**
     * 详细判断
     *
     * @return 是否展示
     */
    public boolean judgmentTime() {
        updateServiceData();
        boolean isShow = true;
        long lastShowTime = PrefsManager.getLong("user_present_show_time", 0);
        if (!TimeUtil.isToday(lastShowTime)) {
            // 非今天，则展示次数归零
            PrefsManager.setInt("present_show_times", 0);
        }

        // Any failing condition rejects the show without touching the stored count or time. For
        // example, with showInterval 3600000 and the last show 30 minutes ago, the last clause is
        // true and the method returns false.
        if (!PrefsManager.getBoolean("is_open_judgment", true)
                || PrefsManager.getInt("present_show_times", 0) >= showLimit
                || !isIdleEnough()
                || !isInTimeRange(dailyShowTime, 11, 14)
                || (System.currentTimeMillis() - lastShowTime) <= showInterval
        ) {
            return false;
        }
        // 记录展示次数和展示时间
        PrefsManager.setInt("present_show_times", PrefsManager.getInt("present_show_times", 0) + 1);
        PrefsManager.setLong("user_present_show_time", System.currentTimeMillis());
        // Installs whose first version is at least the server's pop version code may get the
        // overlay form; older installs always get the activity.
        if (AnalyticsHelper.getFirstInstallVersion() >= ServerConfig.getInstance().popVersionCodeAtomic.get()) {//新客户端
            if (ServerConfig.getInstance().dailyPopTypeAtomic.get()) {//普通展示类型
                Intent intent = new Intent();
                intent.setClass(AppApplication.getInstance().getApplicationContext(), DailyActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppApplication.getInstance().startActivity(intent);
            } else {//浮层弹窗形式
                // Without overlay permission, the activity form is used instead.
                if (OverlayPermission.isShowFloatSL()) {
                    DailyReminderDialog dialog = new DailyReminderDialog(AppApplication.getInstance().getApplicationContext());
                    dialog.show();
                } else {//不符合条件展示 正常流程弹窗
                    Intent intent = new Intent();
                    intent.setClass(AppApplication.getInstance().getApplicationContext(), DailyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppApplication.getInstance().startActivity(intent);
                }
            }
        } else {//以前的老客户端
            Intent intent = new Intent();
            intent.setClass(AppApplication.getInstance().getApplicationContext(), DailyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppApplication.getInstance().startActivity(intent);
        }

        return isShow;
    }

    /**
     * 30分钟后再次提醒
     */
    public static void snoozeShowDaily(Context context) {
        // The trigger is 30 minutes from now with the seconds zeroed, so a snooze at 10:15:40
        // fires at 10:45:00.
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.add(Calendar.MINUTE, 30);
        alarmCalendar.set(Calendar.SECOND, 0);
        long triggerAtMillis = alarmCalendar.getTimeInMillis();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.putExtra("model", 0);
        intent.setAction("com.home.abs.workout.daily.receiver");
        // Request code 1000, the action and the "model" extra are repeated in cancelSnoozeDaily,
        // so the PendingIntent built there matches this one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 1000, intent, 0);
        if (alarmManager != null) {
            // RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }
        PrefsManager.setBoolean("is_set_exact_snooze_of_daily", true);
    }

    /**
     * 取消延迟提醒
     */
    public static void cancelSnoozeDaily(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent();
            intent.putExtra("model", 0);
            intent.setAction("com.home.abs.workout.daily.receiver");
            PendingIntent sender = PendingIntent.getBroadcast(context, 1000, intent, 0);
            if (alarmManager != null) {
                // The flag is cleared only when the alarm service was found; any exception is
                // swallowed and leaves the flag as it was.
                alarmManager.cancel(sender);
                PrefsManager.setBoolean("is_set_exact_snooze_of_daily", false);
            }
        } catch (Exception e) {
        }
    }

    //安装app闲置时间足够
    private boolean isIdleEnough() {
        // All three gaps must exceed their thresholds. A missing quit or water-reminder time reads
        // as 0, so that gap equals the current time.
        return System.currentTimeMillis() - AppInfo.getAppInstallTime() > installInterval
                && System.currentTimeMillis() - PrefsManager.getLong("quit_app_time", 0) > quitAppInterval
                && System.currentTimeMillis() - PrefsManager.getLong("show_water_reminder_time", 0) > ServerConfig.getInstance().waterBetweenFitnessIntervalAtomic.get();
    }

    /**
     * 判断当前是否在展示时段内
     */
    private boolean isInTimeRange(String showTimeRange, int start, int end) {
        // The passed start and end are only fallbacks, and the string's hours replace them when
        // both parse. A null string, a missing comma or a non-number keeps both defaults, because
        // start is assigned only after end parses.
        try {
            String[] timeRange = showTimeRange.split(",");
            int startHour = Integer.valueOf(timeRange[0]);
            end = Integer.valueOf(timeRange[1]);
            start = startHour;
        } catch (Exception e) {

        }
        // Both bounds are clock hours of today, and the comparison is strict at both ends: with
        // "9,21", 09:00:00 exactly is outside and 20:59 is inside. An end hour of 24 rolls over to
        // the next midnight because Calendar is lenient, and a start not below the end never
        // matches.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, start);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long starttime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, end);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long endtime = calendar.getTimeInMillis();
        return starttime < System.currentTimeMillis() && System.currentTimeMillis() < endtime;
    }
}
