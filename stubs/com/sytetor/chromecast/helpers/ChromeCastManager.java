package com.sytetor.chromecast.helpers;

import android.content.Context;
import android.view.MenuItem;

import com.sytetor.chromecast.ChromeCastPlayerCallback;

/**
 * Stand-in for the maker's chromecast module, which is not available here. The cast device is not
 * rebuilt, so nothing uses the app id or the player callback: the manager keeps the cast menu item
 * and whether the host activity is in the foreground.
 */
public class ChromeCastManager {
    private static ChromeCastManager sInstance;

    private MenuItem mMediaRouteMenuItem;
    private boolean mResumed;

    public static ChromeCastManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChromeCastManager();
        }
        return sInstance;
    }

    public ChromeCastManager init(Context context, String appId) {
        return this;
    }

    public ChromeCastManager setCallback(ChromeCastPlayerCallback callback) {
        return this;
    }

    public void setMediaRouteMenuItem(MenuItem menuItem) {
        mMediaRouteMenuItem = menuItem;
    }

    public MenuItem getMediaRouteMenuItem() {
        return mMediaRouteMenuItem;
    }

    public void onActivityResumed() {
        mResumed = true;
    }

    public void onActivityPaused() {
        mResumed = false;
    }

    public boolean isResumed() {
        return mResumed;
    }
}
