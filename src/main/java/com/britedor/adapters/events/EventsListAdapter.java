/*
 * Binds a list of EventResponse items into event_list_item rows of a RecyclerView, with one
 * EventsListViewHolder per row. onCreateViewHolder inflates a row, and the holder looks up and
 * caches its child views. onBindViewHolder then fills the title, the description, the venue, a day
 * and month cut from the start date, a price line and a banner image sized from the application
 * height. A tap on a row reports the position captured at bind time to the EventListListener.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.events.EventResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListViewHolder> {

    private List<EventResponse> eventResponseList;

    private Context context;

    /**
     * Called on every row tap without a null check, so a listener must be supplied.
     */
    private EventListListener eventListListener;

    public EventsListAdapter(Context context, List<EventResponse> eventResponseList, EventListListener eventsListListener) {
        this.context = context;
        this.eventResponseList = eventResponseList;
        this.eventListListener = eventsListListener;
    }

    @Override
    public int getItemCount() {
        return eventResponseList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EventsListViewHolder holder, final int position) {
        final EventResponse eventResponse = eventResponseList.get(position);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListListener.onEventClick(position);
            }
        });
        holder.getTitleView().setText(eventResponse.getTitle());
        holder.getInformationView().setText(eventResponse.getDescription());
        String str = eventResponse.getVenueName();
        // The venue name is read as HTML, so tags in it render as styled text rather than showing
        // literally.
        holder.getVenueNameView().setText(Html.fromHtml(str));
        DateFormat startDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormat = new SimpleDateFormat("EE-dd-MMM");
        Date date;

        try {
            // Both dates must parse as yyyy-MM-dd before anything is shown. A ParseException on
            // either one skips the setText calls and lands in the catch, which blanks both date
            // views so a recycled row does not keep another event's date.
            date = startDateFormat.parse(eventResponse.getStartDate());
            // The end date is only parsed, which validates its format
            startDateFormat.parse(eventResponse.getEndDate());
            // EE-dd-MMM joins day name, day of month and short month with hyphens, so after the
            // split index 1 is the day of month and index 2 the month.
            String[] dateArr = dateFormat.format(date).split("-");
            holder.getDateMonthView().setText(dateArr[2]);
            holder.getDateDayView().setText(dateArr[1]);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.getDateMonthView().setText("");
            holder.getDateDayView().setText("");
        }
        String onwards = "";
        // The match ignores case, so "Onwards" or "ONWARDS" also count; a null price type leaves
        // the suffix empty.
        if ("onwards".equalsIgnoreCase(eventResponse.getPriceType())) {
            onwards = " onwards";
        }
        // A price of 500 with type "onwards" shows the R.string.Rs text followed by "500 onwards";
        // a price of 0 shows FREE whatever the type.
        if (eventResponse.getPrice() != 0) {
            holder.getPriceView().setText(context.getString(R.string.Rs) + eventResponse.getPrice() + onwards);
        } else {
            holder.getPriceView().setText("FREE");
        }
        SimpleDraweeView simpleDraweeView = holder.getDisplayImageView();
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        // The image view and its card both get a quarter of MyApplication's height, for example
        // 480 each when it reports 1920.
        layoutParams.height = MyApplication.getInstance().getHeight() / 4;
        ViewGroup.LayoutParams layoutParams1 = holder.getImageCardView().getLayoutParams();
        layoutParams1.height = MyApplication.getInstance().getHeight() / 4;
        // Fresco fetches the primary image URL and decodes it resized toward 1080 by 480.
        simpleDraweeView.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(eventResponse.getPrimaryImageUrl()))
                .setResizeOptions(new ResizeOptions(1080, 480)).build());
    }

    @NonNull
    @Override
    public EventsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the RecyclerView but not attached, so its layout params come
        // from the layout while RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_list_item, viewGroup, false);
        return new EventsListViewHolder(view);
    }

    public interface EventListListener {
        void onEventClick(int position);
    }
}
