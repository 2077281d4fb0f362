package com.britedor.adapters.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.ShortSubscribedBusinessListItem;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Lists the stores the user is subscribed to. A row is bound as subscribed until the user unsubscribes it, and a toggle is
 * reported by the row's adapter position, not by item.
 */
public class BusinessSubscriptionAdapter extends RecyclerView.Adapter<StoreSubscriptionViewHolder> {

    private Context context;

    private StoreSubscriptionListener storeSubscriptionListener;

    public interface StoreSubscriptionListener{
        void onStoreSubscriptionChanged(int position, boolean subscribed);
    }

    private List<ShortSubscribedBusinessListItem> storeListing;

    private final Set<ShortSubscribedBusinessListItem> unsubscribedItems =
            Collections.newSetFromMap(new IdentityHashMap<ShortSubscribedBusinessListItem, Boolean>());

    public BusinessSubscriptionAdapter(Context context, StoreSubscriptionListener listener, List<ShortSubscribedBusinessListItem> storeListing) {
        this.context = context;
        this.storeSubscriptionListener = listener;
        this.storeListing = storeListing;
    }

    @Override
    public int getItemCount() {
        return storeListing.size();
    }

    @Override
    public void onBindViewHolder(final StoreSubscriptionViewHolder storeSubscriptionViewHolder, final int position) {
        final ShortSubscribedBusinessListItem storeListItem = storeListing.get(position);
        final Switch storeSwitch = storeSubscriptionViewHolder.getStoreSwitch();
        final boolean subscribed = !unsubscribedItems.contains(storeListItem);
        storeSwitch.setTextColor(ContextCompat.getColor(context, subscribed ? R.color.secondaryColor : R.color.list_item_title_color));
        storeSwitch.setText(subscribed ? "Subscribed" : "Un Subscribed");
        // Detach the listener of a recycled row so resetting the state does not report a change for its old position
        storeSwitch.setOnCheckedChangeListener(null);
        // Every row starts checked unless the user unsubscribed its item. The listener is attached only
        // afterwards, so this reset fires no callback.
        storeSwitch.setChecked(subscribed);
        storeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    unsubscribedItems.remove(storeListItem);
                    storeSwitch.setTextColor(ContextCompat.getColor(context, R.color.secondaryColor));
                    storeSwitch.setText("Subscribed");
                } else {
                    unsubscribedItems.add(storeListItem);
                    storeSwitch.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
                    storeSwitch.setText("Un Subscribed");
                }
                // Reports the position captured when this row was bound.
                storeSubscriptionListener.onStoreSubscriptionChanged(position, checked);
            }
        });

        // Upper-cases only the first character, so "acme store" shows as "Acme store". An empty
        // name throws StringIndexOutOfBoundsException at substring(0, 1).
        storeSubscriptionViewHolder.getName().setText(storeListItem.getBusinessName().substring(0, 1).toUpperCase() + storeListItem.getBusinessName().substring(1));
        storeSubscriptionViewHolder.getImageView().setImageURI(storeListItem.getBusinessImageUrl());
    }

    @Override
    public StoreSubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_subscription_list_row, parent, false);

        return new StoreSubscriptionViewHolder(view);
    }
}
