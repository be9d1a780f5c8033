/*
 * Books and records the morning reminder alarm and builds the morning notification.
 * setMorningAlarm picks a random time the next morning and stores it under the
 * "morning_alarm_alert_send_*" preferences. It then marks "isMorningAlarmOpen" and schedules
 * GetMorningAlarmService through AlarmManager. Here setAlarmByCalendar schedules and sets the open
 * flag while saveInLocalByCalendar only stores the time, so both are needed for a caller-chosen
 * time. sendMorningNotificationNow packs a warm-up workout and its exercise list into a
 * notification that opens TrainPreviewActivity.
 */
package com.home.abs.workout.alert.routinealarm.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.home.abs.workout.alert.routinealarm.getalarm.GetMorningAlarmService;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.notification.PublicNotifier;
import com.home.abs.workout.train.activity.TrainPreviewActivity;
import com.home.abs.workout.train.bean.ProjectBean;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.data.TrainDataManager;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MorningAlarmScheduler {
	private Context context;

	public MorningAlarmScheduler(Context context) {
		this.context = context;
	}

	/**
	 * 6 * 20 is 120, so 1 to 120 minutes are added to 6:30:00 tomorrow, giving a time from 6:31 to
	 * 8:30. This upper end matches the 8:30 limit GetMorningAlarmService uses when deferring.
	 */
	public void setMorningAlarm() {
		int random_minutes = new Random().nextInt(6 * 20) + 1;
		Calendar morningTime = Calendar.getInstance();
		morningTime.set(Calendar.HOUR_OF_DAY, 6);
		morningTime.set(Calendar.MINUTE, 30);
		morningTime.set(Calendar.SECOND, 0);

		morningTime.add(Calendar.DAY_OF_MONTH, 1);
		morningTime.add(Calendar.MINUTE, random_minutes);

		saveMorningTime(morningTime);
		PrefsManager.setInt("isMorningAlarmOpen", 1);
		scheduleAlarm(morningTime);
	}

	/**
	 * The month is stored as Calendar's zero-based value, and seconds are not kept.
	 */
	private void saveMorningTime(Calendar calendar) {
		PrefsManager.setInt("morning_alarm_alert_send_year", calendar.get(Calendar.YEAR));
		PrefsManager.setInt("morning_alarm_alert_send_month", calendar.get(Calendar.MONTH));
		PrefsManager.setInt("morning_alarm_alert_send_day", calendar.get(Calendar.DAY_OF_MONTH));

		PrefsManager.setInt("morning_alarm_alert_send_hour", calendar.get(Calendar.HOUR_OF_DAY));
		PrefsManager.setInt("morning_alarm_alert_send_minutes", calendar.get(Calendar.MINUTE));
	}

	/**
	 * Request code 99997 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call, so
	 * a new time replaces the pending morning alarm. It stays apart from the evening alarm's code
	 * 99998. RTC alarms follow wall-clock time and do not wake a sleeping device.
	 */
	private void scheduleAlarm(Calendar time) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, GetMorningAlarmService.class);
		intent.setAction(GetMorningAlarmService.morningAlertAction);

		PendingIntent pendingIntent = PendingIntent.getService(context,
				99997, intent, PendingIntent.FLAG_UPDATE_CURRENT);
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
		PrefsManager.setInt("isMorningAlarmOpen", 1);
	}

	public void saveInLocalByCalendar(Calendar calendar) {
		saveMorningTime(calendar);
	}

	public void sendMorningNotificationNow() {

		// Uses the same name, including its leading space, and the same numbers as the
		// searchTrains query below.
		WorkoutBean workOut = new WorkoutBean(" warm up_2m", 1, 1);
		ArrayList<ProjectBean> arrayList = TrainDataManager.getInstance(context).
				searchTrains(" warm up_2m", 1, 1);
		ArrayList<Action> dataList = new ArrayList<>();
		// Each found ProjectBean becomes an Action whose id is its list index. A null or empty
		// result leaves dataList empty, and the empty list is still sent in the bundle.
		if (arrayList != null && !arrayList.isEmpty()) {
			ProjectBean projectBean;
			for (int i = 0; i < arrayList.size(); i++) {
				projectBean = arrayList.get(i);
				Action mAction = new Action();
				mAction.setId((long) i);
				mAction.setDataFromProjectBean(projectBean);
				dataList.add(mAction);
			}
		}
		workOut.setTotalKcal(15);

		// The bundle carries the workout, its actions, a title string and a
		// "from_morning_notification" source tag for TrainPreviewActivity.
		Intent notificationIntent = new Intent(context, TrainPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("work_out", workOut);
		bundle.putParcelableArrayList("list_data", dataList);
		bundle.putString("title_", context.getString(R.string.recommend_morning));
		bundle.putString("from", "from_morning_notification");
		notificationIntent.putExtras(bundle);
		String contentTitle = "";
		String contentText = "";
		String buttonText = "";

		// Draws a number from 1 to 3. Only the third message set uses the start button label.
		int random = new Random().nextInt(3) + 1;
		switch (random) {
			case 1:
				contentTitle = context.getResources().getText(R.string.alert_morning_1_title).toString();
				contentText = context.getResources().getText(R.string.alert_morning_1_content).toString();
				buttonText = context.getText(R.string.alert_button_go_text).toString();
				break;
			case 2:
				contentTitle = context.getResources().getText(R.string.alert_morning_2_title).toString();
				contentText = context.getResources().getText(R.string.alert_morning_2_content).toString();
				buttonText = context.getText(R.string.alert_button_go_text).toString();
				break;
			case 3:
				contentTitle = context.getResources().getText(R.string.alert_morning_3_title).toString();
				contentText = context.getResources().getText(R.string.alert_morning_3_content).toString();
				buttonText = context.getText(R.string.alert_button_start_text).toString();
				break;
		}

		// The analytics event is logged in its own session before the notification is shown.
		FlurryAnalytics.onStartSession(context);
		FlurryAnalytics.logEventOfMorningNotification(0);
		FlurryAnalytics.onEndSession(context);
		PublicNotifier.showPublicNotification(context,notificationIntent,contentTitle,
				contentText,0,buttonText);
	}
}
