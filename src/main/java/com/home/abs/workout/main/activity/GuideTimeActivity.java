/*
 * Final step of the first-run guide: the user picks a daily reminder time and two reminder
 * switches, and the screen stores them and moves on to plan loading. The workout type arrives
 * under "SelectType", the same key that GuideTypeActivity and LossComparisonActivity set. The hour
 * and minute start at 20:00 and change only when the time picker is confirmed. Pressing start
 * saves an every-day alert with that time and type, writes the switches and preferences, and logs
 * analytics. It then forwards the launching intent to NewUserPlanLoadingActivity.
 */
package com.home.abs.workout.main.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.alert.notification.AlertNotifier;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.reminder.WaterReminderManager;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.RoundedRectangleBottom;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;
import java.util.List;

public class GuideTimeActivity extends BaseActivity {
    private LinearLayout headerContent;
    private FontIconView headerLeftIcon;
    private TextView headerTitle;

    private AppCompatCheckBox waterCheckBox;
    private AppCompatCheckBox dailyCheckBox;

    LinearLayout selectLayout;
    TextView hourFirst, hourSecond, minuteFirst, minuteSecond;
    RoundedRectangleBottom startButton;

    /**
     * Workout type from the launching screen; it is lowercased for the class name, the preference
     * and the workout bean, but stored and logged as given in the alert.
     */
    String selectType;
    /**
     * Reminder time in 24-hour form; it holds 20:00 until onTimeSet overwrites both values, and it
     * is read by buildAlertBean and the start-button log.
     */
    int hour, minute;
    /**
     * Kept from initParams so the start button can reuse the incoming intent and
     * logSelectedOptions can read its extras.
     */
    Intent intent;

