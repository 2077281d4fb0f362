/*
 * Caches one row's root view and its name TextView, looked up once by R.id.name when the holder is
 * created. VariableProductValuesAdapter can then set text, colour and click handling on each bind
 * without calling findViewById again.
 */
package com.britedor.adapters.product_properties;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class VariableProductViewHolder extends RecyclerView.ViewHolder {

    private View view;
    private TextView nameView;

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

    public VariableProductViewHolder(@NonNull View itemView) {
        super(itemView);
        this.view = itemView;
        // This is null if the inflated layout has no view with this id.
        this.nameView = itemView.findViewById(R.id.name);
    }
}
