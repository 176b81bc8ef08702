/*
 * Tests DataManager's recently played list from both sources it polls: an RSS history feed, and
 * ICY stream titles when STATION_ID is 1. RxJava's computation scheduler is swapped for a
 * TestScheduler, so the 20 s polls only happen when the test moves that clock forward, and waitFor
 * then lets the results post back to the main looper. The mock server answers each poll with the
 * next enqueued response.
 */
package com.sytetor.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytetor.core.AppTestBase;
import com.sytetor.core.models.TrackData;
import com.sytetor.core.models.TrackInfo;
import com.sytetor.core.utils.SharedPrefsHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RecentTracksTest extends AppTestBase {
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        // From here on, every computation-scheduler timer, including the poll interval, runs on
        // the test clock; RxJavaPlugins.reset restores the default afterwards.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    /**
     * Lets the 20 s poll interval pass until the server has had that many requests.
     */
    private void pollUntil(int requests) throws InterruptedException {
        waitFor(() -> {
            // Each check moves the clock one poll interval forward, so polls keep firing until the
            // server has served the requested number of responses.
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            return server.getRequestCount() >= requests;
        });
    }

    /**
     * Builds an RSS item whose description carries the artist name.
     */
    private static String item(String title, String artist) {
        return "<item><title>" + title + "</title><description>" + artist + "</description></item>";
    }

    @Test
    public void feedListingsArePublishedAndEmptyOnesSkipped() throws Exception {
        server.enqueue(new MockResponse().setBody("<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Recently played</title>"
                + item("One", "Band A") + item("Two", "Band B") + "<item><title>Three</title>"
                + "<media:thumbnail url=\"http://radio-station.example/three.png\"/></item></channel></rss>"));
        // A channel with no items: this poll must publish nothing, so the next list published
        // comes from the third response.
        server.enqueue(new MockResponse().setBody("<rss><channel></channel></rss>"));
        // No channel element here, yet its item must still be read as a track.
        server.enqueue(new MockResponse().setBody("<rss>" + item("Four", "Band D") + "</rss>"));

        List<List<TrackData>> published = publishedTracks();
        waitFor(() -> published.size() == 1);
        List<TrackData> tracks = published.get(0);
        assertEquals(3, tracks.size());
        assertEquals("One", tracks.get(0).getTitle());
        assertEquals("Band A", tracks.get(0).getArtist());
        // The first item has no media:thumbnail; only the third has one, and it is checked two
        // lines below.
        assertFalse(tracks.get(0).hasThumbnail());
        assertEquals("http://radio-station.example/three.png", tracks.get(2).getThumbnailUrl());
        // The first recorded request is the feed fetch made when the test subscribed.
        assertEquals("GET http://radio-station.example/feeds/rock/history.xml HTTP/1.1", server.takeRequest().getRequestLine());

        // Three requests in all: the first fetch plus two polls, the empty one and the one for
        // "Four".
        pollUntil(3);
        waitFor(() -> published.size() == 2);
        assertEquals("Four", published.get(1).get(0).getTitle());
    }

    private static MockResponse icy(String streamTitle) {
        String meta = "StreamTitle='" + streamTitle + "';";
        // Metadata length is counted in 16-byte blocks, rounded up: "StreamTitle='Band A - Song
        // A';" is 30 bytes, so (30 + 15) / 16 = 2 blocks, and 2 * 16 - 30 = 2 zero bytes pad it
        // out.
        int blocks = (meta.length() + 15) / 16;
        // The body follows the ICY layout for metaint 16: 16 audio bytes, one length byte, the
        // padded metadata, then another 16 audio bytes.
        Buffer body = new Buffer().write(new byte[16]).writeByte(blocks).writeUtf8(meta)
                .write(new byte[blocks * 16 - meta.length()]).write(new byte[16]);
        return new MockResponse().addHeader("icy-metaint", "16").setBody(body);
    }

    @Test
    public void streamTitlesArePublishedNewestFirstWithoutRepeats() throws Exception {
        // Station 1 switches polling to stream titles; the first request is checked for the
        // Icy-MetaData: 1 header below.
        SharedPrefsHelper.getInstance().setInt("STATION_ID", 1);
        server.enqueue(icy("Band A - Song A"));
        // No icy-metaint header, so no metadata can be read and no list is published.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64])));
        server.enqueue(icy("Band B - Song B"));
        // Same title as the poll before it, so nothing new is published.
        server.enqueue(icy("Band B - Song B"));
        server.enqueue(icy("Band C - Song C"));

        List<List<TrackData>> published = publishedTracks();
        waitFor(() -> published.size() == 1);
        // "Band A - Song A" is split at " - " into artist "Band A" and title "Song A".
        assertEquals("Song A", published.get(0).get(0).getTitle());
        assertEquals("Band A", published.get(0).get(0).getArtist());
        assertEquals("1", server.takeRequest().getHeader("Icy-MetaData"));

        pollUntil(5);
        // Five responses give three lists: [A], [B, A], [C, B, A]; the empty body and the repeated
        // B publish nothing.
        waitFor(() -> published.size() == 3);
        List<TrackData> tracks = published.get(2);
        assertEquals(3, tracks.size());
        assertEquals("Song C", tracks.get(0).getTitle());
        assertEquals("Song B", tracks.get(1).getTitle());
        assertEquals("Song A", published.get(1).get(1).getTitle());
        // A track is never equal to a value of another type.
        assertFalse(tracks.get(0).equals(new TrackInfo("Song C", "Band C")));
        assertFalse(new TrackInfo("Song C", "Band C").equals("Song C"));
    }
}
