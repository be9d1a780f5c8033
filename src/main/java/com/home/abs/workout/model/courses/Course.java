/*
 * A Parcelable course holding a display name, a numeric id, a list of Days and a total day count.
 * CourseProvider builds it, or the Parcel constructor rebuilds it by reading the name, id, days
 * and totalDays in the order writeToParcel writes them.
 */
package com.home.abs.workout.model.courses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Course implements Parcelable {

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    private String courseName;

    public void setTotalDays(int value){
        totalDays = value;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    private int courseId;

    private ArrayList<Day> days;

    private int totalDays;

    /**
     * Underscores become spaces, so "six_pack" is stored as "six pack"; a null name is stored as
     * null.
     */
    public Course(String name) {
        if(null != name && name.contains("_")){
            name = name.replace("_"," ");
        }
        this.courseName = name;
    }

    public ArrayList<Day> getDays() {
        return days;
    }

    public void setDays(ArrayList<Day> days) {
        this.days = days;
    }

    public String getCourseName() {
        // The Parcel constructor stores the name unchanged, so the getter repeats the replacement
        // and writes the result back into the field, and the conversion persists after the first
        // call.
        if (null != courseName && courseName.contains("_")) {
            courseName = courseName.replace("_", " ");
        }
        return courseName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeInt(courseId);
        dest.writeTypedList(days);
        dest.writeInt(totalDays);
    }

    protected Course(Parcel in) {
        courseName = in.readString();
        courseId = in.readInt();
        // The days are rebuilt through Day.CREATOR; a null list written by writeTypedList comes
        // back as null rather than empty.
        days = in.createTypedArrayList(Day.CREATOR);
        totalDays = in.readInt();
    }
}
