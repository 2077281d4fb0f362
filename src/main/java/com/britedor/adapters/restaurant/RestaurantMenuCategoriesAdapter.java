/*
 * Binds a list of menu categories into RecyclerView rows, each showing the category's display name
 * and count, and reports row taps to a listener by position. The constructor stores the list and
 * listener, getItemCount sizes the list from that list, onCreateViewHolder inflates the row layout
 * into a RestaurantMenuCategoriesViewHolder, and onBindViewHolder fills that holder for one
 * position.
 */
package com.britedor.adapters.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.CategoryItemResponse;

import java.util.List;

public class RestaurantMenuCategoriesAdapter extends RecyclerView.Adapter<RestaurantMenuCategoriesViewHolder> {

    private Context context;
    /**
     * Kept as the caller passed it, not copied, so later edits to that list change what
     * getItemCount and onBindViewHolder read; a null list makes getItemCount throw.
     */
    private List<CategoryItemResponse> categoryItemResponseList;
    private RestaurantMenuCategoriesListener restaurantMenuCategoriesListener;

    public RestaurantMenuCategoriesAdapter(Context context, List<CategoryItemResponse> categoryItemResponseList, RestaurantMenuCategoriesListener restaurantMenuCategoriesListener) {
        this.context = context;
        this.categoryItemResponseList = categoryItemResponseList;
        this.restaurantMenuCategoriesListener = restaurantMenuCategoriesListener;
    }

    @Override
    public int getItemCount() {
        return categoryItemResponseList.size();
    }

    @Override
    public void onBindViewHolder(RestaurantMenuCategoriesViewHolder holder, int position) {
        CategoryItemResponse categoryItemResponse = categoryItemResponseList.get(position);
        // A fresh listener is set on every bind because holders are recycled, so it must replace
        // the one left from the previous row.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, which the listener can use to index
                // the same list it handed to this adapter.
                restaurantMenuCategoriesListener.onCategoryClicked(position);
            }
        });
        holder.getNameView().setText(categoryItemResponse.getDisplayName());
        // The count goes through String.valueOf so setText shows the number instead of reading an
        // int as a string resource id.
        holder.getCountView().setText(String.valueOf(categoryItemResponse.getCount()));
    }

    @Override
    public RestaurantMenuCategoriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row's layout params resolve, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.restaurant_categories_menu_list_item, viewGroup, false);
        return new RestaurantMenuCategoriesViewHolder(view);
    }

    public interface RestaurantMenuCategoriesListener {
        void onCategoryClicked(int position);
    }
}
