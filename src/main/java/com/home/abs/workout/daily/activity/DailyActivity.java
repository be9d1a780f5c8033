/*
 * Shows a full-screen daily workout prompt. On creation it picks one of three presentations (a
 * still picture or one of two looping exercise videos), builds an action list from randomly chosen
 * projects, slides the content in and requests a medium-rectangle ad. The presentation type
 * rotates 0→1→2→0 through a stored preference, so the next showing differs. Tapping the content or
 * the start button opens the train preview with the action list, snooze schedules a repeat through
 * DailyReminder, and close, back or home dismiss the screen; each exit is logged with a click
 * code. Back is ignored until a server-configured interval has passed since start.
 */
package com.home.abs.workout.daily.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.daily.reminder.DailyReminder;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.model.b.ActionRepository;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.train.activity.TrainPreviewActivity;
import com.home.abs.workout.train.bean.ProjectBean;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.data.TrainDataManager;
import com.home.abs.workout.train.helper.ResourceIdUtils;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.config.ServerConfig;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.Random;

public class DailyActivity extends BaseActivity {

    private RelativeLayout contentLayout;
    private ViewGroup adContainer;
    /**
     * The view placed inside the tappable container: an ImageView for type 0, the VideoView for
     * types 1 and 2.
     */
    private View contentView2;
    /**
     * Set only for types 1 and 2; onDestroy stops playback and clears it.
     */
    private VideoView videoView;
    /**
     * Presentation chosen in initParams (0 picture, 1 first video, 2 second video); every
     * analytics event below also receives it.
     */
    private int showType;
    private ArrayList<ProjectBean> projectList;
    private ArrayList<Action> actionList;
    private long startTime;
    /**
     * Milliseconds after startTime before back may close the screen; the value comes from server
     * config.
     */
    private long backPressInterval;
    private AdLoader2 adLoader;

    @Override
    public void initParams(Bundle bundle) {
        setSteepStatusBar(true);

        // A stored -1 means nothing has been saved yet, so a random type in 0..2 is used; later
        // runs read the value that initView saved.
        showType = PrefsManager.getInt("daily_show_type", -1);
        if (showType == -1) {
            showType = new Random().nextInt(3);
        }

        // Asks for four random projects. When none come back the method returns early, leaving
        // actionList null and startTime and backPressInterval at 0, so back then closes the screen
        // at once.
        projectList = TrainDataManager.getInstance(this).getRandomList(4);
        if (projectList == null || projectList.isEmpty()) {
            return;
        }
        actionList = new ArrayList<>();
        for (ProjectBean item : projectList) {
            // Projects with no matching action are skipped, so the list may hold fewer than four
            // entries.
            Action action = ActionRepository.getInstance().queryOneAction(item.getProjectName());
            if (action != null) {
                // Each action's rest is overwritten with 10000, whatever the repository stored.
                action.setRest(10000);
                actionList.add(action);
            }
        }
        startTime = System.currentTimeMillis();
        backPressInterval = ServerConfig.getInstance().closeDailyTimeAtomic.get();
        // orientationMode is not declared in this class; here it holds the click type that the ad
        // populator receives when it fills the ad layout.
        orientationMode = ServerConfig.getInstance().getFbClickType(1, "DAILY_ALERT_TRAIN");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_daily_layout;
    }

