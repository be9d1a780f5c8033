/*
 * Shows the results page after a workout. initParams reads the finished WorkoutBean from the
 * bundle, updates the per-day completion count and class progress in PrefsManager, and picks a
 * recommended class. initView then fills the views and starts loading a native ad. When no
 * interstitial is shown on entry, a full-screen card plays a progress animation, moves and scales
 * its bar and figure onto copies, and shrinks to 230dp. touchBlocked stays true for that whole
 * sequence: it blocks scrolling and back presses, and holds any native ad that arrives in
 * pendingAd until the card has settled.
 */
package com.home.abs.workout.train.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.achieve.manager.AchieveManager;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.listener.animation.AnimatorEndListener;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.model.event.RecommendClassEvent;
import com.home.abs.workout.record.dialog.BmiSetDialog;
import com.home.abs.workout.share.FitnessShareActivity;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.ClassNameUtils;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.MyProgressBarView;
import com.home.abs.workout.view.RatingDialog;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements BmiSetDialog.Builder.DataListener, whose setData updates the weight row. The activity
 * itself is passed as the click listener to each view wired in initView and moveOntoCopies.
 */
public class TrainCompleteActivity extends BaseActivity implements BmiSetDialog.Builder.DataListener {
    private RelativeLayout onceLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout shareFriendLayout;
    private TextView weightText;
    /**
     * Times this class, stage and day have been finished, stored under className + stage + day;
     * for example "recomm_3_days" with stage 1 and day 2 gives the key "recomm_3_days12". After
     * initParams it is at least 1.
     */
    private int completeTimes;
    private String className;
    private String fromPage;
    /**
     * Candidate classes checked in order by selectRecommendClass. Index i pairs with
     * recommendDays[i], the finished-day count at which that class counts as done, so both arrays
     * must be reordered together.
     */
    private String[] recommendClasses = new String[]{"recomm_3_days", "recomm_4_days", "recomm_3nd4"};
    private int[] recommendDays = new int[]{3, 4,7};
    /**
     * Position in the two arrays reached by selectRecommendClass; reset to 0 in initParams before
     * the search.
     */
    private int recommendIndex;
    /**
     * Workout length in whole minutes, derived from totalTime in milliseconds and clamped to at
     * least 1.
     */
    private int minutes;
    private int kcal;
    private int totalTime;
    private int exerciseAmount;
    private MyProgressBarView progressBar;
    private MyProgressBarView floatProgressBar;
    /**
     * The float bar and figure animate in place and are then hidden; the copy bar and copy figure
     * mark the target spot and are shown when the move finishes.
     */
    private MyProgressBarView floatCopyProgressBar;
    private RelativeLayout floatLayout;
    /**
     * True while the entry animation runs: the scroll view swallows touches, back presses are
     * ignored, and arriving native ads are parked in pendingAd.
     */
    private boolean touchBlocked;
    private ImageView menImage;
    private ImageView menCopyImage;
    private View adAnimationLayout;
    /**
     * Set by either native ad callback. adShownAfterAnim records that showAdView already ran at
     * the end of the move, so it is not run again after the shrink.
     */
    private boolean adLoaded;
    private boolean adShownAfterAnim;
    private RatingDialog rateDialog;
    /**
     * Chooses whether a native ad that loads after the animation slides in through animateAdHeight
     * (true) or just becomes visible (false).
     */
    private boolean showAdOnLoad;
    // native ad that arrived while the animation was still running
    private Object pendingAd;

    private ViewGroup fbAdView;
    private UnifiedNativeAdView admobAdView;
    private FrameLayout adContainer;
    private AdLoader2 adManager;
    private AdEventListener adListener;
    /**
     * Fixed in initView from tryShowAd's result; onBackPressed uses it to decide whether the
     * rating dialog is still owed at exit.
     */
    private boolean adShownImmediately;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",Locale.CHINA);
    private String localizedName = "";
    private FontIconView shareIcon;

    private int day;

    private int stage;
    private View shareLayout;

