/*
 * Shows the completion page after a neck workout, playing a staged entrance animation while a
 * native ad loads alongside it. The image scales in as the text fades in, the background flashes,
 * and then the image and text layouts slide up to a placeholder's position. entrancePending clears
 * when the flash ends and animationFinished is set when the slide ends. The ad callbacks use these
 * two flags to show an ad at once, hold it in pendingAd, or slide it in with the animation. The
 * header back and share buttons and the back key act only after the animation, and leaving may
 * show an interstitial kept on AppApplication.testObject.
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
import android.view.animation.Animation;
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
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.share.FacebookShareUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class NeckResultActivity extends BaseActivity {
    RelativeLayout imageLayout;
    RelativeLayout textLayout;
    View imageLastView;
    ImageView imageView;
    ImageView bgImage;
    /**
     * Image at the top of the final layout, made visible only when the slide ends.
     */
    ImageView lastImageBg;
    TextView titleText;
    LinearLayout headerLayout;
    FontIconView leftIcon;
    FontIconView rightIcon;
    TextView headerTitle;
    /**
     * Set when an ad arrives during the first phase and is shown early; it stops the slide's end
     * from populating the ad a second time.
     */
    boolean alertShown;
    /**
     * Created on each share tap; onActivityResult forwards results to it so the share callback
     * runs.
     */
    CallbackManager callbackManager;
    /**
     * Time the slide ended; back presses within 1500 ms of it are ignored.
     */
    private long lastBackTime;
    /**
     * True from initParams until the background flash ends.
     */
    private boolean entrancePending;
    /**
     * Set by either native ad callback; read when the flash ends and when the slide ends.
     */
    private boolean adLoaded;
    /**
     * True once the slide animation ends; both header buttons and the back key wait for it.
     */
    private boolean animationFinished;
    private ResultAdListener adListener;
    /**
     * Both ad views are inflated once in loadAds and reused whenever an ad is populated.
     */
    private UnifiedNativeAdView admobView;
    private ViewGroup fbView;
    private FrameLayout adContainer;
    private AdLoader2 adLoader;
    private NativeAdPopulator adPopulator;
    /**
     * A native ad that arrived between the flash's end and the slide's end, held as either a
     * UnifiedNativeAd or a Facebook NativeAd until showNativeAd runs.
     */
    private Object pendingAd;
    private ShareDialog shareDialog;
    /**
     * From the "open neck alert outside sign" extra, false when absent; when set, leaving this
     * page also opens MainActivity.
     */
    private boolean openAlertOutside;


    @Override
    public void initParams(Bundle parms) {
        // Set here, before any view or ad exists, so an ad callback arriving early takes the
        // first-phase path.
        entrancePending = true;
        adPopulator = new NativeAdPopulator();
        orientationMode = ServerConfig.getInstance().getFbClickType(1, "COMPLETE_TRAIN_RESULT_PAGE");
        openAlertOutside = parms.getBoolean("open neck alert outside sign", false);
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(true);

        return R.layout.activity_neck_result;
    }


    @Override
    public void initView(View view) {
        headerLayout = (LinearLayout)view.findViewById(R.id.ll_header_content);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.background_complete_card_color));
        leftIcon = (FontIconView)view.findViewById(R.id.iv_header_left);
        leftIcon.setText(getString(R.string.font_icon13));
        leftIcon.setTextColor(getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));
        leftIcon.setVisibility(View.INVISIBLE);
        leftIcon.setOnClickListener(this);
        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.INVISIBLE);
        rightIcon = (FontIconView)view.findViewById(R.id.iv_header_right);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setText(R.string.font_icon09);
        rightIcon.setTextColor(getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));
        rightIcon.setVisibility(View.INVISIBLE);
        rightIcon.setOnClickListener(this);
        lastImageBg = (ImageView)view.findViewById(R.id.train_complete_new_image_bg_last);
        lastImageBg.setVisibility(View.INVISIBLE);
        // The last image sits 8 dp from the left and 43 dp plus the status bar height from the
        // top, centred horizontally, so its place shifts with the status bar's height.
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dp2px(8), DensityUtils.dp2px(43) + statusBarHeight , 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lastImageBg.setLayoutParams(layoutParams);

        imageLayout = (RelativeLayout)view.findViewById(R.id.train_complete_new_image_relative);
        textLayout = (RelativeLayout)view.findViewById(R.id.train_complete_new_text_relative);
        // The text and the background start invisible; the entrance animation fades the text in
        // and flashes the background.
        textLayout.setAlpha(0f);
        imageLastView = view.findViewById(R.id.train_complete_new_image_relative_last);
        // Only the position of this 1 dp by 1 dp view matters: its top edge, 67 dp down, marks
        // where the image and text layouts end up after the slide.
        RelativeLayout.LayoutParams lastLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(1), DensityUtils.dp2px(1));
        lastLayoutParams.setMargins(DensityUtils.dp2px(44), DensityUtils.dp2px(67) , 0, 0);
        imageLastView.setLayoutParams(lastLayoutParams);
        imageView = (ImageView)view.findViewById(R.id.train_complete_new_image);
        bgImage = (ImageView)view.findViewById(R.id.train_complete_new_image_bg);
        bgImage.setImageAlpha(0);
        titleText = (TextView)view.findViewById(R.id.train_complete_new_title);
        // Posting defers the animation until after layout, so getLeft and getTop in
        // playEntranceAnimation return laid-out positions rather than 0.
        imageLayout.post(new Runnable() {
            @Override
            public void run() {
                playEntranceAnimation();
            }
        });

        // Posts a "closeAc" message on the default EventBus before the ads start loading.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageHolder("closeAc"));
        loadAds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the share button has been tapped, so earlier results skip the Facebook
        // handler.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // Taps before the animation ends are ignored; afterwards the left icon goes
                // through onBackPressed and its 1500 ms rule.
                if (!entrancePending && animationFinished) {
                    onBackPressed();
                }
                break;
            case R.id.iv_header_right:
                if (!entrancePending && animationFinished) {
                    String finishText = "So cool , I have finished a neck exercise in Abs Workout";
                    ShareContent shareContent = FacebookShareUtil.shareFacebookOfGP(this,finishText);
                    // A new dialog and callback manager are made on each tap; the share callbacks
                    // take no action.
                    shareDialog = new ShareDialog(this);
                    callbackManager = CallbackManager.Factory.create();
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                        }
                    });

                    shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The press is dropped unless 1500 ms have passed since the slide ended and both flags
        // show the animation done. With the slide ending at time t, a press at t + 1000 ms does
        // nothing and one at t + 1600 ms leaves the page.
        if ((System.currentTimeMillis()-lastBackTime) > 1500 && !entrancePending && animationFinished) {
            super.onBackPressed();
            // MainActivity is started after super.onBackPressed, and only when the page was opened
            // with the outside flag.
            if (openAlertOutside) {
                startActivity(new Intent(this, MainActivity.class));
            }
            showInterstitial();
        }
    }

    private void playEntranceAnimation() {

        // Positions are read once, after layout; both layouts move by the placeholder's top minus
        // the image layout's top, so a placeholder at 200 px and a layout at 500 px gives a move
        // of -300 px.
        final float currentValueX = imageLastView.getLeft();
        final float currentValueY = imageLastView.getTop();
        final float currentValueXLayout = imageLayout.getLeft();
        final float currentValueYLayout = imageLayout.getTop();
        // 放大效果
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0f,1f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f);
        final ObjectAnimator transLayoutAnimator = ObjectAnimator.ofFloat(imageLayout, "translationY",
                0, currentValueY- currentValueYLayout);
        final ObjectAnimator transTextAnimator = ObjectAnimator.ofFloat(textLayout, "translationY",
                0, currentValueY- currentValueYLayout);


        ObjectAnimator textAlphaAnimator =  ObjectAnimator.ofFloat(textLayout, "alpha",0f, 1f);

        // 放大和文字渐显同时播放
        final AnimatorSet animatorSet = new AnimatorSet();
        // Phase one: scale-in and text fade run together for the 2000 ms set at the end of this
        // method, and their end starts the flash.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {

            // 放大结束后背景闪烁
            public void onAnimationEnd(Animator animation) {

                AnimatorSet animatorSetBg = new AnimatorSet();
                // Alpha goes 0 to 255 to 0 and repeats once; the set's 750 ms duration applies to
                // each pass, so the flash lasts about 1500 ms.
                ObjectAnimator bgFlashAlphaAnimator =  ObjectAnimator.ofInt(bgImage, "alpha",0, 255, 0);
                bgFlashAlphaAnimator.setRepeatCount(1);
                animatorSetBg.setDuration(750);
                animatorSetBg.play(bgFlashAlphaAnimator);
                animatorSetBg.setInterpolator(new DecelerateInterpolator());
                animatorSetBg.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Clearing entrancePending here starts phase two: ads arriving from now
                        // until the slide ends are held in pendingAd.
                        entrancePending = false;
                        AnimatorSet animatorSetMove = new AnimatorSet();
                        animatorSetMove.play(transLayoutAnimator).with(transTextAnimator);
                        animatorSetMove.setDuration(1000);

                        // An ad shown during phase one sits 30% of the parent's height below its
                        // place; this animation brings it from there back to 0 over 1100 ms,
                        // alongside the 1000 ms slide.
                        if (adLoaded) {
                            // 广告弹出动画
                            TranslateAnimation mAnimation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_PARENT, 0.0f,
                                    Animation.RELATIVE_TO_PARENT, 0.0f,
                                    Animation.RELATIVE_TO_PARENT, 0.3f,
                                    Animation.RELATIVE_TO_PARENT, 0.f
                            );
                            mAnimation.setDuration(1100);
                            mAnimation.setFillAfter(true);
                            adContainer.startAnimation(mAnimation);
                        }

                        animatorSetMove.addListener(new AnimatorListenerAdapter() {
                            public void onAnimationStart(Animator animation) {

                                // As the slide starts, the background is hidden again and the
                                // title's layout rule is replaced to align it to the parent's
                                // left.
                                bgImage.setImageAlpha(0);
                                RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                titleText.setLayoutParams(layoutParamsTitle);
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {

                                lastImageBg.setVisibility(View.VISIBLE);
                                leftIcon.setVisibility(View.VISIBLE);
                                rightIcon.setVisibility(View.VISIBLE);
                                // 展示广告
                                if (adLoaded && !alertShown) {
                                    // Only a held ad is shown here; an ad already shown during
                                    // phase one is skipped through alertShown.
                                    showNativeAd();
                                }
                                // Starts the 1500 ms back-press window.
                                lastBackTime = System.currentTimeMillis();
                                animationFinished = true;
                            }
                        });
                        animatorSetMove.start();
                    }
                });
                animatorSetBg.start();
            }
        });
        animatorSet.setDuration(2000);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(textAlphaAnimator);
        animatorSet.start();
    }

    private void showNativeAd() {
        // Nothing happens when no ad was held, for example when the ad was already shown directly.
        if (pendingAd != null) {
            if (pendingAd instanceof UnifiedNativeAd) {
                adPopulator.populateUnifiedNativeAdView((UnifiedNativeAd) pendingAd, admobView);
                adContainer.removeAllViews();
                adContainer.addView(admobView);
                showAd(admobView);
            } else if (pendingAd instanceof NativeAd) {
                adPopulator.populateFbBigImage((NativeAd)pendingAd, fbView, orientationMode);
                adContainer.removeAllViews();
                adContainer.addView(fbView);
                showAd(fbView);
            }
        }
    }

    private void loadAds() {
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        createAdmobView();
        createFbView();
        adListener = new ResultAdListener();
        adLoader = new AdLoader2(this, "COMPLETE_TRAIN_RESULT_PAGE", adListener);
        // The size is whatever AdLoader2.getAdSize returns for this placement, with
        // MEDIUM_RECTANGLE passed as the second argument.
        AdSize adSize = AdLoader2.getAdSize("COMPLETE_TRAIN_RESULT_PAGE", AdSize.MEDIUM_RECTANGLE);
        adLoader.loadAd(adSize);
    }

    private void createAdmobView() {
        // Inflated against the container for its layout params but not attached; showNativeAd and
        // the listener add it later.
        admobView = (UnifiedNativeAdView) getLayoutInflater().inflate(
                R.layout.admob_install_train_complete_new_unified, adContainer, false);
    }

    private void createFbView() {
        fbView = (ViewGroup) getLayoutInflater().inflate(
                R.layout.facebook_train_complete_ads, adContainer, false);
    }

    private void showAd(View view) {
        // Once phase one is over the container is simply shown. During phase one (entrancePending
        // true, animationFinished false) it is shown but held 30% of the parent's height lower:
        // start and end Y are both 0.3, kept by setFillAfter until the flash's end animates it up.
        if (!entrancePending || animationFinished) {
            adContainer.setVisibility(View.VISIBLE);
            // 直接展示
            FlurryAnalytics.trainCompleteNew("直接展示");
        } else {
            alertShown = true;
            // 广告弹出动画
            TranslateAnimation mAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.3f,
                    Animation.RELATIVE_TO_PARENT, 0.3f
            );
            mAnimation.setDuration(500);//设置动画持续时间
            mAnimation.setFillAfter(true);
            adContainer.startAnimation(mAnimation);
            adContainer.setVisibility(View.VISIBLE);
            // 预加载
            FlurryAnalytics.trainCompleteNew("预加载");
        }
    }

    private void showInterstitial() {
        // A set server flag skips the interstitial and leaves testObject as it is.
        if (ServerConfig.getInstance().backToMainPageInterstitialAtomic.get()) {
            return;
        }

        // The interstitial kept on AppApplication.testObject may be an AdMob or a Facebook one;
        // either is shown only if already loaded.
        if (AppApplication.testObject == null) {
            return;
        } else if (AppApplication.testObject instanceof InterstitialAd) {
            InterstitialAd interstitialAd = (InterstitialAd) AppApplication.testObject;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } else if (AppApplication.testObject instanceof com.facebook.ads.InterstitialAd) {
            com.facebook.ads.InterstitialAd fbInterstitial = (com.facebook.ads.InterstitialAd) AppApplication.testObject;
            if (fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            }
        }
        // The object is cleared after one attempt, whether or not it was shown.
        AppApplication.testObject = null;
    }

    /**
     * Hands native ads to the page according to the animation phase; the banner and click
     * callbacks take no action, so only native ads are displayed.
     */
    class ResultAdListener implements AdListener2 {

        @Override
        public void onNoshow() {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            if (adContainer != null) {
                adLoaded = true;
                // Phase one (entrancePending) and phase three (animationFinished) show the ad now
                // through showAd; between them the ad is kept in pendingAd for the slide's end.
                if (entrancePending || animationFinished) {
                    adPopulator.populateUnifiedNativeAdView(ad, admobView);
                    adContainer.removeAllViews();
                    adContainer.addView(admobView);
                    showAd(admobView);
                } else {
                    pendingAd = ad;
                }
            }
        }

        @Override
        public void onFBAdLoaded(NativeAd nativeAd) {
            if (adContainer != null) {
                adLoaded = true;
                // Same phase rule as the AdMob case, using the Facebook view and the click-type
                // setting from initParams.
                if (entrancePending || animationFinished) {
                    adPopulator.populateFbBigImage(nativeAd, fbView, orientationMode);
                    adContainer.removeAllViews();
                    adContainer.addView(fbView);
                    showAd(fbView);
                } else {
                    pendingAd = nativeAd;
                }
            }
        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {

        }
    }
}
