/*
 * Runs the rest break between two exercises. It is given the workout's action list and the index
 * of the action that comes next. initParams takes the rest length from the action just done and
 * queues a spoken prompt; initView shows the next action's name and looping video, starts a
 * circular countdown and creates the ad loader. Each countdown tick updates the shown seconds and
 * speaks the last three. The skip button and the countdown's end both close the page through
 * finishAndNotify, and pause and resume post "pause_music" or "start_music" events.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.model.a.ActionHolder;
import com.home.abs.workout.train.bean.TextContent;
import com.home.abs.workout.train.helper.TtsSpeaker;
import com.home.abs.workout.train.widget.CircleCountDownProgress;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.toast.ToastUtil;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;

/**
 * 训练中间休息页
 */

public class HalfWayRestActivity extends BaseActivity {

    /**
     * Circular countdown view; its progress listener drives the spoken countdown and the end of
     * the page.
     */
    private CircleCountDownProgress countdownProgress;

    private VideoView videoView;

    private TextView nextActionText;

    private TextView skipText;

    private TextView addTimeText;

    private LinearLayout previewLayout;

    /**
     * Actions of the workout from the "list_data" extra; index points at the action that follows
     * this rest.
     */
    private ArrayList<Action> actions;

    private int index;
    /**
     * Second value seen on the previous tick, so each spoken number plays once per value rather
     * than on every tick that maps to it.
     */
    private int lastSecond;
    /**
     * Whole seconds left, derived from restMillis and the current progress; also the base for the
     * add-time button.
     */
    private int remainSeconds;
    private TtsSpeaker speaker;

    /**
     * Rest length in milliseconds; the 10 s default is replaced by the previous action's rest in
     * initParams and by the add-time button.
     */
    private int restMillis = 10 * 1000;

    private FrameLayout adContainer;
    private AdLoader2 adLoader;
    private RestAdListener adListener;

