/*
 * Supplies plain string rows for an autocomplete dropdown and narrows them by a case-insensitive
 * prefix match. The constructor keeps a separate copy of every area in itemsAll. Because of that
 * copy, each filter pass searches the full set even after earlier passes have shrunk the adapter's
 * live contents. The filter builds a match list in performFiltering, and publishResults then swaps
 * the adapter's items for that list and notifies the view. getView renders each row from the list
 * handed to the constructor.
 */
package com.britedor.adapters.city_selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AreaSearchAdapter extends ArrayAdapter<String> {

    private List<String> areas;
    private Context context;

    public void performFiltering() {
    }

    private ArrayList<String> itemsAll;
    private ArrayList<String> suggestions;

    public AreaSearchAdapter(@NonNull Context context, List<String> areas) {
        super(context, 0, areas);
        this.context=context;
        this.areas=areas;
        // This copy is taken once and is the only list the filter reads, so later clear and add
        // calls on the adapter never lose areas.
        itemsAll = new ArrayList<>(areas);
        suggestions = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        // The same filter instance is returned on every call.
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Items are already strings, so a chosen suggestion goes into the text field
            // unchanged.
            return (String) resultValue;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            ArrayList<String> suggestions = new ArrayList<>();

            if (constraint != null) {
                for (String area : itemsAll) {
                    // Both sides are lowercased, so "de" or "DE" matches "Delhi". An empty
                    // constraint matches every area, because any string starts with "".
                    if (area.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(area);
                    }
                }
            } else {
                suggestions.addAll(itemsAll);
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            filterResults.count = suggestions.size();

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<String> filteredList = (ArrayList<String>) results.values;
            // Whichever branch runs, the adapter ends up holding exactly the filtered list, and
            // with no matches it is left empty.
            if (results != null && results.count > 0) {
                clear();
                for (String c : filteredList) {
                    add(c);
                }
            }
            else {
                clear();
                addAll(filteredList);
            }
            notifyDataSetChanged();
        }
    };


    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The root of this platform layout is a single TextView, which is why the cast below
            // works.
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String area = areas.get(position);

        TextView nameLabel = (TextView) view;
        nameLabel.setText(area);
        return view;

    }
}
