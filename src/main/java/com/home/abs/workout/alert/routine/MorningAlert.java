/*
 * Runs a chain of checks before scheduling MorningSend. The app must have been first launched more
 * than 12 hours ago, and no morning reminder may have gone out today. The user alert flag and the
 * morning pending flag must both be 0. These preference keys are shared with MorningSend, which
 * writes the send date and resets the pending flag, and with UserJobService, which resets the user
 * alert flag.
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
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * First stage of the morning reminder. Each run decides whether to schedule MorningSend inside
 * 6:30-8:30, counted in minutes since midnight.
 * Note: nothing schedules this job chain (nor EveningAlert's) any more, and AppApplication.cancelJobs
 * cancels the old periodic jobs at every start. The exact alarms of AlarmScheduler and
 * GetMorningAlarmService/GetEveningAlarmService do this work; scheduling both would post each
 * reminder twice.
 */
public class MorningAlert extends JobService{

    private static final long TWELVE_HOURS = 12 * 60 * 60 * 1000L; //十二小时
    //早间提醒6:30-8:30
    private static final int MORNING_ALERT_TIME_START = 6 * 60 + 30;
    private static final int MORNING_ALERT_TIME_END = 8 * 60 + 30;


    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH);
        int currentDay = current.get(Calendar.DAY_OF_MONTH);

        int sendYear = PrefsManager.getInt("morning_alert_send_year", 0);
        int sendMonth = PrefsManager.getInt("morning_alert_send_month", 0);
        int sendDay = PrefsManager.getInt("morning_alert_send_day", 0);

        int currentTime = current.get(Calendar.HOUR_OF_DAY) * 60 + current.get(Calendar.MINUTE);
        long firstTime = PrefsManager.getLong("first_launch_time", 0);
        long checkTimeLong = current.getTimeInMillis() - firstTime;
        long checkTime =current.getTimeInMillis();
        LogUtils.logDebug("CheckOldUser","checkTimeLong" + checkTime + firstTime);
        // A first_launch_time of 0 means it was never recorded, and that case is skipped even
        // though the difference would be huge.
        if (checkTimeLong > TWELVE_HOURS&&firstTime!=0) {
            // Compares year, then zero-based month, then day. After a reminder on 5 March, only 6
            // March or later passes; the default 0 values let the first real date through.
            if (currentYear > (sendYear) || (currentYear == sendYear && currentMonth > sendMonth) || (currentYear == sendYear && currentMonth == sendMonth && currentDay > (sendDay))) {
                if (currentTime >= (MORNING_ALERT_TIME_START ) && currentTime <= (MORNING_ALERT_TIME_END)) {
                    int isReceiveUserAlert = PrefsManager.getInt("user_alert_isSend", 0);
                    //用户是否收到过提醒
                    int isSendMoring = PrefsManager.getInt("morning_alert_isSend", 0);
                    // Both must be 0: a marked user alert blocks the morning reminder, and 2 in
                    // the morning flag means a MorningSend is already pending.
                    if (isReceiveUserAlert == 0 && isSendMoring == 0)

                    {
                        Random random = new Random();
                        // At 8:00 (480) there are 30 minutes left to 8:30 (510). The draw gives 1
                        // to 30, and a draw of exactly 30 becomes 5, since 30 is above 10. At 8:30
                        // itself, 0 minutes are left and the else branch uses a 1 minute delay.
                        int timeTakeSendAlert = MORNING_ALERT_TIME_END  - currentTime;
                        int time = 0;
                        if (timeTakeSendAlert > 0) {
                            time = random.nextInt(timeTakeSendAlert) + 1;
                            if (time == timeTakeSendAlert) {
                                time = timeTakeSendAlert > 10 ? 5 : 1;
                            }
                        }
                        else {
                            time = 1;
                        }
                        LogUtils.logDebug("AAAAAAAAAAAAAAAAAA", "setTime  M" + time+", current id = "+Thread.currentThread().getId());
                        // Set before scheduling, so later runs see a pending send and skip it;
                        // MorningSend resets it to 0 when it runs.
                        PrefsManager.setInt("morning_alert_isSend", 2);
                        scheduleSend(time);
                    }
                }
            }
        }
        // Returning false marks the job finished at once, because all work here is synchronous.
        return false;
    }
    private void scheduleSend(int delayMinutes){
        final int MORNING_SEND_JOB_ID=2966;
        JobScheduler jobScheduler=(JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder=new JobInfo.Builder(MORNING_SEND_JOB_ID,new ComponentName(this, MorningSend.class));
        // Minutes become milliseconds: for example, 30 gives 1,800,000, and the override deadline
        // adds 5 seconds. The fixed id 2966 means rescheduling replaces any pending MorningSend
        // job.
        builder.setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(60*1000*delayMinutes));
        builder.setOverrideDeadline(TimeUnit.MILLISECONDS.toMillis(60*1000*delayMinutes+5*1000));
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
