/*
 * Lists halls in a RecyclerView with one row per element of storeItems, which is held by
 * reference, so the caller changes that list and then notifies. Binding a row sets a click that
 * hands the item to the StoreListListener, loads its image through Fresco, fills in name, rating
 * and capacity, and works out an open or closed label for today. The label is Closed when today's
 * date is an upcoming holiday or today's weekday is a weekly holiday. Otherwise the weekday's
 * Timing entry decides, covering all-day, closed, same-day and past-midnight hours and an optional
 * break.
 */
package com.britedor.adapters.hall_booking;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.Timing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HallsListingAdapter extends RecyclerView.Adapter<HallsListingViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private boolean removeLoading = false;

    private Context context;
    private StoreListListener storeListListener;
    private List<BusinessListItemResponse> storeItems;

    public HallsListingAdapter(Context context, StoreListListener storeListListener,
                               List<BusinessListItemResponse> storeItems) {
        this.context = context;
        this.storeListListener = storeListListener;
        this.storeItems = storeItems;
    }

    /**
     * Turns two 24-hour "HH:mm" strings into a green bold "Open" label with 12-hour times, e.g.
     * "18:30" and "02:00" become "Open, 06.30 PM-02.00 AM", with the AM/PM text following the
     * default locale. If either parse fails, both formatted times stay null and the label reads
     * "null-null".
     */
    private String getTimingString(String startTimingInp, String endTimingInp) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date startTime = null;
        Date endTime = null;
        String startTiming = null, endTiming = null;


        try {
            startTime = sdf.parse(startTimingInp);
            endTime = sdf.parse(endTimingInp);
            sdf = new SimpleDateFormat("hh.mm aa");
            startTiming = sdf.format(startTime);
            endTiming = sdf.format(endTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "<font color='#009788'><b>Open</b></font>, " + startTiming + "-" + endTiming;
    }

    /**
     * Used by every closing rule, and may run twice for one row when both holiday checks match;
     * the text is the same each time.
     */
    private void setCloseStatus(TextView openCloseStatus) {
        openCloseStatus.setVisibility(View.VISIBLE);
        openCloseStatus.setText("Closed");
    }

    private void setOpenStatus(TextView openCloseStatus, Timing timing) {
        openCloseStatus.setVisibility(View.VISIBLE);
        openCloseStatus.setText(Html.fromHtml(getTimingString(timing.getStartTime(), timing.getEndTime())));
    }


    public BusinessListItemResponse getItem(int position) {
        return storeItems.get(position);
    }

    @Override
    public int getItemCount() {
        return storeItems.size();
    }


    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void setLoadingFlag() {
        removeLoading = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HallsListingViewHolder hallListingViewHolder, int i) {
        // A new listener is set on every bind, so a recycled row reports the item it was most
        // recently bound to.
        final BusinessListItemResponse businessListItemResponse = storeItems.get(i);
        hallListingViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeListListener.onStoreClicked(businessListItemResponse);
            }
        });
        TextView shopNameTextView = hallListingViewHolder.getShopNameTextView();

        // Asks Fresco to decode at the full screen width and a quarter of the screen height, e.g.
        // a 1080 by 1920 screen gives 1080 by 480.
        hallListingViewHolder.getDisplayImageView().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(businessListItemResponse.getImageUrl()))
                .setResizeOptions(new ResizeOptions(MyApplication.getInstance().getWidth(), MyApplication.getInstance().getHeight() / 4))
                .build());

        // open and close status
        String day = MyApplication.getInstance().getDayOfWeek();
        // Becomes true once a holiday rule has shown Closed, which skips the timing rules below.
        boolean status = false;
        TextView openCloseStatus = hallListingViewHolder.getOpenCloseStatus();
        // Hidden first because a recycled row may still carry the previous item's label; it stays
        // hidden when no rule below applies.
        openCloseStatus.setVisibility(View.GONE);
        // Today's date as two-digit day, two-digit month and four-digit year with slashes; a
        // holiday matches only if the map's keys use exactly this form.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = sdf.format(Calendar.getInstance().getTime());
        if (businessListItemResponse.getUpcomingHolidaysMap() != null && !businessListItemResponse.getUpcomingHolidaysMap().isEmpty()
                && businessListItemResponse.getUpcomingHolidaysMap().containsKey(formattedDate)) {
            status = true;
            setCloseStatus(openCloseStatus);
        }

        // Weekly holidays are keyed by the same weekday string used to look up timings, so a match
        // closes every occurrence of that weekday.
        if (businessListItemResponse.getHolidays() != null && !businessListItemResponse.getHolidays().isEmpty()
                && businessListItemResponse.getHolidays().containsKey(day)) {
            status = true;
            setCloseStatus(openCloseStatus);
        }

        if (!status) {

            try {
                // If there is no timing entry for the day, the status view stays hidden.
                Timing timing = businessListItemResponse.getTimingHashMap().get(day);
                if (timing != null) {
                    String inputPattern = "HH:mm";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    Date currentDate = new Date();
                    String currentTime = inputFormat.format(new Date());
                    // The all-day and closed markers are compared case-insensitively before any
                    // parsing, since they are not "HH:mm" times.
                    if ("24 hrs".equalsIgnoreCase(timing.getStartTime())) {
                        openCloseStatus.setVisibility(View.VISIBLE);
                        openCloseStatus.setText(Html.fromHtml("<font color='#009788'><b>Open</b></font>, 24 hrs"));
                    } else if ("Closed".equalsIgnoreCase(timing.getStartTime())) {
                        setCloseStatus(openCloseStatus);
                    } else if ("- -".equalsIgnoreCase(timing.getBreakStartTime()) || "- -".equalsIgnoreCase(timing.getBreakEndTime())) {
                        // A start time later than the end time means the hours cross midnight,
                        // e.g. 18:00 to 02:00. The span from start until the end the next
                        // morning counts as open.
                        if (inputFormat.parse(timing.getStartTime()).after(inputFormat.parse(timing.getEndTime()))) {
                            // Formatting the current time and parsing it back keeps only hours and
                            // minutes, so every comparison is by time of day. With 18:00 to 02:00,
                            // both 23:15 (after the start) and 01:30 (before the end) show Open,
                            // while 10:00 shows Closed. The bounds are strict, so exactly 18:00 is
                            // Closed.
                            if (inputFormat.parse(inputFormat.format(currentDate)).after(inputFormat.parse(timing.getStartTime())) || inputFormat.parse(inputFormat.format(currentDate)).before(inputFormat.parse(timing.getEndTime()))) {
                                setOpenStatus(openCloseStatus, timing);
                            } else {
                                setCloseStatus(openCloseStatus);
                            }
                        } else if (inputFormat.parse(timing.getEndTime()).after(inputFormat.parse(timing.getStartTime()))) {
                            // Same-day hours need both bounds to hold, e.g. 09:00 to 21:00 is Open
                            // at 12:00 and Closed at 21:00. When start equals end, neither this
                            // branch nor the past-midnight one runs, and the label stays hidden.
                            if (inputFormat.parse(inputFormat.format(currentDate)).after(inputFormat.parse(timing.getStartTime())) &&
                                    inputFormat.parse(inputFormat.format(currentDate)).before(inputFormat.parse(timing.getEndTime()))) {
                                setOpenStatus(openCloseStatus, timing);
                            } else {
                                setCloseStatus(openCloseStatus);
                            }
                        }
                    } else {
                        // The break is checked before the opening hours, so 13:30 within a 13:00
                        // to 14:00 break shows Closed even inside the opening range. At exactly
                        // 13:00 the strict bounds pass the time on to the range checks.
                        if (inputFormat.parse(inputFormat.format(currentDate)).after(inputFormat.parse(timing.getBreakStartTime())) &&
                                inputFormat.parse(inputFormat.format(currentDate)).before(inputFormat.parse(timing.getBreakEndTime()))) {
                            setCloseStatus(openCloseStatus);
                        } else if (inputFormat.parse(timing.getStartTime()).after(inputFormat.parse(timing.getEndTime()))) {
                            if (inputFormat.parse(inputFormat.format(currentDate)).after(inputFormat.parse(timing.getStartTime())) || inputFormat.parse(inputFormat.format(currentDate)).before(inputFormat.parse(timing.getEndTime()))) {
                                setOpenStatus(openCloseStatus, timing);
                            } else {
                                setCloseStatus(openCloseStatus);
                            }
                        } else if (inputFormat.parse(timing.getEndTime()).after(inputFormat.parse(timing.getStartTime()))) {
                            if (inputFormat.parse(inputFormat.format(currentDate)).after(inputFormat.parse(timing.getStartTime())) &&
                                    inputFormat.parse(inputFormat.format(currentDate)).before(inputFormat.parse(timing.getEndTime()))) {
                                setOpenStatus(openCloseStatus, timing);
                            } else {
                                setCloseStatus(openCloseStatus);
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                // Every parse in a branch runs before its set call, so a malformed time ends here
                // with the label still hidden.
                e.printStackTrace();
            }

        }

        hallListingViewHolder.getStoreInformationTextView().setVisibility(View.GONE);
        // Capitalizes only the first character, e.g. "grand hall" shows as "Grand hall"; the name
        // must be non-empty, since substring(0, 1) throws on an empty string.
        shopNameTextView.setText(businessListItemResponse.getBusinessName().substring(0, 1).toUpperCase() + businessListItemResponse.getBusinessName().substring(1));
        hallListingViewHolder.getRating().setText(Html.fromHtml("<b>" + businessListItemResponse.getRating() + "</b>"));
        hallListingViewHolder.getHallCapacityView().setText("Hall Capacity : "+businessListItemResponse.getHallCapacity());
    }

    @Override
    public HallsListingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself, while the
        // parent still supplies layout parameters.
        View customView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hall_listing_item, viewGroup, false);
        return new HallsListingViewHolder(customView);
    }


    /**
     * Receives the item of a tapped row, as bound in onBindViewHolder.
     */
    public interface StoreListListener {
        void onStoreClicked(BusinessListItemResponse businessListItemResponse);
    }


}
