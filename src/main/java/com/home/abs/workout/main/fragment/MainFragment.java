/*
 * Shows the home workout list: a RecyclerView of cards built once in a fixed order, refreshed from
 * lifecycle callbacks and EventBus events, and updated in place when a native ad arrives.
 * onActivityCreated sets up the views, then the cards, then the ad loader, and later callbacks
 * rely on all three being in place. Card clicks arrive through onItemClick as a type code plus a
 * list position. Depending on the type, a click starts a course or list screen, or removes the
 * card and switches the host activity's tab. A Facebook or AdMob native ad is rendered into a view
 * inflated once and swapped into the ad card's row.
 */
package com.home.abs.workout.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.sdk.analytics.AnalyticsHelper;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.achieve.manager.AchieveTracker;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseScrollFragment;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.main.activity.MoreActivity;
import com.home.abs.workout.main.adapter.MainListAdapter2;
import com.home.abs.workout.main.model.HomeCard;
import com.home.abs.workout.main.model.placeholder.BooleanHolder;
import com.home.abs.workout.main.model.placeholder.PlaceholderModel;
import com.home.abs.workout.main.recycleview.WrapContentLinearLayoutManager;
import com.home.abs.workout.main.recycleview.cards.HomeCardBuilder;
import com.home.abs.workout.main.recycleview.decoration.EdgeSpaceDecoration;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.sevenday.activity.SevenDayActivity;
import com.home.abs.workout.sleep.reserved.EmptyHolder;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;
import com.home.abs.workout.utils.program.ProgramData;
import com.home.abs.workout.view.ObservableScrollView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页fragment
 */
public class MainFragment extends BaseScrollFragment implements MainListAdapter2.OnItemClickListener {
    private View rootView;                                   // root view
    private RecyclerView recyclerView;                       // recycler view
    private MainListAdapter2 adapter;                        // adapter
    private List<HomeCard> cardList;                         // card list
    private HomeCardBuilder.CardHelper cardHelper;           // card helper(for home screen)
    private MainActivity mainActivity;                       // main activity
    private SharedPrefsHelper achieveUtil;                   // preference utill
    private boolean loadPending;
    private AdLoader2 adLoader;                              // ad loader
    private NativeAdPopulator adHelper;                      // ad populator
    private UnifiedNativeAdView admobAdView;                 // admob view
    private ViewGroup fbAdView;                              // facebook view
    /**
     * Click mode handed to the Facebook ad populator; it stays 1 until initAdViews replaces it
     * with the server value, whose fallback is 3.
     */
    private int fbClickType = 1;
    /**
     * Course name stored under "last_class_name", or "default" when absent; it is re-read in
     * initCards and on every resume.
     */
    private String lastClassName;

