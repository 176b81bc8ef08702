package com.sytetor.core.network.response.podcasts;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The rss root of a podcast feed, holding its channel.
 */
@Root(name = "rss", strict = false)
public class PodCastListResponse {
    @Element(name = "channel")
    public Channel channel;
}
