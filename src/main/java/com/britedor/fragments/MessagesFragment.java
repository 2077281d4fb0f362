/*
 * Shows the customer's message conversations, read from the local messages DAO instead of the
 * network. load checks connectivity and then runs a background task that calls getAll. On the main
 * thread, the result refills the list shared with the adapter and switches between the no-data
 * text and the data layout. Tapping a row splits the stored business id and opens the chat through
 * MainActivity. The fragment registers as the activity's connectivity listener in onCreate, which
 * depends on the MainActivity reference set in onAttach.
 */
package com.britedor.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.adapters.chat.MessageListingAdapter;
import com.britedor.application.MyApplication;
import com.britedor.dao.MessagesBusinessListItem;
import com.britedor.listeners.OnNetworkConnectionChangeListener;
import com.britedor.persistence.PersistenceManager;
import com.britedor.receiver.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends Fragment implements MessageListingAdapter.ChatListingListener, OnNetworkConnectionChangeListener {
    private LinearLayout dataLayout;
    private TextView mErrorTextView;
    private FrameLayout mNetworkerrorLayout;
    private MainActivity mainActivity;
    private MessageListingAdapter messageListingAdapter;
    private TextView noDataTextView;
    private RecyclerView recyclerView;
    /**
     * Resolved when the fragment object is constructed, so MyApplication must be initialised
     * before newInstance is called.
     */
    private PersistenceManager sharedPref = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager();
    /**
     * The same instance is handed to the adapter in setUpListView, so it is only ever cleared and
     * refilled in place.
     */
    private List<MessagesBusinessListItem> messageBusinessList = new ArrayList<>();

    private void handleDataLoadUI() {
        this.mNetworkerrorLayout.setVisibility(View.GONE);
        this.noDataTextView.setVisibility(View.GONE);
        this.dataLayout.setVisibility(View.VISIBLE);
        this.messageListingAdapter.notifyDataSetChanged();
    }

    /**
     * The no-internet text goes into the shared error layout. The recycler view is hidden
     * directly, so the success path has to make it visible again.
     */
    private void handleNetworkErrorUI() {
        this.recyclerView.setVisibility(View.GONE);
        this.noDataTextView.setVisibility(View.GONE);
        this.mNetworkerrorLayout.setVisibility(View.VISIBLE);
        this.mErrorTextView.setText(R.string.no_internet_connection_msg);
    }

    /**
     * Connectivity only gates whether the list is attempted; the rows themselves come from local
     * storage.
     */
    private void load() {
        if (!ConnectivityReceiver.isConnected()) {
            handleNetworkErrorUI();
        } else {
            loadMessages();
        }
    }

    private void loadMessages() {
        // AsyncTask runs getAll off the main thread and passes its result to onPostExecute on the
        // main thread, where views may be changed.
        new AsyncTask<Void, Void, List<MessagesBusinessListItem>>() {
            @Override
            protected List<MessagesBusinessListItem> doInBackground(Void... params) {
                // Copies the DAO result into a new ArrayList, so the fragment never holds the list
                // the DAO returned.
                return new ArrayList<>(MyApplication.getInstance().getMessagesBusinessListDao().getAll());
            }

            @Override
            protected void onPostExecute(List<MessagesBusinessListItem> messagesModels) {
                // Refilled in place so the adapter, which holds this same list, sees the new rows.
                MessagesFragment.this.messageBusinessList.clear();
                MessagesFragment.this.messageBusinessList.addAll(messagesModels);
                // An empty result shows only the no-data text, with both the error layout and the
                // data layout hidden.
                if (MessagesFragment.this.messageBusinessList == null || MessagesFragment.this.messageBusinessList.isEmpty()) {
                    MessagesFragment.this.mNetworkerrorLayout.setVisibility(View.GONE);
                    MessagesFragment.this.dataLayout.setVisibility(View.GONE);
                    MessagesFragment.this.noDataTextView.setVisibility(View.VISIBLE);
                    return;
                }
                MessagesFragment.this.mNetworkerrorLayout.setVisibility(View.GONE);
                MessagesFragment.this.noDataTextView.setVisibility(View.GONE);
                MessagesFragment.this.dataLayout.setVisibility(View.VISIBLE);
                // Set explicitly because handleNetworkErrorUI hides the recycler view itself, not
                // only dataLayout.
                MessagesFragment.this.recyclerView.setVisibility(View.VISIBLE);
                MessagesFragment.this.messageListingAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    /**
     * Reuses an attached adapter if there is one; otherwise it builds one over
     * messageBusinessList, with this fragment as the click listener.
     */
    private void setUpListView() {
        MessageListingAdapter messageListingAdapter = (MessageListingAdapter) this.recyclerView.getAdapter();
        if (messageListingAdapter != null) {
            messageListingAdapter.notifyDataSetChanged();
        } else {
            this.messageListingAdapter = new MessageListingAdapter(getContext(), this, this.messageBusinessList);
            this.recyclerView.setAdapter(this.messageListingAdapter);
        }
        this.recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.list_view_animation));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // A change duration of zero makes row updates redraw at once instead of cross-fading.
        this.recyclerView.getItemAnimator().setChangeDuration(0);
    }

    /**
     * Shows the bottom navigation and marks its fifth item (index 4) as checked.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mainActivity.getBottomNavigationView().setVisibility(View.VISIBLE);
        this.mainActivity.getBottomNavigationView().getMenu().getItem(4).setChecked(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any host other than MainActivity leaves mainActivity null, and onCreate dereferences it.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    /**
     * The position indexes messageBusinessList, the same list the adapter displays. With a stored
     * id of "42:Springfield", ids[0] is "42" and ids[1] is "Springfield".
     */
    @Override
    public void onChatClicked(int position) {
        MessagesBusinessListItem businessMessageListItem = this.messageBusinessList.get(position);
        // The business id is stored as "<businessId>:<city>"
        String[] ids = businessMessageListItem.getBusinessId().split(":");
        this.mainActivity.startChatActivity(ids[0], ids[1], businessMessageListItem.getFromName(), businessMessageListItem.getToName(), businessMessageListItem.getPartnerId(), businessMessageListItem.getPartnerCity());
    }

    /**
     * onAttach runs before this, so mainActivity is already set when this fragment registers as
     * the activity's connectivity listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainActivity.setOnNetworkConnectionChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list);
        this.noDataTextView = (TextView) view.findViewById(R.id.no_data_View);
        this.dataLayout = (LinearLayout) view.findViewById(R.id.dataLayout);
        // The recycler view is looked up before setUpListView, which sets its adapter and layout
        // manager. The error views are looked up after.
        setUpListView();
        this.mNetworkerrorLayout = (FrameLayout) view.findViewById(R.id.networkerrorLayout);
        this.mErrorTextView = (TextView) view.findViewById(R.id.networkErrorText);
        ((Button) view.findViewById(R.id.tryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessagesFragment.this.load();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reloads on any connectivity change; load picks between the error state and re-reading the
     * list.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        load();
    }

    /**
     * Reloads each time the fragment starts, so messages stored while it was stopped appear.
     */
    @Override
    public void onStart() {
        super.onStart();
        load();
    }
}
