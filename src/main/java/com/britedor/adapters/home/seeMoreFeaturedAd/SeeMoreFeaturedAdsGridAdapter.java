/*
 * Shows featured store ads in a grid and passes a tap on any cell to
 * StoreGridListener.onStoreClick with that cell's ad. Every position reports the ITEM type.
 * onCreateViewHolder therefore inflates the featured-ad cell, and onBindViewHolder casts the
 * holder to SeeMoreFeaturedAdGridViewHolder and fills in the image, store name and offer tag.
 */
package com.britedor.adapters.home.seeMoreFeaturedAd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.home.HomeFeaturedAdResponse;

import java.util.List;

public class SeeMoreFeaturedAdsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeFeaturedAdResponse> adItems;
    private StoreGridListener storeGridListener;
    private boolean removeLoading = false;

    public interface StoreGridListener {
        void onStoreClick(HomeFeaturedAdResponse homeFeaturedAdResponse);
    }

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public SeeMoreFeaturedAdsGridAdapter(Context context, StoreGridListener storeGridListener, List<HomeFeaturedAdResponse> newItems) {
        this.context = context;
        this.adItems = newItems;
        this.storeGridListener = storeGridListener;
    }


    @Override
    public int getItemCount() {
        return adItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is always true because getItemViewType returns ITEM for every position. The cast
        // below relies on onCreateViewHolder having built that holder type.
        if(getItemViewType(position) == ITEM) {
            final HomeFeaturedAdResponse item = adItems.get(position);
            SeeMoreFeaturedAdGridViewHolder selectedViewHolder = (SeeMoreFeaturedAdGridViewHolder) holder;
            selectedViewHolder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeGridListener.onStoreClick(item);
                }
            });
            TextView titleView = selectedViewHolder.getTitleView();
            selectedViewHolder.getImageView().setImageURI(item.getImageUrl());
            TextView informationView = selectedViewHolder.getInformationView();
            // The first character is uppercased and the rest left as is, so "corner shop" becomes
            // "Corner shop". substring(0, 1) needs a non-empty string: an empty name throws
            // StringIndexOutOfBoundsException and a null name throws NullPointerException.
            titleView.setText(item.getStoreName().substring(0, 1).toUpperCase() + item.getStoreName().substring(1));
            informationView.setText(item.getOfferTag().substring(0, 1).toUpperCase() + item.getOfferTag().substring(1));
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // This would stay null for any viewType other than ITEM. Since getItemViewType returns
        // only ITEM, the switch always takes that case.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
        }
        return viewHolder;

    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false so RecyclerView can attach the cell itself.
        View view = inflater.inflate(R.layout.see_more_featured_ads_grid_item, parent, false);
        return new SeeMoreFeaturedAdGridViewHolder(view);
    }

    /**
     * Sets removeLoading and calls notifyDataSetChanged, which rebinds every visible row.
     */
    public void setLoadingFlag(){
        removeLoading = true;
        notifyDataSetChanged();
    }

}
