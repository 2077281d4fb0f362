/*
 * Offers CityResponse objects as autocomplete suggestions, matching the typed text against each
 * city's name as a case-insensitive prefix. Every filter pass searches itemsAll, a copy of the
 * full list taken in the constructor. publishResults then replaces the adapter's live contents
 * with that pass's matches. Each row shows only the city name, and the same name becomes the
 * field's text when a suggestion is picked.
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

import com.britedor.rest.response.cities_selection.CityResponse;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends ArrayAdapter<CityResponse> {

    private List<CityResponse> cityResponses;
    private Context context;

    private ArrayList<CityResponse> itemsAll;
    private ArrayList<CityResponse> suggestions;

    public CitySearchAdapter(@NonNull Context context, List<CityResponse> cityResponses) {
        super(context, 0, cityResponses);
        this.context = context;
        this.cityResponses = cityResponses;
        // This list is kept apart from the adapter's live list, so a narrow filter never removes
        // cities from later searches.
        itemsAll = new ArrayList<>(cityResponses);
        suggestions = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Picking a suggestion fills the text field with the city's name rather than the
            // object's toString result.
            return ((CityResponse) resultValue).getName();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            ArrayList<CityResponse> suggestions = new ArrayList<>();

            if (constraint != null) {
                for (CityResponse cityResponse : itemsAll) {
                    // For example, typing "PU" matches a city named "Pune" once both are
                    // lowercased.
                    if (cityResponse.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(cityResponse);
                    }
                }
            } else {
                // A null constraint lists every city.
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
            ArrayList<CityResponse> filteredList = (ArrayList<CityResponse>) results.values;
            // Both branches clear the adapter and refill it from the match list, so an empty
            // result leaves the dropdown empty.
            if (results != null && results.count > 0) {
                clear();
                for (CityResponse c : filteredList) {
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
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        CityResponse cityResponse = cityResponses.get(position);

        TextView nameLabel = (TextView) view;
        // Row text is the name only, with its capitalisation exactly as the response supplies it.
        nameLabel.setText(cityResponse.getName());
        return view;

    }
}
