// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (the code also names it com.facebook.ads.k):
// loadAd reports onAdLoaded on the main looper with a plain ad whose title and body name the placement id and
// whose icon and cover are solid-colour placeholders (onError when no placement id is set).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;
    private boolean loaded;
    private List<View> registeredViews = Collections.emptyList();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a listener the ad is never marked loaded here, whereas the real NativeAd
                // loads with or without one.
                if (adListener == null) return;
                loaded = !TextUtils.isEmpty(placementId);
                if (loaded) adListener.onAdLoaded(NativeAd.this);
                else adListener.onError(NativeAd.this, AdError.INTERNAL_ERROR);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return "Test ad " + placementId;
    }

    public String getAdBody() {
        return "Native ad of placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(new ColorDrawable(Color.rgb(0x3B, 0x59, 0x98)));
    }

    Image getAdCoverImage() {
        return new Image(new ColorDrawable(Color.rgb(0x8B, 0x9D, 0xC3)));
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) imageView.setImageDrawable(image.drawable);
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    /** Clicks on the given views are reported to the listener; the impression is logged on the main looper. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        registeredViews = clickableViews;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) adListener.onAdClicked(NativeAd.this);
            }
        };
        for (View v : clickableViews) v.setOnClickListener(click);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onLoggingImpression(NativeAd.this);
            }
        });
    }

    public void unregisterView() {
        for (View v : registeredViews) v.setOnClickListener(null);
        registeredViews = Collections.emptyList();
    }

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
