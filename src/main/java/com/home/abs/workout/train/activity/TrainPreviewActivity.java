/*
 * Lists the actions of one workout day with a count, a stage/day or custom title, a start button
 * and a banner ad. readArguments unpacks the WorkoutBean and action list from a Bundle, both at
 * creation through initParams and on reuse through onNewIntent, and resolves each action's video
 * and thumbnail resource ids. showActions then turns those actions into list rows. Tapping a row
 * opens TrainIntroduceActivity for that action, the start button forwards the same data to
 * TrainActivity, and back navigation depends on the launching source. The activity stays
 * registered on the default EventBus from initParams to onDestroy and finishes when a "closeAc"
 * message arrives.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.daily.reminder.DailyReminder;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.model.a.MessageHolder;
import com.home.abs.workout.train.adapter.TrainPreviewAdapter;
import com.home.abs.workout.train.bean.TrainListItem;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.helper.ResourceIdUtils;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.BadgeUtil;
import com.home.abs.workout.utils.toast.ToastUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrainPreviewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private FontIconView headerLeftIcon;
    private TextView stageTitleText, headerTitle, ActionCountText, startButton;
    private ListView actionListView;
    private LinearLayout startLayout;
    private FrameLayout adLayout;

    private ArrayList<Action> actions;
    private List<TrainListItem> previewItems;
    private TrainPreviewAdapter previewAdapter;
    private WorkoutBean workoutBean;
    private String className;
    private int stage;
    private int day;
    private boolean canStart;
    /**
     * Overrides the generated stage/day title when the "title_" extra is non-empty.
     */
    private String customTitle;
    /**
     * fromSource decides notification logging, snooze cancelling and back navigation;
     * fromSubSource is appended to the list-page analytics event name.
     */
    private String fromSource, fromSubSource;
    private AdLoader2 bannerAd;
    private ListAdListener listAdListener;

    @Override
    protected void onDestroy() {
        FlurryAnalytics.logEventOfPageShowTime("\u8bad\u7ec3\u8bfe\u7a0b\u5217\u8868\u9875\u5c55\u793a\u65f6\u957f", getShowTime());
        super.onDestroy();
        // Removes the subscription made in initParams.
        EventBus.getDefault().unregister(this);
        if (bannerAd != null)
            bannerAd.destroy();
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-reads its data; showActions then rebuilds the title, start button
        // and list from the new extras, or the page closes if no action list was read.
        if (intent != null && intent.getExtras() != null) {
            readArguments(intent.getExtras());
            if (actions == null) {
                finish();
                return;
            }
            showActions();
        }
    }

    @Override
    public void initParams(Bundle data) {
        setSteepStatusBar(true);
        // Paired with the unregister call in onDestroy; onEvent receives posted MessageHolder
        // events from here on.
        EventBus.getDefault().register(this);
        readArguments(data);
    }

    @Subscribe
    public void onEvent(MessageHolder message) {
        String msg = message.getMessage();
        // Any other message text is ignored.
        if ("closeAc".equals(msg)) {
            finish();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_train_preview;
    }

    @Override
    public void initView(View view) {
        headerLeftIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
        ActionCountText = (TextView) view.findViewById(R.id.tv_action_count);
        stageTitleText = (TextView) view.findViewById(R.id.tv_header_title_left);
        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        actionListView = (ListView) view.findViewById(R.id.lv_train_preview);
        startButton = (TextView) view.findViewById(R.id.btn_train_preview_start);
        startLayout = (LinearLayout) view.findViewById(R.id.layout_btn_train_preview_start);
        adLayout = (FrameLayout) view.findViewById(R.id.ad_layout);
        // If readArguments produced no list, the page closes before the listeners, the list or the
        // banner are set up.
        if (actions == null) {
            finish();
            return;
        }
        // The train_preview_action_count format receives the number of actions.
        String ActionCount = String.format(getString(R.string.train_preview_action_count), actions.size());
        ActionCountText.setText(ActionCount);
        stageTitleText.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.GONE);
        headerLeftIcon.setText(R.string.font_icon13);
        headerLeftIcon.setOnClickListener(this);
        actionListView.setOnItemClickListener(this);
        startButton.setOnClickListener(this);
        //取消角标
        BadgeUtil.setBadgeCount(getApplicationContext(), 0, 5);
        showActions();
        loadBannerAd();

        // When opened from a morning or evening notification, a pending exact daily snooze is
        // cancelled if the preference records one.
        if ("from_morning_notification".equals(fromSource)
                || "from_evening_notification".equals(fromSource)) {
            if (PrefsManager.getBoolean("is_set_exact_snooze_of_daily", false)) {
                DailyReminder.cancelSnoozeDaily(this);
            }
        }
    }

    /**
     * A null bundle changes nothing. A missing WorkoutBean shows an error and finishes. A missing
     * or empty list shows the same error and returns before the source extras are read. can_start
     * defaults to true and title_ to null.
     */
    private void readArguments(Bundle data) {
        if (data == null)
            return;

        workoutBean = data.getParcelable("work_out");

        if (workoutBean == null) {
            ToastUtil.showShort(getString(R.string.train_data_error));
            finish();
            return;
        }
        className = workoutBean.getClassName();
        stage = workoutBean.getStage();
        day = workoutBean.getDay();
        canStart = data.getBoolean("can_start", true);
        customTitle = data.getString("title_", null);

        actions = null;
        actions = data.getParcelableArrayList("list_data");

        if (actions == null || actions.isEmpty()) {
            ToastUtil.showShort(getString(R.string.train_data_error));
            return;
        }
        fromSource = data.getString("from", "");
        fromSubSource = data.getString("from_", "");

        for (Action action : actions) {
            // Each action gets its video id by name and a thumbnail id from a drawable name
            // derived from the project name.
            action.setVideoResID(ResourceIdUtils.getRawFile(TrainPreviewActivity.this, action.getVideoName()));
            // Example: "Push-Ups" becomes "action_bgimg_push-ups", then "action_bgimg_push_ups";
            // "Plank (Left)" becomes "action_bgimg_plank_(left)", then "action_bgimg_plank_left".
            // Because of the else-if, a name with both parentheses and hyphens keeps its hyphens.
            String bgImgName = "action_bgimg_" + action.getProjectName().replace(" ", "_").toLowerCase();
            if (bgImgName.contains("(")) {
                bgImgName = bgImgName.replace("(", "").replace(")", "");
            } else if (bgImgName.contains("-")) {
                bgImgName = bgImgName.replace("-", "_");
            }
            action.setThumbnailResID(ResourceIdUtils.getDrawble(TrainPreviewActivity.this, bgImgName));
        }
    }

    private void showActions() {
        // A can_start value of false hides the start button, leaving the list for browsing only.
        if (canStart) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(customTitle)) {
            // The default title reads like "Stage 2 - Day 5", using the localized stage and day
            // words.
            stageTitleText.setText(getString(R.string.train_stage_text_stage) + " " + stage
                    + " - " + getString(R.string.train_stage_text_day) + " " + day);
        } else {
            stageTitleText.setText(customTitle);
        }

        previewItems = new ArrayList<>();
        int listSize = actions.size();
        int adNum = listSize / 2;
        int adNumMax = 5;
        if (adNum > adNumMax) {
            adNum = adNumMax;
        }
        // Every action becomes a type-0 row, the only type onItemClick accepts; a new adapter
        // replaces the previous one so onNewIntent shows fresh data.
        for (int i1 = 0; i1 < actions.size(); i1++) {
            TrainListItem item = new TrainListItem();
            item.setType(0);
            item.setProjectBean(actions.get(i1));
            previewItems.add(item);
        }
        previewAdapter = new TrainPreviewAdapter(previewItems, this);
        actionListView.setAdapter(previewAdapter);
    }

    private void loadBannerAd() {
        listAdListener = new ListAdListener();
        bannerAd = new AdLoader2(this, "TRAIN_PREVIEW_LIST_PAGE_BANNER", listAdListener);
        AdSize adSize = AdLoader2.getAdSize("TRAIN_PREVIEW_LIST_PAGE_BANNER", AdSize.BANNER);
        bannerAd.loadAd(adSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FlurryAnalytics.logEvent(AnalyticsEvents.courseItemIntroClick);
        // The position indexes previewItems directly, which holds one row per action in list
        // order.
        TrainListItem item = previewItems.get(position);
        if (item == null || item.getType() != 0)
            return;
        Intent intent = new Intent(TrainPreviewActivity.this, TrainIntroduceActivity.class);
        Bundle data = new Bundle();
        // TrainIntroduceActivity reads the action from "projectbean" and the source label from
        // "from_where".
        data.putParcelable("projectbean", item.getProjectBean());
        data.putString("from_where", "来自列表界面");
        intent.putExtras(data);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("from_morning_notification".equals(fromSource)) {
            FlurryAnalytics.logEventOfMorningNotification(1);
            FlurryAnalytics.logEventOfEnterTime();
        } else if ("from_evening_notification".equals(fromSource)) {
            FlurryAnalytics.logEventOfEveningNotification(1);
            FlurryAnalytics.logEventOfEnterTime();
        }
        // An empty sub-source logs the bare courseItemListPageShow event name.
        FlurryAnalytics.logEvent(AnalyticsEvents.courseItemListPageShow + fromSubSource);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                navigateBack();
                break;
            case R.id.btn_train_preview_start:
                FlurryAnalytics.logEvent(AnalyticsEvents.courseItemPageGoClick);
                // Reuses the launching intent so its other extras travel on to TrainActivity, with
                // the workout and action list written again under the same keys.
                Intent intent = getIntent();
                intent.setClass(TrainPreviewActivity.this, TrainActivity.class);
                Bundle data = new Bundle();
                data.putParcelable("work_out", workoutBean);
                data.putParcelableArrayList("list_data", actions);
                intent.putExtras(data);
                startActivity(intent);
                break;
        }
    }

    /**
     * Notification launches go to MainActivity, and splash launches go to TrainStageActivity with
     * the class name; both finish this page. Any other source just finishes.
     */
    private void navigateBack() {
        if ("from_morning_notification".equals(fromSource)
                || "from_evening_notification".equals(fromSource)) {
            Intent intent = new Intent(TrainPreviewActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if ("splash".equals(fromSource)) {
            Intent intent = new Intent(TrainPreviewActivity.this, TrainStageActivity.class);
            Bundle data = new Bundle();
            data.putString("class_name", className);
            intent.putExtras(data);
            startActivity(intent);
            finish();
        } else
            finish();
    }

    /**
     * Draws the list-page banner into adLayout; each Facebook or AdMob native result is appended
     * without clearing existing children, and the other callbacks do nothing.
     */
    class ListAdListener implements AdListener2 {
        @Override
        public void onFbClick() {
        }

        @Override
        public void onAdmobClick() {
        }

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            NativeAdPopulator populator = new NativeAdPopulator();
            ViewGroup adView = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_train_preview_ads, null, false);
            TextView txtBody = (TextView) adView.findViewById(R.id.nativeAdBody);
            txtBody.requestFocus();
            populator.populateFbBanner(ad, adView);
            adLayout.addView(adView);
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd nativeAd) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(
                    R.layout.admob_wifi_change_unified, null);
            NativeAdPopulator populator = new NativeAdPopulator();
            populator.populateUnifiedNativeAdView(nativeAd, adView);
            adLayout.addView(adView);
        }

        @Override
        public void onNoshow() {
        }
    }
}
