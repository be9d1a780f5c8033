/*
 * Recomputes achievement statistics from all workout records and stores them in the achievement
 * preferences. saveAchieve asks its own RecordManager for every record with request code 101. When
 * getList receives that answer, it stores the total exercise time, the number of distinct exercise
 * days and the longest run of consecutive days. It then posts a BooleanHolder event on EventBus so
 * listeners can read the values again. Other request codes are ignored.
 */
package com.home.abs.workout.achieve.manager;

import android.content.Context;

import com.home.abs.workout.main.model.placeholder.BooleanHolder;
import com.home.abs.workout.record.bean.RecordBean;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AchieveTracker implements RecordManager.DataCallback {
    RecordManager recordManager;
    SharedPrefsHelper prefs;

    public AchieveTracker(Context context) {
        // An own RecordManager, so that setDataCall does not take the shared instance's single
        // callback away from the track tab's presenter.
        recordManager = new RecordManager(context);
        prefs = SharedPrefsProvider.getAchieceUtil(context);
        recordManager.setDataCall(this);
    }

    /**
     * 保存成就
     */
    public void saveAchieve() {
        if (recordManager != null) {
            recordManager.queryAllRecord(101);
        }
    }

    @Override
    public void getList(List<RecordBean> datas, int what) {
        switch (what) {
            case 101:
                // A null list leaves all stored values unchanged.
                if (datas != null) {
                    //运动时间(放置)
                    saveExerciseTime(datas);

                    //运动天数（放置）
                    List<Long> exerciseDays = new ArrayList<Long>();
                    for (int i = 0; i < datas.size(); i++) {
                        long day = datas.get(i).getDay();
                        exerciseDays.add(day);
                    }
                    saveExerciseDays(exerciseDays);

                    //连续锻炼天数
                    List<Integer> days = new ArrayList<Integer>();
                    for (int j = 0; j < datas.size(); j++) {
                        long d = datas.get(j).getDay();
                        // Turns the day value, taken as milliseconds, into a whole day number by
                        // dividing by 86,400,000, so any time within the second day after the
                        // epoch gives 1.
                        int a = (int) (d / (1000l * 60l * 60l * 24l));
                        days.add(a);
                    }
                    // Duplicates are dropped before sorting because computeContinuity needs
                    // strictly increasing day numbers.
                    List<Integer> newList = removeDuplicate1(days);
                    Collections.sort(newList);
                    saveContinuity(newList);
                }
                break;
        }
    }

    /**
     * Removes duplicates in place through an insertion-ordered set, keeping each value at its
     * first position, and returns the same list object.
     */
    public List<Integer> removeDuplicate1(List<Integer> list) {
        Set set = new LinkedHashSet<Integer>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 连续锻炼天数
     */
    private void saveContinuity(List<Integer> list) {
        int maxDay = computeContinuity(list);
        prefs.putInt("continuity_day_new", maxDay);
        // Posted after all three values are stored, so a subscriber that reads them on this event
        // sees the new totals.
        EventBus.getDefault().post(new BooleanHolder(true));
    }

    /**
     * 计算连续天数
     */
    private int computeContinuity(List<Integer> arr) {
        // Expects sorted, distinct day numbers. For a pair i<j the values in between are
        // consecutive exactly when their difference equals j-i, since no gap then fits: [3,4,5,8]
        // gives 3 from the pair 3 and 5. An empty list gives 0 and a single day gives 1; checking
        // every pair costs O(n²).
        int maxDay = arr.isEmpty() ? 0 : 1;
        for (int i = 0; i < arr.size() - 1; i++) {
            for (int j = i + 1; j < arr.size(); j++) {
                int k = arr.get(j).intValue() - arr.get(i).intValue();
                if (k == j - i && maxDay < j - i + 1) {
                    maxDay = j - i + 1;
                }
            }
        }
        return maxDay;
    }

    /**
     * 运动时间
     */
    private void saveExerciseTime(List<RecordBean> datas) {
        // Sums each record's exercise time; with no records, 0 is stored.
        int exerciseTime = 0;//运动时间
        int te = 0;
        if (datas.size() != 0) {
            for (int k = 0; k < datas.size(); k++) {
                te = datas.get(k).getEveryExerciseTime();
                exerciseTime += te;
            }
        }
        prefs.putInt("exercise_time_new", exerciseTime);
    }

    /**
     * 运动天数
     */
    private void saveExerciseDays(List<Long> days) {
        // Counts distinct raw day values; the list passed in is emptied and refilled in place by
        // removeDuplicate.
        List<Long> newDays = removeDuplicate(days);
        int e = newDays.size();
        prefs.putInt("exercise_day_new", e);
    }

    public List<Long> removeDuplicate(List<Long> list) {
        Set set = new LinkedHashSet<Long>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

}
