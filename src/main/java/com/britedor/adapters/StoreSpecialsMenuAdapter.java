/*
 * Shows special menu items as grid cards, each with a title, an image loaded from a URL and MRP
 * and offer prices, and reports taps to a StoreMenuListener by position. Unlike the services list,
 * zero prices keep their text views in place but empty. Text and strike-through are reset before
 * each bind so that a recycled cell never shows a previous item's values.
 */
package com.britedor.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.BusinessSpecialItemResponse;

import java.util.List;

public class StoreSpecialsMenuAdapter extends RecyclerView.Adapter<StoreMenuViewHolder> {

    private List<BusinessSpecialItemResponse> menuItems;
    private Context context;
    /**
     * Called from every cell's click handler without a null check, so it must be non-null.
     */
    private StoreMenuListener storeMenuListener;

    public StoreSpecialsMenuAdapter(Context context, List<BusinessSpecialItemResponse> specialMenuItems, StoreMenuListener storeMenuListener) {
        this.context = context;
        this.menuItems = specialMenuItems;
        this.storeMenuListener = storeMenuListener;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(final StoreMenuViewHolder holder, final int position) {
        BusinessSpecialItemResponse specialItem = menuItems.get(position);
        TextView titleView = holder.getTitleView();
        SimpleDraweeView imageView = holder.getImageView();
        // The click handler captures the position at bind time; the index stays accurate only
        // while rows are rebound after the list changes.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeMenuListener.onMenuItemClick(position);
            }
        });
        titleView.setText(specialItem.getName());
        // The image is loaded asynchronously from the item's URL string.
        imageView.setImageURI(specialItem.getImageUrl());

        TextView mrpTextView = holder.getMrpTextView();
        TextView offerTextView = holder.getOfferTextView();

        // A zero MRP or offer price leaves its text view empty.
        mrpTextView.setText("");
        offerTextView.setText("");
        // Clearing first means only the branch below can add strike-through, whatever this
        // recycled view showed before.
        mrpTextView.setPaintFlags(mrpTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if (specialItem.getMrpPrice() != 0) {
            mrpTextView.setText(context.getString(R.string.Rs) + " " + specialItem.getMrpPrice());
            // For MRP 500 and offer 400, the MRP view shows the Rs string, a space and 500, struck
            // through, and the offer view shows "400".
            if (specialItem.getOfferPrice() != 0) {
                int flags = mrpTextView.getPaintFlags();
                flags |= Paint.STRIKE_THRU_TEXT_FLAG;
                mrpTextView.setPaintFlags(flags);
            }
        }

        if (specialItem.getOfferPrice() != 0) {
            offerTextView.setText(String.valueOf(specialItem.getOfferPrice()));
        }

    }

    @Override
    public StoreMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_menu_grid_item, parent, false);
        return new StoreMenuViewHolder(view);
    }

    /**
     * Receives the index in the list the adapter was given.
     */
    public interface StoreMenuListener {
        public void onMenuItemClick(int menuItemIndex);
    }

}
