/*
 * Shows the weight-tracking page: a BMI report, a weight chart, a summary of completed workouts, a
 * workout list filtered by a day, week, month or all tab, and a native or banner ad. The fragment
 * is the RecordView for RecordViewPresenter, which loads data and pushes it back through
 * setChartData, setReportData, setLatestRecordData and setListData. Views are bound in
 * onCreateView, and the adapter, presenter and ad loader are built in onActivityCreated. onResume
 * and onHiddenChanged then reload data, so the presenter must exist before either runs. New body
 * records arrive as BmiState events on the EventBus and are handed to the presenter.
 */
package com.home.abs.workout.record.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvotor.header.StickyAdapter;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.base.BaseScrollFragment;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.record.adapter.RecordAdapter;
import com.home.abs.workout.record.bean.RecordBean;
import com.home.abs.workout.record.dialog.BmiExplainDialog;
import com.home.abs.workout.record.dialog.BmiSetDialog;
import com.home.abs.workout.record.model.BmiState;
import com.home.abs.workout.record.presenter.RecordViewPresenter;
import com.home.abs.workout.share.HealthShareActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.toast.ToastUtil;
import com.home.abs.workout.view.BmiView;
import com.home.abs.workout.view.ChartView;
import com.home.abs.workout.view.EmptyRecyclerView;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.ObservableScrollView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Weight tracking page.
 */

public class RecordFragment extends BaseScrollFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, RecordView {
    private View rootView;

    private RadioGroup radioGroup;
    private TextView emptyText;
    private EmptyRecyclerView recordList;
    private RecordAdapter adapter;
    private RecordViewPresenter presenter;
    private FrameLayout adLayout;
    /**
     * Number of chart records from the last non-empty setChartData call; the share icon opens the
     * share screen only when this is non-zero.
     */
    private int recordCount = 0;


    private FontIconView bmiMarkIcon;
    private FontIconView bmiShareIcon;
    private ChartView chartView;
    private LinearLayout weightSetLayout;
    private TextView bmiValueText;
    private TextView heightValueText;
    private TextView weightValueText;
    private TextView completeNumText;
    private TextView completeTimeText;
    private TextView promptText;
    private TextView spendCaloriesText;
    private TextView latestTimeText;
    private BmiView bmiView;
    private RadioButton dayButton;
    private RadioButton weekButton;
    private RadioButton monthButton;
    private RadioButton allButton;

    private AdLoader2 bannerAd;
    private NativeAdPopulator nativeAdHelper;
    /**
     * Inflated once in initAds and reused for every native ad, so each load refills the same view.
     */
    private UnifiedNativeAdView nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives BmiState events for
        // the whole fragment lifetime, including while the fragment is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_home_record, container, false);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new RecordAdapter(getActivity());
        // Registers a StickyAdapter built on the adapter as an item decoration on the list; the
        // adapter itself is attached to the list later, in setListData.
        StickyAdapter stickyAdapter = new StickyAdapter(adapter);
        recordList.addItemDecoration(stickyAdapter);
        // The existing presenter is kept if onActivityCreated runs again for the same fragment
        // instance; this fragment is passed to it as its view.
        if (presenter == null) {
            presenter = new RecordViewPresenter(this, getActivity());
        }

