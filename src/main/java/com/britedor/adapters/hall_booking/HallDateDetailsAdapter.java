/*
 * Shows booked-date entries in a RecyclerView, one row per entry, with the date in bold followed
 * by its details. The row count comes from the separate size field rather than from the list.
 * Binding therefore reads list positions 0 to size - 1, so size must not exceed the list's length.
 */
package com.britedor.adapters.hall_booking;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.hall_booking.HallBookedDateResponse;

import java.util.List;

public class HallDateDetailsAdapter extends RecyclerView.Adapter<HallDateDetailsViewHolder> {

    private Context context;

    private List<HallBookedDateResponse> hallBookedDateResponses;

    private int size;

    public HallDateDetailsAdapter(Context context, List<HallBookedDateResponse> hallBookedDateResponses, int size){
        this.context = context;
        this.hallBookedDateResponses = hallBookedDateResponses;
        this.size = size;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Only stores the new count; the caller must still call a notify method for the RecyclerView
     * to pick it up.
     */
    public void setSize(int size){
        this.size = size;
    }

    @Override
    public void onBindViewHolder(HallDateDetailsViewHolder hallDateDetailsViewHolder, int i) {
        HallBookedDateResponse hallBookedDateResponse = hallBookedDateResponses.get(i);
        // HTML treats the newline as plain whitespace, so the details follow the bold "date: " on
        // the same line.
        hallDateDetailsViewHolder.getNameView().setText(Html.fromHtml("<b>"+hallBookedDateResponse.getDate()+": </b>"+"\n"+hallBookedDateResponse.getDetails()));
    }

    @Override
    public HallDateDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hall_details_list_item, viewGroup,false);
        return new HallDateDetailsViewHolder(customView);
    }
}
