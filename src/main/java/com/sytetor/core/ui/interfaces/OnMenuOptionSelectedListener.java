/*
 * Lets the drawer menu hand a chosen screen and title to its host, and toggle the drawer.
 */
package com.sytetor.core.ui.interfaces;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public interface OnMenuOptionSelectedListener {
    void loadMenuItem(@Nullable Fragment fragment, @Nullable String title);

    void toggleDrawerVisibility();
}
