/*
 * Decides whether a drink-water reminder is due and shows it. getReminderType requires the
 * reminder switch and a minimum install age. It then picks the first of the morning, afternoon and
 * evening periods whose hour window contains now and that has not been shown today.
 * showReminderOfType displays the reminder as an activity or an overlay dialog. Only when display
 * does not throw does it record the show, which keeps that period blocked until the next day. Each
 * period keeps its own count and time in preferences, which the ShownToday checks read and reset.
 */
package com.home.abs.workout.manager.reminder;

import android.content.Intent;

import com.common.sdk.analytics.AnalyticsHelper;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.utils.overlay.OverlayPermission;
import com.home.abs.workout.utils.time.TimeUtil;
import com.home.abs.workout.water.DrinkWaterActivity;
import com.home.abs.workout.water.WaterReminderDialog;

import java.util.Calendar;

public class WaterReminderManager {
    private static WaterReminderManager instance = null;

    public static WaterReminderManager initInstance() {
        if (instance == null) {
            synchronized (WaterReminderManager.class) {
                if (instance == null) {
                    instance = new WaterReminderManager();
                }
            }
        }
        return instance;
    }

    private WaterReminderManager() {
    }

    /**
     * Returns the stored switch. The first time the server enables reminders while the switch is
     * off, it turns the switch on and writes the force_open_water_reminder marker, so this happens
     * once and a user who later turns it off stays off. If the switch is already on, no marker is
     * written and the check repeats harmlessly on later calls.
     */
    public static boolean getWaterReminderSwitch() {
        boolean force = PrefsManager.getBoolean("water_reminder_switch", false);

        if (!PrefsManager.contains("force_open_water_reminder") && ServerConfig.getInstance().openWaterReminderAtomic.get()) {
            if (!PrefsManager.getBoolean("water_reminder_switch", false)) {
                PrefsManager.setBoolean("water_reminder_switch", true);
                PrefsManager.setBoolean("force_open_water_reminder", true);

                force = true;
            }
        }

        return force;
    }

    public static void setWaterReminderSwitch(boolean open) {
        PrefsManager.setBoolean("water_reminder_switch", open);
    }

    /**
     * Returns 0 for none, 1 for morning, 2 for afternoon and 3 for evening. The periods are
     * checked in that order and the first due one wins. getWaterReminderSwitch may write
     * preferences as a side effect here.
     */
    private int getReminderType() {
        int reminderType = 0;
        if (getWaterReminderSwitch() && isInstallAgeReached()) {
            if (isMorningReminderDue()) {
                reminderType = 1;
            } else if (isAfternoonReminderDue()) {
                reminderType = 2;
            } else if (isEveningReminderDue()) {
                reminderType = 3;
            }
        }
        return reminderType;
    }

    /**
     * Needs both server times above 0 and at least afterInstallWaterReminder hours between them,
     * e.g. a setting of 48 with 30 hours elapsed returns false. The 60L keeps the product in long
     * range.
     */
    private boolean isInstallAgeReached() {
        long installedTime = ServerConfig.getServerConfigPreference(AppApplication.getInstance().getApplicationContext()).getLong("FIRST_INSTALL_SERVER_TIME", 0);
        long nowTime = ServerConfig.getServerConfigPreference(AppApplication.getInstance().getApplicationContext()).getLong("LAST_SERVER_TIME", 0);
        if (installedTime <= 0 || nowTime <= 0) {
            return false;
        } else if (nowTime - installedTime < ServerConfig.getInstance().afterInstallWaterReminderAtomic.get() * 60L * 60 * 1000) {
            return false;
        }
        return true;
    }

    /**
     * Due when now lies strictly inside today's window from a "start,end" hour pair (e.g. "7,9"
     * means 07:00 to 09:00) and the morning reminder was not shown today. A null string, a single
     * value or a non-number falls back to 7–9.
     */
    private boolean isMorningReminderDue() {
        String dayPushTime = ServerConfig.getInstance().getKeyMorningWaterReminderPeriod();
        int hourStart;
        int hourEnd;

        try {
            String[] time = dayPushTime.split(",");
            hourStart = Integer.valueOf(time[0]);
            hourEnd = Integer.valueOf(time[1]);
        } catch (Exception e) {
            hourStart = 7;
            hourEnd = 9;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourStart);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, hourEnd);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long endTime = calendar.getTimeInMillis();

