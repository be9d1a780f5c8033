// Stand-in for Facebook Audience Network's com.facebook.ads.AdError: why an ad failed.
package com.facebook.ads;

public class AdError {
    public static final AdError INTERNAL_ERROR = new AdError("Internal error");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
