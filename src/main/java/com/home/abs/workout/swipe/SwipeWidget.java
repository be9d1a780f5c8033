/*
 * Shows an arc-shaped shortcut menu as a dialog that opens from a screen corner and can carry a
 * native or banner ad. The caller sets the corner with setArc and then calls show, which wires
 * every arc child to onClick, grows the arc radius and, once the dialog has been laid out, decides
 * whether to load a fresh ad or reuse the one already in the container. Ad results come back
 * through SwipeAdListener, which fills the container and records the last successful load time in
 * prefs; isAdTimeout reads that time back. The visible flag is shared by the receiver, back key,
 * menu and ad clicks so that dismiss and its close logging happen once. dismiss releases the ad
 * loader, shrinks the arc and clears SwipeLineView.swipeShown.
 */
package com.home.abs.workout.swipe;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.alert.activity.SettingsActivity;
import com.home.abs.workout.heartbeat.activity.HeartBeatActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.main.activity.SplashActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.train.activity.NeckWorkoutActivity;
import com.home.abs.workout.train.activity.RecommendTrainListActivity;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.BaseDialog;
import com.home.abs.workout.view.arc.ArcLayout;
import com.home.abs.workout.view.arc.ArcPosition;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;

/**
 * A dialog whose arc children are shortcut buttons; it is its own click listener for all of them.
 */
public class SwipeWidget extends BaseDialog implements View.OnClickListener {
    private ArcLayout arcLayout;
    private Context context;
    private ArcPosition arc;
    /**
     * True from the end of show until dismiss. Every close path checks it, so a widget that is
     * already closed is not dismissed or logged a second time.
     */
    private boolean visible;
    /**
     * Dismisses the widget when the system reports a Home or Recents press, or when the screen
     * turns off. Each case acts only while the widget is visible.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra. Only "homekey" and
                // "recentapps" close the widget, and each is logged with its own label; any other
                // reason is ignored.
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // 捕获HOME
                    String reason = intent.getStringExtra("reason");
                    if ("homekey".equals(reason)) {
                        if (visible) {
                            dismiss();
                            FlurryAnalytics.logEventOfSwipeClose("点击Home键");
                        }
                    }

                    // 最近任务列表键
                    if ("recentapps".equals(reason)) {
                        if (visible) {
                            dismiss();
                            FlurryAnalytics.logEventOfSwipeClose("点击Recent键");
                        }
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // 锁屏的意图

                    if (visible) {
                        // Screen off closes the widget without an analytics event. The constructor
                        // registers this action only on API 26 and above.
                        dismiss();
                    }
                }
            }
        }
    };
    private FrameLayout adContainer;
    /**
     * True until an ad has loaded in this instance, so the first portrait show always requests an
     * ad even if the stored interval has not run out.
     */
    private boolean adPending = true;
    private AdLoader2 adLoader;
    /**
     * Read from server config on every show and passed to the Facebook populator to control how
     * that ad reacts to clicks.
     */
    int fbClickType;

    public SwipeWidget(Context context) {
        super(context);
        this.context = context;
        if (closeReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // ACTION_SCREEN_OFF is added only on Android O and later; on older versions the
            // receiver hears only ACTION_CLOSE_SYSTEM_DIALOGS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            }
            context.registerReceiver(closeReceiver, new IntentFilter(intentFilter));
        }
    }

