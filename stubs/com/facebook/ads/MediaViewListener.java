// Stand-in for Facebook Audience Network's com.facebook.ads.MediaViewListener: the type of the media playback
// listener the code hands to MediaView (the stand-in ads carry no video, and the code implements no callback).
package com.facebook.ads;

public interface MediaViewListener {
}
