/*
 * Sets up the application process. It keeps the application context and a Room database in static
 * fields for global access. It starts crash reporting, push notifications and logging, then
 * deletes stale notices on a background thread. The static getters return null until onCreate has
 * run. The purge depends on the database having been built earlier in the same method.
 */
package com.sytetor.core;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;
import com.sytetor.core.room.AppDatabase;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class SyteTorApp extends MultiDexApplication {

    private static Context mContext = null;

    private static AppDatabase mDb;

    @Override public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Fabric.with(this, new Crashlytics());
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.InAppAlert).init();

        // The app's database
        mDb = Room.databaseBuilder(this, AppDatabase.class, AppDatabase.DB_NAME).build();

        // Libs initialization
        Timber.plant(new CrashReportingTree());

        // This must stay after the database is built, because the purge reads the database through
        // getAppDatabase.
        purgeNoticesIfNecessary();
    }

    /**
     * Routes log calls by priority. Debug and verbose are dropped. Info and warn go to logcat
     * without the throwable. Errors are reported to Crashlytics, and the message is wrapped in an
     * Exception when no throwable is given.
     */
    private static final class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, @Nullable String tag, @NotNull String message, @Nullable Throwable t) {

            switch (priority) {
                case Log.DEBUG:
                    // intentional
                case Log.VERBOSE:
                    // ignore these
                    break;
                case Log.INFO: {
                    Log.i(tag, message);
                    break;
                }
                case Log.WARN: {
                    Log.w(tag, message);
                    break;
                }
                case Log.ERROR: {
                    try {
                        Crashlytics.logException(t == null ? new Exception(message) : t);
                    } catch (Exception ex) {
                        // An Exception thrown while reporting is only written to logcat, so it
                        // does not reach the code that logged.
                        Log.e("CrashReportingTree", "log", ex);
                    }
                    break;
                }
                default:
                    //ignore
                    break;
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static AppDatabase getAppDatabase() {
        return mDb;
    }

    private void purgeNoticesIfNecessary() {
        Single.fromCallable(() -> {
            // 10,368,000,000 ms is 120 days (120 × 86,400,000), so notices published before this
            // cut-off are deleted.
            final long pubTimeThreshold = System.currentTimeMillis() - 10368000000L;// 4 months

            getAppDatabase().noticesDao().deleteOldNotices(pubTimeThreshold);

            return true;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(deleted -> Timber.v("Notices purged"));
    }
}
