/*
 * Runs when the evening alarm fires and decides when the next one goes off. If the
 * "user_alarm_alert_isSend" preference is 0, it shows the evening notification unless
 * RoutineAlarmStatus.checkNow() is true, then books tomorrow's random evening slot through
 * EveningAlarmScheduler. Otherwise it rebuilds a stored send time and moves it two hours later. It
 * then either falls back to tomorrow's slot or picks a random time before 23:00 on that day.
 */
package com.home.abs.workout.alert.routinealarm.getalarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.home.abs.workout.alert.routinealarm.RoutineAlarmStatus;
import com.home.abs.workout.alert.routinealarm.scheduler.EveningAlarmScheduler;
import com.home.abs.workout.manager.prefs.PrefsManager;

import java.util.Calendar;
import java.util.Random;

public class GetEveningAlarmService extends Service {
	public static String eveningAlertAction = "alert_Evening_notification";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent nothing is scheduled or shown.
		if (intent != null) {
			if (PrefsManager.getInt("user_alarm_alert_isSend", 0) == 0) {
				EveningAlarmScheduler eveningAlarmScheduler = new EveningAlarmScheduler(getApplicationContext());
				if (RoutineAlarmStatus.checkNow()) {
					eveningAlarmScheduler.setEveningAlarm();
				} else {
					eveningAlarmScheduler.sendEveningNotificationNow();
					eveningAlarmScheduler.setEveningAlarm();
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

				// This is the number of minutes left before 23:00 after the defer. For example, a
				// stored 21:00 gives 1380 - (1260 + 120) = 0, so no room remains and tomorrow's
				// slot is used instead.
				if ((23 * 60 - (hour * 60 + minutes + deferMinutes)) <= 10) {
					EveningAlarmScheduler eveningAlarmScheduler = new EveningAlarmScheduler(getApplicationContext());
					eveningAlarmScheduler.setEveningAlarm();
				} else {

					// This branch runs only when more than 10 minutes remain, so the bound is at
					// least 11. A stored 18:00 gives a bound of 180, which puts the alarm between
					// 20:01 and 23:00.
					calendar.add(Calendar.MINUTE, new Random().nextInt((23 * 60 - hour * 60 - minutes - deferMinutes)) + 1);

					EveningAlarmScheduler eveningAlarmScheduler = new EveningAlarmScheduler(getApplicationContext());
					eveningAlarmScheduler.setAlarmByCalendar(calendar);
					eveningAlarmScheduler.saveInLocalByCalendar(calendar);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
