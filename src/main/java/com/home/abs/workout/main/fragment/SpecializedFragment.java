/*
 * Shows the special-training tab. onCreateView builds a fixed list of title, course, ad and
 * recommendation cards and binds it to a RecyclerView. onActivityCreated attaches the scroll
 * listener and creates the ad loader, and course clicks start a workout screen chosen by a
 * position code. A loaded AdMob native ad is rendered into one reused view and swapped into the ad
 * card's row. Ads are requested on resume while the host shows tab 1, and whenever the fragment is
 * unhidden.
 */
package com.home.abs.workout.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseScrollFragment;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.main.adapter.MainListAdapter;
import com.home.abs.workout.main.model.CarCard;
import com.home.abs.workout.main.recycleview.WrapContentLinearLayoutManager;
import com.home.abs.workout.main.recycleview.cards.SpecialCardHolder;
import com.home.abs.workout.main.recycleview.decoration.EdgeSpaceDecoration;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.record.bean.RecordBean;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.train.activity.NeckWorkoutActivity;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.view.ObservableScrollView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项训练主页
 */
public class SpecializedFragment extends BaseScrollFragment implements MainListAdapter.ItemClickListener, RecordManager.DataCallback {

	private View rootView;
	private List<CarCard> cardList;
	private MainListAdapter adapter;
	private RecyclerView recyclerView;
	private SpecialCardHolder.SpecialCardBuilder cardHelper;
	/**
	 * Recommendation items handed to addRecommendCard; initItems leaves the list empty.
	 */
	private List<Object> items;
	private AdLoader2 adLoader;
	private NativeAdPopulator adHelper;
	private UnifiedNativeAdView admobAdView;
	private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_specialized, container, false);
		// If getActivity() returns null here, mainActivity stays null and onResume skips the ad
		// request.
		if (getActivity() != null) {
			mainActivity = (MainActivity) getActivity();
			// Hides the host's icon and clears the first-time preference; both steps happen only
			// when the icon exists.
			if (mainActivity.symbolIcon != null) {
				mainActivity.symbolIcon.setVisibility(View.INVISIBLE);
				PrefsManager.setBoolean("is first time click specific", false);
			}
		}

		recyclerView = (RecyclerView) rootView.findViewById(R.id.specialized_recycle_view);
		recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
		recyclerView.setNestedScrollingEnabled(false);
		EdgeSpaceDecoration edgeSpaceDecoration = new EdgeSpaceDecoration(DensityUtils.dp2px(8.0F));
		recyclerView.addItemDecoration(edgeSpaceDecoration);
		// Built here rather than in onActivityCreated, so the adapter exists before onResume calls
		// notifyDataSetChanged.
		loadCards();
		return rootView;
	}

	private void loadCards() {
		cardHelper = new SpecialCardHolder().getSpecialCard();
		// Called before any add call so the list starts from the helper's cleared state.
		cardHelper.cleanData();
		// Must run before the builder chain, which passes items to addRecommendCard.
		initItems();
		// The order of the add calls fixes each card's place, including the single ad slot whose
		// position updateAdCard later returns.
		cardList = cardHelper
				.addTitleCar(getString(R.string.special_title_1))
				.addCourseCar("颈部放松", 1, 22)
				.addCourseCar("2分钟锻炼", 1, 22)
				.addCourseCar("办公室拉伸", 1, 22)
				.addAd()
				.addTitleCar(getString(R.string.special_title_2))
				.addCourseCar("全身拉伸", 1, 22)
				.addCourseCar("睡前拉伸", 1, 22)
				.addTitleCar(getString(R.string.essentials_title_3))
				.addRecommendCard(items)
				.getDataList();
		adapter = new MainListAdapter(getContext(), cardList);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * The switch keys on position as a code. Codes 20, 22, 23 and 24 open TrainCourseDayActivity
	 * with class 76, 77, 78 or 79 and progress hidden, and 21 opens NeckWorkoutActivity. Any other
	 * code does nothing.
	 */
	@Override
	public void onItemClick(int classId, int courseId, int position, final View clickedView) {
		// Built up front for the codes that share it; code 21 creates its own intent.
		Intent intent = new Intent(getActivity().getBaseContext(), TrainCourseDayActivity.class);
		switch (position) {
			case 20:
				intent.putExtra("class_name", 76);
				intent.putExtra("is show progress", false);

				FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialTwoMinuteClick);
				startActivity(intent);
				// 延迟隐藏被点击的视图
				if (clickedView != null) {

					// After 500 ms the clicked view is hidden. The change is posted through
					// runOnUiThread, so it runs on the UI thread whatever thread TaskExecutor
					// uses.
					TaskExecutor.schedule(500l, new Runnable() {
						@Override
						public void run() {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									clickedView.setVisibility(View.INVISIBLE);
								}
							});
						}
					});
				}
				break;
			//颈部放松
			case 21:
				Intent intentNeck = new Intent(getContext(), NeckWorkoutActivity.class);

				FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialNeckClick);
				startActivity(intentNeck);
				// Same delayed hide as code 20; codes 22 to 24 leave the clicked view visible.
				if (clickedView != null) {

					TaskExecutor.schedule(500l, new Runnable() {
						@Override
						public void run() {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									clickedView.setVisibility(View.INVISIBLE);
								}
							});
						}
					});
				}


				break;
			case 22:
				intent.putExtra("class_name", 77);
				intent.putExtra("is show progress", false);

				FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialOfficeClick);
				startActivity(intent);
				break;
			case 23:
				intent.putExtra("class_name", 78);
				intent.putExtra("is show progress", false);

				FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialFullBodyStretchClick);
				startActivity(intent);
				break;
			case 24:
				intent.putExtra("class_name", 79);
				intent.putExtra("is show progress", false);

				FlurryAnalytics.specializeFragemntDo(AnalyticsEvents.homeSpecialBedtimeStretchClick);
				startActivity(intent);
				break;
		}

	}

	private void initItems() {
		items = new ArrayList<>();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView was set in onCreateView, which runs before this.
		ObservableScrollView scrollView = (ObservableScrollView) rootView.findViewById(com.example.lakes.externaldemonstrate.R.id.scrollView);
		scrollView.setOnObservableScrollViewListener(this);
		// Creates the ad loader used by onResume, onHiddenChanged and onDestroy.
		initAds();
	}

	@Override
	public void getList(List<RecordBean> list, int val) {
	}

	private void initAds() {
		adHelper = new NativeAdPopulator();
		admobAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_train_intro_unified, null);
		// Uses the "SPECIFIC_PAGE" placement, separate from the home list's "MAIN_PAGE".
		adLoader = new AdLoader2(getContext(), "SPECIFIC_PAGE", new SpecializedAdListener());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws every card on each resume; an ad is requested only while the host shows tab 1.
		adapter.notifyDataSetChanged();
		if (mainActivity != null && mainActivity.currentPage == 1) {
			adLoader.loadAd();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the ad loader after the base class has handled destruction.
		adLoader.destroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Becoming visible logs the page view and requests a fresh ad.
		if (!hidden) {
			FlurryAnalytics.logEvent(AnalyticsEvents.specialPageShow);
			adLoader.loadAd();
		}
	}

	private class SpecializedAdListener implements AdListener2 {
		@Override
		public void onFBAdLoaded(NativeAd ad) {

		}

		@Override
		public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
			// Fills the reused AdMob view, puts it in the ad card and redraws only the row at the
			// returned position; a Facebook ad leaves the card unchanged.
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
		public void onAdmobBannerLoaded(AdView adView) {

		}

		@Override
		public void onAdmobEcpmBannerLoaded(AdView adView) {

		}
	}

}
