/*
 * Shows the workout-complete screen. It reads the finished workout from the intent extras, formats
 * its duration, counts the completion and picks a recommended plan, then either shows a pending
 * native ad taken from AppApplication.adObject or starts the flower animation. The animation is a
 * timed series of messages to a static Handler that reveals the result views, plays a cheer sound
 * and fades a background image. Back presses do nothing until that series sets flowersShown. Body
 * records entered in the BMI dialog arrive through setData, which stores them and posts a BmiState
 * event.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.achieve.manager.AchieveManager;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.model.event.RecommendClassEvent;
import com.home.abs.workout.record.dialog.BmiSetDialog;
import com.home.abs.workout.record.model.BmiState;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.ResourceIdUtils;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.MessageFlashShowView;
import com.home.abs.workout.view.RatingDialog;

import org.greenrobot.eventbus.EventBus;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Calendar;

/**
 * Train completion screen with flower animation and ad.
 */
public class TrainCompleteFlowerActivity extends BaseActivity implements BmiSetDialog.Builder.DataListener {

    ImageView newImage;
    TextView newText;
    TextView newTitle;
    LinearLayout headerContent;
    private FrameLayout adContainer;
    private View rootAdView;
    private FlowerHandler handler;
    FontIconView headerRightIcon;
    TextView headerTitle;
    private View minLayout;
    private View kcalLayout;
    private View flowersBgView;
    private MediaPlayer player;
    CallbackManager callbackManager;
    int kcal;
    String timeText;
    int exerciseAmount;
    private View weightLayout;
    private RatingDialog rateDialog;
    /**
     * Parallel arrays: entry i names a plan and the completion count at which selectRecommendClass
     * skips it. recordTrainComplete reorders both so the current plan is checked first.
     */
    private String[] recommend = new String[]{"recomm_3_days", "recomm_4_days", "recomm_3nd4"};
    private int[] recommendDays = new int[]{3, 4, 7};
    private String className;
    private String dayName;
    private int recommendIndex;
    /**
     * Set by handler message 2, five seconds after the animation starts; onBackPressed ignores
     * every press while it is false.
     */
    private boolean flowersShown;
    private int stage;
    private int day;
    private String from;
    private MessageFlashShowView flowersView;
    /**
     * True while a native ad is displayed; startFlowerAnimation clears it, so onResume cannot
     * start the animation a second time.
     */
    boolean adLoaded;

    @Override
    public void initParams(Bundle parms) {
        // Precondition: the intent extras must hold a "work_out" parcelable, or the next lines
        // throw on null.
        Bundle b = getIntent().getExtras();
        WorkoutBean model = b.getParcelable("work_out");
        kcal = model.getKcal();
        className = model.getClassName();
        dayName = b.getString("dayName", className);
        stage = model.getStage();
        day = model.getDay();
        int totalTime = model.getTotalTime();
        exerciseAmount = model.getExerciseAmount();
        // totalTime is in milliseconds. For example, 125000 gives 2 minutes and (125000 % 60000) /
        // 1000 = 5 seconds, which formats as "2'05''". A total of 0 leaves timeText null.
        if (totalTime != 0) {
            int second = (totalTime % 60000) / 1000;
            if (second < 10) {
                timeText = totalTime / 60000 + "'0" + second + "''";
            } else {
                timeText = totalTime / 60000 + "'" + second + "''";
            }
        }
        recommendIndex = 0;
        flowersShown = false;
        // Read from the parms bundle, not the intent extras; the value "splash" changes where
        // onBackPressed leads.
        from = parms.getString("from", "");
        orientationMode = ServerConfig.getInstance().getFbClickType(1, "COMPLETE_TRAIN_RESULT_PAGE");
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(true);
        return R.layout.activity_train_complete_flower;
    }