    @Override
    public void initView(View view) {
        contentLayout = findViewById(R.id.rlv_daily_content);
        adContainer = findViewById(R.id.layout_ad);
        TextView title = findViewById(R.id.tv_type_title);
        TextView content = findViewById(R.id.tv_type_content);
        int nextShowType = 0;
        ((TextView) findViewById(R.id.tv_snooze)).setText(getResources().getString(R.string.later) + "(30Min)");
        findViewById(R.id.tv_snooze).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // Each case also sets the following type, so the stored preference cycles 0→1→2→0 across
        // showings.
        switch (showType) {
            case 0:
                nextShowType = 1;
                ImageView imageView = new ImageView(this);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_daily));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                contentView2 = imageView;
                title.setText(getResources().getString(R.string.daily_title_of_picture));
                content.setText(getResources().getString(R.string.daily_content_of_picture));
                break;
            case 1:
                nextShowType = 2;
                videoView = new VideoView(this);
                // The raw video is looked up by name at run time, and the android.resource URI
                // built from the package name and resource id lets VideoView play it from the app
                // package.
                int videoId = ResourceIdUtils.getRawFile(this, "action_video_burpess");
                String videoPath = "android.resource://" + this.getPackageName() + "/" + videoId;
                videoView.setVideoURI(Uri.parse(videoPath));
                // Looping can only be set on the MediaPlayer, which exists once the video is
                // prepared, so the listener turns looping on and starts playback.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        videoView.start();
                    }
                });
                contentView2 = videoView;
                videoView.start();
                title.setText(getResources().getString(R.string.daily_title_of_animation));
                content.setText(getResources().getString(R.string.daily_content_of_animation));
                break;
            case 2:
                videoView = new VideoView(this);
                nextShowType = 0;
                int againVId = ResourceIdUtils.getRawFile(this, "action_video_reverse_crunches");
                String againVPath = "android.resource://" + this.getPackageName() + "/" + againVId;
                videoView.setVideoURI(Uri.parse(againVPath));
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        videoView.start();
                    }
                });
                contentView2 = videoView;
                videoView.start();
                title.setText(getResources().getString(R.string.daily_title_of_video));
                content.setText(getResources().getString(R.string.daily_content_of_video));
                break;
            default:
                break;
        }

        // Saves the next type in the cycle for the following showing; the current choice itself is
        // not stored.
        PrefsManager.setInt("daily_show_type", nextShowType);

        LinearLayout layoutLayout = findViewById(R.id.iv_layout);
        layoutLayout.setOnClickListener(this);
        layoutLayout.addView(contentView2);
        // Only the picture is stretched to fill the container, while the videos keep the default
        // parameters that addView gave them; the params exist only after addView, so this must
        // follow it.
        if (showType == 0) {
            ViewGroup.LayoutParams contentLayoutParams = contentView2.getLayoutParams();
            contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView2.setLayoutParams(contentLayoutParams);
        }
        // Starts the content one full parent height below its place (Y from 1 to 0, relative to
        // the parent) and slides it up over 2000 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                1, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(2000);
        contentLayout.startAnimation(animation);
        loadAd();
    }

    /**
     * Requests an ad for the DAILY_ALERT_TRAIN placement; the result arrives in AdCallback, which
     * fills adContainer.
     */
    private void loadAd() {
        AdCallback adCallback = new AdCallback();
        adLoader = new AdLoader2(this, "DAILY_ALERT_TRAIN", adCallback);
        if (adLoader != null) {
            adLoader.loadAd(AdSize.MEDIUM_RECTANGLE);
        }
    }

    /**
     * Only the two native-ad callbacks change the UI. Each inflates its own layout, fills it,
     * replaces any earlier ad in adContainer and makes the container visible.
     */
    class AdCallback implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            if (adContainer != null) {
                ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_daily_excercise, adContainer, false);
                new NativeAdPopulator().populateFbBigImage(ad, vg, orientationMode);
                adContainer.removeAllViews();
                adContainer.addView(vg);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNoshow() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView mAdView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView mAdView) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            if (adContainer != null) {
                UnifiedNativeAdView value = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_daily_unified, adContainer, false);
                new NativeAdPopulator().populateUnifiedNativeAdView(ad, value);
                adContainer.removeAllViews();
                adContainer.addView(value);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onFbClick() {

        }
    }

    /**
     * Logs a show event on every resume, so coming back to the screen counts again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlurryAnalytics.logShowDaily(showType);
    }

    /**
     * Click codes sent with showType are 0 for start (content or button), 1 for snooze and 2 for
     * close; onBackPressed sends 3 and the home press sends 4.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                FlurryAnalytics.logClickDaily(showType, 2);
                finish();
                break;
            // The content area and the start button build the same preview intent.
            case R.id.iv_layout:
                FlurryAnalytics.logClickDaily(showType, 0);
                Intent layoutIntent = new Intent();
                layoutIntent.setClass(this, TrainPreviewActivity.class);
                Bundle layoutBundle = new Bundle();
                WorkoutBean workoutBean = new WorkoutBean("2_minutes_daily", 1, 1);
                // Calories are drawn at random on each tap, from 15 to 20, since nextInt(6) yields
                // 0..5.
                workoutBean.setTotalKcal(15 + new Random().nextInt(6));
                layoutBundle.putParcelable("work_out", workoutBean);
                layoutBundle.putParcelableArrayList("list_data", actionList);
                layoutBundle.putString("from", "daily");
                layoutBundle.putString("title_", getResources().getString(R.string.daily_title));
                layoutIntent.putExtras(layoutBundle);
                startActivity(layoutIntent);
                // Finishes right after starting the preview, so the prompt does not stay in the
                // back stack.
                finish();
                break;
            case R.id.tv_snooze:
                FlurryAnalytics.logClickDaily(showType, 1);
                // Schedules the reminder broadcast 30 minutes ahead before closing.
                DailyReminder.snoozeShowDaily(DailyActivity.this);
                finish();
                break;
            case R.id.tv_start:
                FlurryAnalytics.logClickDaily(showType, 0);
                Intent intent = new Intent();
                intent.setClass(this, TrainPreviewActivity.class);
                Bundle bundle = new Bundle();
                WorkoutBean workoutBeans = new WorkoutBean("2_minutes_daily", 1, 1);
                workoutBeans.setTotalKcal(15 + new Random().nextInt(6));
                bundle.putParcelable("work_out", workoutBeans);
                bundle.putParcelableArrayList("list_data", actionList);
                bundle.putString("from", "daily");
                bundle.putString("title_", getResources().getString(R.string.daily_title));
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the ad loader and stops the video so playback does not outlive the screen, then
     * logs how long the prompt was shown.
     */
    @Override
    protected void onDestroy() {
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        FlurryAnalytics.logEventOfPageShowTime("每日提醒对话框展示时间", getShowTime());
        super.onDestroy();
    }

    /**
     * Back is ignored until backPressInterval ms have passed since initParams. For example, with
     * 5000 a press after 3 s does nothing, and a press after 6 s logs code 3 and closes.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - startTime
                > backPressInterval) {
            // 大于一定时间后,才可以关闭
            FlurryAnalytics.logClickDaily(showType, 3);
            super.onBackPressed();
        }
    }

    /**
     * A home press closes the prompt and logs code 4.
     */
    @Override
    protected void receiveHomePress() {
        super.receiveHomePress();
        FlurryAnalytics.logClickDaily(showType, 4);
        finish();
    }

}