        initAds();

    }

    private void initAds() {
        nativeAdHelper = new NativeAdPopulator();
        nativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_wifi_change_unified, null);
        // The loader reports results to RecordAdListener, which fills adLayout; loading only
        // starts from onResume or onHiddenChanged.
        bannerAd = new AdLoader2(getContext(), "TRACK_PAGE_BANNER", new RecordAdListener());
    }


    private void initViews(View view) {
        bmiMarkIcon = (FontIconView) view.findViewById(R.id.iv_bmi_mark);
        bmiShareIcon = (FontIconView) view.findViewById(R.id.iv_bmi_share);
        chartView = (ChartView) view.findViewById(R.id.chart_view);
        weightSetLayout = (LinearLayout) view.findViewById(R.id.ll_weight_set);
        bmiValueText = (TextView) view.findViewById(R.id.tv_bmi_value);
        heightValueText = (TextView) view.findViewById(R.id.tv_height_value);
        weightValueText = (TextView) view.findViewById(R.id.tv_weight_value);
        completeNumText = (TextView) view.findViewById(R.id.tv_complete_num);
        completeTimeText = (TextView) view.findViewById(R.id.tv_complete_time);
        promptText = (TextView) view.findViewById(R.id.tv_prompt);
        spendCaloriesText = (TextView) view.findViewById(R.id.tv_spend_calories);
        latestTimeText = (TextView) view.findViewById(R.id.tv_latest_time);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_parent);

        recordList = (EmptyRecyclerView) view.findViewById(R.id.rc_record_list);
        emptyText = (TextView) view.findViewById(R.id.mEmpty);
        recordList.setEmptyView(emptyText);
        adLayout = (FrameLayout) view.findViewById(R.id.ad_layout);
        bmiView = (BmiView) view.findViewById(R.id.bmi_view_bar);

        ObservableScrollView scrollView = (ObservableScrollView) rootView
                .findViewById(com.example.lakes.externaldemonstrate.R.id.scrollView);
        scrollView.setOnObservableScrollViewListener(this);
        dayButton = (RadioButton) view.findViewById(R.id.btn_day);
        weekButton = (RadioButton) view.findViewById(R.id.btn_week);
        monthButton = (RadioButton) view.findViewById(R.id.btn_month);
        allButton = (RadioButton) view.findViewById(R.id.btn_all);

        recordList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // All item animations are set to zero duration and change animations are disabled, so
        // refilling the list on a tab switch redraws rows without a crossfade.
        recordList.getItemAnimator().setAddDuration(0);
        recordList.getItemAnimator().setChangeDuration(0);
        recordList.getItemAnimator().setMoveDuration(0);
        recordList.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recordList.getItemAnimator()).setSupportsChangeAnimations(false);

        bmiMarkIcon.setOnClickListener(this);
        promptText.setOnClickListener(this);
        bmiShareIcon.setOnClickListener(this);
        weightSetLayout.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on every resume, so records added elsewhere show up when the user returns.
        loadData();
        MainActivity activity = (MainActivity) getActivity();
        // The banner load and page-show event fire only when the host MainActivity reports
        // currentPage 2; otherwise onHiddenChanged triggers them when this page becomes visible.
        if (activity != null && activity.currentPage == 2) {
            bannerAd.loadAd();
            FlurryAnalytics.logEvent(AnalyticsEvents.trackPageShow);
        }
    }


    private void loadData() {
        // Refreshes the summary data, then reloads the list for whichever tab is checked, using
        // the same 0 to 3 index as onCheckedChanged. If no tab is checked, only the summary is
        // refreshed.
        presenter.setAllData();
        if (dayButton.isChecked()) {
            presenter.loadList(0);
        } else if (weekButton.isChecked()) {
            presenter.loadList(1);
        } else if (monthButton.isChecked()) {
            presenter.loadList(2);
        } else if (allButton.isChecked()) {
            presenter.loadList(3);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerAd is null-checked because it is only created in onActivityCreated.
        EventBus.getDefault().unregister(this);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bmi_mark:
                FlurryAnalytics.logEvent(AnalyticsEvents.trackPageWeightExplainClick);
                new BmiExplainDialog.Builder(getActivity()).create().show();
                break;
            case R.id.iv_bmi_share:
                // Logs an analytics event whose parameter records whether any chart records exist.
                // It then opens the health share screen, or shows a toast when recordCount is
                // zero.
                HashMap<String, String> shareHas = new HashMap<>();
                shareHas.put("\u662f\u5426\u6709\u6570\u636e", recordCount == 0 ? "\u5426" : "\u662f");
                FlurryAnalytics.logEvent("\u8ddf\u8e2a\u9875\u4f53\u91cd\u6570\u636e\u5206\u4eab\u70b9\u51fb", shareHas);
                if (recordCount != 0) {
                    Intent intent = new Intent(getActivity(), HealthShareActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.toast_share_weight_none_data));
                }

                break;
            // The prompt text and the weight area both open the BMI entry dialog; taps outside the
            // dialog do not dismiss it.
            case R.id.tv_prompt:
            case R.id.ll_weight_set:
                BmiSetDialog dialog = new BmiSetDialog.Builder(getActivity()).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the checked id from the group rather than from checkedId. Each tab enlarges its
        // own label and loads the list with index 0 for day, 1 week, 2 month and 3 all. For
        // example, checking btn_month calls highlightTab(2) and then loadList(2).
        switch (group.getCheckedRadioButtonId()) {
            case R.id.btn_day:
                highlightTab(0);
                presenter.loadList(0);
                break;
            case R.id.btn_week:
                highlightTab(1);
                presenter.loadList(1);
                break;
            case R.id.btn_month:
                highlightTab(2);
                presenter.loadList(2);
                break;
            case R.id.btn_all:
                highlightTab(3);
                presenter.loadList(3);
                break;


        }
    }

    /**
     * Gives the selected tab the dimen_16sp size and the other three the dimen_14sp size. Both are
     * read as pixel sizes, so setTextSize uses COMPLEX_UNIT_PX to apply them unscaled.
     */
    private void highlightTab(int position) {
        int _13Sp = getResources().getDimensionPixelSize(R.dimen.dimen_14sp);
        int _16Sp = getResources().getDimensionPixelSize(R.dimen.dimen_16sp);
        switch (position) {
            case 0:
                dayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _16Sp);
                weekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                monthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                break;
            case 1:
                dayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                weekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _16Sp);
                monthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                break;
            case 2:
                dayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                weekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                monthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _16Sp);
                allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                break;
            case 3:
                dayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                weekButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                monthButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _13Sp);
                allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, _16Sp);
                break;
        }
    }

    /**
     * Runs on the main thread. Events without data are ignored; otherwise the carried BodyRecord
     * is passed to the presenter to add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BmiState state) {
        if (state == null) {
            return;
        }
        if (state.isHaveData()) {
            BodyRecord record = state.getBean();
            presenter.addBMIData(record);
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads data and the banner and logs the page show, matching what
        // onResume does when MainActivity is on page 2.
        if (!hidden) {
            loadData();
            bannerAd.loadAd();
            FlurryAnalytics.logEvent(AnalyticsEvents.trackPageShow);
        }
    }


    @Override
    public void setChartData(List<BodyRecord> results) {
        // With no records, only the prompt appears and the chart is left as it was. Otherwise each
        // record is fed to the chart one at a time, and the chart is redrawn after each.
        if (results == null || results.size() == 0) {
            promptText.setVisibility(View.VISIBLE);
        } else {
            recordCount = results.size();
            promptText.setVisibility(View.GONE);
            for (int i = 0; i < results.size(); i++) {
                BodyRecord record = results.get(i);
                chartView.setData(record);
                chartView.notifyView();
            }
        }

    }


    @Override
    public void setReportData(BodyRecord report) {
        if (report == null) {
            return;
        }
        float weight = report.getWeight();
        float height = report.getHeight();
        // A zero height would divide by zero, so BMI is shown as 0 (text "0.0") and the BMI bar is
        // not updated.
        if (height == 0) {
            float bmi = 0;
            bmiValueText.setText(bmi + "");
            // Weight and height are rounded half-up to one decimal and suffixed with their unit;
            // for example, a weight of 70.25 becomes "70.3KG".
            weightValueText.setText(new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "KG");
            heightValueText.setText(new BigDecimal(height).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "CM");
        } else {
            // BMI = weight / height squared (height given in cm)
            float bmi = weight / (height * height / 10000);
            // For 70 kg and 175 cm: 175 × 175 / 10000 = 3.0625, and 70 / 3.0625 ≈ 22.857, which
            // shows as 22.9 after half-up rounding to one decimal.
            bmiView.setBmiNum(bmi);
            bmiValueText.setText(new BigDecimal(bmi).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "");
            weightValueText.setText(new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "KG");
            heightValueText.setText(new BigDecimal(height).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "CM");
        }
    }


    @Override
    public void setLatestRecordData(List<RecordBean> recordBeen) {
        // Counts the records and sums their calories and exercise time as ints; an empty list
        // shows zeros.
        int spendTime = 0;
        int spendCalories = 0;
        if (recordBeen.size() == 0) {
            completeNumText.setText("0");
            completeTimeText.setText("0");
            spendCaloriesText.setText(0 + "");
        } else {
            completeNumText.setText(recordBeen.size() + "");
            for (int i = 0; i < recordBeen.size(); i++) {
                RecordBean bean = recordBeen.get(i);
                spendCalories += bean.getCalorie();
                spendTime += bean.getEveryExerciseTime();
            }
            completeTimeText.setText(spendTime + "");
            spendCaloriesText.setText(spendCalories + "");
        }

        // The date shown is the current day, formatted as an English abbreviated month name and
        // day number; it is not taken from any record.
        String date = new SimpleDateFormat("MMM d", Locale.ENGLISH)
                .format(new Date());
        latestTimeText.setText(date);

    }

    @Override
    public void setListData(List<RecordBean> recordBeanList) {
        // A null list is ignored. The adapter is attached on the first non-null delivery, and
        // after that only adapter.addAll updates the rows.
        if (recordBeanList != null) {
            adapter.addAll(recordBeanList);
            if (recordList.getAdapter() == null) {
                recordList.setAdapter(adapter);
            }
        }


    }

    /**
     * Receives ad results from bannerAd. Only native and eCPM banner loads change the page; each
     * clears adLayout, adds its own view and makes the layout visible.
     */
    class RecordAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd nativeAd) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd nativeAd) {
            if (adLayout != null) {
                nativeAdHelper.populateUnifiedNativeAdView(nativeAd, nativeAdView);
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                adLayout.addView(nativeAdView);
            }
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
        public void onAdmobBannerLoaded(AdView bannerView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView bannerView) {
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                adLayout.addView(bannerView);
            }
        }
    }

}
