/*
 * Shows the rest screen between workout exercises, with the current exercise name, a one-based
 * step counter and a native or banner ad, and offers continue or quit. Continue just closes this
 * screen. Quit goes through a quit dialog and, until the user has picked a quit reason once, a
 * reason dialog. Every quit path records the partial workout, posts a "closeAc" message on the
 * default EventBus and leaves for TrainCompleteActivity, or RecommendActivity for the too-hard
 * reason. The activity is the click and dismiss listener for its own buttons and both dialogs, so
 * one onClick switch drives the whole flow.
 */
package com.home.abs.workout.train.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sdk.analytics.AnalyticsHelper;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.a.AlertRequest;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.notification.ForegroundNotifier;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.ClassNameUtils;
import com.home.abs.workout.train.widget.CircleImageView;
import com.home.abs.workout.train.widget.QuitDialog;
import com.home.abs.workout.train.widget.ReasonDialog;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TrainRestActivity extends BaseActivity implements DialogInterface.OnDismissListener{

    private ImageView continueButton;
    private CircleImageView quitButton;
    private TextView titleView;
    private TextView stepView;
    private QuitDialog quitDialog;
    private ReasonDialog reasonDialog;

    private List<Action> projectList;
    private int currentIndex;
    private String className;
    private int totalTime;
    private long startTime;
    private int kcal;
    private boolean isFirstPause;

    private FrameLayout adContainer;

    private ViewGroup facebookAdView;
    private UnifiedNativeAdView admobAdView;
    private NativeAdPopulator adPopulator;
    private AdLoader2 adLoader;
    private PauseAdListener adListener;

    @Override
    public void initParams(Bundle parms) {
        setAllowFullScreen(true);
        projectList = parms.getParcelableArrayList("list_data");
        WorkoutBean workoutBean = parms.getParcelable("work_out");
        className = workoutBean.getClassName();
        totalTime = workoutBean.getTotalTime();
        startTime = workoutBean.getStartTime();
        currentIndex = workoutBean.getExerciseAmount();
        kcal = workoutBean.getKcal();
        if(kcal == 0){
            kcal = 1;
        }
        workoutBean.setKcal(kcal);
        isFirstPause = false;
        orientationMode = ServerConfig.getInstance().getFbClickType(1, "TRAIN_PAUSE_PAGE");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_train_rest;
    }

    @Override
    public void initView(final View view) {
        // initAd finds the ad container through the activity rather than the passed view, so the
        // content view must already be attached when initView runs.
        initAd();
        continueButton = (ImageView) view.findViewById(R.id.train_rest_continue);
        quitButton = (CircleImageView) view.findViewById(R.id.train_rest_quit);
        titleView = (TextView) view.findViewById(R.id.tv_train_project_name);
        stepView = (TextView) view.findViewById(R.id.train_project_step);

        quitDialog = new QuitDialog(this);
        // Both dialogs report button clicks to this activity, which is why onClick also handles
        // the dialog button IDs.
        quitDialog.setOnClickListener(this);
        quitDialog.setOnDismissListener(this);

        reasonDialog = new ReasonDialog(this);
        reasonDialog.setOnClickListener(this);
        reasonDialog.setOnDismissListener(this);

        continueButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);

        // currentIndex must be below the list size or get() throws. The step text is one-based:
        // index 2 in a list of 8 shows "3/8".
        titleView.setText(projectList.get(currentIndex).getProjectName());
        stepView.setText(currentIndex + 1 + "/" + projectList.size());
    }


    /**
     * Both ad views are inflated up front, not attached, so whichever network answers can be
     * filled in and swapped into the container. The size comes from AdLoader2 for the pause-page
     * placement, with a medium rectangle as the fallback.
     */
    private void initAd(){
        adContainer = (FrameLayout) findViewById(R.id.layout_ad);
        inflateFbAd();
        initAdmobAdView();
        adListener = new PauseAdListener();
        adPopulator = new NativeAdPopulator();
        adLoader = new AdLoader2(this, "TRAIN_PAUSE_PAGE", adListener);
        AdSize adSize = AdLoader2.getAdSize("TRAIN_PAUSE_PAGE", AdSize.MEDIUM_RECTANGLE);
        adLoader.loadAd(adSize);
    }

    private void inflateFbAd() {
        facebookAdView = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_train_pause_ads, adContainer, false);
    }

    private void initAdmobAdView() {
        admobAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_rest_unified, adContainer, false);
    }

    /**
     * Each loaded callback clears the container before adding its view, so only one ad shows at a
     * time. A no-show hides the container entirely. The null checks guard callbacks that arrive
     * before initAd has set the container.
     */
    class PauseAdListener implements AdListener2{
        @Override
        public void onNoshow() {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            if (adContainer != null) {
                NativeAdPopulator populator = new NativeAdPopulator();
                populator.populateFbBigImage(ad, facebookAdView, orientationMode);
                adContainer.removeAllViews();
                adContainer.addView(facebookAdView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
            if (adContainer != null) {
                NativeAdPopulator populator = new NativeAdPopulator();
                populator.populateUnifiedNativeAdView(unifiedNativeAd, admobAdView);
                adContainer.removeAllViews();
                adContainer.addView(admobAdView);
                adContainer.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onClick(View view) {
        // Quitting takes these paths. Snooze schedules a reminder and quits. Quit either opens the
        // reason dialog or quits directly. The no-time and not-willing reasons quit normally. Too
        // hard records the workout and goes to RecommendActivity instead of the completion screen.
        // The close buttons only dismiss their dialog.
        switch (view.getId()) {
            case R.id.train_rest_continue:
                finish();
                break;
            case R.id.train_rest_quit:
                showQuitDialog();
                break;
            case R.id.btn_train_dialog_snooze:
                FlurryAnalytics.logEvent(AnalyticsEvents.trainLaterNotification);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.notifi_snooze_title));
                bundle.putString("content", getString(R.string.notifi_come_back));
                // The class name travels with the reminder, so the alert can refer to the same
                // workout.
                bundle.putString("class_name", className);
                // remind again in 30 minutes
                EventBus.getDefault().post(new AlertRequest(1800000L, bundle));
                quitTraining();
                break;
            case R.id.btn_train_dialog_quit:
                FlurryAnalytics.logEvent(AnalyticsEvents.quitDuringRestClick);
                // Until a reason has been picked once, quitting first asks why.
                if (PrefsManager.getBoolean("show_reason_dialog", true)) {
                    quitDialog.dismiss();
                    reasonDialog.show();
                    break;
                }
                quitTraining();
                break;
            case R.id.fv_train_dialog_close:
                if (null != quitDialog) {
                    quitDialog.dismiss();
                }
                break;
            case R.id.btn_train_dialog_reason_notime:
                // The first-complete-train event with code 3 is sent only on the app's first
                // launch; the same check repeats in each reason case.
                if(AnalyticsHelper.getLaunchNumber() == 1L){
                    FlurryAnalytics.firstCompleteTrainEvent(3);
                }
                FlurryAnalytics.logEvent(AnalyticsEvents.quitReasonNoTime);
                // Clearing this flag makes later quit clicks skip the reason dialog and quit
                // directly.
                PrefsManager.setBoolean("show_reason_dialog", false);
                quitTraining();
                break;
            case R.id.btn_train_dialog_reason_nill:
                if(AnalyticsHelper.getLaunchNumber() == 1L){
                    FlurryAnalytics.firstCompleteTrainEvent(3);
                }
                FlurryAnalytics.logEvent(AnalyticsEvents.quitReasonNotWilling);
                PrefsManager.setBoolean("show_reason_dialog", false);
                quitTraining();
                break;
            case R.id.btn_train_dialog_reason_diff:
                if(AnalyticsHelper.getLaunchNumber() == 1L){
                    FlurryAnalytics.firstCompleteTrainEvent(3);
                }
                FlurryAnalytics.logEvent(AnalyticsEvents.quitReasonTooHard);
                // This path does not go through quitTraining, so it repeats its steps itself: it
                // posts closeAc, updates the counters, records the exercise and finishes. It does
                // not dismiss the quit dialog or start TrainCompleteActivity.
                startActivity(new Intent(this, RecommendActivity.class));
                EventBus.getDefault().post(new MessageHolder("closeAc"));
                PrefsManager.setBoolean("show_reason_dialog", false);
                updateReasonDialogCount();
                recordExercise();
                finish();
                break;
            case R.id.btn_train_dialog_reason_close:
                if(null != reasonDialog){
                    reasonDialog.dismiss();
                }
                break;
        }
    }


    /**
     * Saves the unfinished workout under today's date, using the class name in the current
     * language. totalTime is treated as milliseconds and truncated to whole minutes with a minimum
     * of one: 150000 becomes 2, and 45000 gives 0 and is raised to 1.
     */
    private void recordExercise(){
        String exerciseName = ClassNameUtils.getClassNameByLanguage(this, className);
        // A fixed locale keeps the yyyy/MM/dd output independent of the device's locale settings.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String date = sim.format(new Date(System.currentTimeMillis()));
        int duration = totalTime / 1000 / 60;
        if(duration == 0){
            duration = 1;
        }
        RecordManager.getInstance(this).exerciseComplete(date, exerciseName, startTime, duration, kcal);
    }

    private void showQuitDialog() {
        if (quitDialog != null){
            quitDialog.show();
        }
    }

    /**
     * The all-times counter grows only when isFirstPause is set. The other counter cycles through
     * 1 to 4: starting from 0 it goes 1, 2, 3, 4, then back to 1 instead of 5.
     */
    private void updateReasonDialogCount(){
        if(isFirstPause){
            int showReasonDialogAllTimes = PrefsManager.getInt("show_reason_dialog_all_times",0);
            PrefsManager.setInt("show_reason_dialog_all_times", showReasonDialogAllTimes + 1);
        }
        int showReasonDialogTimes = PrefsManager.getInt("show_reason_dialog_times", 0);
        if(showReasonDialogTimes == 4){
            PrefsManager.setInt("show_reason_dialog_times", 1);
        }else {
            showReasonDialogTimes++;
            PrefsManager.setInt("show_reason_dialog_times", showReasonDialogTimes);
        }
    }

    /**
     * The order matters. Counters and the closeAc message go out first, then the quit dialog is
     * dismissed before the activity finishes, then the record is saved. Only then is the next
     * screen started.
     */
    private void quitTraining(){
        updateReasonDialogCount();
        EventBus.getDefault().post(new MessageHolder("closeAc"));
        if (null != quitDialog) {
            quitDialog.dismiss();
        }
        recordExercise();

        // The intent that started this screen is reused, so its extras, including the list and
        // workout bean, reach TrainCompleteActivity. complete is set to false and the current
        // index is added so that screen knows where training stopped.
        Intent goalIntent = getIntent();
        goalIntent.setClass(this, TrainCompleteActivity.class);
        Bundle bundle = goalIntent.getExtras();
        bundle.putBoolean("complete", false);
        bundle.putInt("index", currentIndex);
        goalIntent.putExtras(bundle);
        startActivity(goalIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ForegroundNotifier.clearForeground();
        FlurryAnalytics.logEvent(AnalyticsEvents.trainingStopPageShow);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ForegroundNotifier.showNewForeground(this);
    }

    @Override
    protected void onDestroy() {
        // The time this page was on screen is logged before super.onDestroy runs. Dismissing both
        // dialogs afterwards keeps their windows from outliving the activity.
        FlurryAnalytics.logEventOfPageShowTime("\u8bad\u7ec3\u6682\u505c\u9875\u5c55\u793a\u65f6\u957f", getShowTime());
        super.onDestroy();
        if (quitDialog != null) {
            quitDialog.dismiss();
        }

        if(null != reasonDialog){
            reasonDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
