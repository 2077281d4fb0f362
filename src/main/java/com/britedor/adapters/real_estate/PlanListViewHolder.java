/*
 * Holds the views of one plan row, found by id once in the constructor so PlanListAdapter can fill
 * them on every bind without looking them up again. Getters return the cached references, and
 * setters only replace the stored reference.
 */
package com.britedor.adapters.real_estate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class PlanListViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private SimpleDraweeView imageView;
    private TextView area;
    private TextView price;
    private TextView type;

    /**
     * findViewById returns null for an id missing from the inflated layout; the type field is
     * taken from the view with id title.
     */
    public PlanListViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
        this.area = (TextView) itemView.findViewById(R.id.area);
        this.price = (TextView) itemView.findViewById(R.id.price);
        this.type = (TextView) itemView.findViewById(R.id.title);
    }



    public TextView getArea() {
        return area;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    /**
     * Changing a field here does not touch the row's view hierarchy, only what later getters
     * return.
     */
    public void setArea(TextView area) {
        this.area = area;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setPrice(TextView price) {
        this.price = price;
    }

    public void setType(TextView type) {
        this.type = type;
    }

    public void setView(View view) {
        this.view = view;
    }
}
