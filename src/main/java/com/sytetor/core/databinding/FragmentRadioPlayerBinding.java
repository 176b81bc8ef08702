/*
 * Holds typed references to the ten views of the radio player layout and offers static ways to
 * obtain an instance for it. The constructor only stores the view objects a subclass passes in
 * after finding them in the inflated tree. Each inflate or bind overload without a
 * DataBindingComponent passes DataBindingUtil's default component to the matching overload. Those
 * overloads delegate to DataBindingUtil or ViewDataBinding with the fragment_radio_player layout
 * id, so every path returns a binding tied to that layout.
 */
package com.sytetor.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytetor.core.R;

public abstract class FragmentRadioPlayerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bgImv;
    @NonNull
    public final LinearLayout controlBarLl;
    @NonNull
    public final ImageView currentTrackCoverImv;
    @NonNull
    public final ImageView playingStateBtn;
    @NonNull
    public final SeekBar skbVolume;
    @NonNull
    public final ImageView stationLogoImv;
    @NonNull
    public final TextView tvAlbumArtist;
    @NonNull
    public final TextView tvAlbumTitle;
    @NonNull
    public final ImageView volDownBtn;
    @NonNull
    public final ImageView volUpBtn;

    /**
     * _localFieldCount is handed to ViewDataBinding, which sizes its observable-field tracking by
     * it; the views are stored as given.
     */
    protected FragmentRadioPlayerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ImageView bgImv, LinearLayout controlBarLl, ImageView currentTrackCoverImv, ImageView playingStateBtn
            , SeekBar skbVolume, ImageView stationLogoImv, TextView tvAlbumArtist, TextView tvAlbumTitle
            , ImageView volDownBtn, ImageView volUpBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgImv = bgImv;
        this.controlBarLl = controlBarLl;
        this.currentTrackCoverImv = currentTrackCoverImv;
        this.playingStateBtn = playingStateBtn;
        this.skbVolume = skbVolume;
        this.stationLogoImv = stationLogoImv;
        this.tvAlbumArtist = tvAlbumArtist;
        this.tvAlbumTitle = tvAlbumTitle;
        this.volDownBtn = volDownBtn;
        this.volUpBtn = volUpBtn;
    }

    @NonNull
    public static FragmentRadioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRadioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id ties this binding to fragment_radio_player; root and attachToRoot behave
        // as they do in LayoutInflater.inflate.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_radio_player, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRadioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRadioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the binding's root
        // view to a hierarchy itself.
        return DataBindingUtil.<FragmentRadioPlayerBinding>inflate(inflater, R.layout.fragment_radio_player, null, false, bindingComponent);
    }

    public static FragmentRadioPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRadioPlayerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds an already inflated view, using the same layout id that the inflate overloads use.
        return (FragmentRadioPlayerBinding)bind(bindingComponent, view, R.layout.fragment_radio_player);
    }
}
