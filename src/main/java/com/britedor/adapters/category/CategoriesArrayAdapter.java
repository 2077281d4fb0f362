/*
 * Supplies category rows and a prefix filter, for example for a field that completes category
 * names. The caller's list is handed to ArrayAdapter as its live backing list, and itemsAll keeps
 * a separate copy of every category. performFiltering always searches that copy, so widening the
 * typed text brings back rows removed earlier. publishResults then clears and refills the backing
 * list and redraws. Rows show the display name, while a chosen result becomes text through its
 * plain name.
 */
package com.britedor.adapters.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britedor.rest.response.CategoryItemResponse;

import java.util.ArrayList;
import java.util.List;

public class CategoriesArrayAdapter extends ArrayAdapter<CategoryItemResponse> {

    private Context context;
    private ArrayList<CategoryItemResponse> itemsAll, suggestions;
    /**
     * This is the same list object given to super, so it shrinks and grows as publishResults calls
     * clear and add, and getView reads rows from it.
     */
    private List<CategoryItemResponse> categories;

    public CategoriesArrayAdapter(@NonNull Context context, List<CategoryItemResponse> categories) {
        super(context, 0, categories);
        this.context = context;
        this.categories = categories;
        // The snapshot is taken before any filtering because publishResults empties the list
        // passed to super; without it a later pass would only see the previous pass's matches.
        itemsAll = new ArrayList<>(categories);
        suggestions = new ArrayList<>();
    }

    @Nullable
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The platform single-line layout is inflated only when no recycled view is offered; its
        // root is itself a TextView, which is why the cast below works.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        CategoryItemResponse category = categories.get(position);
        TextView categoryName = (TextView) convertView;
        categoryName.setText(category.getDisplayName());
        return convertView;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // A picked result is reported as the category's name, which can differ from the
            // display name shown in the row.
            return ((CategoryItemResponse) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            suggestions = new ArrayList<>();
            if (constraint != null) {
                for (CategoryItemResponse category : itemsAll) {
                    // This is a case-insensitive prefix match on the name: with "sh", "Shirts" and
                    // "shoes" match but "T-Shirts" does not.
                    if (category.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(category);
                    }
                }
            } else {
                // A null constraint, as when the filter is cleared, yields every category.
                suggestions.addAll(itemsAll);
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            filterResults.count = suggestions.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<CategoryItemResponse> filterList = (ArrayList<CategoryItemResponse>) results.values;
            if (results != null && results.count > 0) {
                clear();
                for (CategoryItemResponse category : filterList) {
                    add(category);
                }
            } else {
                // With no matches the backing list is cleared and the empty result added, leaving
                // no rows.
                clear();
                addAll(filterList);
            }
            notifyDataSetChanged();
        }
    };
}
