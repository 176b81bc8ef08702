/*
 * Fetches an iTunes-style podcast RSS feed through APIController and checks that the channel title
 * and image, and each item's text, date, image and enclosure URL, come out of the parsed result.
 */
package com.sytetor.core.network.response.podcasts;

import static org.junit.Assert.assertEquals;

import com.sytetor.core.AppTestBase;
import com.sytetor.core.network.APIController;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

public class PodcastFeedTest extends AppTestBase {

    private static String episode(int number) {
        // Each field carries the episode number, so episode 2's values can be told apart from
        // episode 1's; the single-digit number sits after a leading zero in the day field.
        return "<item><title>Episode " + number + "</title><description>Show " + number + "</description>"
                + "<pubDate>Mon, 0" + number + " Jun 2026 06:00:00 GMT</pubDate>"
                + "<itunes:image href=\"http://radio-station.example/ep" + number + ".png\"/>"
                + "<enclosure url=\"http://radio-station.example/ep" + number + ".mp3\" type=\"audio/mpeg\"/></item>";
    }

    @Test
    public void podcastFeedIsParsedIntoChannelAndItems() {
        server.enqueue(new MockResponse().setBody("<rss xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">"
                + "<channel><title>Morning Show</title><link>http://radio-station.example/</link>"
                + "<itunes:image href=\"http://radio-station.example/show.png\"/>"
                + episode(1) + episode(2) + "</channel></rss>"));

        // blockingFirst waits for the first parsed feed emitted; the feed URL passed in goes
        // through the mock server like any other request.
        Channel channel = APIController.getInstance().getPodcasts("http://radio-station.example/podcasts.xml")
                .blockingFirst().channel;

        assertEquals("Morning Show", channel.title);
        // The channel image comes from the channel-level itunes:image href, not from an item's
        // image.
        assertEquals("http://radio-station.example/show.png", channel.getImageUrlIfAvailable());
        assertEquals(2, channel.itemList.size());
        // Index 1 is episode 2, so items keep their order in the feed.
        PodCastItem second = channel.itemList.get(1);
        assertEquals("Episode 2", second.getTitle());
        assertEquals("Show 2", second.getDescription());
        assertEquals("Mon, 02 Jun 2026 06:00:00 GMT", second.getPubDateString());
        assertEquals("http://radio-station.example/ep2.png", second.getImageUrl());
        // The stream URL is the enclosure's url attribute.
        assertEquals("http://radio-station.example/ep2.mp3", second.getStreamUrl());
    }
}
