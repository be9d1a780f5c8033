/*
 * Shows the daily workout reminder as a dialog. On show() it picks up to four random projects and
 * maps them to actions. It then builds a picture or looping video panel, loads a medium-rectangle
 * ad and slides the panel up. The panel kind comes from the "daily_show_type" preference, which
 * setContent advances on each show (0→1→2→0), so successive reminders rotate. The back key is
 * swallowed and close and snooze only work after the slide ends; starting the workout opens
 * TrainPreviewActivity with the collected actions. dismiss() releases the ad loader and clears
 * shown, which the ad click callbacks check before dismissing.
 */
package com.home.abs.workout.daily.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.sdk.analytics.AnalyticsHelper;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.daily.reminder.DailyReminder;
import com.home.abs.workout.manager.prefs.PrefsManager;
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
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.view.BaseDialog;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.Random;

public class DailyReminderDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    /**
     * Set at the end of a show() that found projects and cleared by dismiss(); the ad click
     * callbacks dismiss only while it is true, so a click after the dialog closed does nothing.
     */
    private boolean shown;
    /**
     * False until the slide-in ends; close and snooze taps are ignored while it is false, so the
     * panel is on screen for the full 2800 ms before those buttons respond.
     */
    private boolean animationDone;
    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView contentText;
    private VideoView videoView;
    /**
     * Panel kind: 0 picture, 1 burpees video, 2 reverse crunches video; it is also the first
     * argument to the click logging.
     */
    private int contentType;
    private View contentView;
    private TextView snoozeView;
    private ViewGroup adContainer;
    private AdLoader2 adLoader;
    /**
     * Actions found for the random projects, sent as "list_data" to the preview screen; it can be
     * shorter than projects because lookups that return null are skipped.
     */
    private ArrayList<Action> actions;
    private ArrayList<ProjectBean> projects;

    public DailyReminderDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
        // -1 means nothing is stored yet; it is replaced by a random 0..2 below.
        contentType = PrefsManager.getInt("daily_show_type", -1);
        // With no projects, show() dismisses the dialog again right after super.show(). No views
        // are bound, no ad loads and shown stays false.
        projects = TrainDataManager.getInstance(context).getRandomList(4);
        if (projects == null || projects.isEmpty()) {
            dismiss();
            return;
        }

        actions = new ArrayList<>();
        for (ProjectBean bean : projects) {
            // Each project's name is the key for the action lookup.
            Action action = ActionRepository.getInstance().queryOneAction(bean.getProjectName());
            if (action != null) {
                // Every daily action gets a rest value of 10000 before it is handed on.
                action.setRest(10000);
                actions.add(action);
            }
        }

        if (contentType == -1) {
            // nextInt(3) yields 0, 1 or 2, matching the three cases in setContent.
            contentType = new Random().nextInt(3);
        }

        // The views are looked up only now, after super.show(), because the layout is set in
        // onCreate.
        contentLayout = (RelativeLayout) findViewById(R.id.rlv_daily_content);
        adContainer = (ViewGroup) findViewById(R.id.layout_ad);
        titleView = (TextView) findViewById(R.id.tv_type_title);
        contentText = (TextView) findViewById(R.id.tv_type_content);
        snoozeView = (TextView) findViewById(R.id.tv_snooze);

        // The label is the localized "later" string plus a fixed "(30Min)" suffix, e.g.
        // "Later(30Min)".
        String snoozeStr = getResources().getString(R.string.later) + "(30Min)";
        snoozeView.setText(snoozeStr);
        findViewById(R.id.tv_snooze).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // Order matters: adContainer and the text views are bound above, before an ad can arrive
        // and before setContent writes the titles.
        loadDailyAd();
        setContent(0);
        startSlideAnimation();
        shown = true;
        AnalyticsHelper.onUserActive();
    }

    /**
     * Consumes the back key so it cannot close the reminder; every other key reaches the dialog as
     * usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_daily_layout);
    }

    /**
     * Creates a loader for the "DAILY_ALERT_TRAIN" placement and requests a medium-rectangle ad;
     * the results arrive in DailyAdListener, which fills adContainer.
     */
    private void loadDailyAd() {
        DailyAdListener listener = new DailyAdListener();
        adLoader = new AdLoader2(context, "DAILY_ALERT_TRAIN", listener);
        if (adLoader != null) {
            adLoader.loadAd(AdSize.MEDIUM_RECTANGLE);
        }
    }

    public void setType(int type) {

    }

    /**
     * Builds the panel for contentType, adds it to iv_layout, sets the title and text, and stores
     * the following kind, e.g. a stored 1 shows the burpees video and saves 2; an unmatched type
     * stores the passed type instead.
     */
    private void setContent(int type) {
        // type stored for the next show
        int sxpType = type;
        switch (contentType) {
            case 0:
                ImageView imageView = new ImageView(context);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_daily);
                imageView.setImageDrawable(drawable);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                contentView = imageView;
                titleView.setText(getResources().getString(R.string.daily_title_of_picture));
                contentText.setText(getResources().getString(R.string.daily_content_of_picture));
                sxpType = 1;
                break;
            case 1:
                videoView = new VideoView(context);
                int action_video = ResourceIdUtils.getRawFile(context, "action_video_burpess");
                String uriPath = "android.resource://" + AppInfo.getPackageName() + "/" + action_video;
                videoView.setVideoURI(Uri.parse(uriPath));
                // The video is started once right away and again when it is prepared, which is
                // also where looping is turned on so the clip repeats.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // loop video
                        mp.setLooping(true);
                        videoView.start();
                    }
                });
                contentView = videoView;
                videoView.start();
                titleView.setText(getResources().getString(R.string.daily_title_of_animation));
                contentText.setText(getResources().getString(R.string.daily_content_of_animation));
                sxpType = 2;
                break;
            case 2:
                videoView = new VideoView(context);
                int action_video2 = ResourceIdUtils.getRawFile(context, "action_video_reverse_crunches");
                String uriPath2 = "android.resource://" + AppInfo.getPackageName() + "/" + action_video2;
                videoView.setVideoURI(Uri.parse(uriPath2));
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // loop video
                        mp.setLooping(true);
                        videoView.start();
                    }
                });
                contentView = videoView;
                videoView.start();
                titleView.setText(getResources().getString(R.string.daily_title_of_video));
                contentText.setText(getResources().getString(R.string.daily_content_of_video));
                sxpType = 0;
                break;
            default:
                break;
        }
        PrefsManager.setInt("daily_show_type", sxpType);
        // This local LinearLayout is the tap target for starting the workout; it is not the
        // RelativeLayout field that gets animated.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.iv_layout);
        contentLayout.setOnClickListener(this);
        contentLayout.addView(contentView);
        // The picture gets MATCH_PARENT only after addView, because a new view has no layout
        // params until it is added; the videos keep the params LinearLayout assigns.
        if (contentType == 0) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }
    }

    private void startSlideAnimation() {
        // Slides the panel from one parent height below its place (Y from 1.0 to 0.0, relative to
        // the parent) up into position over 2800 ms; X does not move.
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationDone = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDone = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim.setDuration(2800);
        contentLayout.startAnimation(anim);
    }

    /**
     * Close and snooze need the animation to be over, while start and a tap on the panel launch
     * the workout at any time; the second logClickDaily argument marks the choice: 0 start, 1
     * snooze, 2 close.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_close:
                if (animationDone) {
                    FlurryAnalytics.logClickDaily(contentType, 2);
                    dismiss();
                }
                break;
            case R.id.tv_start:
                FlurryAnalytics.logClickDaily(contentType, 0);
                intent = new Intent();
                intent.setClass(context, TrainPreviewActivity.class);
                bundle = new Bundle();
                WorkoutBean bean1 = new WorkoutBean("2_minutes_daily", 1, 1);
                // Calories are a random 15..20: nextInt(6) gives 0..5, plus 15.
                bean1.setTotalKcal(new Random().nextInt(6) + 15);
                bundle.putParcelable("work_out", bean1);
                bundle.putParcelableArrayList("list_data", actions);
                bundle.putString("from", "daily");
                bundle.putString("title_", getResources().getString(R.string.daily_title));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.iv_layout:
                FlurryAnalytics.logClickDaily(contentType, 0);
                intent = new Intent();
                intent.setClass(context, TrainPreviewActivity.class);
                bundle = new Bundle();
                WorkoutBean bean = new WorkoutBean("2_minutes_daily", 1, 1);
                int kcal = new Random().nextInt(6) + 15;
                bean.setTotalKcal(kcal);
                bundle.putParcelable("work_out", bean);
                bundle.putParcelableArrayList("list_data", actions);
                bundle.putString("from", "daily");
                bundle.putString("title_", getResources().getString(R.string.daily_title));
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tv_snooze:
                if (animationDone) {
                    FlurryAnalytics.logClickDaily(contentType, 1);
                    // Hands the snooze to DailyReminder, then closes the dialog.
                    DailyReminder.snoozeShowDaily(context);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void dismiss() {
        if (adLoader != null) {
            adLoader.destroy();
        }
        shown = false;
        super.dismiss();
    }

    /**
     * Receives the ad results: a Facebook or AdMob native ad replaces whatever adContainer holds
     * and makes it visible, and a click on either ad closes the dialog. The banner and no-show
     * callbacks do nothing.
     */
    class DailyAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd fbAd) {
            if (adContainer != null) {
                // Inflated with attachToRoot false, so the view can be added by hand after
                // removeAllViews clears any earlier ad.
                ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.facebook_daily_excercise, adContainer, false);
                NativeAdPopulator populator = new NativeAdPopulator();
                populator.populateFbBigImage(fbAd, adView, 1);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            if (adContainer != null) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.admob_daily_unified, adContainer, false);
                NativeAdPopulator populator = new NativeAdPopulator();
                populator.populateUnifiedNativeAdView(ad, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onNoshow() {

        }

        @Override
        public void onAdmobClick() {
            if (shown) {
                DailyReminderDialog.this.dismiss();
            }
        }

        @Override
        public void onFbClick() {
            if (shown) {
                DailyReminderDialog.this.dismiss();
            }
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {

        }
    }
}
