package com.sytetor.core.utils;

import android.content.Context;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

/**
 * Tells which callers may browse the media: this app, the system, and the car and watch hosts
 * listed here, when the package really belongs to the calling uid.
 */
public class PackageValidator {
    private static final List<String> ALLOWED_CALLERS = Arrays.asList(
            "com.google.android.projection.gearhead",
            "com.google.android.autosimulator",
            "com.google.android.wearable.app");

    public PackageValidator(Context context) {
    }

    public boolean isCallerAllowed(Context context, String callingPackage, int callingUid) {
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) {
            return true;
        }
        if (!ALLOWED_CALLERS.contains(callingPackage)) {
            return false;
        }
        String[] packages = context.getPackageManager().getPackagesForUid(callingUid);
        return packages != null && Arrays.asList(packages).contains(callingPackage);
    }
}
