/*
 * Checks app start-up: the launcher intent opens the splash screen, which after a delay finishes
 * and starts MainActivity showing the radio player, but starts nothing if it is left before the
 * delay runs out.
 */
package com.sytetor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.sytetor.core.ui.activities.MainActivity;
import com.sytetor.core.ui.activities.SplashActivity;
import com.sytetor.core.ui.fragments.RadioPlayerFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void launcherLeadsToTheRadioPlayer() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The package manager resolves the launcher intent, so this checks which activity is
        // declared as the launcher.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The main looper is paused in these tests, so delayed posts run only once its clock is
        // moved on; 2500 ms is enough for the splash delay to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(splash.get().isFinishing());
        // getNextStartedActivity returns the intent the splash handed to startActivity.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so MainActivity starts as it would after the splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof RadioPlayerFragment);
        assertEquals("Radio Player", main.getTitle().toString());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The back press and the destroy happen before the looper moves on, so the delayed start
        // must be cancelled or ignored by then.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Null means no activity was started after the full delay had passed.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
