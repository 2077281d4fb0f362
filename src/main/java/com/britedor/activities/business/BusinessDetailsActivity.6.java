package com.britedor.activities.business;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.britedor.R;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.MenuCardsAdapter;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.model.MyCurrentLocation;
import com.britedor.model.Rating;
import com.britedor.model.StoreMapInputModel;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.BusinessMoreInformationItemResponse;
import com.britedor.rest.response.Timing;
import com.britedor.rest.response.home_delivery.HomeDeliveryProfileResponse;
import com.britedor.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Detail screen for one business. It fills its views from businessItem, and the setUp* methods
 * read from it, so it must be set before any of them run.
 */
public class BusinessDetailsActivity
    extends BaseWifiActivity
    implements ConnectivityReceiver.ConnectivityReceiverListener, StoreSpecialsMenuAdapter.StoreMenuListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener
{

    BusinessDetailsPageResponse businessItem;
    private int rating;
    private RecyclerView menuCardRecyclerView;
    String storeName;
    private HomeDeliveryProfileResponse homeDeliveryProfileResponse;

    /**
     * Fills the header: name, area, distance, map link, average rating, one summary stat and
     * today's open or closed status. When the business has home delivery,
     * homeDeliveryProfileResponse must also be non-null.
     */
    private void setUpInformation() {

        storeName = businessItem.getName();
        ((TextView)findViewById(R.id.titleView)).setText(storeName);

        ((TextView) findViewById(R.id.address)).setText(businessItem.getBusinessArea());
        TextView distance = (TextView) findViewById(R.id.distance);

        MyCurrentLocation myCurrentLocation = MyApplication.getInstance().getMyCurrentLocation();
        // A latitude or longitude of exactly 0 is taken to mean no location fix, so the distance
        // is hidden rather than measured from that point.
        if (myCurrentLocation.getLatitude() != 0 && myCurrentLocation.getLongitude() != 0) {

            // SphericalUtil.computeDistanceBetween returns the great-circle distance in metres.
            double distanceInFeets = SphericalUtil.computeDistanceBetween(new LatLng(myCurrentLocation.getLatitude(),
                    myCurrentLocation.getLongitude()), new LatLng(businessItem.getLatitude(),
                    businessItem.getLongitude()));
            distance.setVisibility(View.VISIBLE);
            // The leading comma lets the distance read as a continuation of the address line shown
            // beside it.
            String locationDistance=", "+ CommonUtils.formatNumber(distanceInFeets);
            distance.setText(locationDistance);
        } else {
            distance.setVisibility(View.GONE);
        }

        ((ImageView) findViewById(R.id.map_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, MapsActivity.class);
                StoreMapInputModel storeMapInputModel = new StoreMapInputModel();
                storeMapInputModel.setLatitude(businessItem.getLatitude());
                storeMapInputModel.setLongitude(businessItem.getLongitude());
                storeMapInputModel.setStoreName(businessItem.getName());
                storeMapInputModel.setAddress(businessItem.getAddress().getHouseDetails());
                String offers = getString(R.string.no_offers);
                // getOfferItems() must not be null. An empty list gives the plain no-offers text;
                // otherwise the count is formatted into the snippet, e.g. 3 offers.
                if (businessItem.getOfferItems().size() != 0) {
                    offers = getString(R.string.no_offers_available, businessItem.getOfferItems().size());
                }
                storeMapInputModel.setMapSnippet(offers);
                storeMapInputModel.setMapTitle(businessItem.getName());

                // The receiving activity reads the model by this extra key, so the two must stay
                // in step.
                intent.putExtra("STORE_MAP_INPUT_MODEL", storeMapInputModel);
                startActivity(intent);
            }
        });

        TextView main_info=(TextView)findViewById(R.id.mainInformation);
        main_info.setText(businessItem.getInformation());
        TextView rating = (TextView) findViewById(R.id.rating);
        int old_rating = businessItem.getNoOfFeedbacks();
        // Integer division, so the average is truncated: a total of 23 over 5 feedbacks shows 4,
        // not 4.6. Zero feedbacks shows 0 instead of dividing by zero.
        int newrating = old_rating != 0 ? businessItem.getTotalRating() / old_rating : 0;
        rating.setText(Html.fromHtml("<b>" + newrating + "</b>"));

        ((TextView) findViewById(R.id.rating_desc)).setText("(" + businessItem.getNoOfFeedbacks() + " reviews)");

        LinearLayout layout = (LinearLayout) findViewById(R.id.general_layout);
        TextView general = (TextView) findViewById(R.id.general);
        TextView general_desc = (TextView) findViewById(R.id.general_desc);
        ImageView general_img = (ImageView) findViewById(R.id.general_img);

        // Only one summary stat is shown, in priority order: delivery time, then product count,
        // then service count. The delivery profile is only dereferenced when the delivery flag is
        // set.
        if (businessItem.isBritedorHomeDelivery() && homeDeliveryProfileResponse.getApproxDeliveryTime() != null) {
            general.setText(Html.fromHtml(homeDeliveryProfileResponse.getApproxDeliveryTime()));
            general_desc.setText("(delivery time)");
            general_img.setImageResource(R.drawable.ic_delivery);
            layout.setVisibility(View.VISIBLE);
        } else if (businessItem.getNoOfProducts() > 0) {
            general.setText(Html.fromHtml(String.valueOf(businessItem.getNoOfProducts())));
            general_desc.setText("Products");
            general_img.setImageResource(R.drawable.ic_product_items);
            layout.setVisibility(View.VISIBLE);
        } else if (businessItem.getNoOfServices() > 0) {
            general.setText(Html.fromHtml(String.valueOf(businessItem.getNoOfServices())));
            general_desc.setText("Services");
            general_img.setImageResource(R.drawable.ic_services);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        String dow = MyApplication.getInstance().getDayOfWeek();

        TextView timeInfo = (TextView) findViewById(R.id.time);
        // Today is formatted as dd/MM/yyyy because that is the form the upcoming-holiday keys are
        // looked up in. A key in any other form never matches.
        SimpleDateFormat dateFormatNew = new SimpleDateFormat("dd/MM/yyyy");
        String today = dateFormatNew.format(Calendar.getInstance().getTime());
        boolean isHoliday = false;
        if (businessItem.getUpcomingHolidaysMap() != null) {
            if (!businessItem.getUpcomingHolidaysMap().isEmpty() && businessItem.getUpcomingHolidaysMap().containsKey(today)) {
                timeInfo.setVisibility(View.VISIBLE);
                timeInfo.setText("Closed Now");
                isHoliday = true;
            }
        }

        if (businessItem.getHolidays() != null) {
            // Weekly holidays are keyed by the same day name that indexes getTimingHashMap().
            if (!businessItem.getHolidays().isEmpty() && businessItem.getHolidays().containsKey(dow)) {
                timeInfo.setVisibility(View.VISIBLE);
                timeInfo.setText("Closed Now");
                isHoliday = true;
            }
        }

        // Timing is skipped on a holiday so that "Closed Now" is not overwritten by the regular
        // hours.
        if (!isHoliday) {
            try {
                // With no entry for today, the status view is left as it was.
                Timing t = (Timing) businessItem.getTimingHashMap().get(dow);
                if (t != null) {
                    SimpleDateFormat curTime = new SimpleDateFormat("HH:mm");

                    String currentTime = curTime.format(new Date());

                    // "24 hrs" and "Closed" are sentinel values in the start time. They are tested
                    // before any parsing because they are not HH:mm and would throw
                    // ParseException.
                    if ("24 hrs".equalsIgnoreCase(t.getStartTime())) {
                        timeInfo.setVisibility(View.VISIBLE);
                        timeInfo.setText("Open");
                        ((TextView) findViewById(R.id.time_desc)).setText("24 hrs");
                    } else if ("Closed".equalsIgnoreCase(t.getStartTime())) {
                        setCloseStatus(timeInfo);
                    } else if(!"- -".equalsIgnoreCase(t.getBreakStartTime()) && !"- -".equalsIgnoreCase(t.getBreakEndTime())){
                        // All parsed times fall on the same base date, so these comparisons are by
                        // time of day only. Both bounds are strict, so at exactly the break start
                        // or end the break does not apply.
                        if (curTime.parse(currentTime).after(curTime.parse(t.getBreakStartTime())) && curTime.parse(currentTime).before(curTime.parse(t.getBreakEndTime()))) {
                            setCloseStatus(timeInfo);
                        }else{
                            // Opening hours that run past midnight
                            if (curTime.parse(t.getStartTime()).after(curTime.parse(t.getEndTime()))) {
                                if (curTime.parse(currentTime).after(curTime.parse(t.getStartTime()))) {
                                    setOpenStatus(timeInfo,t);

                                } else {
                                    setCloseStatus(timeInfo);
                                }
                            } else if (curTime.parse(t.getEndTime()).after(curTime.parse(t.getStartTime()))) {
                                // Strict bounds: for 09:00–18:00 the business shows closed at
                                // exactly 09:00 and 18:00, and open at 09:01.
                                if (curTime.parse(currentTime).after(curTime.parse(t.getStartTime())) &&
                                        curTime.parse(currentTime).before(curTime.parse(t.getEndTime()))) {
                                    setOpenStatus(timeInfo,t);
                                } else {
                                    setCloseStatus(timeInfo);
                                }
                            }
                        }
                    }else if (curTime.parse(t.getStartTime()).after(curTime.parse(t.getEndTime()))) {
                        if (curTime.parse(currentTime).after(curTime.parse(t.getStartTime()))) {
                            setOpenStatus(timeInfo,t);

                        } else {
                            setCloseStatus(timeInfo);
                        }
                    } else if (curTime.parse(t.getEndTime()).after(curTime.parse(t.getStartTime()))) {
                        if (curTime.parse(currentTime).after(curTime.parse(t.getStartTime())) &&
                                curTime.parse(currentTime).before(curTime.parse(t.getEndTime()))) {
                            setOpenStatus(timeInfo,t);
                        } else {
                            setCloseStatus(timeInfo);
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpMenu() {
        ((LinearLayout) findViewById(R.id.menuLayout)).setVisibility(View.VISIBLE);
        // On a repeat call the existing adapter is refreshed in place, instead of creating a
        // second adapter and layout manager.
        MenuCardsAdapter menuCardsAdapter = (MenuCardsAdapter) menuCardRecyclerView.getAdapter();
        if (menuCardsAdapter != null) {
            menuCardsAdapter.notifyDataSetChanged();
        } else {
            MenuCardsAdapter.MenuCardAdapterListener listener = new MenuCardsAdapter.MenuCardAdapterListener() {
                @Override
                public void onMenuCardClicked(int position) {
                    // The position is that of the tapped card in getMenuItemUrls().
                    startMenuActivity(position);
                }
            };
            menuCardsAdapter = new MenuCardsAdapter(this, businessItem.getMenuItemUrls(), listener);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            menuCardRecyclerView.setLayoutManager(linearLayoutManager);
            menuCardRecyclerView.setAdapter(menuCardsAdapter);
        }
    }

    /**
     * Fills the "more information" section: description, founding year, email, weekly hours,
     * today's break and the star-rating breakdown.
     */
    private void setUpMoreInformation() {

        BusinessMoreInformationItemResponse businessMoreInformationItemResponse = new BusinessMoreInformationItemResponse();

        Rating rating = new Rating();
        rating.setOneStarCustomersCount(businessItem.getOneStarCustomersCount());
        rating.setTwoStarCustomersCount(businessItem.getTwoStarCustomersCount());
        rating.setThreeStarCustomersCount(businessItem.getThreeStarCustomersCount());
        rating.setFourStarCustomersCount(businessItem.getFourStarCustomersCount());
        rating.setFiveStarCustomersCount(businessItem.getFiveStarCustomersCount());

        businessMoreInformationItemResponse.setCustomerRating(rating);
        businessMoreInformationItemResponse.setExternalLink(businessItem.getExternalLink());
        businessMoreInformationItemResponse.setFacebookLink(businessItem.getFacebookLink());
        businessMoreInformationItemResponse.setInformation(businessItem.getInformation());
        businessMoreInformationItemResponse.setHolidays(businessItem.getHolidays());
        businessMoreInformationItemResponse.setTimingHashMap(businessItem.getTimingHashMap());
        businessMoreInformationItemResponse.setEstablishedYear(businessItem.getEstablishedYear());
        businessMoreInformationItemResponse.setNoOfFeedbacks(businessItem.getNoOfFeedbacks());

        TextView information = (TextView) findViewById(R.id.information);
        TextView establishedYear = (TextView) findViewById(R.id.establishedYear);
        TextView emailId = (TextView) findViewById(R.id.emailId);
        TextView monday = (TextView) findViewById(R.id.monday);
        TextView tuesday = (TextView) findViewById(R.id.tuesday);
        TextView wednesday = (TextView) findViewById(R.id.wednesday);
        TextView thursday = (TextView) findViewById(R.id.thursday);
        TextView friday = (TextView) findViewById(R.id.friday);
        TextView saturday = (TextView) findViewById(R.id.saturday);
        TextView sunday = (TextView) findViewById(R.id.sunday);
        TextView breakTime = (TextView) findViewById(R.id.breakTime);
        LinearLayout breakLayout = (LinearLayout) findViewById(R.id.breakLayout);

        ProgressBar oneStarProgress = (ProgressBar) findViewById(R.id.oneStarProgress);
        TextView oneStarCustomersCount = (TextView) findViewById(R.id.oneStarCustomersCount);
        ProgressBar twoStarProgress = (ProgressBar) findViewById(R.id.twoStarProgress);
        TextView twoStarCustomersCount = (TextView) findViewById(R.id.twoStarCustomersCount);
        ProgressBar threeStarProgress = (ProgressBar) findViewById(R.id.threeStarProgress);
        TextView threeStarCustomersCount = (TextView) findViewById(R.id.threeStarCustomersCount);
        ProgressBar fourStarProgress = (ProgressBar) findViewById(R.id.fourStarProgress);
        TextView fourStarCustomersCount = (TextView) findViewById(R.id.fourStarCustomersCount);
        ProgressBar fiveStarProgress = (ProgressBar) findViewById(R.id.fiveStarProgress);
        TextView fiveStarCustomersCount = (TextView) findViewById(R.id.fiveStarCustomersCount);

        if (businessMoreInformationItemResponse.getInformation() != null) {
            information.setText(businessMoreInformationItemResponse.getInformation());
        }

        if (businessMoreInformationItemResponse.getEstablishedYear() != null) {
            establishedYear.setVisibility(View.VISIBLE);
            establishedYear.setText(String.format(getString(R.string.established_since),businessMoreInformationItemResponse.getEstablishedYear()));
        } else {
            establishedYear.setVisibility(View.GONE);
        }

        if (businessMoreInformationItemResponse.getEmailId() != null) {
            emailId.setVisibility(View.VISIBLE);
            emailId.setText(businessMoreInformationItemResponse.getEmailId());
        } else {
            emailId.setVisibility(View.GONE);
        }

        // The timing map must hold an entry for each of the seven lowercase day names. A missing
        // day throws NullPointerException on the next line.
        Timing sunTiming = (Timing) businessMoreInformationItemResponse.getTimingHashMap().get("sunday");
        if ("24 hrs".equalsIgnoreCase(sunTiming.getStartTime())) {
            sunday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(sunTiming.getStartTime())) {
            sunday.setText(R.string.holiday);
        } else {
            sunday.setText(formatTimingString(sunTiming.getStartTime(), sunTiming.getEndTime()));
        }
        // The holiday check runs after the timing text on purpose, so a weekly holiday overrides
        // whatever hours the timing map gives for that day.
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("sunday")) {
            sunday.setText(R.string.holiday);
        }

        Timing monTiming = (Timing) businessMoreInformationItemResponse.getTimingHashMap().get("monday");
        if ("24 hrs".equalsIgnoreCase(monTiming.getStartTime())) {
            monday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(monTiming.getStartTime())) {
            monday.setText(R.string.holiday);
        } else {
            monday.setText(formatTimingString(monTiming.getStartTime(), monTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("monday")) {
            monday.setText(R.string.holiday);
        }

        Timing tueTiming = (Timing) businessMoreInformationItemResponse.getTimingHashMap().get("tuesday");
        if ("24 hrs".equalsIgnoreCase(tueTiming.getStartTime())) {
            tuesday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(tueTiming.getStartTime())) {
            tuesday.setText(R.string.holiday);
        } else {
            tuesday.setText(formatTimingString(tueTiming.getStartTime(), tueTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("tuesday")) {
            tuesday.setText(R.string.holiday);
        }

        Timing wedTiming = (Timing) businessMoreInformationItemResponse.getTimingHashMap().get("wednesday");
        if ("24 hrs".equalsIgnoreCase(wedTiming.getStartTime())) {
            wednesday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(wedTiming.getStartTime())) {
            wednesday.setText(R.string.holiday);
        } else {
            wednesday.setText(formatTimingString(wedTiming.getStartTime(), wedTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("wednesday")) {
            wednesday.setText(R.string.holiday);
        }

        Timing thuTiming = (Timing) businessMoreInformationItemResponse.getTimingHashMap().get("thursday");
        if ("24 hrs".equalsIgnoreCase(thuTiming.getStartTime())) {
            thursday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(thuTiming.getStartTime())) {
            thursday.setText(R.string.holiday);
        } else {
            thursday.setText(formatTimingString(thuTiming.getStartTime(), thuTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("thursday")) {
            thursday.setText(R.string.holiday);
        }

        Timing friTiming = (Timing) businessMoreInformationItemResponse.getTimingHashMap().get("friday");
        if ("24 hrs".equalsIgnoreCase(friTiming.getStartTime())) {
            friday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(friTiming.getStartTime())) {
            friday.setText(R.string.holiday);
        } else {
            friday.setText(formatTimingString(friTiming.getStartTime(), friTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("friday")) {
            friday.setText(R.string.holiday);
        }

        Timing satTiming = (Timing) businessMoreInformationItemResponse.getTimingHashMap().get("saturday");
        if ("24 hrs".equalsIgnoreCase(satTiming.getStartTime())) {
            saturday.setText("24 hrs");
        } else if ("Closed".equalsIgnoreCase(satTiming.getStartTime())) {
            saturday.setText(R.string.holiday);
        } else {
            saturday.setText(formatTimingString(satTiming.getStartTime(), satTiming.getEndTime()));
        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty()
                && businessMoreInformationItemResponse.getHolidays().containsKey("saturday")) {
            saturday.setText(R.string.holiday);
        }

        String dayOfWeek = MyApplication.getInstance().getDayOfWeek();
        Timing todayTiming = (Timing) businessMoreInformationItemResponse.getTimingHashMap().get(dayOfWeek);
        // The break row is only made visible here, never hidden. When today's break start is a
        // real time, a real break end is expected too.
        if (!"- -".equalsIgnoreCase(todayTiming.getBreakStartTime())) {
            breakLayout.setVisibility(View.VISIBLE);
            breakTime.setText(formatTimingString(todayTiming.getBreakStartTime(), todayTiming.getBreakEndTime()));
        }

        oneStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getOneStarCustomersCount()));
        twoStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getTwoStarCustomersCount()));
        threeStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount()));
        fourStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount()));
        fiveStarCustomersCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount()));

        // Every bar shares the total as its maximum, so each bar's length is that star level's
        // share: 3 five-star out of 10 customers fills 30%.
        int totalCustomerCount = businessMoreInformationItemResponse.getCustomerRating().getTotalCustomerCount();
        oneStarProgress.setMax(totalCustomerCount);
        twoStarProgress.setMax(totalCustomerCount);
        threeStarProgress.setMax(totalCustomerCount);
        fourStarProgress.setMax(totalCustomerCount);
        fiveStarProgress.setMax(totalCustomerCount);

        // A zero count skips setProgress, leaving the bar at its current progress.
        if (businessMoreInformationItemResponse.getCustomerRating().getOneStarCustomersCount() != 0) {
            oneStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getOneStarCustomersCount());
        }
        if (businessMoreInformationItemResponse.getCustomerRating().getTwoStarCustomersCount() != 0) {
            twoStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getTwoStarCustomersCount());
        }
        if (businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount() != 0) {
            threeStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount());
        }
        if (businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount() != 0) {
            fourStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount());
        }
        if (businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount() != 0) {
            fiveStarProgress.setProgress(businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount());
        }

        TextView feedbackPercent = (TextView) findViewById(R.id.feedbackPercent);
        // Share of feedbacks with three or more stars
        double percent = 0;
        if (businessMoreInformationItemResponse.getNoOfFeedbacks() != 0) {
            // The cast to double comes before the division so the share is not truncated to 0. The
            // denominator is getNoOfFeedbacks(), not the sum of star counts: 6 of 8 feedbacks
            // gives 75.
            percent = (double) (businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount() + businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount() + businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount()) / businessMoreInformationItemResponse.getNoOfFeedbacks() * 100;
        }
        // Math.round rounds half up to a whole percent: 66.67 shows as "67%".
        feedbackPercent.setText(Math.round(percent) + "%");
    }
}
