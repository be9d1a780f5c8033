// Stand-in for Google Mobile Ads' banner com.google.android.gms.ads.AdView: loadAd shows a plain view naming the
// ad unit and reports onAdLoaded on the main looper (onAdFailedToLoad when no ad unit id is set).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without a listener nothing is shown here, whereas the real AdView loads with or
                // without one.
                if (destroyed || adListener == null) return;
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("Banner ad " + adUnitId);
                text.setTextColor(Color.BLACK);
                text.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
                text.setGravity(Gravity.CENTER);
                AdSize size = adSize != null ? adSize : AdSize.BANNER;
                addView(text, new LayoutParams(size.getWidth() < 0 ? LayoutParams.MATCH_PARENT : size.getWidthInPixels(getContext()),
                        size.getHeightInPixels(getContext()), Gravity.CENTER));
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
