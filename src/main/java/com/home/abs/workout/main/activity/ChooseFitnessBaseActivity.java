/*
 * Asks for the user's fitness level, newbie or advanced, and forwards the choice to the
 * height-and-weight screen. The back button's margins are computed from the status bar height so
 * it sits below the status bar. Each option reuses the incoming intent, so the goal extra from the
 * previous screen travels on with the new level extra.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class ChooseFitnessBaseActivity extends BaseActivity {


    FontIconView backButton;

    RelativeLayout newbieLayout;
    RelativeLayout advancedLayout;

    ImageView newbieCheck;
    ImageView advancedCheck;


    @Override
    public void initParams(Bundle data) {
        setSteepStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_base_fitness;
    }

    @Override
    public void initView(View view) {

        // The back button's top margin starts from this value so it clears the status bar.
        // Example: a 24 px status bar gives a top margin of 24 px + 12 dp.
        int statusHeight = DensityUtils.getStatusBarHeight(this);

        //设置按钮
        backButton = (FontIconView) view.findViewById(R.id.guide_choose_fitness_left);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.setMargins(DensityUtils.dp2px(20), statusHeight + DensityUtils.dp2px(12), 0, 0);
        backButton.setLayoutParams(buttonParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is closed before the analytics event is logged.
                finish();
                FlurryAnalytics.chooseFitnessLevelEvent(2);
            }
        });


        newbieCheck = (ImageView) view.findViewById(R.id.guide_choose_self_type_1);
        advancedCheck = (ImageView) view.findViewById(R.id.guide_choose_self_type_2);


        //newbie点击事件
        newbieLayout = (RelativeLayout) view.findViewById(R.id.guide_choose_self_first_relative);
        newbieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedCheck.setImageDrawable(getResources().getDrawable(R.drawable.select_course_uncheck));
                newbieCheck.setImageDrawable(getResources().getDrawable(R.drawable.select_course_check));
                // Retargets the activity's own intent instead of copying it. Tapping again, or
                // choosing the other option, overwrites the same fitness-type extra on that
                // object.
                Intent intent = getIntent();
                intent.setClass(ChooseFitnessBaseActivity.this, ChooseHeightWeightActivity.class);
                intent.putExtra("key_choose_fitness_type", "newbie");
                startActivity(intent);
            }
        });

        //advanced点击事件
        advancedLayout = (RelativeLayout) view.findViewById(R.id.guide_choose_self_second_relative);
        advancedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedCheck.setImageDrawable(getResources().getDrawable(R.drawable.select_course_check));
                newbieCheck.setImageDrawable(getResources().getDrawable(R.drawable.select_course_uncheck));
                Intent intent = getIntent();
                intent.setClass(ChooseFitnessBaseActivity.this, ChooseHeightWeightActivity.class);
                intent.putExtra("key_choose_fitness_type", "advanced");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FlurryAnalytics.chooseFitnessLevelEvent(1);
    }

    @Override
    protected void receiveHomePress() {
        super.receiveHomePress();
        // Home press is logged with the same event code as the on-screen back button.
        FlurryAnalytics.chooseFitnessLevelEvent(2);
    }
}