    @Override
    public void initParams(Bundle savedInstanceState) {
        intent = getIntent();
        selectType = savedInstanceState.getString("SelectType");
        // Default reminder time of 20:00, used when the user never confirms the picker.
        hour = 20;
        minute = 0;
        setAllowFullScreen(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_guide_time;
    }

    @Override
    public void initView(View view) {
        headerContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        // Colour 0 is fully transparent, so the header shows the screen background behind it.
        headerContent.setBackgroundColor(0);

        headerLeftIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
        headerLeftIcon.setText(R.string.font_icon13);
        headerLeftIcon.setOnClickListener(this);

        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.GONE);

        waterCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_guide_time_water);
        dailyCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_guide_time_daily);

        selectLayout = (LinearLayout) view.findViewById(R.id.guide_time_select_layout);
        selectLayout.setOnClickListener(this);
        hourFirst = (TextView) view.findViewById(R.id.guide_time_hour_first);
        hourSecond = (TextView) view.findViewById(R.id.guide_time_hour_second);
        minuteFirst = (TextView) view.findViewById(R.id.guide_time_minute_first);
        minuteSecond = (TextView) view.findViewById(R.id.guide_time_minute_second);
        startButton = (RoundedRectangleBottom) view.findViewById(R.id.guide_time_start_button);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.guide_time_select_layout:
                showTimePicker();
                break;
            case R.id.guide_time_start_button:
                // The alert is built from hour, minute and selectType before navigation; the
                // notification itself is scheduled in the insert callback, not here.
                saveAlertRecord();
                saveReminderSwitches();
                logSelectedOptions();
                FlurryAnalytics.selectedCourseEvent(selectType);
                PrefsManager.setBoolean("isNeedSetReminder", false);
                PrefsManager.setString("select_class", selectType.toLowerCase());
                // The launching intent is reused, so extras it already carries, such as those
                // logSelectedOptions reads, travel on with the new bundle merged in.
                intent.setClass(this, NewUserPlanLoadingActivity.class);
                WorkoutBean workoutBean = new WorkoutBean(selectType.toLowerCase(), 1, 1);
                workoutBean.setTotalKcal(18);
                Bundle bundle = new Bundle();
                bundle.putString("class_name", selectType.toLowerCase());
                bundle.putParcelable("work_out", workoutBean);
                bundle.putString("title_", getString(R.string.recomm_3nd4_title));
                bundle.putString("from", "splash");
                intent.putExtras(bundle);
                // The time is not zero-padded: 20:00 is logged as "20:0" and 9:05 as "9:5".
                FlurryAnalytics.logFirstChooseDailyTime(hour + ":" + minute);
                FlurryAnalytics.logTimeActivityDo("引导页时间设置界面按下next键");
                startActivity(intent);
                // finishAffinity closes this screen and the activities below it in the task with
                // the same affinity, so back cannot return into the guide.
                finishAffinity();
                break;
        }
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // These locals shadow the fields, so the dialog opens at the current clock time rather
        // than at 20:00 or an earlier pick; the final true argument selects 24-hour mode.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog alertSetTimePickerDialog = new TimePickerDialog(this, R.style.AlertSetTimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // The callback's minute parameter also shadows the field, so the fields are
                // reached through GuideTimeActivity.this.
                GuideTimeActivity.this.hour = hourOfDay;
                GuideTimeActivity.this.minute = minute;
                // each digit of the chosen time goes into its own view
                if (hourOfDay < 10) {
                    hourFirst.setText("0");
                    hourSecond.setText("" + GuideTimeActivity.this.hour);
                } else {
                    // For 21:37 this gives 2 and 1 for the hour and 3 and 7 for the minute; 9:05
                    // takes the other branches and shows 0 9 and 0 5.
                    int first = GuideTimeActivity.this.hour / 10;
                    hourFirst.setText("" + first);
                    int second = GuideTimeActivity.this.hour % 10;
                    hourSecond.setText("" + second);
                }
                if (minute < 10) {
                    minuteFirst.setText("0");
                    minuteSecond.setText("" + GuideTimeActivity.this.minute);
                } else {
                    int first = GuideTimeActivity.this.minute / 10;
                    minuteFirst.setText("" + first);
                    int second = GuideTimeActivity.this.minute % 10;
                    minuteSecond.setText("" + second);
                }
            }
        }, hour, minute, true);
        alertSetTimePickerDialog.show();
    }

    /**
     * Builds a reminder that is active on all seven days and carries the chosen type and time; it
     * reads the fields at call time, so it reflects the latest confirmed pick.
     */
    private AlertBean buildAlertBean() {
        AlertBean alertBean = new AlertBean();
        alertBean.setAlert_MO("true");
        alertBean.setAlert_TU("true");
        alertBean.setAlert_WE("true");
        alertBean.setAlert_TH("true");
        alertBean.setAlert_FR("true");
        alertBean.setAlert_SA("true");
        alertBean.setAlert_SU("true");
        alertBean.setAlert_TYPE(selectType);
        alertBean.setAlert_TIME_HOUR(hour);
        alertBean.setAlert_TIME_MINUTE(minute);
        alertBean.setIsSelect("OPEDNED");
        return alertBean;
    }

    private void saveAlertRecord() {
        // Final so the anonymous callback can capture it and query the table after the insert.
        final AlertDao alertDao = AlertDao.getInstance(this);
        alertDao.insertRecord(buildAlertBean(), new AlertDao.SaveCallback() {
            @Override
            public void onSaveFinish() {
                // schedule the notification for the first stored alert
                List<AlertBean> allList = alertDao.queryAllList();
                // A null or empty result schedules nothing.
                if (allList != null && allList.size() != 0) {
                    AlertBean alertBean = allList.get(0);
                    scheduleAlert(alertBean);
                }
            }
        });
    }

    /**
     * Stores the water switch through WaterReminderManager and the daily switch under the
     * preference key "is_open_judgment". It then logs one of three labels: both on, both off, or a
     * mixed label that spells out the on or off state of each switch.
     */
    private void saveReminderSwitches() {
        WaterReminderManager.setWaterReminderSwitch(waterCheckBox.isChecked());
        PrefsManager.setBoolean("is_open_judgment", dailyCheckBox.isChecked());

        boolean isDrinkingWaterOpen = waterCheckBox.isChecked();
        boolean isDailyInspirationOpen = dailyCheckBox.isChecked();
        if (isDrinkingWaterOpen && isDailyInspirationOpen) {
            FlurryAnalytics.GuideTimeCheck("全选");
        } else if (!isDrinkingWaterOpen && !isDailyInspirationOpen) {
            FlurryAnalytics.GuideTimeCheck("全部未选");
        } else {
            FlurryAnalytics.GuideTimeCheck(
                    "喝水-" + (isDrinkingWaterOpen ? "开" : "关") + " 每日提醒-" + (isDailyInspirationOpen ? "开" : "关"));
        }
    }

    private void logSelectedOptions() {
        // Each value is read from preferences, with the intent extra of the same key passed as the
        // second argument, and both values are logged together as one event.
        String type = "选择效果类型 " + PrefsManager.getString("key_want_achieve_type", intent.getStringExtra("key_want_achieve_type"));
        String fitnessType = "选择等级 " + PrefsManager.getString("key_choose_fitness_type", intent.getStringExtra("key_choose_fitness_type"));
        FlurryAnalytics.guideSelectedEvent(type + " " + fitnessType);
    }

    /**
     * Hands the stored alert to AlertNotifier, which sets up the notification for it.
     */
    private void scheduleAlert(AlertBean alertBean) {
        AlertNotifier notifier = new AlertNotifier(this, alertBean);
        notifier.setNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAnalytics.logEvent(AnalyticsEvents.firstReminderSelectPageShow);
    }

    @Override
    protected void onDestroy() {
        // Logs how long the page was shown, using getShowTime from the base class, before the base
        // teardown runs.
        FlurryAnalytics.logEventOfPageShowTime("引导设置提醒页展示时长", getShowTime());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        FlurryAnalytics.logTimeActivityDo("引导页时间设置界面按下Back键");
        super.onBackPressed();
    }

    @Override
    protected void receiveHomePress() {
        // Only logs the home press; no state is saved here.
        FlurryAnalytics.logTimeActivityDo("引导页时间设置界面按下home键");
    }
}
