/*
 * Lists chat conversations, one row per MessagesBusinessListItem. Each row shows a name, the last
 * message and a count badge. A tap reports only the row position to ChatListingListener, leaving
 * the lookup of the chat to the listener.
 */
package com.britedor.adapters.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.dao.MessagesBusinessListItem;

import java.util.List;

public class MessageListingAdapter extends RecyclerView.Adapter<MessageListingViewHolder> {
    private Context context;
    private ChatListingListener chatListingListener;
    private List<MessagesBusinessListItem> chats;


    public MessageListingAdapter(Context context, ChatListingListener chatListingListener, List<MessagesBusinessListItem> chats) {
        this.context = context;
        this.chatListingListener = chatListingListener;
        this.chats = chats;
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public void onBindViewHolder(MessageListingViewHolder messageListingViewHolder, final int position) {
        final MessagesBusinessListItem messagesBusinessListItem = chats.get(position);
        messageListingViewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so rows must be rebound after the list
                // changes for it to stay correct.
                chatListingListener.onChatClicked(position);
            }
        });
        // Capitalizes the first character and keeps the rest, so "alice" becomes "Alice". The name
        // must be non-empty, since substring(0, 1) throws on an empty string.
        messageListingViewHolder.getCustNameView().setText(messagesBusinessListItem.getToName().substring(0, 1).toUpperCase() + messagesBusinessListItem.getToName().substring(1));
        messageListingViewHolder.getCustLastMsgView().setText(messagesBusinessListItem.getLastMessage());
        // A count of 0 hides the badge. Any other value is shown as its number, so 3 shows "3".
        if (messagesBusinessListItem.getCount() != 0) {
            messageListingViewHolder.getNumberView().setVisibility(View.VISIBLE);
            messageListingViewHolder.getNumberView().setText(String.valueOf(messagesBusinessListItem.getCount()));
        } else {
            messageListingViewHolder.getNumberView().setVisibility(View.GONE);
        }
    }

    @Override
    public MessageListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, since
        // RecyclerView attaches it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_list_item, parent, false);

        return new MessageListingViewHolder(v);
    }

    public interface ChatListingListener {
        void onChatClicked(int position);
    }
}
