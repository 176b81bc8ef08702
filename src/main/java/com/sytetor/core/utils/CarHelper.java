package com.sytetor.core.utils;

import android.support.v4.media.MediaMetadataCompat;

import com.sytetor.core.models.TrackData;

public class CarHelper {
    /**
     * Title and artist of the track, and its art URI when it has a thumbnail.
     */
    public static MediaMetadataCompat convertToMetadata(TrackData track) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getArtist());
        if (track.hasThumbnail()) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, track.getThumbnailUrl());
        }
        return builder.build();
    }
}
