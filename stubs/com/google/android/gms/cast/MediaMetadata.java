package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Cast's MediaMetadata (play-services-cast is not served here): text fields
 * by key and a list of images.
 */
public class MediaMetadata {
    public static final int MEDIA_TYPE_MUSIC_TRACK = 3;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST";

    private final Bundle mFields = new Bundle();
    private final List<WebImage> mImages = new ArrayList<>();

    /**
     * The media type is ignored, unlike Cast's MediaMetadata, which returns it from getMediaType.
     */
    public MediaMetadata(int mediaType) {
    }

    public void putString(String key, String value) {
        mFields.putString(key, value);
    }

    public String getString(String key) {
        return mFields.getString(key);
    }

    public void addImage(WebImage image) {
        mImages.add(image);
    }

    public List<WebImage> getImages() {
        return mImages;
    }
}
