/*
 * Ends the new-user onboarding flow by showing the plan-ready screen with an ad, then sending the
 * user on to training or to the main screen. The ad normally comes from the application-wide
 * new-user slot that NewUserPlanLoadingActivity fills; only when that slot is empty does initView
 * start its own load, which FinishAdCallback handles. Each exit path calls finish(), whose
 * override runs recordFinish, so the first-launch flags and the LaunchState event are emitted once
 * however the user leaves. The intent this activity was started with is kept and reused for
 * navigation, so extras from earlier screens travel on.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.a.LaunchState;
import com.home.abs.workout.sevenday.activity.SevenDayActivity;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.program.ProgramData;
import com.home.abs.workout.utils.shortcut.ShortcutUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.greenrobot.eventbus.EventBus;

public class NewUserPlanFinishActivity extends BaseActivity {
    private FrameLayout adContainer;
    LinearLayout headerContent;
    /**
     * The intent that started this activity; onClick and onBackPressed retarget it with setClass
     * instead of building a new one, so its extras reach the next screen.
     */
    Intent intent;
    FontIconView backIcon;
    TextView titleText;
    RelativeLayout finishLayout;

    @Override
    public void initParams(Bundle bundle) {
        setSteepStatusBar(true);
        intent=getIntent();
        // The launcher shortcut is installed at most once and only on API 26 and above: the pref
        // defaults to true and is set false right after installing.
        if(Build.VERSION.SDK_INT>=26 && PrefsManager.getBoolean("is_install_shortcut",true)){
            ShortcutUtil.installShortcut(this, new Intent(this, SplashActivity.class), R.drawable.shortcut_icon, getString(R.string.shortcut_name),"trainCourseId");
            PrefsManager.setBoolean("is_install_shortcut",false);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_finish;
    }

    @Override
    public void initView(View view) {
        backIcon= (FontIconView) view.findViewById(R.id.iv_header_left);
        backIcon.setText(getString(R.string.font_icon13));
        // getColor(int, Theme) exists from API 23, so older devices fall back to the deprecated
        // single-argument form; the header background below uses the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            backIcon.setTextColor(getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white, null));
        } else {
            backIcon.setTextColor(getResources().getColor(com.example.lakes.externaldemonstrate.R.color.white));
        }
        headerContent= (LinearLayout) view.findViewById(R.id.ll_header_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            headerContent.setBackgroundColor(getResources().getColor(R.color.guide_backgroud, null));
        } else {
            headerContent.setBackgroundColor(getResources().getColor(R.color.guide_backgroud));
        }
        titleText= (TextView) view.findViewById(R.id.tv_header_title);
        titleText.setVisibility(View.GONE);
        backIcon.setOnClickListener(NewUserPlanFinishActivity.this);

        finishLayout= (RelativeLayout) view.findViewById(R.id.finish_relative_layout);
        finishLayout.setOnClickListener(NewUserPlanFinishActivity.this);

        // An ad cached by the loading screen is shown at once: a UnifiedNativeAd is inflated into
        // a native layout and an AdView banner is added directly. Any other stored type leaves the
        // container as it is and starts no load; only an empty slot calls loadAd.
        adContainer = view.findViewById(R.id.layout_ad);
        if (null != AppApplication.getInstance().getNewUserAd()){
            if (AppApplication.getInstance().getNewUserAd() instanceof UnifiedNativeAd){
                showUnifiedNativeAd((UnifiedNativeAd) AppApplication.getInstance().getNewUserAd());
            }else if (AppApplication.getInstance().getNewUserAd() instanceof AdView && null != adContainer){
                adContainer.removeAllViews();
                adContainer.addView((AdView) AppApplication.getInstance().getNewUserAd());
                adContainer.setVisibility(View.VISIBLE);
            }
        }else {
            loadAd();
        }
    }
    /**
     * Requests a medium-rectangle ad for the same NEW_USER_RESULT placement the loading screen
     * uses; results arrive through FinishAdCallback.
     */
    private void loadAd(){
        FinishAdCallback callback = new FinishAdCallback();
        AdLoader2 loader = new AdLoader2(this,"NEW_USER_RESULT",callback);
        loader.loadAd(AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * Puts whichever AdMob format arrives into adContainer, replacing what was there; Facebook
     * native results, no-fill and clicks change nothing on this screen.
     */
    class FinishAdCallback implements AdListener2{

        @Override
        public void onFBAdLoaded(NativeAd ad) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            showUnifiedNativeAd(ad);
        }

        @Override
        public void onNoshow() {
        }

        @Override
        public void onAdmobClick() {
        }

        @Override
        public void onFbClick() {
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
            // adContainer is null if the layout has no layout_ad view, so each display path checks
            // it before touching views.
            if (null != adContainer){
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
            if (null != adContainer){
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the admob_rest_unified layout, lets NativeAdPopulator bind the ad's assets into it,
     * then makes it the container's only child.
     */
    private void showUnifiedNativeAd(UnifiedNativeAd unifiedNativeAd) {
        if (null != adContainer) {
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)getLayoutInflater().inflate(R.layout.admob_rest_unified, null);
            NativeAdPopulator populator = new NativeAdPopulator();
            populator.populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
            adContainer.removeAllViews();
            adContainer.addView(unifiedNativeAdView);
            adContainer.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View view) {
        // Both cases log a choice label before navigating and then call finish(), which also runs
        // recordFinish.
        switch (view.getId()){
            case R.id.iv_header_left:
                FlurryAnalytics.newUserChoose("左上角Back键退出");
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.finish_relative_layout:
                FlurryAnalytics.newUserChoose("开始训练");
                // The saved select_class pref is compared with the lower-cased title at index 80
                // of ProgramData.titles. On a match the user goes to SevenDayActivity with the is
                // from notification bar flag set to true; otherwise the user goes to
                // TrainCourseDayActivity.
                if(ProgramData.titles.get(80).toLowerCase().equals(PrefsManager.getString("select_class",""))){
                    intent.setClass(NewUserPlanFinishActivity.this,SevenDayActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("is from notification bar",true);
                    intent.putExtras(bundle);
                }else {
                    intent.setClass(NewUserPlanFinishActivity.this, TrainCourseDayActivity.class);
                }
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Back does not return to the loading screen; it logs a label and opens MainActivity with the
     * same intent.
     */
    @Override
    public void onBackPressed() {
        FlurryAnalytics.newUserChoose("物理键退出");
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Overriding finish() rather than each exit makes recordFinish run on every path here that
     * closes the activity through finish().
     */
    @Override
    public void finish() {
        recordFinish();
        super.finish();
    }

    /**
     * Acts only on the first call: it posts LaunchState(true) on the default EventBus and sets
     * abs_shortcut_toggle and is_open_forground to true. Later calls see is_open_forground as true
     * and do nothing.
     */
    private void recordFinish(){
        boolean isOpenForground= PrefsManager.getBoolean("is_open_forground",false);
        if(!isOpenForground){
            EventBus.getDefault().post(new LaunchState(true));
            PrefsManager.setBoolean("abs_shortcut_toggle",true);
            PrefsManager.setBoolean("is_open_forground",true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A Home press only logs analytics; the activity is not closed.
     */
    @Override
    protected void receiveHomePress() {
        FlurryAnalytics.newUserChoose("Home键退出");
    }
}
