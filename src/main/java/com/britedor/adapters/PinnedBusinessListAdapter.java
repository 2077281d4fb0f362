/*
 * Lists businesses with pinned products. Each row shows the business name with its pinned count, a
 * horizontal gallery of the pinned products' images and names, and remove-all and view-all
 * actions. Clicks go to a BusinessClickListener with the row position, and the caller carries out
 * the removal or navigation.
 */
package com.britedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.adapters.activities.GalleryAdapter;
import com.britedor.rest.response.CustomerPinnedProductsCount;
import com.britedor.rest.response.wish_list.ProductShortDetails;

import java.util.ArrayList;
import java.util.List;

public class PinnedBusinessListAdapter extends RecyclerView.Adapter<PinnedBusinessListViewHolder> {

    /**
     * Both callbacks receive the adapter position the row had when it was bound.
     */
    public interface BusinessClickListener {
        void onRemoveAllClicked(int position);

        void onViewAllClicked(int position);
    }

    private List<CustomerPinnedProductsCount> businessNames;
    private Context context;
    private BusinessClickListener listener;

    public PinnedBusinessListAdapter(Context context, BusinessClickListener listener, List<CustomerPinnedProductsCount> businessNames) {
        this.listener = listener;
        this.businessNames = businessNames;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return businessNames.size();
    }

    @Override
    public void onBindViewHolder(final PinnedBusinessListViewHolder holder, final int position) {

        CustomerPinnedProductsCount count = businessNames.get(position);
        // E.g. a business "Cafe" with a pinned count of 3 reads "Cafe (3 items)".
        holder.getTitle().setText(count.getBusiness_name() + " (" + count.getPinned_count() + " items)");
        List<String> imageURLs = new ArrayList<>();
        List<String> productNames = new ArrayList<>();
        // Missing or empty product details leave both lists empty, so the gallery shows no items.
        if (null != count.getProductDetails() && !count.getProductDetails().isEmpty()) {
            for (ProductShortDetails productShortDetails : count.getProductDetails()) {
                imageURLs.add(productShortDetails.getPrimaryImageUrl());
                productNames.add(productShortDetails.getProductName());
            }
        }
        RecyclerView recyclerView = holder.getRecyclerView();
        // A new gallery adapter and layout manager are set on every bind, so a recycled row's
        // inner list always matches the current business.
        GalleryAdapter adapter = new GalleryAdapter(context, imageURLs, productNames, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        holder.getRemoveAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final value captured at bind time, which lets the anonymous
                // listener use it.
                listener.onRemoveAllClicked(position);
            }
        });
        holder.getViewAll().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewAllClicked(position);
            }
        });
    }

    @Override
    public PinnedBusinessListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.pinned_business_row, parent, false);
        return new PinnedBusinessListViewHolder(listItem);
    }
}
