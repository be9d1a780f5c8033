/*
 * Connects the achievement screen to its data provider. It pushes default and progress-based badge
 * lists to the view, and scrolls the screen toward a group that just reached a new level. On a
 * group click, it records that group's level as seen and refreshes the group's list. The scroll
 * decision reads flags that the provider raises only while building progress lists, so
 * setAchieveData must come before scroll. The end of the animation clears all three flags.
 */
package com.home.abs.workout.achieve.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.home.abs.workout.achieve.data.AchieveDataProvider;
import com.home.abs.workout.achieve.data.AchieveDataProviderImpl;
import com.home.abs.workout.achievement.AchieveView;

public class AchievePresenter {
    public AchieveView view;
    /**
     * Built in the constructor from the context, so each presenter owns its own provider with its
     * own in-memory flags and levels.
     */
    public AchieveDataProvider dataProvider;

    public AchievePresenter(AchieveView view, Context context) {
        this.view = view;
        dataProvider = new AchieveDataProviderImpl(context);
    }

    public void initDefaultData() {
        view.setDefaultExerciseData(dataProvider.allTimeData());
        view.setDefaultMaxContinuousDay(dataProvider.maxDay());
        view.setDefaultMaxExerciseDay(dataProvider.allDay());
    }

    /**
     * Picks one target by priority: third group, then second, then first. The third group scrolls
     * to screenHeight, the second to half of it, and the first to the top; with no flag raised,
     * nothing moves.
     */
    public void scroll(int screenHeight, View rootView) {
        if (dataProvider.isThirdAchieve()) {
            scrollToPosition(0, screenHeight, 2, rootView);
        } else if (dataProvider.isSecondAchieve()) {
            scrollToPosition(0, screenHeight / 2, 1, rootView);
        } else if (dataProvider.isFirstAchieve()) {
            scrollToPosition(0, 0, 0, rootView);
        }
    }

    /**
     * Each builder call here can raise flags and persist new highest levels, which is what scroll
     * later reacts to.
     */
    public void setAchieveData() {
        view.setExerciseData(dataProvider.getExerciseData());
        view.setMaxContinuousDay(dataProvider.getMaxContinuousDay());
        view.setMaxExerciseDay(dataProvider.getMaxExerciseDay());
    }

    public int getExerciseDay() {
        return dataProvider.getExerciseDay();
    }

    public int getExerciseNum() {
        return dataProvider.getExerciseNum();
    }

    public int getContinuousDays() {
        return dataProvider.getContinuousDays();
    }

    /**
     * Saving before rebuilding lets the rebuilt list drop the new mark from this group's top
     * earned badge.
     */
    public void firstModelClick() {
        dataProvider.saveFisrtAchieveNum();
        view.setExerciseData(dataProvider.getExerciseData());
    }

    public void secondModelClick() {
        dataProvider.saveSecondAchieveNum();
        view.setMaxContinuousDay(dataProvider.getMaxContinuousDay());
    }

    public void thirdModelClick() {
        dataProvider.saveThirdAchieveNum();
        view.setMaxExerciseDay(dataProvider.getMaxExerciseDay());
    }

    /**
     * Animates the view's scrollX and scrollY together over 1000 ms toward the given coordinates.
     */
    public void scrollToPosition(int x, int y, final int step, View view) {
        ObjectAnimator animator1 = ObjectAnimator.ofInt(view, "scrollX", x);
        ObjectAnimator animator2 = ObjectAnimator.ofInt(view, "scrollY", y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing every flag after any scroll means a later scroll call does nothing
                // until a builder detects another level increase.
                dataProvider.setSecondAchieve(false);
                dataProvider.setFirstAchieve(false);
                dataProvider.setThirdAchieve(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }
}
