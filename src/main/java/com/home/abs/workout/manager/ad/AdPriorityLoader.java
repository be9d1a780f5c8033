/*
 * Loads a native or banner AdMob ad for one placement by walking a priority list of source keys,
 * falling through to the next key when a load fails, and restarts that walk on a fixed interval.
 * The constructor reads the refresh interval from ServerConfig, fetches the priority list from
 * AdPriorityManager and resolves the unit IDs through AdIdConfig. loadAd starts a Handler loop
 * whose runnable resets priorityIndex and calls tryNextAd. Loaded ads and clicks go to the
 * AdListener2 callback, and recycle stops the loop and destroys the current banner.
 */
package com.home.abs.workout.manager.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.adpriority.sdk.manager.AdPriorityManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.home.abs.workout.manager.config.ServerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdPriorityLoader {
    private Context context;
    private AdListener2 callback;
    private List<String> priorityList = null;
    /**
     * Position of the source currently being tried; failure listeners advance it and each refresh
     * resets it to 0.
     */
    private int priorityIndex = 0;
    /**
     * Most recent banner view created by loadBannerAd; it is destroyed when a native ad loads and
     * on recycle.
     */
    AdView bannerView;

    private String admobId;
    private String admobEcpmId;
    private String admobEcpm1Id;
    private String admobBannerId;
    private String admobBannerEcpmId;
    private String admobBannerEcpm1Id;
    /**
     * Delay in milliseconds between refresh cycles, read once at construction and passed to
     * postDelayed.
     */
    private long reloadDelay;


    private AdSize adSize;

    /**
     * adSize may be null, in which case banners use AdSize.BANNER.
     */
    public AdPriorityLoader(Context context, AdListener2 callback, String configID, AdSize adSize) {
        this.context = context;
        this.callback = callback;
        reloadDelay = ServerConfig.getInstance().refreshEcpmIntervalAtomic.get();
        this.adSize = adSize;
        loadPriorityList(context, configID);
        loadIds(context, configID);

    }

    /**
     * Resolves all six IDs up front, whatever the priority list contains; each is the server
     * override or the bundled default.
     */
    private void loadIds(Context context, String configID) {
        admobId = fetchAdId(configID, "admob");
        admobEcpmId = fetchAdId(configID, "admob_ecpm");
        admobEcpm1Id = fetchAdId(configID, "admob_ecpm1");
        admobBannerId = fetchBannerAdId(configID, "admob_banner");
        admobBannerEcpmId = fetchBannerAdId(configID, "admob_banner_ecpm");
        admobBannerEcpm1Id = fetchBannerAdId(configID, "admob_banner_ecpm1");
    }

    Handler handler;
    Runnable reloadRunnable;


    /**
     * Native and banner IDs resolve the same way through AdIdConfig.getAdid.
     */
    private String fetchAdId(String configID, String config) {
        return AdIdConfig.getAdid(configID, config);
    }

    private String fetchBannerAdId(String configID, String config) {
        return AdIdConfig.getAdid(configID, config);
    }

    /**
     * Starts from an empty synchronized list so that a throwing manager still leaves a non-null
     * list; a null result is repaired by filterPriorityList.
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
     * Guarantees a non-empty chain by falling back to just "admob", then drops "facebook" when
     * AdLoader2.isShowFB returns false.
     */
    private void filterPriorityList(String configID, Context context) {
        if (priorityList == null || priorityList.size() == 0) {
            priorityList = Collections.synchronizedList(new ArrayList<String>());
            priorityList.add("admob");
        }

        if (!AdLoader2.isShowFB(context)) {
            priorityList.remove("facebook");
        }


    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the first call must come
     * from a thread that has one, such as the main thread.
     */
    public void loadAd() {
        if (handler == null) {
            handler = new Handler();
            if (reloadRunnable == null) {
                // Restarts the priority chain and schedules the next refresh
                reloadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        priorityIndex = 0;
                        tryNextAd(context);
                        // Reposting keeps the refresh going until recycle removes the pending
                        // post.
                        handler.postDelayed(reloadRunnable, reloadDelay);
                    }
                };
            }
        }
        // Runs the first cycle at once. Every call posts another run, and each run reposts itself,
        // so repeated calls add parallel refresh cycles.
        handler.postDelayed(reloadRunnable, 0);
    }

    /**
     * Dispatches the source at priorityIndex. Loads finish asynchronously, and their failure
     * listeners increment the index and call this again. Example: with ["admob_ecpm", "admob"],
     * admobEcpmId is tried first and a failure moves on to admobId. A second failure makes the
     * index 2, which ends the chain with no callback until the next refresh.
     */
    private void tryNextAd(Context context) {
        try {
            if (priorityIndex >= priorityList.size()) {
                return;
            }
            String priorityStr = "admob";
            try {
                priorityStr = priorityList.get(priorityIndex);
            } catch (Exception E) {

            }

            // Facebook and adx entries, like unknown keys, are skipped by advancing immediately.
            if ("facebook".equalsIgnoreCase(priorityStr)) {
                priorityIndex++;
                tryNextAd(context);

            } else if ("admob".equalsIgnoreCase(priorityStr)) {
                loadNativeAd(admobId);
            } else if ("admob_ecpm".equalsIgnoreCase(priorityStr)) {
                loadNativeAd(admobEcpmId);
            } else if ("admob_ecpm1".equalsIgnoreCase(priorityStr)) {
                loadNativeAd(admobEcpm1Id);
            } else if ("none".equalsIgnoreCase(priorityStr)) {
                // A "none" entry stops the chain and tells the caller to show nothing.
                if (callback != null) {
                    callback.onNoshow();
                }
            } else if ("adx".equalsIgnoreCase(priorityStr)) {
                priorityIndex++;
                tryNextAd(context);

            } else if ("admob_banner".equalsIgnoreCase(priorityStr)) {
                loadBannerAd(context, admobBannerId);
            } else if ("admob_banner_ecpm".equalsIgnoreCase(priorityStr)) {
                loadBannerAd(context, admobBannerEcpmId);
            } else if ("admob_banner_ecpm1".equalsIgnoreCase(priorityStr)) {
                loadBannerAd(context, admobBannerEcpm1Id);
            } else {
                priorityIndex++;
                tryNextAd(context);
            }


        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh AdView on each attempt and keeps it in bannerView, which the loaded listener
     * hands to the caller.
     */
    private void loadBannerAd(Context context, String admobBannerId) {
        bannerView = new AdView(context);
        if (adSize == null) {
            bannerView.setAdSize(AdSize.BANNER);
        } else {
            bannerView.setAdSize(adSize);
        }

        bannerView.setAdUnitId(admobBannerId);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Advances only while the host activity is not finishing, so a closing screen ends
                // the chain; any other non-null context always advances.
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
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            // Opening the banner is reported to the caller as a click.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (callback != null) {
                    callback.onAdmobClick();
                }
            }

            @Override
            public void onAdLoaded() {
                try {
                    // The banner is delivered only while the host activity is alive; with any
                    // other non-null context it is delivered directly.
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            if (callback != null) {
                                callback.onAdmobBannerLoaded(bannerView);
                            }
                        }
                    } else if (context != null) {
                        if (callback != null) {
                            callback.onAdmobBannerLoaded(bannerView);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    /**
     * Loads a unified native ad for the given unit ID using the loader's stored context rather
     * than a parameter.
     */
    private void loadNativeAd(String admobId) {
        AdLoader.Builder builder = new AdLoader.Builder(context, admobId);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                        // A native result replaces any banner from an earlier source or cycle, so
                        // the old view is released first.
                        if (bannerView != null) {
                            bannerView.destroy();
                            bannerView = null;
                        }
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                if (callback != null) {
                                    callback.onAdmobNativeLoaded(ad);
                                }
                            }
                        } else if (context != null) {
                            if (callback != null) {
                                callback.onAdmobNativeLoaded(ad);
                            }
                        }
                    }

                });

        // Failure advances to the next source only while the host activity is alive; opening the
        // ad is reported as a click.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        priorityIndex++;
                        tryNextAd(context);
                    }
                } else if (context != null) {
                    priorityIndex++;
                    tryNextAd(context);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (callback != null) {
                    callback.onAdmobClick();
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }


    /**
     * Passing a null token removes every pending refresh post on this handler, stopping the cycle,
     * and the current banner is destroyed.
     */
    public void recycle() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (bannerView != null) {
            bannerView.destroy();
        }

    }
}
