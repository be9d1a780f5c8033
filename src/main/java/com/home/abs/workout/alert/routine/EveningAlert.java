/*
 * Each time this job runs, it decides whether an evening reminder may go out today and, if so,
 * schedules EveningSend after a random delay that still lands by 23:00. It shares preference state
 * with EveningSend, which writes the send date and clears the pending flag this class sets to 2.
 * It also reads the user alert flag, which UserJobService resets. Times are compared as minutes
 * since midnight.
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

public class EveningAlert extends JobService {

    private static final long TWELVE_HOURS = 12 * 60 * 60 * 1000L; //十二小时

    //晚间提醒区间21:30-23:00
    private static final int EVENING_ALERT_TIME_START = 21 * 60 + 30;
    private static final int EVENING_ALERT_TIME_END = 23 * 60;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH);
        int currentDay = current.get(Calendar.DAY_OF_MONTH);

        int sendYear = PrefsManager.getInt("evening_alert_send_year", 0);
        int sendMonth = PrefsManager.getInt("evening_alert_send_month", 0);
        int sendDay = PrefsManager.getInt("evening_alert_send_day", 0);

        int currentTime = current.get(Calendar.HOUR_OF_DAY) * 60 + current.get(Calendar.MINUTE);
        long firstTime = PrefsManager.getLong("first_launch_time", 0);
        long checkTimeLong = current.getTimeInMillis() - firstTime;
        // Nothing is scheduled until first_launch_time has been recorded and more than 12 hours
        // have passed since it.
        if (checkTimeLong > TWELVE_HOURS && firstTime!=0) {
            // Allows at most one evening reminder per day: the current date must come after the
            // stored send date, compared by year, then month, then day. With nothing stored, all
            // three are 0, so any real date passes.
            if (currentYear > (sendYear) || (currentYear == sendYear && currentMonth > sendMonth) || (currentYear == sendYear && currentMonth == sendMonth && currentDay > (sendDay))) {
                if (currentTime >= (EVENING_ALERT_TIME_START ) && currentTime <= (EVENING_ALERT_TIME_END)) {
                    int isReceiveUserAlert = PrefsManager.getInt("user_alert_isSend", 0);
                    //用户是否收到过提醒
                    int isSendEvening = PrefsManager.getInt("evening_alert_isSend", 0);
                    // A nonzero user alert flag holds the reminder back, and a nonzero evening
                    // flag means an EveningSend is already pending.
                    if (isReceiveUserAlert == 0 && isSendEvening == 0)

                    {
                        Random random = new Random();
                        // This is never negative, because the window check has passed. At 22:50
                        // (1370) 10 minutes are left and the draw gives 1 to 10; a draw of exactly
                        // 10 becomes 1, since 10 is not above 10. With 30 left, a draw of 30
                        // becomes 5.
                        int timeTakeSendAlert = EVENING_ALERT_TIME_END  - currentTime;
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
                        LogUtils.logDebug("AAAAAAAAAAAAAAAAAA", "setTime E" + time);
                        // Set before scheduling, so later runs skip until EveningSend clears it.
                        PrefsManager.setInt("evening_alert_isSend", 2);
                        scheduleSend(time);
                    }
                }
            }
        }
        return false;
    }
    private void scheduleSend(int delayMinutes){
        final int EVENING_SEND_JOB_ID=2858;
        JobScheduler jobScheduler=(JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder=new JobInfo.Builder(EVENING_SEND_JOB_ID,new ComponentName(this, EveningSend.class));
        // Minutes are turned into milliseconds, and the deadline allows 5 seconds more. The fixed
        // job id means a new schedule replaces any pending EveningSend job.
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
