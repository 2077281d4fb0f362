/*
 * Runs one customer-and-business chat thread. onCreate reads the extras, builds threadId and the
 * MQTT topic from the business and customer ids, wires the views, and records the thread in the
 * local messages list. onStart calls load(), which shows a network error when offline, and
 * otherwise connects and subscribes once and asks for the partner's last active time. Sent
 * messages are not added locally: each published message comes back through the subscription to
 * onMessageReceived, which appends it, updates the thread's last message and refreshes the list.
 * Connectivity changes call load() again, and onDestroy disconnects the client.
 */
package com.britedor.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.chat.ChatListAdapter;
import com.britedor.application.MyApplication;
import com.britedor.dao.Message;
import com.britedor.mqtt.Connection;
import com.britedor.mqtt.internal.IReceivedMessageListener;
import com.britedor.mqtt.model.ReceivedMessage;
import com.britedor.mqtt.model.Subscription;
import com.britedor.dao.MessagesBusinessListDao;
import com.britedor.dao.MessagesBusinessListItem;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BlockUnBlockRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's chat with one business, over MQTT (mqtt/Connection) on the thread's topic; the thread's row in the local messages list (last message, unread count) is
 * kept here. The toolbar shows when the business's partner was last active, and the menu blocks or
 * unblocks the business.
 */
public class ChatActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        ChatListAdapter.ChatListener, IReceivedMessageListener {

    /**
     * These values come from the launching Intent's extras. chatName is the toolbar title, and
     * businessName appears in the block result toast and the new thread row.
     */
    private String chatName;
    private String businessName;
    private String businessId;
    private String customerId;
    private String partnerId;
    private String partnerCity;
    /**
     * Key of the thread's row in the messages list: "<BUSINESS_ID>:<CUSTOMER_ID>", the two ids the
     * messages list splits out again when it opens this screen.
     */
    private String threadId;

    /**
     * Holds the saved customer profile. It supplies the id, city and name used in block requests
     * and new thread rows.
     */
    private PersistenceManager sharedPref;
    private MessagesBusinessListDao messagesBusinessListDao;

    private RecyclerView recyclerView;
    private ChatListAdapter chatListAdapter;
    /**
     * This list is handed to ChatListAdapter. New messages appear by appending here and then
     * calling notifyDataSetChanged in handleDataLoadUI.
     */
    private List<Message> messages = new ArrayList<>();
    private TextView lastSeenView;
    private TextView noDataTextView;
    private EditText messageInput;
    private LinearLayout dataLayout;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;

    /** The thread's MQTT connection; messages in both directions travel on its one topic. */
    private Connection connection;
    /**
     * Set in onCreate to "britedor/chat/<businessId>/<customerId>". It must be set before
     * connect() subscribes and before sendMessage publishes.
     */
    private String topic;
    /** True while a connect started by connect() has not yet succeeded or failed. */
    private boolean connecting;

