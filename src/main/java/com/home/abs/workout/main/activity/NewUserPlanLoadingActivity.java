/*
 * Shows a loading animation while prefetching the ad for the next screen, then hands over to
 * NewUserPlanFinishActivity. Each ad result, or null on no-fill, is stored in AppApplication's
 * new-user slot. The finish screen reads that slot once, in its initView, so an ad stored after
 * that point is not shown there.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.LoadingView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class NewUserPlanLoadingActivity extends BaseActivity {
    LoadingView loadingView;
    Intent intent;

    @Override
    public void initParams(Bundle bundle) {
        intent=getIntent();
        // The incoming intent is retargeted once here, so the finish screen receives the same
        // extras.
        intent.setClass(this,NewUserPlanFinishActivity.class);
        setSteepStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_loading;
    }

    @Override
    public void initView(View view) {
        loadingView= (LoadingView) view.findViewById(R.id.loadingView);
        // The animation starts 500 ms after layout. When it ends, the listener starts the finish
        // screen and closes this one, whether or not the ad has arrived yet.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.startAnimator();
            }
        }, 500);
        loadingView.addLoadingViewListener(new LoadingView.AnimationFinishListener() {
            @Override
            public void animationfinish() {
                startActivity(intent);
                finish();
            }
        });
        loadAd();
    }

    private void loadAd(){
        LoadingAdCallback callback = new LoadingAdCallback();
        AdLoader2 loader = new AdLoader2(this, "NEW_USER_RESULT",callback);
        loader.loadAd(AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * Every loaded format, Facebook native included, is stored. onNoshow clears the slot to null,
     * which makes the finish screen request its own ad.
     */
    class LoadingAdCallback implements AdListener2{

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            AppApplication.getInstance().setNewUserAd(ad);
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            AppApplication.getInstance().setNewUserAd(ad);
        }

        @Override
        public void onNoshow() {
            AppApplication.getInstance().setNewUserAd(null);
        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
            AppApplication.getInstance().setNewUserAd(adView);
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
            AppApplication.getInstance().setNewUserAd(adView);
        }
    }

    /**
     * Back is ignored, so the user cannot leave while the animation runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void receiveHomePress() {
        FlurryAnalytics.guideAnimDo("引导页动画界面按下home键");
    }
}
