/*
 * Track metadata whose title and artist are fixed at construction, with an optional thumbnail URL
 * set later. Equality compares only title and artist, and getAsSearchTerm joins whichever of the
 * two are non-empty.
 */
package com.sytetor.core.models;

import android.text.TextUtils;

/**
 * Representation of track metadata.
 */
public class TrackInfo implements TrackData {

    private String mTitle;
    private String mArtist;
    private String mThumbUrl;

    public TrackInfo(String title, String artist) {
        mTitle = title;
        mArtist = artist;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbUrl = thumbnailUrl;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getArtist() {
        return mArtist;
    }

    @Override
    public String getThumbnailUrl() {
        return mThumbUrl;
    }

    @Override
    public boolean hasThumbnail() {
        // Both null and the empty string count as having no thumbnail.
        return !TextUtils.isEmpty(mThumbUrl);
    }

    public String getAsSearchTerm() {
        String keyword = "";
        // Example: title "Song" and artist "Band" give "Song Band"; a null title gives "Band"; if
        // both are empty the result is "".
        keyword = !TextUtils.isEmpty(getTitle()) ? getTitle() : keyword;
        keyword = !TextUtils.isEmpty(getArtist()) ? keyword + (!TextUtils.isEmpty(keyword) ? " " + getArtist()
                : getArtist()) : keyword;
        return keyword;
    }

    @Override
    public String toString() {
        return "Title: " + getTitle() + "Artist: " + getArtist() + "ThumbnailUrl: " + getThumbnailUrl();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TrackInfo)) {
            return false;
        }

        TrackInfo second = (TrackInfo) other;

        // TextUtils.equals treats two nulls as equal, and a different thumbnail does not break
        // equality.
        return TextUtils.equals(getTitle(), second.getTitle()) && TextUtils.equals(getArtist(), second.getArtist());
    }
}
