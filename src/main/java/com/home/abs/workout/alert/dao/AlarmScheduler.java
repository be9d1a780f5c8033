/*
 * A process-wide singleton that re-arms the morning and evening reminder alarms from state kept in
 * PrefsManager. Each call to startMoAndEvAlarm first runs scheduleRestSendAlarm, which either
 * clears the user_alarm_alert_isSend flag or arms GetRestCanSendAlarmService. It then picks one of
 * three paths: fresh alarms during the first 12 hours, a first-time schedule, or restoring today's
 * stored send times. The actual alarm setting and saving is delegated to MorningAlarmScheduler and
 * EveningAlarmScheduler. Times of day are compared as minutes since midnight: 390 = 6:30, 510 =
 * 8:30, 1290 = 21:30, 1380 = 23:00.
 */
package com.home.abs.workout.alert.dao;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.home.abs.workout.alert.routinealarm.getalarm.GetRestCanSendAlarmService;
import com.home.abs.workout.alert.routinealarm.scheduler.EveningAlarmScheduler;
import com.home.abs.workout.alert.routinealarm.scheduler.MorningAlarmScheduler;
import com.home.abs.workout.manager.prefs.PrefsManager;

import java.util.Calendar;
import java.util.Random;

public class AlarmScheduler {

    private static AlarmScheduler instance;
    /**
     * Comes from the first getInstance call, and contexts passed to later calls are ignored.
     */
    private Context context;
    private AlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation, so only the first caller's context is ever stored.
     */
    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler(context);
                }
            }
        }
        return instance;
    }

    /**
     * The rest-alarm step runs first because it may reset user_alarm_alert_isSend to 0, and the
     * branches below read that flag.
     */
    public void startMoAndEvAlarm() {
        // 安排rest推送服务
        scheduleRestSendAlarm();

        // 1.先获取当前时间
        Calendar nowCal = Calendar.getInstance();
        long nowInMills = nowCal.getTimeInMillis();

        // A default of 0 means no first launch was recorded, and the 12-hour test below then fails
        // on its `firstLaunchTime != 0` part.
        long firstLaunchTime = PrefsManager.getLong("first_launch_time", 0L);
        // 5 is the default meaning the morning state was never stored; only the value 1 later
        // counts as switched on.
        int isMorningAlarmOpen = PrefsManager.getInt("isMorningAlarmOpen", 5);

        // 距离第一次进入app超过12小时，或者早闹钟状态已经设置过
        if (((nowInMills - firstLaunchTime) >= 12 * 60 * 60 * 1000 && firstLaunchTime != 0) || (isMorningAlarmOpen != 5)) {
            // 2.取出对应今天的时，分
            if (isMorningAlarmOpen == 5) {
                int hourNow = nowCal.get(Calendar.HOUR_OF_DAY);
                int minuteNow = nowCal.get(Calendar.MINUTE);
                // Minutes since midnight, e.g. 7:15 gives 7 * 60 + 15 = 435.
                int nowTimeToMinutes = hourNow * 60 + minuteNow;
                // The test is inclusive, so opening the app at exactly 6:30 still schedules both
                // of today's reminders here.
                if (nowTimeToMinutes <= 390) { // 如果在六点半前打开了app 安排今天的早晚提示
                    // 早上
                    Calendar eveningCal = Calendar.getInstance();
                    // Despite its name this calendar holds the morning time: 6:30 plus
                    // nextInt(120) + 1, i.e. 1 to 120 minutes, giving 6:31 to 8:30. For example,
                    // nextInt returning 44 adds 45 minutes, giving 7:15.
                    eveningCal.set(Calendar.HOUR_OF_DAY, 6); // 闹钟6:31到8:30之间启动
                    eveningCal.set(Calendar.MINUTE, 30);
                    eveningCal.set(Calendar.SECOND, 0);
                    eveningCal.add(Calendar.MINUTE, new Random().nextInt(120) + 1);
                    MorningAlarmScheduler morningAlarmScheduler = new MorningAlarmScheduler(context);
                    // The alarm is set and the same calendar is then saved, so the stored time
                    // matches the one armed.
                    morningAlarmScheduler.setAlarmByCalendar(eveningCal);
                    morningAlarmScheduler.saveInLocalByCalendar(eveningCal);

                    // 晚上
                    Calendar morningCal = Calendar.getInstance();
                    // Despite its name this holds the evening time: 21:30 plus 1 to 90 minutes,
                    // giving 21:31 to 23:00.
                    morningCal.set(Calendar.HOUR_OF_DAY, 21); // 闹钟21:31到23:00之间启动
                    morningCal.set(Calendar.MINUTE, 30);
                    morningCal.set(Calendar.SECOND, 0);
                    morningCal.add(Calendar.MINUTE, new Random().nextInt(90) + 1);
                    EveningAlarmScheduler eveningAlarmScheduler = new EveningAlarmScheduler(context);
                    eveningAlarmScheduler.setAlarmByCalendar(morningCal);
                    eveningAlarmScheduler.saveInLocalByCalendar(morningCal);

                } else { // 晚于六点半
                    // 安排早提示
                    new MorningAlarmScheduler(context).setMorningAlarm();
                    // 如果现在时间没超过21:30 安排今天的晚提示
                    if (nowTimeToMinutes <= (60 * 21 + 30)) {
                        // Reached only when now is at or before 21:30 (1290), so the random 21:31
                        // to 23:00 time is still ahead today.
                        Calendar morningCal = Calendar.getInstance();
                        morningCal.set(Calendar.HOUR_OF_DAY, 21); // 闹钟21:31到23:00之间启动
                        morningCal.set(Calendar.MINUTE, 30);
                        morningCal.set(Calendar.SECOND, 0);
                        morningCal.add(Calendar.MINUTE, new Random().nextInt(90) + 1);
                        EveningAlarmScheduler alarmScheduler = new EveningAlarmScheduler(context);
                        alarmScheduler.setAlarmByCalendar(morningCal);
                        alarmScheduler.saveInLocalByCalendar(morningCal);
                    } else { // 否则安排晚提示
                        // After 21:30 the choice is left to setEveningAlarm instead of a fixed
                        // window today.
                        EveningAlarmScheduler eveningAlarmScheduler = new EveningAlarmScheduler(context);
                        eveningAlarmScheduler.setEveningAlarm();
                    }
                }
            } else {
                // State already stored: the stored send times are compared with today's date,
                // MONTH as Calendar's 0-based value on both sides.
                int nowYear = nowCal.get(Calendar.YEAR);
                int nowMonth = nowCal.get(Calendar.MONTH);
                int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
                int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
                int nowMinute = nowCal.get(Calendar.MINUTE);
                // 如果早提示开启 看早闹钟距离发送时间还有多久
                if (PrefsManager.getInt("isMorningAlarmOpen", 5) == 1) {
                    int alertSendYear = PrefsManager.getInt("morning_alarm_alert_send_year", 0);
                    int alertSendMonth = PrefsManager.getInt("morning_alarm_alert_send_month", 0);
                    int alertSendDay = PrefsManager.getInt("morning_alarm_alert_send_day", 0);
                    int alertSendHour = PrefsManager.getInt("morning_alarm_alert_send_hour", 0);
                    int alertSendMinutes = PrefsManager.getInt("morning_alarm_alert_send_minutes", 0);
                    int alertSendTime = alertSendHour * 60 + alertSendMinutes;
                    int alertNowNow = nowHour * 60 + nowMinute;

                    // The stored send time belongs to today, so the time of day decides between
                    // re-arming it, catching up, or scheduling anew.
                    if (alertSendYear == nowYear && alertSendMonth == nowMonth && alertSendDay == nowDay) { //是今天的提示
                        if (alertSendTime > alertNowNow) { //如果现在时间小于发送时间 安排一次
                            // Re-arms the still-future stored time without saving it again.
                            // Seconds are zeroed, but milliseconds stay as they were at
                            // getInstance.
                            Calendar alertSendCal = Calendar.getInstance();
                            alertSendCal.set(Calendar.YEAR, alertSendYear);
                            alertSendCal.set(Calendar.MONTH, alertSendMonth);
                            alertSendCal.set(Calendar.DAY_OF_MONTH, alertSendDay);
                            alertSendCal.set(Calendar.HOUR_OF_DAY, alertSendHour);
                            alertSendCal.set(Calendar.MINUTE, alertSendMinutes);
                            alertSendCal.set(Calendar.SECOND, 0);
                            new MorningAlarmScheduler(context).setAlarmByCalendar(alertSendCal);
                        } else if (alertNowNow >= 390 && alertNowNow <= 510) { // 现在在6:30到8:30之间
                            // 发送一条 在安排一条
                            if (PrefsManager.getInt("user_alarm_alert_isSend", 0) == 0) { // 如果之前没发过
                                // 安排新的早提示
                                MorningAlarmScheduler alarmScheduler = new MorningAlarmScheduler(context);
                                // The flag was 0, so a notification goes out immediately, then the
                                // next morning alarm is chosen.
                                alarmScheduler.sendMorningNotificationNow(); // 发出提示

                                alarmScheduler.setMorningAlarm(); // 安排早闹钟
                            } else {
                                // 以上次用户提示时间加两小时为基准
                                int alertUserSendYear = PrefsManager.getInt("user_alarm_alert_send_year", 0);
                                int alertUserSendMonth = PrefsManager.getInt("user_alarm_alert_send_month", 0);
                                int alertUserSendDay = PrefsManager.getInt("user_alarm_alert_send_day", 0);
                                int alertUserSendHour = PrefsManager.getInt("user_alarm_alert_send_hour", 0);
                                int alertUserSendMinutes = PrefsManager.getInt("user_alarm_alert_send_minutes", 0);

                                // The base is the last user send time plus 120 minutes. The add
                                // rolls into the next day if that crosses midnight.
                                Calendar alertSendCal = Calendar.getInstance();
                                alertSendCal.set(Calendar.YEAR, alertUserSendYear);
                                alertSendCal.set(Calendar.MONTH, alertUserSendMonth);
                                alertSendCal.set(Calendar.DAY_OF_MONTH, alertUserSendDay);
                                alertSendCal.set(Calendar.HOUR_OF_DAY, alertUserSendHour);
                                alertSendCal.set(Calendar.MINUTE, alertUserSendMinutes);
                                alertSendCal.add(Calendar.MINUTE, 120);

                                // 基准时间距离8:30不足10分钟 直接安排新的闹钟
                                if ((510 - (alertUserSendHour * 60 + alertUserSendMinutes + 120)) <= 10) {
                                    new MorningAlarmScheduler(context).setMorningAlarm();

                                } else {
                                    // 在基准时间到8:30之间随机安排一次提示 以及保存
                                    alertSendCal.add(Calendar.MINUTE, new Random().nextInt(510 - alertUserSendHour * 60 - alertUserSendMinutes - 120) + 1);
                                    MorningAlarmScheduler morningAlarmScheduler = new MorningAlarmScheduler(context);
                                    morningAlarmScheduler.setAlarmByCalendar(alertSendCal);
                                    morningAlarmScheduler.saveInLocalByCalendar(alertSendCal);
                                }
                            }
                        } else {
                            // 否则安排新的闹钟
                            new MorningAlarmScheduler(context).setMorningAlarm();
                        }
                    } else { // 不是今天的提示直接安排新的闹钟
                        new MorningAlarmScheduler(context).setMorningAlarm();
                    }
                }

                // 再用一样的逻辑排晚上提示
                if (PrefsManager.getInt("isEveningAlarmOpen", 5) == 1) {
                    int alertSendYear = PrefsManager.getInt("evening_alarm_alert_send_year", 0);
                    int alertSendMonth = PrefsManager.getInt("evening_alarm_alert_send_month", 0);
                    int alertSendDay = PrefsManager.getInt("evening_alarm_alert_send_day", 0);
                    int alertSendHour = PrefsManager.getInt("evening_alarm_alert_send_hour", 0);
                    int alertSendMinutes = PrefsManager.getInt("evening_alarm_alert_send_minutes", 0);
                    int alertSendTime = alertSendHour * 60 + alertSendMinutes;
                    int alertNowNow = nowHour * 60 + nowMinute;
                    if (alertSendYear == nowYear && alertSendMonth == nowMonth && alertSendDay == nowDay) { //是今天的提示 需要判断具体时间
                        // 现在时间比发送时间还小 说明还没到用真实时间再安排一遍
                        if (alertSendTime > alertNowNow) { //如果现在时间小于发送时间 安排一次
                            Calendar alertSendCal = Calendar.getInstance();
                            alertSendCal.set(Calendar.YEAR, alertSendYear);
                            alertSendCal.set(Calendar.MONTH, alertSendMonth);
                            alertSendCal.set(Calendar.DAY_OF_MONTH, alertSendDay);
                            alertSendCal.set(Calendar.HOUR_OF_DAY, alertSendHour);
                            alertSendCal.set(Calendar.MINUTE, alertSendMinutes);
                            alertSendCal.set(Calendar.SECOND, 0);
                            new EveningAlarmScheduler(context).setAlarmByCalendar(alertSendCal);
                        } else if (alertNowNow >= 1290 && alertNowNow <= 1380) { // 现在在21:30到23:00之间

                            // 发送一条 在安排一条
                            if (PrefsManager.getInt("user_alarm_alert_isSend", 0) == 0) { // 如果之前没发过
                                EveningAlarmScheduler alarmScheduler = new EveningAlarmScheduler(context);
                                alarmScheduler.sendEveningNotificationNow(); // 发出提示
                                alarmScheduler.setEveningAlarm(); // 安排晚闹钟
                            } else {
                                // 以上次用户提示时间加两小时为基准
                                int alertUserSendYear = PrefsManager.getInt("user_alarm_alert_send_year", 0);
                                int alertUserSendMonth = PrefsManager.getInt("user_alarm_alert_send_month", 0);
                                int alertUserSendDay = PrefsManager.getInt("user_alarm_alert_send_day", 0);
                                int alertUserSendHour = PrefsManager.getInt("user_alarm_alert_send_hour", 0);
                                int alertUserSendMinutes = PrefsManager.getInt("user_alarm_alert_send_minutes", 0);
                                Calendar alertSendCal = Calendar.getInstance();
                                alertSendCal.set(Calendar.YEAR, alertUserSendYear);
                                alertSendCal.set(Calendar.MONTH, alertUserSendMonth);
                                alertSendCal.set(Calendar.DAY_OF_MONTH, alertUserSendDay);
                                alertSendCal.set(Calendar.HOUR_OF_DAY, alertUserSendHour);
                                alertSendCal.set(Calendar.MINUTE, alertUserSendMinutes);
                                alertSendCal.add(Calendar.MINUTE, 120);

                                // 基准时间距离23:00不足10分钟 直接安排新的闹钟
                                if ((1380 - (alertUserSendHour * 60 + alertUserSendMinutes + 120)) <= 10) {
                                    new EveningAlarmScheduler(context).setEveningAlarm();
                                } else {
                                    // 在基准时间到23:00之间随机安排一次提示 以及保存
                                    alertSendCal.add(Calendar.MINUTE, new Random().nextInt(1380 - alertUserSendHour * 60 - alertUserSendMinutes - 120) + 1);
                                    EveningAlarmScheduler eveningAlarmScheduler = new EveningAlarmScheduler(context);
                                    eveningAlarmScheduler.setAlarmByCalendar(alertSendCal);
                                    eveningAlarmScheduler.saveInLocalByCalendar(alertSendCal);
                                }
                            }
                        } else {
                            // 否则安排新的闹钟
                            new EveningAlarmScheduler(context).setEveningAlarm();
                        }
                    } else { // 不是今天的提示直接安排新的闹钟
                        new EveningAlarmScheduler(context).setEveningAlarm();
                    }
                }
            }

        } else { // 不足12小时且早闹钟状态未设置 直接安排早晚闹钟
            // 安排早闹钟
            MorningAlarmScheduler alarmScheduler = new MorningAlarmScheduler(context);
            alarmScheduler.setMorningAlarm();
            // 安排晚闹钟
            EveningAlarmScheduler alarmScheduler1 = new EveningAlarmScheduler(context);
            alarmScheduler1.setEveningAlarm();
        }
    }

    /**
     * Acts only while user_alarm_alert_isSend is 1. It either clears the flag once the two-hour
     * hold has expired, or arms a service to run when it ends.
     */
    private void scheduleRestSendAlarm() {
        if (PrefsManager.getInt("user_alarm_alert_isSend", 0) == 1) {
            Calendar nowCal = Calendar.getInstance();
            long nowTime = nowCal.getTimeInMillis();

            // 获取需要比较的安排任务指定时间
            Calendar compareCal = Calendar.getInstance();
            int alertSendYear = PrefsManager.getInt("user_alarm_alert_send_year", 0);
            int alertSendMonth = PrefsManager.getInt("user_alarm_alert_send_month", 0);
            int alertSendDay = PrefsManager.getInt("user_alarm_alert_send_day", 0);
            int alertSendHour = PrefsManager.getInt("user_alarm_alert_send_hour", 0);
            int alertSendMinutes = PrefsManager.getInt("user_alarm_alert_send_minutes", 0);

            // Only the date and minute fields are replaced, so seconds and milliseconds remain
            // those of the current moment.
            compareCal.set(Calendar.YEAR, alertSendYear);
            compareCal.set(Calendar.MONTH, alertSendMonth);
            compareCal.set(Calendar.DAY_OF_MONTH, alertSendDay);
            compareCal.set(Calendar.HOUR_OF_DAY, alertSendHour);
            compareCal.set(Calendar.MINUTE, alertSendMinutes);
            compareCal.add(Calendar.MINUTE, 120); // delay 2 h


            // Strictly past the stored send time plus 2 hours: resetting the flag here lets
            // startMoAndEvAlarm treat the user as not yet notified.
            if (nowTime > compareCal.getTimeInMillis()) { // 已超过2小时 重置发送标记
                PrefsManager.setInt("user_alarm_alert_isSend", 0);
            } else {
                // 在该时间启动检查服务
                AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent mIntent = new Intent(context, GetRestCanSendAlarmService.class);
                mIntent.setAction(GetRestCanSendAlarmService.ACTION);
                // The fixed request code with FLAG_UPDATE_CURRENT makes repeated calls replace one
                // pending intent instead of adding new ones.
                PendingIntent mPendingIntent = PendingIntent.getService(context, 99999, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (mAlarmManager != null) {
                    // From API 23 setAndAllowWhileIdle is used so the alarm can fire during idle
                    // mode; older versions use setExact.
                    if (Build.VERSION.SDK_INT >= 23) {
                        mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC, compareCal.getTimeInMillis(), mPendingIntent);
                    } else {
                        mAlarmManager.setExact(AlarmManager.RTC, compareCal.getTimeInMillis(), mPendingIntent);
                    }
                }
            }
        }
    }
}
