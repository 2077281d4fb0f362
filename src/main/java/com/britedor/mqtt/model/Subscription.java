package com.britedor.mqtt.model;

/**
 * A topic a Connection is subscribed to, the text of the last message on it, and whether a
 * message on it posts a notification.
 */
public class Subscription {

    private final String topic;
    private final boolean enableNotifications;
    private String lastMessage;

    public Subscription(String topic, boolean enableNotifications) {
        this.topic = topic;
        this.enableNotifications = enableNotifications;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isEnableNotifications() {
        return enableNotifications;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
