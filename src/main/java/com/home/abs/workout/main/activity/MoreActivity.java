/*
 * Lists the courses of one effect type with a single native ad card placed among them, and opens
 * the chosen course. The "type" extra picks the effect type and title. Courses are sorted by
 * course id, turned into list cards, and one placeholder card is inserted for the ad. An
 * AdLoader2, created after the list is built, is asked to load on every resume. When a unified
 * native ad arrives, it fills a pre-inflated ad view that is attached to the placeholder and
 * refreshed in the adapter.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.main.adapter.WorkoutListAdapter;
import com.home.abs.workout.main.model.HomeCard;
import com.home.abs.workout.main.recycleview.WrapContentLinearLayoutManager;
import com.home.abs.workout.main.recycleview.decoration.EdgeSpaceDecoration;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.model.courses.Curriculum;
import com.home.abs.workout.sevenday.activity.SevenDayActivity;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoreActivity extends BaseActivity implements WorkoutListAdapter.WorkoutClickListener {
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Cards shown by the adapter: type 3 for courses and type 1 for the ad placeholder.
     */
    private List<HomeCard> courseItems;
    private WorkoutListAdapter adapter;
    /**
     * Effect type from the "type" extra, or -1 when the extra is absent.
     */
    private int courseType;
    private AdLoader2 adLoader;
    private NativeAdPopulator nativeAdHelper;
    /**
     * Ad view inflated once and refilled for each loaded ad.
     */
    private UnifiedNativeAdView adCardView;


    @Override
    public void initParams(Bundle params) {
        setSteepStatusBar(true);
        courseType = getIntent().getIntExtra("type", -1);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_more;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        FontIconView leftIcon = (FontIconView) findViewById(R.id.iv_header_left);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        leftIcon.setText(R.string.font_icon13);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MoreActivity.this.onBackPressed();
            }
        });
        initCourseList();
    }

    private void initCourseList() {
        courseItems = new ArrayList<>();
        List<Curriculum> curriculums = null;
        String title = "";
        CurriculumRepository repository = CurriculumRepository.getInstance();
        // Only types 1 and 2 query the repository. Any other value gives an empty list and an
        // empty title, which leaves just the ad card at position 0.
        if (courseType == 1) {
            curriculums = repository.queryCurriculumByEffectType(1);
            title = getResources().getString(R.string.title_lose_weight);
        } else if (courseType == 2) {
            curriculums = repository.queryCurriculumByEffectType(2);
            title = getResources().getString(R.string.title_shape_related);
        } else {
            curriculums = new ArrayList<>();
        }
        // Sorting by course id gives a fixed order whatever order the repository returns.
        Collections.sort(curriculums, new CurriculumComparator());
        titleView.setText(title);
        for (Curriculum curriculum : curriculums) {
            HomeCard card = new HomeCard();
            card.setTitle(curriculum.getCurriculumName());
            card.setCourseId(curriculum.getCourseId());
            card.setCourseTime(curriculum.getTotalMinutes());
            card.setDifficultyLevel(curriculum.getDifficultyLevel());
            card.setType(3);
            courseItems.add(card);
        }
        // Placeholder card for the native ad
        HomeCard card = new HomeCard();
        card.setType(1);
        // The ad card goes at position 3, after the first three courses, or at the end of a shorter list.
        courseItems.add(Math.min(3, courseItems.size()), card);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.addItemDecoration(new EdgeSpaceDecoration(DensityUtils.dp2px(8f)));
        adapter = new WorkoutListAdapter(this, courseItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        initNativeAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new ad load is requested on every resume, not only the first.
        if (adLoader != null) {
            adLoader.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader when the screen is destroyed.
        if (adLoader != null) adLoader.destroy();
    }

    @Override
    public void onClickItem(int position) {
        // Positions at or beyond the list size are ignored.
        if (position < courseItems.size()){
            int classId = courseItems.get(position).getCourseId();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("class_name", classId);
            bundle.putString("from", "more");
            intent.putExtras(bundle);
            // Course id 80 opens the seven-day screen and every other id opens the day-by-day
            // course screen. Both receive the id under "class_name" and "more" under "from".
            if (classId != 80) {
                intent.setClass(AppApplication.getInstance(), TrainCourseDayActivity.class);
            } else {
                intent.setClass(AppApplication.getInstance(), SevenDayActivity.class);
            }
            startActivity(intent);
        }
    }

    private void initNativeAd() {
        nativeAdHelper = new NativeAdPopulator();
        adCardView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_train_intro_unified, null);
        // Created after the adapter exists, so the callback can refresh it. Loading itself only
        // starts in onResume.
        adLoader = new AdLoader2(MoreActivity.this, "CURRICULUM_SCHEDULE_PAGE", new AdCallbackAdapter());
    }

    public int updateAdCard(View adView) {
        // Attaches the view to the first type-1 card and returns its index. Returns -1 when the
        // list has no such card.
        for (int i = 0; i < courseItems.size(); i++) {
            if (courseItems.get(i).getType() == 1) {
                courseItems.get(i).setAdView(adView);
                return i;
            }
        }
        return -1;
    }

    class AdCallbackAdapter implements AdListener2 {
        @Override
        public void onFBAdLoaded(NativeAd ad) {
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
            // Fills the shared view, attaches it to the placeholder and redraws only that row.
            nativeAdHelper.populateUnifiedNativeAdView(unifiedNativeAd, adCardView);
            int position = updateAdCard(adCardView);
            adapter.notifyItemChanged(position);
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {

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
    }

    class CurriculumComparator implements Comparator<Curriculum> {

        @Override
        public int compare(Curriculum o1, Curriculum o2) {
            // Ascending by course id. Integer.compare avoids the overflow that subtracting two ids
            // could cause.
            return Integer.compare(o1.getCourseId(), o2.getCourseId());
        }
    }
}
