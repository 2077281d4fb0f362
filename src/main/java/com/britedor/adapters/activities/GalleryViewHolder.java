/*
 * Caches the image and title views of one gallery cell, found by id once in the constructor, for
 * GalleryAdapter to bind. The setters only replace these references.
 */
package com.britedor.adapters.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView imageView;
    private TextView titleView;

    public GalleryViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.imageView);
        // GalleryAdapter sets this visible and fills it only when it has titles.
        titleView = view.findViewById(R.id.title);
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
