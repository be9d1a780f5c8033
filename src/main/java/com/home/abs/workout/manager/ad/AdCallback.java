package com.home.abs.workout.manager.ad;

import com.google.android.gms.ads.AdSize;

import java.util.List;

/**
 * Only onAdLoaded must be implemented; the rest default to no-ops. onAdLoaded receives whichever
 * SDK object loaded, so receivers check its type.
 */
public abstract class AdCallback {
    /**
     * AD LOAD SUCCESS
     * @param adobject the loaded ad
     */
    public abstract void onAdLoaded(Object adobject);

    /**
     * No ad is to be shown
     */
    public void onNoshow(){};

    /**
     * AD CLICK
     * @param adtype type of the clicked ad
     */
    public void onAdClick(String adtype) {};

    /**
     * get default ad priority list
     * @return ad types, or null for the built-in default
     */
    public List<String> getDefaultPriorityAd(){
        // Read only when the server list is empty; null makes the fallback list just "admob".
        return null;
    };

    /**
     * get admob banner ad size
     * @return banner size, or null for the standard banner
     */
    public AdSize getAdmobBannerSize() {return null;};

    /**
     * AD CLOSE
     * @param adtype type of the closed ad
     */
    public void onAdClose(String adtype) {};
}
