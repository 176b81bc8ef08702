package com.sytetor.core.services;

import com.sytetor.core.R;
import com.sytetor.core.SyteTorApp;
import com.sytetor.core.data.DataManager;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.utils.SharedPrefsHelper;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The stations, from the station_* arrays in resources: one entry per station, in the same order.
 * The chosen station is kept in the shared preferences.
 */
public class RadioStationHelper {
    private static final String STATION_ID = "STATION_ID";
    private static final String STATION_SELECTED = "STATION_SELECTED";

    private static RadioStationHelper mInstance;

    /**
     * Starts with true, so a new subscriber is told at once which station to show.
     */
    private final BehaviorSubject<Boolean> mRadioChangeBSub = BehaviorSubject.createDefault(true);

    public static RadioStationHelper getInstance() {
        if (mInstance == null) {
            mInstance = new RadioStationHelper();
        }
        return mInstance;
    }

    private String getStationValue(int arrayId, int index) {
        return SyteTorApp.getContext().getResources().getStringArray(arrayId)[index];
    }

    public int getStationId() {
        return SharedPrefsHelper.getInstance().getInt(STATION_ID, 0);
    }

    public boolean hasStationBeenSelected() {
        return SharedPrefsHelper.getInstance().getBoolean(STATION_SELECTED);
    }

    public boolean hasMultipleStations() {
        return SyteTorApp.getContext().getResources().getStringArray(R.array.station_labels).length > 1;
    }

    public String getRadioLabel() {
        return getRadioLabel(getStationId());
    }

    public String getRadioLabel(int index) {
        return getStationValue(R.array.station_labels, index);
    }

    public String getRadioStreamUrl() {
        return getStationValue(R.array.station_stream_urls, getStationId());
    }

    public String getSongHistoryUrl() {
        return getStationValue(R.array.station_song_history_urls, getStationId());
    }

    public String getChromecastMetaTitle() {
        return getStationValue(R.array.station_cast_titles, getStationId());
    }

    public String getChromecastMetaArtist() {
        return getStationValue(R.array.station_cast_artists, getStationId());
    }

    public String getChromecastMetaThumbUrl() {
        return getStationValue(R.array.station_cast_thumb_urls, getStationId());
    }

    public void subscribeToRadioChanges(DisposableObserver<Boolean> observer) {
        mRadioChangeBSub.subscribe(observer);
    }

    /**
     * Keeps the choice, restarts the recent tracks for the new station, tells the subscribers and
     * plays it.
     */
    public void switchRadioStation(int index) {
        SharedPrefsHelper.getInstance().setInt(STATION_ID, index);
        SharedPrefsHelper.getInstance().setBoolean(STATION_SELECTED, true);
        DataManager.getInstance().clearTrackListCache();
        mRadioChangeBSub.onNext(true);
        TrackManager.getInstance().requestTrackChange(TrackState.createRadioAction(TrackState.Action.Play));
    }
}
