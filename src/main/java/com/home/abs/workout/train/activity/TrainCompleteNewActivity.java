/*
 * Shows the result screen after a workout: a three-step entrance animation, then summary stats,
 * sharing, a native ad and navigation back. The workout comes from the intent. initView posts
 * playEnterAnimation until layout is done, updates the completion counters and recommendation, and
 * starts the ad load. The flags animating and animationDone split time into three windows: the
 * first two animation steps, the final move, and after. Ad callbacks and the animation listeners
 * both read these flags to decide whether an ad is pre-placed offset, held in pendingAd, or shown
 * at once. Back and header clicks are ignored until the animation has finished.
 */
package com.home.abs.workout.train.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ads.NativeAd;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.model.event.RecommendUpdateEvent;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.share.FacebookShareUtil;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.RatingDialog;

import org.greenrobot.eventbus.EventBus;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class TrainCompleteNewActivity extends BaseActivity{

    RelativeLayout imageContainer,textContainer;

    View imageAnchor,textAnchor;

    ImageView image,imageBg,imageBgLast;

    TextView title,text;

    /**
     * Views of the final layout; they stay invisible until the last move of the entrance animation
     * ends.
     */
    TextView timeLast,timesLast,timeTextLast,timesTextLast,titleLast,textLast;


    LinearLayout headerContent;
    FontIconView headerLeft, headerRight;
    TextView headerTitle;

    /**
     * Set when an ad was added while the first two animation steps were running; it stops
     * showLoadedAd from adding the ad a second time when the animation ends.
     */
    boolean adPreloading;
    String timeText;
    /**
     * Calories and exercise count copied from the workout and shown in the result text.
     */
    int kcal;
    int exerciseAmount;
    private FrameLayout adContainer;
    /**
     * An ad that arrived during the final move, either a UnifiedNativeAd or a NativeAd.
     */
    private Object pendingAd;
    /**
     * Set by either ad callback once an ad arrives; read when the flash ends to slide the ad
     * container up with the final move.
     */
    private boolean adLoaded;
    /**
     * True from initParams until the flash step ends, so it is already false during the final
     * move.
     */
    private boolean animating;
    /**
     * Set only when the final move has ended; together with animating it gates clicks, back and ad
     * handling.
     */
    private boolean animationDone;

    private AdEventListener adListener;
    private AdLoader2 adLoader;
    private UnifiedNativeAdView admobAdView;

    private String from;
    private NativeAdPopulator adPopulator;
    private ViewGroup fbAdView;
    /**
     * Time the final move ended; back presses in the next 1500 ms are ignored.
     */
    private long animationEndTime;

    private ShareDialog shareDialog;
    /**
     * Stays null until the share button is used, so onActivityResult forwards nothing before then.
     */
    CallbackManager callbackManager;

    private String className;
    /**
     * Together with className these form the key of the per-day completion counter.
     */
    private int stage,day;
    /**
     * Parallel to recommendDays: entry i pairs a class name with the days needed to pass it.
     * Reordered in countDayAndRecommend.
     */
    private String[] recommendClasses = {
            "recomm_3_days",
            "recomm_4_days",
            "recomm_3nd4",
    };
    /**
     * Minimum count each class in recommendClasses must reach before the next class is tried.
     */
    private int[] recommendDays = {
            3,
            4,
            7
    };
    /**
     * Position in the two arrays reached by selectRecommendClass; it starts at 0 for each call of
     * countDayAndRecommend.
     */
    private int recommendIndex;
    @Override
    public void initParams(Bundle params) {
        // Starts true so that an ad arriving before the animation is posted goes through the
        // pre-placement path.
        animating = true;
        WorkoutBean workoutBean = getIntent().getExtras().getParcelable("work_out");
        kcal = workoutBean.getKcal();
        className = workoutBean.getClassName();
        stage = workoutBean.getStage();
        day = workoutBean.getDay();
        int time = workoutBean.getTotalTime();
        exerciseAmount = workoutBean.getExerciseAmount();

        // Total time is in milliseconds. For example, 125000 gives second = 5 and "2'05''", and
        // 754000 gives "12'34''". When the time is zero, timeText is left unset.
        if (time != 0) {
            int second = time % 60000/1000;
            if (second < 10) {
                timeText = time / 60000 + "'0" + second + "''";
            }else {
                timeText = time / 60000 + "'" + second + "''";
            }
        }

        recommendIndex = 0;

        from = params.getString("from", "");

        adPopulator = new NativeAdPopulator();
        // orientationMode is inherited. The value is passed to the Facebook ad populator when a
        // Facebook ad is filled.
        this.orientationMode = ServerConfig.getInstance().getFbClickType(1, "COMPLETE_TRAIN_RESULT_PAGE");
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(true);
        return R.layout.activity_train_complete_new;
    }

    @Override
    public void initView(View view) {

        headerContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        headerContent.setBackgroundColor(getResources().getColor(R.color.background_complete_card_color));
        headerLeft = (FontIconView) view.findViewById(R.id.iv_header_left);
        headerLeft.setText(getString(R.string.font_icon13));
        headerLeft.setTextColor(getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));
        headerLeft.setVisibility(View.INVISIBLE);
        headerLeft.setOnClickListener(this);
        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.INVISIBLE);
        headerRight = (FontIconView) view.findViewById(R.id.iv_header_right);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setText(R.string.font_icon09);
        headerRight.setTextColor(getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));
        headerRight.setVisibility(View.INVISIBLE);
        headerRight.setOnClickListener(this);

        imageBgLast = (ImageView) view.findViewById(R.id.train_complete_new_image_bg_last);
        imageBgLast.setVisibility(View.INVISIBLE);
        int statusBarheight = DensityUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams imageBgLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Offsets the final flash background by the status bar height, because the activity draws
        // under a translucent status bar.
        imageBgLayoutParams.setMargins(DensityUtils.dp2px(8.0f),DensityUtils.dp2px(43.0f)+statusBarheight,0,0);
        imageBgLast.setLayoutParams(imageBgLayoutParams);

        //第一阶段
        imageContainer = (RelativeLayout) view.findViewById(R.id.train_complete_new_image_relative);

        titleLast = (TextView) view.findViewById(R.id.train_complete_new_title_last);
        titleLast.setVisibility(View.INVISIBLE);
        textLast = (TextView) view.findViewById(R.id.train_complete_new_text_last);
        textLast.setVisibility(View.INVISIBLE);
        textLast.setText(getString(R.string.train_complete_new_text_last_1,kcal));

        text = (TextView) view.findViewById(R.id.train_complete_new_text);
        text.setText(getString(R.string.train_complete_new_text_last_1,kcal));
        textContainer = (RelativeLayout) view.findViewById(R.id.train_complete_new_text_relative);
        textContainer.setAlpha(0);

        //用来获取最后图标位置
        imageAnchor = view.findViewById(R.id.train_complete_new_image_relative_last);
        // A 1 dp marker view; its left and top after layout are the target the image container
        // moves to in the final step.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(1.0f),DensityUtils.dp2px(1.0f));
        lp.setMargins(DensityUtils.dp2px(44),DensityUtils.dp2px(100 - 30)+statusBarheight,0,0);
        imageAnchor.setLayoutParams(lp);
        textAnchor = view.findViewById(R.id.train_complete_new_text_relative_last);

        image = (ImageView) view.findViewById(R.id.train_complete_new_image);
        imageBg = (ImageView) view.findViewById(R.id.train_complete_new_image_bg);
        imageBg.setImageAlpha(0);

        title = (TextView) view.findViewById(R.id.train_complete_new_title);
        timeLast = (TextView) view.findViewById(R.id.train_complete_new_time_last);
        timeLast.setVisibility(View.INVISIBLE);
        timeLast.setText(timeText);
        timeTextLast = (TextView) view.findViewById(R.id.train_complete_new_time_text_last);
        timeTextLast.setVisibility(View.INVISIBLE);
        timesLast = (TextView) view.findViewById(R.id.train_complete_new_times_last);
        timesLast.setVisibility(View.INVISIBLE);
        timesLast.setText("" + exerciseAmount);
        timesTextLast = (TextView) view.findViewById(R.id.train_complete_new_times_text_last);
        timesTextLast.setVisibility(View.INVISIBLE);

        // Runs the animation after layout, because playEnterAnimation computes translation
        // distances from getLeft and getTop, which are zero before layout.
        imageContainer.post(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation();
            }
        });

        // Updates the counters and recommendation before the ad load, the close message to other
        // screens, and the one-time rating dialog.
        countDayAndRecommend();

        EventBus.getDefault().post(new MessageHolder("closeAc"));

        //build ad loader
        loadAds();
        AppApplication.getInstance().setMoveToFront(false);
        // The flag is cleared before the dialog is shown, so the rating dialog appears at most
        // once across launches.
        if (PrefsManager.getBoolean("can_show_rate_dialog", true)) {
            PrefsManager.setBoolean("can_show_rate_dialog", false);
            new RatingDialog(TrainCompleteNewActivity.this).show();
        }
    }

    /**
     * Logs the page view and moves the current class to the front of both parallel arrays. For a
     * recommendation class, it then picks the next class to suggest. Last, it increments the
     * counter for className + stage + day. For example, when className is "recomm_3nd4", the
     * arrays become {3nd4, 3_days, 4_days} and {7, 3, 4}.
     */
    private void countDayAndRecommend() {

        FlurryAnalytics.logEvent(AnalyticsEvents.trainingResultPageShow);

        int times = PrefsManager.getInt(className + stage + day, 0);
        if ("recomm_4_days".equals(className)) {
            recommendClasses[0] = "recomm_4_days";
            recommendClasses[1] = "recomm_3_days";
            recommendClasses[2] = "recomm_3nd4";
            recommendDays[0] = 4;
            recommendDays[1] = 3;
            recommendDays[2] = 7;
        }else if ("recomm_3nd4".equals(className)) {
            recommendClasses[0] = "recomm_3nd4";
            recommendClasses[1] = "recomm_3_days";
            recommendClasses[2] = "recomm_4_days";
            recommendDays[0] = 7;
            recommendDays[1] = 3;
            recommendDays[2] = 4;
        }

        // Only the three recommendation classes change the suggested class. Any other class only
        // has its counter incremented.
        if ("recomm_3_days".equals(className) || "recomm_4_days".equals(className) || "recomm_3nd4".equals(className)) {
            selectRecommendClass();
        }
        times++;
        PrefsManager.setInt(className + stage + day, times);
    }

    /**
     * Walks the arrays from recommendIndex, recursing past each class whose count under its bare
     * name has reached its required days. This is a different key from the one incremented in
     * countDayAndRecommend. The first class still short of its days is saved as
     * "recommend_select_class". A RecommendUpdateEvent is posted in both outcomes, so listeners
     * refresh even when every class is complete. For example, if recomm_3nd4 has 7 but
     * recomm_3_days has 2, recomm_3_days is saved.
     */
    private void selectRecommendClass() {
        if (recommendIndex >= recommendClasses.length) {
            EventBus.getDefault().post(new RecommendUpdateEvent());
        }else {
            if (PrefsManager.getInt(recommendClasses[recommendIndex],0) >= recommendDays[recommendIndex]) {
                recommendIndex++;
                selectRecommendClass();
            }else {
                PrefsManager.setString("recommend_select_class",recommendClasses[recommendIndex]);
                EventBus.getDefault().post(new RecommendUpdateEvent());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Facebook share callbacks registered in onClick; any exception
        // from it is swallowed.
        if (callbackManager != null) {
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // Both header buttons stay inert until the entrance animation has fully ended.
                if (!animating && animationDone) {
                    onBackPressed();
                }
                break;
            case R.id.iv_header_right:
                if (!animating && animationDone) {

                    // The share text is built from the formatted workout time. A new dialog and
                    // callback manager are created on every click.
                    String shareCotent = timeText +" " + getResources().getString(R.string.achieve_share_sentence_second_time);
                    String title = getResources().getString(R.string.achieve_share_sentence_title) + " " + shareCotent;

                    ShareContent shareContent = FacebookShareUtil.shareFacebookOfGP(this, title);
                    shareDialog = new ShareDialog(this);

                    callbackManager = CallbackManager.Factory.create();
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result sharerResult) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
                    shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC );
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is accepted only after the animation has ended and 1500 ms have passed since then.
        // When opened from the splash screen, this opens TrainStageActivity for the same class and
        // finishes. Otherwise it uses the normal back behaviour. The interstitial is attempted in
        // both cases.
        if (System.currentTimeMillis() - animationEndTime > 1500 && !animating && animationDone) {
            if ("splash".equals(from)) {
                Intent intent = new Intent(this, TrainStageActivity.class);
                Bundle args = new Bundle();
                args.putString("class_name", className);
                intent.putExtras(args);
                TrainCompleteNewActivity.this.startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
            showInterstitialAd();
        }
    }



    /**
     * Runs three chained steps. Over 2000 ms, the image scales from 0 to 1 while the text fades
     * in. The flash background then pulses twice, each 750 ms. Last, over 1000 ms, the image
     * container moves to the marker position and the final layout is revealed. Each step starts
     * from the previous step's end listener.
     */
    private void playEnterAnimation() {

        //获取第二阶段图标Icon的位置
        float iconLeft = imageAnchor.getLeft();
        float iconTop = imageAnchor.getTop();
        //获取第一阶段图标的位置
        float iconContainerLeft = imageContainer.getLeft();
        float iconContainerTop = imageContainer.getTop();

        //获取第二阶段文字的位置
        float textLeft = textAnchor.getLeft();
        float textTop = textAnchor.getTop();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX", 0,1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY", 0,1);
        // The X distance also subtracts the image's own left inside its container, so the image
        // rather than the container's edge lands on the marker. The Y distance uses the
        // container's top only.
        final ObjectAnimator translationX = ObjectAnimator.ofFloat(imageContainer, "translationX", 0, iconLeft - iconContainerLeft - image.getLeft());
        final ObjectAnimator translationY = ObjectAnimator.ofFloat(imageContainer, "translationY", 0, iconTop - iconContainerTop);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(textContainer, "alpha", 0,1);

        final AnimatorSet translationSet = new AnimatorSet();
        translationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        translationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                AnimatorSet flashAnim = new AnimatorSet();
                ObjectAnimator flash = ObjectAnimator.ofInt(imageBg, "alpha", 0, 255, 0);
                // The set's duration applies to each 0→255→0 cycle, and one repeat gives two
                // flashes, about 1500 ms in all.
                flash.setRepeatCount(1);
                flashAnim.setDuration(750);
                flashAnim.play(flash);
                flashAnim.setInterpolator(new DecelerateInterpolator());
                flashAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared before the final move starts. An ad arriving from here until
                        // animationDone is held in pendingAd rather than shown.
                        animating = false;

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(translationX).with(translationY);
                        animatorSet.setDuration(1000);

                        // An ad placed earlier is held 30% of the parent's height lower. Here it
                        // slides back to its place over 1100 ms, alongside the 1000 ms move.
                        if (adLoaded) {
                            TranslateAnimation translateAnimation = new TranslateAnimation(
                                    TranslateAnimation.RELATIVE_TO_PARENT,
                                    0f,
                                    TranslateAnimation.RELATIVE_TO_PARENT,
                                    0f,
                                    TranslateAnimation.RELATIVE_TO_PARENT,
                                    0.3f,
                                    TranslateAnimation.RELATIVE_TO_PARENT,
                                    0f
                            );
                            translateAnimation.setDuration(1100);
                            translateAnimation.setFillAfter(true);
                            adContainer.startAnimation(translateAnimation);
                        }

                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Hides the first-step text and flash while moving, and realigns
                                // the title left for the final layout.
                                textContainer.setAlpha(0);
                                imageBg.setImageAlpha(0);
                                RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                title.setLayoutParams(titleLayoutParams);
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                imageBgLast.setVisibility(View.VISIBLE);
                                timeLast.setVisibility(View.VISIBLE);
                                timeTextLast.setVisibility(View.VISIBLE);
                                timesLast.setVisibility(View.VISIBLE);
                                timesTextLast.setVisibility(View.VISIBLE);
                                titleLast.setVisibility(View.VISIBLE);
                                textLast.setVisibility(View.VISIBLE);
                                headerLeft.setVisibility(View.VISIBLE);
                                headerRight.setVisibility(View.VISIBLE);

                                // Shows an ad that arrived during the final move. An ad pre-placed
                                // earlier is already in the container and is skipped.
                                if (adLoaded && !adPreloading) {
                                    showLoadedAd();
                                }
                                animationEndTime = System.currentTimeMillis();
                                animationDone = true;
                            }
                        });
                        animatorSet.start();
                    }
                });
                flashAnim.start();
            }
        });

        translationSet.setDuration(2000);
        translationSet.play(scaleX).with(scaleY).with(alpha);
        translationSet.start();
    }

    /**
     * Fills the matching pre-inflated view for the held ad's type and shows it. It does nothing
     * when no ad was held. At this point animating is false, so showAdInContainer takes the
     * direct-display path.
     */
    private void showLoadedAd() {
        if (pendingAd != null) {
            if (pendingAd instanceof UnifiedNativeAd) {
                adPopulator.populateUnifiedNativeAdView((UnifiedNativeAd) pendingAd, admobAdView);
                adContainer.removeAllViews();
                adContainer.addView(admobAdView);
                showAdInContainer(admobAdView);
            } else if (pendingAd instanceof NativeAd) {
                adPopulator.populateFbBigImage((NativeAd) pendingAd, fbAdView, orientationMode);
                adContainer.removeAllViews();
                adContainer.addView(fbAdView);
                showAdInContainer(fbAdView);
            }
        }
    }

    /**
     * The container is looked up first because both ad views inflate against it. Both the AdMob
     * and the Facebook view are inflated before loading, since either network may answer.
     */
    private void loadAds() {
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        inflateAdmobView();
        inflateFbView();
        adListener = new AdEventListener();
        adLoader = new AdLoader2(TrainCompleteNewActivity.this, "COMPLETE_TRAIN_RESULT_PAGE", adListener);
        AdSize size = AdLoader2.getAdSize("COMPLETE_TRAIN_RESULT_PAGE", AdSize.MEDIUM_RECTANGLE);
        adLoader.loadAd(size);
    }

    private void inflateAdmobView() {
        // Passing the container with attachToRoot false gives the ad view the container's layout
        // parameters without adding it; the callbacks add it later.
        admobAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_install_train_complete_new_unified,
                adContainer,
                false);
    }

    private void inflateFbView() {
        fbAdView = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_train_complete_ads,
                adContainer,
                false);
    }

    /**
     * While the first two steps are running, this marks the ad as pre-placed and holds the
     * container 30% of the parent's height lower, so the final move can slide it up. Otherwise it
     * shows the container as is. Each path logs its own analytics label.
     */
    private void showAdInContainer(View adView) {
        if (animating && !animationDone) {
            adPreloading = true;
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0.3f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0.3f
            );
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(true);
            adContainer.startAnimation(translateAnimation);
            adContainer.setVisibility(View.VISIBLE);
            FlurryAnalytics.trainCompleteNew("预加载");
        }else {
            adContainer.setVisibility(View.VISIBLE);
            FlurryAnalytics.trainCompleteNew("直接展示");
        }
    }


    private void showInterstitialAd() {
        // Uses the interstitial kept in AppApplication.testObject, only when the server flag is
        // off. It shows whichever network's ad it holds if that ad is loaded. The reference is
        // then cleared even if nothing was shown, so each stored interstitial is used once.
        if (!ServerConfig.getInstance().backToMainPageInterstitialAtomic.get() && AppApplication.testObject!=null) {
            Object testAdObject = AppApplication.testObject;
            if (testAdObject instanceof InterstitialAd) {
                InterstitialAd interstitialAd = (InterstitialAd) testAdObject;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }else if(testAdObject instanceof com.facebook.ads.InterstitialAd){
                com.facebook.ads.InterstitialAd interstitialAd = (com.facebook.ads.InterstitialAd) testAdObject;
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
            //释放内存
            AppApplication.testObject = null;
        }
    }

    /**
     * Receives ad load results from AdLoader2. Only the native ad and no-fill callbacks do any
     * work; the banner and click callbacks are empty.
     */
    class AdEventListener implements AdListener2 {

        @Override
        public void onAdmobBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {

        }

        @Override
        public void onFBAdLoaded(NativeAd adView) {
            if (adContainer != null) {
                adLoaded = true;
                // Shown at once during the first two steps, where it is pre-placed, or after the
                // animation ends. Held only during the final move, where showLoadedAd picks it up
                // when the move ends.
                if (animating || animationDone) {
                    adPopulator.populateFbBigImage(adView, fbAdView,orientationMode);
                    adContainer.removeAllViews();
                    adContainer.addView(fbAdView);
                    showAdInContainer(fbAdView);
                } else {
                    pendingAd = adView;
                }
            }
        }

        @Override
        public void onNoshow() {
            // When no ad is shown, the container is removed from layout so it takes no space.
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

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
            if (adContainer != null) {
                adLoaded = true;
                // Same three-window handling as the Facebook callback, using the unified AdMob
                // view.
                if (animating || animationDone) {
                    adPopulator.populateUnifiedNativeAdView(unifiedNativeAd, admobAdView);
                    adContainer.removeAllViews();
                    adContainer.addView(admobAdView);
                    showAdInContainer(admobAdView);
                } else {
                    pendingAd = unifiedNativeAd;
                }
            }
        }
    }
}
