// Stand-in for Firebase's push message: a notification with a title and a body.
package com.google.firebase.messaging;

/**
 * Holds one title and body; getNotification() is never null here, unlike Firebase, where data-only
 * messages give null.
 */
public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
