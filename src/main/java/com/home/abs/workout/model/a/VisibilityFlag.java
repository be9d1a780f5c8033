/*
 * Holds a single show flag, fixed at construction and only read afterwards.
 */
package com.home.abs.workout.model.a;

public class VisibilityFlag {
    private boolean show;

    public VisibilityFlag(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
