package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Stand-in for Google Cast's CastButtonFactory (play-services-cast-framework is not served here):
 * it hands back the menu's cast item. The device picker behind it is not rebuilt.
 */
public class CastButtonFactory {
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        return menu.findItem(menuResourceId);
    }
}