    @Override
    public void show() {
        // super.show() runs first, and the view lookups that follow rely on the layout that
        // onCreate sets.
        super.show();
        arcLayout = (ArcLayout) findViewById(R.id.arl_content);
        View dismissView = findViewById(R.id.dismiss_view);
        // Tapping the empty area closes the widget only when the server flag allows it; otherwise
        // no listener is set and the tap does nothing.
        if (ServerConfig.getInstance().allowCloseSwipeFromOutsideAtomic.get()) {
            dismissView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();
                    FlurryAnalytics.logEventOfSwipeClose("点击空白处");
                }
            });
        }
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        arcLayout.setLayoutParams(layoutParams);
        // The arc must already have been set through setArc; show passes along whatever value is
        // stored, including null.
        arcLayout.setArc(arc);
        int count = arcLayout.getChildCount();
        // Every direct child of the arc layout, the close button included, routes to onClick,
        // which tells them apart by view id.
        for (int i = 0; i < count; i++) {
            final View onClickView = arcLayout.getChildAt(i);
            onClickView.setOnClickListener(this);
        }

        startArcOpenAnimation();
        fbClickType = ServerConfig.getInstance().getFbClickType(1, "SWIPE_WIDGET");
        adContainer = (FrameLayout) findViewById(R.id.layout_ad);
        visible = true;
        if (arc == ArcPosition.BOTTOM_LEFT) {
            FlurryAnalytics.logEventOfSwipeOpen("从左边划出");
        } else if (arc == ArcPosition.BOTTOM_RIGHT) {
            FlurryAnalytics.logEventOfSwipeOpen("从右边划出");
        }

        // Posted so that it runs after layout, when getWidth and getHeight return real sizes. For
        // example, 1080x1920 is portrait, so an ad may appear; 1920x1080 is landscape, so the
        // container is hidden.
        post(new Runnable() {
            @Override
            public void run() {
                if (SwipeWidget.this.getWidth() < SwipeWidget.this.getHeight()) {
                    // A stale or missing ad is hidden while a new one loads. If the interval has
                    // not passed, the ad left in the container from an earlier show is made
                    // visible again.
                    if (isAdTimeout() || adPending) {
                        adContainer.setVisibility(View.GONE);
                        loadSwipeAd();
                    } else {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Elapsed milliseconds since the last successful load, compared with the server interval.
     * Example: interval 60000, stored 100000, now 130000 gives 30000, which is not greater, so the
     * ad is reused. A stored 0, from reset or first run, makes almost any current time count as a
     * timeout.
     */
    private boolean isAdTimeout() {
        Calendar calendar = Calendar.getInstance();
        long time = PrefsManager.getLong("ad init last time", 0L);
        return (calendar.getTimeInMillis() - time) > ServerConfig.getInstance().getAdIntervalSwipeAtomic.get();
    }

    /**
     * Type 1 stamps the current time after a successful load. Type 2 writes 0 so the next show
     * reloads. Any other value changes nothing.
     */
    private void setAdTime(int type) {
        switch (type) {
            case 1:
                //设置成功时间
                PrefsManager.setLong("ad init last time", Calendar.getInstance().getTimeInMillis());
                break;
            case 2:
                //重置时间
                PrefsManager.setLong("ad init last time", 0L);
                break;
        }

    }


    /**
     * Inflates the unified ad layout without a parent, fills it through NativeAdPopulator, and
     * replaces anything already in the container.
     */
    private void showAdmobAd(UnifiedNativeAd unifiedNativeAd) {
        if (adContainer != null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext()).inflate(R.layout.admob_swipe_intro_unified, null);
            new NativeAdPopulator().populateUnifiedNativeAdView(unifiedNativeAd, adView);

            adContainer.removeAllViews();
            adContainer.addView(adView);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new AdLoader2 is created on each call and replaces the field, so dismiss destroys only the
     * most recent loader.
     */
    private void loadSwipeAd() {
        AdListener2 adLoaderListener = new SwipeAdListener();
        adLoader = new AdLoader2(getContext(), "SWIPE_WIDGET", adLoaderListener);
        adLoader.loadAd(AdSize.MEDIUM_RECTANGLE);
    }

    private void showFbAd(NativeAd fbNativeAd) {
        if (adContainer != null) {
            // Inflated with adContainer as parent so the root gets the container's layout params,
            // but not attached (false); removeAllViews and addView below attach it.
            ViewGroup nativeLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.facebook_swipe, adContainer, false);
            new NativeAdPopulator().populateFbBigImage(fbNativeAd, nativeLayout, fbClickType);

            adContainer.removeAllViews();
            adContainer.addView(nativeLayout);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.swipe_lauout);
    }

    /**
     * The ad loader is destroyed before the dialog itself closes. If the close animation throws,
     * visible is still cleared in the catch, but swipeShown is then left unchanged.
     */
    @Override
    protected void dismiss() {
        if (adLoader != null) {
            adLoader.destroy();
        }

        super.dismiss();

        try {
            startArcCloseAnimation();
            // Clears the static flag on SwipeLineView that marks the widget as shown.
            SwipeLineView.swipeShown = false;
            visible = false;
        } catch (Exception e) {
            e.printStackTrace();
            visible = false;
        }
    }

    /**
     * Must be called before show. The open is logged only for BOTTOM_LEFT and BOTTOM_RIGHT; other
     * positions open without an event.
     */
    public void setArc(ArcPosition arc) {
        this.arc = arc;
    }

    /**
     * Animates the arc radius from 0 to 271 dp, converted to pixels, over 500 ms. At a density of
     * 3 that is 0 to 813 px, and each frame pushes the value into arcLayout.setAxisRadius.
     */
    private void startArcOpenAnimation() {
        int angle = DensityUtils.dp2px(271.0F);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, angle);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int axisRadius = (int) animation.getAnimatedValue();
                arcLayout.setAxisRadius(axisRadius);
            }
        });
        valueAnimator.start();
    }

    private void startArcCloseAnimation() {
        // Starts from the current radius rather than the full size, so closing in the middle of
        // the open animation shrinks from wherever the arc is.
        int curRadius = arcLayout.getAxisRadius();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(curRadius, 0);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int axisRadius = (int) animation.getAnimatedValue();
                arcLayout.setAxisRadius(axisRadius);
            }
        });
        valueAnimator.start();
    }

    /**
     * First logs which shortcut was tapped; the close button has no entry here. Then either brings
     * the app forward or starts the matching screen, and dismisses in either branch.
     */
    @Override
    public void onClick(View view) {
        // Without a context no activity can be started, so the widget simply closes.
        if (context == null) {
            dismiss();
            return;
        }

        switch (view.getId()) {
            case R.id.swipe_setting:
                FlurryAnalytics.logEventOfSwipeClick("设置按钮");
                break;
            case R.id.swipe_neck:
                FlurryAnalytics.logEventOfSwipeClick("颈部运动按钮");
                break;
            case R.id.swipe_my_plan:
                FlurryAnalytics.logEventOfSwipeClick("计划按钮");
                break;
            case R.id.swipe_stretching:
                FlurryAnalytics.logEventOfSwipeClick("拉伸按钮");
                break;
            case R.id.swipe_sleep:
                FlurryAnalytics.logEventOfSwipeClick("心率按钮");
                break;
            case R.id.swipe_track:
                FlurryAnalytics.logEventOfSwipeClick("跟踪按钮");
                break;
            case R.id.swipe_collection:
                FlurryAnalytics.logEventOfSwipeClick("收藏按钮");
                break;
            case R.id.swipe_2min:
                FlurryAnalytics.logEventOfSwipeClick("2分钟按钮");
                break;
            case R.id.swipe_chanllenge:
                FlurryAnalytics.logEventOfSwipeClick("挑战按钮");
                break;
        }

        // When isMoveToFront is true, any button, the close button included, just brings the
        // running app forward and closes; no shortcut screen is opened and no close reason is
        // logged.
        if (AppApplication.getInstance().isMoveToFront()) {
            //前台程序
            AppInfo.moveToFront(context);
            dismiss();
        } else {
            switch (view.getId()) {
                case R.id.swipe_setting:
                    //Open settings
                    Intent alertIntent = new Intent(context, SettingsActivity.class);
                    // Every intent in this switch carries FLAG_ACTIVITY_NEW_TASK, which Android
                    // requires when an activity is started from a context that is not an activity.
                    alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    alertIntent.putExtra("back_to_main", true);
                    context.startActivity(alertIntent);
                    dismiss();
                    break;

                case R.id.swipe_neck:
                    //Neck
                    Intent neckintent = new Intent(context, NeckWorkoutActivity.class);
                    neckintent.putExtra("open neck alert outside sign string", "swipe");
                    neckintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(neckintent);
                    dismiss();
                    break;

                case R.id.swipe_my_plan:
                    //my plan
                    Intent myPlanIntent = new Intent(context, SplashActivity.class);
                    myPlanIntent.putExtra("from", "swipe");
                    myPlanIntent.putExtra("splash_jump_activity", true);
                    myPlanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myPlanIntent);
                    dismiss();
                    break;

                case R.id.swipe_stretching:
                    //stretching
                    Intent extendIntent = new Intent(context, TrainCourseDayActivity.class);
                    extendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    extendIntent.putExtra("from", "swipe");
                    // The stretching and 2-minute shortcuts open the same activity and differ only
                    // in this class_name value (79 here, 76 below).
                    extendIntent.putExtra("class_name", 79);
                    extendIntent.putExtra("is show progress", false);
                    context.startActivity(extendIntent);
                    dismiss();
                    break;


                case R.id.swipe_sleep:
                    //pulse
                    Intent sleepIntent = new Intent(context, HeartBeatActivity.class);
                    sleepIntent.putExtra("is_from_swipe", true);
                    sleepIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sleepIntent);
                    dismiss();
                    break;

                case R.id.swipe_track:
                    //Track
                    Intent trackIntent = new Intent(context, MainActivity.class);
                    trackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle trackBundle = new Bundle();
                    // The track and favorites shortcuts both open MainActivity and differ only in
                    // the isSec value (2 here, 1 below).
                    trackBundle.putInt("isSec", 2);
                    trackIntent.putExtras(trackBundle);
                    context.startActivity(trackIntent);
                    dismiss();
                    break;

                case R.id.swipe_collection:
                    //Favorate
                    Intent favorateIntent = new Intent(context, MainActivity.class);
                    favorateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle favorateBundle = new Bundle();
                    favorateBundle.putInt("isSec", 1);
                    favorateIntent.putExtras(favorateBundle);
                    context.startActivity(favorateIntent);
                    dismiss();
                    break;

                case R.id.swipe_2min:
                    //2mins
                    Intent twominIntent = new Intent(context, TrainCourseDayActivity.class);
                    twominIntent.putExtra("from", "swipe");
                    twominIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    twominIntent.putExtra("class_name", 76);
                    twominIntent.putExtra("is show progress", false);
                    context.startActivity(twominIntent);
                    dismiss();
                    break;

                case R.id.swipe_chanllenge:
                    //challenge
                    Intent flattenChallengeintent = new Intent(context, RecommendTrainListActivity.class);
                    flattenChallengeintent.putExtra("back_to_main", true);
                    flattenChallengeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(flattenChallengeintent);
                    dismiss();
                    break;

                // The close button is logged only here, after the dismiss.
                case R.id.swipe_close:
                    dismiss();
                    FlurryAnalytics.logEventOfSwipeClose("点击关闭按钮");
                    break;
            }
        }
    }

    /**
     * Back closes the widget only while it is visible, but it is always reported as handled, even
     * when nothing is shown. Other keys go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (visible) {
                dismiss();
                FlurryAnalytics.logEventOfSwipeClose("点击返回键");
            }
        }

        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    /**
     * The two native-ad callbacks clear adPending and stamp the load time, so shows within the
     * server interval reuse the ad. Banner callbacks only display the ad and leave both unchanged,
     * so the next portrait show loads again.
     */
    class SwipeAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd fbNativeAd) {
            showFbAd(fbNativeAd);
            adPending = false;
            setAdTime(1);
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
            showAdmobAd(unifiedNativeAd);
            adPending = false;
            setAdTime(1);
        }

        @Override
        public void onNoshow() {

        }

        @Override
        public void onAdmobClick() {
            // Clicking an ad closes the widget and resets the stored time, so the next show
            // requests a new ad instead of showing the clicked one.
            if (visible) {
                dismiss();
                FlurryAnalytics.logEventOfSwipeClose("点击admob广告");
                setAdTime(2);
            }
        }

        @Override
        public void onFbClick() {
            if (visible) {
                dismiss();
                FlurryAnalytics.logEventOfSwipeClose("点击facebook广告");
                setAdTime(2);
            }
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

    }
}
