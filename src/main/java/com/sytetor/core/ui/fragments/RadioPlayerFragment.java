/*
 * Drives the radio screen: the play button, the volume controls for the music stream and the track
 * on air. Taps go to TrackManager as radio Play or Pause requests, and its state stream sets the
 * button icon, so the icon follows what the player does, not the tap. DataManager's track list
 * supplies the current track. Both subscriptions go into the base class's disposables and end with
 * the view.
 */
package com.sytetor.core.ui.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.squareup.picasso.Picasso;
import com.sytetor.core.R;
import com.sytetor.core.data.DataManager;
import com.sytetor.core.databinding.FragmentRadioPlayerBinding;
import com.sytetor.core.models.TrackData;
import com.sytetor.core.models.TrackState;
import com.sytetor.core.services.TrackManager;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

/**
 * The radio player: play/pause of the current station, the music volume, and the track on air.
 */
public class RadioPlayerFragment extends BaseFragment {
    private FragmentRadioPlayerBinding mBinding;
    private AudioManager mAudioManager;

    public static RadioPlayerFragment newInstance() {
        return new RadioPlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentRadioPlayerBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // The action comes from the player's last published state: a tap pauses the radio stream
        // if it is playing, otherwise it asks it to play.
        mBinding.playingStateBtn.setOnClickListener(v -> TrackManager.getInstance().requestTrackChange(
                TrackState.createRadioAction(TrackState.isRadioStreamPlaying(TrackManager.getInstance().getCurrent())
                        ? TrackState.Action.Pause : TrackState.Action.Play)));

        // The bar's range equals the device's music volume steps, so its progress can go straight
        // to setStreamVolume.
        mBinding.skbVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mBinding.skbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mBinding.skbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, from a drag or the buttons below, sets the volume. Flag 0
                // shows no system volume panel.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The buttons move the bar one step and let its listener set the volume. SeekBar clamps to
        // its range, so pressing down at 0 changes nothing.
        mBinding.volDownBtn.setOnClickListener(v -> mBinding.skbVolume.setProgress(mBinding.skbVolume.getProgress() - 1));
        mBinding.volUpBtn.setOnClickListener(v -> mBinding.skbVolume.setProgress(mBinding.skbVolume.getProgress() + 1));

        DisposableObserver<TrackState> trackStateObserver = new DisposableObserver<TrackState>() {
            @Override
            public void onNext(TrackState trackState) {
                mBinding.playingStateBtn.setImageResource(TrackState.isRadioStreamPlaying(trackState)
                        ? R.drawable.ic_pause : R.drawable.ic_play);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        mDisposables.add(trackStateObserver);
        // The subject replays the current state at once, so the icon is correct from the start.
        TrackManager.getInstance().subscribeToTrackState(trackStateObserver);

        mDisposables.add(DataManager.getInstance().subscribeForTrackListUpdates(new DisposableObserver<List<TrackData>>() {
            @Override
            public void onNext(List<TrackData> tracks) {
                // The first entry is taken as the track on air. An empty list clears the title,
                // artist and cover.
                showTrack(tracks.isEmpty() ? null : tracks.get(0));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    private void showTrack(@Nullable TrackData track) {
        mBinding.tvAlbumTitle.setText(track == null ? "" : track.getTitle());
        mBinding.tvAlbumArtist.setText(track == null ? "" : track.getArtist());
        // The default cover shows while loading and on failure, so a previous track's art is not
        // left in view.
        if (track != null && track.hasThumbnail()) {
            Picasso.with(getContext()).load(track.getThumbnailUrl()).placeholder(R.drawable.defaultcover1)
                    .error(R.drawable.defaultcover1).into(mBinding.currentTrackCoverImv);
        } else {
            mBinding.currentTrackCoverImv.setImageResource(R.drawable.defaultcover1);
        }
    }
}
