/*
 * Callback through which the interstitial loader reports load, failure, close, click and no-show
 * events, tagging most of them with the network type.
 */
package com.home.abs.workout.manager.ad;

public interface AdCallback2 {
    void onAdLoaded(Object ad, int currentType);

    void onAdFail(String error);

    void onAdClosed(int currentType);

    void onClick(int currentType);

    void onNoshow();

}
