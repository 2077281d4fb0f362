/*
 * Binds a list of BusinessProdOrServiceResponse items into wish_list_item rows through
 * WishListViewHolder, and turns a tap on a row or on its delete icon into a position callback on
 * the WishListListener. The adapter reads the list it was given and never changes it, so the owner
 * of the list removes items and notifies the adapter itself.
 */
package com.britedor.adapters.wish_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.BusinessProdOrServiceResponse;

import java.util.List;

/**
 * The wished products of one business: image, name and price per row, with a delete button.
 * Tapping a row or its delete button passes the row's position to the listener.
 */
public class WishListAdapter extends RecyclerView.Adapter<WishListViewHolder> {

    /**
     * Implemented by the screen that owns the list. Both callbacks receive the row's adapter
     * position, which the receiver uses as an index into its own list.
     */
    public interface WishListListener {
        void onItemClicked(int position);

        void onDeleteItemClicked(int position);
    }

    /**
     * Used only to read the R.string.Rs prefix for the price text.
     */
    private Context context;
    private List<BusinessProdOrServiceResponse> products;
    private WishListListener wishListListener;

    public WishListAdapter(Context context, List<BusinessProdOrServiceResponse> products, WishListListener wishListListener) {
        this.context = context;
        this.products = products;
        this.wishListListener = wishListListener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public WishListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_item, parent, false);
        return new WishListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WishListViewHolder holder, int position) {
        BusinessProdOrServiceResponse product = products.get(position);
        holder.getImageView().setImageURI(product.getImageUrl());
        holder.getTitleView().setText(product.getName());
        // The offer price when there is one, else the MRP.
        double price = product.getOfferPrice() != 0 ? product.getDoubleOfferPrice() : product.getDoubleMrpPrice();
        // The text is R.string.Rs followed by Java's formatting of the double. For example, an
        // offer price of 249.5 gives the prefix plus "249.5", and an MRP of 300 gives the prefix
        // plus "300.0".
        holder.getPriceView().setText(context.getString(R.string.Rs) + price);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time.
                // After earlier rows are removed and the adapter is notified, the callback
                // therefore still receives the row's current index.
                wishListListener.onItemClicked(holder.getAdapterPosition());
            }
        });
        holder.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wishListListener.onDeleteItemClicked(holder.getAdapterPosition());
            }
        });
    }
}
