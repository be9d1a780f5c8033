/*
 * Loads one interstitial for a placement by trying AdMob and Facebook sources in the order of a
 * server-supplied priority list, moving to the next entry when a load fails. The constructor
 * builds the list through AdPriorityManager. It drops the Facebook entry when no Facebook-family
 * app is installed and resolves each unit ID through AdIdConfig. loadAd resets priorityIndex and
 * starts the chain. The loaded ad object goes to AdCallback2.onAdLoaded for the caller to show,
 * with currentType 0 for Facebook and 1 for AdMob.
 */
package com.home.abs.workout.manager.ad;

import android.app.Activity;
import android.content.Context;

import com.adpriority.sdk.manager.AdPriorityManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.home.abs.workout.utils.appinfo.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterstitialAdLoader {
    private Context context;
    private AdCallback2 callback;
    private String fbPlacementId;
    private String admobInterstitialId;
    private String ecpmInterstitialId;
    private String ecpm1InterstitialId;
    /**
     * Index into priorityList of the source being tried; failure listeners advance it and loadAd
     * resets it.
     */
    private int priorityIndex = 0;


    private List<String> priorityList = null;

    /**
     * Latest Facebook interstitial; onAdLoaded passes this field, so a newer load replaces the
     * object handed to the caller.
     */
    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    public InterstitialAdLoader(Context context, String configID, AdCallback2 callback) {
        this.context = context;
        this.callback = callback;
        loadPriorityList(context, configID);
        loadIds(context, configID);
    }

    /**
     * Starts from an empty synchronized list so that a throwing manager leaves a non-null list for
     * filterPriorityList to repair.
     */
    private void loadPriorityList(Context context, String configID) {
        priorityList = Collections.synchronizedList(new ArrayList<String>());
        try {
            priorityList = AdPriorityManager.getInstance(context).getPriorityList(configID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterPriorityList(configID, context);
    }

    /**
     * An absent or empty list becomes just "admob_interstitial", so the chain always has at least
     * one entry.
     */
    private void filterPriorityList(String configID, Context context) {
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = Collections.synchronizedList(new ArrayList<String>());
            priorityList.add("admob_interstitial");
        }

        if (!isShowFB(context)) {
            try {
                priorityList.remove("fb_interstitial");
            } catch (Exception E) {
            }
        }
    }

    /**
     * True if any of the five listed packages is installed. If the check throws, the result stays
     * true and the Facebook source is kept.
     */
    public static boolean isShowFB(Context context) {
        boolean isShow = true;
        try {
            isShow = AppInfo.isInstalled(context, "com.facebook.katana") ||
                    AppInfo.isInstalled(context, "com.facebook.lite") ||
                    AppInfo.isInstalled(context, "com.instagram.android") ||
                    AppInfo.isInstalled(context, "com.facebook.orca") ||
                    AppInfo.isInstalled(context, "com.facebook.mlite");
        } catch (Exception E) {

        }
        return isShow;
    }

    /**
     * Each call restarts from the first entry and runs the chain once; nothing is rescheduled.
     */
    public void loadAd() {
        priorityIndex = 0;
        tryNextAd(context);
    }

    /**
     * All four IDs are resolved at construction, each being the server override or the bundled
     * default.
     */
    private void loadIds(Context context, String configID) {
        fbPlacementId = fetchFbId(configID);
        admobInterstitialId = fetchAdId(configID, "admob_interstitial");
        ecpmInterstitialId = fetchAdId(configID, "ecpm_interstitial");
        ecpm1InterstitialId = fetchAdId(configID, "ecpm1_interstitial");
    }

    private String fetchFbId(String configID) {
        return AdIdConfig.getAdid(configID, "fb_interstitial");
    }

    private String fetchAdId(String configID, String config) {
        return AdIdConfig.getAdid(configID, config);
    }

    /**
     * Dispatches the entry at priorityIndex. Loads finish asynchronously, and each failure
     * listener increments the index and calls this again. Example: with ["ecpm_interstitial",
     * "admob_interstitial"], a failed eCPM load starts admobInterstitialId and reports onAdFail.
     * If that fails too, the index reaches 2 and the chain ends after a second onAdFail.
     */
    private void tryNextAd(Context context) {
        try {
            if (priorityIndex >= priorityList.size()) {
                return;
            }
            String priorityStr = "admob_interstitial";
            try {
                priorityStr = priorityList.get(priorityIndex);
            } catch (Exception E) {

            }
            if ("ecpm1_interstitial".equalsIgnoreCase(priorityStr)) {
                loadAdmobInterstitial(context, ecpm1InterstitialId);

            } else if ("ecpm_interstitial".equalsIgnoreCase(priorityStr)) {
                loadAdmobInterstitial(context, ecpmInterstitialId);

            } else if ("fb_interstitial".equalsIgnoreCase(priorityStr)) {
                loadFbAd(context);

            } else if ("admob_interstitial".equalsIgnoreCase(priorityStr)) {
                loadAdmobInterstitial(context, admobInterstitialId);

            } else if ("none".equalsIgnoreCase(priorityStr)) {
                // A "none" entry stops the chain and tells the caller to show nothing.
                if (callback != null) {
                    callback.onNoshow();
                }

            } else {
                // Unrecognised keys are skipped by advancing immediately.
                priorityIndex++;
                tryNextAd(context);
            }


        } catch (Exception e) {
        }
    }

    /**
     * Feeds Facebook interstitial events into the same chain and callback, always reporting
     * currentType 0.
     */
    class FbInterstitialListener implements com.facebook.ads.InterstitialAdListener {

        @Override
        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

        }

        /**
         * The close is forwarded only while the host activity is not finishing.
         */
        @Override
        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            try {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        if (callback != null) {
                            callback.onAdClosed(0);
                        }
                    }
                } else if (context != null) {
                    if (callback != null) {
                        callback.onAdClosed(0);
                    }
                }
            } catch (Exception E) {

            }
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            // The next source is started before onAdFail is reported, so a caller can see a
            // failure while a later source is already loading.
            try {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        priorityIndex++;
                        tryNextAd(context);
                    }
                } else if (context != null) {
                    priorityIndex++;
                    tryNextAd(context);
                }
                if (adError != null) {
                    if (callback != null) {
                        callback.onAdFail(adError.getErrorMessage());
                    }
                }
            } catch (Exception E) {

            }
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            callback.onAdLoaded(fbInterstitialAd, 0);
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            if (callback != null) {
                callback.onClick(0);
            }
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }
    }

    /**
     * A new Facebook interstitial is created per attempt and kept in fbInterstitialAd for the
     * listener to hand over.
     */
    private void loadFbAd(Context context) {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, fbPlacementId);
        fbInterstitialAd.setAdListener(new FbInterstitialListener());
        fbInterstitialAd.loadAd();
    }

    /**
     * Each attempt uses its own InterstitialAd instance, which onAdLoaded passes to the caller
     * with currentType 1.
     */
    private void loadAdmobInterstitial(final Context context, String admobInterstitialId) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(admobInterstitialId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd != null) {

                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            if (callback != null) {
                                callback.onAdLoaded(interstitialAd, 1);
                            }
                        }
                    } else if (context != null) {
                        if (callback != null) {
                            callback.onAdLoaded(interstitialAd, 1);
                        }
                    }

                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A finishing activity stops the chain here, but onAdFail below is still reported.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        priorityIndex++;
                        tryNextAd(context);
                    }
                } else if (context != null) {
                    priorityIndex++;
                    tryNextAd(context);
                }
                if (callback != null) {
                    callback.onAdFail("admob Error = " + errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onAdClosed(1);
                }
            }

            // Leaving the app from the ad is reported to the caller as a click.
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (callback != null) {
                    callback.onClick(1);
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


}
