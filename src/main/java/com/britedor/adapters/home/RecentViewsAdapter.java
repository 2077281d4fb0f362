/*
 * Feeds a RecyclerView with business list items, one home_page_recomm_item row per entry in the
 * list given to the constructor. onCreateViewHolder inflates a row into a
 * HomeRecommendationsViewHolder, and onBindViewHolder fills in the image, the name and the offer
 * count, and sends a tap on the whole row to the StoreListListener with that row's item. The
 * adapter stores the caller's list reference rather than a copy, so changes to that list appear
 * only after the caller notifies the adapter.
 */
package com.britedor.adapters.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.BusinessListItemResponse;

import java.util.List;

public class RecentViewsAdapter extends RecyclerView.Adapter<HomeRecommendationsViewHolder> {

    private Context context;
    private List<BusinessListItemResponse> storeItems;
    private RecentViewsAdapter.StoreListListener storeListListener;

    /**
     * All three arguments are stored as given; storeItems must not be null, because getItemCount
     * calls size on it.
     */
    public RecentViewsAdapter(Context context, StoreListListener storeListListener, List<BusinessListItemResponse> storeItems) {
        this.context = context;
        this.storeListListener = storeListListener;
        this.storeItems = storeItems;
    }

    public interface StoreListListener {
        void onStoreClicked(BusinessListItemResponse response);
    }

    @Override
    public int getItemCount() {
        return storeItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRecommendationsViewHolder holder, int position) {
        // The item is held in a final local so that the click listener reports the item bound at
        // this moment; each rebind replaces the listener on the recycled row.
        final BusinessListItemResponse store = storeItems.get(position);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                storeListListener.onStoreClicked(store);
            }
        });
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        params.setMargins(0, 0, 0, 0);
        holder.getImage().setImageURI(store.getImageUrl());
        holder.getNameView().setText(store.getBusinessName());
        // A count of zero hides the label with INVISIBLE, which keeps its space in the row; a
        // count of 3 shows "3 Offers". Both branches set visibility because a recycled holder may
        // still carry the previous item's state.
        if(store.getNoOfOffers() != 0) {
            holder.getOfferTextView().setVisibility(View.VISIBLE);
            holder.getOfferTextView().setText(store.getNoOfOffers() + " Offers");
        } else {
            holder.getOfferTextView().setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public HomeRecommendationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_recomm_item, parent, false);
        return new HomeRecommendationsViewHolder(v);
    }

}
