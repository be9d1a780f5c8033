package com.home.abs.workout.train.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended class passed under "class_bean": its class key (the className of its PROJECT_BEAN
 * rows, e.g. "recomm_3_days") and how many days it has.
 */
public class ClassBean implements Parcelable {

    private String className;

    private int totalDays;

    public ClassBean(String className, int totalDays) {
        this.className = className;
        this.totalDays = totalDays;
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Changing the order in one place
     * and not the other swaps or misreads the values.
     */
    protected ClassBean(Parcel in) {
        className = in.readString();
        totalDays = in.readInt();
    }

    public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
        @Override
        public ClassBean createFromParcel(Parcel in) {
            return new ClassBean(in);
        }

        @Override
        public ClassBean[] newArray(int size) {
            return new ClassBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: className first, then totalDays.
        dest.writeString(className);
        dest.writeInt(totalDays);
    }

    public String getClassName() {
        return className;
    }

    public int getTotalDays() {
        return totalDays;
    }
}
