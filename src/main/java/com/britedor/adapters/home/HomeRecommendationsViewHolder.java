/*
 * Caches the image, name and offer text views of one recommendation item. Each is looked up once
 * by id when the holder is built, and the adapter reads them on every bind. The setters only swap
 * a cached reference and do not alter the item's layout.
 */
package com.britedor.adapters.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class HomeRecommendationsViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private TextView nameView;
    private SimpleDraweeView image;
    private TextView offerTextView;

    /**
     * Each id must exist in the inflated item layout. A missing id leaves its field null, and the
     * adapter's calls on that view would then throw.
     */
    public HomeRecommendationsViewHolder(View view) {
        super(view);
        this.view = view;

        this.image = view.findViewById(R.id.simple_drawee_view);
        this.nameView = view.findViewById(R.id.name);
        this.offerTextView = view.findViewById(R.id.offerText);
    }

    public View getView() {
        return view;
    }

    public TextView getNameView() {
        return nameView;
    }

    public SimpleDraweeView getImage() {
        return image;
    }

    public void setImage(SimpleDraweeView image) {
        this.image = image;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public TextView getOfferTextView() {
        return offerTextView;
    }

    public void setOfferTextView(TextView offerTextView) {
        this.offerTextView = offerTextView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
