/*
 * Shows one training course as a pager with one tab per day. The course key comes from the intent
 * extras, and CourseProvider loads the Course through TaskExecutor. Back on the UI thread, the
 * code builds a TrainCourseDayFragment for each day, hands them to TrainPagerAdapter and picks a
 * start tab. That tab comes from the day count stored in PrefsManager under the course key, and
 * onResume moves to a new tab when that count changes. A native ad fills adLayout, and shortcut
 * launches preload an interstitial that AdCallback parks in AppApplication.testObject until back
 * is pressed.
 */
package com.home.abs.workout.train.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseFragmentActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.ad.AdCallback2;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.InterstitialAdLoader;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.event.TrainCourseDayOpenEvent;
import com.home.abs.workout.model.courses.Course;
import com.home.abs.workout.model.courses.CourseProvider;
import com.home.abs.workout.train.adapter.TrainPagerAdapter;
import com.home.abs.workout.train.courseday.TrainCourseDayFragment;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.program.ProgramData;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.view.FontIconView;

import org.greenrobot.eventbus.EventBus;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrainCourseDayActivity extends BaseFragmentActivity {

    /**
     * True only when the launching intent's "from" extra equals "shortcut"; it gates both the
     * interstitial preload and its display on back.
     */
    public boolean fromShortcut;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView titleView;
    TextView titleLeftView;
    FontIconView leftIconView;
    private ProgressBar progressBar;
    private FrameLayout adLayout;
    private NativeAdListener nativeAdListener;
    private InterstitialAdLoader interstitialLoader;
    private AdLoader2 bannerLoader;
    /**
     * Tab titles for course id 76, indexed by zero-based day position; there are five entries.
     */
    int[] dayTitleResIds = {
            R.string.train_course_day_early,
            R.string.train_course_day_morning,
            R.string.train_course_day_midday,
            R.string.train_course_day_afternoon,
            R.string.train_course_day_evening,
    };
    Course course;
    String courseType;
    /**
     * Day count read from PrefsManager when the course loads; it is the start tab, it goes to
     * every fragment, and onResume compares against it.
     */
    int finishedDays;
    /**
     * fragments and tabTitles are parallel lists, one entry per day at the same index, and both
     * are cleared before each rebuild.
     */
    List<Fragment> fragments = new ArrayList<>();
    ArrayList<String> tabTitles = new ArrayList<>();
    public boolean showProgress;
    boolean backToMain;
    /**
     * Set while onNewIntent reloads and cleared once the new adapter is attached, so onResume
     * leaves the tabs alone during the reload.
     */
    private boolean isReloading;
    /**
     * Set whenever extras are read and cleared after the adapter is attached, so onResume does not
     * reselect before the first load finishes.
     */
    private boolean isFirstLoad;

    @Override
    public void initParams(Bundle extras) {

        // Subscribers get this event on every open, before any extras are read.
        EventBus.getDefault().post(new TrainCourseDayOpenEvent());

        readArguments(extras);

        // Only shortcut launches preload an interstitial; AdCallback.onAdLoaded stores the loaded
        // ad for onBackPressed.
        if (fromShortcut) {
            interstitialLoader = new InterstitialAdLoader(this, "RESULT_PAGE_INTERSTITIAL", new AdCallback());
            interstitialLoader.loadAd();
        }
    }

    private void readArguments(Bundle extras) {
        // With null extras nothing here changes, so courseType keeps whatever value it had before,
        // and loadCourse relies on that value.
        if (extras != null) {
            // The int is an index into ProgramData.titles; when the key is absent getInt returns
            // 0, which selects the first title.
            int pos = extras.getInt("class_name");
            courseType = ProgramData.titles.get(pos);
            showProgress = extras.getBoolean("is show progress", true);
            // backToMain can only turn true here. The triggers are a "from" of "shortcut" or
            // "swipe", a "SelectType" string or the notification-bar flag.
            fromShortcut = getIntent() != null && "shortcut".equals(getIntent().getStringExtra("from"));
            backToMain = fromShortcut;
            if (!backToMain) {
                backToMain = getIntent() != null && "swipe".equals(getIntent().getStringExtra("from"));
            }
            // This local shadows the field; when present it overrides the title chosen by index
            // above.
            String courseType = extras.getString("SelectType");
            if (courseType != null) {
                backToMain = true;
                this.courseType = courseType;
            }
            boolean isFromNotificationBar = extras.getBoolean("is from notification bar", false);
            if (isFromNotificationBar) {
                backToMain = true;
            }
            // Every read of extras, from onCreate or onNewIntent, counts as a first load until
            // loadCourse attaches an adapter.
            isFirstLoad = true;
        }
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(true);
        return R.layout.activity_train_course_day;
    }

    @Override
    public void initView(View viewRoot) {
        // Bind views
        viewPager = viewRoot.findViewById(R.id.viewPager);
        tabLayout = viewRoot.findViewById(R.id.mytablayout);
        titleView = viewRoot.findViewById(R.id.tv_header_title);
        titleView.setVisibility(View.GONE);
        leftIconView = viewRoot.findViewById(R.id.iv_header_left);
        // The left header icon acts as the back button, so it follows the backToMain rules in
        // onBackPressed.
        leftIconView.setText(getString(R.string.font_icon13));
        leftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleLeftView = viewRoot.findViewById(R.id.tv_header_title_left);
        titleLeftView.setVisibility(View.VISIBLE);

        adLayout = viewRoot.findViewById(R.id.ad_layout);
        progressBar = viewRoot.findViewById(R.id.loading);

        // loadCourse finishes later on the UI thread and touches the views bound above, so it must
        // come after them; the ad request is independent of it.
        loadCourse();
        loadBannerAd();

    }

    private void loadBannerAd() {
        nativeAdListener = new NativeAdListener();
        bannerLoader = new AdLoader2(TrainCourseDayActivity.this, "TRAIN_PREVIEW_LIST_PAGE_BANNER", nativeAdListener);
        AdSize adSizeConfig = AdLoader2.getAdSize("TRAIN_PREVIEW_LIST_PAGE_BANNER", AdSize.BANNER);
        bannerLoader.loadAd(adSizeConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity rereads its extras, resets the header and rebuilds the pager;
        // backToMain is then forced true whatever the new extras say.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            readArguments(extras);
            titleView.setVisibility(View.GONE);
            leftIconView.setText(getString(R.string.font_icon13));
            leftIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            titleLeftView.setVisibility(View.VISIBLE);
            isReloading = true;
            loadCourse();

            backToMain = true;
        }
    }

    private void loadCourse() {
        // The provider lookup runs through TaskExecutor, while every view change is posted back
        // with runOnUiThread.
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                CourseProvider courseProvider = new CourseProvider(getApplicationContext());
                // Only these three keys are lowercased before lookup (for example "HIIT" becomes
                // "hiit"); every other key is passed unchanged.
                if (courseType.equals("CLASSIC") || courseType.equals("HIIT") || courseType.equals("TABATA")) {
                    course = courseProvider.getCourse(courseType.toLowerCase());
                } else {
                    course = courseProvider.getCourse(courseType);
                }
                // When no course is found nothing is posted, so the progress bar stays and the
                // pager stays empty.
                if (course != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            int size = course.getDays().size();
                            // Up to five days get fixed tabs, except course 76, which keeps the
                            // layout's tab mode; six or more days scroll.
                            if (size <= 5) {
                                if (course.getCourseId() != 76) {
                                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                }
                            } else {
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }

                            titleLeftView.setText("" + course.getCourseName());
                            // The count is keyed by courseType with 0 as the default, so an
                            // unstarted course opens on the first tab.
                            finishedDays = PrefsManager.getInt(courseType, 0);

                            // Both lists belong to the activity and survive onNewIntent, so
                            // without clearing them a reload would append a second set of tabs.
                            if (fragments != null || tabTitles != null) {
                                fragments.clear();
                                tabTitles.clear();
                            }

                            createDayFragments(size);

                            // When the activity is already finishing, no adapter is attached and
                            // both load flags stay set.
                            if (!isFinishing()) {
                                TrainPagerAdapter adapter = new TrainPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
                                viewPager.setAdapter(adapter);
                                tabLayout.setupWithViewPager(viewPager);
                                isReloading = false;
                                isFirstLoad = false;

                                // This must run after setupWithViewPager, because getTabAt only
                                // returns tabs once the pager has filled the TabLayout.
                                selectCurrentTab();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * All three branches give each fragment the same argument set and differ only in the tab
     * title. For a 3-day standard course the titles are the "day" string plus 1, 2, 3, and
     * "position" takes the values 0, 1, 2.
     */
    private void createDayFragments(int size) {
        if (course.getCourseId() != 76 && course.getCourseId() != 77 && course.getCourseId() != 78 && course.getCourseId() != 79) {
            for (int i = 1; i <= size; i++) {
                String trainByday = getString(R.string.train_course_day_day);
                tabTitles.add(trainByday + " " + i);

                Fragment trainCourseDayFragment = new TrainCourseDayFragment();
                Bundle args = new Bundle();
                args.putString("name", courseType);
                args.putInt("id", course.getCourseId());
                args.putParcelable("day", (Parcelable) course.getDays().get(i - 1));
                args.putInt("position", i - 1);
                args.putInt("finishDays", finishedDays);
                args.putInt("totalDays", size);
                args.putBoolean("isShowProgress", showProgress);
                trainCourseDayFragment.setArguments(args);
                fragments.add(trainCourseDayFragment);
            }
        } else if (course.getCourseId() == 76) {
            for (int i = 1; i <= size; i++) {
                // Course 76 takes its titles from dayTitleResIds by day position.
                tabTitles.add(getString(dayTitleResIds[i - 1]));

                Fragment trainCourseDayFragment = new TrainCourseDayFragment();
                Bundle args = new Bundle();
                args.putString("name", courseType);
                args.putInt("id", course.getCourseId());
                args.putParcelable("day", (Parcelable) course.getDays().get(i - 1));
                args.putInt("position", i - 1);
                args.putInt("finishDays", finishedDays);
                args.putInt("totalDays", size);
                args.putBoolean("isShowProgress", showProgress);
                trainCourseDayFragment.setArguments(args);
                fragments.add(trainCourseDayFragment);
            }
        } else if (course.getCourseId() == 77 || course.getCourseId() == 78 || course.getCourseId() == 79) {
            for (int i = 1; i <= size; i++) {
                // Courses 77 to 79 get a single-space title because selectCurrentTab hides their
                // tab bar.
                tabTitles.add(" ");

                Fragment trainCourseDayFragment = new TrainCourseDayFragment();
                Bundle args = new Bundle();
                args.putString("name", courseType);
                args.putInt("id", course.getCourseId());
                args.putParcelable("day", (Parcelable) course.getDays().get(i - 1));
                args.putInt("position", i - 1);
                args.putInt("finishDays", finishedDays);
                args.putInt("totalDays", size);
                args.putBoolean("isShowProgress", showProgress);
                trainCourseDayFragment.setArguments(args);
                fragments.add(trainCourseDayFragment);
            }
        }
    }

    private void selectCurrentTab() {
        if (course.getCourseId() != 76 && course.getCourseId() != 77 && course.getCourseId() != 78 && course.getCourseId() != 79) {
            // finishedDays is used directly as a zero-based index, so 3 finished days opens the
            // fourth tab; selectTab clamps it to the last day.
            selectTab(finishedDays);
            tabLayout.setVisibility(View.VISIBLE);

        } else if (course.getCourseId() == 76) {
            // The current hour picks the tab: 0–8 gives 0, 9–11 gives 1, 12–13 gives 2, 14–17
            // gives 3, and 18–23 gives 4. At 13:30, for example, hour 13 selects tab 2.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 0 && hour < 9) {
                viewPager.setCurrentItem(0);
                tabLayout.getTabAt(0).select();
            } else if (hour >= 9 && hour < (12)) {
                viewPager.setCurrentItem(1);
                tabLayout.getTabAt(1).select();
            } else if (hour >= 12 && hour < 14) {
                viewPager.setCurrentItem(2);
                tabLayout.getTabAt(2).select();
            } else if (hour >= 14 && hour < 18) {
                viewPager.setCurrentItem(3);
                tabLayout.getTabAt(3).select();
            } else {
                viewPager.setCurrentItem(4);
                tabLayout.getTabAt(4).select();
            }
        } else if (course.getCourseId() == 77 || course.getCourseId() == 78 || course.getCourseId() == 79) {
            // These courses show no tab strip, so the user reaches other days only by swiping the
            // pager.
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When backToMain is set, back opens MainActivity as a new task and finishes this
        // activity; otherwise default back handling applies.
        if (backToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
        // After navigating, shortcut launches try to show the interstitial saved by AdCallback.
        if (fromShortcut) {
            if (AppApplication.testObject != null && showInterstitial(AppApplication.testObject)) {
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        FlurryAnalytics.logEvent(AnalyticsEvents.trainingDaysPageShow);

        // Reselection runs only after a completed load. It rereads the stored count and moves to
        // that tab when it differs, except for the course keyed by ProgramData.titles index 76.
        // finishedDays is not updated here, so the comparison is always against the count read at
        // the last load.
        if (!isReloading && !isFirstLoad) {
            int oldDay = PrefsManager.getInt(courseType, 0);

            if (oldDay != finishedDays && course != null && !courseType.equals(ProgramData.titles.get(76))) {
                selectTab(oldDay);
            }

        }

    }

    /**
     * Positions past the end clamp to the last day; with 7 days, position 9 selects index 6.
     */
    private void selectTab(int position) {
        if (position < course.getDays().size()) {
            viewPager.setCurrentItem(position);
            tabLayout.getTabAt(position).select();
        } else {
            viewPager.setCurrentItem(course.getDays().size() - 1);
            tabLayout.getTabAt(course.getDays().size() - 1).select();
        }
    }

    /**
     * super is skipped, so nothing is written to outState, including the fragment manager's state.
     */
    @Override

    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved
    }

    /**
     * Handles AdMob and Facebook interstitials. A loaded ad is shown, logged and cleared, and the
     * method returns true. In every other case testObject is still cleared and false is returned,
     * so an ad that is not yet loaded is discarded.
     */
    private boolean showInterstitial(Object adObject) {
        if (adObject != null) {
            if (adObject instanceof com.google.android.gms.ads.InterstitialAd) {
                com.google.android.gms.ads.InterstitialAd admobInterstitialAd = (com.google.android.gms.ads.InterstitialAd) adObject;
                if (admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.show();
                    AppApplication.testObject = null;
                    FlurryAnalytics.logEvent(AnalyticsEvents.interstitialShow);
                    return true;
                }
            } else if (adObject instanceof com.facebook.ads.InterstitialAd) {
                com.facebook.ads.InterstitialAd facebookInterstitialAd = (com.facebook.ads.InterstitialAd) adObject;
                if (facebookInterstitialAd.isAdLoaded()) {
                    facebookInterstitialAd.show();
                    AppApplication.testObject = null;
                    FlurryAnalytics.logEvent(AnalyticsEvents.interstitialShow);
                    return true;
                }
            } 
            AppApplication.testObject = null;
        }
        return false;
    }

    /**
     * Only the Facebook native and AdMob unified native callbacks fill adLayout; every other
     * callback does nothing.
     */
    class NativeAdListener implements AdListener2 {

        @Override
        public void onAdmobBannerLoaded(AdView admobBanner) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView admobEcpmBanner) {

        }

        @Override
        public void onFBAdLoaded(NativeAd nativeAd) {
            // The Facebook view is appended without clearing adLayout first, and the body text
            // view requests focus before the ad is populated.
            ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_train_intro_ads, null, false);
            TextView textView = viewGroup.findViewById(R.id.nativeAdBody);
            textView.requestFocus();
            new NativeAdPopulator().populateFbBanner(nativeAd, viewGroup);
            adLayout.addView(viewGroup);
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            // An AdMob native ad replaces whatever adLayout already holds.
            if (adLayout != null) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_wifi_change_unified, null);
                NativeAdPopulator nativeAdPopulator = new NativeAdPopulator();
                nativeAdPopulator.populateUnifiedNativeAdView(ad, adView);
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }
        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onNoshow() {

        }
    }

    /**
     * Only onAdLoaded acts, storing the ad in AppApplication.testObject, where showInterstitial
     * reads it; the rnd values are ignored.
     */
    class AdCallback implements AdCallback2 {

        @Override
        public void onAdFail(String error) {
        }

        @Override
        public void onAdLoaded(Object ad, int rnd) {
            AppApplication.testObject = ad;
        }

        @Override
        public void onAdClosed(int rnd) {
        }

        @Override
        public void onNoshow() {
        }

        @Override
        public void onClick(int rnd) {
        }
    }
}
