/*
 * Collects height and weight with two rulers, shows the picked values, and forwards them for the
 * index calculation. Each ruler reports a value relative to its start, and the callbacks add the
 * start offset before storing it in a field. The confirm button writes both fields into the
 * incoming intent and opens the index screen. The top-right text opens course selection with only
 * the extras gathered earlier.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.RulerChooseView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class ChooseHeightWeightActivity extends BaseActivity {


    FontIconView backButton;
    TextView nextText;

    TextView heightText;
    TextView weightText;

    //身高的间隔
    RulerChooseView heightRuler;

    //体重的间隔
    RulerChooseView weightRuler;

    //Bmi计算按钮
    RelativeLayout confirmButton;

    //路由传过来的数据
    Intent intent;
    /**
     * Starts at 150 cm, the value the index screen also falls back to, until the ruler reports a
     * change.
     */
    int height;
    /**
     * Starts at 50 kg, the value the index screen also falls back to, until the ruler reports a
     * change.
     */
    float weight;

    @Override
    public void initParams(Bundle data) {
        setSteepStatusBar(true);
        height = 150;
        weight = 50.0f;
        // Kept so that the goal and fitness-level extras from earlier screens travel on to the
        // next one.
        intent = getIntent();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_height_weight;
    }

    @Override
    public void initView(View view) {
        int statusHeight = DensityUtils.getStatusBarHeight(this);


        //设置按钮
        backButton = (FontIconView) view.findViewById(R.id.guide_choose_height_weight_left);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        backButtonParams.setMargins(DensityUtils.dp2px(20), DensityUtils.dp2px(12) + statusHeight, 0, 0);
        backButton.setLayoutParams(backButtonParams);
        backButton.setOnClickListener(this);

        //开始练习按钮
        nextText = (TextView) view.findViewById(R.id.guide_choose_height_weight_right);
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        nextParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Right margin 16 dp. The top margin adds the status bar height so the text lines up with
        // the back button.
        nextParams.setMargins(0, statusHeight + DensityUtils.dp2px(12), DensityUtils.dp2px(16), 0);
        nextText.setLayoutParams(nextParams);
        nextText.setOnClickListener(this);


        heightText = (TextView) view.findViewById(R.id.guide_choose_h_w_height_show);
        weightText = (TextView) view.findViewById(R.id.guide_choose_h_w_weight_show);

        heightRuler = (RulerChooseView) view.findViewById(R.id.myHeightChooseView);
        heightRuler.setNumberPointSave(0);
        // 初始的数值
        heightRuler.setFirstNumber(120);
        heightRuler.setLastPosition(40);
        // 设置回调
        heightRuler.setCallBack(new RulerChooseView.ValueListener() {
            @Override
            public void valueBack(float getData, String str, int position) {
                // The ruler value is an offset from 120, so a reported 30 shows and stores 150 cm.
                // The cast truncates any fraction.
                heightText.setText("" + ((int) getData + 120));
                height = (int) getData + 120;
            }
        });

        weightRuler = (RulerChooseView) view.findViewById(R.id.myWeightChooseView);
        weightRuler.setNumberPointSave(1);
        // 初始的数值
        weightRuler.setFirstNumber(35);
        weightRuler.setLastPosition(150);
        weightRuler.setBetweenBigTwoNumber(10);

        // Weight moves in 0.1 kg steps, with the other spacing set to 10.
        weightRuler.setBetweenTwoNumber(0.1f);
        // 设置回调
        weightRuler.setCallBack(new RulerChooseView.ValueListener() {
            @Override
            public void valueBack(float getData, String str, int position) {
                weightText.setText("" + (getData + 35));
                // Offset from 35, so a reported 15.0 gives 50.0 kg. The text shows the float as
                // printed, for example "50.0".
                weight = getData + 35;
            }
        });

        confirmButton = (RelativeLayout) view.findViewById(R.id.guide_choose_h_w_button_relative);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_choose_height_weight_left:
                finish();
                FlurryAnalytics.chooseWeightEvent(2);
                break;
            case R.id.guide_choose_height_weight_right:
                // This path skips the index screen and sends no height or weight extras. The
                // following screen gets only what earlier screens added.
                intent.setClass(ChooseHeightWeightActivity.this, SelectCourseActivity.class);
                startActivity(intent);
                FlurryAnalytics.chooseWeightEvent(4);
                break;
            case R.id.guide_choose_h_w_button_relative:
                // These keys are the ones BMIActivity reads, with its defaults of 150 and 50 if
                // they were absent.
                intent.putExtra("key_choose_weight", weight);
                intent.putExtra("key_choose_height", height);
                intent.setClass(ChooseHeightWeightActivity.this, BMIActivity.class);
                startActivity(intent);
            default:
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FlurryAnalytics.chooseWeightEvent(1);
    }

    @Override
    protected void receiveHomePress() {
        super.receiveHomePress();
        FlurryAnalytics.chooseWeightEvent(3);
    }
}
