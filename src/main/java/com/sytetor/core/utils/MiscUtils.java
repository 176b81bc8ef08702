package com.sytetor.core.utils;

import android.content.Intent;
import android.net.Uri;

import com.sytetor.core.SyteTorApp;

public class MiscUtils {
    /**
     * Opens the link in the browser, from the app context, so it needs a new task.
     */
    public static void goWebsite(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SyteTorApp.getContext().startActivity(intent);
    }
}
