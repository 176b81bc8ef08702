/*
 * Checks that the cast player builds its media info from the selected station and follows the
 * activity's lifecycle, and that cast state changes decide whether local radio playback continues.
 * TrackManager, ChromeCastPlayer and RadioStationHelper are all singletons cleared by the base
 * class between tests.
 */
package com.sytetor.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.sytetor.chromecast.helpers.ChromeCastManager;
import com.sytetor.core.AppTestBase;
import com.sytetor.core.R;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CastTest extends AppTestBase {

    @Test
    public void castGetsTheStationAndConnectingStopsLocalPlay() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ChromeCastPlayer player = ChromeCastPlayer.getInstance();
        ChromeCastManager manager = player.getChromeCastManager();
        // Setting up MainActivity is what resumes the cast manager and binds it to the media route
        // menu item.
        assertTrue(manager.isResumed());
        assertEquals(R.id.media_route_menu_item, manager.getMediaRouteMenuItem().getItemId());

        // Station 0 is selected by default: its stream, AAC type, name and image fill the media
        // info.
        MediaInfo info = player.getStreamMediaInfo();
        assertEquals("http://radio-station.example/stream/rock", info.getContentId());
        assertEquals("audio/aac", info.getContentType());
        assertEquals("KMYZ Rock", info.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals("Live radio", info.getMetadata().getString(MediaMetadata.KEY_ARTIST));
        assertEquals("http://radio-station.example/images/rock.png", info.getMetadata().getImages().get(0).getUrl().toString());

        TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Play));
        shadowOf(Looper.getMainLooper()).idle();
        // Cast state 2 leaves the local radio stream playing.
        player.chromeCastStateChange(2);
        assertTrue(TrackState.isRadioStreamPlaying(TrackManager.getInstance().getCurrent()));
        // Cast state 3 stops local play, and the current track state becomes Idle.
        player.chromeCastStateChange(3);
        assertEquals(TrackState.Update.Idle, TrackManager.getInstance().getCurrent().mUpdate);

        RadioStationHelper.getInstance().switchRadioStation(1);
        // Station 1 has no image URL, so its cover falls back to a drawable resource URI in the
        // app package.
        assertEquals("android.resource://com.radioserver.kmyz/drawable/defaultcover1",
                player.getStreamMediaInfo().getMetadata().getImages().get(0).getUrl().toString());

        controller.pause();
        // Pausing the activity also pauses the cast manager.
        assertFalse(manager.isResumed());
    }
}
