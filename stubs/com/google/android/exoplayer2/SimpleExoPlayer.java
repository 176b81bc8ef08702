package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer (no ExoPlayer with ExtractorMediaSource is served
 * here): the same calls and states, with playback handed to android.media.MediaPlayer. A media
 * error leaves the player idle.
 */
public class SimpleExoPlayer implements Player {
    private final Context mContext;
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mMediaPlayer;
    private boolean mPlayWhenReady;
    private int mPlaybackState = STATE_IDLE;

    public SimpleExoPlayer(Context context) {
        mContext = context;
    }

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        release();
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        Map<String, String> headers = new HashMap<>();
        if (source.getDataSourceFactory() instanceof DefaultHttpDataSourceFactory) {
            headers.put("User-Agent", ((DefaultHttpDataSourceFactory) source.getDataSourceFactory()).getUserAgent());
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            if (mPlayWhenReady) {
                mp.start();
            }
            setPlaybackState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        // An error here only stops the player to STATE_IDLE, with no onPlayerError call, which
        // ExoPlayer's listener also receives.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stop();
            return true;
        });
        try {
            mediaPlayer.setDataSource(mContext, source.getUri(), headers);
            mediaPlayer.prepareAsync();
            setPlaybackState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    /**
     * Listeners hear of this only in STATE_READY, and then even if the flag is unchanged;
     * ExoPlayer notifies on any change of playWhenReady, whatever the state.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        if (mPlaybackState == STATE_READY) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.pause();
            }
            notifyListeners();
        }
    }

    public int getPlaybackState() {
        return mPlaybackState;
    }

    public void stop() {
        release();
        setPlaybackState(STATE_IDLE);
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setPlaybackState(int playbackState) {
        mPlaybackState = playbackState;
        notifyListeners();
    }

    private void notifyListeners() {
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
        }
    }
}
