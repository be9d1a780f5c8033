/*
 * Holds one exercise session record (day, start time, name, duration, calories and a currentTime
 * value) as a mutable bean that can be passed through an Android Parcel and sorted. Sorting is by
 * day first and then by currentTime, both ascending. The Parcel writer and the Parcel constructor
 * must keep the same field order, because a Parcel reads values back by position.
 */
package com.home.abs.workout.record.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordBean implements Parcelable, Comparable<RecordBean> {

    /**
     * Boxed so it can be null; written with writeValue so that a null id survives the Parcel round
     * trip.
     */
    private Long id;
    /* 计算当日的天数据 以天为单位 */
    private long day;
    /* 每次的开始时间 */
    private long startTime;
    /* 项目名称 */
    private String projectName;
    private long currentTime;
    /* 每次运动时间 */
    private int everyExerciseTime;
    /* 每次运动消耗的卡路里 */
    private int calorie;

    public RecordBean(Long id, long day, long startTime, String projectName,
                      long currentTime, int everyExerciseTime, int calorie) {
        this.id = id;
        this.day = day;
        this.startTime = startTime;
        this.projectName = projectName;
        this.currentTime = currentTime;
        this.everyExerciseTime = everyExerciseTime;
        this.calorie = calorie;
    }

    public RecordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getEveryExerciseTime() {
        return everyExerciseTime;
    }

    public void setEveryExerciseTime(int everyExerciseTime) {
        this.everyExerciseTime = everyExerciseTime;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, day, startTime, projectName, everyExerciseTime,
        // calorie, and the Parcel constructor reads them in that order. currentTime is not
        // written, so a copy rebuilt from a Parcel has currentTime 0.
        dest.writeValue(this.id);
        dest.writeLong(this.day);
        dest.writeLong(this.startTime);
        dest.writeString(this.projectName);
        dest.writeInt(this.everyExerciseTime);
        dest.writeInt(this.calorie);
    }

    /**
     * Called only through CREATOR; it reads the fields back in the exact order writeToParcel wrote
     * them.
     */
    protected RecordBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.day = in.readLong();
        this.startTime = in.readLong();
        this.projectName = in.readString();
        this.everyExerciseTime = in.readInt();
        this.calorie = in.readInt();
    }

    public static final Parcelable.Creator<RecordBean> CREATOR = new Parcelable.Creator<RecordBean>() {
        @Override
        public RecordBean createFromParcel(Parcel source) {
            return new RecordBean(source);
        }

        @Override
        public RecordBean[] newArray(int size) {
            return new RecordBean[size];
        }
    };

    @Override
    public int compareTo(RecordBean another) {
        if (this.getDay() > another.getDay()) {
            return 1;
        } else if (this.getDay() == another.getDay()) {
            return this.getCurrentTime() > another.getCurrentTime() ? 1
                    : (this.getCurrentTime() == another.getCurrentTime() ? 0 : -1);
        }
        return -1;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
