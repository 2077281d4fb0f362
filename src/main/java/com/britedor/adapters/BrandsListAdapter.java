/*
 * Shows brand names with their item counts in a RecyclerView, reading each row's name from a list
 * and its count from a map keyed by that name. The number of rows comes from a separate size
 * value, which setSize can change without touching the list.
 */
package com.britedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

import java.util.HashMap;
import java.util.List;

public class BrandsListAdapter extends RecyclerView.Adapter<BrandsListViewHolder> {

    private HashMap<String,Integer> brandsMap;
    private List<String> brandNames;
    private Context context;
    private int size;

    public BrandsListAdapter(Context context, HashMap<String,Integer> brandsMap,List<String> brandNames,int size) {
        this.context = context;
        this.brandsMap = brandsMap;
        this.size = size;
        this.brandNames = brandNames;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Changes the row count without notifying RecyclerView.
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void onBindViewHolder(BrandsListViewHolder holder, int position) {
        // Each name at a position below size must be present in the list, non-empty and a key in
        // the map; "nike" with count 12 renders as "Nike  ( 12 )".
        String brandName = brandNames.get(position);
        int count = brandsMap.get(brandName);

        holder.getBrandName().setText(brandName.substring(0, 1).toUpperCase() + brandName.substring(1) + "  ( " + count + " )");

    }

    @Override
    public BrandsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_list_item, parent, false);
        return new BrandsListViewHolder(view);
    }
}
