// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent: what a share dialog posts.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }
}
