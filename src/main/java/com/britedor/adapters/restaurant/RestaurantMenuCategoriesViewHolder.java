/*
 * Holds a row's root view and its name and count TextViews, looked up once from the inflated
 * layout so each bind can reach them without searching the view tree again; setters let those
 * references be swapped.
 */
package com.britedor.adapters.restaurant;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class RestaurantMenuCategoriesViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private TextView nameView;
    private TextView countView;

    public RestaurantMenuCategoriesViewHolder(@NonNull View itemView) {
        super(itemView);
        view = itemView;
        // findViewById returns null if the inflated layout lacks this id, and the getter would
        // then hand that null to the adapter.
        nameView = (TextView) itemView.findViewById(R.id.name);
        countView = (TextView) itemView.findViewById(R.id.count);
    }

    public TextView getCountView() {
        return countView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public View getView() {
        return view;
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
