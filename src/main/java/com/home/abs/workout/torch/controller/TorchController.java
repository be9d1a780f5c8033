package com.home.abs.workout.torch.controller;

/**
 * Switches the camera flash used as a torch. The calls block on camera work, so callers run them
 * off the UI thread.
 */
public interface TorchController {
    /**
     * @param startPreview whether to start a camera preview as well; some devices light the flash
     *                     in torch mode only while a preview runs
     */
    void turnOnTorch(boolean startPreview);

    /**
     * Turns the light off and keeps the camera ready for the next turn on.
     */
    void turnOffTorch();

    /**
     * Turns the light off and releases the camera.
     */
    void killFlashlight();
}
