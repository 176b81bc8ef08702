/*
 * Base class for the Robolectric tests: before and after each test it clears the static fields
 * that hold the app's singletons, starts a MockWebServer and routes HTTP through it as proxy, and
 * makes every media data source look playable. The setup order matters: the server has to be
 * running before its host and port go into the proxy properties. Subclasses get the server to
 * enqueue responses into, publishedTracks to record DataManager's track lists, and waitFor to pump
 * the main looper until background work has posted its results.
 */
package com.sytetor.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytetor.core.data.DataManager;
import com.sytetor.core.models.TrackData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Each test gets fresh app singletons, a media player that can play any URI, and a local server
 * that stands, as the HTTP proxy, for every server that the resources name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Each pair is a class name and the static field that holds its instance; resetSingletons sets
     * each of these fields to null.
     */
    private static final String[][] SINGLETONS = {
            {"com.sytetor.core.data.DataManager", "mInstance"},
            {"com.sytetor.core.network.APIController", "mInstance"},
            {"com.sytetor.core.services.TrackManager", "mInstance"},
            {"com.sytetor.core.services.RadioStationHelper", "mInstance"},
            {"com.sytetor.core.services.ChromeCastPlayer", "instance"},
            {"com.sytetor.core.utils.SharedPrefsHelper", "mInstance"},
            {"com.sytetor.chromecast.helpers.ChromeCastManager", "sInstance"},
    };

    /**
     * Responses are enqueued per test and served in order, one per request; takeRequest then
     * returns the recorded requests in the order they arrived.
     */
    protected MockWebServer server = new MockWebServer();

    @Before
    public void setUpApp() throws Exception {
        server.start();
        // Requests sent through an HTTP proxy carry the absolute URL in the request line, which is
        // why tests can assert full URLs on the radio-station host.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // MediaInfo takes the duration and the preparation delay in ms, so every source looks like
        // one hour of media that prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Clearing before the test as well drops any instance that an earlier test left behind.
        resetSingletons();
    }

    @After
    public void tearDownApp() throws Exception {
        // Runs before shutdown, so DataManager's subscriptions are disposed while the server is
        // still up.
        resetSingletons();
        server.shutdown();
    }

    private static void resetSingletons() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // Null when the singleton was never created in this test; the instanceof check below
            // is then false and the field is just set to null again.
            Object instance = field.get(null);
            if (instance instanceof DataManager) {
                // DataManager's subscriptions are disposed first; nulling the field alone would
                // leave that work running after the test.
                Field disposables = DataManager.class.getDeclaredField("mDisposables");
                disposables.setAccessible(true);
                ((CompositeDisposable) disposables.get(instance)).dispose();
            }
            field.set(null, null);
        }
    }

    /**
     * Subscribes to DataManager's recent tracks and keeps a copy of each list it publishes.
     */
    protected static List<List<TrackData>> publishedTracks() {
        List<List<TrackData>> published = new ArrayList<>();
        DataManager.getInstance().subscribeForTrackListUpdates(new DisposableObserver<List<TrackData>>() {
            @Override
            public void onNext(List<TrackData> tracks) {
                // Stores a copy, so each entry stays as it was received even if the published list
                // is changed later.
                published.add(new ArrayList<>(tracks));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        return published;
    }

    /**
     * Runs the main looper until the condition holds, for background work that posts back to it.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, 10 s from the call, and the condition is checked first,
        // so a condition that already holds returns at once without idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, then the sleep gives background threads
            // time to post more; after 10 s the assertion fails the test with "timed out".
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
