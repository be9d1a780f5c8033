/*
 * Shows a workout plan's progress screen, runs the chosen workout's next day and shows ads along
 * the way. Each resume rebuilds the stage list and reads the saved day count (stored under the
 * workout class name) in refreshStage, then refreshes the header, progress bar and StageAdapter.
 * The start button turns that count into a stage and day within the stage and opens
 * TrainPreviewActivity with that day's actions. A banner or native ad fills the second list entry.
 * An exit interstitial is preloaded into the shared AppApplication.testObject and shown when
 * leaving through the back key.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.daily.reminder.DailyReminder;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.ad.AdCallback2;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.InterstitialAdLoader;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.train.adapter.StageAdapter;
import com.home.abs.workout.train.bean.StageConfig;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.ActionUtils;
import com.home.abs.workout.train.helper.ClassNameUtils;
import com.home.abs.workout.train.widget.CircleImageView;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.utils.time.TimeUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrainStageActivity extends BaseActivity implements
        View.OnClickListener {

    private FontIconView backIcon;
    private TextView headerTitle;
    private TextView headerTitleLeft;
    private TextView inProgressText;
    private TextView dayLeftText;
    private ProgressBar progressBar;
    private ListView listView;
    private Button startButton;
    private CircleImageView startCircle;
    /**
     * Next day to train, 1-based; refreshStage sets it to finishedDays + 1, so 7 finished days
     * make it 8.
     */
    private int currentDay = 0;
    /**
     * Days completed, read from prefs under the workout class key and capped at totalDays.
     */
    private int finishedDays = 0;
    /**
     * Defaults of 28 days and 7 stages apply until refreshStage reads "total_day" and "max_stage"
     * from the extras; with no extras the previous values stay.
     */
    private int totalDays = 28;
    private int maxStage = 7;
    private String workoutClass; // hiit tabata classic
    private StageAdapter stageAdapter;
    private String fromType;
    private StageAdListener adListener;
    private FrameLayout adContainer;
    private AdLoader2 bannerLoader;
    private UnifiedNativeAdView nativeAdView;

    /**
     * Entries for the list: stage rows plus, at index 1, a content-type-1 row that the ad listener
     * fills with an ad view.
     */
    private List<StageConfig> stageList;
    /**
     * Stage rows keyed by stage number from 1 upward with no gaps, which computeStageAndDay needs
     * because it looks keys up by number.
     */
    private SparseArray<StageConfig> stagesByNumber;
    private boolean showAd;
    private InterstitialAdLoader interstitialLoader;

    @Override
    public void onBackPressed() {
        if ("splash".equals(fromType)) {
            fromType = "";
            FlurryAnalytics.logEventOfFirstEnter(1);
        } else {
            FlurryAnalytics.logEventOfExitStage(1);
        }
        // The current intent is retargeted rather than replaced, so its extras carry over to
        // MainActivity.
        Intent intent = getIntent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
        // Runs after finish(), so the interstitial appears over the main page that was just
        // started.
        showExitInterstitial();
    }

    private void showExitInterstitial() {
        // Shows only when the server flag is on and a loaded ad of one of the two supported types
        // is stored. Clearing the shared slot after show() keeps the same ad from being shown
        // twice.
        if (ServerConfig.getInstance().backToMainPageInterstitialAtomic.get()) {
            if (AppApplication.testObject != null) {
                if (AppApplication.testObject instanceof InterstitialAd) {
                    InterstitialAd interstitialAd = (InterstitialAd) AppApplication.testObject;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        AppApplication.testObject = null;
                    }
                } else if (AppApplication.testObject instanceof com.facebook.ads.InterstitialAd) {
                    com.facebook.ads.InterstitialAd fbAd = (com.facebook.ads.InterstitialAd) AppApplication.testObject;
                    if (fbAd.isAdLoaded()) {
                        fbAd.show();
                        AppApplication.testObject = null;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stage data is rebuilt on every resume, so progress saved by a finished workout shows up
        // when returning to this screen.
        refreshStage(getIntent().getExtras());
        if (getIntent().getBooleanExtra("isFromNotification", false)) {
            if ("remind".equals(fromType)) {
                FlurryAnalytics.logEventOfTrainingNotification(1);
                FlurryAnalytics.logEventOfEnterTime();
            } else if ("snooze".equals(fromType)) {
                FlurryAnalytics.logEventOfSnoozeNotification(1);
                FlurryAnalytics.logEventOfEnterTime();
            }
        }
        // Classic, hiit and tabata log schedule indexes 0, 1 and 2; any other class logs nothing.
        if ("classic".equals(workoutClass)) {
            FlurryAnalytics.logEventOfTrainScheduleShow(0);
        } else if ("hiit".equals(workoutClass)) {
            FlurryAnalytics.logEventOfTrainScheduleShow(1);
        } else if ("tabata".equals(workoutClass)) {
            FlurryAnalytics.logEventOfTrainScheduleShow(2);
        }
        // The banner load starts after refreshStage, so its callback places the ad into the list
        // just built.
        if (null != bannerLoader) {
            AdSize adSize = AdLoader2.getAdSize("STAGE_PAGE", AdSize.MEDIUM_RECTANGLE);
            bannerLoader.loadAd(adSize);
        }
    }

    @Override
    public void initParams(Bundle parms) {
        setSteepStatusBar(true);
        this.workoutClass = parms.getString("class_name");
        this.fromType = getIntent().getStringExtra("fromType");
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_train_stage;
    }

    @Override
    public void initView(final View view) {
        backIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        headerTitleLeft = (TextView) view.findViewById(R.id.tv_header_title_left);
        inProgressText = (TextView) view.findViewById(R.id.tv_stage_inprogress);
        dayLeftText = (TextView) view.findViewById(R.id.tv_stage_day_lefy);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_stage_progressbar);
        listView = (ListView) view.findViewById(R.id.lv_stage_listview);
        startButton = (Button) view.findViewById(R.id.btn_stage_start);
        startCircle = (CircleImageView) view.findViewById(R.id.train_stage_start);

        backIcon.setText(R.string.font_icon13);
        headerTitleLeft.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.GONE);
        // Sets a provisional maximum from the default of 28; refreshStage sets the real maximum
        // once the extras are read.
        progressBar.setMax(totalDays);

        backIcon.setOnClickListener(this);
        startButton.setOnClickListener(this);
        startCircle.setOnClickListener(this);

        headerTitleLeft.setText(ClassNameUtils.getClassNameByLanguage(TrainStageActivity.this, workoutClass));
        initAds();

        // Opening from a reminder or snooze notification cancels the pending snooze, but only when
        // the exact snooze pref has been set.
        if (("remind".equals(fromType) || "snooze".equals(fromType))
                && PrefsManager.getBoolean("is_set_exact_snooze_of_daily", false)) {
            DailyReminder.cancelSnoozeDaily(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != bannerLoader) {
            bannerLoader.destroy();
        }
    }

    private void initAds() {
        adContainer = (FrameLayout) findViewById(R.id.layout_ad);
        inflateNativeAd();

        adListener = new StageAdListener();
        bannerLoader = new AdLoader2(this, "STAGE_PAGE", adListener);

        // The same server flag gates both preloading the interstitial here and showing it in
        // showExitInterstitial.
        showAd = ServerConfig.getInstance().backToMainPageInterstitialAtomic.get();
        if (showAd) {
            initInterstitialAd();
        }
    }

    private void initInterstitialAd() {
        // Daily cap: a stored time from an earlier day resets the day's count to 0. The default is
        // the current time, so a first run counts as today. For example, with a limit of 2 and a
        // count of 1, the time is stored and a load starts.
        int showLimit = ServerConfig.getInstance().resultInterstitialAdTimesAtomic.get();
        long showTime = PrefsManager.getLong("result_interstitial_show_ad_time", System.currentTimeMillis());
        if (!TimeUtil.isToday(showTime)) {
            PrefsManager.setInt("result_interstitial_show_ad_time_of_day", 0);
        }
        int showTimeOfDay = PrefsManager.getInt("result_interstitial_show_ad_time_of_day", 0);
        if (showTimeOfDay < showLimit) {
            PrefsManager.setLong("result_interstitial_show_ad_time", System.currentTimeMillis());
            interstitialLoader = new InterstitialAdLoader(this, "EXIT_MAIN_PAGE_INTERSTITIAL", new ExitAdListener());
            interstitialLoader.loadAd();
        }
    }

    private void inflateNativeAd() {
        // The big-button layout is used while the server flag is on and the shown count is below
        // the server limit. Each load callback in StageAdListener adds 1 to the count, so with a
        // limit of 3 the fourth opening falls back to the install layout.
        boolean bigButton = ServerConfig.getInstance().openStageBigButtonAtomic.get();
        int bigButtonCounts = PrefsManager.getInt("open_stage_big_button_counts", 0);
        if (bigButton && bigButtonCounts < ServerConfig.getInstance().stageBigButtonCountsAtomic.get()) {
            nativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(
                    R.layout.admob_rest_unified, null, false);
        } else {
            nativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(
                    R.layout.layout_admob_stage_install, null, false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.train_stage_start:
                FlurryAnalytics.logEvent(AnalyticsEvents.progressPageGoClick);
                if ("splash".equals(fromType)) {
                    fromType = "";
                    FlurryAnalytics.logEventOfFirstEnter(0);
                }
                // When every day is finished, the start button runs stage 1, day 1 again.
                int currentStage = 1;
                int currentDayBig = 1;
                if (finishedDays < totalDays) {
                    int[] resultArray = computeStageAndDay();
                    currentStage = resultArray[0];
                    currentDayBig = resultArray[1];
                }
                intent = new Intent(this, TrainPreviewActivity.class);
                Bundle b = new Bundle();
                WorkoutBean workout = new WorkoutBean(workoutClass, currentStage, currentDayBig);
                // For this plan the header title goes along and calories depend on the day. Days
                // 1–3 are the 3-day first stage (18 kcal); day 4 onward is the second stage (25
                // kcal).
                if ("recomm_3nd4".equals(workoutClass)) {
                    b.putString("title_", headerTitleLeft.getText().toString());
                    if (currentDay > 3) {
                        workout.setTotalKcal(25);
                    } else {
                        workout.setTotalKcal(18);
                    }
                }
                b.putParcelable("work_out", workout);
                // Loads the exercises for the computed stage and day and passes them in the
                // bundle.
                b.putParcelableArrayList("list_data", ActionUtils.getDayActions(this, workoutClass, currentStage, currentDayBig));
                intent.putExtras(b);
                startActivity(intent);
                LogUtils.i(TAG, workoutClass + " " + currentStage +
                        "阶段第" + currentDayBig + "天");
                break;
            case R.id.iv_header_left:
                if ("splash".equals(fromType)) {
                    fromType = "";
                    FlurryAnalytics.logEventOfFirstEnter(1);
                } else {
                    FlurryAnalytics.logEventOfExitStage(0);
                }
                // Same return path as onBackPressed but without the exit interstitial, and it logs
                // exit with 0 rather than 1.
                intent = getIntent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onMessageEvent(MessageHolder holder) {
        // Another screen posts this message over EventBus to close this activity; other messages
        // are ignored.
        if (holder.getMessage().equals("closeAcForRecom")) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume, which follows, refreshes from getIntent(), so the new extras must replace the
        // old ones.
        setIntent(intent);
        // The class name is read before refreshStage because buildStages and the prefs lookup both
        // key on it.
        workoutClass = intent.getExtras().getString("class_name");
        refreshStage(intent.getExtras());
    }

    private void refreshStage(Bundle extras) {
        // A fresh list and map are built each time, and the adapter receives the new objects.
        buildStages();
        headerTitleLeft.setText(ClassNameUtils.getClassNameByLanguage(TrainStageActivity.this, workoutClass));
        // Saved progress of this workout
        finishedDays = PrefsManager.getInt(workoutClass, 0);
        if (extras != null) {
            String workoutName = extras.getString("title_", null);
            if (workoutName != null) {
                headerTitleLeft.setText(workoutName);
            }
            // These reads run before the cap and the percentage below, so both use the totals from
            // the extras.
            totalDays = extras.getInt("total_day", 28);
            maxStage = extras.getInt("max_stage", 7);
        }
        // Clamp progress to the total days
        if (finishedDays > totalDays) {
            finishedDays = totalDays;
        }
        currentDay = finishedDays + 1;
        // Float division then truncation: 7 of 28 days gives 0.25 × 100 = 25, shown as "25%"; 10
        // of 28 gives 35.7, shown as "35%".
        int progress = (int) ((float) finishedDays / totalDays * 100) ;
        String inProgress = progress + "%";
        inProgressText.setText(inProgress);
        dayLeftText.setText("" + (totalDays - finishedDays));
        progressBar.setMax(totalDays);
        progressBar.setProgress(finishedDays);

        // Set stages
        if (stageAdapter == null) {
            stageAdapter = new StageAdapter(TrainStageActivity.this, workoutClass,
                    currentDay, maxStage, stageList, stagesByNumber);
            listView.setAdapter(stageAdapter);
        } else {
            stageAdapter.refresh(workoutClass, currentDay, stageList, stagesByNumber);
        }
    }

    /**
     * Build stages list.
     */
    private void buildStages() {
        // Both branches put a content-type-1 row at index 1 and give stage numbers to the other
        // rows. Index 0 becomes stage 1, and each later index i becomes stage i, so the numbers
        // run 1, 2, … with no gap.
        stageList = new ArrayList<>();
        stagesByNumber = new SparseArray<>();
        // Two stages of 3 and 4 days, with a list of three rows.
        if (workoutClass.equals("recomm_3nd4")) {
            for (int i = 0; i < 3; i++) {
                StageConfig stage = new StageConfig();
                if (i == 1) {
                    stage.setContentType(1);
                } else {
                    if (i == 0) {
                        stage.setStageDays(3);
                    } else {
                        stage.setStageDays(4);
                    }
                    stage.setStage(i + 1 > 1 ? i : i + 1);
                    stagesByNumber.put(stage.getStage(), stage);
                }
                stageList.add(stage);
            }
        } else {
            // Four stages of 7 days each (1–4), with a list of five rows.
            for (int i = 0; i < 5; i++) {
                StageConfig stage = new StageConfig();
                if (i == 1) {
                    stage.setContentType(1);
                } else {
                    stage.setStageDays(7);
                    stage.setStage(i + 1 > 1 ? i : i + 1);
                    stagesByNumber.put(stage.getStage(), stage);
                }
                stageList.add(stage);
            }
        }
    }

    /**
     * Returns {stage, day within stage}. Stages are tried from 1 up, and stage i is taken when
     * currentDay ≤ its length × i. The day is currentDay minus the previous stage's length × (i −
     * 1). For 7-day stages, day 10 fails 10 ≤ 7 and passes 10 ≤ 14, giving stage 2, day 10 − 7 =
     * 3. For the 3/4 plan, day 5 gives stage 2, day 5 − 3 = 2.
     */
    private int[] computeStageAndDay() {
        int[] result = new int[2];
        for (int i = 1, flag = 1; flag != 0; i++) {
            // Reached only when currentDay is past every stage's bound; it falls back to stage 1,
            // day 1.
            if (i > stagesByNumber.size()) {
                result[0] = 1;
                result[1] = 1;
                break;
            }
            if (currentDay <= stagesByNumber.get(i).getStageDays() * i) {
                result[0] = i;
                int max;
                if (i > 1) {
                    max = stagesByNumber.get(i - 1).getStageDays();
                } else {
                    max = stagesByNumber.get(i).getStageDays();
                }
                result[1] = currentDay - max * (i - 1);
                flag = 0;
            }
        }
        return result;
    }

    /**
     * Receives the STAGE_PAGE ad loader's callbacks. Each kind of loaded ad is put on the list's
     * content row at index 1 and the adapter redraws.
     */
    class StageAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd ad) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            // The native view was inflated earlier in inflateNativeAd; here it is filled with the
            // loaded ad's content.
            new NativeAdPopulator().populateUnifiedNativeAdView(ad, nativeAdView);
            if (null != stageList && stageList.size() > 1 && stageList.get(1) != null) {
                stageList.get(1).setAd_view(nativeAdView);
            }
            if (null != stageAdapter) {
                stageAdapter.notifyDataSetChanged();
            }
            // The count that inflateNativeAd compares with the server limit.
            int bigButtonCounts = PrefsManager.getInt("open_stage_big_button_counts", 0);
            PrefsManager.setInt("open_stage_big_button_counts", bigButtonCounts + 1);
        }

        @Override
        public void onNoshow() {
            // When no ad is shown, the whole ad area is hidden.
            if (null != adContainer)
                adContainer.setVisibility(View.GONE);
        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView ad) {
            if (null != stageList && stageList.size() > 1 && stageList.get(1) != null) {
                stageList.get(1).setAd_view(ad);
            }
            if (null != stageAdapter) {
                stageAdapter.notifyDataSetChanged();
            }
            int bigButtonCounts = PrefsManager.getInt("open_stage_big_button_counts", 0);
            PrefsManager.setInt("open_stage_big_button_counts", bigButtonCounts + 1);
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView ad) {
            if (null != stageList && stageList.size() > 1 && stageList.get(1) != null) {
                stageList.get(1).setAd_view(ad);
            }
            if (null != stageAdapter) {
                stageAdapter.notifyDataSetChanged();
            }
            int bigButtonCounts = PrefsManager.getInt("open_stage_big_button_counts", 0);
            PrefsManager.setInt("open_stage_big_button_counts", bigButtonCounts + 1);
        }
    }

    /**
     * Preloads the exit interstitial; a loaded ad of either network is stored for
     * showExitInterstitial.
     */
    class ExitAdListener implements AdCallback2 {
        @Override
        public void onAdLoaded(Object ad, int ecpm) {
            // The ad is held in the application-wide slot, outside this activity, so it can still
            // be shown after this activity has finished.
            AppApplication.testObject = ad;
        }

        @Override
        public void onNoshow() {

        }

        @Override
        public void onClick(int ecpm) {

        }

        @Override
        public void onAdClosed(int ecpm) {

        }

        @Override
        public void onAdFail(String errorCode) {

        }
    }
}
