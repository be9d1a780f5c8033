/*
 * A Parcelable group of actions within a day. A part either carries parallel arrays of action
 * indexes and repetition counts, which CourseProvider.loadCourse resolves into the actions list,
 * or, in buildOldCourse, only a prepared actions list. rest is applied to each resolved action
 * except the last.
 */
package com.home.abs.workout.model.courses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Part implements Parcelable {

    public static final Creator<Part> CREATOR = new Creator<Part>() {
        @Override
        public Part createFromParcel(Parcel in) {
            return new Part(in);
        }

        @Override
        public Part[] newArray(int size) {
            return new Part[size];
        }
    };

    private String partName;

    /**
     * These indexes are looked up in ActionRepository, and actionTimes holds the repetition count
     * at the same position.
     */
    private int[] actionIndex;

    private int[] actionTimes;

    private ArrayList<Action> actions;

    /**
     * In loadCourse this rest is given to every action of the part except the last, which gets the
     * day's partRest.
     */
    private int rest;

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int[] getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int[] actionIndex) {
        this.actionIndex = actionIndex;
    }

    public int[] getActionTimes() {
        return actionTimes;
    }

    public void setActionTimes(int[] actionTimes) {
        this.actionTimes = actionTimes;
    }

    public ArrayList<Action> getActions() {
        return actions;
    }

    public void setActions(ArrayList<Action> actions) {
        this.actions = actions;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order because actionTimes comes after rest;
        // the Parcel constructor reads in this same order, so the two must change together.
        dest.writeString(partName);
        // writeIntArray accepts a null array, and createIntArray then returns null on the reading
        // side.
        dest.writeIntArray(actionIndex);
        dest.writeTypedList(actions);
        dest.writeInt(rest);
        dest.writeIntArray(actionTimes);
    }

    public Part() {
    }

    protected Part(Parcel in) {
        partName = in.readString();
        actionIndex = in.createIntArray();
        actions = in.createTypedArrayList(Action.CREATOR);
        rest = in.readInt();
        actionTimes = in.createIntArray();
    }
}
