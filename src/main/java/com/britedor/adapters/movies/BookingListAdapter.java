/*
 * Shows each MovieBookingLinkResponse as a row with its client logo and offer text. A click on the
 * row hands the whole booking link object to BookingListListener, so the receiver doesn't need to
 * map a position back to the list. Rows are inflated from booking_list_item and their sub-views
 * come from BookingListViewHolder.
 */
package com.britedor.adapters.movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.movies.MovieBookingLinkResponse;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BookingListAdapter extends RecyclerView.Adapter<BookingListViewHolder> {

    private Context context;
    private List<MovieBookingLinkResponse> bookingLinkResponses;
    private BookingListListener bookingListListener;

    public BookingListAdapter(Context context, List<MovieBookingLinkResponse> bookingLinkResponses,
                              BookingListListener bookingListListener) {
        this.context = context;
        this.bookingLinkResponses = bookingLinkResponses;
        this.bookingListListener = bookingListListener;
    }

    @Override
    public int getItemCount() {
        return bookingLinkResponses.size();
    }

    @Override
    public void onBindViewHolder(BookingListViewHolder holder, int position) {
        final MovieBookingLinkResponse bookingLink = bookingLinkResponses.get(position);

        // The logo is loaded through the drawee view's setImageURI, which fetches the image
        // asynchronously and replaces whatever a recycled row last showed.
        holder.getImageView().setImageURI(bookingLink.getClientLogo());
        // A null or empty offer clears the offer text.
        if(null != bookingLink.getClientOffer() && !StringUtils.isEmpty(bookingLink.getClientOffer())){
            holder.getOffer().setText(bookingLink.getClientOffer());
        } else {
            holder.getOffer().setText("");
        }

        // The listener captures this bind's link object, so a click reports that object even if
        // positions shift afterwards.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingListListener.onBookingLinkClicked(bookingLink);
            }
        });
    }

    @Override
    public BookingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booking_list_item, parent, false);
        return new BookingListViewHolder(view);
    }

    /**
     * Receives the clicked link object itself, not its position.
     */
    public interface BookingListListener {
        void onBookingLinkClicked(MovieBookingLinkResponse link);
    }
}
