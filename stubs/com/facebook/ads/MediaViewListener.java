// Stand-in for Facebook Audience Network's com.facebook.ads.MediaViewListener: media playback callbacks (the
// stand-in ads carry no video, so nothing calls them).
package com.facebook.ads;

public interface MediaViewListener {
    void onPlay(MediaView mediaView);

    void onPause(MediaView mediaView);

    void onComplete(MediaView mediaView);

    void onVolumeChange(MediaView mediaView, float volume);
}
