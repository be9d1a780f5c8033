/*
 * Shows a fixed list of seven recommended exercises with one native ad card among them, and opens
 * a setup screen for the exercise the user taps. initView builds the header and the list, attaches
 * the item click handler and creates the ad loader. onResume asks that loader for an ad on every
 * resume. When an AdMob native ad arrives, the listener fills one reused ad view, stores it on the
 * ad-card bean and redraws that row. The target screen for a tap is chosen from the bean's
 * exercise type, and the back path can rebuild the main screen as a fresh task when the launch
 * bundle asks for it.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.main.recycleview.decoration.EdgeSpaceDecoration;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.train.adapter.TrainListAdapter;
import com.home.abs.workout.train.bean.TrainListBean;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendTrainListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TrainListAdapter adapter;
    private FontIconView headerLeftIcon;
    private TextView headerTitle, headerLeftTitle;
    private List<TrainListBean> trainList;
    private AdLoader2 adManager;
    private UnifiedNativeAdView adView;
    private NativeAdPopulator adLoader;
    /**
     * Set from the "back_to_main" extra. When true, leaving this screen restarts MainActivity as
     * the only activity in a new task instead of returning to whatever launched it.
     */
    private boolean backToMain = false;

    @Override
    public void initParams(Bundle params) {
        setSteepStatusBar(true);
        if (params != null) {
            backToMain = params.getBoolean("back_to_main", false);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_train_list;
    }

    @Override
    public void initView(final View view) {
        recyclerView = (RecyclerView) findViewById(R.id.train_list);
        headerLeftIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        headerLeftTitle = (TextView) view.findViewById(R.id.tv_header_title_left);
        headerLeftTitle.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.GONE);
        // initList must run before the listener below is attached, because initList creates
        // adapter. initAds runs last and creates adManager, which onResume and onDestroy both use,
        // so both depend on initView having run first.
        initList();

        adapter.setOnItemClickListener(new TrainListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TrainListBean bean) {
                if (bean != null) {
                    // Exercise type 1 opens PlateSupportActivity and type 2 opens
                    // RepetitonPushCountActivity; any other type does nothing. The bean is passed
                    // as a Parcelable under "train_list_jum_key", the same key
                    // RepetitonPushCountActivity reads back.
                    switch (bean.getExerciseType()) {
                        case 1:

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("train_list_jum_key", bean);
                            turnToActivity(PlateSupportActivity.class, bundle, false, 0);
                            break;

                        case 2:
                            Bundle bundleE = new Bundle();
                            bundleE.putParcelable("train_list_jum_key", bean);
                            turnToActivity(RepetitonPushCountActivity.class, bundleE, false, 0);
                            break;

                    }
                }
            }
        });

        initAds();
    }

    private void initList() {
        headerLeftIcon.setText(R.string.font_icon13);
        headerLeftIcon.setOnClickListener(this);
        headerLeftTitle.setText(getResources().getText(R.string.special_tird));
        // The gap between cards is 8 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new EdgeSpaceDecoration(DensityUtils.dp2px(8.0F)));
        recyclerView.setLayoutManager(new LinearLayoutManager(RecommendTrainListActivity.this));
        // The built list is also kept in trainList so that updateAdCard can later find the ad card
        // and attach the loaded ad view to it.
        trainList = buildTrainList();
        adapter = new TrainListAdapter(trainList, this);
        recyclerView.setAdapter(adapter);
        headerLeftIcon.setOnClickListener(this);
    }

    // 整理数据
    private List<TrainListBean> buildTrainList() {
        List<TrainListBean> list = new ArrayList<>();

        // 平板支撑
        TrainListBean plateSupportBean = new TrainListBean();
        plateSupportBean.setProjectName(getResources().getString(R.string.plate_support));
        plateSupportBean.setExerciseType(1);
        plateSupportBean.setItemType(1);
        plateSupportBean.setListPicRes(R.drawable.spe_1);
        plateSupportBean.setVideoPath("action_video_zhi_cheng_spe");
        plateSupportBean.setDecribe(getResources().getString(R.string.action_desc_plank));
        plateSupportBean.setTrainImg(R.drawable.ic_plate_support);
        plateSupportBean.setChoosePicRes(R.drawable.spe_1);
        list.add(plateSupportBean);

        // 俯卧撑
        TrainListBean pushUpBean = new TrainListBean();
        pushUpBean.setProjectName(getResources().getString(R.string.push_up));
        pushUpBean.setExerciseType(2);
        pushUpBean.setItemType(1);
        pushUpBean.setActionDelay(2000);
        pushUpBean.setDecribe(getResources().getString(R.string.action_desc_push_up));
        pushUpBean.setListPicRes(R.drawable.spe_2);
        pushUpBean.setVideoPath("action_video_push_up_spe");
        pushUpBean.setChoosePicRes(R.drawable.spe_2);
        list.add(pushUpBean);

        // 卷腹
        TrainListBean coilingAbdomenBean = new TrainListBean();
        coilingAbdomenBean.setProjectName(getResources().getString(R.string.coiling_abdomen));
        coilingAbdomenBean.setExerciseType(2);
        coilingAbdomenBean.setItemType(1);
        coilingAbdomenBean.setActionDelay(500);
        coilingAbdomenBean.setDecribe(getResources().getString(R.string.action_desc_reverse_crunches));
        coilingAbdomenBean.setListPicRes(R.drawable.spe_3);
        coilingAbdomenBean.setVideoPath("action_video_juan_fu_spe");
        coilingAbdomenBean.setChoosePicRes(R.drawable.spe_3);
        list.add(coilingAbdomenBean);

        // ad card
        TrainListBean adBean = new TrainListBean();
        adBean.setItemType(2);
        list.add(adBean);

        //静蹲
        TrainListBean planBean = new TrainListBean();
        planBean.setProjectName(getResources().getString(R.string.squat_on_the_wall));
        planBean.setExerciseType(1);
        planBean.setItemType(1);
        planBean.setDecribe(getResources().getString(R.string.action_desc_wall_sit));
        planBean.setListPicRes(R.drawable.spe_4);
        planBean.setTrainImg(R.drawable.ic_plate_support);
        planBean.setVideoPath("action_video_jing_dun_spe");
        planBean.setChoosePicRes(R.drawable.spe_4);
        list.add(planBean);

        // 高抬腿
        TrainListBean highStepBean = new TrainListBean();
        highStepBean.setProjectName(getResources().getString(R.string.high_knees));
        highStepBean.setExerciseType(1);
        highStepBean.setItemType(1);
        highStepBean.setDecribe(getResources().getString(R.string.action_desc_high_knees));
        highStepBean.setListPicRes(R.drawable.spe_5);
        highStepBean.setVideoPath("action_video_gao_tai_spe");
        highStepBean.setChoosePicRes(R.drawable.spe_5);
        list.add(highStepBean);

        // 跪姿俯卧撑
        TrainListBean kneelingBean = new TrainListBean();
        kneelingBean.setProjectName(getResources().getString(R.string.kneeling_push_ups));
        kneelingBean.setExerciseType(2);
        kneelingBean.setItemType(1);
        kneelingBean.setActionDelay(1500);
        kneelingBean.setDecribe(getResources().getString(R.string.action_desc_kneeling_push_up));
        kneelingBean.setListPicRes(R.drawable.spe_6);
        kneelingBean.setVideoPath("action_video_guiz_zi_spe");
        kneelingBean.setChoosePicRes(R.drawable.spe_6);
        list.add(kneelingBean);

        // 开合跳
        TrainListBean jumpingBean = new TrainListBean();
        jumpingBean.setProjectName(getResources().getString(R.string.jumping_jacks));
        jumpingBean.setExerciseType(2);
        jumpingBean.setItemType(1);
        jumpingBean.setDecribe(getResources().getString(R.string.action_desc_jumping_jacks));
        jumpingBean.setActionDelay(0);
        jumpingBean.setListPicRes(R.drawable.spe_7);
        jumpingBean.setVideoPath("action_video_jumping_jacks");
        jumpingBean.setChoosePicRes(R.drawable.spe_7);
        list.add(jumpingBean);

        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ad load is requested on every resume, so coming back to this screen can replace
        // the ad already shown.
        adManager.loadAd();
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK removes the existing activities in the
        // task before MainActivity starts. super.onBackPressed then finishes this activity as
        // usual.
        if (backToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // Sending the header icon through onBackPressed gives it the same back_to_main
                // behaviour as the system back action.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad loader that initAds created.
        adManager.destroy();
    }

    private void initAds(){
        adLoader = new NativeAdPopulator();
        // A single ad view is inflated with no parent and reused for every ad that arrives; each
        // new ad is written into this same view.
        adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_train_intro_unified, null);
        adManager = new AdLoader2(this, "CURRICULUM_SCHEDULE_PAGE", new NativeAdListener());
    }

    /**
     * Of these callbacks, only onAdmobNativeLoaded has a body. Facebook native ads, banners,
     * clicks and no-show events are ignored here.
     */
    class NativeAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd nativeAd) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            adLoader.populateUnifiedNativeAdView(ad, adView);
            // With the list from buildTrainList, the ad card is found at index 3, so only that row
            // is redrawn.
            int adPosition = updateAdCard(adView);
            adapter.notifyItemChanged(adPosition);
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

        @Override
        public void onAdmobBannerLoaded(AdView adview) {

        }
    }

    /**
     * Scans trainList in order for the first bean with item type 2, attaches v to it and returns
     * its index. If the list has no ad card, it changes nothing and returns -1. With the built
     * list, the loop stops at i = 3.
     */
    public int updateAdCard(View v){
        int index = -1;
        for (int i = 0; i < trainList.size(); i++){
            if (trainList.get(i).getItemType() == 2){
                index = i;
                trainList.get(i).setAdView(v);
                break;
            }
        }
        return index;
    }
}
