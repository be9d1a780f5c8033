/*
 * Immutable pair of a badge size and its drawable resource. HomeCardBuilder formats the size into
 * achievement text and shows the drawable.
 */
package com.home.abs.workout.main.model;

public class MilestoneBadge {
    private int size;
    private int drawableRes;

    public MilestoneBadge(int size, int drawableRes) {
        this.size = size;
        this.drawableRes = drawableRes;
    }

    public int getSize() {
        return size;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
