package com.britedor.adapters.notification;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.NotificationItemResponse;
import com.britedor.utils.CommonUtils;

import java.util.List;

/**
 * Shows notification rows in a RecyclerView. Every position uses the ITEM layout, and a tap passes
 * the row's position to NotificationListener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    private NotificationListener listener;
    private List<NotificationItemResponse> notificationItems;

    public NotificationAdapter(Context context, NotificationListener listener, List<NotificationItemResponse> notificationItems) {
        this.context = context;
        this.listener = listener;
        this.notificationItems = notificationItems;
    }

    @Override
    public int getItemCount() {
        // The list passed in must be non-null. Its size is read on every call, so the caller's
        // later changes to it are counted once RecyclerView is notified.
        return notificationItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final NotificationItemResponse notificationItemResponse = notificationItems.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
                notificationViewHolder.getTitleView().setText(notificationItemResponse.getTitle());
                notificationViewHolder.getInformation().setText(notificationItemResponse.getDescription());
                notificationViewHolder.getTimeView().setText(CommonUtils.getDate(notificationItemResponse.getTime()));

                // Unread notifications get the bg_msg_from background. Read ones get no background
                // call here.
                if (!notificationItemResponse.isRead()) {
                    notificationViewHolder.getView().setBackgroundColor(ContextCompat.getColor(context
                            , R.color.bg_msg_from));
                }
                // The listener gets the position from this bind, which is the index into
                // notificationItems at that time.
                notificationViewHolder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onKnowMoreClicked(position);
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                ProgressBar progressBar = (ProgressBar) viewLoading.findViewById(R.id.loadmore_progress);
                Drawable drawable = progressBar.getIndeterminateDrawable();
                drawable.setColorFilter(ContextCompat.getColor(context, R.color.secondaryColor), PorterDuff.Mode.MULTIPLY);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }

        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.notification_list_item, parent, false);
        viewHolder = new NotificationViewHolder(v1);
        return viewHolder;
    }

    /**
     * This only swaps the list reference and does not notify RecyclerView. Callers must call a
     * notify method afterwards for the rows to refresh.
     */
    public void setNotificationItems(List<NotificationItemResponse> notificationItems) {
        this.notificationItems = notificationItems;
    }

    /**
     * Callback for a tapped notification row. It gets the adapter position that was bound to the
     * row.
     */
    public interface NotificationListener {
        void onKnowMoreClicked(int position);
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
