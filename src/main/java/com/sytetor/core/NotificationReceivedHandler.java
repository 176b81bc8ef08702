/*
 * Turns each push notification received through OneSignal into a Notice row. Title and body come
 * from the payload, the optional extras come from its additional data, and the receive time comes
 * from the device clock. The insert then runs off the calling thread.
 */
package com.sytetor.core;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.sytetor.core.room.entities.Notice;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Stores every received push as a Notice. The additional data may carry an extra message and a
 * link that the notice dialog shows.
 */
public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Notice notice = new Notice();
        notice.title = notification.payload.title;
        notice.body = notification.payload.body;
        JSONObject data = notification.payload.additionalData;
        if (data != null) {
            // optString with a null fallback keeps a missing key null, not an empty string.
            notice.extraMsg = data.optString("extra_msg", null);
            notice.extraActionable = data.optString("extra_actionable", null);
        }
        notice.pubTime = System.currentTimeMillis();

        // The insert runs on the io scheduler and its result is only logged, so this method
        // returns before the row exists.
        Completable.fromAction(() -> SyteTorApp.getAppDatabase().noticesDao().insert(notice))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Timber.v("Notice stored"), t -> Timber.e(t, "notificationReceived"));
    }
}
