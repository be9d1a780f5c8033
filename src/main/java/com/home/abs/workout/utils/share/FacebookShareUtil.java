package com.home.abs.workout.utils.share;

import android.content.Context;
import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Builds what the share screens post to Facebook: the app's Google Play page with the given text
 * as the quote.
 */
public class FacebookShareUtil {

    private static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";

    public static ShareContent shareFacebookOfGP(Context context, String quote) {
        return new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(GOOGLE_PLAY_URL + context.getPackageName()))
                .setQuote(quote)
                .build();
    }
}
