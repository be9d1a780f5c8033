package com.home.abs.workout.view.arc;

/**
 * The screen corner an ArcLayout's quarter circle is centred on.
 */
public enum ArcPosition {
    /**
     * ArcLayout places every value other than BOTTOM_LEFT at the right corner.
     */
    BOTTOM_LEFT, BOTTOM_RIGHT
}
