/*
 * Binds a caller-owned list of cities into RecyclerView rows, each showing the city name in bold
 * with its first letter capitalised. Taps are reported through OtherCityListListener with the
 * row's position. The adapter only reads the list, by index.
 */
package com.britedor.adapters.city_selection;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.cities_selection.CityResponse;

import java.util.List;

public class OtherCitiesListAdapter extends RecyclerView.Adapter<OtherCitiesListViewHolder> {

    private Context context;
    private List<CityResponse> cityResponseList;
    private OtherCityListListener otherCityListListener;


    public interface OtherCityListListener {
        void onCityClicked(int position);
    }

    public OtherCitiesListAdapter(Context context, List<CityResponse> cityResponseList, OtherCityListListener otherCityListListener) {
        this.context = context;
        this.cityResponseList = cityResponseList;
        this.otherCityListListener = otherCityListListener;
    }

    @Override
    public int getItemCount() {
        return cityResponseList.size();
    }

    @Override
    public void onBindViewHolder(OtherCitiesListViewHolder holder, final int position) {
        final CityResponse cityResponse = cityResponseList.get(position);
        // A name such as "delhi" becomes "<b>Delhi</b>", which Html.fromHtml renders in bold.
        // substring(0,1) requires the name to be non-empty.
        holder.getNameView().setText(Html.fromHtml("<b>" + cityResponse.getName().substring(0,1).toUpperCase() + cityResponse.getName().substring(1) + "</b>"));
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time and is passed as-is for the
                // listener to resolve against its own list.
                otherCityListListener.onCityClicked(position);
            }
        });
    }

    @Override
    public OtherCitiesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must contain a view with id name for the holder to find.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_details_list_item, parent, false);
        return new OtherCitiesListViewHolder(view);
    }
}
