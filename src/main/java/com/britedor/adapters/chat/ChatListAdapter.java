/*
 * Shows the messages of one chat in a RecyclerView, using to_msg_layout or from_msg_layout
 * according to each message's getToAndFrom value. A message can have text, an image or both, each
 * with its own time label. Positions chosen through toggleSelection are kept in a
 * SparseBooleanArray. Every selection change calls notifyDataSetChanged so all rows redraw their
 * overlay. Taps and long taps are only passed to ChatListener with the row position, and the
 * listener decides when to toggle.
 */
package com.britedor.adapters.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.britedor.R;
import com.britedor.dao.Message;
import com.britedor.utils.CommonUtils;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListViewHolder> {

    private Context context;
    private List<Message> messagesItems;
    /**
     * Only selected positions are stored: entries are deleted, not set false. So size() is the
     * number of selected rows, and get() returns false for any absent position. Keys are
     * positions, not messages, so they no longer line up if the list changes.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private ChatListener chatListener;

    public ChatListAdapter(Context context, List<Message> messagesItems, ChatListener chatListener) {
        this.context = context;
        this.messagesItems = messagesItems;
        this.chatListener = chatListener;
        mSelectedItemsIds = new SparseBooleanArray();
    }


    /**
     * Adds or removes one position and then rebinds every row, because each visible row's overlay
     * depends on the set.
     */
    private void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messagesItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Values 1 and 2 pass through as view types, and any other value gives -1.
        switch (messagesItems.get(position).getToAndFrom()) {
            case 1:
                return 1;

            case 2:
                return 2;

        }
        return -1;
    }
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array. removeSelection swaps in a new one, so a reference taken earlier
        // keeps the old selection.
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        // A new array replaces the old one, and the full rebind then hides every overlay.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // get() yields false for unselected positions, so the first toggle selects: toggling
        // position 3 twice adds it and then deletes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }


    @Override
    public void onBindViewHolder(final ChatListViewHolder chatListViewHolder, int position) {
        // Uses the bound position, and the click listeners below capture it.
        final int adapterPosition = position;
        Message messagesItem = messagesItems.get(adapterPosition);
        // With nothing selected the overlay is hidden up front; the check after the switch sets it
        // again in every case anyway.
        if (mSelectedItemsIds.size() == 0) {
            chatListViewHolder.getOverlay().setVisibility(View.GONE);
        }
        // Case 1 fills the to-side views and case 2 the from-side views. Each side shows or hides
        // its text and its image independently, and each time label follows its part's visibility.
        switch (getItemViewType(adapterPosition)) {
            case 1:
                TextView toTxtMessage = chatListViewHolder.getToTextView();
                ImageView imageViewMessage = chatListViewHolder.getToImageView();
                // A null message hides both the text and its time label; an empty string still
                // shows them.
                if (messagesItem.getMessage() != null) {
                    toTxtMessage.setVisibility(View.VISIBLE);
                    toTxtMessage.setText(messagesItem.getMessage());
                    chatListViewHolder.getMsgTimeView().setVisibility(View.VISIBLE);
                    chatListViewHolder.getMsgTimeView().setText(CommonUtils.getDate(Long.valueOf(messagesItem.getTimestamp())));
                } else {
                    toTxtMessage.setVisibility(View.GONE);
                    chatListViewHolder.getMsgTimeView().setVisibility(View.GONE);
                }
                // A null or empty URL hides the image and its time label.
                if (messagesItem.getImageUrl() != null && !messagesItem.getImageUrl().isEmpty()) {
                    imageViewMessage.setVisibility(View.VISIBLE);
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.progress_animation);
                    ScaleDrawable scaleDrawable = new ScaleDrawable(d, Gravity.CENTER, 0.9f, 0.9f);
                    // ImageView applies its level to drawables set on it, and a ScaleDrawable
                    // draws nothing at level 0. At level 1 with scale 0.9 the placeholder shows,
                    // shrunk by close to 90% of the view's size.
                    imageViewMessage.setImageLevel(1);
                    // Glide loads asynchronously into the recycled view. centerCrop fills the
                    // view, and the error drawable replaces the placeholder if loading fails.
                    Glide.with(context).load(messagesItem.getImageUrl())
                            .apply(new RequestOptions()
                                    .placeholder(scaleDrawable).error(R.drawable.error_prod)
                                    .centerCrop())
                            .into(imageViewMessage);
                    chatListViewHolder.getImgViewTimeView().setVisibility(View.VISIBLE);
                    chatListViewHolder.getImgViewTimeView().setText(CommonUtils.getDate(Long.valueOf(messagesItem.getTimestamp())));

                } else {
                    imageViewMessage.setVisibility(View.GONE);
                    chatListViewHolder.getImgViewTimeView().setVisibility(View.GONE);
                }
                break;
            case 2:
                TextView fromTxtMessage = chatListViewHolder.getFromTextView();
                ImageView fromImgView = chatListViewHolder.getFromImageView();

                if (messagesItem.getMessage() != null) {
                    fromTxtMessage.setVisibility(View.VISIBLE);
                    fromTxtMessage.setText(messagesItem.getMessage());
                    chatListViewHolder.getMsgTimeView().setVisibility(View.VISIBLE);
                    chatListViewHolder.getMsgTimeView().setText(CommonUtils.getDate(Long.valueOf(messagesItem.getTimestamp())));
                } else {
                    fromTxtMessage.setVisibility(View.GONE);
                    chatListViewHolder.getMsgTimeView().setVisibility(View.GONE);
                }
                if (messagesItem.getImageUrl() != null && !messagesItem.getImageUrl().isEmpty()) {
                    fromImgView.setVisibility(View.VISIBLE);
                    Drawable d = ContextCompat.getDrawable(context, R.drawable.progress_animation);
                    ScaleDrawable scaleDrawable = new ScaleDrawable(d, Gravity.CENTER, 0.9f, 0.9f);
                    fromImgView.setImageLevel(1);
                    // This matches the to-side load, except DiskCacheStrategy.ALL keeps both the
                    // downloaded data and the transformed image in the disk cache.
                    Glide.with(context).load(messagesItem.getImageUrl())
                            .apply(new RequestOptions()
                                    .placeholder(scaleDrawable).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.error_prod).centerCrop())
                            .into(fromImgView);
                    chatListViewHolder.getImgViewTimeView().setVisibility(View.VISIBLE);
                    chatListViewHolder.getImgViewTimeView().setText(CommonUtils.getDate(Long.valueOf(messagesItem.getTimestamp())));
                } else {
                    fromImgView.setVisibility(View.GONE);
                    chatListViewHolder.getImgViewTimeView().setVisibility(View.GONE);
                }
                break;
        }
        // The overlay marks a selected row. It is set on every bind so a recycled row never keeps
        // a stale highlight.
        if (mSelectedItemsIds.get(adapterPosition)) {
            chatListViewHolder.getOverlay().setVisibility(View.VISIBLE);
        } else {
            chatListViewHolder.getOverlay().setVisibility(View.GONE);
        }
        chatListViewHolder.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener is not fired for
                // the same touch.
                chatListener.onLongClicked(adapterPosition);
                return true;
            }
        });
        chatListViewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatListener.onClick(adapterPosition);
            }
        });
    }

    @Override
    public ChatListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The layout is picked by the value from getItemViewType, and both layouts share one
        // holder class.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.to_msg_layout, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.from_msg_layout, parent, false);
                break;
        }

        return new ChatListViewHolder(view);
    }

    public long getItemId(int position) {
        return position;
    }

    public interface ChatListener {
        void onLongClicked(int position);

        void onClick(int position);

    }
}