    @Override
    public void initParams(Bundle bundle) {
        setSteepStatusBar(true);
        recommendIndex = 0;
        // The bundle must carry a WorkoutBean under work_out, since its getters are called right
        // away.
        WorkoutBean workOut = bundle.getParcelable("work_out");
        className = workOut.getClassName();
        stage = workOut.getStage();
        day = workOut.getDay();
        kcal = workOut.getKcal();
        totalTime = workOut.getTotalTime();
        exerciseAmount = workOut.getExerciseAmount();
        fromPage = bundle.getString("from", "");
        // totalTime is in milliseconds: 150000 ms gives 150000 / 1000 / 60 = 2 minutes, while
        // 45000 ms gives 0 and becomes 1 below.
        minutes = totalTime / 1000 / 60;
        if (minutes == 0) {
            minutes = 1;
        }
        // A kcal of 0 is shown as 1, so the progress bars and the share page never display zero.
        if (kcal == 0) {
            kcal = 1;
        }
        // Read before the complete check, so a partial session still shows the stored count
        // instead of a new one.
        completeTimes = PrefsManager.getInt(className + stage + day, 0);
        // complete defaults to true, so only a bundle that explicitly passes false skips the
        // progress updates and the count increment.
        if (bundle.getBoolean("complete", true)) {
            FlurryAnalytics.logEvent(AnalyticsEvents.trainingFullyCompleted);

            // Reorders the two parallel arrays so the class just trained is checked first by
            // selectRecommendClass. recomm_3_days keeps the declared order.
            if ("recomm_4_days".equals(className)) {
                recommendClasses[0] = "recomm_4_days";
                recommendClasses[1] = "recomm_3_days";
                recommendClasses[2] = "recomm_3nd4";

                recommendDays[0] = 4;
                recommendDays[1] = 3;
                recommendDays[2] = 7;
            } else if ("recomm_3nd4".equals(className)) {
                recommendClasses[0] = "recomm_3nd4";
                recommendClasses[1] = "recomm_3_days";
                recommendClasses[2] = "recomm_4_days";

                recommendDays[0] = 7;
                recommendDays[1] = 3;
                recommendDays[2] = 4;
            }

            // The class key holds how many days of the class are finished. The day just done is
            // numbered across stages, with 3 days per stage for recomm_3nd4 and 7 otherwise: stage
            // 2, day 2 of recomm_3nd4 gives 3 * 1 + 2 = 5. The stored count grows by one only when
            // that number is ahead of it, so repeating an earlier day leaves it unchanged.
            int finishedDays = PrefsManager.getInt(className, 0);
            int totalFinishedDay = ( "recomm_3nd4".equals(className) ? 3 : 7 ) * ( stage -1 ) + this.day;
            if (totalFinishedDay > finishedDays) {
                PrefsManager.setInt(className, finishedDays + 1);
            }

            // Only the three recommendation classes trigger a new pick. The search starts at index
            // 0, with the arrays already reordered above.
            if ("recomm_3_days".equals(className) || "recomm_4_days".equals(className) || "recomm_3nd4".equals(className)) {
                selectRecommendClass();
            }

            // The count is bumped and saved only for a complete session. A first partial session
            // is shown as 1 by the check below without being stored.
            completeTimes = completeTimes + 1;
            PrefsManager.setInt(className + stage + day, completeTimes);
        }
        if (completeTimes == 0) {
            completeTimes = 1;
        }
        // click type of the Facebook native ad on this page
        orientationMode = ServerConfig.getInstance().getFbClickType(1, "TRAIN_FINISH_RESULT_PAGE");

        // Posts a closeAc MessageHolder on the default EventBus each time this page is created.
        EventBus.getDefault().post(new MessageHolder("closeAc"));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_train_complete;
    }

