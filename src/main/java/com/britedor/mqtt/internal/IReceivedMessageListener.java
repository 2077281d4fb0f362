package com.britedor.mqtt.internal;

import com.britedor.mqtt.model.ReceivedMessage;

/**
 * Told of every message a Connection receives, whatever its topic.
 */
public interface IReceivedMessageListener {
    void onMessageReceived(ReceivedMessage message);
}
