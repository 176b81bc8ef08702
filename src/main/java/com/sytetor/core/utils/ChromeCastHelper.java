/*
 * Reads the chromecast_enabled boolean resource to tell whether casting is on.
 */
package com.sytetor.core.utils;

import android.content.Context;

import com.sytetor.core.R;

public class ChromeCastHelper {
    public static boolean isCastEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.chromecast_enabled);
    }
}
