/*
 * Runs the launch splash screen: it decides whether to load a splash ad, shows it or a
 * first-launch intro animation, and then routes the user to a sleep screen, a training day, the
 * exercise-type chooser or the main screen. initParams reads the launch intent and preferences,
 * initView sets up views and starts the ad load, and onResume posts delayed messages to
 * SplashHandler that call navigateNext when they fire. SplashAdListener.onAdLoaded cancels those
 * messages and takes over the timing, while daily ad counters kept in PrefsManager cap how often
 * ads appear. On first launch, a chain of five animations runs, and the ad is shown only after
 * both the ad and the animation are ready.
 */
package com.home.abs.workout.main.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.adpriority.sdk.manager.AdPriorityManager;
import com.common.sdk.analytics.AnalyticsHelper;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.daily.reminder.DailyReminder;
import com.home.abs.workout.manager.ad.AdCallback;
import com.home.abs.workout.manager.ad.AdManager;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.model.courses.Curriculum;
import com.home.abs.workout.record.bean.RecordBean;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.sevenday.activity.SevenDayActivity;
import com.home.abs.workout.sleep.activity.SleepActivity;
import com.home.abs.workout.sleep.activity.SleepCareActivity;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.anim.AnimationEndListener;
import com.home.abs.workout.utils.display.BadgeUtil;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.utils.program.ProgramData;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.utils.time.TimeUtil;
import com.home.abs.workout.view.ResizableImageView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    //非第一次启动 延迟
    private long delayMs = 5000;
    //第一次启动 延迟
    private long firstDelayMs = 10000;
    /**
     * Delay before automatic navigation once the daily no-skip quota is used up; posted by
     * recordAdShown.
     */
    private long snoozeDelayMs = 3000;
    //每日最大 广告show次数
    private int maxAdTimesPerDay = 6;
    //不可跳过广告的次数上限
    private int maxNoSkipTimes = 3;

    //splash 图片
    private RelativeLayout rootView;
    private View iconLayout;
    private TextView titleText;
    private TextView contentText;
    private ResizableImageView backgroundImage;
    private ImageView closeButton;
    /**
     * Set when the ad is clicked or closed; navigateNext skips the default route while it is set,
     * and the next onResume clears it and navigates.
     */
    private boolean adClicked;
    private SplashHandler splashHandler;
    private FrameLayout shadowLayout;
    private FrameLayout adLayout;
    private NativeAdPopulator adPopulator;
    private UnifiedNativeAdView nativeAdView;
    private ViewGroup fbAdView;
    /**
     * True only when the analytics launch number was zero in initParams; it selects the
     * first-launch layout, ad placement, timer and animation.
     */
    private boolean firstLaunch = false;
    /**
     * False only for a shortcut or swipe entry within ten minutes of the last shortcut entry.
     */
    private boolean needAd = true;
    private boolean fromShortcut;
    /**
     * Makes the shortcut timestamp be written at most once per activity instance.
     */
    private boolean shortcutTimeSaved;
    /**
     * Filled on a background thread by loadRecords; it stays null if loading has not finished by
     * the time navigateNext builds the main-screen bundle.
     */
    private ArrayList<RecordBean> records;
    /**
     * Read once in initParams; it picks the chooser route over the main screen and blocks the
     * training jump.
     */
    private boolean needSetReminder;

    @Override
    public void initParams(Bundle parms) {
        //如果启动过了，就要finish，也就是把当前的SplashActivity给finish
        if (null != getIntent()) {
            // The extra "from" marks how the app was entered; only "shortcut" and "swipe" are
            // acted on here.
            fromShortcut = getIntent() != null && "shortcut".equals(getIntent().getStringExtra("from"));
        }
        // finish() does not stop this method, so the rest of the setup still runs for a finishing
        // activity.
        if (fromShortcut && AppApplication.getInstance().isMoveToFront()) {
            finish();
        }
        boolean fromSwipe = getIntent() != null && "swipe".equals(getIntent().getStringExtra("from"));
        if (fromSwipe && AppApplication.getInstance().isMoveToFront()) {
            finish();
        }
        needSetReminder = PrefsManager.getBoolean("isNeedSetReminder", true);
        // Forcing the jump extra to false makes navigateNext skip the training route while the
        // reminder is still unset.
        if (needSetReminder) {
            getIntent().putExtra("splash_jump_activity", false);
        }
        //10分钟内再次从快捷方式进入时不加载广告
        if (fromShortcut || fromSwipe) {
            long last = PrefsManager.getLong("last_from_shortcut_time", 0);
            // Example: a shortcut entry five minutes after the last one gives 300000 ms, which is
            // not over 600000, so needAd is false and the delay drops to one second; with no
            // stored time the default 0 makes needAd true.
            needAd = System.currentTimeMillis() - last > 10 * 60 * 1000;
            if (!needAd) {
                delayMs = 1000;
            }
        }
        //沉浸式状态栏
        setSteepStatusBar(true);
        //判断是否是第一次启动
        if (AnalyticsHelper.getLaunchNumber() == 0) {
            firstLaunch = true;
        }
        // Ad-priority setup runs off the main thread and only when the launch number is exactly 1.
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AnalyticsHelper.getLaunchNumber() == 1) {
                        long fistLaunchTime = AppInfo.getFirstLaunchTime(SplashActivity.this);
                        AdPriorityManager.getInstance(SplashActivity.this).setFirstLaunch(fistLaunchTime);
                        AdPriorityManager.getInstance(SplashActivity.this).getAdPriorityData();
                    }
                } catch (Exception e) {
                    // On failure, only the first-launch time is read again; no priority data is
                    // requested.
                    AppInfo.getFirstLaunchTime(SplashActivity.this);
                }
            }
        });
        // orientationMode is an inherited field, later passed to the native big-image populator.
        orientationMode = ServerConfig.getInstance().getFbClickType(1, "SPLASH_POSITION");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View rootView) {
        // Reset so the intro animation uses its long durations until an ad arrives.
        adLoaded = false;
        // The handler must exist before onResume and recordAdShown post messages to it.
        splashHandler = new SplashHandler(this);
        this.rootView = (RelativeLayout) findViewById(R.id.rootView);
        iconLayout = (View) findViewById(R.id.icon_layout);
        titleText = (TextView) findViewById(R.id.splash_title);
        contentText = (TextView) findViewById(R.id.splash_content);
        backgroundImage = (ResizableImageView) findViewById(R.id.iv_background);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        firstAnimTitle = (TextView) findViewById(R.id.tv_first_anim_title);
        firstAnimDes = (TextView) findViewById(R.id.tv_first_anim_des);
        firstAnimImage = (ImageView) findViewById(R.id.iv_first_anim);
        firstAnimStar = (ImageView) findViewById(R.id.iv_first_anim_star);
        firstAnimLayout = (RelativeLayout) findViewById(R.id.rlv_frist_anim_layout);
        shadowLayout = (FrameLayout) findViewById(R.id.layout_shadow);
        closeButton.setOnClickListener(this);
        backgroundImage.setBackground(getResources().getDrawable(R.drawable.background_splash));
        // The first-launch layout pins the icon bar to the top at a height of 96 dp and swaps in
        // the first-launch texts, colours and images.
        if (firstLaunch) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(96));
            }
            // For this verb rule, any non-zero subject acts as true, so the view id works as the
            // flag.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, iconLayout.getId());
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.height = DensityUtils.dp2px(96);
            contentText.setText(R.string.first_splash_content);
            iconLayout.setLayoutParams(layoutParams);
            this.rootView.setBackgroundColor(getResources().getColor(R.color.background_complete_card_color));
            backgroundImage.setBackground(getResources().getDrawable(R.drawable.splash_first_bg));
            firstAnimImage.setImageResource(R.drawable.splash_before);
            firstAnimTitle.setText(R.string.first_splash_title_before);
        }
        BadgeUtil.setBadgeCount(getApplicationContext(), 0, 5);
        // With needAd false, no ad is requested and only the delayed message moves the user on.
        if (needAd) {
            loadSplashAd();
        }
        // Any pending daily snooze reminder is cancelled whenever the splash opens, if the
        // preference flag is set.
        if (PrefsManager.getBoolean("is_set_exact_snooze_of_daily", false)) {
            DailyReminder.cancelSnoozeDaily(this);
        }
    }


    /*
    加载启动页广告
     */
    private void loadSplashAd() {
        // The server values replace all four local defaults before the daily cap is checked.
        delayMs = ServerConfig.getInstance().splashAdTimeOutAtomic.get();
        snoozeDelayMs = ServerConfig.getInstance().splashAdGoMainPageAtomic.get();
        maxAdTimesPerDay = ServerConfig.getInstance().splashAdShowTimesAtomic.get();
        maxNoSkipTimes = ServerConfig.getInstance().splashAdNoSkipTimesAtomic.get();
        // When no time is stored, the default is now, so no reset happens. If the stored time is
        // from an earlier day, that day's count is logged, and both counters go back to zero.
        if (!TimeUtil.isToday(PrefsManager.getLong("splash_show_ad_time", System.currentTimeMillis()))) {
            FlurryAnalytics.countSplashShowCount(PrefsManager.getInt("splash_show_ad_times_of_today", 0));
            PrefsManager.setInt("splash_show_ad_times_of_today", 0);
            PrefsManager.setInt("splash_show_ad_no_skip_times", 0);
        }
        //已经展示的广告次数，小于广告的最大广告数，
        // 如果小于广告最大展示次数
        if (PrefsManager.getInt("splash_show_ad_times_of_today", 0) < maxAdTimesPerDay) {
            adLayout = (FrameLayout) findViewById(R.id.ad_layout);
            adPopulator = new NativeAdPopulator();
            // Both ad views are inflated up front because the ad network that fills the request is
            // known only in onAdLoaded.
            fbAdView = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_splash_ads, null);
            // First launch uses its own placement name and layout.
            if (firstLaunch) {
                nativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_install_splash_fst_unified, null);
                new AdManager("SPLASH_POSITION_FST", new SplashAdListener()).loadAd(this);
            } else {
                nativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_install_splash_unified, null);
                new AdManager("SPLASH_POSITION", new SplashAdListener()).loadAd(this);
            }
        }
    }

    //显示广告
    class SplashAdListener extends AdCallback {
        @Override
        public List<String> getDefaultPriorityAd() {
            List<String> priorityAd = new ArrayList<>();
            priorityAd.add("admob_interstitial");
            priorityAd.add("admob");
            return priorityAd;
        }

        @Override
        public void onAdLoaded(Object adObject) {
            // Both timed navigations are cancelled because the ad now controls the timing;
            // recordAdShown may post message 0 again.
            splashHandler.removeMessages(0);
            splashHandler.removeMessages(1);
            PrefsManager.setLong("splash_show_ad_time", System.currentTimeMillis());
            if (adObject instanceof NativeAd) {
                // A native ad from the first network is bound into the big-image layout, and it
                // replaces whatever the ad container held.
                adPopulator.populateFbBigImage((NativeAd) adObject, fbAdView, orientationMode);
                adLayout.removeAllViews();
                adLayout.addView(fbAdView);
            } else if (adObject instanceof UnifiedNativeAd) {
                adPopulator.populateUnifiedNativeAdView((UnifiedNativeAd) adObject, nativeAdView);
                adLayout.removeAllViews();
                adLayout.addView(nativeAdView);
            } else if (adObject instanceof InterstitialAd) {
                // The interstitial is parked on the application object so the branches below can
                // show it and then clear it.
                AppApplication.getInstance().setTestA(adObject);
            }
            adLoaded = true;
            // On first launch, the ad waits for the intro animation; if the animation has not
            // finished yet, playFifthAnim later shows it through showAdIfReady.
            if (firstLaunch&& animationDone) {
                hideAdViews();
                recordAdShown();
                // The interstitial is shown over a visible shadow layer; otherwise the native
                // container is made visible.
                if (AppApplication.getInstance().getTestA() != null ) {
                    ((InterstitialAd) AppApplication.getInstance().getTestA()).show();
                    shadowLayout.setVisibility(View.VISIBLE);
                    AppApplication.getInstance().setTestA(null);
                } else {
                    adLayout.setVisibility(View.VISIBLE);
                }

            } else if (!firstLaunch) {
                if (AppApplication.getInstance().getTestA() != null) {
                    ((InterstitialAd) AppApplication.getInstance().getTestA()).show();
                    AppApplication.getInstance().setTestA(null);
                    shadowLayout.setVisibility(View.VISIBLE);
                } else {
                    fadeOutBackground();
                    recordAdShown();
                    adLayout.setVisibility(View.VISIBLE);
                }
                // The icon bar is hidden in both later-launch cases.
                iconLayout.setVisibility(View.GONE);
            }


        }

        @Override
        public void onNoshow() {
        }

        @Override
        public void onAdClick(String adName) {
            super.onAdClick(adName);

            adClicked = true;
        }

        @Override
        public void onAdClose(String adName) {
            super.onAdClose(adName);
            // Closing an ad sets the same flag as a click, so returning to this screen triggers
            // navigateNext in onResume.
            adClicked = true;
        }
    }

    /**
     * Checks three routes in order: sleep entries, the training jump, then the default screen. The
     * first route that matches finishes this activity.
     */
    private void navigateNext() {

        Intent intent = getIntent();
        boolean isInSleeping = PrefsManager.getBoolean("is_in_sleeping", false);
        boolean isShortcutSleep = getIntent() != null
                && "sleep".equals(getIntent().getStringExtra("which_shortcut"));
        boolean isSwipeSleepCare = getIntent() != null && "swipe".equals(getIntent().getStringExtra("which_shortcut"));
        if (isShortcutSleep || isSwipeSleepCare) {
            // When the "is_plant_now" flag is set, the splash closes without opening another
            // screen.
            if (PrefsManager.getBoolean("is_plant_now", false)) {
                finish();
            } else if (isInSleeping) {

                Intent sleepIntent = new Intent(this, SleepActivity.class);
                String from = getIntent().getStringExtra("from");
                // A missing or empty "from" is replaced with "sleepShorcut" before it is
                // forwarded.
                if (TextUtils.isEmpty(from)) {
                    from = "sleepShorcut";
                }
                sleepIntent.putExtra("from", from);
                startActivity(sleepIntent);
                finish();
            } else {
                Intent sleepCareIntent = new Intent(this, SleepCareActivity.class);
                String from = getIntent().getStringExtra("from");
                if (TextUtils.isEmpty(from)) {
                    from = "sleepShorcut";

                }
                sleepCareIntent.putExtra("from", from);
                startActivity(sleepCareIntent);
                finish();
            }
            return;
        }
        // travel to training
        if (null != intent && intent.getBooleanExtra("splash_jump_activity", false)) {
            if ("shortcut".equals(intent.getStringExtra("from"))) {
                FlurryAnalytics.logEvent(AnalyticsEvents.enterFromShortcut);
            }

            if ("swipe".equals(intent.getStringExtra("from"))) {
                FlurryAnalytics.logEvent(AnalyticsEvents.myPlanFromSwipe);
            }
            Curriculum curriculum = CurriculumRepository.getInstance().queryOneCurriculumBySelect();
            // Only a curriculum whose name equals the title at index 80 of ProgramData.titles goes
            // to SevenDayActivity; any other result, including null, goes to
            // TrainCourseDayActivity.
            if (curriculum != null && ProgramData.titles.get(80).equals(curriculum.getCurriculumName())) {
                intent.putExtra("is from notification bar", true);
                intent.setClass(this, SevenDayActivity.class);
            } else {
                intent.setClass(this, TrainCourseDayActivity.class);
            }
            if (curriculum != null) {
                // The course id is added only when a curriculum was found.
                intent.putExtra("class_name", curriculum.getCourseId());
            }
            //跳转  推荐课程
            startActivity(intent);
            finish();
            return;
        }
        //travel to selectTypeActivity
        if (!adClicked) {
            //如果是首次，直接跳转目标选择
            if (needSetReminder) {
                Intent startReminderIntent = new Intent();
                startReminderIntent.setClass(this, ChooseExerciseTypeActivity.class);
                startActivity(startReminderIntent);
            } else {
//                主activity
                Intent startReminderIntent = new Intent();
                startReminderIntent.setClass(this, MainActivity.class);
                Bundle bundle = new Bundle();
                // The records list travels inside a nested bundle under "data_bundle".
                bundle.putParcelableArrayList("data" , records);
                startReminderIntent.putExtra("data_bundle", bundle);
                startActivity(startReminderIntent);
            }
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every creation counts as an app launch, even when the instance finishes just below.
        AnalyticsHelper.onAppLaunch();
        //不是任务栈根部时，从桌面图标启动则直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        //不需要设置提醒时，预先加载记录
        if (!needSetReminder) {
            // The records load only when the main screen is the likely target, using
            // needSetReminder as read in initParams.
            TaskExecutor.run(new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            });
        }


    }

    /**
     * The query is started first and the callback is registered after it. When the callback runs,
     * it copies the list into records unless this activity is finishing.
     */
    private void loadRecords() {
        RecordManager recordManager = RecordManager.getInstance(AppApplication.getInstance());
        recordManager.queryAllRecord(0);
        recordManager.setDataCall(new RecordManager.DataCallback() {
            @Override
            public void getList(List<RecordBean> recordList, int updateId) {
                if (!isFinishing()) {
                    records = new ArrayList<>();
                    records.addAll(recordList);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the close button is handled; it skips straight to navigation.
        switch (v.getId()) {
            case R.id.iv_close:
                navigateNext();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        FlurryAnalytics.logEvent(AnalyticsEvents.splashPageShow);
        FlurryAnalytics.logEventOfEnterTime();
        // Each resume posts a fresh delayed message: message 1 on first launch, message 0
        // otherwise. Only onAdLoaded and onDestroy remove them.
        if (firstLaunch) {
            splashHandler.sendEmptyMessageDelayed(1, firstDelayMs);
        } else {
            splashHandler.sendEmptyMessageDelayed(0, delayMs);
        }
        // This is the return path from a clicked or closed ad.
        if (adClicked) {
            adClicked = false;
            navigateNext();
        }

        // firstResume makes the intro animation start only on the first resume.
        if (firstResume && firstLaunch) {
            startFirstAnim();
        }
        firstResume = false;

        // The timestamp feeds the ten-minute check in initParams.
        if (fromShortcut && !shortcutTimeSaved) {
            PrefsManager.setLong("last_from_shortcut_time", System.currentTimeMillis());
            shortcutTimeSaved = true;
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        if (hasFocus) {

            // On focus, the current time is written to the error log.
            LogUtils.logError("--3---", System.currentTimeMillis()+"");


        }
    }

    @Override
    protected void onDestroy() {
        // The page show time is logged before teardown.
        FlurryAnalytics.logEventOfPageShowTime("启动页展示时长", getShowTime());
        super.onDestroy();
        // Pending messages are dropped so no navigation fires after destruction.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Runs only while the background is visible. It shows the close button, recolours the texts
     * and icon bar, then shrinks the background to the centre while fading it out over one second.
     */
    private void fadeOutBackground() {
        if (backgroundImage.getVisibility() == View.VISIBLE) {
            closeButton.setVisibility(View.VISIBLE);
            titleText.setTextColor(getResources().getColor(R.color.splash_background_color));
            contentText.setTextColor(getResources().getColor(R.color.splash_background_color_45));
            iconLayout.setBackgroundColor(getResources().getColor(R.color.splash_ad_background_gray));
            AnimationSet animationSet = new AnimationSet(true);
            Animation alpha = new AlphaAnimation(1.f, 0.f);
            Animation scale = new ScaleAnimation(1.f, 0.f, 1.f, 0.f, Animation.RELATIVE_TO_PARENT, 0.5f,
                    Animation.RELATIVE_TO_PARENT, 0.5f);
            animationSet.addAnimation(alpha);
            animationSet.addAnimation(scale);
            animationSet.setInterpolator(new LinearInterpolator());
            animationSet.setDuration(1000);
            animationSet.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    hideAdViews();
                }
            });
            // fillAfter holds the faded frame until hideAdViews sets the view to GONE.
            animationSet.setFillAfter(true);
            backgroundImage.startAnimation(animationSet);
        }
    }

    /**
     * Reveals the close button. On first launch, it removes every intro-animation view, the
     * background and the icon bar; otherwise it removes only the background.
     */
    private void hideAdViews() {
        closeButton.setVisibility(View.VISIBLE);
        if (firstLaunch) {
            firstAnimImage.setVisibility(View.GONE);
            firstAnimStar.setVisibility(View.GONE);
            firstAnimTitle.setVisibility(View.GONE);
            firstAnimDes.setVisibility(View.GONE);
            firstAnimLayout.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    /**
     * Example with maxNoSkipTimes 3: a count of 1 stores 2 under the no-skip key and posts
     * nothing, so the user leaves only by tapping close; a count of 3 posts message 0 after
     * snoozeDelayMs. The daily count is then increased by one, and the show time is stamped.
     */
    private void recordAdShown() {
        int noSkipTimes = PrefsManager.getInt("splash_show_ad_times_of_today", 0);
        if (noSkipTimes < maxNoSkipTimes) {
            PrefsManager.setInt("splash_show_ad_no_skip_times", ++noSkipTimes);
        } else {
            splashHandler.sendEmptyMessageDelayed(0, snoozeDelayMs);
        }
        PrefsManager.setInt("splash_show_ad_times_of_today", PrefsManager.getInt("splash_show_ad_times_of_today", 0) + 1);
        PrefsManager.setLong("splash_show_ad_time", System.currentTimeMillis());
    }

    /**
     * Called 800 ms after the intro animation ends when the ad has already loaded; it acts only on
     * first launch.
     */
    private void showAdIfReady() {
        if (firstLaunch) {
            hideAdViews();
            recordAdShown();
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void receiveHomePress() {
        if (firstLaunch) {
            FlurryAnalytics.logEventHomePushFirst();
        } else {
            FlurryAnalytics.logEventHomePush();
        }
    }

    //延迟发生
    static class SplashHandler extends Handler {
        SoftReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (activityRef.get().isFinishing()) {
                return;
            }
            SplashActivity subscriber = activityRef.get();

            switch (msg.what) {
                case 0:
                    subscriber.navigateNext();
                    break;
                // Message 1 comes only from the first-launch timer, and it also logs that no ad
                // was shown in time.
                case 1:
                    FlurryAnalytics.logEvent(AnalyticsEvents.firstLaunchNoAd);
                    subscriber.navigateNext();
                    break;
                default:

                    break;
            }


        }

    }

    private boolean adLoaded;
    private ImageView firstAnimImage;
    private RelativeLayout firstAnimLayout;
    private TextView firstAnimTitle;
    private TextView firstAnimDes;
    /**
     * Set to false after the first onResume, so the intro animation does not restart.
     */
    private boolean firstResume = true;
    /**
     * Set when the intro chain ends; a later onAdLoaded then shows the ad at once.
     */
    private boolean animationDone;
    private ImageView firstAnimStar;


    /**
     * The first step of the chain fades the intro layout in over 1.5 seconds, and each step starts
     * the next from its end listener.
     */
    private void startFirstAnim() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1500);
        firstAnimLayout.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playSecondAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void playSecondAnim() {
        // Slides the layout left by 70% of the parent width while it fades out over 1.5 seconds.
        Animation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -0.7f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        Animation alphaAnim = new AlphaAnimation(1f, 0f);

        AnimationSet as1 = new AnimationSet(true);
        as1.addAnimation(translateAnim);
        as1.addAnimation(alphaAnim);
        as1.setDuration(1500);
        as1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The image and title are swapped while the layout is invisible, so the next step
                // reveals the new content.
                firstAnimImage.setImageResource(R.drawable.splash_after);
                firstAnimTitle.setText(R.string.first_splash_title_after);
                playThirdAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        firstAnimLayout.startAnimation(as1);
    }

    private void playThirdAnim() {
        // Slides the layout in from 70% of the parent width on the right while it fades in; it
        // runs 1000 ms if an ad has loaded, otherwise 1700 ms.
        Animation translateAnim1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.7f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);

        Animation alphaAnim = new AlphaAnimation(0f, 1f);

        AnimationSet as2 = new AnimationSet(true);
        as2.addAnimation(translateAnim1);
        as2.addAnimation(alphaAnim);
        as2.setDuration(adLoaded ? 1000 : 1700);
        as2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                firstAnimDes.setText(R.string.first_splash_des);
                playFourthAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        firstAnimLayout.startAnimation(as2);
    }

    private void playFourthAnim() {

        // Moves the description up from one parent height below to its place; it takes 500 ms with
        // an ad, otherwise 1000 ms.
        Animation translateAnim2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnim2.setDuration(adLoaded ? 500 : 1000);
        firstAnimDes.startAnimation(translateAnim2);
        firstAnimStar.setImageResource(R.drawable.splash_after_star);
        // The fifth step starts at once, so the description slide and the star animation run
        // together.
        playFifthAnim();
    }

    private void playFifthAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // The star grows from zero while it fades in, pivoting at 80% across and 30% down the
        // parent.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_PARENT,
                0.800f, Animation.RELATIVE_TO_PARENT, 0.3f);
        AnimationSet as3 = new AnimationSet(true);
        as3.addAnimation(alphaAnimation);
        as3.addAnimation(scaleAnimation);
        as3.setDuration(adLoaded ? 500 : 1000);
        as3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // With an ad ready, it is shown 800 ms later. Otherwise the star pulses its alpha
                // 255 to 0 to 255 every two seconds without end, until the first-launch timer
                // navigates away.
                if (adLoaded) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAdIfReady();
                        }
                    }, 800);
                } else {
                    ValueAnimator valueAnimator = ObjectAnimator.ofInt(255, 0, 255);
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.setDuration(2000);
                    valueAnimator.setInterpolator(new DecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            firstAnimStar.setAlpha(value);
                        }
                    });
                    valueAnimator.start();
                }
                animationDone = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        firstAnimStar.startAnimation(as3);
    }


}
