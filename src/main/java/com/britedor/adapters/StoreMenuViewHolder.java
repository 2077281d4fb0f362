/*
 * Caches the title, image and two price text views of one store menu row. It finds each widget by
 * id once at construction and exposes it through getters and setters.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class StoreMenuViewHolder extends RecyclerView.ViewHolder{

    private View view;

    private TextView titleView;

    private SimpleDraweeView imageView;

    /**
     * The two price views lack the private modifier, so classes in this package can also read or
     * replace them directly, bypassing the getters and setters.
     */
    TextView mrpTextView;

    TextView offerTextView;

    /**
     * Views are resolved once per inflation. A layout whose widgets do not match these casts
     * throws ClassCastException here, and a missing id leaves the field null.
     */
    public StoreMenuViewHolder(View view) {
        super(view);
        this.view = view;
        titleView = (TextView) view.findViewById(R.id.title);
        imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        mrpTextView = (TextView) view.findViewById(R.id.mrpPrice);
        offerTextView = (TextView) view.findViewById(R.id.offerPrice);
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getMrpTextView() {
        return mrpTextView;
    }

    public TextView getOfferTextView() {
        return offerTextView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getView() {
        return view;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setMrpTextView(TextView mrpTextView) {
        this.mrpTextView = mrpTextView;
    }

    public void setOfferTextView(TextView offerTextView) {
        this.offerTextView = offerTextView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
