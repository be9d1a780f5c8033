/*
 * Lets the user pick a training goal, either losing weight or body shaping, as the first step of a
 * setup flow. Tapping an option marks it checked, unmarks the other, and starts the fitness-level
 * screen with a fresh intent carrying the goal. Later screens pass that intent along and add their
 * own extras.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class ChooseExerciseTypeActivity extends BaseActivity {

    RelativeLayout loseWeightLayout;
    RelativeLayout moldingLayout;

    ImageView loseWeightCheck;
    ImageView moldingCheck;

    /**
     * Both flags start false, so initView draws both options unchecked. No code changes them
     * afterwards.
     */
    boolean loseWeightSelected = false;
    boolean moldingSelected = false;

    @Override
    public void initParams(Bundle data) {
        setSteepStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_exercise_type;
    }

    @Override
    public void initView(View view) {
        loseWeightLayout = (RelativeLayout) view.findViewById(R.id.guide_choose_excercise_type_lose_weight);
        moldingLayout = (RelativeLayout) view.findViewById(R.id.guide_choose_excercise_type_molding);
        loseWeightCheck = (ImageView) view.findViewById(R.id.guide_choose_excercise_type_lose_weight_show);
        moldingCheck = (ImageView) view.findViewById(R.id.guide_choose_excercise_type_molding_show);
        setCheckState(loseWeightCheck, loseWeightSelected);
        setCheckState(moldingCheck, moldingSelected);
        loseWeightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the icons change on tap. The boolean flags are not updated.
                loseWeightCheck.setImageDrawable(getResources().getDrawable(R.drawable.select_course_check));
                moldingCheck.setImageDrawable(getResources().getDrawable(R.drawable.select_course_uncheck));
                // A new intent is created here, so the goal is the first extra in the chain. Each
                // later screen reuses its incoming intent and adds to it.
                Intent intent = new Intent(ChooseExerciseTypeActivity.this, ChooseFitnessBaseActivity.class);
                intent.putExtra("key_want_achieve_type", "lose weight");
                startActivity(intent);
            }
        });
        moldingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loseWeightCheck.setImageDrawable(getResources().getDrawable(R.drawable.select_course_uncheck));
                moldingCheck.setImageDrawable(getResources().getDrawable(R.drawable.select_course_check));
                Intent intent = new Intent(ChooseExerciseTypeActivity.this, ChooseFitnessBaseActivity.class);
                intent.putExtra("key_want_achieve_type", "molding");
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving the first setup screen with back clears the application's move-to-front flag
        // before the analytics event is logged.
        AppApplication.getInstance().setMoveToFront(false);
        FlurryAnalytics.chooseFitnessTypeEvent(1);
    }

    @Override
    protected void receiveHomePress() {
        super.receiveHomePress();
        FlurryAnalytics.chooseFitnessTypeEvent(3);
    }

    /**
     * Maps a selection flag to the checked or unchecked drawable.
     */
    private void setCheckState(ImageView view, boolean isCheck) {
        if (isCheck) {
            view.setImageDrawable(getResources().getDrawable(R.drawable.select_course_check));
        } else {
            view.setImageDrawable(getResources().getDrawable(R.drawable.select_course_uncheck));
        }
    }
}
