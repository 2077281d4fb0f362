/*
 * Feeds ExhibitorDetails items into an adapter-backed view such as a grid, building each cell from
 * exhibitor_grid_item. getView reuses a recycled cell when one is passed in, then fills the image,
 * the business name and the stall number. It shows a visit button only when the exhibitor has a
 * business id. Pressing that button passes the exhibitor itself to the ExhibitorSelectionListener.
 */
package com.britedor.adapters.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.events.ExhibitorDetails;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExhibitorGridAdapter extends BaseAdapter {

    private Context context;
    private List<ExhibitorDetails> exhibitorDetailsList;

    private ExhibitorSelectionListener exhibitorSelectionListener;

    private LayoutInflater inflater;

    public ExhibitorGridAdapter(Context context, ExhibitorSelectionListener exhibitorSelectionListener, List<ExhibitorDetails> exhibitorDetailsList) {
        this.context = context;
        this.exhibitorSelectionListener = exhibitorSelectionListener;
        this.exhibitorDetailsList = exhibitorDetailsList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return exhibitorDetailsList.size();
    }

    @Override
    public Object getItem(int i) {
        return exhibitorDetailsList.get(i);
    }

    /**
     * The position doubles as the id, so an item keeps its id only while the list order stays the
     * same.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View gridView = view;
        // A null view means there is nothing to recycle; otherwise an old cell is rebound, which
        // is why every field below is set on each call.
        if (gridView == null) {
            gridView = inflater.inflate(R.layout.exhibitor_grid_item, null);
        }
        final ExhibitorDetails exhibitorDetails = exhibitorDetailsList.get(i);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) gridView.findViewById(R.id.imageView);
        simpleDraweeView.setImageURI(exhibitorDetails.getImageUrl());
        TextView title = gridView.findViewById(R.id.title);
        title.setText(exhibitorDetails.getBusinessName());
        TextView stallNo = gridView.findViewById(R.id.stall_no);
        stallNo.setText("Stall No: " + exhibitorDetails.getStallNo());

        Button visitPage = gridView.findViewById(R.id.visit_page);
        // Visibility is set in both branches so that a reused cell does not keep the previous
        // exhibitor's button state; a button set to GONE takes no space and no taps.
        if (exhibitorDetails.getBusinessId() == null || StringUtils.isEmpty(exhibitorDetails.getBusinessId()))
            visitPage.setVisibility(View.GONE);
        else
            visitPage.setVisibility(View.VISIBLE);
        // The listener captures this position's exhibitor, so it is set again on every call to
        // replace the one left from a cell's earlier use.
        visitPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exhibitorSelectionListener.onExhibitorClick(exhibitorDetails);
            }
        });
        return gridView;
    }

    public interface ExhibitorSelectionListener {
        void onExhibitorClick(ExhibitorDetails exhibitorDetails);
    }

}
