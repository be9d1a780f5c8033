// Stand-in for Facebook Audience Network's com.facebook.ads.Ad: the type of every ad handed to a listener.
package com.facebook.ads;

public interface Ad {
}
