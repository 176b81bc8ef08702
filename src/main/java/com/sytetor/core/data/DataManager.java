/*
 * Keeps a list of recently played tracks up to date and publishes it through a BehaviorSubject,
 * which hands each new subscriber the latest list. On construction one source is chosen. It is
 * either a song-history feed polled through APIController, or, when no feed URL exists and a
 * resource flag allows it, the stream's ICY metadata polled and enriched with artwork. Each poller
 * repeats every 20 seconds and is held in mDisposables, so cancel stops it and clearTrackListCache
 * makes the choice again. The application context must be set before the first getInstance call,
 * because the constructor reads resources.
 */
package com.sytetor.core.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.sytetor.core.R;
import com.sytetor.core.SyteTorApp;
import com.sytetor.core.models.IcyStreamMeta;
import com.sytetor.core.models.TrackData;
import com.sytetor.core.models.TrackInfoFromStream;
import com.sytetor.core.models.TrackListResponse;
import com.sytetor.core.network.APIController;
import com.sytetor.core.network.response.itunes.ItunesSearchResponse;
import com.sytetor.core.services.RadioStationHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import timber.log.Timber;

public class DataManager {

    /**
     * The number of seconds to wait before polling again after a completed fetch, and before
     * retrying after a failed one.
     */
    private final static int FETCH_TRACK_LIST_UPDATE_INTERVAL = 20;
    private static DataManager mInstance;
    protected CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Both sources push into this subject. After an onError or onComplete it is terminated, and
     * later onNext calls are ignored.
     */
    private BehaviorSubject<List<TrackData>> mTrackListBSub = BehaviorSubject.create();
    /**
     * Holds the history from the stream source, newest first. It is replaced with a new empty list
     * each time stream polling starts.
     */
    private ArrayList<TrackData> mTrackDataFromStream;
    /**
     * Set only on the stream path. While false, getArtworkUrl returns an empty string without any
     * network call.
     */
    private boolean mFetchItunesArtwork;

    private DataManager() {
        beginFetch();
    }

    private void beginFetch() {
        boolean trackInfoFromStream = SyteTorApp.getContext().getResources().getBoolean(R.bool.get_track_info_from_stream);
        // Example: an empty history URL with get_track_info_from_stream true polls the stream. An
        // empty URL with the flag false fetches nothing, so the subject never emits. Any non-empty
        // URL polls the feed, whatever the flag.
        if (TextUtils.isEmpty(RadioStationHelper.getInstance().getSongHistoryUrl()) && trackInfoFromStream) {
            mFetchItunesArtwork = SyteTorApp.getContext().getResources().getBoolean(R.bool.fetch_thumbnail_from_itunes);

            beginRecentSongsFetchFromStream();
        }
        else if (TextUtils.isEmpty(RadioStationHelper.getInstance().getSongHistoryUrl())) {
            return;
        }
        else {
            beginRecentSongsFetchFromFeed();
        }
    }

    /**
     * Created on the first call, and its construction starts polling. Later calls return the same
     * instance.
     */
    public static DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    /**
     * Only list values are forwarded to the given observer. The returned Disposable ends the
     * subscription to the subject, and it is what callers must dispose.
     */
    public Disposable subscribeForTrackListUpdates(DisposableObserver<List<TrackData>> observer) {
        return mTrackListBSub.subscribe(trackData -> {
            observer.onNext(trackData);
        });
    }

