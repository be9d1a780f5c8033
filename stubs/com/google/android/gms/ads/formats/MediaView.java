// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.MediaView: UnifiedNativeAdView puts the ad's
// placeholder image into it as an ImageView child.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
