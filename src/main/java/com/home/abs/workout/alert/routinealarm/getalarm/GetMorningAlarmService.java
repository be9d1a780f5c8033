/*
 * Runs when the morning alarm fires and decides when the next one goes off. With the
 * "user_alarm_alert_isSend" preference at 0, it books tomorrow's slot through
 * MorningAlarmScheduler. When RoutineAlarmStatus.checkNow() is false, it first shows the morning
 * notification and may set the app badge. Otherwise it rebuilds a stored send time, defers it two
 * hours, and either falls back to tomorrow's slot or picks a random time up to 8:30.
 */
package com.home.abs.workout.alert.routinealarm.getalarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.sdk.analytics.AnalyticsHelper;
import com.home.abs.workout.alert.routinealarm.RoutineAlarmStatus;
import com.home.abs.workout.alert.routinealarm.scheduler.MorningAlarmScheduler;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.display.BadgeUtil;

import java.util.Calendar;
import java.util.Random;

public class GetMorningAlarmService extends Service {
	public static String morningAlertAction = "alert_Morning_notification";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (PrefsManager.getInt("user_alarm_alert_isSend", 0) == 0) {
				MorningAlarmScheduler morningAlarmScheduler = new MorningAlarmScheduler(getApplicationContext());
				if (RoutineAlarmStatus.checkNow()) {
					morningAlarmScheduler.setMorningAlarm();
				} else {
					morningAlarmScheduler.sendMorningNotificationNow();
					morningAlarmScheduler.setMorningAlarm();
					long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

					// The badge is set straight away unless the first recorded install version is
					// older than the current one. In that case it waits until a stored first-show
					// time exists and is at least one day old.
					if (AnalyticsHelper.getFirstInstallVersion() < AppInfo.pkgVersion()) {//覆盖安装

						final long ONE_THOUSAND_MILLIS = 60 * 1000;//1分钟
						long coverInstallFirstTime = PrefsManager.getLong("cover install first time show", 0);
						// 24 * 60 one-minute units is 86,400,000 ms. A stored value of 0 means no
						// first-show time exists, so the badge is not set.
						if (coverInstallFirstTime != 0 && currentTimeMillis - coverInstallFirstTime >= 24 * 60 * ONE_THOUSAND_MILLIS) {//覆盖安装超过一天
							BadgeUtil.setBadgeCount(getApplicationContext(), 1, 5);
						}
					} else {
						BadgeUtil.setBadgeCount(getApplicationContext(), 1, 5);
					}
				}
			} else {
				int year = PrefsManager.getInt("user_alarm_alert_send_year", 0);
				int month = PrefsManager.getInt("user_alarm_alert_send_month", 0);
				int day = PrefsManager.getInt("user_alarm_alert_send_day", 0);
				int hour = PrefsManager.getInt("user_alarm_alert_send_hour", 0);
				int minutes = PrefsManager.getInt("user_alarm_alert_send_minutes", 0);
				int deferMinutes = 120;//设置闹钟推迟时间
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);

				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minutes);

				calendar.add(Calendar.MINUTE, deferMinutes);

				// This is the number of minutes left before 8:30 after the defer. A stored 6:30
				// gives 510 - (390 + 120) = 0, so tomorrow's slot is used.
				if ((8 * 60 + 30 - (hour * 60 + minutes + deferMinutes)) <= 10) {
					MorningAlarmScheduler morningAlarmScheduler = new MorningAlarmScheduler(getApplicationContext());
					morningAlarmScheduler.setMorningAlarm();
				} else {

					// The bound is always above 10 here. A stored 5:00 gives 90, so the alarm
					// lands between 7:01 and 8:30.
					calendar.add(Calendar.MINUTE, new Random().nextInt((8 * 60 + 30 - hour * 60
							- minutes - deferMinutes)) + 1);

					MorningAlarmScheduler morningAlarmScheduler = new MorningAlarmScheduler(getApplicationContext());
					morningAlarmScheduler.setAlarmByCalendar(calendar);
					morningAlarmScheduler.saveInLocalByCalendar(calendar);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
