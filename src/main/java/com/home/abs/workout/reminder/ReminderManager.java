/*
 * Singleton that connects EventBus requests to alarms, notifications and the step counter.
 * getInstance creates the instance and registers it with EventBus. init stores the Context,
 * registers again if destroy removed it, creates the StepCounter and calls
 * AlertNotifier.getFromDBAndSet. AlertRequest events become exact wake-up alarms: type 0 for an
 * alert at a set time, any other type for a one-off delay. The methods using the stored Context or
 * StepCounter depend on init having run.
 */
package com.home.abs.workout.reminder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.notification.AlertNotifier;
import com.home.abs.workout.alert.service.AlarmNotificationService;
import com.home.abs.workout.notification.StepCounter;
import com.home.abs.workout.model.a.StepGate;
import com.home.abs.workout.model.a.AlertRequest;
import com.home.abs.workout.model.a.LaunchState;
import com.home.abs.workout.utils.notification.NotificationUtilService;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReminderManager {

    private static ReminderManager instance;
    /**
     * Null until init; onEvent and unRegister skip their work while it is null.
     */
    private StepCounter stepCounter;
    /**
     * Set by init; clearNotification and clearAll do nothing while it is null.
     */
    private Context context;

    private ReminderManager() {
    }

    /**
     * First registration happens inside the lock, together with creating the instance.
     */
    public static ReminderManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ReminderManager.class) {
                if (instance == null) {
                    instance = new ReminderManager();
                    EventBus.getDefault().register(instance);
                }
            }
        }
        return instance;
    }
    
    public void init(Context context) {
        this.context = context;
        // getInstance already registered the instance, so this check registers again only after
        // destroy; registering twice would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each call builds a new StepCounter, which registers a sensor listener as it is
        // constructed.
        stepCounter = new StepCounter(context);
        AlertNotifier.getFromDBAndSet();
    }

    /**
     * The instance stays cached after this, so getInstance does not register it again; init does.
     */
    public void destroy() {
        EventBus.getDefault().unregister(instance);
    }

    /**
     * Forwards stepping toggles to the StepCounter; nothing happens before init has created it.
     */
    public void onEvent(StepGate event) {
        if (stepCounter != null) {
            stepCounter.onEvent(event);
        }
    }

    public void unRegister() {
        if (stepCounter != null) {
            stepCounter.unRegister();
        }
    }

    @Subscribe
    public void onNotificationEvent(AlertRequest request){
	    // Type 0 schedules an alert from the request's AlertBean; any other type schedules the
	    // request's bundle after its delay.
	    if (request.getType() == 0)
	        scheduleAlert(context, request.getAlertBean());
	    else scheduleDelayed(context,(int) request.getDelayTimeMillis(),request.getBundle());
    }

    private void scheduleAlert(Context context, AlertBean reminderBean) {
        Calendar now = Calendar.getInstance();
        int nowHour =  now.get(Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(Calendar.MINUTE);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmNotificationService.class);
        alarmIntent.setAction(AlarmNotificationService.ALERT_NOTIFICATION);
        Calendar calendar = Calendar.getInstance();
        int hour = reminderBean.getAlert_TIME_HOUR();
        int minute = reminderBean.getAlert_TIME_MINUTE();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // Picks the next occurrence: at 09:30, an alert for 09:30 or earlier goes to tomorrow, and
        // one for 09:31 fires today at 09:31:00.
        if (hour< nowHour || (hour == nowHour && minute <= nowMinute)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The weekday flags, time, ID and type travel as extras, so the service started by the
        // alarm receives the whole reminder.
        alarmIntent.putExtra("alert_MO", reminderBean.getAlert_MO());
        alarmIntent.putExtra("alert_TU", reminderBean.getAlert_TU());
        alarmIntent.putExtra("alert_WE",reminderBean.getAlert_WE());
        alarmIntent.putExtra("alert_TH",reminderBean.getAlert_TH());
        alarmIntent.putExtra("alert_FR",reminderBean.getAlert_FR());
        alarmIntent.putExtra("alert_SA",reminderBean.getAlert_SA());
        alarmIntent.putExtra("alert_SU",reminderBean.getAlert_SU());
        alarmIntent.putExtra("alert_minute",reminderBean.getAlert_TIME_MINUTE());
        alarmIntent.putExtra("alert_hour",reminderBean.getAlert_TIME_HOUR());
        alarmIntent.putExtra("alert_Id",reminderBean.getId());
        alarmIntent.putExtra("alert_type",reminderBean.getAlert_TYPE());
        // The alert ID is the request code, so rescheduling the same alert replaces its pending
        // alarm while alerts with other IDs keep their own.
        PendingIntent alarmPendingIntent = PendingIntent.getService(context,
                reminderBean.getId().intValue(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmMgr != null) {
            // From Android 6.0, setExactAndAllowWhileIdle is used so the alarm can fire in Doze;
            // earlier versions use setExact.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);
	        else
	            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);
        }
    }
    private void scheduleDelayed(Context context,int delayTime,Bundle data){
    Calendar calendar = Calendar.getInstance();
    // delayTime is in milliseconds from now.
    calendar.add(Calendar.MILLISECOND,delayTime);
    AlarmManager alarmMgr = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    Intent alarmIntent = new Intent(this.context , NotificationUtilService.class);
    alarmIntent.setAction(NotificationUtilService.notificationSource);
    if ( data != null) {alarmIntent.putExtras(data);}
    // Request code 10 is fixed and extras do not distinguish PendingIntents, so each delayed
    // request replaces any earlier one still pending, with FLAG_UPDATE_CURRENT putting in the new
    // extras.
    PendingIntent alarmPendingIntent = PendingIntent.getService(context,10, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),alarmPendingIntent);
    else alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),alarmPendingIntent);
}
    /**
     * Cancels only the given ID, for example 123456 for StepCounter's ongoing notice.
     */
    public void clearNotification(int noteID) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(noteID);
        }
    }

    /**
     * Cancels every notification this app has posted, including the step notice and the daily
     * report.
     */
    public void clearAll() {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Posts LaunchState(false) on EventBus with no Intent attached.
     */
    public void clearForeground(){
        EventBus.getDefault().post(new LaunchState(false));
    }

    /**
     * Posts LaunchState(true) carrying an Intent with action foreground_click and the category as
     * notification_type.
     */
    public void registerForegroundNotification(int category){
        Intent serviceIntent = new Intent("foreground_click");
        serviceIntent.putExtra("notification_type",category);
        LaunchState launchState = new LaunchState(true);
        launchState.setIntent(serviceIntent);
        EventBus.getDefault().post(launchState);
    }

}
