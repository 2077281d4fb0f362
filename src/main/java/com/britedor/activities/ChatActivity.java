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
import com.britedor.dao.MessagesBusinessListDao;
import com.britedor.dao.MessagesBusinessListItem;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.BlockUnBlockRequest;
import com.britedor.rest.request.ChatMessageRequest;
import com.britedor.rest.response.ApplicationResponse;
import com.britedor.retrofit.APIHelper;
import com.britedor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's chat with one business. The messages come from the chat server and a sent message
 * is posted there; the thread's row in the local messages list (last message, unread count) is
 * kept here. The toolbar shows when the business's partner was last active, and the menu blocks or
 * unblocks the business.
 */
public class ChatActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        ChatListAdapter.ChatListener {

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

    private PersistenceManager sharedPref;
    private MessagesBusinessListDao messagesBusinessListDao;

    private RecyclerView recyclerView;
    private ChatListAdapter chatListAdapter;
    private List<Message> messages = new ArrayList<>();
    private TextView lastSeenView;
    private TextView noDataTextView;
    private EditText messageInput;
    private LinearLayout dataLayout;
    private ProgressBar fullScreenProgressBar;
    private RelativeLayout mNetworkerrorLayout;
    private TextView mErrorTextView;

    private Call<List<Message>> messagesCall;

    private void getMessages() {
        messagesCall = MyApplication.getInstance().getChatMessagesApiInterface().getMessages(
                sharedPref.getString("CUSTOMER_PROFILE_ID"), sharedPref.getString("CUSTOMER_PROFILE_CITY"), businessId);
        APIHelper.enqueueWithRetry(messagesCall, new Callback<List<Message>>() {
            @Override
            public void onFailure(Call<List<Message>> call, Throwable t) {
                handleExceptionUI();
            }

            @Override
            public void onResponse(Call<List<Message>> call, Response<List<Message>> response) {
                messages.clear();
                if (response != null && response.body() != null) {
                    messages.addAll(response.body());
                }
                handleDataLoadUI();
            }
        });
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
                if (response != null && response.body() != null && response.body() > 0) {
                    lastSeenView.setText("Last seen " + CommonUtils.getDate(response.body()));
                    lastSeenView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void sendMessage() {
        final String text = messageInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(this, R.string.no_internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        ChatMessageRequest chatMessageRequest = new ChatMessageRequest();
        chatMessageRequest.setCustomerId(sharedPref.getString("CUSTOMER_PROFILE_ID"));
        chatMessageRequest.setCustomerCity(sharedPref.getString("CUSTOMER_PROFILE_CITY"));
        chatMessageRequest.setCustomerName(sharedPref.getString("CUSTOMER_NAME"));
        chatMessageRequest.setBusinessId(businessId);
        chatMessageRequest.setBusinessName(businessName);
        chatMessageRequest.setPartnerId(partnerId);
        chatMessageRequest.setPartnerCity(partnerCity);
        chatMessageRequest.setMessage(text);
        MyApplication.getInstance().getChatMessagesApiInterface().sendMessage(chatMessageRequest).enqueue(new Callback<ApplicationResponse>() {
            @Override
            public void onFailure(Call<ApplicationResponse> call, Throwable t) {
                Toast.makeText(ChatActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApplicationResponse> call, Response<ApplicationResponse> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    messageInput.setText("");
                    messagesBusinessListDao.updateLastMessage(text, threadId);
                    getMessages();
                } else {
                    Toast.makeText(ChatActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Blocks or unblocks the business for this customer.
     */
    private void blockOrUnblockBusiness(final boolean block) {
        BlockUnBlockRequest blockUnBlockRequest = new BlockUnBlockRequest();
        blockUnBlockRequest.setCustomerId(sharedPref.getString("CUSTOMER_PROFILE_ID"));
        blockUnBlockRequest.setCity(sharedPref.getString("CUSTOMER_PROFILE_CITY"));
        blockUnBlockRequest.setBusinessId(businessId);
        blockUnBlockRequest.setBusinessCity(getThread() != null ? getThread().getBusinessCity() : null);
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
                    Toast.makeText(ChatActivity.this, block ? businessName + " is blocked" : businessName + " is unblocked",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChatActivity.this, R.string.exception_error_string, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private MessagesBusinessListItem getThread() {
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
        if (!messagesBusinessListDao.checkRecordExistance(threadId)) {
            messagesBusinessListDao.insert(new MessagesBusinessListItem(threadId, partnerId, sharedPref.getString("CUSTOMER_NAME"),
                    businessName, null, 0, partnerCity, null));
        } else {
            messagesBusinessListDao.updateCount(0, threadId);
        }
        MyApplication.UpdateMessageCountListener updateMessageCountListener = MyApplication.getInstance().getUpdateMessageCountListener();
        if (updateMessageCountListener != null) {
            updateMessageCountListener.updateCount(messagesBusinessListDao.getTotalCount());
        }
    }

    private void handleDataLoadUI() {
        fullScreenProgressBar.setVisibility(View.GONE);
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        noDataTextView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        chatListAdapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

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

    private void showProgressUI() {
        mNetworkerrorLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        fullScreenProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The thread is fetched on every start, so messages that arrived meanwhile show up.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
            return;
        }
        if (messages.isEmpty()) {
            showProgressUI();
        }
        getMessages();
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
        threadId = businessId + ":" + customerId;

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

        updateThread();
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
        if (chatListAdapter.getSelectedCount() > 0) {
            chatListAdapter.toggleSelection(position);
        }
    }

    @Override
    public void onBackPressed() {
        if (chatListAdapter.getSelectedCount() > 0) {
            chatListAdapter.removeSelection();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        isNetworkConnected = isConnected;
        load();
    }

    @Override
    protected void onStart() {
        super.onStart();
        load();
        // While the chat is open the customer's last active time is saved every 15 seconds.
        initializeChatTimerTask();
        startChatTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopChatTimertask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnectivityListener(this);
        if (messagesCall != null) {
            messagesCall.cancel();
        }
    }
}
