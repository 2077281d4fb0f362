/*
 * Supplies indoor attraction responses to a grid-style AdapterView, each cell showing an image
 * loaded from a URL and a title. A tapped cell hands the response object itself, not its position,
 * to the ActivitySelectionListener. Each call reuses the recycled view when one is given and
 * inflates a new one otherwise, looking up its children afresh every time.
 */
package com.britedor.adapters.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.activities.IndoorAttractionResponse;

import java.util.List;

public class IndoorAttractionGridAdapter extends BaseAdapter {

    /**
     * Receives the tapped response object itself, not an index.
     */
    public interface ActivitySelectionListener {
        void onIndoorAttractionClick(IndoorAttractionResponse indoorAttractionResponse);
    }

    private Context context;
    private ActivitySelectionListener activitySelectionListener;
    private List<IndoorAttractionResponse> indoorAttractionResponses;
    private LayoutInflater inflater;

    public IndoorAttractionGridAdapter(Context context, ActivitySelectionListener activitySelectionListener,
                                       List<IndoorAttractionResponse> indoorAttractionResponses) {
        this.context = context;
        this.activitySelectionListener = activitySelectionListener;
        this.indoorAttractionResponses = indoorAttractionResponses;
        // Getting the inflater from the context's system service gives the same kind of inflater
        // as LayoutInflater.from.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return indoorAttractionResponses.size();
    }

    @Override
    public Object getItem(int position) {
        return indoorAttractionResponses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when no recycled view is passed in. The null root means the
        // layout's own root params are not resolved against the parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indoor_attraction_grid_item, null);
        }

        final IndoorAttractionResponse indoorAttractionResponse = indoorAttractionResponses.get(position);

        // Without a holder, the children are looked up by id on every call, for reused views too.
        SimpleDraweeView imageView = convertView.findViewById(R.id.imageView);
        imageView.setImageURI(indoorAttractionResponse.getImageUrl());

        TextView titleView = convertView.findViewById(R.id.title);
        titleView.setText(indoorAttractionResponse.getTitle());

        // A new listener replaces the old one on each call, so a recycled cell always reports the
        // item it now shows. It calls the selection listener without a null check.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activitySelectionListener.onIndoorAttractionClick(indoorAttractionResponse);
            }
        });
        return convertView;
    }
}