        if (startTime < System.currentTimeMillis() && System.currentTimeMillis() < endTime) {
            return !isMorningShownToday();
        } else {
            return false;
        }
    }

    /**
     * True only when the last morning show was today and its count is at least 1. A stamp from an
     * earlier day zeroes the count instead, so each day starts fresh.
     */
    private boolean isMorningShownToday() {
        boolean show = false;
        int lastCount = PrefsManager.getInt("show_morning_water_reminder", 0);
        long lastTime = PrefsManager.getLong("show_morning_water_reminder_time", 0l);
        if (!TimeUtil.isToday(lastTime)) {
            resetMorningCount();
        } else if (lastCount >= 1) {
            show = true;
        }
        return show;
    }

    private void resetMorningCount() {
        PrefsManager.setInt("show_morning_water_reminder", 0);
    }

    /**
     * Same window test as the morning period, read from the afternoon setting and falling back to
     * 14–16.
     */
    private boolean isAfternoonReminderDue() {
        String dayPushTime = ServerConfig.getInstance().getKeyAfternoonWaterReminderPeriod();
        int hourStart;
        int hourEnd;

        try {
            String[] time = dayPushTime.split(",");
            hourStart = Integer.valueOf(time[0]);
            hourEnd = Integer.valueOf(time[1]);
        } catch (Exception e) {
            hourStart = 14;
            hourEnd = 16;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourStart);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, hourEnd);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long endTime = calendar.getTimeInMillis();

        if (startTime < System.currentTimeMillis() && System.currentTimeMillis() < endTime) {
            return !isAfternoonShownToday();
        } else {
            return false;
        }
    }

    /**
     * Same rule as the morning check, using the afternoon count and time keys.
     */
    private boolean isAfternoonShownToday() {
        boolean show = false;
        int lastCount = PrefsManager.getInt("show_afternoon_water_reminder", 0);
        long lastTime = PrefsManager.getLong("show_afternoon_water_reminder_time", 0l);
        if (!TimeUtil.isToday(lastTime)) {
            resetAfternoonCount();
        } else if (lastCount >= 1) {
            show = true;
        }
        return show;
    }

    private void resetAfternoonCount() {
        PrefsManager.setInt("show_afternoon_water_reminder", 0);
    }

    /**
     * Falls back to 21–23; since the end is exclusive, nothing is due from 23:00 to midnight with
     * the default.
     */
    private boolean isEveningReminderDue() {
        String dayPushTime = ServerConfig.getInstance().getKeyEveningWaterReminderPeriod();
        int hourStart;
        int hourEnd;

        try {
            String[] time = dayPushTime.split(",");
            hourStart = Integer.valueOf(time[0]);
            hourEnd = Integer.valueOf(time[1]);
        } catch (Exception e) {
            hourStart = 21;
            hourEnd = 23;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourStart);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, hourEnd);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long endTime = calendar.getTimeInMillis();

        if (startTime < System.currentTimeMillis() && System.currentTimeMillis() < endTime) {
            return !isEveningShownToday();
        } else {
            return false;
        }
    }

    /**
     * Same rule as the morning check, using the evening count and time keys.
     */
    private boolean isEveningShownToday() {
        boolean show = false;
        int lastCount = PrefsManager.getInt("show_evening_water_reminder", 0);
        long lastTime = PrefsManager.getLong("show_evening_water_reminder_time", 0l);
        if (!TimeUtil.isToday(lastTime)) {
            resetEveningCount();
        } else if (lastCount >= 1) {
            show = true;
        }
        return show;
    }

    private void resetEveningCount() {
        PrefsManager.setInt("show_evening_water_reminder", 0);
    }

    /**
     * A type of 0 returns false without showing anything, though the ShownToday checks may already
     * have reset stale counts.
     */
    public boolean showWaterRemind() {
        int reminderType = this.getReminderType();
        return reminderType == 0 ? false : showReminderOfType(reminderType);
    }

    /**
     * Installs whose first version is below popVersionCode always get DrinkWaterActivity. Newer
     * installs get the activity when waterPopType is on, otherwise the overlay dialog if overlay
     * permission holds, else the activity. Any exception skips recordReminderShown and returns
     * false, so the period stays due and can be tried again.
     */
    private boolean showReminderOfType(int reminderType) {
        boolean canShow = false;

        try {
            if (AnalyticsHelper.getFirstInstallVersion() >= ServerConfig.getInstance().popVersionCodeAtomic.get()) {
                if (ServerConfig.getInstance().waterPopTypeAtomic.get()) {
                    Intent intent = new Intent();
                    intent.setClass(AppApplication.getInstance().getApplicationContext(), DrinkWaterActivity.class);
                    // NEW_TASK is required to start an activity from the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("drink_water_content_type", reminderType);
                    AppApplication.getInstance().startActivity(intent);
                } else if (OverlayPermission.isShowFloatSL()) {
                    WaterReminderDialog dialog = new WaterReminderDialog(AppApplication.getInstance().getApplicationContext());
                    dialog.setType(reminderType);
                    dialog.show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AppApplication.getInstance().getApplicationContext(), DrinkWaterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("drink_water_content_type", reminderType);
                    AppApplication.getInstance().startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(AppApplication.getInstance().getApplicationContext(), DrinkWaterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("drink_water_content_type", reminderType);
                AppApplication.getInstance().startActivity(intent);
            }

            recordReminderShown(reminderType);

            canShow = true;

        } catch (Exception e) {
            canShow = false;
        }

        return canShow;
    }

    /**
     * Increments the count and stamps the time for the given period, which blocks that period for
     * the rest of the day; a type outside 1–3 updates no period. Every call also stamps
     * show_water_reminder_time, which this class never reads.
     */
    private void recordReminderShown(int reminderType) {
        if (reminderType == 1) {
            int count = PrefsManager.getInt("show_morning_water_reminder", 0);
            count++;
            PrefsManager.setInt("show_morning_water_reminder", count);
            PrefsManager.setLong("show_morning_water_reminder_time", System.currentTimeMillis());
        } else if (reminderType == 2) {
            int count = PrefsManager.getInt("show_afternoon_water_reminder", 0);
            count++;
            PrefsManager.setInt("show_afternoon_water_reminder", count);
            PrefsManager.setLong("show_afternoon_water_reminder_time", System.currentTimeMillis());
        } else if (reminderType == 3) {
            int count = PrefsManager.getInt("show_evening_water_reminder", 0);
            count++;
            PrefsManager.setInt("show_evening_water_reminder", count);
            PrefsManager.setLong("show_evening_water_reminder_time", System.currentTimeMillis());
        }

        PrefsManager.setLong("show_water_reminder_time", System.currentTimeMillis());
    }
}
