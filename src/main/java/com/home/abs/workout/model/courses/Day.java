package com.home.abs.workout.model.courses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One day of a course: its name, stage, calories, minutes and parts. Times are in minutes, the
 * rest after a part (partRest) in milliseconds. Parcel order: dayName, stage, calories, time,
 * courseId, partRest, summary, part.
 */
public class Day implements Parcelable {

    /**
     * Android uses this to rebuild a Day from a Parcel, for example an Intent extra.
     */
    public static final Creator<Day> CREATOR = new Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel in) {
            return new Day(in);
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };

    private String dayName;

    private int stage;

    private int calories;

    private int time;

    private int courseId;

    private int partRest;

    private String summary;

    private ArrayList<Part> part;

    public Day() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must go into
     * both at the same position, or every later field is read shifted.
     */
    protected Day(Parcel in) {
        dayName = in.readString();
        stage = in.readInt();
        calories = in.readInt();
        time = in.readInt();
        courseId = in.readInt();
        partRest = in.readInt();
        summary = in.readString();
        // A null list is written as null and comes back as null. part can therefore be null after
        // a round trip, just as it is after the no-argument constructor.
        part = in.createTypedArrayList(Part.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayName);
        dest.writeInt(stage);
        dest.writeInt(calories);
        dest.writeInt(time);
        dest.writeInt(courseId);
        dest.writeInt(partRest);
        dest.writeString(summary);
        dest.writeTypedList(part);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getPartRest() {
        return partRest;
    }

    public void setPartRest(int partRest) {
        this.partRest = partRest;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArrayList<Part> getPart() {
        return part;
    }

    public void setPart(ArrayList<Part> part) {
        this.part = part;
    }
}
