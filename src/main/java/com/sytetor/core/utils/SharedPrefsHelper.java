/*
 * Lazily created single wrapper around the app's default preferences, used to store flags and
 * numbers by key. A missing boolean reads as false, and a missing int reads as the caller's
 * default.
 */
package com.sytetor.core.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sytetor.core.SyteTorApp;

/**
 * Reads and writes the app's default shared preferences.
 */
public class SharedPrefsHelper {
    private static SharedPrefsHelper mInstance;
    private final SharedPreferences mPrefs;

    private SharedPrefsHelper() {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(SyteTorApp.getContext());
    }

    public static SharedPrefsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPrefsHelper();
        }
        return mInstance;
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
