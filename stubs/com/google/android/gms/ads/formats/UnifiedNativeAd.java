// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.UnifiedNativeAd: a plain native ad whose
// headline and body name its ad unit, with a solid-colour placeholder icon and image.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final String adUnitId;
    private final AdListener adListener;
    private final VideoController videoController = new VideoController();
    private final Image icon = new Image(new ColorDrawable(Color.rgb(0x42, 0x85, 0xF4)));
    private final Image image = new Image(new ColorDrawable(Color.rgb(0x90, 0xCA, 0xF9)));

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test ad " + adUnitId;
    }

    public String getBody() {
        return "Native ad of unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    /** The placeholder media image; UnifiedNativeAdView shows it in its MediaView. */
    Image getImage() {
        return image;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** A click on one of the ad's asset views: the SDK reports it as clicked, opened and left. */
    void performClick() {
        if (adListener == null) return;
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdLeftApplication();
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
