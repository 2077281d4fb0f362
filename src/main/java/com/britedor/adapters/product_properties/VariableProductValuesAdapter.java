/*
 * Shows a list of property values in a RecyclerView, one row per PropertyValueObject, each
 * inflated from variable_properties_layout and labelled with the object's value. Rows for
 * unavailable values get a different text colour. A tap on any row hands that row's object to the
 * listener given at construction.
 */
package com.britedor.adapters.product_properties;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.home_delivery.PropertyValueObject;

import java.util.List;

public class VariableProductValuesAdapter extends RecyclerView.Adapter<VariableProductViewHolder> {
    /**
     * Stored by reference. getItemCount reads its size on every call, so changes to the list
     * appear only after the adapter is notified.
     */
    private List<PropertyValueObject> propertyValueObjects;
    private Context context;
    /**
     * Called on every row tap with no null check, so it must be set for rows to be clickable.
     */
    private VariableProductValuesListener variableProductValuesListener;
    public interface VariableProductValuesListener {
        void onValueClicked(PropertyValueObject propertyValueObject);
    }

    public VariableProductValuesAdapter(Context context, List<PropertyValueObject> propertyValueObjects, VariableProductValuesListener variableProductValuesListener) {
        this.context = context;
        this.propertyValueObjects = propertyValueObjects;
        this.variableProductValuesListener = variableProductValuesListener;
    }

    @Override
    public int getItemCount() {
        return propertyValueObjects.size();
    }

    @Override
    public void onBindViewHolder(final VariableProductViewHolder holder, int position) {
        // Captured as final so the click listener reports this exact object. Each bind installs a
        // new listener that replaces the one left by the holder's previous item, so a recycled row
        // never reports an old value.
        final PropertyValueObject propertyValueObject = propertyValueObjects.get(position);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                variableProductValuesListener.onValueClicked(propertyValueObject);
            }
        });
        holder.getNameView().setText(propertyValueObject.getValue());
        // An available value is drawn in the title colour, and an unavailable one in the
        // information colour.
        if(propertyValueObject.isAvailable()){
            holder.getNameView().setTextColor(ContextCompat.getColor(context , R.color.list_item_title_color));
        }else{
            holder.getNameView().setTextColor(ContextCompat.getColor(context,R.color.list_item_information_color));
        }
    }


    @Override
    public VariableProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.variable_properties_layout, parent, false);

        return new VariableProductViewHolder(itemView);
    }

}
