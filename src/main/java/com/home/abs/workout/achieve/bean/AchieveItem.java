/*
 * Plain data holder for one achievement cell: its name, icon resource, a separate achieved-icon
 * resource, and flags for whether it is achieved and whether it is marked as new, filled in and
 * read by the achievement list adapter.
 */
package com.home.abs.workout.achieve.bean;

public class AchieveItem {
    private String name;
    private int resId, achieveResId;
    private boolean newFlag, achievedFlag;

    public void setAchieveResId(int achieveResId) {
        this.achieveResId = achieveResId;
    }

    public boolean isAchieved() {
        return achievedFlag;
    }

    public void setAchieved(boolean achieved) {
        this.achievedFlag = achieved;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isNew() {
        return newFlag;
    }

    public void setNew(boolean aNew) {
        newFlag = aNew;
    }
}
