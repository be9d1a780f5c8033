/*
 * Callback contract through which the ad loader reports loaded Facebook and AdMob native or banner
 * ads, ad clicks, and a "none" entry meaning nothing should be shown.
 */
package com.home.abs.workout.manager.ad;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public interface AdListener2 {

    void onFbClick();

    void onNoshow();

    void onFBAdLoaded(NativeAd ad);

    void onAdmobClick();

    void onAdmobNativeLoaded(UnifiedNativeAd unifiedNativeAd);

    void onAdmobBannerLoaded(AdView admobBannerView);

    void onAdmobEcpmBannerLoaded(AdView admobEcpmBannerView);
}
