/*
 * Caches a city row's root view and its name TextView, found once when the holder is created, so
 * binding does not search the view tree again.
 */
package com.britedor.adapters.city_selection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class OtherCitiesListViewHolder extends RecyclerView.ViewHolder {

    private View view;

    private TextView nameView;

    public OtherCitiesListViewHolder(View view) {
        super(view);
        this.view = view;
        // This is null if the row layout has no view with this id.
        nameView = view.findViewById(R.id.name);
    }

    public TextView getNameView() {
        return nameView;
    }

    public View getView() {
        return view;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
