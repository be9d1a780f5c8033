/*
 * Shows the body-mass index computed from the height and weight passed in by the previous screen
 * and lets the user move on to course selection. initParams reads the extras and computes the
 * index, and initView then draws it as a gauge, a rounded number and a colour-coded verdict before
 * creating the ad loader. The ad loader fetches on every onResume and is released in onDestroy.
 * Its listener swaps whatever ad arrives into one container. The fitness button forwards the same
 * intent to course selection and stores a dated body record plus the latest weight and height in
 * preferences.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.achieve.manager.AchieveManager;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.record.dialog.BmiExplainDialog;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.NewBmiView;
import com.home.abs.workout.view.RoundedRectangleBottom;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BMIActivity extends BaseActivity {

    TextView skipText;


    //路由传过来的数据
    Intent intent;
    /**
     * Height in centimetres; defaults to 150 when the extra is missing.
     */
    int height;
    /**
     * Weight in kilograms; defaults to 50 when the extra is missing.
     */
    float weight;
    /**
     * Derived once in initParams and read by the gauge, the label, the description and the saved
     * record.
     */
    float bmi;
    TextView bmiText;
    TextView bmiDescText;
    private NewBmiView bmiProgress;
    private FontIconView markIcon;
    private RoundedRectangleBottom fitnessButton;
    private FrameLayout adLayout;
    private BmiAdListener adListener;
    private AdLoader2 adManager;

    @Override
    public void initParams(Bundle data) {
        intent = getIntent();
        height = intent.getIntExtra("key_choose_height", 150);
        weight = intent.getFloatExtra("key_choose_weight", 50);
        // Evaluated left to right as ((height / 100) * height) / 100, which is the height in
        // metres squared. Example: 150 cm and 50 kg give 1.5 * 150 / 100 = 2.25, and 50 / 2.25 ≈
        // 22.22.
        bmi = weight / (height / 100.0F * height / 100.0F);
        setAllowFullScreen(true);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bmi;
    }

    @Override
    public void initView(View view) {
        adLayout = (FrameLayout) view.findViewById(R.id.ad_layout);
        bmiProgress = (NewBmiView) view.findViewById(R.id.bmi_progress);
        // Called only after bmiProgress is looked up, and reads bmi, which initParams must already
        // have set.
        showBmiProgress();
        markIcon = (FontIconView) view.findViewById(R.id.iv_bmi_mark);
        markIcon.setOnClickListener(this);
        bmiText = (TextView) view.findViewById(R.id.tv_bmi);
        BigDecimal b = new BigDecimal(bmi);
        // Rounds half-up to one decimal for display, so 22.222… shows as 22.2.
        float f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        bmiText.setText(f + "");
        fitnessButton = (RoundedRectangleBottom) view.findViewById(R.id.tv_fitness_btn);
        fitnessButton.setOnClickListener(this);
        skipText = (TextView) view.findViewById(R.id.tv_skip);
        skipText.setVisibility(View.GONE);
        bmiDescText = (TextView) view.findViewById(R.id.tv_bmi_des);
        // Needs bmiDescText assigned on the line above.
        showBmiDescription();
        initAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            // Requests a new medium-rectangle ad on every resume, including the first one after
            // initView created the loader.
            adManager.loadAd(AdSize.MEDIUM_RECTANGLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroy();
        }
    }

    private void showBmiProgress() {

        int startColor = Color.parseColor("#FF4793EA");
        int stopColor = Color.parseColor("#FF11A354");
        int stopColor2 = Color.parseColor("#FFDCB60E");
        int stopColor3 = Color.parseColor("#FFDC520E");

        int[] colors = {startColor, stopColor, stopColor2, stopColor3};

        bmiProgress.setBmiNum(bmi);

    }

    /**
     * Picks the verdict text from three bands and the text colour from seven finer bands. Example:
     * 22.2 falls in 18.5–25, so it gets the healthy text and the green shade.
     */
    private void showBmiDescription() {

        String bmiString = getString(R.string.bmi_Normal);
        bmiDescText.setText(bmiString);
        if (bmi < 18.5) {
            bmiString = getString(R.string.bmi_underweight);
            bmiDescText.setText(bmiString);
        } else if (bmi >= 18.5 && bmi < 25) {
            bmiString = getString(R.string.bmi_healthy);
            bmiDescText.setText(bmiString);
        } else {
            bmiString = getString(R.string.bmi_overweight);
            bmiDescText.setText(bmiString);
        }


        // The colour bands are contiguous, so every bmi value matches exactly one branch.
        if (bmi < 15) {
            bmiDescText.setTextColor(Color.parseColor("#99b4fc"));
        } else if (bmi < 16 && bmi >= 15) {
            bmiDescText.setTextColor(Color.parseColor("#7CC9F9"));
        } else if (bmi >= 16 && bmi < 18.5) {
            bmiDescText.setTextColor(Color.parseColor("#7CD7DC"));
        } else if (bmi >= 18.5 && bmi < 25) {
            bmiDescText.setTextColor(Color.parseColor("#A6DC70"));
        } else if (bmi >= 25 && bmi < 30) {
            bmiDescText.setTextColor(Color.parseColor("#E1EB48"));
        } else if (bmi >= 30 && bmi < 35) {
            bmiDescText.setTextColor(Color.parseColor("#FBB640"));
        } else if (bmi >= 35) {
            bmiDescText.setTextColor(Color.parseColor("#FA5057"));
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bmi_mark:
                new BmiExplainDialog.Builder(this).create().show();
                break;
            case R.id.tv_fitness_btn:
                // Reuses the incoming intent, so the fitness type, goal, height and weight extras
                // gathered on earlier screens all reach course selection.
                intent.setClass(this, SelectCourseActivity.class);
                startActivity(intent);
                saveBmiRecord();
                FlurryAnalytics.bmiEvent(2);
                break;
        }

    }

    /**
     * Stores the measurement with a timestamp truncated to midnight of the current local day.
     * Formatting to year-month-day and parsing back drops the time of day. If parsing fails, the
     * current millisecond time is kept instead.
     */
    private void saveBmiRecord() {
        //保存bmi
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = sdf.format(new Date());
        long timeValue = System.currentTimeMillis();
        try {
            timeValue = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Height is stored in metres here, so 150 becomes 1.5.
        BodyRecord bodyRecord = new BodyRecord(null, timeValue, weight, ((float) height) / 100, bmi);


        AchieveManager.getInstance(BMIActivity.this).addData(bodyRecord);
        SharedPrefsHelper achieceUtil = SharedPrefsProvider.getAchieceUtil(this);
        final BigDecimal bigDecimal = new BigDecimal(weight);
        final BigDecimal bigDecimal1 = new BigDecimal(height);
        // Weight is saved rounded to one decimal. Height is whole centimetres, so 150 is saved as
        // 150.0.
        achieceUtil.putFloat("track_weight", bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        achieceUtil.putFloat("track_height", bigDecimal1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        achieceUtil.putLong("bmi_time", timeValue);
    }

    private void initAd() {
        adListener = new BmiAdListener();
        // The loader reports back through adListener, whose callbacks fill or hide adLayout.
        adManager = new AdLoader2(this, "NEW_USER_BMI_RESULT", adListener);
    }

    /**
     * Every load callback clears adLayout before adding the new view, so only one ad shows at a
     * time. A no-show result hides the container.
     */
    class BmiAdListener implements AdListener2 {


        @Override
        public void onFBAdLoaded(NativeAd ad) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            if (adLayout != null) {
                // Inflated with no parent; it is attached to adLayout after the populator fills
                // it.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_rest_unified, null);
                new NativeAdPopulator().populateUnifiedNativeAdView(ad, adView);
                adLayout.removeAllViews();
                adLayout.addView(adView);
                adLayout.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onNoshow() {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout.addView(adView);
                adLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout.addView(adView);
                adLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and home are logged as events 1 and 3, and the fitness button as event 2.
        FlurryAnalytics.bmiEvent(1);
    }

    @Override
    protected void receiveHomePress() {
        super.receiveHomePress();
        FlurryAnalytics.bmiEvent(3);
    }
}
