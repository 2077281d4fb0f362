/*
 * Holds the single image view of a menu card cell, looked up once by id so each bind reuses it.
 */
package com.britedor.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class MenuCardsViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView imageView;

    public MenuCardsViewHolder(View view) {
        super(view);
        // This is null if the inflated layout lacks this id.
        imageView = view.findViewById(R.id.imageView);
    }

    /**
     * @return imageView
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }

    /**
     * @param imageView the imageView to set
     */
    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }
}
