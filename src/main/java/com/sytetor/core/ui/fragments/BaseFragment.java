package com.sytetor.core.ui.fragments;

import android.support.v4.app.Fragment;

import com.sytetor.core.ui.activities.MainActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen of the main activity: it shows or hides the ad header, and its subscriptions end with
 * its view.
 */
public abstract class BaseFragment extends Fragment {
    protected CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).toggleAdViewVisibility(shouldShowAdview());
        }
        onFragmentStarted();
    }

    protected void onFragmentStarted() {
    }

    protected boolean shouldShowAdview() {
        return false;
    }

    @Override
    public void onDestroyView() {
        mDisposables.clear();
        super.onDestroyView();
    }
}
