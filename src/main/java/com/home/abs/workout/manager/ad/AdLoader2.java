/*
 * Loads one ad for a placement by walking a provider priority list in order, falling back to the
 * next entry when a provider fails or is unsupported. The constructor reads the list, per-provider
 * refresh intervals and ad unit ids. loadAd resets the shared currentProviderIndex to zero and
 * calls loadProvider, which dispatches on the current entry. SDK failure callbacks increment that
 * same index and call loadProvider again, so the walk continues asynchronously. It ends when a
 * load succeeds, a "none" entry is reached, a frequency check or a held banner view skips the
 * request, or the list runs out. Successes reach the AdListener2 given to the constructor, and
 * Facebook, native or eCPM banner successes also destroy any held plain banner view.
 */
package com.home.abs.workout.manager.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adpriority.sdk.manager.AdPriorityManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.utils.appinfo.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdLoader2 {

    /**
     * Package-visible. A non-null value makes loadProvider skip the plain banner entry; it is
     * cleared on its own load failure or when a Facebook, native or eCPM banner ad loads.
     */
    AdView admobBannerView;
    AdView admobEcpmBannerView;
    private Context context;
    private long facebookRefreshInterval;
    private long admobRefreshInterval;
    private long admobBannerRefreshInterval;
    private long mopubRefreshInterval;
    private long mopubNativeRefreshInterval;
    private long baiduRefreshInterval;
    private String facebookPlacementId;
    private String admobNativePlacementId;
    private String admobBannerAdUnitId;
    private String admobEcpmBannerAdUnitId;
    /**
     * Zero by default, like the other load timestamps, so the first Facebook request passes the
     * interval check unless the interval exceeds the current epoch millis.
     */
    private long lastFacebookLoadTime;
    private long lastAdmobLoadTime = 0;
    private long lastMopubLoadTime = 0;
    private long lastBaiduLoadTime = 0;
    private String placementId;
    private AdListener2 listener;
    private NativeAd facebookAd;
    /**
     * Position in priorityList shared by loadProvider and every SDK callback; callbacks advance it
     * before retrying, and only the two loadAd overloads reset it.
     */
    private int currentProviderIndex = 0;
    private List<String> priorityList = null;
    /**
     * Set only by loadAd(AdSize); while it is null both banner loaders use AdSize.BANNER.
     */
    private AdSize adSize;

    /**
     * All configuration is read once here, and nothing is requested until loadAd is called.
     */
    public AdLoader2(Context context, String placementId, AdListener2 listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;

        loadPriorityList(context, placementId);

        loadRefreshIntervals(context, placementId);

        loadAdUnitIds(context, placementId);

    }

    private void loadPriorityList(Context context, String placementId) {
        // Starts as an empty synchronized list, so a throwing priority lookup still leaves a
        // non-null list; a successful lookup replaces it with whatever list is returned.
        priorityList = Collections.synchronizedList(new ArrayList<String>());
        try {
            List<String> list = AdPriorityManager.getInstance(context).getPriorityList(placementId);
            priorityList = list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ensureProviderList(placementId, context);
    }

    private void ensureProviderList(String placementId, Context context) {
        // provider optimize logic by user installed or not installed
        if (priorityList == null || priorityList.size() == 0) {

            // A null or empty list becomes a single "admob" entry, so the walk makes at least one
            // AdMob native request.
            priorityList = Collections.synchronizedList(new ArrayList<String>());
            priorityList.add("admob");

        }
        // Facebook is dropped when isShowFB returns false; remove(Object) takes out only the first
        // "facebook" entry.
        if (!isShowFB(context)) {
            priorityList.remove("facebook");
        }
    }

    /**
     * Returns true when any of the five listed packages is installed, and also when the
     * installed-app check throws, so an error keeps Facebook in the list.
     */
    public static boolean isShowFB(Context context) {
        try {
            if (AppInfo.isInstalled(context, "com.facebook.katana")
                    || AppInfo.isInstalled(context, "com.facebook.lite")
                    || AppInfo.isInstalled(context, "com.instagram.android")
                    || AppInfo.isInstalled(context, "com.facebook.orca")
                    || AppInfo.isInstalled(context, "com.facebook.mlite")) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    public void loadAd() {
        // Resetting the index restarts the walk from the first entry, but refresh timestamps and
        // held banner views are not reset, so entries can still be skipped.
        currentProviderIndex = 0;
        loadProvider(context);
    }

    public void loadAd(AdSize adSize) {
        // The size stays in place for later loadAd() calls, because the no-argument overload does
        // not clear it.
        this.adSize = adSize;
        currentProviderIndex = 0;
        loadProvider(context);
    }

    private void loadRefreshIntervals(Context context, String placementId) {
        // Intervals are compared with differences of System.currentTimeMillis values; loadProvider
        // consults only the Facebook and AdMob native values.
        facebookRefreshInterval = ServerConfig.getInstance().getRefreshInterval("facebook", placementId);
        admobRefreshInterval =  ServerConfig.getInstance().getRefreshInterval("admob", placementId);
        mopubRefreshInterval =  ServerConfig.getInstance().getRefreshInterval("mopub", placementId);
        mopubNativeRefreshInterval = ServerConfig.getInstance().getRefreshInterval("mopub_native", placementId);
        baiduRefreshInterval = ServerConfig.getInstance().getRefreshInterval("baidu", placementId);
        admobBannerRefreshInterval = ServerConfig.getInstance().getRefreshInterval("admob_banner", placementId);
    }

    private void loadAdUnitIds(Context context, String placementId){
        // Ids come from AdIdConfig, keyed by placement and provider; an empty Facebook id later
        // makes loadFacebookAd skip that provider.
        facebookPlacementId = getFacebookAdId(placementId);
        admobNativePlacementId = getAdmobAdId(placementId);
        admobBannerAdUnitId = getAdId(placementId, "admob_banner");

        admobEcpmBannerAdUnitId = getAdId(placementId, "admob_banner_ecpm");

    }

    private String getFacebookAdId(String placementId) {
        return AdIdConfig.getAdid(placementId, "facebook");
    }

    private String getAdmobAdId(String placementId) {
        return AdIdConfig.getAdid(placementId, "admob");
    }

    private String getAdId(String placementId, String providerID) {
        return AdIdConfig.getAdid(placementId, providerID);
    }

    // 按照优先级 加载广告
    private void loadProvider(Context context) {
        try {
            // Past the end of the list the walk stops with no callback; a null list throws here
            // and also ends it.
            if (currentProviderIndex >= priorityList.size()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Used when the get below throws, so a failed read at this index falls through to an AdMob
        // native request.
        String currentProvider = "admob";

        try {//operate loadAd process
            try {
                currentProvider = priorityList.get(currentProviderIndex);
            } catch (Exception e) {

            }

            // faceBook native ad
            if ("facebook".equalsIgnoreCase(currentProvider)) {
                // check freq control
                if (System.currentTimeMillis() - lastFacebookLoadTime > facebookRefreshInterval) {
                    // A load is requested only when more than the refresh interval has passed
                    // since the last one. Otherwise nothing is requested, the index is not
                    // advanced, and this walk ends without any callback. Example: with an interval
                    // of 60000 and a load 30000 ms ago, no request is made.
                    loadFacebookAd(context);
                    // The stamp is taken after loadFacebookAd returns, including when an empty
                    // placement id made it move on to the next provider.
                    lastFacebookLoadTime = System.currentTimeMillis();
                }
            }

            // admob native ad
            else if ("admob".equalsIgnoreCase(currentProvider)) {
                // check freq control
                if (System.currentTimeMillis() - lastAdmobLoadTime > admobRefreshInterval) {
                    // Same frequency gate as Facebook, using the AdMob native interval and
                    // timestamp.
                    loadAdmobNative(context);
                    lastAdmobLoadTime = System.currentTimeMillis();
                }
            }

            // no show ad
            else if ("none".equalsIgnoreCase(currentProvider)) {
                // A "none" entry stops the walk here: the listener is told to show nothing, and
                // later entries are never tried.
                if (listener != null) listener.onNoshow();
            }

            // adx native ad
            else if ("adx".equalsIgnoreCase(currentProvider)) {
                // do not support
                currentProviderIndex++;
                // Unsupported providers are skipped synchronously by recursion, whose depth is
                // bounded by the remaining list length.
                loadProvider(context);
            }

            // mopub ad
            else if ("mopub".equalsIgnoreCase(currentProvider)) {
                // do not support
                currentProviderIndex++;
                loadProvider(context);
            }

            // mopub native ad
            else if ("mopub_native".equalsIgnoreCase(currentProvider)) {
                // do not support
                currentProviderIndex++;
                loadProvider(context);
            }
            // baidu ad
            else if ("baidu".equalsIgnoreCase(currentProvider)) {
                // do not support
                currentProviderIndex++;
                loadProvider(context);
            }
            //admob ecpm banner
            else if ("admob_banner_ecpm".equalsIgnoreCase(currentProvider)) {
                // A failed request clears this view, so a later pass loads again. A loaded one is
                // kept.
                if (admobEcpmBannerView == null) {
                    loadAdmobEcpmBanner(context);
                }
            }
            //admob banner
            else if ("admob_banner".equalsIgnoreCase(currentProvider)) {
                // A view still held here, whether loaded or still loading, means no request and no
                // index advance, so this walk ends at this entry.
                if (admobBannerView == null) {
                    loadAdmobBanner(context);
                }
            }

            // other types of ad
            else {
                // do not support
                currentProviderIndex++;
                // Names are matched case-insensitively, so only strings that match no branch above
                // land here and are skipped.
                loadProvider(context);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Maps the server's banner type string, compared case-sensitively, to an AdSize. Null falls
     * back to the caller's size or BANNER, and any other string, such as "large_banner", gives
     * BANNER.
     */
    public static AdSize getAdSize(String placementId,AdSize adSize) {
        AdSize  size;
        String type =  ServerConfig.getInstance().getAdmobBannerTypefromServer(placementId);

        if(type == null){
            size = adSize != null ? adSize : AdSize.BANNER;
        }else if(type.equals("BANNER")){
            size = AdSize.BANNER;
        }else if(type.equals("LARGE_BANNER")){
            size = AdSize.LARGE_BANNER;
        }else if(type.equals("MEDIUM_RECTANGLE")){
            size = AdSize.MEDIUM_RECTANGLE;
        }else if(type.equals("SMART_BANNER")){
            size = AdSize.SMART_BANNER;
        }else{
            size = AdSize.BANNER;
        }
        return size;
    }


    /**
     * Views are destroyed but the fields are kept. This means a loaded banner's entry stays
     * skipped if loadAd is called again.
     */
    public void destroy() {
        // The listener and the Facebook ad are left as they are.
        if (admobBannerView != null) admobBannerView.destroy();
        if (admobEcpmBannerView != null) admobEcpmBannerView.destroy();
    }

    private void loadAdmobBanner(Context context) {
        // Each call builds a new view and replaces the field; loadProvider reaches this only when
        // the field is null.
        admobBannerView = new AdView(context);
        if (adSize == null) {
            admobBannerView.setAdSize(AdSize.BANNER);
        } else {
            admobBannerView.setAdSize(adSize);
        }
        admobBannerView.setAdUnitId(admobBannerAdUnitId);

        admobBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                try {
                    if (admobBannerView != null) {
                        admobBannerView.destroy();
                        // Nulling the field lets a later loadProvider pass request this banner
                        // again.
                        admobBannerView = null;
                    }
                    if (context instanceof Activity) {
                        // A finishing Activity stops the walk; otherwise the index advances and
                        // the next provider is tried. Here context is the captured method
                        // parameter, which shadows the field.
                        if (!((Activity) context).isFinishing()) {
                            currentProviderIndex++;
                            loadProvider(context);
                        }
                    } else {
                        // A null context ends the walk without advancing.
                        if (context == null) {
                            return;
                        }
                        currentProviderIndex++;
                        loadProvider(context);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad is reported to the listener as a click.
                if (listener != null) listener.onAdmobClick();
            }

            @Override
            public void onAdLoaded() {
                try {
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            // Success does not advance the index, so the walk ends with this
                            // banner.
                            if (listener != null) listener.onAdmobBannerLoaded(admobBannerView);
                        }
                    } else {
                        if (context == null) {
                            return;
                        }
                        if (listener != null) listener.onAdmobBannerLoaded(admobBannerView);
                    }
                } catch (Exception e) {
                }
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        admobBannerView.loadAd(request);
    }

    private void loadAdmobEcpmBanner(Context context) {
        admobEcpmBannerView = new AdView(context);
        // Uses the same size rule as the plain banner: the stored adSize, or BANNER when it is
        // null.
        if (adSize == null) {
            admobEcpmBannerView.setAdSize(AdSize.BANNER);
        } else {
            admobEcpmBannerView.setAdSize(adSize);
        }
        admobEcpmBannerView.setAdUnitId(admobEcpmBannerAdUnitId);
        admobEcpmBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                try {
                    if (admobEcpmBannerView != null) {
                        admobEcpmBannerView.destroy();
                        admobEcpmBannerView = null;
                    }
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            currentProviderIndex++;
                            loadProvider(context);
                        }
                    } else {
                        if (context == null) {
                            return;
                        }
                        currentProviderIndex++;
                        loadProvider(context);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (listener != null) listener.onAdmobClick();
            }

            @Override
            public void onAdLoaded() {
                try {
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            // Reporting follows the plain banner's rule: it is skipped for a
                            // finishing Activity or a null context, and the index is not advanced.
                            if (listener != null) listener.onAdmobEcpmBannerLoaded(admobEcpmBannerView);
                        }
                    } else if (context != null) {
                        if (listener != null) listener.onAdmobEcpmBannerLoaded(admobEcpmBannerView);
                    }

                    //加载推荐成功  则销毁下一级请求的banner
                    if(admobBannerView != null){
                        // This runs even when the Activity is finishing, so the plain banner is
                        // dropped whether or not the eCPM view was reported.
                        admobBannerView.destroy();
                        admobBannerView = null;
                    }

                } catch (Exception e) {
                }
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        admobEcpmBannerView.loadAd(request);
    }

    private void loadFacebookAd(Context context) {
        // An empty Facebook id skips straight to the next provider within the same call.
        if (TextUtils.isEmpty(facebookPlacementId)) {
            currentProviderIndex++;
            loadProvider(context);
        } else {
            // One NativeAd is created and reused for every later load, and its listener is
            // attached only once.
            if (facebookAd == null) {
                facebookAd = new NativeAd(context, facebookPlacementId);
                facebookAd.setAdListener(new FacebookAdListener());
            }
            facebookAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }
    }

    private void loadAdmobNative(Context context) {
        // A new AdLoader is built for each request, using the native unit id read at construction.
        AdLoader.Builder builder = new AdLoader.Builder(context, admobNativePlacementId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // A native ad arriving drops any held plain banner view, whether or not the
                // listener is called afterwards.
                if(admobBannerView != null){
                    admobBannerView.destroy();
                    admobBannerView = null;
                }
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        if (listener != null) listener.onAdmobNativeLoaded(ad);
                    }
                } else {
                    if (context == null) {
                        return;
                    }
                    if (listener != null) listener.onAdmobNativeLoaded(ad);
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        // A failure advances the walk exactly as in the banner loaders.
                        currentProviderIndex++;
                        loadProvider(context);
                    }
                } else {
                    if (context == null) {
                        return;
                    }
                    currentProviderIndex++;
                    loadProvider(context);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Unlike the banner listeners, click reporting here is also suppressed for a
                // finishing Activity or a null context.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        if (listener != null) listener.onAdmobClick();
                    }
                } else {
                    if (context == null) {
                        return;
                    }
                    if (listener != null) listener.onAdmobClick();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * An inner class, so its callbacks read and advance the loader's shared index and fields;
     * context here is the loader's field set in the constructor.
     */
    class FacebookAdListener implements com.facebook.ads.AdListener {
        @Override
        public void onAdClicked(Ad ad) {
            if (listener != null) listener.onFbClick();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                if(admobBannerView != null){
                    admobBannerView.destroy();
                    admobBannerView = null;
                }

                // Drops any held plain banner before reporting, even when the Activity is
                // finishing.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        // With an Activity, the ad is reported only when it is the instance held
                        // in facebookAd; the non-Activity branch below reports facebookAd without
                        // this identity check.
                        if (facebookAd != null && facebookAd == ad) {
                            if (listener != null) {
                                // Detaches views registered for an earlier load before the
                                // listener receives the ad.
                                facebookAd.unregisterView();
                                listener.onFBAdLoaded(facebookAd);
                            }
                        }
                    }
                } else {
                    if (context == null) {
                        return;
                    }
                    if (facebookAd != null) {
                        if (listener != null) {
                            facebookAd.unregisterView();
                            listener.onFBAdLoaded(facebookAd);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            try {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        // A Facebook error moves on to the next provider unless the Activity is
                        // finishing or the context is null.
                        currentProviderIndex++;
                        loadProvider(context);
                    }
                } else {
                    if (context == null) {
                        return;
                    }
                    currentProviderIndex++;
                    loadProvider(context);
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }
}
