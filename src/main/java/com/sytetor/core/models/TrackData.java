package com.sytetor.core.models;

/**
 * Read-only view of a track's title, artist and thumbnail URL.
 */
public interface TrackData {
    String getTitle();

    String getArtist();

    String getThumbnailUrl();

    boolean hasThumbnail();
}
