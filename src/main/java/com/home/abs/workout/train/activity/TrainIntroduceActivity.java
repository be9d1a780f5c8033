/*
 * Shows one exercise's looping demo video, name and description, with a banner ad below and a link
 * out to an external video URL. initParams resolves that URL from ServerConfig by video name,
 * falling back to the Action's own URL. initView binds the views, starts the raw-resource video
 * and loads the banner through IntroAdListener. Clicking the URL icon may start loading a
 * back-page ad, which BackAdListener only stores in nativeAd. On return, onResume shows that ad
 * full-screen if the link was clicked, no ad was shown yet on this page, and today's count in
 * PrefsManager is below the server threshold.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.train.helper.ResourceIdUtils;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;

public class TrainIntroduceActivity extends BaseActivity {
    private FontIconView headerLeftIcon,videoUrlIcon;
    private TextView headerTitle, projectNameText, projectDesText, headerTitleLeft;
    private VideoView videoView;
    private Action action;
    private View tempView;
    private LinearLayout mainLayout;
    private String fromWhere;
    private String videoUrl;
    private FrameLayout adLayout;
    private ViewGroup actionPreview;
    private AdLoader2 bannerAd, backPageAd;
    private IntroAdListener introAdListener;
    private BackAdListener backAdListener;
    private FrameLayout adBackLayout;
    /**
     * adShowing is true while the back-page ad covers the page and gates onBackPressed;
     * nativeAdShown stops onResume from showing the ad a second time in this activity instance.
     */
    private boolean adShowing, nativeAdShown;
    /**
     * Holds whichever ad BackAdListener received, either a Facebook NativeAd or an AdMob
     * UnifiedNativeAd; showNativeAd displays only the latter.
     */
    private Object nativeAd;
    /**
     * Set after the external video link is opened, so onResume shows the back-page ad only on
     * returning from it, not on the first resume.
     */
    private boolean videoUrlClicked;

    /**
     * Logs how long the page was shown. bannerAd stays null only if initView never ran, since
     * loadBannerAd is the only place that creates it.
     */
    @Override
    protected void onDestroy() {
        FlurryAnalytics.logEventOfPageShowTime("\u8bad\u7ec3\u6761\u76ee\u8be6\u60c5\u4ecb\u7ecd\u5c55\u793a\u65f6\u957f", getShowTime());
        super.onDestroy();
        // Stops the looping playback started in playIntroVideo.
        videoView.stopPlayback();
        if (bannerAd != null)
            bannerAd.destroy();
    }

    @Override
    public void initParams(Bundle data) {
        setSteepStatusBar(true);
        // initView reads action without a null check, so callers must pass the "projectbean"
        // extra.
        action = data.getParcelable("projectbean");
        fromWhere = data.getString("from_where", "");
        ServerConfig config = ServerConfig.getInstance();
        if (action != null) {
            // A server-configured URL keyed by the video name takes priority; a null or empty
            // result falls back to the URL carried by the Action itself.
            videoUrl = config.getVideoUrl(action.getVideoName());
            if (videoUrl == null || videoUrl.equals("")) {
                videoUrl = action.getVideoUrl();
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_train_introduce;
    }

    @Override
    public void initView(View view) {
        headerLeftIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
        headerTitleLeft = (TextView) view.findViewById(R.id.tv_header_title_left);
        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        videoView = (VideoView) view.findViewById(R.id.vv_train_introduce);
        tempView = view.findViewById(R.id.temp_view);
        projectNameText = (TextView) view.findViewById(R.id.tv_train_introduce_project_name);
        projectDesText = (TextView) view.findViewById(R.id.tv_train_introduce_project_des);
        videoUrlIcon = (FontIconView) view.findViewById(R.id.tv_train_introduce_project_video_url);
        videoUrlIcon.setOnClickListener(this);
        headerTitleLeft.setText(getString(R.string.app_name));
        headerTitleLeft.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.GONE);
        headerLeftIcon.setText(R.string.font_icon13);
        headerLeftIcon.setTextColor(Color.WHITE);
        projectNameText.setText(action.getProjectName());
        // The description field holds a resource name; ResourceIdUtils turns it into a string id,
        // which getString then resolves to text.
        int resource = ResourceIdUtils.getString(TrainIntroduceActivity.this, action.getDescription());
        projectDesText.setText(getString(resource));
        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        playIntroVideo();
        headerLeftIcon.setOnClickListener(this);
        // Must run after the views are bound: loadBannerAd looks up the ad containers and also
        // assigns adBackLayout, which showNativeAd and BackAdListener rely on.
        loadBannerAd();
    }

    private void loadBannerAd() {
        ServerConfig config = ServerConfig.getInstance();
        int level = 1;
        // Stored in orientationMode and later passed to populateFBBigImageAndClickType when a
        // Facebook banner arrives.
        orientationMode = config.getFbClickType(level, "TRAIN_INTRO_PAGE_BANNER");
        adLayout = (FrameLayout) findViewById(R.id.layout_ad);
        // Inflated once here and reused by IntroAdListener, which swaps it into adLayout on each
        // Facebook load.
        actionPreview = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_action_preview, null);

        introAdListener = new IntroAdListener();
        bannerAd = new AdLoader2(this, "TRAIN_INTRO_PAGE_BANNER", introAdListener);
        AdSize adSize = AdLoader2.getAdSize("TRAIN_INTRO_PAGE_BANNER", AdSize.BANNER);
        bannerAd.loadAd(adSize);

        adBackLayout = (FrameLayout) findViewById(R.id.layout_ad_back);
        // Posting defers the margin change until the view is attached, so getLayoutParams returns
        // the params from its parent; the cast needs that parent to supply MarginLayoutParams.
        adBackLayout.post(new Runnable() {
            @Override
            public void run() {
                // keep the back-page ad below the status bar
                int heightPixels = DensityUtils.getStatusBarHeight(TrainIntroduceActivity.this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adBackLayout
                        .getLayoutParams();
                layoutParams.setMargins(0, heightPixels, 0, 0);
                adBackLayout.requestLayout();
            }
        });
    }


    /**
     * Requests the back-page ad only while today's count of shown back-page ads is below the
     * server threshold; for example, with a threshold of 2 and a stored count of 2, nothing is
     * requested. The result is only stored by BackAdListener.
     */
    private void loadBackPageAd() {
        ServerConfig config = ServerConfig.getInstance();
        int preClickCount = config.clickRealVideoShowAdTimeAtomic.get();
        int todayClickCount = PrefsManager.getInt(getTodayKey(), 0);
        if (todayClickCount < preClickCount) {
            backAdListener = new BackAdListener();
            backPageAd = new AdLoader2(this, "ACTION_VIDEO_BACK_PAGE", backAdListener);
            AdSize adSize = AdLoader2.getAdSize("ACTION_VIDEO_BACK_PAGE", AdSize.MEDIUM_RECTANGLE);
            backPageAd.loadAd(adSize);
        }
    }

    /**
     * Covers the video and content with the stored ad and counts it against today's key. Only an
     * AdMob UnifiedNativeAd is displayed; a stored Facebook NativeAd or a null leaves the page
     * unchanged and nativeAdShown false, so the next onResume tries again.
     */
    private void showNativeAd() {
        UnifiedNativeAdView adView = null;
        ImageView icClose = null;
        if (nativeAd instanceof UnifiedNativeAd) {
            videoView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            adBackLayout.setVisibility(View.VISIBLE);
            adView = (UnifiedNativeAdView) getLayoutInflater().inflate(
                    R.layout.admob_table_plaque_unified, null, false);
            NativeAdPopulator populator = new NativeAdPopulator();
            populator.populateUnifiedNativeAdView((UnifiedNativeAd) nativeAd, adView);
            adBackLayout.removeAllViews();
            adBackLayout.addView(adView);
            icClose = (ImageView) adView.findViewById(R.id.iv_close);
            // The per-day counter grows when an ad is actually displayed, not when it loads, so
            // the threshold checks in loadBackPageAd and onResume count displays.
            String keyToday = getTodayKey();
            int count = PrefsManager.getInt(keyToday, 0);
            count++;
            PrefsManager.setInt(keyToday, count);
            adShowing = true;
            nativeAdShown = true;
        }

        if (icClose != null) {
            // Closing restores the page and clears adShowing so back navigation works again;
            // nativeAdShown stays true, keeping the ad from returning on later resumes.
            icClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                    adShowing = false;
                    hideAdBackLayout();
                }
            });
        }
    }

    private void hideAdBackLayout() {
        adBackLayout.setVisibility(View.GONE);
    }

    private void playIntroVideo() {
        // Builds an android.resource URI from the package name and the raw resource id found for
        // the action's video name.
        String url = "android.resource://" + getPackageName() + "/" + ResourceIdUtils.getRawFile(this, action.getVideoName());
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the demo repeating; tempView covers the player until playback
                // starts and is hidden both here and when the first frame renders.
                mp.setLooping(true);
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == mp.MEDIA_INFO_VIDEO_RENDERING_START) {
                            tempView.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
                videoView.start();
                tempView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the back-page ad covers the page, the back key is ignored; the ad's close icon is
        // the only way to reveal the page again.
        if (!adShowing)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_train_introduce_project_video_url:
                // The back-page ad request is issued before leaving, and the flag set below lets
                // onResume show the ad once the user comes back.
                if (videoUrl != null) {
                    loadBackPageAd();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                    startActivity(intent);
                    FlurryAnalytics.logEvent(AnalyticsEvents.viewRealPersonVideoClick);
                    videoUrlClicked = true;
                }
                break;
            case R.id.iv_header_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServerConfig config = ServerConfig.getInstance();
        int preClickCount = config.clickRealVideoShowAdTimeAtomic.get();
        int todayClickCount = PrefsManager.getInt(getTodayKey(), 0);
        // All three conditions must hold: the count is under today's threshold, no ad was shown on
        // this page yet, and the external link was opened. Resumes before the link is clicked
        // therefore show nothing.
        if (todayClickCount < preClickCount && !nativeAdShown && videoUrlClicked) {
            showNativeAd();
        }
        FlurryAnalytics.logEventOfTrainIntroduce(fromWhere);
    }

    /**
     * Builds a per-day preferences key by appending year, zero-based month and day without
     * separators, so the count read from PrefsManager starts from zero under a fresh key on each
     * new day.
     */
    private String getTodayKey() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        StringBuilder builder = new StringBuilder();
        builder.append(year).append(month).append(day);
        return builder.toString();
    }

    /**
     * Receives results for the page banner in adLayout; only Facebook and AdMob native results are
     * drawn, and the other callbacks do nothing.
     */
    class IntroAdListener implements AdListener2 {
        @Override
        public void onFbClick() {
        }

        @Override
        public void onAdmobClick() {
        }

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            if (adLayout == null)
                return;
            NativeAdPopulator populator = new NativeAdPopulator();
            // Uses the shared actionPreview view and the click type read in loadBannerAd; removing
            // existing children first keeps a single ad in the slot.
            populator.populateFBBigImageAndClickType(ad, actionPreview, orientationMode);
            adLayout.removeAllViews();
            adLayout.addView(actionPreview);
            adLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd nativeAd) {
            if (adLayout == null)
                return;
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(
                    R.layout.admob_train_intro_unified, null);
            NativeAdPopulator populator = new NativeAdPopulator();
            populator.populateUnifiedNativeAdView(nativeAd, adView);
            adLayout.removeAllViews();
            adLayout.addView(adView);
            adLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNoshow() {
            if (adLayout != null)
                adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the back-page ad requested by loadBackPageAd; both native callbacks only store the
     * ad, leaving display to onResume and showNativeAd.
     */
    class BackAdListener implements AdListener2 {
        @Override
        public void onFbClick() {
        }

        @Override
        public void onAdmobClick() {
        }

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            if (adBackLayout == null)
                return;
            nativeAd = ad;
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd nativeAd) {
            if (adBackLayout == null)
                return;
            // The parameter shadows the field, so the outer instance is named explicitly to store
            // the ad.
            TrainIntroduceActivity.this.nativeAd = nativeAd;
        }

        @Override
        public void onNoshow() {
            // When no ad is available, the back-page container is simply hidden.
            if (adBackLayout != null) {
                adBackLayout.setVisibility(View.GONE);
            }
        }
    }
}
