package com.sytetor.core.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the pre-roll video ad: ad services are not rebuilt here, so it never has content
 * and, if begun, ends at once.
 */
public class VideoDialogFragment extends Fragment {

    public interface OnPreRollEventListener {
        void preRollComplete(boolean success);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    public boolean hasPreRollContent() {
        return false;
    }

    public void beginIfReady() {
        ((OnPreRollEventListener) getActivity()).preRollComplete(false);
    }
}
