/*
 * Carries one playback message: a requested Action or a reported Update, plus source type, content
 * type, URI and display details in public fields. createRadioAction builds a request for the
 * configured radio stream, and createUpdate copies a state into a new update. getAsMediaSource
 * turns a state into an ExoPlayer source. equals, which isChangeNecessary relies on, compares only
 * source type, URI path, action and update.
 */
package com.sytetor.core.models;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.sytetor.core.services.RadioStationHelper;

import timber.log.Timber;

/**
 * Representation of a Music Service state.
 * Provides APIs for State and Content requests
 */
public class TrackState {

    /**
     * Action and Update default to None, so a state built as a request keeps Update at None and
     * one built as an update keeps Action at None.
     */
    public Action mAction = Action.None;
    public Update mUpdate = Update.None;
    public String mTrackName = "";
    public String mTrackDescription = "";
    public String mThumbUrl = "";
    public SourceType mSourceType;
    public ContentType mContentType;
    public Uri mTrackUri;

    public TrackState() { }

    public TrackState(Action action, SourceType sourceType, ContentType contentType, String requestedUri) {
        mAction = action;
        mSourceType = sourceType;
        mContentType = contentType;
        mTrackUri = Uri.parse(requestedUri);
    }

    public TrackState(Update action, ContentType contentType) {
        mUpdate = action;
        mContentType = contentType;
    }

    /**
     * Action is left at None; source type, content type, URI and details are copied from the given
     * state.
     */
    public static TrackState createUpdate(TrackState from, Update update) {
        TrackState result = new TrackState();
        result.mUpdate = update;
        result.mSourceType = from.mSourceType;
        result.mContentType = from.mContentType;
        result.mTrackUri = from.mTrackUri;
        result.setTrackDetails(from.getTrackName(), from.getTrackDescription(), from.getTrackThumbnail());
        return result;
    }

    /**
     * Takes the stream URL and label from the RadioStationHelper singleton and sets the
     * description and thumbnail to empty strings.
     */
    public static TrackState createRadioAction(Action requestedAction) {
        return new TrackState(requestedAction, SourceType.Stream, ContentType.RadioStream, RadioStationHelper.getInstance().getRadioStreamUrl())
                .setTrackDetails(RadioStationHelper.getInstance().getRadioLabel(), "", "");
    }

    public TrackState setTrackDetails(@Nullable String trackName, @Nullable String trackDescription, @Nullable String thumbnailUrl) {
        mTrackName = trackName;
        mTrackDescription = trackDescription;
        mThumbUrl = thumbnailUrl;
        return this;
    }

    public MediaSource getAsMediaSource(DataSource.Factory dataSourceFactory) {
        // mSourceType must be set, because the Update constructor leaves it null and a switch on
        // null throws NullPointerException; LocalRaw returns null, which callers must handle.
        switch (mSourceType) {
            case Stream:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(mTrackUri);
            case LocalRaw:
                return null;
            default:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(mTrackUri);
        }
    }

    public String getTrackName() {
        return mTrackName;
    }

    public String getTrackDescription() {
        return mTrackDescription;
    }

    public String getTrackThumbnail() {
        return mThumbUrl;
    }

    @Override
    public String toString() {
        return "Action: " + mAction + ", Update: " + mUpdate + ", ContentType: " + mContentType + ", SourceType: " +
                mSourceType + ", TrackUri: " + (mTrackUri != null ? mTrackUri.toString() : "NULL") + ", TrackName: " +
                getTrackName() + ", TrackDescription: " + getTrackDescription() + ", TrackThumbnail: " + getTrackThumbnail();
    }

    /**
     * @return true when change is necessary false when otherwise
     */
    public static boolean isChangeNecessary(TrackState current, TrackState request) {
        // A null current makes equals return false, so the change counts as necessary.
        if (request.equals(current)) {
            Timber.d("requestTrackChange, request equals current state, returning");
            return false;
        }
        return true;
    }

    public boolean isSameUri(TrackState other) {
        // Only the URI path is compared, and a null URI counts as an empty path, so two URIs that
        // differ only in host or query match.
        String leftString = mTrackUri == null ? "" : mTrackUri.getPath();
        String rightString = other.mTrackUri == null ? "" : other.mTrackUri.getPath();
        return TextUtils.equals(leftString, rightString);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        TrackState second = (TrackState) other;

        // Content type and track details are ignored, so two states that differ only in name are
        // equal; mAction and mUpdate must not be null.
        return  second.mSourceType == this.mSourceType &&
                isSameUri(second) &&
                second.mAction.equals(this.mAction) &&
                second.mUpdate.equals(this.mUpdate);
    }

    public enum SourceType {
        LocalRaw,
        Stream
    }

    public enum ContentType {
        RadioStream,
        PodCast
    }

    public enum Update {
        Playing,
        Buffering,
        Paused,
        Idle,
        Info,
        None
    }

    public enum Action {
        Play,
        Pause,
        Stop,
        None
    }

    public static boolean isRadioStreamPlaying(TrackState state) {
        // A null state is not playing. A radio state counts as playing when Play was requested or
        // the update is Playing or Buffering, so Action.Play with Update.Idle returns true.
        return state == null ? false : state.mContentType == TrackState.ContentType.RadioStream &&
                (state.mAction == TrackState.Action.Play || state.mUpdate == TrackState.Update.Playing || state.mUpdate == TrackState.Update.Buffering);
    }
}