    @SuppressLint("CheckResult")
    private void beginRecentSongsFetchFromFeed() {
        // repeatWhen resubscribes 20 seconds after each completed fetch, and retryWhen 20 seconds
        // after each error. The feed keeps being polled until mDisposables is cleared.
        mDisposables.add(
                APIController.getInstance()
                        .getTrackListing()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .repeatWhen(observable -> observable.delay(FETCH_TRACK_LIST_UPDATE_INTERVAL, TimeUnit.SECONDS))
                        .retryWhen(observable -> observable.flatMap(throwable -> Observable.timer(FETCH_TRACK_LIST_UPDATE_INTERVAL, TimeUnit.SECONDS)))
                        .subscribeWith(new DisposableObserver<TrackListResponse>() {
                            @Override
                            public void onNext(TrackListResponse trackListResponse) {
                                Timber.v("onNext, mTrackListBSub.hasObservers(): " + mTrackListBSub.hasObservers());
                                // A response that arrives with no subscriber is dropped, but
                                // polling goes on.
                                if (!mTrackListBSub.hasObservers()) {
                                    return;
                                }
                                if (trackListResponse == null) {
                                    return;
                                }

                                List<TrackData> trackList = trackListResponse.getTracks();
                                // Null responses and null or empty listings are skipped, so
                                // subscribers keep the last non-empty list.
                                if (trackList == null || trackList.size() == 0) {
                                    return;
                                }

                                Timber.v("trackListResponse: " + trackListResponse);
                                Timber.v("trackListResponse.getTrack(0): " + trackList.get(0).toString());

                                mTrackListBSub.onNext(trackList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Passing the error on terminates the subject for every
                                // subscriber.
                                mTrackListBSub.onError(e);
                                Timber.e(e, "getTrackListing");
                            }

                            @Override
                            public void onComplete() {
                                mTrackListBSub.onComplete();
                                Timber.v("onComplete");
                            }
                        })
        );
    }

    private void beginRecentSongsFetchFromStream() {
        mTrackDataFromStream = new ArrayList<>();
        // The metadata read and the artwork lookup both block, so they run on the io scheduler.
        // Only the final observer moves to the main thread, where the list is changed and emitted.
        mDisposables.add(
                getIcyStreamMeta(RadioStationHelper.getInstance().getRadioStreamUrl())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(stringPair -> {
                            // Get artwork
                            String thumbUrl = getArtworkUrl(stringPair[0], stringPair[1]);
                            // Index 0 is the title and index 1 the artist, the same order that
                            // getIcyStreamMeta builds.
                            TrackInfoFromStream trackData = new TrackInfoFromStream(stringPair[0], stringPair[1]);
                            trackData.setThumbnailUrl(thumbUrl);
                            return trackData;
                        })
                        .repeatWhen(observable -> observable.delay(FETCH_TRACK_LIST_UPDATE_INTERVAL, TimeUnit.SECONDS))
                        .retryWhen(observable -> observable.flatMap(throwable -> Observable.timer(FETCH_TRACK_LIST_UPDATE_INTERVAL, TimeUnit.SECONDS)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<TrackInfoFromStream>() {
                            @Override
                            public void onNext(TrackInfoFromStream trackInfoFromStream) {
                                Timber.d("onNext");
                                // With no subscriber, cancel disposes this poller and any other
                                // one. Polling resumes only when clearTrackListCache calls
                                // beginFetch again.
                                if (!mTrackListBSub.hasObservers()) {
                                    cancel();
                                    return;
                                }
                                // Repeated polls of the same song are skipped, so each new track
                                // is added once. contains decides equality through
                                // TrackInfoFromStream's equals.
                                if (isTrackKnownAbout(trackInfoFromStream)) {
                                    Timber.d("TrackKnownAbout " + trackInfoFromStream);
                                }
                                else {
                                    Timber.d("Adding: " + trackInfoFromStream);
                                    // The newest track goes first. The same list object is emitted
                                    // each time, so subscribers holding it also see later
                                    // additions.
                                    mTrackDataFromStream.add(0, trackInfoFromStream);
                                    mTrackListBSub.onNext(mTrackDataFromStream);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged, and the subject is left open, unlike on
                                // the feed path.
                                Timber.e(e);
                            }

                            @Override
                            public void onComplete() {
                                Timber.d("onComplete()");
                            }
                        })
        );
    }

    private Observable<String[]> getIcyStreamMeta(String streamUrl) {
        return Observable.create(emitter -> {
            // A new IcyStreamMeta is built on each subscription, so every repeat reads fresh
            // metadata. create passes a bad URL or a failed read to onError, which starts the
            // retry delay.
            IcyStreamMeta icyStreamMeta = new IcyStreamMeta(new URL(streamUrl));
            icyStreamMeta.refreshMeta();
            emitter.onNext(new String[] { icyStreamMeta.getTitle(), icyStreamMeta.getArtist() });
            emitter.onComplete();
        });
    }

    private synchronized boolean isTrackKnownAbout(TrackInfoFromStream trackInfoFromStreamToCompare) {
        return mTrackDataFromStream.contains(trackInfoFromStreamToCompare);
    }

    private String getArtworkUrl(String title, String artist) {
        // Example: title "Blue Sky" and artist "The Band" give Blue+Sky+The+Band. With only the
        // artist the term is The+Band, and with neither it stays empty.
        String searchTerm = "";
        if (!TextUtils.isEmpty(title)) {
            searchTerm = title.replace(" ", "+");
        }

        if (!TextUtils.isEmpty(artist)) {
            searchTerm += !TextUtils.isEmpty(searchTerm) ? "+" + artist.replace(" ", "+") : artist.replace(" ", "+");
        }

        if (!mFetchItunesArtwork || TextUtils.isEmpty(searchTerm)) {
            return "";
        }

        // A synchronous network call. It is reached from the map step, which runs on the io
        // scheduler.
        Response<ItunesSearchResponse> response = APIController.getInstance().getItunesInfo(searchTerm);
        if (response != null && response.isSuccessful()) {
            return response.body().getArtworkUrl();
        }

        // A null or unsuccessful response falls through to an empty URL.
        return "";
    }

    public void clearTrackListCache() {
        // The empty list is emitted first so subscribers clear their display. Then polling is
        // stopped and the source is chosen again, and on the stream path the history list is reset
        // too.
        mTrackListBSub.onNext(new ArrayList<>());
        cancel();
        beginFetch();
    }

    private void cancel() {
        Timber.v("cancel()");
        // clear disposes every poller but, unlike dispose, leaves the container usable for the
        // adds made by a later beginFetch.
        if (mDisposables.size() > 0 && !mDisposables.isDisposed()) {
            mDisposables.clear();
        }
    }
}
