/*
 * Hosts a three-tab pager holding workout, diet and drink fragments, and works out at start
 * whether the screen was opened from the notification bar or from a shortcut. The titles added in
 * initParams are handed to the adapter in initView, so they must be in place before the pages are
 * built. A shortcut launch preloads an interstitial. The loaded ad object is parked in
 * AppApplication.testObject and shown when the user goes back. initView registers the screen with
 * EventBus so PlaceholderModel events refresh the workout and diet pages, and onDestroy
 * unregisters it.
 */
package com.home.abs.workout.sevenday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseFragmentActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.ad.AdCallback2;
import com.home.abs.workout.manager.ad.InterstitialAdLoader;
import com.home.abs.workout.sevenday.adapter.TabPagerAdapter;
import com.home.abs.workout.sevenday.fragment.DietFragment;
import com.home.abs.workout.sevenday.fragment.DrinkFragment;
import com.home.abs.workout.sevenday.fragment.WorkoutFragment;
import com.home.abs.workout.main.model.placeholder.PlaceholderModel;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SevenDayActivity extends BaseFragmentActivity {

    TextView headerTitle;
    FontIconView headerLeftIcon;
    TextView headerTitleLeft;

    ViewPager viewPager;
    TabLayout tabLayout;

    TabPagerAdapter pagerAdapter;

    WorkoutFragment tipsFragment;
    DietFragment mealsFragment;

    /**
     * True only when the launch intent's "from" extra equals "shortcut". It gates both loading and
     * showing the interstitial.
     */
    public boolean fromShortcut;
    /**
     * True for a notification-bar launch or a shortcut launch. Either way, back also starts
     * MainActivity.
     */
    boolean fromNotification = false;
    private InterstitialAdLoader adManager;
    /**
     * Selected tab index as reported by onPageSelected: 0 workout, 1 diet, 2 drink. It stays 0
     * until the user changes page.
     */
    public int currentPage;

    /**
     * Matched to pageTitles by index, so both lists must be filled in the same order.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> pageTitles = new ArrayList<>();

    @Override
    public void initParams(Bundle bundle) {

        setSteepStatusBar(true);

        pageTitles.add(getString(R.string.seven_day_diet_title_1));
        pageTitles.add(getString(R.string.seven_day_diet_title_2));
        pageTitles.add(getString(R.string.seven_day_diet_title_3));

        // The bundle must be non-null here. When the notification flag is set, fromShortcut stays
        // false, so no ad is loaded even if the intent also says "shortcut".
        if (bundle.getBoolean("is from notification bar", false)) {
            fromNotification = true;
        } else {
            fromShortcut = getIntent() != null && "shortcut".equals(getIntent().getStringExtra("from"));
            fromNotification = fromShortcut;
        }

        // The ad loads only on a shortcut launch, and AdLoadListener stores the result once it
        // arrives.
        if (fromShortcut) {
            adManager = new InterstitialAdLoader(this, "EXTERNAL_WINDOW_INTERTITAL", new AdLoadListener());
            adManager.loadAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity as a new task before the default back handling below finishes this
        // screen.
        if (fromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SevenDayActivity.this.startActivity(intent);
        }
        // Uses the ad only if AdLoadListener has already stored one. super.onBackPressed runs
        // whether or not an ad was shown.
        if (fromShortcut && AppApplication.testObject != null) {
            showInterstitialAd(AppApplication.testObject);
        }
        super.onBackPressed();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_seven_day_layout;
    }

    @Override
    public void initView(View view) {

        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.GONE);

        headerLeftIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
        headerLeftIcon.setText(getString(R.string.font_icon13));
        headerLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        headerTitleLeft = (TextView) view.findViewById(R.id.tv_header_title_left);
        headerTitleLeft.setVisibility(View.VISIBLE);
        headerTitleLeft.setText(getString(R.string.course_id_80));

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.mytablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        setUpPages();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setUpPages() {
        addFragments();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);
        // With three pages, a limit of 2 keeps every fragment's view alive while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void addFragments() {

        tipsFragment = new WorkoutFragment();
        mealsFragment = new DietFragment();
        DrinkFragment foodFragment = new DrinkFragment();

        fragments.add(tipsFragment);
        fragments.add(mealsFragment);
        fragments.add(foodFragment);
    }

    /**
     * Delivered on the main thread. Only the workout and diet fragments are kept in fields, so the
     * drink page is not refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaceholderModel event) {
        tipsFragment.update();
        mealsFragment.update();
    }

    /**
     * Only onAdLoaded acts: it puts the ad object in the application-wide slot that onBackPressed
     * reads. Failures and closes are ignored.
     */
    class AdLoadListener implements AdCallback2 {

        @Override
        public void onAdLoaded(Object o, int i) {
            AppApplication.testObject = o;
        }

        @Override
        public void onNoshow() {

        }

        @Override
        public void onClick(int i) {

        }

        @Override
        public void onAdClosed(int i) {

        }

        @Override
        public void onAdFail(String s) {

        }
    }

    /**
     * Accepts either an ad-library InterstitialAd or a Facebook one and shows it only if it has
     * finished loading. It returns true only when an ad was shown. A non-null object is always
     * cleared from the shared slot, even an unloaded or unknown one, so it is never offered twice.
     * Null returns false and changes nothing.
     */
    private boolean showInterstitialAd(Object object) {
        if (object != null) {
            if (object instanceof InterstitialAd) {
                InterstitialAd ad = (InterstitialAd) object;
                if (ad.isLoaded()) {
                    ad.show();
                    AppApplication.testObject = null;
                    FlurryAnalytics.logEvent(AnalyticsEvents.showInterstitial);
                    return true;
                }
            } else if (object instanceof com.facebook.ads.InterstitialAd) {
                com.facebook.ads.InterstitialAd fbAd = (com.facebook.ads.InterstitialAd) object;
                if (fbAd.isAdLoaded()) {
                    fbAd.show();
                    AppApplication.testObject = null;
                    FlurryAnalytics.logEvent(AnalyticsEvents.showInterstitial);
                    return true;
                }
            }

            AppApplication.testObject = null;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initView, so no further events reach the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
