package com.onesignal;

/**
 * Stand-in for OneSignal's received notification: its payload.
 */
public class OSNotification {
    public OSNotificationPayload payload;

    public OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
