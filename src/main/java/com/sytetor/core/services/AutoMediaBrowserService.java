/*
 * Publishes the radio stations to media browser clients, such as car head units, through a
 * MediaSession. onCreate builds the session, sends transport controls to MediaSessionCallback, and
 * listens for the car media status broadcast. Clients that pass validation get a root whose
 * children are one or two playable station items; other clients get an empty root but can still
 * control playback through the session token. While a client is attached, two subscriptions feed
 * the session: the first track of each track-list update becomes metadata, and each TrackState
 * becomes playback state plus the session's active flag. Playback commands go to TrackManager as
 * radio actions.
 */
package com.sytetor.core.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.sytetor.core.data.DataManager;
import com.sytetor.core.models.TrackData;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.ui.activities.MainActivity;
import com.sytetor.core.utils.CarHelper;
import com.sytetor.core.utils.PackageValidator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AutoMediaBrowserService extends MediaBrowserServiceCompat {
    @SuppressWarnings("WeakerAccess")
    public static final String MEDIA_ID_ROOT = "__ROOT__";
    /**
     * Prefix of station item ids. onLoadChildren appends "/" and the station index, and
     * onPlayFromMediaId reads that index back.
     */
    public static final String MEDIA_ID_RADIO_STREAM = "radio_stream";

    @SuppressWarnings("WeakerAccess")
    public static final String EMPTY_ROOT = "__EMPTY_ROOT__";
    private MediaSessionCompat mSession;
    /**
     * Holds both subscriptions made in establishTrackObserver. It is created once in the
     * constructor and only ever cleared, so it stays reusable across clients.
     */
    private CompositeDisposable mDisposables;
    private PackageValidator mPackageValidator;
    private BroadcastReceiver mCarMediaStatusReceiver;
    private boolean mIsConnectedToCar;

    public AutoMediaBrowserService() {
        mDisposables = new CompositeDisposable();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");
        mPackageValidator = new PackageValidator(this);

        mSession = new MediaSessionCompat(this, "AutoMediaBrowserService");
        // The token has to be published here so that clients connecting afterwards can build
        // controllers against this session.
        setSessionToken(mSession.getSessionToken());
        mSession.setCallback(new MediaSessionCallback());
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class);
        // Tapping the session in a client opens MainActivity; FLAG_UPDATE_CURRENT reuses any
        // matching PendingIntent and updates its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mSession.setSessionActivity(pi);

        // Registered here and unregistered in onDestroy, so the register and unregister calls stay
        // paired over the service's life.
        registerCarConnectionReceiver();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task asks the service to stop; onDestroy then stops a playing radio
        // stream.
        stopSelf();
    }

    /**
     * Each call replaces the two observers, and it runs from both onGetRoot and onPlayFromMediaId.
     */
    private void establishTrackObserver() {
        // Clearing first keeps at most one pair of subscriptions alive.
        cleanUpTrackObserver();
        DisposableObserver<List<TrackData>> disposableObserver = new DisposableObserver<List<TrackData>>() {
            @Override
            public void onNext(final List<TrackData> items) {
                // Null or empty lists leave the previous metadata in place, and only the first
                // entry is shown.
                if (items != null && !items.isEmpty()) {
                    TrackData item = items.get(0);
                    Timber.v("subscribeForTrackListUpdates, item: " + item.toString());
                    mSession.setMetadata(CarHelper.convertToMetadata(item));
                }
            }

            @Override
            public void onError(Throwable t) {
                Timber.e(t, "subscribeForTrackListUpdates.onError");
            }

            @Override
            public void onComplete() {
                Timber.v("subscribeForTrackListUpdates, onComplete");
            }
        };

        // The disposable returned by DataManager is kept so that clear() can cancel the track-list
        // subscription.
        mDisposables.add(DataManager
                .getInstance()
                .subscribeForTrackListUpdates(disposableObserver));

        DisposableObserver<TrackState> audioStateDisposableObserver = new DisposableObserver<TrackState>() {
            @Override
            public void onNext(final TrackState trackState) {
                handleTrackStateUpdate(trackState);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };

        // Here the observer itself is the Disposable, so adding it to the container is what lets
        // clear() stop the state updates.
        mDisposables.add(audioStateDisposableObserver);
        TrackManager.getInstance().subscribeToTrackState(audioStateDisposableObserver);
    }

    private void cleanUpTrackObserver() {
        Timber.v("cleanUpTrackObserver");
        if (!mDisposables.isDisposed()) {
            // clear() disposes the observers but keeps the container usable for later subscriptions
            mDisposables.clear();
        }
    }

    private void registerCarConnectionReceiver() {
        IntentFilter filter = new IntentFilter("com.google.android.gms.car.media.STATUS");
        mCarMediaStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String connectionEvent = intent
                        .getStringExtra("media_connection_status");
                // Any other status value, or a missing extra, sets the flag to false.
                mIsConnectedToCar = "media_connected".equals(connectionEvent);
                Timber.i("Connection event to Android Auto: " + connectionEvent +
                        " isConnectedToCar=" + mIsConnectedToCar);
            }
        };
        registerReceiver(mCarMediaStatusReceiver, filter);
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");

        // Subscriptions are dropped before the session is released, so a late state update cannot
        // reach setPlaybackState on a released session.
        cleanUpTrackObserver();

        unregisterReceiver(mCarMediaStatusReceiver);

        // Only a playing radio stream is stopped, so other playback is left alone.
        if (TrackState.isRadioStreamPlaying(TrackManager.getInstance().getCurrent())) {
            TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Stop));
        }
        mSession.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        Timber.d("clientPackageName: " + clientPackageName);

        // The caller must pass PackageValidator for its package and uid before it can browse.
        if (mPackageValidator.isCallerAllowed(this, clientPackageName, clientUid) &&
                // the Bluetooth client only gets the empty root
                !TextUtils.equals("com.android.bluetooth", clientPackageName)
        ) {
            // Attaching a browsing client starts both subscriptions, so the session's metadata and
            // state follow TrackManager from that point on.
            establishTrackObserver();

            return new BrowserRoot(MEDIA_ID_ROOT, null);
        }

        Timber.i("OnGetRoot: Browsing NOT ALLOWED for unknown caller. Returning empty browser root so all apps can use MediaController." + clientPackageName);
        return new BrowserRoot(EMPTY_ROOT, null);
    }

    /**
     * This method is called when a connected {@link MediaBrowserCompat} wants
     * to build its own UI representation of the media sources provided
     * by this {@link MediaBrowserServiceCompat}.
     *
     * @param parentMediaId The media id of the parent item to be browsed.
     * @param result        The {@link Result} that receives the child items.
     */
    @Override
    public void onLoadChildren(@NonNull String parentMediaId, @NonNull Result<List<MediaItem>> result) {
        Timber.d("OnLoadChildren: parentId=" + parentMediaId);
        List<MediaItem> mediaItems = new ArrayList<>();
        // Every other parent, including EMPTY_ROOT and the station ids themselves, gets an empty
        // list.
        if (!MEDIA_ID_ROOT.equals(parentMediaId)) {
            result.sendResult(mediaItems);
            return;
        }

        // The first station is always listed, with id "radio_stream/0" and the label for index 0.
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(MEDIA_ID_RADIO_STREAM + "/" + 0)
                .setTitle(RadioStationHelper.getInstance().getRadioLabel(0))
                .setIconUri(Uri.parse("android.resource://com.radioserver.kmyz/drawable/aa_station_ic"))
                .build();
        mediaItems.add(new MediaItem(description, MediaItem.FLAG_PLAYABLE));

        // The second station, "radio_stream/1", is added only when the helper reports more than
        // one station.
        if (RadioStationHelper.getInstance().hasMultipleStations()) {
            description = new MediaDescriptionCompat.Builder()
                    .setMediaId(MEDIA_ID_RADIO_STREAM + "/" + 1)
                    .setTitle(RadioStationHelper.getInstance().getRadioLabel(1))
                    .setIconUri(Uri.parse("android.resource://com.radioserver.kmyz/drawable/aa_second_station_ic"))
                    .build();
            mediaItems.add(new MediaItem(description, MediaItem.FLAG_PLAYABLE));
        }

        result.sendResult(mediaItems);


        // an inactive session gets a stopped playback state
        if (mSession != null && mSession.isActive()) {
            return;
        }

        // Position 0 at normal speed, so a client sees the stopped state and the available actions
        // before anything plays.
        final PlaybackStateCompat.Builder state = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());
        state.setState(PlaybackStateCompat.STATE_STOPPED,
                0,
                1.0f,
                SystemClock.elapsedRealtime());
        mSession.setPlaybackState(state.build());
    }

    /**
     * Turns a TrackState into session playback state. Playing and Buffering mark the session
     * active, while Paused, Idle, None and Info leave it inactive, and that flag decides whether
     * onPlayFromMediaId acts.
     */
    private void handleTrackStateUpdate(TrackState trackState) {
        PlaybackStateCompat.Builder state = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        boolean active = false;
        switch (trackState.mUpdate){
            case Playing: {
                state.setState(PlaybackStateCompat.STATE_PLAYING,
                        0,
                        1.0f,
                        SystemClock.elapsedRealtime());
                active = true;
                break;
            }
            case Paused: {
                state.setState(PlaybackStateCompat.STATE_PAUSED,
                        0,
                        1.0f,
                        SystemClock.elapsedRealtime());
                break;
            }
            case Buffering: {
                state.setState(PlaybackStateCompat.STATE_BUFFERING,
                        0,
                        1.0f,
                        SystemClock.elapsedRealtime());
                active = true;
                break;
            }
            case Idle:
            case None:
            case Info:
            {
                state.setState(PlaybackStateCompat.STATE_STOPPED,
                        0,
                        1.0f,
                        SystemClock.elapsedRealtime());
                break;
            }
        }

        mSession.setPlaybackState(state.build());
        // The active flag is set after the new state, so clients read the matching state once the
        // session changes activity.
        mSession.setActive(active);
    }

    /**
     * Both the stopped state and the live states advertise the same mask: play from media id, play
     * from search and play/pause.
     */
    private long getAvailableActions() {
        return PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                PlaybackStateCompat.ACTION_PLAY_PAUSE;
    }





    /**
     * Each transport command becomes a radio TrackState action sent to TrackManager; no player is
     * driven directly from here.
     */
    class MediaSessionCallback extends MediaSessionCompat.Callback {
        private static final String TAG = "MediaSessionCallback";

        @Override
        public void onPlay() {
            Timber.d("onPlay");
            TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Play));
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            Timber.d("playFromMediaId mediaId:" + mediaId
                    + "  extras=" + extras);


            // ignore the call while the session is already active
            if (mSession != null && mSession.isActive()) {
                return;
            }

            // Only the last character is read, so ids must end in a single digit. Example:
            // "radio_stream/1" gives "1" and index 1, matching the ids built in onLoadChildren.
            int index = Integer.parseInt(mediaId.substring(mediaId.length() - 1, mediaId.length()));

            // Choosing another station goes through switchRadioStation with no explicit Play
            // request; choosing the current station requests Play only when it is not already
            // playing.
            if (RadioStationHelper.getInstance().getStationId() != index) {
                RadioStationHelper.getInstance().switchRadioStation(index);
            } else if (!TrackState.isRadioStreamPlaying(TrackManager.getInstance().getCurrent())) {
                TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Play));
            }

            // The subscriptions are rebuilt after the change, so metadata and state track the
            // chosen station.
            establishTrackObserver();
        }

        @Override
        public void onPause() {
            Timber.v("onPause");
            // Pause is sent only while the radio stream plays, so pausing with nothing playing
            // does nothing.
            if (TrackState.isRadioStreamPlaying(TrackManager.getInstance().getCurrent())) {
                TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Pause));
            }
        }

        @Override
        public void onStop() {
            Timber.v("onStop");

            if (TrackState.isRadioStreamPlaying(TrackManager.getInstance().getCurrent())) {
                TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Stop));
            }

            // Stopping also drops the subscriptions; no metadata arrives again until onGetRoot or
            // onPlayFromMediaId runs.
            cleanUpTrackObserver();
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            Timber.v("playFromSearch  query=" + query + " extras=" + extras);
            // Matching is a case-insensitive substring test, so "Play Radio" qualifies, while an
            // empty or null query is ignored.
            if (!TextUtils.isEmpty(query) && (query.toLowerCase().contains("radio") || query.toLowerCase().contains("bridge"))) {
                // a matching search query starts the stream
                if (!TrackState.isRadioStreamPlaying(TrackManager.getInstance().getCurrent())) {
                    TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Play));
                }
            }
        }
    }
}
