package com.sytetor.chromecast;

import com.google.android.gms.cast.MediaInfo;

/**
 * Stand-in for the maker's chromecast module, which is not available here: what the cast manager
 * asks of the app's player.
 */
public interface ChromeCastPlayerCallback {
    MediaInfo getStreamMediaInfo();

    void chromeCastStateChange(int playbackState);
}
