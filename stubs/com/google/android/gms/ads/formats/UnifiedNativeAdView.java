// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.UnifiedNativeAdView: the frame that holds a
// native ad's asset views; setNativeAd fills the media view with the ad's image and makes the asset views clickable.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Arrays;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View iconView;
    private View callToActionView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        if (mediaView != null) {
            mediaView.removeAllViews();
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(ad.getImage().getDrawable());
            // the plain ad image has no size of its own: a fixed, modest height keeps the screen's own views in reach
            int height = (int) (100 * getResources().getDisplayMetrics().density);
            mediaView.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.performClick();
            }
        };
        for (View v : Arrays.asList(headlineView, bodyView, iconView, callToActionView, mediaView)) {
            if (v != null) v.setOnClickListener(click);
        }
    }
}