    @Override
    public void initView(View view) {
        // Created first because showPendingAd or startFlowerAnimation, called at the end of this
        // method, posts to it.
        handler = new FlowerHandler(this);
        headerContent = (LinearLayout) findViewById(R.id.ll_header_content);
        headerContent.setBackgroundColor(getResources().getColor(R.color.background_complete_card_color));
        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.INVISIBLE);
        weightLayout = findViewById(R.id.layout_weight);
        findViewById(R.id.iv_btn).setOnClickListener(this);
        findViewById(R.id.tv_btn).setOnClickListener(this);
        minLayout = view.findViewById(R.id.layout_min);
        kcalLayout = view.findViewById(R.id.layout_kcal);
        // The time, kcal and weight rows stay hidden until handler message 0 fades them in.
        minLayout.setVisibility(View.GONE);
        kcalLayout.setVisibility(View.GONE);
        weightLayout.setVisibility(View.GONE);
        headerRightIcon = (FontIconView) view.findViewById(R.id.iv_header_right);
        view.findViewById(R.id.iv_header_left).setVisibility(View.GONE);
        TextView tvHeaderLeft = (TextView) view.findViewById(R.id.tv_header_title_left);
        tvHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderLeft.setText(dayName);
        headerRightIcon.setVisibility(View.GONE);
        headerRightIcon.setText(R.string.font_icon27);
        headerRightIcon.setTextColor(getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));
        headerRightIcon.setOnClickListener(this);
        newImage = (ImageView) view.findViewById(R.id.train_complete_new_image);
        TextView tvMin = (TextView) view.findViewById(R.id.tv_min);
        TextView tvKcal = (TextView) view.findViewById(R.id.tv_kcal);
        newTitle = (TextView) view.findViewById(R.id.train_complete_new_title);
        newText = (TextView) view.findViewById(R.id.train_complete_new_text);
        flowersView = (MessageFlashShowView) findViewById(R.id.scatter_flowers_view);
        flowersBgView = findViewById(R.id.train_complete_new_image_bg);

        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dp2px(8.0F), statusBarHeight + DensityUtils.dp2px(43.0F), 0, 0);

        newText.setText(getString(R.string.train_complete_new_text_last_1, Integer.valueOf(kcal)));
        tvMin.setText(timeText);
        tvKcal.setText(String.valueOf(kcal));
        // Counts this completion and selects a recommendation before any animation, so it runs
        // whether or not an ad is shown.
        recordTrainComplete();
        EventBus.getDefault().post(new MessageHolder("closeAc"));
        AppApplication.getInstance().setMoveToFront(false);

        // When an ad is shown, the animation waits until its close icon is tapped or the onResume
        // path starts it.
        if (!showPendingAd()) {
            startFlowerAnimation();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the animation only while an ad is still displayed and AppApplication.debugEnabled
        // is set; the flag is cleared first, so this happens once.
        if (adLoaded) {
            if (AppApplication.debugEnabled) {
                AppApplication.debugEnabled = false;
                startFlowerAnimation();
            }
        }
    }

    /**
     * Returns true only when an ad view was inflated. rootAdView is looked up here and later
     * hidden by startFlowerAnimation, so this method must run before it.
     */
    private boolean showPendingAd() {
        adLoaded = false;
        rootAdView = findViewById(R.id.root_ad_view);
        adContainer = findViewById(R.id.layout_ad);
        // Posted so the top margin is applied after the container is attached, placing the ad
        // below the status bar.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = DensityUtils.getStatusBarHeight(TrainCompleteFlowerActivity.this);
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
                marginParams.setMargins(0, statusBarHeight, 0, 0);
                adContainer.requestLayout();
            }
        });

        ImageView adClose = null;

        // Only a UnifiedNativeAd is displayed; any other object, or null, leaves adLoaded false
        // and the animation starts at once.
        if (AppApplication.adObject instanceof UnifiedNativeAd) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_table_plaque_unified, null, false);
            new NativeAdPopulator().populateUnifiedNativeAdView((UnifiedNativeAd) AppApplication.adObject, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adClose = adView.findViewById(R.id.iv_close);
            adLoaded = true;
        }

        if (adClose != null) {
            adClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFlowerAnimation();
                }
            });
        }

        // The pending ad is consumed whether or not it was shown, so a later call finds nothing
        // unless it is set again.
        AppApplication.adObject = null;

        return adLoaded;
    }

    /**
     * Timeline from this call: flowers scatter for 3 s. At 2 s, message 0 reveals the results and
     * plays the sound. At 5 s, message 2 fades the background in and enables back. At 6 s, message
     * 3 fades it out, and at 7 s message 2 fades it in again.
     */
    private void startFlowerAnimation() {
        adLoaded = false;
        rootAdView.setVisibility(View.GONE);
        flowersView.startAnim(3000L);
        handler.sendEmptyMessageDelayed(0, 2000);
        handler.sendEmptyMessageDelayed(2, 5000);
        handler.sendEmptyMessageDelayed(3, 6000);
        handler.sendEmptyMessageDelayed(2, 7000);
    }

    /**
     * Static and holding only a SoftReference, so queued delayed messages do not keep the activity
     * strongly reachable.
     */
    static class FlowerHandler extends Handler{
        SoftReference<TrainCompleteFlowerActivity> activityRef;

        public FlowerHandler(TrainCompleteFlowerActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the activity is gone or finishing are dropped without
            // touching views.
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }

            TrainCompleteFlowerActivity ac = activityRef.get();

            switch (msg.what) {
                case 0:
                    ac.playCheerSound();
                    // One AlphaAnimation instance is shared by all the views below, so they fade
                    // in together over 500 ms.
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(500);
                    ac.newImage.setVisibility(View.VISIBLE);
                    ac.kcalLayout.setVisibility(View.VISIBLE);
                    ac.minLayout.setVisibility(View.VISIBLE);
                    ac.newTitle.setVisibility(View.VISIBLE);
                    ac.newText.setVisibility(View.VISIBLE);
                    ac.headerRightIcon.setVisibility(View.VISIBLE);

                    ac.kcalLayout.startAnimation(animation);
                    ac.minLayout.startAnimation(animation);
                    ac.newTitle.startAnimation(animation);
                    ac.newText.startAnimation(animation);
                    ac.headerRightIcon.startAnimation(animation);
                    ac.newImage.startAnimation(animation);

                    // The weight row is offered only when no BMI record was saved today, as
                    // decided by isFirstTrainOfDay.
                    if (ac.isFirstTrainOfDay()) {
                        ac.weightLayout.setVisibility(View.VISIBLE);
                        ac.weightLayout.startAnimation(animation);
                    }

                    break;
                case 2:
                    ac.flowersShown = true;
                    AlphaAnimation anim = new AlphaAnimation(0, 1);
                    anim.setDuration(1000);
                    ac.flowersBgView.startAnimation(anim);

                    ac.flowersBgView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    anim = new AlphaAnimation(1, 0);
                    anim.setDuration(1000);
                    ac.flowersBgView.startAnimation(anim);
                    break;
            }
        }
    }

    private void recordTrainComplete() {
        FlurryAnalytics.logEvent(AnalyticsEvents.trainingFullyCompleted);
        // Per-session counter keyed by class, stage and day concatenated. For example,
        // "recomm_3_days" with stage 1 and day 2 gives "recomm_3_days12". It is read here and
        // written back incremented at the end.
        int value = PrefsManager.getInt(className + stage + day, 0);
        // Puts the current plan first in both arrays, keeping the day counts aligned with their
        // names.
        if ("recomm_4_days".equals(className)) {
            recommend[0] = "recomm_4_days";
            recommend[1] = "recomm_3_days";
            recommend[2] = "recomm_3nd4";
            recommendDays[0] = 4;
            recommendDays[1] = 3;
            recommendDays[2] = 7;
        } else if ("recomm_3nd4".equals(className)) {
            recommend[0] = "recomm_3nd4";
            recommend[1] = "recomm_3_days";
            recommend[2] = "recomm_4_days";
            recommendDays[0] = 7;
            recommendDays[1] = 3;
            recommendDays[2] = 4;
        }

        // Only the three recommendation plans trigger a selection; other classes only update the
        // counter.
        if ("recomm_3_days".equals(className) || "recomm_4_days".equals(className) || "recomm_3nd4".equals(className)) {
            selectRecommendClass();
        }

        value = value + 1;
        PrefsManager.setInt(className + stage + day, value);
    }

    /**
     * Walks the arrays from recommendIndex and stores the first plan whose count, read under the
     * plan name alone, is below its required days. Example with the default order: counts 3 and 2
     * for recomm_3_days and recomm_4_days skip index 0 (3 >= 3) and select recomm_4_days (2 < 4).
     * If every plan is met, the event is posted without changing the stored choice.
     */
    private void selectRecommendClass() {
        if (recommendIndex >= recommend.length) {
            EventBus.getDefault().post(new RecommendClassEvent());
        } else {
            int times = PrefsManager.getInt(recommend[recommendIndex], 0);
            if (times >= recommendDays[recommendIndex]) {
                recommendIndex = recommendIndex + 1;
                selectRecommendClass();
            } else {
                PrefsManager.setString("recommend_select_class", recommend[recommendIndex]);
                EventBus.getDefault().post(new RecommendClassEvent());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (callbackManager != null) {
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void playCheerSound() {
        // Builds an android.resource URI from the raw resource id looked up by the name "cheer".
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + ResourceIdUtils.getRawFile(this, "cheer"));

        try {
            // Each call makes a new player and replaces the field. prepare() blocks until the raw
            // resource is ready; only an IOException is caught here.
            player = new MediaPlayer();
            player.setDataSource(this, uri);
            player.setLooping(false);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback only when it is still running, then releases the native resources of the last
     * player made.
     */
    private void releaseSound() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn:
            case R.id.tv_btn:
                showRecordDialog();
                break;
            // The header icon becomes visible at message 0 and goes through onBackPressed, so the
            // same gating and rating prompt apply.
            case R.id.iv_header_right:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Compares only the day of year, so the same day in another year counts as the same day. With
     * no stored time (0), the epoch's day is used.
     */
    private boolean isFirstTrainOfDay() {
        long time = SharedPrefsProvider.getAchieceUtil(this).getLong("bmi_time", 0);
        Calendar c = Calendar.getInstance();
        int day1 = c.get(Calendar.DAY_OF_YEAR);
        c.setTimeInMillis(time);
        int day2 = c.get(Calendar.DAY_OF_YEAR);
        return day1 != day2;
    }

    private void showRecordDialog() {
        BmiSetDialog dialog = new BmiSetDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        // Saving hides the weight row so the user is not prompted again on this screen.
        dialog.setListener(new BmiSetDialog.OnSaveListener() {

            @Override
            public void onClickSave() {
                weightLayout.setVisibility(View.GONE);
            }

        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // Until flowersShown is set, a back press is swallowed and the activity stays open.
        if (flowersShown) {
            // The first eligible back press ever shows the rating dialog instead of leaving. The
            // flag is saved as false, so this happens only once.
            if (PrefsManager.getBoolean("can_show_rate_dialog", true)) {
                PrefsManager.setBoolean("can_show_rate_dialog", false);
                rateDialog = new RatingDialog(this);
                rateDialog.show();
            } else if (rateDialog != null && rateDialog.isShowing()) {
                //do not finish activity
            } else {
                // When opened from the splash flow there may be no screen beneath, so it opens
                // TrainStageActivity for this class and finishes itself.
                if ("splash".equals(from)) {
                    Intent intent = new Intent(TrainCompleteFlowerActivity.this, TrainStageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("class_name", className);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void setData(BodyRecord bean) {
        // A null record is ignored; no storage or event happens.
        if (bean == null) {
            return;
        }

        // Stores the record first, then tells subscribers that body data now exists, with the
        // record attached.
        AchieveManager.getInstance(this).addData(bean);

        BmiState bmiState = new BmiState();
        bmiState.setHaveData(true);
        bmiState.setBean(bean);
        EventBus.getDefault().post(bmiState);
    }

    @Override
    protected void onDestroy() {
        // Releases the player before teardown. Any flower messages still queued are discarded by
        // handleMessage once the activity is finishing.
        releaseSound();
        handler.removeCallbacks(null);
        super.onDestroy();
    }

}
