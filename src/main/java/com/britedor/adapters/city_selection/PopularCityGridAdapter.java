/*
 * Feeds a grid of popular cities, each cell showing a capitalised name and an image. Cell taps go
 * to a listener along with the position and an identifier string fixed at construction. While
 * binding a cell, the adapter reads the device's current city from the application singleton. If
 * the names match case-insensitively, the cell shows the city's selected image instead of its
 * normal one. The adapter never changes the caller's list.
 */
package com.britedor.adapters.city_selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.cities_selection.CityResponse;

import java.util.List;

public class PopularCityGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private PopularCityGridSelectionListener locationSelectionListener;
    private List<CityResponse> locations;
    /**
     * This value is handed back unchanged with every click, so a listener serving several grids
     * can tell them apart.
     */
    private String identifier;

    public interface PopularCityGridSelectionListener {
        void onLocationButtonClick(int position, String identifier);
    }

    public PopularCityGridAdapter(Context context, PopularCityGridSelectionListener locationSelectionListener,
                                  List<CityResponse> locations, String identifier) {
        this.context = context;
        this.locationSelectionListener = locationSelectionListener;
        this.locations = locations;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.identifier = identifier;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay tied to a city if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // With a null parent, layout_ attributes on the item layout's root are not applied.
            view = inflater.inflate(R.layout.grid_view_popular_city_item, null);
        }
        CityResponse cityResponse = locations.get(position);
        TextView name = view.findViewById(R.id.name);
        // A name such as "mumbai" is shown as "Mumbai". substring(0,1) requires the name to be
        // non-empty.
        name.setText(cityResponse.getName().substring(0,1).toUpperCase() + cityResponse.getName().substring(1));

        SimpleDraweeView simpleDraweeView = view.findViewById(R.id.img);
        String currentCityName = null;
        // Both the location and its city must be present, otherwise no cell gets the selected
        // image.
        if (MyApplication.getInstance().getMyCurrentLocation() != null && MyApplication.getInstance().getMyCurrentLocation().getCity() != null) {
            currentCityName = MyApplication.getInstance().getMyCurrentLocation().getCity();
        }

        // The user's current city is shown with its highlighted image
        if (currentCityName != null && cityResponse.getName().equalsIgnoreCase(currentCityName)) {
            simpleDraweeView.setImageURI(cityResponse.getSelectedImageUrl());

        } else {
            simpleDraweeView.setImageURI(cityResponse.getImageUrl());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and identifier are the values captured for this bind.
                locationSelectionListener.onLocationButtonClick(position, identifier);
            }
        });
        return view;
    }
}
