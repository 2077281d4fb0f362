/*
 * Looks up the image, title, price and delete views of one wish_list_item once, when the holder is
 * created, so that each bind in WishListAdapter only sets their content.
 */
package com.britedor.adapters.wish_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Caches the views of wish_list_item.
 */
public class WishListViewHolder extends RecyclerView.ViewHolder {

    private View view;
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView priceView;
    private ImageView deleteView;

    public WishListViewHolder(View view) {
        super(view);
        this.view = view;
        imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title);
        // The price view is the layout's offerPrice view, which the adapter also fills with the
        // MRP when a product has no offer price.
        priceView = (TextView) view.findViewById(R.id.offerPrice);
        deleteView = (ImageView) view.findViewById(R.id.delete);
    }

    public View getView() {
        return view;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public ImageView getDeleteView() {
        return deleteView;
    }
}
