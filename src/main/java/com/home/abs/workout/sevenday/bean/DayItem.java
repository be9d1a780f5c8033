/*
 * Mutable holder for one row of the seven-day workout list, a title plus two flags;
 * WorkoutFragment marks each day before the saved progress accomplished and each day up to it
 * unlocked.
 */
package com.home.abs.workout.sevenday.bean;

public class DayItem {
    private String title;
    private boolean unlock;
    private boolean accomplish;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }


    public boolean isAccomplish() {
        return accomplish;
    }

    public void setAccomplish(boolean accomplish) {
        this.accomplish = accomplish;
    }
}
