/*
 * Supplies the cast session with the live station stream and reacts to the cast player's state
 * changes. The single instance is created lazily and initialises the shared ChromeCastManager,
 * registering itself as the manager's callback. Through that callback the manager asks for a
 * MediaInfo, built from RadioStationHelper's stream URL, title, artist and artwork, and reports
 * playback state, which can stop the local radio stream. Activity resume and pause are forwarded
 * to the manager.
 */
package com.sytetor.core.services;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.sytetor.chromecast.ChromeCastPlayerCallback;
import com.sytetor.chromecast.helpers.ChromeCastManager;
import com.sytetor.core.R;
import com.sytetor.core.SyteTorApp;
import com.sytetor.core.models.TrackState;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class ChromeCastPlayer implements ChromeCastPlayerCallback {
    /**
     * Lazily created by getInstance, which builds one instance on the first call and returns it
     * after that.
     */
    private static ChromeCastPlayer instance;
    private ChromeCastManager mChromeCastManager;
    /**
     * Disposed and set to null in onActivityPaused when it is still live.
     */
    private Disposable mTrackUpdateDisposable;

    public static ChromeCastPlayer getInstance() {
        if(instance == null){
            instance = new ChromeCastPlayer();
        }
        return instance;
    }
    /**
     * Initialises the shared ChromeCastManager with the app id from resources and registers this
     * object as its callback. The first getInstance call therefore needs SyteTorApp's context
     * to be ready.
     */
    private ChromeCastPlayer(){
        mChromeCastManager = ChromeCastManager
                .getInstance()
                .init(SyteTorApp.getContext(), SyteTorApp.getContext().getString(R.string.chromecast_app_id))
                .setCallback(this);
    }


    @Override
    public MediaInfo getStreamMediaInfo() {
        // The title, artist and thumbnail are read from RadioStationHelper each time, so every
        // cast load picks up the current values.
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, RadioStationHelper.getInstance().getChromecastMetaTitle());
        mediaMetadata.putString(MediaMetadata.KEY_ARTIST, RadioStationHelper.getInstance().getChromecastMetaArtist());
        mediaMetadata.addImage(getTrackImage(RadioStationHelper.getInstance().getChromecastMetaThumbUrl()));

        // The station stream is declared as live AAC.
        MediaInfo mediaInfo = new MediaInfo.Builder(RadioStationHelper.getInstance().getRadioStreamUrl())
                .setContentType("audio/aac")
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setMetadata(mediaMetadata)
                .build();
        return mediaInfo;
    }

    private WebImage getTrackImage(@Nullable String imageUrl){
        if(!TextUtils.isEmpty(imageUrl)){
            // encodedPath stores the string without parsing it into scheme and host.
            return new WebImage(new Uri.Builder().encodedPath(imageUrl).build());
        }else{
            // A null or empty URL falls back to the drawable bundled in the app's resources, so
            // the metadata always carries one image.
            return new WebImage(Uri.parse("android.resource://com.radioserver.kmyz/drawable/defaultcover1"));
        }
    }

    @Override
    public void chromeCastStateChange(int playbackState) {
        Timber.d("chromeCastStateChange playbackState: "+playbackState);

        // A stop is requested only when the reported state equals 3 and the radio stream is
        // currently playing.
        if(playbackState == 3 && TrackState.isRadioStreamPlaying(TrackManager.getInstance().getCurrent())){
            TrackState trackState = TrackState.createRadioAction(TrackState.Action.Stop);
            TrackManager.getInstance().requestTrackChange(trackState);
        }
    }

    public void onActivityResumed() {
        // Forwarded unchanged to the manager.
        mChromeCastManager.onActivityResumed();
    }

    public void onActivityPaused() {
        mChromeCastManager.onActivityPaused();

        // The reference is cleared after disposing, so a later pause finds nothing to dispose.
        if(mTrackUpdateDisposable != null && !mTrackUpdateDisposable.isDisposed()){
            mTrackUpdateDisposable.dispose();
            mTrackUpdateDisposable = null;
        }
    }

    public ChromeCastManager getChromeCastManager() {
        return mChromeCastManager;
    }
}
