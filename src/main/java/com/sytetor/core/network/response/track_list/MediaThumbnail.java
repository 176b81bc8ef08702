package com.sytetor.core.network.response.track_list;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * An item's thumbnail element (Media RSS), whose url attribute gives the image.
 */
@Root(strict = false)
public class MediaThumbnail {
    @Attribute(required = false)
    public String url;
}
