/*
 * Binds business listing items to store listing rows and works out whether each business is open
 * now. The bind reads the current day name and date and checks date holidays and weekly holidays
 * first. It then checks today's timing entry and writes an Open or Closed label through
 * setCloseStatus and setOpenStatus. For home-delivery businesses, isStoreOffline runs a separate
 * check over the serving timings; an offline result grays the row, and otherwise every tint is
 * reset. Row, share and deal taps go to the StoreListListener with that row's business.
 */
package com.britedor.adapters.home;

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
import com.britedor.adapters.StoreListingViewHolder;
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

public class FavouriteListingAdapter extends RecyclerView.Adapter<StoreListingViewHolder> {

    private Context context;
    private List<BusinessListItemResponse> storeItems;
    /**
     * Called directly from the click handlers set in each bind, so it must not be null.
     */
    private StoreListListener storeListListener;

    public FavouriteListingAdapter(Context context, StoreListListener storeListListener, List<BusinessListItemResponse> storeItems) {
        this.context = context;
        this.storeListListener = storeListListener;
        this.storeItems = storeItems;
    }

    /**
     * Converts two 24-hour "HH:mm" strings to the 12-hour "hh.mmaa" form, lowercased and joined by
     * a dash. In an English locale, "09:30" and "21:00" give "09.30am-09.00pm". Parse and format
     * use the same default time zone, so no hour shift occurs.
     */
    private String getTimingString(String startTime, String endTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");

        Date openTime;
        Date closeTime;
        String openTimeString = null;
        String closingTimeString = null;
        try {
            openTime = inputFormat.parse(startTime);
            closeTime = inputFormat.parse(endTime);
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh.mmaa");
            openTimeString = outputFormat.format(openTime);
            closingTimeString = outputFormat.format(closeTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return openTimeString.toLowerCase() + "-" + closingTimeString.toLowerCase();
    }

    /**
     * Decides the offline state used for grayscale. The offline flag wins outright. Otherwise each
     * serving timing with real start and end values is tested against the current time of day, and
     * the first window containing now returns false at once. A window that misses now marks the
     * store closed, so with several windows the result is closed only if no tested window held
     * now. Entries with null or "- -" times, equal times or unparsable times leave the result
     * unchanged, and with no timings the result is false.
     */
    private boolean isStoreOffline(BusinessListItemResponse storeItem) {

        boolean storeClosed = false;
        if (storeItem != null && storeItem.isOffline()) {
            storeClosed = true;
        }

        if (!storeClosed && storeItem.getServingTimings() != null && !storeItem.getServingTimings().isEmpty()) {
            for (Timing timings : storeItem.getServingTimings()) {
                if (timings.getStartTime() != null && timings.getEndTime() != null && !"- -".equalsIgnoreCase(timings.getStartTime()) && !"- -".equalsIgnoreCase(timings.getEndTime())) {
                    Date now = new Date();
                    SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");

                    dayFormat.format(new Date());

                    try {
                        // Both sides are parsed with the same "HH:mm" pattern, so only the time of
                        // day is compared. If start is after end (for example 22:00 to 02:00),
                        // "now after start" or "now before end" is tested.
                        if (dayFormat.parse(timings.getStartTime()).after(dayFormat.parse(timings.getEndTime()))) {
                            // With 22:00 to 02:00, a now of 23:30 or 01:00 is open, while 12:00
                            // falls to the closed mark below. The comparisons are strict, so the
                            // exact start minute counts as outside.
                            if (dayFormat.parse(dayFormat.format(now)).after(dayFormat.parse(timings.getStartTime())) || dayFormat.parse(dayFormat.format(now)).before(dayFormat.parse(timings.getEndTime()))) {
                                return false;
                            }
                        } else if (dayFormat.parse(timings.getEndTime()).after(dayFormat.parse(timings.getStartTime()))) {
                            // A same-day window needs now strictly between start and end. With
                            // 09:00 to 18:00, 12:00 is open, while 09:00 and 18:00 themselves are
                            // not.
                            if (dayFormat.parse(dayFormat.format(now)).after(dayFormat.parse(timings.getStartTime())) && dayFormat.parse(dayFormat.format(now)).before(dayFormat.parse(timings.getEndTime()))) {
                                return false;
                            }
                        } else {
                            // Equal start and end define no window, so this entry neither opens
                            // nor closes the store.
                            continue;
                        }

                        // Reached only when now lies outside this entry's window.
                        storeClosed = true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return storeClosed;
    }

    /**
     * Clears the timing text, so the non-grayed styling later also picks the secondary color for
     * the label.
     */
    private void setCloseStatus(TextView timeView, TextView timingView) {
        timeView.setVisibility(View.VISIBLE);
        timeView.setText("Closed");
        timeView.setTextColor(ContextCompat.getColor(context,R.color.secondaryColor));
        timingView.setText("");
    }

    /**
     * The start and end must be "HH:mm" strings. They are shown in the form getTimingString
     * builds, passed through Html.fromHtml.
     */
    private void setOpenStatus(TextView timeView, TextView timingView, Timing timing) {
        timeView.setVisibility(View.VISIBLE);
        timeView.setText("Open");
        timeView.setTextColor(ContextCompat.getColor(context,R.color.app_green));
        timingView.setText(Html.fromHtml(getTimingString(timing.getStartTime(), timing.getEndTime())));
    }

    public BusinessListItemResponse getItem(int position) {
        // Indexes the list directly, so a position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return storeItems.get(position);
    }

    @Override
    public int getItemCount() {
        return storeItems.size();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public void onBindViewHolder(StoreListingViewHolder storeListingViewHolder, int position) {
        final BusinessListItemResponse business = storeItems.get(position);

        // Listeners are set on every bind because holders are reused for other positions. Each one
        // captures this position's business, so a tap reports the business bound last.
        storeListingViewHolder.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeListListener.onShareClicked(business);
            }
        });

        storeListingViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeListListener.onStoreClicked(business);
            }
        });

        storeListingViewHolder.getGetDeal().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeListListener.onDealClicked(business);
            }
        });

        TextView adTextView = storeListingViewHolder.getAdTextView();
        // Raises the ad label above its siblings so the image cannot cover it.
        adTextView.bringToFront();
        // The label shows only when the type text equals the AD constant's name, ignoring case. A
        // null type compares false, so no label appears.
        if (Constants.Type.AD.name().equalsIgnoreCase(business.getType())) {

            adTextView.setVisibility(View.VISIBLE);
        } else {
            adTextView.setVisibility(View.GONE);
        }

        String url = business.getImageUrl();
        TextView shopNameView = storeListingViewHolder.getShopNameTextView();

        SimpleDraweeView simpleDraweeView = storeListingViewHolder.getDisplayImageView();
        simpleDraweeView.setImageURI(url);

        TextView areaView = storeListingViewHolder.getArea();
        areaView.setText(business.getArea());

        TextView distanceView = storeListingViewHolder.getDistance();
        // Distance shows only when both coordinates of the stored current location are non-zero;
        // either value being exactly 0 hides it. SphericalUtil returns meters, and the formatted
        // number is prefixed with a comma and a space.
        double lat = MyApplication.getInstance().getMyCurrentLocation().getLatitude();
        double lon = MyApplication.getInstance().getMyCurrentLocation().getLongitude();
        double distance;
        if (lat != 0.0 && lon != 0.0) {
            distance = SphericalUtil.computeDistanceBetween(new LatLng(lat, lon), new LatLng(business.getLatitude(), business.getLongitude()));
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(", "+CommonUtils.formatNumber(distance));
        } else {
            distanceView.setVisibility(View.GONE);
        }

        // Only the first character is upper-cased; the rest of the name stays as received.
        shopNameView.setText(business.getBusinessName().substring(0, 1).toUpperCase() + business.getBusinessName().substring(1));

        storeListingViewHolder.getBottomOptionsLayout().setVisibility(View.VISIBLE);

        // Records a holiday match so that today's timing is skipped. Either holiday check, or
        // both, may set it.
        boolean closedFlag = false;

        String currentDay = MyApplication.getInstance().getDayOfWeek();

        TextView timeView = storeListingViewHolder.getTime();
        TextView timingView = storeListingViewHolder.getTimeDesc();
        // Both status views are cleared first so a recycled row never keeps an earlier business's
        // status. They stay empty if no later branch writes them.
        timeView.setText("");
        timingView.setText("");

        // The upcoming-holidays map is looked up with this dd/MM/yyyy string. The weekly holidays
        // map and the timing map are keyed by the day string from MyApplication.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = df.format(Calendar.getInstance().getTime());

        if ((business.getUpcomingHolidaysMap() !=null && !business.getUpcomingHolidaysMap().isEmpty() && business.getUpcomingHolidaysMap().containsKey(currentDate))) {
            setCloseStatus(timeView,timingView);
            closedFlag = true;
        }

        if ((business.getHolidays() !=null && !business.getHolidays().isEmpty() && business.getHolidays().containsKey(currentDay))) {
            setCloseStatus(timeView, timingView);
            closedFlag = true;
        }

        // Today's timing decides the status in this order. A start of "24 hrs" means open all day
        // and a start of "Closed" means closed. Break times other than "- -" are checked before
        // the working window, and otherwise only the working window is tested.
        if (!closedFlag) {
            try {
                    // If there is no timing entry for today, the status views stay empty in
                    // this bind.
                    Timing todaysTiming = business.getTimingHashMap().get(currentDay);

                    if (todaysTiming != null) {
                        Date now = new Date();

                        SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");
                        dayFormat.format(new Date());

                        if ("24 hrs".equalsIgnoreCase(todaysTiming.getStartTime())) {
                            timeView.setVisibility(View.VISIBLE);
                            timeView.setText("Open");
                            timeView.setTextColor(ContextCompat.getColor(context,R.color.app_green));
                            timingView.setText("(24 hrs)");
                        } else if ("Closed".equalsIgnoreCase(todaysTiming.getStartTime())) {
                            setCloseStatus(timeView, timingView);
                        } else if (!"- -".equalsIgnoreCase(todaysTiming.getBreakStartTime()) && !"- -".equalsIgnoreCase(todaysTiming.getBreakEndTime())) {
                            // Strictly inside the break, the store shows closed even when the
                            // working window covers now.
                            if (dayFormat.parse(dayFormat.format(now)).after(dayFormat.parse(todaysTiming.getBreakStartTime())) && dayFormat.parse(dayFormat.format(now)).before(dayFormat.parse(todaysTiming.getBreakEndTime()))) {
                                setCloseStatus(timeView, timingView);
                            } else if (dayFormat.parse(todaysTiming.getStartTime()).after(dayFormat.parse(todaysTiming.getEndTime()))) {
                                if (dayFormat.parse(dayFormat.format(now)).after(dayFormat.parse(todaysTiming.getStartTime())) || dayFormat.parse(dayFormat.format(now)).before(dayFormat.parse(todaysTiming.getEndTime()))) {
                                    setOpenStatus(timeView, timingView, todaysTiming);
                                } else {
                                    setCloseStatus(timeView, timingView);
                                }
                            } else if (dayFormat.parse(todaysTiming.getEndTime()).after(dayFormat.parse(todaysTiming.getStartTime()))) {
                                if (dayFormat.parse(dayFormat.format(now)).after(dayFormat.parse(todaysTiming.getStartTime())) && dayFormat.parse(dayFormat.format(now)).before(dayFormat.parse(todaysTiming.getEndTime()))) {
                                    setOpenStatus(timeView, timingView, todaysTiming);
                                } else {
                                    setCloseStatus(timeView, timingView);
                                }
                            }

                        } else {
                            // Without a break only the working window is tested. With 08:00 to
                            // 20:00, a now of exactly 20:00 is not before the end and shows
                            // closed.
                            if (dayFormat.parse(todaysTiming.getStartTime()).after(dayFormat.parse(todaysTiming.getEndTime()))) {
                                if (dayFormat.parse(dayFormat.format(now)).after(dayFormat.parse(todaysTiming.getStartTime())) || dayFormat.parse(dayFormat.format(now)).before(dayFormat.parse(todaysTiming.getEndTime()))) {
                                    setOpenStatus(timeView, timingView, todaysTiming);
                                } else {
                                    setCloseStatus(timeView, timingView);
                                }
                            } else if (dayFormat.parse(todaysTiming.getEndTime()).after(dayFormat.parse(todaysTiming.getStartTime()))) {
                                if (dayFormat.parse(dayFormat.format(now)).after(dayFormat.parse(todaysTiming.getStartTime())) && dayFormat.parse(dayFormat.format(now)).before(dayFormat.parse(todaysTiming.getEndTime()))) {
                                    setOpenStatus(timeView, timingView, todaysTiming);
                                } else {
                                    setCloseStatus(timeView, timingView);
                                }
                            }

                        }

                    }
                }
            catch (ParseException e) {
                // An unparsable time stops the remaining checks, and the views keep whatever this
                // bind already wrote.
                e.printStackTrace();
            }
        }

        storeListingViewHolder.getBottomOptionsLayout().setVisibility(View.VISIBLE);
        TextView ratingView = storeListingViewHolder.getRating();
        // The rating is total rating divided by feedback count. Zero feedback shows 0 instead of
        // dividing by zero.
        ratingView.setText(Html.fromHtml(String.valueOf(business.getNoOfFeedbacks() != 0 ? (business.getTotalRating() / business.getNoOfFeedbacks()) : 0)));

        TextView ratingDescView = storeListingViewHolder.getRatingDesc();
        String ratingType = "(" + business.getNoOfFeedbacks() + " reviews)";
        ratingDescView.setText(ratingType);

        if(business.getNoOfOffers() > 0){ //If Offers are available
            storeListingViewHolder.getOfferLayout().setVisibility(View.VISIBLE);
            SimpleDraweeView offerImg  = storeListingViewHolder.getOfferImg();
            String offerImgURL = "https://firebasestorage.googleapis.com/v0/b/<FIREBASE_PROJECT_ID>.appspot.com/o/business_page_general_images%2Foffer_listing_icon.png?alt=media&token=<FIREBASE_DOWNLOAD_TOKEN>";
            offerImg.setImageURI(offerImgURL);

            TextView offerTextView = storeListingViewHolder.getOfferTextView();
            offerTextView.setText(business.getNoOfOffers()+" offers available");
        }else{
            // Hidden when there are no offers, so a recycled row never shows an earlier business's
            // offer count.
            storeListingViewHolder.getOfferLayout().setVisibility(View.GONE);
        }

        TextView generalView = storeListingViewHolder.getGeneral();
        TextView generalDescView = storeListingViewHolder.getGeneralDesc();
        ImageView generalIcon = storeListingViewHolder.getGeneralIcon();

        // The general slot shows, in priority order, the delivery time for home-delivery
        // businesses with a non-null time, then the product count, then the service count. When
        // neither count is positive, the product texts are still written but the layout is hidden.
        if (business.isBritedorHomeDelivery() && business.getApproxDeliveryTime() != null) {
            generalView.setText(Html.fromHtml(business.getApproxDeliveryTime()));
            generalDescView.setText("(delivery time)");
            generalIcon.setImageResource(R.drawable.ic_delivery);
            storeListingViewHolder.getGeneralLayout().setVisibility(View.VISIBLE);
        } else {
            if (business.getNoOfProducts() > 0) {
                generalView.setText(Html.fromHtml(String.valueOf(business.getNoOfProducts())+""));
                generalDescView.setText("Products");

                generalIcon.setImageResource(R.drawable.ic_product_items);
                storeListingViewHolder.getGeneralLayout().setVisibility(View.VISIBLE);
            } else if (business.getNoOfServices() > 0) {
                generalView.setText(Html.fromHtml(String.valueOf(business.getNoOfServices())+""));
                generalDescView.setText("Services");
                generalIcon.setImageResource(R.drawable.ic_services);
                storeListingViewHolder.getGeneralLayout().setVisibility(View.VISIBLE);
            } else {
                generalView.setText(Html.fromHtml(String.valueOf(business.getNoOfProducts())+""));
                generalDescView.setText("Products");
                generalIcon.setImageResource(R.drawable.ic_product_items);
                storeListingViewHolder.getGeneralLayout().setVisibility(View.GONE);
            }

        }

        // Saturation 0 makes the filter grayscale. It is built on every bind but applied only to
        // offline home-delivery rows.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        // Gray styling needs both the home-delivery flag and isStoreOffline, so a business without
        // home delivery is never grayed even when closed. Alpha 128 on the 0 to 255 scale draws
        // images at about half opacity.
        if (business.isBritedorHomeDelivery() && isStoreOffline(business)) {
            simpleDraweeView.setColorFilter(filter);
            simpleDraweeView.setImageAlpha(128);

            storeListingViewHolder.getOfferImg().setColorFilter(filter);
            storeListingViewHolder.getOfferImg().setImageAlpha(128);

            areaView.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
            ratingView.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
            generalView.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
            distanceView.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
            timingView.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
            storeListingViewHolder.getOfferTextView().setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));

            timeView.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
            timingView.setTextColor(ContextCompat.getColor(context,android.R.color.darker_gray));
            storeListingViewHolder.getGetDeal().getBackground().setColorFilter(filter);
            storeListingViewHolder.getShareButton().setColorFilter(filter);
            storeListingViewHolder.getShareButton().setImageAlpha(128);

        } else {
            // Every filter, alpha and color the gray branch changes is reset here, because holders
            // are reused and a grayed row could otherwise pass its look to an open business. The
            // shop name color is set only in this branch.
            simpleDraweeView.setColorFilter(null);
            simpleDraweeView.setImageAlpha(255);

            shopNameView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
            areaView.setTextColor(ContextCompat.getColor(context,R.color.toolbar_title_color));
            ratingView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
            generalView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
            distanceView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
            storeListingViewHolder.getOfferTextView().setTextColor(ContextCompat.getColor(context,R.color.toolbar_title_color));

            // The label color follows the timing text. Open states write a timing text and get
            // green, while closed or unset states leave it empty and get the secondary color.
            if(timingView.getText() !=null && StringUtils.isNotEmpty(timingView.getText())){
                timeView.setTextColor(ContextCompat.getColor(context,R.color.app_green));
            }else{
                timeView.setTextColor(ContextCompat.getColor(context,R.color.secondaryColor));
            }
            timingView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
            storeListingViewHolder.getGetDeal().getBackground().setColorFilter(null);
            storeListingViewHolder.getOfferImg().setColorFilter(null);
            storeListingViewHolder.getOfferImg().setImageAlpha(255);
            storeListingViewHolder.getShareButton().setColorFilter(null);
            storeListingViewHolder.getShareButton().setImageAlpha(255);
        }

        // The share button shows only with a non-null share link. This runs after the styling, so
        // the visibility set here is final for the bind.
        if (business.getShareLink() != null) {
            storeListingViewHolder.getShareButton().setVisibility(View.VISIBLE);
        } else {
            storeListingViewHolder.getShareButton().setVisibility(View.GONE);
        }

    }

    @Override
    public StoreListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and not attached to the parent, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.new_store_listing_item, parent, false);

        return new StoreListingViewHolder(view);
    }

    /**
     * Each callback receives the business bound to the tapped row at the time of the tap.
     */
    public interface StoreListListener {
        void onStoreClicked(BusinessListItemResponse businessListItemResponse);

        void onShareClicked(BusinessListItemResponse businessListItemResponse);

        void onDealClicked(BusinessListItemResponse businessListItemResponse);
    }
}
