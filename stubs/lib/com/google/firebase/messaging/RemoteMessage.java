// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): a message that arrives.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    public final String from;
    public final Map<String, String> data;
    public final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    public String getFrom() { return from; }

    /**
     * Hands back the map as passed, null included; Firebase's getData never returns null.
     */
    public Map<String, String> getData() { return data; }

    public Notification getNotification() { return notification; }

    public static class Notification {
        public final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() { return body; }
    }
}