    /**
     * Connects to the chat broker (res/values/mqtt.xml) and subscribes to the thread's topic;
     * every message on it, the customer's own included, comes back through onMessageReceived.
     */
    private void connect() {
        // The client id joins the customer id with the current time, so each connection attempt
        // gets a different id. Host and port come from resources.
        connection = Connection.createConnection(customerId + "-" + System.currentTimeMillis(),
                getString(R.string.mqtt_host), getResources().getInteger(R.integer.mqtt_port), this, false);
        connection.addReceivedMessageListner(this);
        // The callback forwards arrivals to the Connection, which passes them to the listener
        // registered just above, which is this activity. It also marks the connection disconnected
        // when the link drops.
        connection.getClient().setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                connection.messageArrived(topic, message);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscription between connections, so onSuccess
        // subscribes again after every connect.
        options.setCleanSession(true);
        connection.addConnectionOptions(options);
        connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);
        // Set before the asynchronous connect so that load() does not start a second connection
        // while this one is pending. Every outcome below clears it.
        connecting = true;
        try {
            connection.getClient().connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    connecting = false;
                    connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
                    try {
                        // Subscribes at QoS 1, MQTT's at-least-once level, then records the topic
                        // on the Connection.
                        connection.getClient().subscribe(topic, 1);
                        ArrayList<Subscription> subscriptions = new ArrayList<>();
                        subscriptions.add(new Subscription(topic, false));
                        connection.setSubscriptions(subscriptions);
                        // Shows the chat once subscribed, with the no-data text while no message
                        // has arrived yet.
                        handleDataLoadUI();
                    } catch (MqttException e) {
                        handleExceptionUI();
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    connecting = false;
                    connection.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
                    handleExceptionUI();
                }
            });
        } catch (MqttException e) {
            // connect can throw before either callback runs. In that case the flag is cleared here
            // so that try-again can retry.
            connecting = false;
            handleExceptionUI();
        }
    }

    @Override
    public void onMessageReceived(ReceivedMessage receivedMessage) {
        // The payload is UTF-8 JSON of a Message, the same form sendMessage publishes, so the
        // customer's own messages come back through here too.
        Message message = new Gson().fromJson(new String(receivedMessage.getMessage().getPayload(), StandardCharsets.UTF_8), Message.class);
        messages.add(message);
        // The thread's last message in the messages list is updated for every message seen on the
        // topic, whether sent or received.
        messagesBusinessListDao.updateLastMessage(message.getMessage(), threadId);
        handleDataLoadUI();
    }

    /**
     * Shows when the business's partner was last active; nothing while it is unknown.
     */
    private void getLastActiveTime() {
        MyApplication.getInstance().getChatApiInterface().getLastActiveTime(partnerId, partnerCity).enqueue(new Callback<Long>() {
            @Override
            public void onFailure(Call<Long> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<Long> call, Response<Long> response) {
                // A positive timestamp is the only case that shows the subtitle. A failed call, an
                // empty body or zero leaves it as it was, which is hidden until a time arrives.
                if (response != null && response.body() != null && response.body() > 0) {
                    lastSeenView.setText("Last seen " + CommonUtils.getDate(response.body()));
                    lastSeenView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void sendMessage() {
        // Input that is blank or only whitespace is ignored, and surrounding whitespace is trimmed
        // before sending.
        final String text = messageInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Without a live connection, nothing is published and the typed text stays in the box.
        if (connection == null || !connection.isConnected()) {
            Toast.makeText(this, R.string.no_internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The timestamp is the current epoch milliseconds as a String.
        Message message = new Message(1, text, String.valueOf(System.currentTimeMillis()));
        try {
            // Publishes at QoS 1 without the retained flag. The input is cleared only when publish
            // does not throw, and the message joins the list when the broker echoes it back.
            connection.getClient().publish(topic, new Gson().toJson(message).getBytes(StandardCharsets.UTF_8), 1, false);
            messageInput.setText("");
        } catch (MqttException e) {
            Toast.makeText(this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Blocks or unblocks the business for this customer.
     */
    private void blockOrUnblockBusiness(final boolean block) {
        BlockUnBlockRequest blockUnBlockRequest = new BlockUnBlockRequest();
        // The customer id and city come from the saved profile rather than the Intent.
        blockUnBlockRequest.setCustomerId(sharedPref.getString("CUSTOMER_PROFILE_ID"));
        blockUnBlockRequest.setCity(sharedPref.getString("CUSTOMER_PROFILE_CITY"));
        blockUnBlockRequest.setBusinessId(businessId);
        // The business city comes from the thread's row. When no row exists, it is sent as null.
        blockUnBlockRequest.setBusinessCity(getThread() != null ? getThread().getBusinessCity() : null);
        // Both actions build the same request body and differ only in which endpoint is called.
        Call<ApplicationResponse> call = block
                ? MyApplication.getInstance().getChatApiInterface().blockBusinessForCustomer(blockUnBlockRequest)
                : MyApplication.getInstance().getChatApiInterface().unBlockBusinessForCustomer(blockUnBlockRequest);
        APIHelper.enqueueWithRetry(call, new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(ChatActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    // For example, a business named "Cafe" gives "Cafe is blocked". A response
                    // without a success flag counts as an error.
                    Toast.makeText(ChatActivity.this, block ? businessName + " is blocked" : businessName + " is unblocked",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChatActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private MessagesBusinessListItem getThread() {
        // Scans every row in the messages list, comparing threadId with each row's
        // getBusinessId(). It returns null when the thread has no row.
        for (MessagesBusinessListItem item : messagesBusinessListDao.getAll()) {
            if (threadId.equals(item.getBusinessId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds the thread to the messages list the first time, otherwise marks it read, and tells the
     * listener (the main screen's badge) the new unread total.
     */
    private void updateThread() {
        // The first visit inserts a row keyed by threadId with a count of 0. Later visits reset
        // the unread count to 0, because opening the chat reads it.
        if (!messagesBusinessListDao.checkRecordExistance(threadId)) {
            messagesBusinessListDao.insert(new MessagesBusinessListItem(threadId, partnerId, sharedPref.getString("CUSTOMER_NAME"),
                    businessName, null, 0, partnerCity, null));
        } else {
            messagesBusinessListDao.updateCount(0, threadId);
        }
        // The listener may be unregistered, so it is checked for null. The total is read after the
        // reset, so it no longer includes this thread's unread messages.
        MyApplication.UpdateMessageCountListener updateMessageCountListener = MyApplication.getInstance().getUpdateMessageCountListener();
        if (updateMessageCountListener != null) {
            updateMessageCountListener.updateCount(messagesBusinessListDao.getTotalCount());
        }
    }

    /**
     * Switches from the progress or error view to the chat. It runs after subscribing and after
     * each received message.
     */
    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        noDataTextView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        chatListAdapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Scrolls to the newest message, which is the last entry in the list.
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Uses the same error layout as handleNetworkErrorUI but with the generic error text. The
     * try-again button there calls load().
     */
    private void handleExceptionUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.exception_error_string);
    }

    private void handleNetworkErrorUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.VISIBLE);
        mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Hides both the chat and the error view while the connection is being made.
     */
    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Connects to the chat once, and asks when the business was last active on every start.
     */
    private void load() {
        // When offline, the error view is shown and nothing is attempted.
        // onNetworkConnectionChanged calls load() again later.
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        // Skips connecting while a connect is pending or already live, so repeated onStart and
        // connectivity calls reuse the same connection.
        if (!connecting && (connection == null || !connection.isConnected())) {
            showProgressUI();
            connect();
        }
        // Runs on every load, even when already connected, so the last-seen text is refreshed on
        // each start.
        getLastActiveTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatName = getIntent().getStringExtra("CHAT_NAME");
        businessName = getIntent().getStringExtra("BUSINESS_NAME");
        businessId = getIntent().getStringExtra("BUSINESS_ID");
        customerId = getIntent().getStringExtra("CUSTOMER_ID");
        partnerId = getIntent().getStringExtra("PARTNER_ID");
        partnerCity = getIntent().getStringExtra("PARTNER_CITY");
        // Both keys come from the same two ids. If either extra is missing, string concatenation
        // puts "null" into the key and the topic.
        threadId = businessId + ":" + customerId;
        topic = "britedor/chat/" + businessId + "/" + customerId;

        sharedPref = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
        messagesBusinessListDao = MyApplication.getInstance().getMessagesBusinessListDao();

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(chatName);
        lastSeenView = toolbar.findViewById(R.id.toolbar_sub_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        dataLayout = findViewById(R.id.dataLayout);
        noDataTextView = findViewById(R.id.no_data_View);
        fullScreenProgressBar = findViewById(R.id.loadmore_progress);
        mNetworkerrorLayout = findViewById(R.id.networkerrorLayout);
        mErrorTextView = findViewById(R.id.networkErrorText);
        Button tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        recyclerView = findViewById(R.id.list);
        chatListAdapter = new ChatListAdapter(this, messages, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat at the bottom of the list, next to the input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chatListAdapter);

        messageInput = findViewById(R.id.message_input);
        Button sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // Runs before any connection, so the thread is in the messages list and marked read even
        // if connecting fails.
        updateThread();
        // Connectivity changes arrive at onNetworkConnectionChanged until onDestroy unregisters
        // this listener.
        registerConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Block and unblock are two separate menu items. Both call the same method with a
            // different flag.
            case R.id.action_block:
                blockOrUnblockBusiness(true);
                return true;
            case R.id.action_unblock:
                blockOrUnblockBusiness(false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A long press selects or deselects a message; while some are selected, a tap does too.
     */
    @Override
    public void onLongClicked(int position) {
        chatListAdapter.toggleSelection(position);
    }

    @Override
    public void onClick(int position) {
        // A plain tap does nothing unless a selection is already in progress.
        if (chatListAdapter.getSelectedCount() > 0) {
            chatListAdapter.toggleSelection(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first clears any selection, and closes the chat only when nothing is selected.
        if (chatListAdapter.getSelectedCount() > 0) {
            chatListAdapter.removeSelection();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Stores the new state in the field inherited from the base class, then calls load(),
        // which shows the error view when offline and reconnects when online.
        isNetworkConnected = isConnected;
        load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // load() runs on every start, including on return from another screen, but it reconnects
        // only when no connection is live or pending.
        load();
        // While the chat is open the customer's last active time is saved every 15 seconds.
        initializeChatTimerTask();
        startChatTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer started in onStart. The MQTT connection stays open until onDestroy.
        stopChatTimertask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        if (connection != null) {
            try {
                // Disconnect failures are ignored, because the screen is already being destroyed.
                connection.getClient().disconnect();
            } catch (MqttException | RuntimeException e) {
                // already gone
            }
        }
    }
}
