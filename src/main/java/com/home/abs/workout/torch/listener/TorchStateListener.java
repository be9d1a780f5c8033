package com.home.abs.workout.torch.listener;

import com.home.abs.workout.torch.view.AbstractWheel;

/**
 * Told when the user starts scrolling the torch mode wheel and when the wheel has settled on an
 * item, which is when the torch picks up the new mode.
 */
public interface TorchStateListener {
    /**
     * Called once as a drag or settle begins, before the matching onScrollingFinished.
     */
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
