/*
 * Tests MainActivity's navigation drawer and player controls under Robolectric. The drawer test
 * picks nav items, uses settle to run the drawer's close slide, and checks each screen's fragment,
 * title and ad header. It then checks that Back first closes the open drawer and only a second
 * Back finishes. The player test serves an RSS body from the base class's mock server and waits
 * for the album title. It toggles play and pause against TrackManager's state and the button icon,
 * and steps the music volume.
 */
package com.sytetor.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetor.core.AppTestBase;
import com.sytetor.core.R;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.services.TrackManager;
import com.sytetor.core.ui.activities.MainActivity;
import com.sytetor.core.ui.fragments.AlarmFragment;
import com.sytetor.core.ui.fragments.NoticesFragment;
import com.sytetor.core.ui.views.NavView;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTestBase {

    /**
     * Runs the drawer's slide: it advances only as the drawer is drawn, frame by frame.
     */
    private static void settle(DrawerLayout drawer) {
        // A 1x1 bitmap suffices: drawing only serves to run DrawerLayout's computeScroll, which
        // moves the settling drawer one step per frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms give about 960 ms of looper time, which the test expects to cover the
        // whole slide.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            ((View) drawer.getParent()).draw(canvas);
        }
    }

    @Test
    public void drawerItemsLoadTheirScreensAndBackClosesTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavView nav = main.findViewById(R.id.nav_view);

        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        nav.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_notices));
        settle(drawer);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NoticesFragment);
        assertEquals("Notices", main.getTitle().toString());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adHeaderV).getVisibility());

        nav.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_alarm));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AlarmFragment);
        assertEquals("Alarm", main.getTitle().toString());
        assertEquals(View.GONE, main.findViewById(R.id.adHeaderV).getVisibility());

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, Back is expected to close it and leave the activity running; the
        // second Back, with it closed, finishes the activity.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void playerPlaysPausesSetsTheVolumeAndShowsTheTrack() throws Exception {
        // The single queued RSS body feeds the player: its item's title and description are
        // expected in the album title and artist views.
        server.enqueue(new MockResponse().setBody("<rss><channel><item><title>Thunderstruck</title>"
                + "<description>AC/DC</description></item></channel></rss>"));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.tvAlbumTitle);
        // waitFor polls until the title view has text, the sign that the feed response has been
        // shown.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Thunderstruck", title.getText().toString());
        assertEquals("AC/DC", ((TextView) main.findViewById(R.id.tvAlbumArtist)).getText().toString());

        ImageView playPause = main.findViewById(R.id.playing_state_btn);
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackState.Update.Playing, TrackManager.getInstance().getCurrent().mUpdate);
        // getCreatedFromResId names the drawable resource shown, so the icon is checked to follow
        // the state: pause while playing, play while paused.
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackState.Update.Paused, TrackManager.getInstance().getCurrent().mUpdate);
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.vol_up_btn).performClick();
        // Volume starts at 5 as set above; one up gives 6, then two downs give 4, one step per
        // click.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.findViewById(R.id.vol_down_btn).performClick();
        main.findViewById(R.id.vol_down_btn).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
