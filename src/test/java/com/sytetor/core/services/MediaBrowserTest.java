/*
 * Runs AutoMediaBrowserService in-process and drives it as a car head unit would: a
 * MediaBrowserCompat connects to the service's binder, lists the stations and reads the session
 * token, and a MediaControllerCompat reads playback state. Private fields are read by reflection
 * to get session metadata and the destroyed flag, and transport commands go straight to a
 * MediaSessionCallback. A second test checks which callers onGetRoot admits.
 */
package com.sytetor.core.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.sytetor.core.AppTestBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MediaBrowserTest extends AppTestBase {

    private static Object field(Object owner, String name) {
        // Walks from the runtime class up through its superclasses, so fields declared in a base
        // class are found too.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (ReflectiveOperationException e) {
                // declared higher up
            }
        }
        // No class in the chain declares the field; the assertion message is the field name.
        throw new AssertionError(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carBrowsesThePlaysAndControlsTheStations() throws Exception {
        // This recent-tracks response supplies the title that ends up in the session metadata.
        server.enqueue(new MockResponse().setBody("<rss><channel><item><title>Hells Bells</title>"
                + "<description>AC/DC</description></item></channel></rss>"));
        Context app = RuntimeEnvironment.getApplication();
        AutoMediaBrowserService service = Robolectric.setupService(AutoMediaBrowserService.class);
        ComponentName name = new ComponentName(app, AutoMediaBrowserService.class);
        // Registers the service's binder for this component name, so the browser's bindService
        // connects to the real service in this process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
                service.onBind(new android.content.Intent("android.media.browse.MediaBrowserService")));

        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // Connecting completes only once the queued binder callbacks have run on the main looper.
        idle();
        assertEquals(AutoMediaBrowserService.MEDIA_ID_ROOT, browser.getRoot());
        List<MediaBrowserCompat.MediaItem> stations = new ArrayList<>();
        browser.subscribe(browser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
                stations.addAll(children);
            }
        });
        // The children are delivered through the main looper, so the list is empty until it idles.
        idle();
        assertEquals(2, stations.size());
        // Media IDs have the form "radio_stream/<station id>"; the second entry is station 1.
        assertEquals("radio_stream/1", stations.get(1).getMediaId());
        assertEquals("KMYZ Classics", stations.get(1).getDescription().getTitle().toString());

        // Robolectric runs no media session service: the state is read through the session's own
        // binder, the metadata from the session, and the transport calls go to its callback.
        MediaControllerCompat controller = new MediaControllerCompat(app, browser.getSessionToken());
        // mSession holds the service's MediaSessionCompat and mImpl its implementation, where the
        // metadata and the destroyed flag are kept.
        Object session = field(field(service, "mSession"), "mImpl");
        // The metadata is set only after the recent-tracks fetch has posted its result back, so it
        // is awaited.
        waitFor(() -> field(session, "mMetadata") != null);
        assertEquals("Hells Bells", ((MediaMetadataCompat) field(session, "mMetadata")).getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Needs the qualified inner-class form because the callback is an inner class of the
        // service instance.
        AutoMediaBrowserService.MediaSessionCallback controls = service.new MediaSessionCallback();

        // Playing a media ID selects that station, so the station ID and the current track URI
        // both change to station 1.
        controls.onPlayFromMediaId("radio_stream/1", null);
        idle();
        assertEquals(1, RadioStationHelper.getInstance().getStationId());
        assertEquals("http://radio-station.example/stream/classics", TrackManager.getInstance().getCurrent().mTrackUri.toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());

        controls.onPause();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        // The search text is not matched against a station here; the call just resumes play.
        controls.onPlayFromSearch("Radio please", null);
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        controls.onStop();
        idle();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, controller.getPlaybackState().getState());

        service.onDestroy();
        // onDestroy also releases the media session.
        assertEquals(true, field(session, "mDestroyed"));
    }

    @Test
    public void onlyListedCarHostsOfTheirOwnUidMayBrowse() {
        AutoMediaBrowserService service = Robolectric.setupService(AutoMediaBrowserService.class);
        String carHost = "com.google.android.projection.gearhead";
        // Maps uid 12345 to the car host package, so only that pairing passes the package check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(12345, carHost);

        assertEquals(AutoMediaBrowserService.MEDIA_ID_ROOT, service.onGetRoot(carHost, 12345, null).getRootId());
        // The same package under a uid it does not belong to gets the empty root.
        assertEquals(AutoMediaBrowserService.EMPTY_ROOT, service.onGetRoot(carHost, 23456, null).getRootId());
        assertEquals(AutoMediaBrowserService.EMPTY_ROOT, service.onGetRoot("com.example.player", 12345, null).getRootId());
        // Any package is accepted from the app's own uid.
        assertEquals(AutoMediaBrowserService.MEDIA_ID_ROOT, service.onGetRoot("com.example.player", android.os.Process.myUid(), null).getRootId());
    }
}
