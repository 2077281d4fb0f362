package com.britedor.mqtt;

import android.content.Context;
import android.content.Intent;

import com.britedor.R;
import com.britedor.mqtt.internal.IReceivedMessageListener;
import com.britedor.mqtt.internal.Notify;
import com.britedor.mqtt.model.ReceivedMessage;
import com.britedor.mqtt.model.Subscription;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Handles an individual connection to an Mqtt server
 */
public class Connection {

    private String clientId = null;
    private String host = null;
    private int port = 0;
    private ConnectionStatus status = ConnectionStatus.NONE;
    private ArrayList<String> history = null;
    private MqttAndroidClient client = null;
    /**
     * Listeners get a PropertyChangeEvent named history or connectionStatus with null old and new
     * values, so they must read the new state back from this object.
     */
    private final ArrayList<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
    private Context context = null;
    private boolean tlsConnection = true;
    private static final String activityClass = "org.eclipse.paho.android.sample.activity.MainActivity";
    /**
     * Keyed by topic, so adding a subscription whose topic is already present replaces the earlier
     * one.
     */
    private final Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();
    private final ArrayList<ReceivedMessage> messageHistory = new ArrayList<ReceivedMessage>();
    private final ArrayList<IReceivedMessageListener> receivedMessageListeners = new ArrayList<IReceivedMessageListener>();
    private MqttConnectOptions mqttConnectOptions;

    public enum ConnectionStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
        ERROR,
        NONE
    }

    /**
     * Private, so instances come from createConnection, which builds the client first. history and
     * context must be assigned before addAction runs, because it appends to the list and reads a
     * string resource through context.
     */
    private Connection(String clientId, String host, int port, Context context, MqttAndroidClient client, boolean tlsConnection) {
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.context = context;
        this.client = client;
        this.tlsConnection = tlsConnection;
        this.history = new ArrayList<String>();
        addAction("Client: "+clientId+" created");
    }

    /**
     * Create a connection object
     */
    public static Connection createConnection(String clientId, String host, int port, Context context, boolean tlsConnection) {
        String uri = tlsConnection ? "ssl://" + host + ":" + port : "tcp://" + host + ":" + port;
        MqttAndroidClient client = new MqttAndroidClient(context, uri, clientId);
        return new Connection(clientId, host, port, context, client, tlsConnection);
    }

    private void notifyListeners(PropertyChangeEvent event) {
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(event);
        }
    }

    public void addAction(String log) {
        Date date = new Date();
        // Formats the current time in the device locale's short date and time style and inserts it
        // into the timestamp string resource. That text is appended after the log message, and
        // then listeners are told the history changed.
        DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
        String time = sdf.format(date);
        String timeStamp = context.getString(R.string.timestamp, time);
        history.add(log+timeStamp);
        notifyListeners(new PropertyChangeEvent(this, "history", null, null));
    }

    /**
     * Only stores the options and does not connect; callers read them back through
     * getConnectionOptions when they connect the client.
     */
    public void addConnectionOptions(MqttConnectOptions connectOptions){
        mqttConnectOptions = connectOptions;
    }

    public void addReceivedMessageListner(IReceivedMessageListener listener) {
        receivedMessageListeners.add(listener);
    }


    public void changeConnectionStatus(ConnectionStatus connectionStatus) {
        status = connectionStatus;
        notifyListeners(new PropertyChangeEvent(this, "connectionStatus", null, null));
    }

    public MqttAndroidClient getClient() {
        return client;
    }

    public MqttConnectOptions getConnectionOptions() {
        return mqttConnectOptions;
    }

    public String getHostName() {
        return this.host;
    }

    public String getId() {
        return this.clientId;
    }

    public ArrayList<ReceivedMessage> getMessages() {
        return messageHistory;
    }

    public int getPort() {
        return port;
    }

    /**
     * Returns a new list copied from the map values, so changes to it leave the stored
     * subscriptions untouched. Its order follows the HashMap and is not stable.
     */
    public ArrayList<Subscription> getSubscriptions() {
        ArrayList <Subscription> subs = new ArrayList<Subscription>();
        subs.addAll(subscriptions.values());
        return subs;
    }

    public boolean isConnected() {
        boolean connected = false;
        if (status == ConnectionStatus.CONNECTED) {
            connected = true;
        }
        return connected;
    }

    public int isSSL() {
        int ssl = 0;
        if (tlsConnection) {
            ssl = 1;
        }
        return ssl;
    }

    /**
     * Inserts at index 0 so getMessages lists the newest first. Only an exact topic key updates a
     * subscription, so a wildcard subscription such as a/# does not catch a message on a/b. The
     * payload is decoded with the platform default charset, and a notification is posted only when
     * that subscription enables it. Every message listener is then called whether or not a
     * subscription matched.
     */
    public void messageArrived(String topic, MqttMessage message) {
        ReceivedMessage receivedMessage = new ReceivedMessage(topic, message);
        messageHistory.add(0, receivedMessage);
        if (subscriptions.containsKey(topic)) {
            subscriptions.get(topic).setLastMessage(new String(message.getPayload()));

            if (subscriptions.get(topic).isEnableNotifications()) {
                Intent intent = new Intent();
                intent.setClassName(context, activityClass);
                Notify.notifcation(context, context.getString(R.string.notification), intent, R.string.notifyTitle);
            }
        }
        for (IReceivedMessageListener listener : receivedMessageListeners) {
            listener.onMessageReceived(receivedMessage);
        }
    }

    public void registerChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }


    /**
     * Adds or replaces subscriptions by topic without clearing the existing ones; an empty list
     * changes nothing.
     */
    public void setSubscriptions(ArrayList<Subscription> subs) {
        for (Subscription sub : subs) {
            subscriptions.put(sub.getTopic(), sub);
        }
    }

    @Override
    public String toString(){
        StringBuffer connection = new StringBuffer();
        connection.append(clientId);
        connection.append("\n ");
        // Each status maps to a string resource placed between the client id line and the host,
        // giving client id, newline, the status text, a space and then the host.
        switch (this.status) {
            case CONNECTED:
                connection.append(context.getString(R.string.connection_connected_to));
                break;
            case DISCONNECTED:
                connection.append(context.getString(R.string.connection_disconnected_from));
                break;
            case CONNECTING:
                connection.append(context.getString(R.string.connection_connecting_to));
                break;
            case DISCONNECTING:
                connection.append(context.getString(R.string.connection_disconnecting_from));
                break;
            case NONE:
                connection.append(context.getString(R.string.connection_unknown_status));
                break;
            case ERROR:
                connection.append(context.getString(R.string.connection_error_connecting_to));
                break;
        }
        connection.append(" ");
        connection.append(this.host);
        return connection.toString();
    }

    /**
     * Unsubscribes at the broker first and drops the local entry only if that call does not throw,
     * so a failure leaves the subscription recorded. A topic not held locally is ignored with no
     * broker call.
     */
    public void unsubscribe(Subscription subscription) throws MqttException {
        if (subscriptions.containsKey(subscription.getTopic())) {
            this.getClient().unsubscribe(subscription.getTopic());
            subscriptions.remove(subscription.getTopic());
        }
    }

    /**
     * Rebuilds the URI the same way as createConnection and swaps in a new client, keeping the
     * log, status, subscriptions, messages, options and listeners as they are.
     */
    public void updateConnection(String clientId, String host, int port, boolean tlsConnection) {
        String uri = tlsConnection ? "ssl://" + host + ":" + port : "tcp://" + host + ":" + port;
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.tlsConnection = tlsConnection;
        this.client = new MqttAndroidClient(context, uri, clientId);
    }
}
