/*
 * Binds HealthResponse items into the same event_list_item layout that the event list uses,
 * through HealthEventListViewHolder. Each bind fills the title, the description, the HTML venue, a
 * day and month from the start date, a price or FREE, and a Fresco image request. Unlike
 * EventsListAdapter, it changes only the image card's height, not the image view's. A tap on a row
 * reports the bound position to the HealthEventListListener.
 */
package com.britedor.adapters.events;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.HealthResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HealthEventListAdapter extends RecyclerView.Adapter<HealthEventListViewHolder> {

    private List<HealthResponse> eventResponseList;

    private Context context;

    private HealthEventListAdapter.HealthEventListListener eventListListener;

    public HealthEventListAdapter(Context context, List<HealthResponse> eventResponseList, HealthEventListListener eventsListListener) {
        this.context = context;
        this.eventResponseList = eventResponseList;
        this.eventListListener = eventsListListener;
    }

    @Override
    public int getItemCount() {
        return eventResponseList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HealthEventListViewHolder holder, final int position) {
        final HealthResponse eventResponse = eventResponseList.get(position);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListListener.onEventClick(position);
            }
        });
        holder.getTitleView().setText(eventResponse.getTitle());
        holder.getInformationView().setText(eventResponse.getDescription());
        String str = eventResponse.getVenueName();
        // fromHtml renders any tags in the venue string as styled text.
        holder.getVenueNameView().setText(Html.fromHtml(str));
        DateFormat startDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormat = new SimpleDateFormat("EE-dd-MMM");
        Date date;

        try {
            // Both dates must parse as yyyy-MM-dd; a failure on either jumps to the catch, which
            // clears the day and month so a recycled row shows none.
            date = startDateFormat.parse(eventResponse.getStartDate());
            // The end date is only parsed, which validates its format
            startDateFormat.parse(eventResponse.getEndDate());
            // Splitting EE-dd-MMM on hyphens yields day name, day of month and month, so index 1
            // goes to the day view and index 2 to the month view.
            String[] dateArr = dateFormat.format(date).split("-");
            holder.getDateMonthView().setText(dateArr[2]);
            holder.getDateDayView().setText(dateArr[1]);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.getDateMonthView().setText("");
            holder.getDateDayView().setText("");
        }
        String onwards = "";
        if ("onwards".equalsIgnoreCase(eventResponse.getPriceType())) {
            onwards = " onwards";
        }
        // Because the type check ignores case, a price of 250 with type "ONWARDS" becomes the
        // R.string.Rs text plus "250 onwards"; a price of 0 shows FREE whatever the type.
        if (eventResponse.getPrice() != 0) {
            holder.getPriceView().setText(context.getString(R.string.Rs) + eventResponse.getPrice() + onwards);
        } else {
            holder.getPriceView().setText("FREE");
        }
        String output = eventResponse.getPrimaryImageUrl();
        // Fresco decodes the image resized toward 1080 by 480.
        holder.getDisplayImageView().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(output))
                .setResizeOptions(new ResizeOptions(1080, 480)).build());
        ViewGroup.LayoutParams layoutParams1 = holder.getImageCardView().getLayoutParams();
        // A quarter of MyApplication's height, for example 480 when it reports 1920.
        layoutParams1.height = MyApplication.getInstance().getHeight() / 4;
    }

    @NonNull
    @Override
    public HealthEventListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_list_item, viewGroup, false);
        return new HealthEventListViewHolder(view);
    }

    public interface HealthEventListListener {
        void onEventClick(int position);
    }

}
