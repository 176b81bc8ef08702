/*
 * Drives TrackManager with radio play, pause and stop requests and records the update of every
 * track state it publishes. Media playback runs on Robolectric's shadow player, which the base
 * class sets up to prepare any source at once, so each request settles once the main looper is
 * idled. The second test makes the stream's data source throw, to check that playback goes idle
 * and that a later request can still start.
 */
package com.sytetor.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytetor.core.AppTestBase;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.models.TrackState.Action;
import com.sytetor.core.models.TrackState.Update;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlaybackTest extends AppTestBase {
    /**
     * One entry per emitted track state, in order, including the state published when subscribing.
     */
    private final List<Update> updates = new ArrayList<>();

    private TrackManager subscribedTrackManager() {
        TrackManager trackManager = TrackManager.getInstance();
        trackManager.subscribeToTrackState(new DisposableObserver<TrackState>() {
            @Override
            public void onNext(TrackState state) {
                updates.add(state.mUpdate);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        return trackManager;
    }

    private static void request(Action action) {
        TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(action));
        // Idling runs the posted playback steps, so the new state is in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playPauseAndStopTheStationStream() {
        TrackManager trackManager = subscribedTrackManager();

        request(Action.Play);
        assertEquals(Update.Playing, trackManager.getCurrent().mUpdate);
        assertEquals("http://radio-station.example/stream/rock", trackManager.getCurrent().mTrackUri.toString());
        assertTrue(TrackState.isRadioStreamPlaying(trackManager.getCurrent()));

        // A second Play while already playing publishes no update; the same holds for the second
        // Stop.
        request(Action.Play);
        request(Action.Pause);
        assertFalse(TrackState.isRadioStreamPlaying(trackManager.getCurrent()));
        request(Action.Play);
        request(Action.Stop);
        request(Action.Stop);

        assertEquals(Update.Idle, trackManager.getCurrent().mUpdate);
        // None comes from subscribing, Buffering then Playing from the first Play, and one entry
        // follows each change after that.
        assertEquals(java.util.Arrays.asList(Update.None, Update.Buffering, Update.Playing, Update.Paused,
                Update.Playing, Update.Idle), updates);
    }

    @Test
    public void aFailedStreamGoesIdleAndPlayTriesAgain() {
        TrackManager trackManager = subscribedTrackManager();
        // setDataSource for this exact URI now throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://radio-station.example/stream/rock"),
                new IOException("unreachable"));

        request(Action.Play);
        assertEquals(Update.Idle, trackManager.getCurrent().mUpdate);

        // The reset clears the added exception, and also the media info provider, which is why it
        // is set again on the next line.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // The failed attempt leaves nothing behind that blocks a new Play, which now reaches
        // Playing.
        request(Action.Play);
        assertEquals(Update.Playing, trackManager.getCurrent().mUpdate);
    }
}
