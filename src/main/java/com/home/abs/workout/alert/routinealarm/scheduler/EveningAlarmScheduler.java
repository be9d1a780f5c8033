/*
 * Books and records the evening reminder alarm and builds the evening notification.
 * setEveningAlarm picks a random time the next evening and stores its fields under the
 * "evening_alarm_alert_send_*" preferences. It also marks "isEveningAlarmOpen" and hands the time
 * to AlarmManager, which later starts GetEveningAlarmService. setAlarmByCalendar and
 * saveInLocalByCalendar split scheduling from storing, so a caller with its own time calls both.
 * sendEveningNotificationNow shows one of three randomly chosen message sets, each opening
 * TrainCourseDayActivity.
 */
package com.home.abs.workout.alert.routinealarm.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.home.abs.workout.alert.routinealarm.getalarm.GetEveningAlarmService;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.notification.PublicNotifier;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;
import java.util.Random;

public class EveningAlarmScheduler {
	private Context context;

	public EveningAlarmScheduler(Context context) {
		this.context = context;
	}

	/**
	 * Starts from 21:30:00 today, moves one day ahead and adds 1 to 90 minutes, so the alarm falls
	 * between 21:31 and 23:00 tomorrow. For example, a draw of 45 gives 22:15.
	 */
	public void setEveningAlarm() {
		int random_minutes = new Random().nextInt(90) + 1;
		Calendar eveningTime = Calendar.getInstance();
		eveningTime.set(Calendar.HOUR_OF_DAY, 21);
		eveningTime.set(Calendar.MINUTE, 30);
		eveningTime.set(Calendar.SECOND, 0);

		eveningTime.add(Calendar.DAY_OF_MONTH, 1);
		eveningTime.add(Calendar.MINUTE, random_minutes);

		saveEveningTime(eveningTime);
		PrefsManager.setInt("isEveningAlarmOpen", 1);
		scheduleAlarm(eveningTime);
	}

	/**
	 * The fixed request code 99998 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
	 * call, so a new alarm replaces the previous evening one rather than adding another. The
	 * morning scheduler uses a different code, so the two alarms do not replace each other. RTC
	 * alarms follow wall-clock time and do not wake a sleeping device.
	 */
	private void scheduleAlarm(Calendar time) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, GetEveningAlarmService.class);
		intent.setAction(GetEveningAlarmService.eveningAlertAction);

		PendingIntent pendingIntent = PendingIntent.getService(context,
				99998, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (am != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				am.setExact(AlarmManager.RTC, time.getTimeInMillis(), pendingIntent);
			}else{
				am.setExact(AlarmManager.RTC, time.getTimeInMillis(), pendingIntent);
			}
		}
	}

	public void setAlarmByCalendar(Calendar calendar) {
		scheduleAlarm(calendar);
	}

	/**
	 * This method does not schedule anything. Pair it with setAlarmByCalendar to both book and
	 * record a time.
	 */
	public void saveInLocalByCalendar(Calendar calendar) {
		saveEveningTime(calendar);
		PrefsManager.setInt("isEveningAlarmOpen", 1);
	}

	/**
	 * The month is stored as Calendar's zero-based value, so a reader must set it back through
	 * Calendar.MONTH without adjustment. Seconds are not kept.
	 */
	private void saveEveningTime(Calendar eveningTime) {
		PrefsManager.setInt("evening_alarm_alert_send_year", eveningTime.get(Calendar.YEAR));
		PrefsManager.setInt("evening_alarm_alert_send_month", eveningTime.get(Calendar.MONTH));
		PrefsManager.setInt("evening_alarm_alert_send_day", eveningTime.get(Calendar.DAY_OF_MONTH));

		PrefsManager.setInt("evening_alarm_alert_send_hour", eveningTime.get(Calendar.HOUR_OF_DAY));
		PrefsManager.setInt("evening_alarm_alert_send_minutes", eveningTime.get(Calendar.MINUTE));
	}

	public void sendEveningNotificationNow() {

		Intent notificationIntent = new Intent(context, TrainCourseDayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("class_name", 79);
		bundle.putBoolean("is from notification bar", true);
		bundle.putBoolean("is show progress", false);
		notificationIntent.putExtras(bundle);

		String contentTitle = "";
		String contentText = "";
		String buttonText = "";

		// Draws a number from 1 to 3. The third message set uses the start button label instead of
		// the go label.
		int random = new Random().nextInt(3) + 1;
		switch (random) {
			case 1:
				contentTitle = context.getResources().getText(R.string.alert_evening_1_title).toString();
				contentText = context.getResources().getText(R.string.alert_evening_1_content).toString();
				buttonText = context.getText(R.string.alert_button_go_text).toString();
				break;
			case 2:
				contentTitle = context.getResources().getText(R.string.alert_evening_2_title).toString();
				contentText = context.getResources().getText(R.string.alert_evening_2_content).toString();
				buttonText = context.getText(R.string.alert_button_go_text).toString();
				break;
			case 3:
				contentTitle = context.getResources().getText(R.string.alert_evening_3_title).toString();
				contentText = context.getResources().getText(R.string.alert_evening_3_content).toString();
				buttonText = context.getText(R.string.alert_button_start_text).toString();
				break;
		}

		// The analytics event is logged in its own short session before the notification is
		// posted.
		FlurryAnalytics.onStartSession(context);
		FlurryAnalytics.logEventOfEveningNotification(0);
		FlurryAnalytics.onEndSession(context);
		PublicNotifier.showPublicNotification(context,notificationIntent,contentTitle,contentText,0,buttonText);
	}
}
