/*
 * Caches the switch, title and image views of a store subscription row, looked up once by the ids
 * store_switch, title and image_view. BusinessSubscriptionAdapter reads them through the getters
 * on each bind.
 */
package com.britedor.adapters.subscriptions;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class StoreSubscriptionViewHolder  extends RecyclerView.ViewHolder{

    private Switch storeSwitch;

    private TextView name;

    private SimpleDraweeView imageView;

    /**
     * The lookups run once per inflated row, so binding a recycled row does no further view
     * searches.
     */
    public StoreSubscriptionViewHolder(View itemView) {
        super(itemView);
        this.storeSwitch = (Switch) itemView.findViewById(R.id.store_switch);
        this.name = (TextView) itemView.findViewById(R.id.title);
        this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getName() {
        return name;
    }

    public Switch getStoreSwitch() {
        return storeSwitch;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public void setStoreSwitch(Switch storeSwitch) {
        this.storeSwitch = storeSwitch;
    }
}
