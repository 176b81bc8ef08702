/*
 * Simple XML mapping of one podcast episode, with its text fields, an optional image and an
 * optional enclosure. The URL getters return "" when the image or enclosure element is missing.
 */
package com.sytetor.core.network.response.podcasts;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class PodCastItem {
    @Element(required = false)
    private String title;
    @Element(required = false)
    private String link;
    @Element(required = false)
    private String description;
    @Element(required = false)
    private String pubDate;
    @Element(required = false)
    public Image image;

    @Element(required = false)
    public Enclosure enclosure;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDateString() {
        return pubDate;
    }

    /**
     * Returns "" when there is no image element, but returns null when the element is present
     * without an href.
     */
    public String getImageUrl() {
        if (image == null) return "";
        return image.href;
    }

    /**
     * Same pattern as getImageUrl: "" without an enclosure, and null when the enclosure has no url
     * attribute.
     */
    public String getStreamUrl() {
        if (enclosure == null) return "";
        return enclosure.url;
    }

    @Root(strict = false)
    public static class Enclosure {
        @Attribute(required = false)
        public String url;

    }

    public static class Image {
        @Attribute(required = false)
        public String href;

    }
}
