/*
 * Offers three recommended course plans and launches the one chosen, saving the choice in the
 * "recommend_select_class" preference. The 3-day and 4-day options go through startClassFlow to
 * ThreeMinuteActivity with a ClassBean. The combined option opens TrainStageActivity with its
 * extras set directly. Each option, and the header back icon, posts a "closeAcForRecom"
 * MessageHolder on EventBus and finishes this screen. The system back button does nothing, so the
 * header icon is the only way out without choosing.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.model.event.RecommendClassEvent;
import com.home.abs.workout.train.bean.ClassBean;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.greenrobot.eventbus.EventBus;

public class RecommendActivity extends BaseActivity {

    private LinearLayout headerLayout;
    private FontIconView backIcon;
    private TextView headerTitle;
    private TextView headerLeftTitle;
    private RelativeLayout threeDaysLayout;
    private RelativeLayout fourDaysLayout;
    private RelativeLayout threeAndFourLayout;

    @Override
    public void initParams(Bundle params) {
        setSteepStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_recommend;
    }

    @Override
    public void initView(final View root) {

        headerLayout = (LinearLayout) root.findViewById(R.id.ll_header_content);
        headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.main_background_blue));
        backIcon = (FontIconView) root.findViewById(R.id.iv_header_left);
        backIcon.setText(R.string.font_icon27);
        backIcon.setOnClickListener(this);
        headerTitle = (TextView) root.findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.GONE);
        headerLeftTitle = (TextView) root.findViewById(R.id.tv_header_title_left);
        headerLeftTitle.setVisibility(View.VISIBLE);
        headerLeftTitle.setText(R.string.app_name);

        threeDaysLayout = (RelativeLayout) findViewById(R.id.rlv_recommend_3days);
        threeDaysLayout.setOnClickListener(this);
        fourDaysLayout = (RelativeLayout) findViewById(R.id.rlv_recommend_4days);
        fourDaysLayout.setOnClickListener(this);
        threeAndFourLayout = (RelativeLayout) findViewById(R.id.rlv_recommend_3and4);
        threeAndFourLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAnalytics.logEvent(AnalyticsEvents.recommendCoursePageShow);
    }

    @Override
    protected void onDestroy() {
        FlurryAnalytics.logEventOfPageShowTime(AnalyticsEvents.recommendCoursePageDuration, getShowTime());
        super.onDestroy();
    }

    // back is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                returnToMain();
                break;
            case R.id.rlv_recommend_3days:
                // The preference is written first, so the choice is already stored when
                // startClassFlow posts its events.
                PrefsManager.setString("recommend_select_class", "recomm_3_days");
                startClassFlow("recomm_3_days", 3);
                FlurryAnalytics.logEvent(AnalyticsEvents.recommendCourseSelect3Days);
                finish();
                break;
            case R.id.rlv_recommend_4days:
                PrefsManager.setString("recommend_select_class", "recomm_4_days");
                startClassFlow("recomm_4_days", 4);
                FlurryAnalytics.logEvent(AnalyticsEvents.recommendCourseSelect4Days);
                finish();
                break;
            case R.id.rlv_recommend_3and4:
                PrefsManager.setString("recommend_select_class", "recomm_3nd4");
                // Posts the same two events as startClassFlow, but this option then goes to the
                // stage screen and not to ThreeMinuteActivity.
                EventBus.getDefault().post(new RecommendClassEvent());
                EventBus.getDefault().post(new MessageHolder("closeAcForRecom"));
                Intent intent = new Intent(this, TrainStageActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putString("class_name", "recomm_3nd4");
                // The combined plan is described as 7 days and 3 stages, unlike the single-number
                // day counts passed in a ClassBean for the other two plans.
                mbundle.putInt("total_day", 7);
                mbundle.putInt("max_stage", 3);
                mbundle.putString("title_", this.getString(R.string.recomm_3nd4_title));
                mbundle.putString("class_name", "recomm_3nd4");
                intent.putExtras(mbundle);
                startActivity(intent);
                FlurryAnalytics.logEvent(AnalyticsEvents.recommendCourseSelect7Days);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the same close event as the course options, then opens the main screen with a plain
     * intent, with no task flags.
     */
    private void returnToMain() {
        EventBus.getDefault().post(new MessageHolder("closeAcForRecom"));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Both events are posted before the next screen starts. The caller logs the choice and
     * finishes this activity afterwards.
     */
    private void startClassFlow(String className, int totalDays) {
        EventBus.getDefault().post(new RecommendClassEvent());
        EventBus.getDefault().post(new MessageHolder("closeAcForRecom"));
        launchThreeMinute(className, totalDays);
    }

    /**
     * The ClassBean carries the plan name and its day count, for example "recomm_4_days" with 4,
     * and travels to ThreeMinuteActivity under the "class_bean" key.
     */
    private void launchThreeMinute(String className, int totalDays) {
        ClassBean classBean = new ClassBean(className, totalDays);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("class_bean", classBean);
        Intent intent = new Intent(this, ThreeMinuteActivity.class);
        intent.putExtras(mBundle);
        startActivity(intent);
    }
}
