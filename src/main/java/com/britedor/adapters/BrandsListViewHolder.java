/*
 * Caches the brand-name TextView, looked up once when a brand row is inflated, so each bind in the
 * brands adapter can set text without searching the row again.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class BrandsListViewHolder extends RecyclerView.ViewHolder {

    private TextView brandName;

    public BrandsListViewHolder(View itemView) {
        super(itemView);
        brandName = itemView.findViewById(R.id.brand_name);
    }

    public TextView getBrandName() {
        return brandName;
    }

    public void setBrandName(TextView brandName) {
        this.brandName = brandName;
    }
}
