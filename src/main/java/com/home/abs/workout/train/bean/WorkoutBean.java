/*
 * Records one workout session for a class, stage and day, with calories, total calories, total
 * time, exercise count and start time. The public constructor derives totalKcal from per-class
 * tables through calculateKcal, while the Parcel constructor restores every field, totalKcal
 * included, without recomputing. The other counters are filled in by callers through setters.
 */
package com.home.abs.workout.train.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.home.abs.workout.badges.BadgeConfig;

public class WorkoutBean implements Parcelable {
    private String className;
    private int stage;
    private int day;
    private int kcal;
    private int totalKcal;
    private int totalTime;
    private int exerciseAmount;
    private long startTime;

    /**
     * className, stage and day are fixed here and have no setters, so the totalKcal computed now
     * stays consistent with them.
     */
    public WorkoutBean(String className, int stage, int day) {
        this.className = className;
        this.stage = stage;
        this.day = day;
        calculateKcal();
    }

    /**
     * Reads in writeToParcel's order; calculateKcal is not called, so totalKcal is whatever the
     * sender held.
     */
    protected WorkoutBean(Parcel in) {
        className = in.readString();
        stage = in.readInt();
        day = in.readInt();
        kcal = in.readInt();
        totalKcal = in.readInt();
        totalTime = in.readInt();
        exerciseAmount = in.readInt();
        startTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeInt(stage);
        dest.writeInt(day);
        dest.writeInt(kcal);
        dest.writeInt(totalKcal);
        dest.writeInt(totalTime);
        dest.writeInt(exerciseAmount);
        dest.writeLong(startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkoutBean> CREATOR = new Creator<WorkoutBean>() {
        @Override
        public WorkoutBean createFromParcel(Parcel in) {
            return new WorkoutBean(in);
        }

        @Override
        public WorkoutBean[] newArray(int size) {
            return new WorkoutBean[size];
        }
    };

    public String getClassName() {
        return className;
    }

    public int getStage() {
        return stage;
    }

    public int getDay() {
        return day;
    }

    public int getKcal() {
        return kcal;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public int getTotalKcal() {
        return totalKcal;
    }

    public void setTotalKcal(int totalKcal) {
        this.totalKcal = totalKcal;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getExerciseAmount() {
        return exerciseAmount;
    }

    public void setExerciseAmount(int exerciseAmount) {
        this.exerciseAmount = exerciseAmount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Maps the class name to a table (classic to scores, hiit to levels, tabata to ranks) and
     * takes the entry at countIndex; for example, stage 2 and day 3 give 7 + 2 = 9. Any other name
     * leaves totalKcal unchanged. className must be non-null, and stage and day must keep the
     * index inside the chosen array.
     */
    public void calculateKcal() {
        // 7 days per stage; stage and day count from 1
        int countIndex = (stage - 1) * 7 + day - 1;
        if (className.equals("classic")) {
            setTotalKcal(BadgeConfig.scores[countIndex]);
        } else if (className.equals("hiit")) {
            setTotalKcal(BadgeConfig.levels[countIndex]);
        } else if (className.equals("tabata")) {
            setTotalKcal(BadgeConfig.ranks[countIndex]);
        }
    }
}
