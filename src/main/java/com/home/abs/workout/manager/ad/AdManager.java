/*
 * Loads one ad for a named placement by walking an ordered list of ad network types and falling
 * back along the list on failure. The constructor builds that list from AdPriorityManager,
 * replaces it for the splash position, fills it with a default when empty and drops "facebook"
 * when none of the listed apps is installed. It then seeds three per-type maps: refresh interval,
 * last attempt time and ad unit id. loadAd resets position to 0, and loadAdByType tries the type
 * at position. Each network loader reports success through AdCallback, and on failure bumps
 * position and tries again until the list runs out. position and adView are shared between these
 * asynchronous listeners and later calls.
 */
package com.home.abs.workout.manager.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adpriority.sdk.manager.AdPriorityManager;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.utils.appinfo.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdManager{
    /**
     * Per-type refresh interval from ServerConfig, compared against elapsed milliseconds in
     * loadAdByType.
     */
    private final HashMap<String, Long> lastLoadTimeMaps = new HashMap<>();
    /**
     * Per-type start time of the last load attempt; seeded with 0, so the first check sees the
     * whole epoch time as elapsed and passes for any realistic interval.
     */
    private final HashMap<String, Long> lastLoadedTimestampMapss = new HashMap<>();
    /**
     * Per-type ad unit id from AdIdConfig; an empty id makes loadAdByData skip that type.
     */
    private final HashMap<String, String> lastAdidMaps = new HashMap<>();
    private final List<String> priortyList;
    /**
     * Index into priortyList of the type now being tried; advanced by the failure listeners and
     * reset only by loadAd.
     */
    private int position = 0;
    private final AdCallback callback;
    /**
     * Last banner created by admobLoadBanner; a later native admob success destroys it.
     */
    private AdView adView;


    public AdManager(String adposition, AdCallback callback) {
        this.callback = callback;
        this.priortyList = initPriortyList(adposition);
        initCacheMap(priortyList, adposition);
    }

    /**
     * Starts from an empty synchronized list, so if AdPriorityManager throws, priorityDefault
     * still receives a list to fill; a null result from getPriorityList is also handled there.
     */
    private List<String> initPriortyList(String adposition){
        List<String> prioritylist = Collections.synchronizedList(new ArrayList<String>());
        try{
            prioritylist = AdPriorityManager.getInstance(AppApplication.getInstance().getApplicationContext()).getPriorityList(adposition);
        }catch (Exception e){
            e.printStackTrace();
        }

        prioritylist = priotitySplash(prioritylist, adposition);
        prioritylist = priorityDefault(prioritylist);
        return prioritylist;
    }

    //SPLASH HAS SPECIAL PRIORITY
    private List<String> priotitySplash(List<String> prioritylist, String adposition) {
        // For this placement, whatever the priority manager returned is discarded, leaving exactly
        // admob followed by admob_interstitial.
        if("SPLASH_POSITION_FST".equals(adposition)){
            prioritylist = Collections.synchronizedList(new ArrayList<String>());
            prioritylist.add("admob");
            prioritylist.add("admob_interstitial");
        }
        return prioritylist;
    }

    private List<String> priorityDefault(List<String> prioritylist) {

        // The constructor assigns callback before calling initPriortyList, so the callback's
        // default list is reachable here; with no callback, or a null default, the list becomes
        // just "admob".
        if(prioritylist == null || prioritylist.size() == 0){
            prioritylist = Collections.synchronizedList(new ArrayList<String>());
            if(callback != null && callback.getDefaultPriorityAd()!=null){
                List<String> newlist = callback.getDefaultPriorityAd();
                prioritylist.addAll(newlist);
            }else{
                prioritylist.add("admob");
            }
        }

        /**
         * drop facebook ads when no facebook-family app is installed
         */
        if(!isFacebookInstalled(AppApplication.getInstance().getApplicationContext())){
            // List.remove(Object) removes only the first "facebook" entry, and "fb_interstitial"
            // is never removed here.
            prioritylist.remove("facebook");
        }
        return prioritylist;
    }

    private static boolean isFacebookInstalled(Context context){
        // Starts as true, so if a lookup throws, the caller keeps facebook in the list.
        boolean isFbinstalled = true;
        try{
            isFbinstalled =     (AppInfo.isInstalled(context,"com.facebook.katana")
                    || AppInfo.isInstalled(context,"com.facebook.lite")
                    || AppInfo.isInstalled(context,"com.instagram.android")
                    || AppInfo.isInstalled(context,"com.facebook.orca")
                    || AppInfo.isInstalled(context,"com.facebook.mlite"));
        }catch (Exception e){

        }

        return isFbinstalled;
    }


    /**
     * Puts an entry for every type in the list into all three maps; loadAdByType reads these
     * entries for whatever type sits at position.
     */
    private void initCacheMap(List<String> priortyList, String adposition) {
        for(String adtype : priortyList){
            lastLoadTimeMaps.put(adtype, ServerConfig.getInstance().getRefreshInterval(adtype, adposition));
            lastLoadedTimestampMapss.put(adtype, 0L);
            lastAdidMaps.put(adtype, AdIdConfig.getAdid(adposition, adtype));
        }
    }

    /**
     * Restarts the walk from the first type in the list.
     */
    public void loadAd(Context context) {
        position = 0;
        loadAdByType(context);
    }

    private void loadAdByType(Context context) {

        // Once position reaches the list size the walk stops without any callback.
        if(position < priortyList.size()){
            String adtype = priortyList.get(position);
            long currentTimestamp = System.currentTimeMillis();
            long cacheRefreshInterval = lastLoadTimeMaps.get(adtype);
            long refreshDuration = currentTimestamp - lastLoadedTimestampMapss.get(adtype);
            // With an interval of 30000, a last attempt at 1000000 and now 1020000, the elapsed
            // 20000 is not greater than 30000, so nothing loads and position stays put. A failed
            // type is throttled just the same, because the stamp records the attempt, not a
            // success.
            if(refreshDuration > cacheRefreshInterval){
                loadAdByData(context, adtype, lastAdidMaps.get(adtype));
                // Written after loadAdByData returns, so a type skipped for an empty id is still
                // stamped.
                lastLoadedTimestampMapss.put(adtype, currentTimestamp);
            }
        }
    }

    private void loadAdByData(Context context, String adtype, String adid){
        // TextUtils.isEmpty is true for both null and "", so a type without an id falls through to
        // the next one at once.
        if(TextUtils.isEmpty(adid)){
            position++;
            loadAdByType(context);
            return;
        }

        switch (adtype){

            // "none" ends the walk: onNoshow fires and no later type is tried.
            case "none":
                if(callback != null){
                    callback.onNoshow();
                }
                break;

            case "facebook":
                loadFacebookAd(context, adtype, adid);
                break;

            case "fb_interstitial":
                loadFacebookInterstitial(context, adtype, adid);
                break;

            case "admob":
                loadAdmobAd(context, adtype, adid);
                break;

            case "admob_banner":
                admobLoadBanner(context, adtype,adid);
                break;

            // Shares the banner loader with "admob_banner" and differs only in the ad unit id
            // taken from the map.
            case "admob_banner_ecpm":
                admobLoadBanner(context, adtype,adid);
                break;

            case "admob_interstitial":
                loadAdmobInterstitial(context, adtype, adid);
                break;

            // An unrecognised type is skipped by moving to the next position.
            default:
                loadNextAd(context);
                break;
        }
    }

    /**
     * Shared failure path: moves to the next type and runs the same interval check for it.
     */
    private void loadNextAd(Context context){
        position++;
        loadAdByType(context);
    }

    /**
     * Loads a Facebook native ad; success hands the NativeAd to the callback, clicks become
     * onAdClick, and errors fall back to the next type.
     */
    private void loadFacebookAd(final Context context,final String adtype, final String adid){
        final NativeAd facebook_ad = new NativeAd(context, adid);
        facebook_ad.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                if(callback != null){
                    callback.onAdClick(adtype);
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                try {
                    if(callback != null && context != null){
                        // An Activity that is finishing gets no result, and on the error path the
                        // walk stops there, because loadNextAd is not called either.
                        if(context instanceof Activity){
                            if(!((Activity)context).isFinishing()){
                                callback.onAdLoaded(facebook_ad);
                            }
                        }else{
                            callback.onAdLoaded(facebook_ad);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                try {
                    if(context != null){
                        if(context instanceof Activity){
                            if(!((Activity)context).isFinishing()){
                                loadNextAd(context);
                            }
                        }else{
                            loadNextAd(context);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Asks the SDK to cache all of the ad's media before it reports the ad as loaded.
        facebook_ad.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Loads an AdMob native ad through AdLoader; the native listener delivers the UnifiedNativeAd,
     * and the AdListener below handles failure and opening.
     */
    private void loadAdmobAd(final Context context,final String adtype, String adid){
        AdLoader.Builder builder = new AdLoader.Builder(context, adid);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // A native success releases any banner this manager created earlier, so only one
                // admob result stays alive.
                if (adView != null){
                    adView.destroy();
                    adView = null;
                }
                if(callback != null && context != null){
                    if(context instanceof Activity){
                        if(!((Activity)context).isFinishing()){
                            callback.onAdLoaded(unifiedNativeAd);
                        }
                    }else{
                        callback.onAdLoaded(unifiedNativeAd);
                    }
                }
            }
        });


        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                if(context != null){
                    if(context instanceof Activity){
                        if(!((Activity)context).isFinishing()){
                            loadNextAd(context);
                        }
                    }else{
                        loadNextAd(context);
                    }
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad is what this listener reports to the callback as a click.
                if(callback != null){
                    callback.onAdClick(adtype);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        };

        // The listener only takes effect once it is attached here, before build.
        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Creates a fresh banner in the shared adView field on every call, using the callback's size
     * when it gives one and AdSize.BANNER otherwise.
     */
    private void admobLoadBanner(final Context context, final String adtype, String adid){
        adView = new AdView(context);
        if(callback != null && callback.getAdmobBannerSize()!=null){
            adView.setAdSize(callback.getAdmobBannerSize());
        }else{
            adView.setAdSize(AdSize.BANNER);
        }
        adView.setAdUnitId(adid);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                try {
                    // The failed banner is destroyed before the walk moves to the next type.
                    if(adView != null){
                        adView.destroy();
                    }
                    if(context instanceof Activity){
                        if(!((Activity)context).isFinishing()){
                            position ++;
                            loadAdByType(context);
                        }
                    }else if(context != null){
                        position ++;
                        loadAdByType(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if(callback != null){
                    callback.onAdClick(adtype);
                }
            }

            @Override
            public void onAdLoaded() {
                try {
                    if(context instanceof Activity){
                        if(!((Activity)context).isFinishing()){
                            if(callback != null){
                                // Hands over the adView field as it stands when the listener
                                // fires, not a copy made at load time.
                                callback.onAdLoaded(adView);
                            }
                        }
                    }else if(context != null){
                        if(callback != null){
                            callback.onAdLoaded(adView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    /**
     * Loads an AdMob interstitial and passes the unshown InterstitialAd to the callback for the
     * caller to display; closing becomes onAdClose.
     */
    private void loadAdmobInterstitial(final Context context, final String adtype, String adid){
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adid);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(context instanceof Activity){
                    if(!((Activity)context).isFinishing()){
                        if(callback != null){
                            callback.onAdLoaded(interstitialAd);
                        }
                    }
                }else if(context != null){
                    if(callback != null){
                        callback.onAdLoaded(interstitialAd);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Advances position directly, which has the same effect as loadNextAd.
                if(context instanceof Activity){
                    if(!((Activity)context).isFinishing()){
                        position ++;
                        loadAdByType(context);
                    }
                }else if(context != null){
                    position ++;
                    loadAdByType(context);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(callback != null) {
                    callback.onAdClose(adtype);
                }
            }

            // Leaving the app from the interstitial is reported to the callback as a click.
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if(callback != null) {
                    callback.onAdClick(adtype);
                }
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * Loads a Facebook interstitial; dismissal becomes onAdClose, errors fall back to the next
     * type, and success passes the SDK's ad object to the callback.
     */
    private void loadFacebookInterstitial(final Context context, final String adtype, String adid) {
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, adid);
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                // Dismissal reaches the callback only while a non-null context is not a finishing
                // Activity.
                try {
                    if(context instanceof Activity){
                        if(!((Activity)context).isFinishing()){
                            if(callback != null) {
                                callback.onAdClose(adtype);
                            }
                        }
                    }else if(context != null){
                        if(callback != null) {
                            callback.onAdClose(adtype);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                try {
                    if(context instanceof Activity){
                        if(!((Activity)context).isFinishing()){
                            loadNextAd(context);
                        }
                    }else if(context != null){
                        loadNextAd(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Passes the SDK's ad argument rather than the local interstitialAd variable.
                if(callback != null){
                    callback.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                if(callback != null){
                    callback.onAdClick(adtype);
                }
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

}
