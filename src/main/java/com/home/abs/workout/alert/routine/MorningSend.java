/*
 * Delivers the morning reminder that MorningAlert scheduled. It needs the pending flag at 2, no
 * user alert marked and a time between 6:30 and 8:30. It then builds an intent to
 * TrainPreviewActivity carrying the warm up workout, a title and a source tag, and picks one of
 * three text sets at random. It logs an analytics event, shows the notification and records
 * today's date as the last morning send. The pending flag is reset to 0 on every run.
 */
package com.home.abs.workout.alert.routine;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.notification.PublicNotifier;
import com.home.abs.workout.train.activity.TrainPreviewActivity;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.log.LogUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;
import java.util.Random;

public class MorningSend extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH);
        int currentDay = current.get(Calendar.DAY_OF_MONTH);
        int currentHour = current.get(Calendar.HOUR_OF_DAY);
        int currentTime = currentHour * 60 + current.get(Calendar.MINUTE);
        //提醒区间
        final int MORNING_ALERT_TIME_START = 6 * 60 + 30;
        final int MORNING_ALERT_TIME_END = 8 * 60 + 30;

        int isReceiveUserAlert = PrefsManager.getInt("user_alert_isSend", 0);
        //用户是否收到过提醒
        if (PrefsManager.getInt("morning_alert_isSend", 0) == 2 && isReceiveUserAlert == 0) {
            // The window is checked again because the scheduler may start the job later than
            // planned; 8:30 itself still counts.
            if (currentTime >= (MORNING_ALERT_TIME_START ) && currentTime <= (MORNING_ALERT_TIME_END)) {
                Context ctx = getApplicationContext();
                //早上热身训练为warm up
                WorkoutBean bean = new WorkoutBean(" warm up_2m", 1, 1);
                Intent recommendIntent = new Intent(ctx, TrainPreviewActivity.class);
                Bundle bundle = new Bundle();
                // The bundle keys work_out, title_ and from travel to the target activity; from
                // tags the launch as coming from the morning notification.
                bundle.putParcelable("work_out", bean);
                bundle.putString("title_", ctx.getString(R.string.recommend_morning));
                bundle.putString("from", "from_morning_notification");
                recommendIntent.putExtras(bundle);

                String text1 = "", text2 = "", button = "";
                // Yields 1 to 3, so text1, text2 and button are always replaced. Cases 1 and 2
                // share the go label, and case 3 uses start.
                int NUMBER_TYPE = new Random().nextInt(3) + 1;
                switch (NUMBER_TYPE) {
                    case 1:
                        text1 = getResources().getText(R.string.alert_morning_1_title).toString();
                        text2 = getResources().getText(R.string.alert_morning_1_content).toString();
                        button = getText(R.string.alert_button_go_text).toString();
                        break;
                    case 2:
                        text1 = getResources().getText(R.string.alert_morning_2_title).toString();
                        text2 = getResources().getText(R.string.alert_morning_2_content).toString();
                        button = getText(R.string.alert_button_go_text).toString();
                        break;
                    case 3:
                        text1 = getResources().getText(R.string.alert_morning_3_title).toString();
                        text2 = getResources().getText(R.string.alert_morning_3_content).toString();
                        button = getText(R.string.alert_button_start_text).toString();
                        break;
                }
                FlurryAnalytics.onStartSession(this);
                FlurryAnalytics.logEventOfMorningNotification(0);
                FlurryAnalytics.onEndSession(this);
                PublicNotifier.showPublicNotification(ctx, recommendIntent, text1, text2, 0, button);
                // Stored as Calendar.MONTH's zero-based value, matching what MorningAlert reads
                // back, so MorningAlert skips the rest of this day.
                PrefsManager.setInt("morning_alert_send_year", currentYear);
                PrefsManager.setInt("morning_alert_send_month", currentMonth);
                PrefsManager.setInt("morning_alert_send_day", currentDay);
                LogUtils.logDebug("MorningAlertSend", "currentYear" + currentYear + "currentMonth" + currentMonth + "currentDay" + currentDay);
            }
        }
        // Reset on every path, including a missed window, so the next MorningAlert run can
        // schedule again.
        PrefsManager.setInt("morning_alert_isSend", 0);
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
