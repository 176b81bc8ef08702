/*
 * Checks that switching to a radio station starts its stream and that the choice outlasts the
 * activity. The test builds MainActivity under Robolectric and goes to the alarm screen. It then
 * calls RadioStationHelper.switchRadioStation(1) and drains the main looper, so queued work has
 * run before TrackManager's shared state, the shown fragment and the helper's flags are read.
 * Last, it destroys the activity and expects a fresh one to resume the same stream.
 */
package com.sytetor.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytetor.core.AppTestBase;
import com.sytetor.core.R;
import com.sytetor.core.models.TrackData;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.ui.activities.MainActivity;
import com.sytetor.core.ui.fragments.AlarmFragment;
import com.sytetor.core.ui.fragments.RadioPlayerFragment;
import com.sytetor.core.ui.views.NavView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SwitchStationTest extends AppTestBase {

    @Test
    public void switchingPlaysTheNewStationWhichTheNextStartPlaysAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        NavView nav = main.findViewById(R.id.nav_view);
        nav.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_alarm));
        // Draining the looper lets the fragment change started by the nav selection take effect
        // before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AlarmFragment);

        List<List<TrackData>> published = publishedTracks();
        RadioStationHelper helper = RadioStationHelper.getInstance();
        // Starting false makes the later true prove that the switch itself set the flag.
        assertFalse(helper.hasStationBeenSelected());

        helper.switchRadioStation(1);
        shadowOf(Looper.getMainLooper()).idle();

        TrackState current = TrackManager.getInstance().getCurrent();
        assertEquals(TrackState.Update.Playing, current.mUpdate);
        assertEquals("http://radio-station.example/stream/classics", current.mTrackUri.toString());
        assertEquals("KMYZ Classics", current.getTrackName());
        assertTrue(published.get(published.size() - 1).isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RadioPlayerFragment);
        assertEquals(1, helper.getStationId());
        assertTrue(helper.hasStationBeenSelected());

        controller.destroy();
        // Destroying the activity is expected to stop playback, and the next set-up to replay the
        // last chosen station with no new switch call.
        assertEquals(TrackState.Update.Idle, TrackManager.getInstance().getCurrent().mUpdate);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackState.Update.Playing, TrackManager.getInstance().getCurrent().mUpdate);
        assertEquals("http://radio-station.example/stream/classics", TrackManager.getInstance().getCurrent().mTrackUri.toString());
    }
}
