/*
 * Maps one track entry of the song history feed and serves it as TrackData. A thumbnail child
 * takes priority over the image text when resolving artwork, and the description is what the rest
 * of the app receives as the artist.
 */
package com.sytetor.core.network.response.track_list;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.sytetor.core.models.TrackData;

import org.simpleframework.xml.Element;

public class Item implements TrackData {
    @Element(required = false)
    private String title;

    @Element(name = "thumbnail", required = false)
    private MediaThumbnail thumbnail;

    @Element(required = false)
    private String link;

    @Element(required = false)
    private String image;

    @Element(required = false)
    private String description;



    /**
     * A thumbnail element decides the result even when its url is null; image is used only when
     * there is no thumbnail. Example: no thumbnail and image "x.jpg" gives "x.jpg".
     */
    public String getThumbnailUrl(){
        //check if the thumbnail is embedded in the ['thumbnail']
        if(thumbnail != null){
           return thumbnail.url;
        }

        //check if the thumbnail url is in the ['image'] tag
        if(!TextUtils.isEmpty(image)){
            return image;
        }

        return null;
    }

    public String getTitle(){
        return title;
    }

    @Override
    public String getArtist() {
        // The feed's description text is what callers receive as the artist.
        return description;
    }

    public boolean hasThumbnail() {
        // False when getThumbnailUrl returns null or a string that URLUtil does not accept as a
        // URL.
        return URLUtil.isValidUrl(getThumbnailUrl());
    }

    @Override
    public String toString() {
        return "title: " + title + "\n" +
                "description: " + description + "\n" +
                "thumbnailUrl: " + getThumbnailUrl();
    }
}
