package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer's MediaSource: something that SimpleExoPlayer can prepare.
 */
public interface MediaSource {
}
