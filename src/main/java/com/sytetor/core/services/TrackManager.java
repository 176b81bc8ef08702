package com.sytetor.core.services;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.sytetor.core.BuildConfig;
import com.sytetor.core.SyteTorApp;
import com.sytetor.core.models.TrackState;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Plays, pauses and stops tracks on request, and publishes the player's state as TrackState
 * updates. A request equal to the last one carried out is dropped.
 */
public class TrackManager implements Player.EventListener {
    private static TrackManager mInstance;

    private final SimpleExoPlayer mPlayer;
    private final DataSource.Factory mDataSourceFactory;
    private final BehaviorSubject<TrackState> mTrackStateBSub = BehaviorSubject.createDefault(new TrackState());
    private TrackState mRequest = new TrackState();

    private TrackManager() {
        mPlayer = new SimpleExoPlayer(SyteTorApp.getContext());
        mPlayer.addListener(this);
        mDataSourceFactory = new DefaultHttpDataSourceFactory(BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME);
    }

    public static TrackManager getInstance() {
        if (mInstance == null) {
            mInstance = new TrackManager();
        }
        return mInstance;
    }

    /**
     * The latest state update; before any request it is an empty TrackState.
     */
    public TrackState getCurrent() {
        return mTrackStateBSub.getValue();
    }

    /**
     * The observer gets the current state at once, then every update.
     */
    public void subscribeToTrackState(DisposableObserver<TrackState> observer) {
        mTrackStateBSub.subscribe(observer);
    }

    public void requestTrackChange(TrackState request) {
        Timber.d("requestTrackChange: " + request);
        if (!TrackState.isChangeNecessary(mRequest, request)) {
            return;
        }
        mRequest = request;
        switch (request.mAction) {
            case Play:
                // A paused stream of the same track resumes; anything else is prepared afresh.
                if (mPlayer.getPlaybackState() != Player.STATE_READY || !getCurrent().isSameUri(request)) {
                    mPlayer.prepare(request.getAsMediaSource(mDataSourceFactory));
                }
                mPlayer.setPlayWhenReady(true);
                break;
            case Pause:
                mPlayer.setPlayWhenReady(false);
                break;
            case Stop:
                mPlayer.stop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        TrackState.Update update;
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                update = TrackState.Update.Buffering;
                break;
            case Player.STATE_READY:
                update = playWhenReady ? TrackState.Update.Playing : TrackState.Update.Paused;
                break;
            default:
                update = TrackState.Update.Idle;
                break;
        }
        mTrackStateBSub.onNext(TrackState.createUpdate(mRequest, update));
        // The stream failed or ended: the same Play request must be able to start it again.
        if (update == TrackState.Update.Idle && mRequest.mAction == TrackState.Action.Play) {
            mRequest = new TrackState();
        }
    }
}
