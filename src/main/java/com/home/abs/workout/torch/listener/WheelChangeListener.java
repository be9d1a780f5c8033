package com.home.abs.workout.torch.listener;

import com.home.abs.workout.torch.view.AbstractWheel;

/**
 * Told each time the wheel's current item changes, while scrolling or when it is set.
 */
public interface WheelChangeListener {
    /**
     * The values are item indexes, and the wheel calls this only when they differ.
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
