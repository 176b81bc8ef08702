package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer's DataSource (no ExoPlayer with ExtractorMediaSource is served here).
 * android.media.MediaPlayer reads the media itself, so a factory only says how to reach it.
 */
public interface DataSource {
    interface Factory {
    }
}
