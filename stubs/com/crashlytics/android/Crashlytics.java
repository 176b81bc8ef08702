package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics, which is not served here. The crash reporting service is not rebuilt:
 * logged exceptions go to logcat.
 */
public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
