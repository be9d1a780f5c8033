/*
 * Wraps one stored alert so it can be armed or disarmed. Arming posts an AlertRequest built from
 * the alert on the default EventBus. Disarming cancels the AlarmManager entry whose PendingIntent
 * targets AlarmNotificationService with the alert's id as request code. The static entry point
 * reloads the alerts from AlertDao on a TaskExecutor task and arms the ones whose select flag
 * equals "OPEDNED", one at a time.
 */
package com.home.abs.workout.alert.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.alert.service.AlarmNotificationService;
import com.home.abs.workout.model.a.AlertRequest;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.utils.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlertNotifier {

	private AlertBean alert;
	private Context context;

	public AlertNotifier(Context context, AlertBean alert) {
		this.alert = alert;
		this.context = context;
	}

	// 设置闹钟
	public void setNotification() {
		AlertRequest alertRequest = new AlertRequest(alert);
		EventBus.getDefault().post(alertRequest);
		LogUtils.logDebug("AlertNotification",
				"设置闹钟:" + alert.getAlert_TIME_HOUR() + ":" + alert.getAlert_TIME_MINUTE() + "  id= " + alert.getId() + " DAY_OF_MONTH:");
	}

	// 取消闹钟
	public void stopNotification() {
		Intent intent = new Intent(context, AlarmNotificationService.class);
		intent.setAction(AlarmNotificationService.ALERT_NOTIFICATION);
		// PendingIntent matching uses component, action and request code, so this cancels only an
		// alarm set with the same service, action and alert id. With flags 0 the intent is created
		// if none exists, and cancel then has nothing to remove.
		PendingIntent pi = PendingIntent.getService(context, alert.getId().intValue(), intent, 0);
		AlarmManager mAlarm = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		mAlarm.cancel(pi);
		LogUtils.logDebug("AlertNotification", "取消闹钟:  id= " + alert.getId());
	}

	public static void getFromDBAndSet() {
		TaskExecutor.run(new Runnable() {
			@Override
			public void run() {
				AlertDao dao = AlertDao.getInstance(AppApplication.getInstance().getApplicationContext());
				List<AlertBean> list = new ArrayList<AlertBean>();
				list.addAll(dao.queryAllList());
				for (int i = list.size(); i > 0; i--) {
					AlertBean alert = list.get(i - 1);
					if (alert.getIsSelect().equals("OPEDNED")) {
						setNotificationFor(AppApplication.getInstance().getApplicationContext(), alert);
					}
				}
			}
		});
	}

	private static void setNotificationFor(Context context, AlertBean alert) {
		AlertNotifier alertNotifier = new AlertNotifier(context, alert);
		alertNotifier.setNotification();
	}
}