    @Override
    public void initView(View view) {
        onceLayout = (RelativeLayout) view.findViewById(R.id.rl_train_complete_once);
        weightLayout = (RelativeLayout) view.findViewById(R.id.rl_train_complete_weight);
        shareFriendLayout = (RelativeLayout)view.findViewById(R.id.rlv_share_to_friend);

        weightText = (TextView) view.findViewById(R.id.tv_train_complete_add_weight);
        TextView completeTimeText = (TextView) view.findViewById(R.id.tv_train_complete_times);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        floatLayout = (RelativeLayout) findViewById(R.id.float_layout);
        floatProgressBar = (MyProgressBarView) findViewById(R.id.my_pb_float);
        progressBar = (MyProgressBarView) findViewById(R.id.my_pb);
        floatCopyProgressBar = (MyProgressBarView) findViewById(R.id.my_pb_float_copy);
        menCopyImage = (ImageView) findViewById(R.id.iv_men_float_copy);
        menImage = (ImageView) findViewById(R.id.iv_men_float);
        adAnimationLayout = findViewById(R.id.layout_ad_animation);
        shareLayout = findViewById(R.id.share_layout);
        shareIcon = (FontIconView)findViewById(R.id.iv_share);

        // Localized class title, used only when sharing.
        localizedName = ClassNameUtils.getClassNameByLanguage(this, className);

        completeTimeText.setText(getString(R.string.train_complete_you_done) + " " + completeTimes + " " + getString(R.string.train_complete_times));
        onceLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        shareFriendLayout.setOnClickListener(this);
        // A stored weight of 0 means none has been recorded, so the row invites the user to add
        // one instead.
        float weight = SharedPrefsProvider.getAchieceUtil(this).getFloat("track_weight", 0.0f);
        if (weight > 0.0f) {
            weightText.setText(weight+"KG");
        } else {
            weightText.setText(getString(R.string.train_complete_add_weight));
        }

        // start loading the native ad
        initAds();
        setupProgress();
        // AppApplication.testObject holds an interstitial prepared elsewhere; type 0 asks
        // tryShowAd to consider it on page entry.
        Object extra = AppApplication.testObject;
        boolean adShown = tryShowAd(extra, 0);
        // With an ad shown on entry, the animated card is skipped. The static bar shows its value,
        // the float card is hidden, the share row takes clicks, and native ads later appear
        // without sliding.
        if (adShown) {
            // Increments the stored counter result_interstitial_show_ad_time_of_day.
            int ad_time = PrefsManager.getInt("result_interstitial_show_ad_time_of_day", 0);
            PrefsManager.setInt("result_interstitial_show_ad_time_of_day", ad_time + 1);

            showAdOnLoad = false;
            progressBar.showSize();
            floatLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(this);
            adShownImmediately = true;
        } else {
            adShownImmediately = false;
            showAdOnLoad = true;
            floatLayout.setVisibility(View.VISIBLE);
            floatLayout.setClickable(true);
            floatCopyProgressBar.showSize();
            // The float card starts at full screen height so it covers the page until
            // moveOntoCopies shrinks it. Its parent must be a LinearLayout for this cast to hold.
            LinearLayout.LayoutParams floatLayoutParams = (LinearLayout.LayoutParams) floatLayout.getLayoutParams();
            floatLayoutParams.height = DensityUtils.screenHeight;
            floatLayout.setLayoutParams(floatLayoutParams);

            touchBlocked = true;
            // start the progress animation once the layout has been laid out
            floatLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is set before start, so the end of the bar's own animation
                    // hands off to moveOntoCopies.
                    floatProgressBar.setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            moveOntoCopies();
                        }
                    });
                    floatProgressBar.start();
                }
            });
            // The rating dialog is shown at most once across launches, because the pref is cleared
            // as soon as it appears. It appears here on entry, or in onBackPressed when an
            // interstitial was shown first.
            if (!adShownImmediately && PrefsManager.getBoolean("can_show_rate_dialog", true)) {
                rateDialog = new RatingDialog(this);
                rateDialog.show();
                PrefsManager.setBoolean("can_show_rate_dialog", false);
            }
        }
        // Returning true consumes the touch so the ScrollView does not scroll; false lets it
        // scroll normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // block scrolling while the animation runs
                return touchBlocked;
            }
        });
    }

    /**
     * Walks the candidates from recommendIndex and stores, under recommend_select_class, the first
     * class whose finished-day count is below its target. It recurses once per skipped class.
     * Example after recomm_4_days: with 4 days done (not below 4) it moves on to recomm_3_days,
     * which has 1 day done, below 3, so that class is chosen. If all three are complete the stored
     * choice is left unchanged; a RecommendClassEvent is posted in either case.
     */
    private void selectRecommendClass() {
        if (recommendIndex >= recommendClasses.length) {
            EventBus.getDefault().post(new RecommendClassEvent());
        } else {
            int day = PrefsManager.getInt(recommendClasses[recommendIndex], 0);
            if (day < recommendDays[recommendIndex]) {
                PrefsManager.setString("recommend_select_class", recommendClasses[recommendIndex]);
                EventBus.getDefault().post(new RecommendClassEvent());
            } else {
                recommendIndex++;
                selectRecommendClass();
            }
        }
    }


    /**
     * Runs once the float bar's own animation ends. Positions are read now, after layout, so the
     * deltas are real pixel offsets. Both views move for one second and are then swapped for their
     * copies. A ready ad is then shown, and the card shrinks over another second before touch is
     * released.
     */
    private void moveOntoCopies() {
        float center_x = floatCopyProgressBar.getX();
        float center_y = floatCopyProgressBar.getY();
        float prev_x = floatProgressBar.getX();
        float prev_y = floatProgressBar.getY();
        float copy_x = menCopyImage.getX();
        float men_x = menImage.getX();
        float copy_y = menCopyImage.getY();
        float men_y = menImage.getY();
        int copy_width = menCopyImage.getWidth();
        int copy_height = menCopyImage.getHeight();
        int men_width = menImage.getWidth();
        int men_height = menImage.getHeight();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(floatProgressBar, "translationY", 0, center_y - prev_y);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(floatProgressBar, "translationX", 0, center_x - prev_x);
        // move and scale the figure onto its copy
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(menImage, "translationY", 0, (copy_y - men_y) - (men_height - copy_height) / 2.0f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(menImage, "translationX", 0, (copy_x - men_x) - (men_width - copy_width) / 2.0f);
        // Views scale about their centre by default, so the figure is scaled by the
        // copy-to-original size ratio, and its translation above subtracts half the size
        // difference. With men_width 200 and copy_width 100: scaleX = 1 - 100 / 200 = 0.5. The
        // centre-based shrink already moves the left edge 50px right, hence the 100 / 2 = 50 taken
        // off translationX.
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(menImage, "scaleX", 1, 1.0f - (float) (men_width - copy_width) / men_width);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(menImage, "scaleY", 1, 1.0f - (float) (men_height - copy_height) / men_height);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.play(animator2).with(animator1).with(animator3).with(animator4).with(animator5).with(animator6);
        set.start();

        // The listener is attached after start but still fires, because the set ends a second
        // later on the UI thread.
        set.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                menImage.setVisibility(View.GONE);
                menCopyImage.setVisibility(View.VISIBLE);
                floatProgressBar.setVisibility(View.GONE);
                floatCopyProgressBar.setVisibility(View.VISIBLE);
                // A native ad that arrived during the move was parked in pendingAd; it is shown
                // here at once, without sliding.
                if (adLoaded) {
                    adShownAfterAnim = true;
                    showAdView(false);
                }

                // Shrinks the card from its current full-screen height to 230dp, rewriting the
                // LinearLayout params on each frame.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(floatLayout.getHeight(), DensityUtils.dp2px(230));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value is an Integer; it is turned into a string and parsed
                        // back to an int.
                        int val = Integer.valueOf(animation.getAnimatedValue() + "");
                        LinearLayout.LayoutParams floatLayoutParams = (LinearLayout.LayoutParams) floatLayout.getLayoutParams();
                        floatLayoutParams.height = val;
                        floatLayout.setLayoutParams(floatLayoutParams);
                    }

                });
                valueAnimator.setDuration(1000);
                valueAnimator.start();
                valueAnimator.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only from this point does tapping the card open sharing, and scrolling
                        // and back presses are allowed again.
                        floatLayout.setOnClickListener(TrainCompleteActivity.this);
                        touchBlocked = false;

                        shareIcon.setVisibility(View.VISIBLE);

                        // Catches an ad that loaded during the shrink. touchBlocked was still true
                        // then, so the callback parked it in pendingAd, and it slides in here.
                        if (!adShownAfterAnim && adLoaded) {
                            showAdView(true);
                        }
                    }

                });
            }

        });

    }

    /**
     * Shows the native ad that arrived while the animation was running.
     * @param slide whether to animate the ad in
     */
    private void showAdView(boolean slide) {
        // Does nothing when no ad was parked. The populated view replaces whatever the container
        // held.
        if (pendingAd != null) {
            if (pendingAd instanceof UnifiedNativeAd) {
                new NativeAdPopulator().populateUnifiedNativeAdView((UnifiedNativeAd) pendingAd, admobAdView);
                adContainer.removeAllViews();
                adContainer.addView(admobAdView);
                if (slide) {
                    animateAdHeight(admobAdView);
                } else {
                    adContainer.setVisibility(View.VISIBLE);
                }

            } else if (pendingAd instanceof NativeAd) {
                new NativeAdPopulator().populateFbBigImage((NativeAd) pendingAd, fbAdView, orientationMode);
                adContainer.removeAllViews();
                adContainer.addView(fbAdView);
                if (slide) {
                    animateAdHeight(fbAdView);
                } else {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Gives all three bars the same kcal value and exercise-count text, so the float bar, its copy
     * and the static bar read the same when they are swapped.
     */
    private void setupProgress() {
        progressBar.setkSize(kcal);
        progressBar.setSize(String.valueOf(kcal));
        String contentString = getResources().getString(R.string.exercise_util,exerciseAmount);
        progressBar.setContent(contentString);

        floatCopyProgressBar.setkSize(kcal);
        floatCopyProgressBar.setSize(String.valueOf(kcal));

        floatCopyProgressBar.setContent(contentString);
        floatProgressBar.setkSize(kcal);
        floatProgressBar.setSize(String.valueOf(kcal));

        floatProgressBar.setContent(contentString);
    }

    /**
     * adContainer is found before the loader is created, because the listener callbacks ignore ads
     * while it is null. The ad size is looked up through AdLoader2 for this page key, passing
     * AdSize.MEDIUM_RECTANGLE along.
     */
    private void initAds() {
        adContainer = (FrameLayout) findViewById(R.id.layout_ad);
        // inflate ad contents
        inflateAdmobAd();
        inflateFbAd();
        // init ad loader
        adListener = new AdEventListener();
        adManager = new AdLoader2(this, "TRAIN_FINISH_RESULT_PAGE", adListener);

        AdSize adSize = AdLoader2.getAdSize("TRAIN_FINISH_RESULT_PAGE", AdSize.MEDIUM_RECTANGLE);
        adManager.loadAd(adSize);

    }

    private void inflateFbAd() {
        // Inflated with the container as parent for layout params but not attached; showAdView or
        // a load callback adds it later.
        fbAdView = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_train_pause_ads, adContainer, false);
    }

    private void inflateAdmobAd() {
        admobAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_rest_unified, adContainer, false);
    }

    /**
     * Slides the ad in by growing adAnimationLayout from 0 to the ad's height over one second,
     * then makes the container visible. measure(0, 0) asks for an unspecified size. A zero height,
     * or anything above 324dp, falls back to 324dp; for example a measured 1200px on a 3x screen
     * becomes 972px.
     */
    private void animateAdHeight(final View fbAdView) {

        int ad_height = DensityUtils.dp2px(324);
        int h = 0;
        try {
            fbAdView.measure(0, 0);
            h = fbAdView.getMeasuredHeight();

        } catch (Exception e) {
            // h stays 0 and the default height is used
        }
        if (h == 0 || (h > ad_height )) {
            h = ad_height;
        }

        ValueAnimator ad_animator = ValueAnimator.ofInt(0, h);
        ad_animator.setDuration(1000);
        ad_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = Integer.valueOf("" + animation.getAnimatedValue());
                ViewGroup.LayoutParams layoutParams = adAnimationLayout.getLayoutParams();
                layoutParams.height = val;
                adAnimationLayout.setLayoutParams(layoutParams);
            }

        });
        ad_animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        ad_animator.start();
    }

    /**
     * float_layout and share_layout both lead to sharing. float_layout only gets this listener
     * after the shrink animation, while share_layout gets it in the entry-ad branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_layout:
                FlurryAnalytics.logEvent(AnalyticsEvents.trainingResultShareCardClick);
                shareResult();
                break;
            case R.id.share_layout:
                FlurryAnalytics.logEvent(AnalyticsEvents.trainingResultShareCardClick);
                shareResult();
                break;
            case R.id.rl_train_complete_once:
                FlurryAnalytics.logEvent(AnalyticsEvents.trainingResultRestartClick);
                finish();
                break;
            case R.id.rl_train_complete_weight:
                FlurryAnalytics.logEvent(AnalyticsEvents.trainingResultSetWeightClick);
                // The weight dialog cannot be dismissed by tapping outside it; its result comes
                // back through setData.
                BmiSetDialog dialog = new BmiSetDialog.Builder(TrainCompleteActivity.this).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case R.id.rlv_share_to_friend:
                FlurryAnalytics.logEvent(AnalyticsEvents.trainingResultShareClick);
                shareResult();
                break;
            case R.id.iv_header_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page-show event is logged again after returning from the
        // share page.
        AppApplication.getInstance().setMoveToFront(false);
        FlurryAnalytics.logEvent(AnalyticsEvents.trainingResultPageShow);
    }

    /**
     * Reuses this activity's own intent, retargeted to FitnessShareActivity. The extras it arrived
     * with (work_out, from, complete) therefore travel along with the five summary values added
     * here.
     */
    private void shareResult() {
        Intent intent = getIntent();
        intent.setClass(this, FitnessShareActivity.class);
        intent.putExtra("title", localizedName);
        intent.putExtra("time", completeTimes);
        intent.putExtra("kcal", kcal);
        intent.putExtra("exercise", exerciseAmount);
        intent.putExtra("minute", minutes);
        startActivity(intent);
    }

    /**
     * A null record is ignored. Otherwise the record is stored through AchieveManager, and the
     * weight is rounded half-up to one decimal for display; for example 70.46 shows as 70.5KG.
     */
    @Override
    public void setData(BodyRecord bodyRecord) {
        if (bodyRecord!=null){
            AchieveManager.getInstance(this).addData(bodyRecord);
            float weight = bodyRecord.getWeight();
            BigDecimal weightB = new BigDecimal(weight);
            float weightResult = weightB.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            weightText.setText(weightResult + "KG");
        }
    }

    @Override
    protected void onDestroy() {
        // Logs how long the page was shown, using getShowTime, before the base class tears down.
        FlurryAnalytics.logEventOfPageShowTime("\u8bad\u7ec3\u7ed3\u675f\u7ed3\u679c\u9875\u5c55\u793a\u65f6\u957f", getShowTime());
        super.onDestroy();
        // adManager is null only if initView never ran.
        if (adManager != null) {
            adManager.destroy();
        }

    }

    /**
     * Shows the pending interstitial ad when the server config allows it at this moment.
     *
     * @param extra the pending interstitial ad
     * @param type  0 when the page opens, 1 on back press
     * @return always false
     */
    private boolean tryShowAd(Object extra, int type) {
        // When backToMainPageInterstitialAtomic is set, no interstitial is shown from here.
        // Otherwise afterResultInterstitialAtomic selects the moment: false shows it on entry
        // (type 0), true on back press (type 1).
        if (ServerConfig.getInstance().backToMainPageInterstitialAtomic.get()) {
            return false;
        } else if (type == 0) {
            boolean innerAd = ServerConfig.getInstance().afterResultInterstitialAtomic.get();
            if (!innerAd) {
                showPendingAd(extra);
            }
            return false;
        } else if (type == 1) {
            boolean innerAd = ServerConfig.getInstance().afterResultInterstitialAtomic.get();
            if (innerAd) {
                showPendingAd(extra);
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while the entry animation runs. After that, the first back
        // press may show the one-time rating dialog instead of leaving. Later presses leave unless
        // that dialog is still showing; coming from splash, the page opens TrainStageActivity for
        // this class and finishes instead.
        if (!touchBlocked) {
            if (adShownImmediately && PrefsManager.getBoolean("can_show_rate_dialog", true)) {
                rateDialog = new RatingDialog(this);
                rateDialog.show();
                PrefsManager.setBoolean("can_show_rate_dialog", false);

            } else if (rateDialog == null || !rateDialog.isShowing()) {
                if ("splash".equals(fromPage)) {
                    Intent intent = new Intent(this, TrainStageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("class_name", className);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    super.onBackPressed();
                }
            }

                // tryShowAd runs on every accepted back press, even when the page stayed open for
                // the rating dialog.
                Object extra = AppApplication.testObject;
                tryShowAd(extra, 1);


        }

    }

    // shows the interstitial ad if it has loaded; the pending ad is cleared either way
    private boolean showPendingAd(Object extra) {
        // Handles both the Google and the Facebook interstitial types; any other non-null object
        // is just dropped. Once testObject is cleared, a later call sees null and returns false.
        if (extra != null) {
            if (extra instanceof InterstitialAd) {
                InterstitialAd interstitialAd = (InterstitialAd) extra;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    AppApplication.testObject = null;
                    return true;
                }
            } else if (extra instanceof com.facebook.ads.InterstitialAd) {
                com.facebook.ads.InterstitialAd fbInterstitialAd = (com.facebook.ads.InterstitialAd) extra;
                if (fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                    AppApplication.testObject = null;
                    return true;
                }
            }
            AppApplication.testObject = null;
        }
        return false;
    }

    /**
     * callbacks from the ad loader
     */
    class AdEventListener implements AdListener2 {

        /**
         * Banner loads are not used on this page.
         */
        @Override
        public void onAdmobBannerLoaded(AdView admobAd) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView admobAd) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd admobAd) {
            // Marks the ad as loaded. During the entry animation the ad is only parked for
            // moveOntoCopies; otherwise it is populated now and slides in or just appears,
            // according to showAdOnLoad.
            if (adContainer != null) {
                adLoaded = true;
                if (!touchBlocked) {
                    new NativeAdPopulator().populateUnifiedNativeAdView(admobAd, admobAdView);
                    adContainer.removeAllViews();
                    adContainer.addView(admobAdView);
                    if (showAdOnLoad) {
                        animateAdHeight(admobAdView);
                    } else {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    pendingAd = admobAd;
                }
            }
        }

        @Override
        public void onFBAdLoaded(NativeAd fbAd) {
            // Same flow as the AdMob callback, but populated into the big-image layout using
            // orientationMode.
            if (adContainer != null) {
                adLoaded = true;
                // defer showing the ad until the animation is done
                if (!touchBlocked) {
                    new NativeAdPopulator().populateFbBigImage(fbAd, fbAdView, orientationMode);
                    adContainer.removeAllViews();
                    adContainer.addView(fbAdView);
                    if (showAdOnLoad) {
                        animateAdHeight(fbAdView);
                    } else {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    pendingAd = fbAd;
                }
            }
        }

        @Override
        public void onNoshow() {
            // With no ad to show, the container is hidden so it takes no space.
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdmobClick() {
        }

        @Override
        public void onFbClick() {
        }
    }
}
