/*
 * Once two hours have passed since the stored user alert time, this job clears the user alert flag
 * that blocks morning and evening reminders. Otherwise it schedules itself to check again in 16
 * minutes. The stored time is read from separate year, month, day, hour and minute preferences.
 */
package com.home.abs.workout.alert.routine;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.utils.log.LogUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class UserJobService extends JobService{
    @Override
    public boolean onStartJob(JobParameters params) {
        //距上次用户提醒超过两小时后复原标志位，之后可再发送早晚提醒
        Calendar current = Calendar.getInstance();
        Calendar preTime=Calendar.getInstance();
        // Calendar.set treats month as zero-based and keeps the current seconds and milliseconds.
        // With no stored values, the date falls far in the past, so the difference is large and
        // the flag is cleared at once.
        preTime.set(PrefsManager.getInt("user_alert_send_year", 0),
                PrefsManager.getInt("user_alert_send_month", 0),
                PrefsManager.getInt("user_alert_send_day", 0),
                PrefsManager.getInt("user_alert_send_hour", 0),
                PrefsManager.getInt("user_alert_send_minutes", 0));
        long preTimeTake=current.getTimeInMillis()-preTime.getTimeInMillis();
        // 7200000 ms is two hours: an alert stored at 20:00 is cleared by the first run after
        // 22:00.
        if (preTimeTake>7200000)
        {
            LogUtils.logDebug("AAAAAAAAAAAAAA","标志位复原，可以发送早晚闹钟了");
            PrefsManager.setInt("user_alert_isSend",0);
        }
        else {
            scheduleNextCheck();
        }
        return false;
    }
    private void scheduleNextCheck(){
            final int USERISALERT_JOB_ID=2637;
            JobScheduler jobScheduler=(JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder=new JobInfo.Builder(USERISALERT_JOB_ID,new ComponentName(this, UserJobService.class));
            // 16 minutes is 960,000 ms, with 5 seconds of deadline margin. The fixed id 2637
            // replaces any pending check instead of adding a second one.
            builder.setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(60*1000*16));
            builder.setOverrideDeadline(TimeUnit.MILLISECONDS.toMillis(60*1000*16+5*1000));
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            builder.setBackoffCriteria(TimeUnit.MINUTES.toMillis(10),JobInfo.BACKOFF_POLICY_LINEAR);
            builder.setRequiresCharging(false);
            builder.setPersisted(true);
            JobInfo myJobInfo=builder.build();
            jobScheduler.schedule(myJobInfo);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