    /**
     * Only inflates the layout; child views are looked up later in onActivityCreated, which needs
     * rootView set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_workout, container, false);
        return rootView;
    }

    /**
     * called by onActivityCreated
     * init ad views and get fb click type (for click action in layout)
     */
    private void initAdViews() {
        fbClickType = ServerConfig.getInstance().getFbClickType(3, "MAIN_PAGE");
        adHelper = new NativeAdPopulator();
        // Both ad views are inflated once with no parent and reused, so each later ad repopulates
        // the same view before it is handed to the ad card.
        admobAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_train_intro_unified, null);
        fbAdView = (ViewGroup) getLayoutInflater().inflate(R.layout.facebook_action_preview, null);
        // Results come back through MainAdListener, which uses cardHelper and adapter, so this
        // runs after initCards.
        adLoader = new AdLoader2(getContext(), "MAIN_PAGE", new MainAdListener());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so registration is guarded in
        // case this runs more than once for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadPending = false;
        // initViews must come first: initCards uses recyclerView and achieveUtil, which initViews
        // sets.
        initViews();
        initCards();
        // Kept for onItemClick, onResume and the event handlers; the steps above do not need it.
        mainActivity = (MainActivity) getActivity();
        initAdViews();
    }

    /**
     * init cards
     */
    private void initCards() {
        cardHelper = new HomeCardBuilder(getContext()).getWorkOutCardHelper();
        // Called before any add call so the card list starts from the helper's cleared state.
        cardHelper.cleanData();
        int count3 = PrefsManager.getInt("recomm_3_days", 0);
        int count4 = PrefsManager.getInt("recomm_4_days", 0);
        int sum3and4 = PrefsManager.getInt("recomm_3nd4", 0);
        // All three counters must reach their thresholds: 3, 4 and 7 sets the flag, while 5, 3 and
        // 8 does not. The flag is only ever set to true here, never cleared.
        if (count3 >= 3 && count4 >= 4 && sum3and4 >= 7) {
            PrefsManager.setBoolean("recomm_all_complete", true);
        }
        lastClassName = achieveUtil.getString("last_class_name", "default");
        // Positions passed to onItemClick index this list, so the order of the add calls decides
        // each card's position. Title cards carry the type (1, 2 or -1) that is later sent to
        // MoreActivity.
        cardList = cardHelper
                .addHeadCard()
                .addLatelyCard()
                .addAdCard()
                .addHealthCard(achieveUtil)
                .addAchievementCard(achieveUtil)
                .addTitleCard(getString(R.string.title_lose_weight),1)
                .addOtherCardOfNovice(1, 1, ProgramData.titles.get(80))
                .addOtherCardOfSkilled(1, 1)
                .addTitleCard(getString(R.string.title_shape_related),2)
                .addOtherCardOfNovice(2, 1)
                .addOtherCardOfSkilled(2, 1)
                .addTitleCard(getString(R.string.title_advanced_course),-1)
                .addOtherCardOther()
                .addMoreCard()
                .getDataList();
        adapter = new MainListAdapter2(getContext(), cardList);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // Nested scrolling is turned off so scrolling is left to the enclosing scroll view whose
        // listener initViews sets.
        recyclerView.setNestedScrollingEnabled(false);
        // 8 dp of edge spacing, converted to pixels for the current screen density.
        EdgeSpaceDecoration edgeSpaceDecoration = new EdgeSpaceDecoration(DensityUtils.dp2px(8.0F));
        recyclerView.addItemDecoration(edgeSpaceDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * init views
     */
    private void initViews() {
        // The scroll view id comes from a different R class than the rest of the layout; the
        // fragment registers itself as its scroll listener.
        ObservableScrollView scrollView = (ObservableScrollView) rootView.findViewById(com.example.lakes.externaldemonstrate.R.id.scrollView);
        scrollView.setOnObservableScrollViewListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Must be set before initCards reads "last_class_name" and passes it to the health and
        // achievement cards.
        achieveUtil = SharedPrefsProvider.getAchieceUtil(getContext());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        cardHelper.onDestroy();
        // adLoader is created last in onActivityCreated, so it is null-checked in case the
        // fragment is destroyed before that step ran.
        if (adLoader != null) {
            adLoader.destroy();
        }
        super.onDestroy();
    }

    /**
     * type selects the card kind and position indexes cardList; types not listed in the switch do
     * nothing.
     */
    @Override
    public void onItemClick(int type, int position) {
        switch (type) {
            //--------lately-------------
            case 1:
                // The launch number is read before the activity starts and is sent to analytics
                // together with the course name.
                long launchNumber = AnalyticsHelper.getLaunchNumber();
                HomeCard card_l = cardList.get(position);
                int courseId = card_l.getCourseId();
                Intent intentLatelyWorkOut = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("class_name", courseId);
                bundle.putString("from", "main");
                intentLatelyWorkOut.putExtras(bundle);
                // Course 80 opens SevenDayActivity; any other id, for example 12, opens
                // TrainCourseDayActivity. Both receive the same extras.
                if (courseId != 80) {
                    intentLatelyWorkOut.setClass(AppApplication.getInstance(), TrainCourseDayActivity.class);
                } else {
                    intentLatelyWorkOut.setClass(AppApplication.getInstance(), SevenDayActivity.class);
                }
                startActivity(intentLatelyWorkOut);
                FlurryAnalytics.sendWorkoutLately(launchNumber, card_l.getCourseName());
                break;

            //-------------other-------------
            case 2:
                long launchNumber1 = AnalyticsHelper.getLaunchNumber();
                HomeCard card = cardList.get(position);
                int courseId1 = card.getCourseId();
                Intent intentOtherWorkout = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("class_name", courseId1);
                bundle1.putString("from", "main");
                intentOtherWorkout.putExtras(bundle1);
                // Same routing as the lately card; only the analytics event differs.
                if (courseId1 != 80) {
                    intentOtherWorkout.setClass(AppApplication.getInstance(), TrainCourseDayActivity.class);
                } else {
                    intentOtherWorkout.setClass(AppApplication.getInstance(), SevenDayActivity.class);
                }
                startActivity(intentOtherWorkout);
                FlurryAnalytics.sendWorkoutOther(launchNumber1, card.getCourseName());
                break;
            //---------激活专项训练--------
            case 3:
                FlurryAnalytics.logEvent(AnalyticsEvents.MAIN_SPECIAL_CARD_CLICK);
                // Switches the host activity to tab 1 instead of starting a new screen.
                mainActivity.switchFragment(1);
                break;

            case 4:
                HomeCard cardTitle = cardList.get(position);
                Intent intentMore = new Intent();
                intentMore.setClass(mainActivity, MoreActivity.class);
                // The title card's type, set in initCards, tells MoreActivity which group to list.
                intentMore.putExtra("type", cardTitle.getTitleType());
                startActivity(intentMore);
                FlurryAnalytics.sendWorkoutTitle(cardTitle.getTitleType());
                break;
            case 7:
                // The flag is stored before removal. The card is then dropped and the adapter told
                // of that one removal, so every card after it moves up one position.
                achieveUtil.putBoolean("click_health_card", true);
                cardList.remove(position);
                adapter.notifyItemRemoved(position);
                mainActivity.switchFragment(2);
                break;
            case 8:
                // The stored value is itself used as a preference key and set to true; an empty
                // value means there is no key to mark.
                String lastShowFitness = achieveUtil.getString("last_show_fitness", "");
                if (!TextUtils.isEmpty(lastShowFitness)) {
                    achieveUtil.putBoolean(lastShowFitness, true);
                }
                cardList.remove(position);
                adapter.notifyItemRemoved(position);
                mainActivity.switchFragment(3);
                // After switching to tab 3, the host's red point is hidden.
                mainActivity.goneRedPoint();
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the UI thread, so the adapter can be notified
     * directly; this one saves achievement state, then redraws every card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderModel placeholderModel) {
        AchieveTracker localAchieveTask = new AchieveTracker(getContext());
        localAchieveTask.saveAchieve();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder booleanHolder) {
        // Refreshes the lately and achievement cards from current data, then redraws the whole
        // list.
        cardHelper.updateLatelyCard();
        cardHelper.updateAchievemnetCard(achieveUtil);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished day is saved after the record event refreshed the card, so the percent is
        // read again whenever the home screen comes back.
        cardHelper.updateLatelyCard();
        adapter.notifyDataSetChanged();
        // Re-read because a workout on another screen may have changed it.
        lastClassName = achieveUtil.getString("last_class_name", "default");
        // On resume, an ad is requested only while the host shows tab 0; returning to this tab
        // later is handled by onHiddenChanged.
        if (mainActivity != null && mainActivity.currentPage == 0) {
            FlurryAnalytics.logEvent(AnalyticsEvents.homePageShow);
            adLoader.loadAd();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again logs a page view and requests a fresh ad.
        if (!hidden) {
            FlurryAnalytics.logEvent(AnalyticsEvents.homePageShow);
            adLoader.loadAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolder placeholderModel) {
        // An EmptyHolder event switches the host to tab 1.
        mainActivity.switchFragment(1);
    }

    /**
     * Only the two native-ad callbacks change the list; the other callbacks do nothing.
     */
    class MainAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            // Fills the reused Facebook view using the click mode, swaps it into the ad card, and
            // redraws only the row at the position updateAdCard returns.
            adHelper.populateFBBigImageAndClickType(ad, fbAdView, fbClickType);
            int adPos = cardHelper.updateAdCard(fbAdView);
            adapter.notifyItemChanged(adPos);
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            // Same path for an AdMob native ad, using the reused AdMob view.
            adHelper.populateUnifiedNativeAdView(ad, admobAdView);
            int adPos = cardHelper.updateAdCard(admobAdView);
            adapter.notifyItemChanged(adPos);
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
        public void onAdmobBannerLoaded(AdView admobBannerView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView admobBannerView) {

        }

    }
}
