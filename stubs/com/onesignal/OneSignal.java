package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK, which is not served here with its dependencies. The push
 * service is not rebuilt: a push is handed in through deliver(), which passes it to the handler
 * that the app gave at init.
 */
public class OneSignal {
    private static NotificationReceivedHandler sReceivedHandler;

    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void deliver(OSNotification notification) {
        if (sReceivedHandler != null) {
            sReceivedHandler.notificationReceived(notification);
        }
    }

    public static class Builder {
        private NotificationReceivedHandler mReceivedHandler;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            mReceivedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public void init() {
            sReceivedHandler = mReceivedHandler;
        }
    }
}
