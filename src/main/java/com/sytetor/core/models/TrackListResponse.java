/*
 * Wraps a list of TrackData. Both setters cast to ArrayList, so callers must pass an ArrayList or
 * null, and the no-argument constructor leaves the list null.
 */
package com.sytetor.core.models;

import java.util.ArrayList;
import java.util.List;

public class TrackListResponse {

    private ArrayList<TrackData> mTracks;

    public TrackListResponse() {

    }

    public TrackListResponse(List<TrackData> tracks) {
        this.mTracks = (ArrayList<TrackData>)tracks;
    }

    public void setTracks(List<TrackData> tracks) {
        this.mTracks = (ArrayList<TrackData>)tracks;
    }

    public ArrayList<TrackData> getTracks() {
        return mTracks;
    }
}
