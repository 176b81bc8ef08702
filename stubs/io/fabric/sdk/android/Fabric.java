package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which is not served here. The crash reporting service it starts is not
 * rebuilt, so starting it does nothing.
 */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
