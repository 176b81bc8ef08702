/*
 * Holds the same metadata as TrackInfo but is a separate, deprecated type with no search-term
 * helper. Title and artist come from the constructor, and the thumbnail comes from a setter.
 */
package com.sytetor.core.models;

import android.text.TextUtils;

/**
 * Representation of track metadata.
 */
@Deprecated
public class TrackInfoFromStream implements TrackData {

    private String mTitle;
    private String mArtist;
    private String mThumbUrl;

    public TrackInfoFromStream(String title, String artist) {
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
        return !TextUtils.isEmpty(mThumbUrl);
    }

    @Override
    public String toString() {
        // The labels are joined with no separator between the fields.
        return "Title: " + getTitle() + "Artist: " + getArtist() + "ThumbnailUrl: " + getThumbnailUrl();
    }

    @Override
    public boolean equals(Object other) {
        // A TrackInfo with the same title and artist is never equal to this object, because only
        // this type passes the check.
        if (!(other instanceof TrackInfoFromStream)) {
            return false;
        }

        TrackInfoFromStream second = (TrackInfoFromStream) other;

        return TextUtils.equals(getTitle(), second.getTitle()) && TextUtils.equals(getArtist(), second.getArtist());
    }
}
