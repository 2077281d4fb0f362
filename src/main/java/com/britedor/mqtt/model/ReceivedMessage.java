package com.britedor.mqtt.model;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * A message as a Connection received it, with its topic, passed to each
 * IReceivedMessageListener.
 */
public class ReceivedMessage {

    private final String topic;
    private final MqttMessage message;

    public ReceivedMessage(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }

    public MqttMessage getMessage() {
        return message;
    }
}
