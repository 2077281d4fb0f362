/*
 * Binds business listing rows: each row shows a store's image, name, area, distance from the user,
 * today's open or closed status, rating, offers and a delivery-time, product or service count, and
 * forwards share, row and deal taps to a listener. The adapter keeps the caller's list by
 * reference, and add, addAll, remove and clear edit it in place while sending the matching
 * notifications. Holidays and today's timing set the status text first; home-delivery stores are
 * then checked against their serving windows and greyed when offline, while the other paths reset
 * that grey styling.
 */
package com.britedor.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.constants.Constants;
import com.britedor.rest.response.BusinessListItemResponse;
import com.britedor.rest.response.Timing;
import com.britedor.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BusinessListingAdapter extends RecyclerView.Adapter<StoreListingViewHolder> {

    /**
     * The caller's own list, not a copy: the mutators below edit this same list, and changes made
     * to it from outside reach RecyclerView only through a notify call.
     */
    private List<BusinessListItemResponse> storeItems;
    /**
     * Receives the share, row and deal taps wired up in onBindViewHolder.
     */
    private BusinessListListener businessListListener;
    private Context context;

    public BusinessListingAdapter(Context context, final BusinessListListener businessListListener, List<BusinessListItemResponse> storeItems) {
        this.context = context;
        this.businessListListener = businessListListener;
        this.storeItems = storeItems;
    }

    /**
     * Turns two 24-hour "HH:mm" strings into a bracketed 12-hour range by parsing each one,
     * reformatting it with "h.mmaa" and lowercasing it, so "09:30" and "18:00" give
     * "(9.30am-6.00pm)" in an English locale.
     */
    private String getTimingString(String startTime, String endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        final String inputStartTime = startTime;
        final String inputEndTime = endTime;
        Date parsedStart = null;
        Date parsedEnd = null;
        String formattedStart = null;
        String formattedEnd = null;
        try {
            parsedStart = dateFormat.parse(inputStartTime);
            parsedEnd = dateFormat.parse(inputEndTime);
            dateFormat = new SimpleDateFormat("h.mmaa");
            formattedStart = dateFormat.format(parsedStart);
            formattedEnd = dateFormat.format(parsedEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "(" + formattedStart.toLowerCase() + "-" + formattedEnd.toLowerCase() + ")";
    }

    /**
     * Decides whether a store counts as offline right now. A set offline flag wins. Otherwise each
     * serving window whose two bounds are set and are not "- -" is tested against the current
     * time, and the first window that contains it ends the loop as online. Bounds are exclusive
     * and compared to the minute. With windows 09:00-13:00 and 17:00-21:00, 18:30 falls in the
     * second window, giving false, while 14:00 falls in neither, giving true. If there is no
     * window to test, the result is the flag alone.
     */
    private boolean isStoreOffline(BusinessListItemResponse item) {
        boolean storeOffline = item != null && item.isOffline();
        if (!storeOffline && item.getServingTimings() != null && !item.getServingTimings().isEmpty()) {
            for (Timing timing : item.getServingTimings()) {
                if (timing.getStartTime() != null && timing.getEndTime() != null
                        && !"- -".equalsIgnoreCase(timing.getStartTime())
                        && !"- -".equalsIgnoreCase(timing.getEndTime())) {
                    Date cal = new Date();
                    // The current time is formatted to HH:mm and parsed again below, so it sits on
                    // the same reference day as the parsed bounds and only the time of day is
                    // compared.
                    DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    timeFormat.format(new Date());
                    try {
                        // Start after end is an overnight window: open after start or before end.
                        // When start equals end, neither branch runs and the result is left as it was.
                        if (timeFormat.parse(timing.getStartTime()).after(timeFormat.parse(timing.getEndTime()))) {
                            // Offline only when now is at or before start and at or after end,
                            // e.g. 12:00 for 22:00-02:00; 23:30 or 01:00 fall inside the window
                            // and stop the loop as online.
                            if (!timeFormat.parse(timeFormat.format(cal)).after(timeFormat.parse(timing.getStartTime())) && !timeFormat.parse(timeFormat.format(cal)).before(timeFormat.parse(timing.getEndTime()))) {
                                storeOffline = true;
                            } else {
                                storeOffline = false;
                                break;
                            }
                        } else if (timeFormat.parse(timing.getEndTime()).after(timeFormat.parse(timing.getStartTime()))) {
                            // Offline when now is at or before start or at or after end, so
                            // exactly 09:00 for a 09:00-13:00 window counts as offline; a later
                            // window can still turn the result online.
                            if (!timeFormat.parse(timeFormat.format(cal)).after(timeFormat.parse(timing.getStartTime())) || !timeFormat.parse(timeFormat.format(cal)).before(timeFormat.parse(timing.getEndTime()))) {
                                storeOffline = true;
                            } else {
                                storeOffline = false;
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return storeOffline;
    }


    /**
     * Shows "Closed" in the secondary colour and blanks the description; the empty description is
     * what the colour step at the end of binding reads to pick the closed colour again.
     */
    private void setCloseStatus(final TextView mTimeTextview, final TextView mTimeDescTextview) {
        mTimeTextview.setVisibility(View.VISIBLE);
        mTimeTextview.setText("Closed");
        mTimeTextview.setTextColor(ContextCompat.getColor(context, R.color.secondaryColor));
        mTimeDescTextview.setText("");
    }

    /**
     * Shows "Open" in green, with the window from getTimingString parsed as HTML; the non-empty
     * description marks the row as open for the colour step at the end of binding.
     */
    private void setOpenStatus(final TextView mTimeTextview, final TextView mTimeDescTextview,final Timing timing) {
        mTimeTextview.setVisibility(View.VISIBLE);
        mTimeTextview.setText("Open");
        mTimeTextview.setTextColor(ContextCompat.getColor(context, R.color.app_green));
        mTimeDescTextview.setText(Html.fromHtml(getTimingString(timing.getStartTime(), timing.getEndTime())));
    }

    /**
     * Appends and notifies only the new last index, so the rows already shown are not rebound.
     */
    public void add(BusinessListItemResponse r) {
        storeItems.add(r);
        notifyItemInserted(storeItems.size() - 1);
    }

    /**
     * Adds items one at a time, so a batch sends one insert notification per item.
     */
    public void addAll(List<BusinessListItemResponse> results) {
        for (BusinessListItemResponse result : results) {
            add(result);
        }
    }

    /**
     * Empties the shared list in place by removing the head again and again, each removal
     * notifying position 0; on an empty list the loop does not run.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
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

    /**
     * Finds the first element equal to r; if there is none, the list and the view are left as they
     * are, otherwise that index is removed and notified.
     */
    public void remove(BusinessListItemResponse r) {
        int position = storeItems.indexOf(r);
        if (position > -1) {
            storeItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(StoreListingViewHolder storeListingViewHolder, int position) {
        final BusinessListItemResponse item = storeItems.get(position);

        // Listeners are set again on every bind and capture this row's item, so a recycled holder
        // reports taps for the item it now shows.
        storeListingViewHolder.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessListListener.onShareClicked(item);
            }
        });

        storeListingViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessListListener.onStoreClicked(item);
            }
        });

        storeListingViewHolder.getGetDeal().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessListListener.onDealClicked(item);
            }
        });




        final TextView adTextView = storeListingViewHolder.getAdTextView();
        // Drawn over the sibling views in the row; the label shows only when the item's type
        // matches the AD constant's name, ignoring case.
        adTextView.bringToFront();
        if(Constants.Type.AD.name().equalsIgnoreCase(item.getType())){
            adTextView.setVisibility(View.VISIBLE);
        }else{
            adTextView.setVisibility(View.GONE);
        }
        final String imgurl = item.getImageUrl();
        final TextView mNameTextView = storeListingViewHolder.getShopNameTextView();
        SimpleDraweeView mDisplayImg = storeListingViewHolder.getDisplayImageView();
        mDisplayImg.setImageURI(imgurl);

        final TextView mAreaTxtView = storeListingViewHolder.getArea();
        mAreaTxtView.setText(item.getArea());
        final TextView mDistTxtView = storeListingViewHolder.getDistance();
        // A latitude or longitude of exactly 0 is taken as no known location, which hides the
        // distance; otherwise SphericalUtil gives the great-circle distance in metres from the
        // user to the store, which is passed to CommonUtils.formatNumber and shown after a comma.
        double lat = MyApplication.getInstance().getMyCurrentLocation().getLatitude();
        double lng = MyApplication.getInstance().getMyCurrentLocation().getLongitude();
        if (lat != 0 && lng != 0) {
            double distance = SphericalUtil.computeDistanceBetween(
                    new LatLng(lat, lng),
                    new LatLng(item.getLatitude(), item.getLongitude()));
            mDistTxtView.setVisibility(View.VISIBLE);
            mDistTxtView.setText(", " + CommonUtils.formatNumber(distance));
        } else {
            mDistTxtView.setVisibility(View.GONE);
        }

        // Concatenating with an empty string shows "null" for a missing name instead of throwing.
        mNameTextView.setText(item.getBusinessName() + "");

        /*Holiday*/
        storeListingViewHolder.getBottomOptionsLayout().setVisibility(View.VISIBLE);
        // Today's day key decides which weekly holiday and timing entries apply, while the date
        // key below is built as dd/MM/yyyy, so the upcoming-holidays map only matches keys in that
        // form.
        final String displayDay=MyApplication.getInstance().getDayOfWeek();
        final TextView mTimeTextview = storeListingViewHolder.getTime();
        final TextView mTimeDescTextview = storeListingViewHolder.getTimeDesc();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final String currentDate = sdf.format(Calendar.getInstance().getTime());
        // Either map can mark today as closed; isHoliday then skips the timing logic, so nothing
        // below overwrites the Closed status.
        boolean isHoliday = false;
        if (item.getUpcomingHolidaysMap() != null && !item.getUpcomingHolidaysMap().isEmpty()) {
            if (item.getUpcomingHolidaysMap().containsKey(currentDate)) {
                setCloseStatus(mTimeTextview, mTimeDescTextview);
                isHoliday = true;
            }
        }
        if (item.getHolidays() != null && !item.getHolidays().isEmpty()) {
            if (item.getHolidays().containsKey(displayDay)) {
                setCloseStatus(mTimeTextview, mTimeDescTextview);
                isHoliday = true;
            }
        }
        if (!isHoliday) {
            try {
                // With no timing entry for today, the else branch below hides the status and
                // blanks the description.
                final Timing timing = item.getTimingHashMap().get(displayDay);
                if (timing != null) {
                    Date cal = new Date();
                    DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    dateFormat.format(new Date());
                    // The start-time field doubles as a marker: "24 hrs" means open all day and
                    // "Closed" means closed all day, and both are checked before any parsing,
                    // since neither parses as HH:mm.
                    if ("24 hrs".equalsIgnoreCase(timing.getStartTime())) {
                        mTimeTextview.setVisibility(View.VISIBLE);
                        mTimeTextview.setText("Open");
                        mTimeTextview.setTextColor(ContextCompat.getColor(context, R.color.app_green));
                        mTimeDescTextview.setText("(24 hrs)");
                    } else if ("Closed".equalsIgnoreCase(timing.getStartTime())) {
                        setCloseStatus(mTimeTextview, mTimeDescTextview);
                    } else {
                        // A null or "- -" break bound means no break. Inside a break, strictly
                        // between its bounds, the store shows closed before the opening hours are
                        // checked.
                        if (timing.getBreakStartTime() != null && timing.getBreakEndTime() != null
                                && !"- -".equalsIgnoreCase(timing.getBreakStartTime()) && !"- -".equalsIgnoreCase(timing.getBreakEndTime())) {

                            // Example: with a break of 13:00-14:00, 13:30 shows Closed; exactly
                            // 13:00 or 14:00 is outside the exclusive bounds, so the opening hours
                            // decide.
                            if (dateFormat.parse(dateFormat.format(cal)).after(dateFormat.parse(timing.getBreakStartTime()))
                                    && dateFormat.parse(dateFormat.format(cal)).before(dateFormat.parse(timing.getBreakEndTime()))) {
                                setCloseStatus(mTimeTextview, mTimeDescTextview);

                            } else {
                                // Overnight hours: open after start or before end. Otherwise the
                                // store shows closed.
                                if (dateFormat.parse(timing.getStartTime()).after(dateFormat.parse(timing.getEndTime()))) {
                                    // Example: with hours 22:00-02:00, 23:15 is after start and
                                    // shows Open "(10.00pm-2.00am)", while 12:00 fails both tests
                                    // and shows Closed.
                                    if (dateFormat.parse(dateFormat.format(cal)).after(dateFormat.parse(timing.getStartTime())) || dateFormat.parse(dateFormat.format(cal)).before(dateFormat.parse(timing.getEndTime()))) {
                                        setOpenStatus(mTimeTextview, mTimeDescTextview,timing);
                                    } else {
                                        setCloseStatus(mTimeTextview, mTimeDescTextview);
                                    }
                                } else if (dateFormat.parse(timing.getEndTime()).after(dateFormat.parse(timing.getStartTime()))) {
                                    // Same-day hours need now strictly after start and strictly
                                    // before end; with 10:00-20:00, exactly 20:00 shows Closed.
                                    if (dateFormat.parse(dateFormat.format(cal)).after(dateFormat.parse(timing.getStartTime())) && dateFormat.parse(dateFormat.format(cal)).before(dateFormat.parse(timing.getEndTime()))) {
                                        setOpenStatus(mTimeTextview, mTimeDescTextview,timing);
                                    } else {
                                        setCloseStatus(mTimeTextview, mTimeDescTextview);
                                    }
                                }
                            }
                        } else {
                            // With no break, the same overnight and same-day tests apply directly
                            // to the opening hours.
                            if (dateFormat.parse(timing.getStartTime()).after(dateFormat.parse(timing.getEndTime()))) {
                                if (dateFormat.parse(dateFormat.format(cal)).after(dateFormat.parse(timing.getStartTime())) || dateFormat.parse(dateFormat.format(cal)).before(dateFormat.parse(timing.getEndTime()))) {
                                    setOpenStatus(mTimeTextview, mTimeDescTextview,timing);
                                } else {
                                    setCloseStatus(mTimeTextview, mTimeDescTextview);
                                }
                            } else if (dateFormat.parse(timing.getEndTime()).after(dateFormat.parse(timing.getStartTime()))) {
                                if (dateFormat.parse(dateFormat.format(cal)).after(dateFormat.parse(timing.getStartTime())) && dateFormat.parse(dateFormat.format(cal)).before(dateFormat.parse(timing.getEndTime()))) {
                                    setOpenStatus(mTimeTextview, mTimeDescTextview,timing);
                                } else {
                                    setCloseStatus(mTimeTextview, mTimeDescTextview);
                                }
                            }
                        }
                    }
                } else {
                    mTimeTextview.setVisibility(View.GONE);
                    mTimeDescTextview.setText("");
                }
            } catch (ParseException e) {
                e.printStackTrace();
                mTimeTextview.setVisibility(View.GONE);
                mTimeDescTextview.setText("");
            }

        }
        storeListingViewHolder.getBottomOptionsLayout().setVisibility(View.VISIBLE);


        final TextView mRatingTxtView = storeListingViewHolder.getRating();
        // The rating is the total rating divided by the feedback count, and 0 is shown when there
        // is no feedback, so the division never runs with a zero divisor.
        mRatingTxtView.setText(Html.fromHtml(String.valueOf(item.getNoOfFeedbacks() != 0 ? item.getTotalRating() / item.getNoOfFeedbacks() : 0)));
        storeListingViewHolder.getRatingDesc().setText("(" + item.getNoOfFeedbacks() + " reviews)");

        // The offer row appears only for a positive offer count, with that count in its label.
        if (item.getNoOfOffers() > 0) {
            storeListingViewHolder.getOfferLayout().setVisibility(View.VISIBLE);
            storeListingViewHolder.getOfferImg().setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Foffer_listing_icon.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            storeListingViewHolder.getOfferTextView().setText(item.getNoOfOffers() + " offers available");
        } else {
            storeListingViewHolder.getOfferLayout().setVisibility(View.GONE);
        }

        final TextView mGeneralTextView = storeListingViewHolder.getGeneral();
        final TextView mGeneralDescTextView = storeListingViewHolder.getGeneralDesc();
        final ImageView mGeneralImageView = storeListingViewHolder.getGeneralIcon();
        // The general slot shows the first case that applies: delivery time for home-delivery
        // stores that have one, then the product count, then the service count; when none applies,
        // its text is still filled in but the layout is hidden.
        if (item.isBritedorHomeDelivery() && item.getApproxDeliveryTime() != null) {
            mGeneralTextView.setText(Html.fromHtml(item.getApproxDeliveryTime()));
            mGeneralDescTextView.setText("(delivery time)");
            mGeneralImageView.setImageResource(R.drawable.ic_delivery);
            storeListingViewHolder.getGeneralLayout().setVisibility(View.VISIBLE);

        } else if (item.getNoOfProducts() > 0) {
            mGeneralTextView.setText(Html.fromHtml(item.getNoOfProducts() + ""));
            mGeneralDescTextView.setText("Products");
            mGeneralImageView.setImageResource(R.drawable.ic_product_items);
            storeListingViewHolder.getGeneralLayout().setVisibility(View.VISIBLE);
        } else if (item.getNoOfServices() > 0) {
            mGeneralTextView.setText(Html.fromHtml(item.getNoOfServices() + ""));
            mGeneralDescTextView.setText("Services");
            mGeneralImageView.setImageResource(R.drawable.ic_services);
            storeListingViewHolder.getGeneralLayout().setVisibility(View.VISIBLE);
        } else {
            mGeneralTextView.setText(Html.fromHtml(item.getNoOfProducts() + ""));
            mGeneralDescTextView.setText("Products");
            mGeneralImageView.setImageResource(R.drawable.ic_product_items);
            storeListingViewHolder.getGeneralLayout().setVisibility(View.GONE);
        }


        // Saturation 0 makes this a greyscale filter; together with alpha 128, about half of the
        // full 255, it marks an offline store.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        // Greying applies only to home-delivery stores. Other stores still reset image, offer,
        // deal, ad and share filters and text colours, because a recycled holder may carry the
        // grey state from an earlier row.
        if (item.isBritedorHomeDelivery()) {
            // Offline is judged from the flag and the serving windows, apart from the status text
            // set above, so a row whose status reads Open can still be greyed.
            boolean storeOffline = isStoreOffline(item);
            if (storeOffline) {
                mDisplayImg.setColorFilter(filter);
                mDisplayImg.setImageAlpha(128);
                storeListingViewHolder.getOfferImg().setColorFilter(filter);
                storeListingViewHolder.getOfferImg().setImageAlpha(128);
                mAreaTxtView.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                mRatingTxtView.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                mGeneralTextView.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                mDistTxtView.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                mTimeDescTextview.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                storeListingViewHolder.getOfferTextView().setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                mTimeTextview.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                mTimeDescTextview.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
                adTextView.getBackground().setColorFilter(filter);
                storeListingViewHolder.getGetDeal().getBackground().setColorFilter(filter);
                storeListingViewHolder.getShareButton().setColorFilter(filter);
                storeListingViewHolder.getShareButton().setImageAlpha(128);
            } else {
                mDisplayImg.setColorFilter(null);
                mDisplayImg.setImageAlpha(255);
                mNameTextView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
                mAreaTxtView.setTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color));
                mRatingTxtView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
                mGeneralTextView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
                mDistTxtView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
                storeListingViewHolder.getOfferTextView().setTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color));
                // The description is non-empty after Open or 24 hrs and empty after Closed or a
                // hidden status, so this gives back green for open rows and the secondary colour
                // otherwise.
                if (mTimeDescTextview.getText() != null && StringUtils.isNotEmpty(mTimeDescTextview.getText())) {
                    mTimeTextview.setTextColor(ContextCompat.getColor(context, R.color.app_green));
                } else {
                    mTimeTextview.setTextColor(ContextCompat.getColor(context, R.color.secondaryColor));
                }
                mTimeDescTextview.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
                storeListingViewHolder.getGetDeal().getBackground().setColorFilter(null);
                storeListingViewHolder.getOfferImg().setColorFilter(null);
                storeListingViewHolder.getOfferImg().setImageAlpha(255);
                storeListingViewHolder.getShareButton().setColorFilter(null);
                storeListingViewHolder.getShareButton().setImageAlpha(255);
                adTextView.getBackground().setColorFilter(null);

            }
        } else {
            mDisplayImg.setColorFilter(null);
            mDisplayImg.setImageAlpha(255);
            mNameTextView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
            mAreaTxtView.setTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color));
            mRatingTxtView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
            mGeneralTextView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
            mDistTxtView.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
            storeListingViewHolder.getOfferTextView().setTextColor(ContextCompat.getColor(context, R.color.toolbar_title_color));
            mTimeDescTextview.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_color));
            storeListingViewHolder.getShareButton().setColorFilter(null);
            storeListingViewHolder.getShareButton().setImageAlpha(255);
            storeListingViewHolder.getGetDeal().getBackground().setColorFilter(null);
            storeListingViewHolder.getOfferImg().setColorFilter(null);
            storeListingViewHolder.getOfferImg().setImageAlpha(255);
            adTextView.getBackground().setColorFilter(null);
        }

        // The share button shows only when the item has a share link.
        if (item.getShareLink() != null) {
            storeListingViewHolder.getShareButton().setVisibility(View.VISIBLE);
        } else {
            storeListingViewHolder.getShareButton().setVisibility(View.GONE);
        }
    }

    @Override
    public StoreListingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is passed so that the row's layout params resolve against it.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.new_store_listing_item, viewGroup, false);
        return new StoreListingViewHolder(v);
    }

    /**
     * Callbacks for row taps, each receiving the item bound to the tapped row.
     */
    public interface BusinessListListener {
        void onStoreClicked(BusinessListItemResponse storeItem);

        void onShareClicked(BusinessListItemResponse storeItem);

        void onDealClicked(BusinessListItemResponse storeItem);
    }
}