    @Override
    public void initParams(Bundle parms) {
        setAllowFullScreen(true);
        actions = parms.getParcelableArrayList("list_data");
        index = parms.getInt("index");
        // A missing or empty list, or an index past its end, shows an error toast and closes the
        // page, since later steps read actions.get(index).
        if (this.actions == null || this.actions.isEmpty() || index >= this.actions.size()) {
            ToastUtil.showShort(R.string.train_data_error);
            this.finish();
        } else {
            // 休息时间取上一个动作的休息时间
            int pos = index > 0 ? index - 1 : index;
            // With index 3 the rest comes from action 2; at index 0 there is no earlier action, so
            // action 0's own rest is used.
            restMillis = actions.get(pos).getRest();
            // The speaker exists only on the valid-data path, and the countdown callbacks rely on
            // it.
            speaker = new TtsSpeaker(this);
            // 语音播报
            speaker.delayedSpeech(new TextContent(getString(R.string.train_get_rest)),
                    new TextContent(""), 500);
            // Facebook click-type setting for this placement, later handed to the Facebook native
            // ad populator.
            orientationMode = ServerConfig.getInstance().getFbClickType(1, "TRAINING_REST_PAGE");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_half_way_rest;
    }

    @Override
    public void initView(View view) {
        skipText = (TextView) view.findViewById(R.id.tv_skip);
        countdownProgress = (CircleCountDownProgress) view.findViewById(R.id.cp_half_way_rest);
        videoView = (VideoView) view.findViewById(R.id.iv_thum_half_way_rest);
        addTimeText = (TextView) view.findViewById(R.id.tv_half_way_add_time);
        nextActionText = (TextView) view.findViewById(R.id.tv_next_action);
        previewLayout = (LinearLayout) view.findViewById(R.id.ll_preview);

        skipText.setOnClickListener(this);
        addTimeText.setOnClickListener(this);
        previewLayout.setOnClickListener(this);

        // The total is set before startCountdown so the progress-to-seconds conversion in
        // onProgress uses the same restMillis.
        countdownProgress.setTimeMillis(restMillis);
        String nextTextString = String.format(getString(R.string.train_half_way_next_action),
                index + 1, actions.size(), actions.get(index).getProjectName());
        nextActionText.setText(nextTextString);

        // Builds an android.resource URI from the package name and the next action's video
        // resource ID, so the preview shows the exercise coming up.
        String videoUri = "android.resource://" + getPackageName() + "/" + actions.get(index).getVideoResID();
        videoView.setVideoURI(Uri.parse(videoUri));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the preview playing for the whole rest, however long it runs.
                mp.setLooping(true);
                videoView.start();
            }
        });

        // The countdown starts before the ad loader exists; the first ad request is made in
        // onResume, not here.
        startCountdown();
        setupAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page, for example for the tutorial, pauses the countdown and the background
        // music.
        pauseRest();
    }

    private void setupAd() {
        adContainer = (FrameLayout)findViewById(R.id.layout_ad);
        adListener = new RestAdListener();
        // Only creates the loader; loadAd is called from onResume each time the page comes back to
        // the front.
        adLoader = new AdLoader2(this, "TRAINING_REST_PAGE", adListener);
    }

    private void startCountdown() {
        countdownProgress.setCountdownProgressListener(1, new CircleCountDownProgress.CountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                // restMillis is divided by 1000 before multiplying, so partial seconds are
                // dropped: with 10500 ms and progress 50, 10 * 50 / 100 gives 5.
                remainSeconds = ((restMillis / 1000 * progress) / 100);
                String text = String.valueOf(remainSeconds);
                // At zero the time-up prompt plays; at 1 to 3 the matching number is spoken; other
                // values stay silent.
                if (remainSeconds <= 0 && lastSecond != remainSeconds) {
                    speaker.speech(getString(R.string.train_rest_time_up));
                } else if (remainSeconds <= 3 && lastSecond != remainSeconds) {
                    speakCountdown(remainSeconds);
                }

                countdownProgress.setText(text);
                lastSecond = remainSeconds;
            }

            @Override
            public void onFinish() {
                // Forces the display to 0 in case the last tick showed a higher value.
                countdownProgress.setText("0");
                finishAndNotify();

                // 正常完成
                FlurryAnalytics.logEventOfRestComplete("正常完成");
            }
        });
        countdownProgress.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:{
                // 点击跳过按钮
                FlurryAnalytics.logEventOfRestComplete("点击跳过按钮");
                finishAndNotify();
                break;
            }
            case R.id.tv_half_way_add_time: {
                FlurryAnalytics.logEvent(AnalyticsEvents.restPageAddRestTime);
                // The new total is what is left plus 20 s, but no less than 30 s: with 15 s left,
                // max(30000, 35000) gives 35000, and progress becomes 35000 / 35000, or 100.
                int newRestMills = Math.max(30 * 1000, remainSeconds * 1000 + 20 * 1000);
                restMillis = newRestMills;
                countdownProgress.setTimeMillis(newRestMills);
                float remainMills = remainSeconds * 1000f;
                // The total becomes at least 30 s and the bar is set to what was left plus 20 s. With 4 s
                // left, (4000 + 20000) / 30000 = 0.8, which gives progress 80, or 24 s.
                float progress = (remainMills + 20 * 1000) / newRestMills;
                int progressInt = (int) (progress * 100);
                countdownProgress.setProgress(progressInt);
                // 点击添加20s按钮后将它隐藏
                addTimeText.setVisibility(View.GONE);
                break;
            }
            case R.id.ll_preview: {
                // 查看教程页面
                countdownProgress.pause();
                Intent intent = new Intent(this, TrainIntroduceActivity.class);
                Bundle bundle = new Bundle();
                // Both extras carry the same origin value for the tutorial page; the next action
                // itself goes as "projectbean".
                bundle.putString("from_", AnalyticsEvents.fromRestPage);
                bundle.putString("from_where", AnalyticsEvents.fromRestPage);
                Action action = actions.get(index);
                bundle.putParcelable("projectbean", action);
                intent.putExtras(bundle);
                this.startActivity(intent);
                break;
            }
        }
    }


    /**
     * Shared exit for the countdown's end and the skip button; finish() also stops the countdown
     * and destroys the ad loader before the ActionHolder event goes out.
     */
    private void finishAndNotify() {
        // 关闭休息页面
        finish();
        // 发送休息结束消息
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionHolder());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a medium-rectangle ad on every resume, so returning from the tutorial can
        // replace the ad shown.
        if (adLoader != null) {
            adLoader.loadAd(AdSize.MEDIUM_RECTANGLE);
        }
        // A countdown paused by onPause or the preview button is started again before resumeRest
        // clears its paused state.
        if (countdownProgress != null && countdownProgress.isPause()) {
            countdownProgress.start();
        }
        resumeRest();
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void finish() {
        super.finish();
        // Stopping the countdown and destroying the ad loader here covers both the skip and
        // countdown-end exits, since each goes through finish().
        if (countdownProgress != null) {
            countdownProgress.stop();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        // Posting "start_music" on destroy lets background music play again after the rest, even
        // though onPause posted "pause_music".
        super.onDestroy();
        //播放音乐
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionHolder("start_music"));
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    /**
     * 暂停休息时间,暂停背景音乐
     */
    private void pauseRest() {
        // The isPause guard avoids pausing twice when the preview button already paused the
        // countdown.
        if (countdownProgress != null && !countdownProgress.isPause()) {
            countdownProgress.pause();
        }

        // The music event is posted on every pause, whether or not the countdown was running.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionHolder("pause_music"));
    }

    /**
     * 继续休息时间,继续背景音乐
     */
    private void resumeRest() {
        if (countdownProgress != null && countdownProgress.isPause()) {
            countdownProgress.cancelPause();
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionHolder("start_music"));
    }

    /**
     * Speaks the word for 1, 2 or 3; any other value, 0 included, says nothing here, since
     * onProgress plays the time-up prompt for zero.
     */
    private void speakCountdown(int countdown) {
        switch (countdown) {
            case 1:
                speaker.speech(getString(R.string.train_speech_one));
                break;
            case 2:
                speaker.speech(getString(R.string.train_speech_two));
                break;
            case 3:
                speaker.speech(getString(R.string.train_speech_three));
                break;
            default:break;

        }
    }

    /**
     * Puts whichever ad the loader delivers into the ad container, replacing any earlier one;
     * onNoshow hides the container, and the click callbacks take no action.
     */
    class RestAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            if (adContainer != null) {
                // Inflating against the container without attaching gives the view the container's
                // layout params before it is added.
                ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_train_rest_ads,
                        adContainer, false);
                new NativeAdPopulator().populateFbBigImage(ad, view, orientationMode);
                adContainer.removeAllViews();
                adContainer.addView(view);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            if (adContainer != null) {
                // Inflated with no parent, so the view gets default layout params when it is added
                // to the FrameLayout.
                UnifiedNativeAdView admobView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_train_rest_unified, null);
                new NativeAdPopulator().populateUnifiedNativeAdView(ad, admobView);
                adContainer.removeAllViews();
                adContainer.addView(admobView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNoshow() {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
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
