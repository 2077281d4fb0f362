package com.britedor.activities.business;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.HotelServiceResponse;
import com.britedor.rest.response.courses.BatchItemResponse;
import com.britedor.rest.response.courses.CourseResponse;
import com.britedor.rest.response.real_estate.AmenityResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.utils.CommonUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for one business. The methods here fill the course, hall and hotel-service sections from
 * businessItem and courseResponses, and each one makes its own section visible.
 */
public class BusinessDetailsActivity extends BaseWifiActivity implements
        ConnectivityReceiver.ConnectivityReceiverListener,
        StoreSpecialsMenuAdapter.StoreMenuListener,
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener,
        ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener, CustomerReviewCommentAdapter.CustomerReviewCommentListener {

    private LinearLayout courseCardLayout;
    private LinearLayout hotelCardLayout;
    /**
     * Source for setUpCourses. If the list is empty the courses section still becomes visible but
     * holds no cards.
     */
    private List<CourseResponse> courseResponses = new ArrayList<>();

    /**
     * Set in setUpHallInformation to the current year. The month picker opens on this value.
     */
    int year;
    String storeName;
    BusinessDetailsPageResponse businessItem;
    List<CustomerReviewResponse> customerReviews = new ArrayList<CustomerReviewResponse>();
    /**
     * Zero-based like Calendar.MONTH (January is 0), so callers add 1 before passing it to
     * getCurrentMonth or showCalendarViewOfMonth.
     */
    int month;

    /**
     * Rebuilds one card per course, in list order. Each course must have a non-null batch list,
     * because it is iterated without a check.
     */
    private void setUpCourses() {

        LinearLayout coursesLayout = (LinearLayout) findViewById(R.id.coursesLayout);
        coursesLayout.setVisibility(View.VISIBLE);

        // Clears cards from an earlier call so repeated calls don't stack duplicates.
        courseCardLayout.removeAllViews();

        for (int i = 0; i < courseResponses.size(); ++i) {
            final CourseResponse courseResponse = courseResponses.get(i);
            // Inflated without a parent, so the XML root's layout params are dropped. The params
            // built on the next line are applied when the card is added.
            final View singleCourseLayout = getLayoutInflater().inflate(R.layout.course_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView courseTitle = (TextView) singleCourseLayout.findViewById(R.id.courseTitle);
            courseTitle.setText(courseResponse.getCourseName());

            final TextView mrpTv = (TextView) singleCourseLayout.findViewById(R.id.mrpPrice);
            final TextView offerPriceTv = (TextView) singleCourseLayout.findViewById(R.id.offerPrice);

            RelativeLayout offerPriceLayout = (RelativeLayout) singleCourseLayout.findViewById(R.id.offerPriceLayout);

            final String rupee = getString(R.string.Rs);

            // A fee of 0 hides both the MRP text and the offer block. The MRP is made visible
            // again only for a non-zero fee.
            if (courseResponse.getCourseFee() == 0) {
                mrpTv.setVisibility(View.GONE);
                offerPriceLayout.setVisibility(View.GONE);
            } else {
                mrpTv.setVisibility(View.VISIBLE);
            }

            // With no offer, the fee alone is shown in bold with the Rs prefix. The strike-through
            // flag is cleared bitwise so no other paint flag changes.
            if (courseResponse.getOfferPrice() == 0) {


                offerPriceTv.setVisibility(View.GONE);

                mrpTv.setPaintFlags(mrpTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                mrpTv.setTextColor(ContextCompat.getColor(this, R.color.list_item_title_color));
                mrpTv.setTypeface(null, Typeface.BOLD);
                mrpTv.setText(rupee + String.valueOf(courseResponse.getCourseFee()));
            } else {


                // With an offer, the offer price is shown bold with the Rs prefix and the fee is
                // struck through without it. For example, fee 5000 and offer 4000 show Rs4000 and
                // a struck 5000.
                offerPriceTv.setVisibility(View.VISIBLE);
                offerPriceTv.setText(rupee + String.valueOf(courseResponse.getOfferPrice()));
                offerPriceTv.setTypeface(null, Typeface.BOLD);

                mrpTv.setTypeface(null, Typeface.NORMAL);
                mrpTv.setText(String.valueOf(courseResponse.getCourseFee()));
                mrpTv.setTextColor(ContextCompat.getColor(this, R.color.toolbar_title_color));
                mrpTv.setPaintFlags(mrpTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            TextView batchTimings = (TextView) singleCourseLayout.findViewById(R.id.batchTimings);

            StringBuilder builder = new StringBuilder();
            for (BatchItemResponse batchItemResponse : courseResponse.getBatchItemResponseList()) {

                builder.append(getNewTimeFormat(
                        batchItemResponse.getStartTime(),
                        batchItemResponse.getEndTime()));
                // Each batch becomes time range, break, day list, break, optional terms, break, so
                // the text always ends with a break.
                builder.append("<br />");
                for (int j = 0; j < batchItemResponse.getDays().size(); j++) {
                    // Only exact full English day names are matched. An unmatched name adds
                    // nothing but still gets a separator, so ["Monday","Funday","Friday"] renders
                    // as "Mon, , Fri".
                    switch ((String) batchItemResponse.getDays().get(j)) {
                        case "Sunday":
                            builder.append("<font color='#009788'>Sun</font>");
                            break;
                        case "Monday":
                            builder.append("<font color='#009788'>Mon</font>");
                            break;
                        case "Tuesday":
                            builder.append("<font color='#009788'>Tue</font>");
                            break;
                        case "Wednesday":
                            builder.append("<font color='#009788'>Wed</font>");
                            break;
                        case "Thursday":
                            builder.append("<font color='#009788'>Thur</font>");
                            break;
                        case "Friday":
                            builder.append("<font color='#009788'>Fri</font>");
                            break;
                        case "Saturday":
                            builder.append("<font color='#009788'>Sat</font>");
                            break;
                    }

                    // Puts a comma between days but not after the last one.
                    if (j != (batchItemResponse.getDays().size() - 1)) {
                        builder.append(", ");
                    }

                }
                builder.append("<br />");
                // Terms are shown in square brackets only when present. The break after them is
                // added either way.
                if (batchItemResponse.getTerms() != null)
                    builder.append("[ " + batchItemResponse.getTerms() + " ]");
                builder.append("<br />");
            }

            // The builder holds HTML markup, so it must go through Html.fromHtml. Plain setText
            // would show the tags literally.
            batchTimings.setText(Html.fromHtml(builder.toString()));


            TextView duration = (TextView) singleCourseLayout.findViewById(R.id.course_duration);
            duration.setText("Duration : " + courseResponse.getCourseDuration());

            TextView courseDetails = (TextView) singleCourseLayout.findViewById(R.id.courseDetails);
            courseDetails.setText(courseResponse.getCourseDescription());


            // Gives each card an 8 dp gap above and below, converted to pixels.
            params.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8));

            // The tag holds the card's index in courseResponses.
            singleCourseLayout.setTag(i);
            courseCardLayout.addView(singleCourseLayout, params);
        }


    }

    /**
     * Requires businessItem.getHallProfileResponse() to be non-null, because every field below
     * reads it without a check.
     */
    private void setUpHallInformation() {

        final LinearLayout hallLayout = (LinearLayout) findViewById(R.id.hallLayout);
        hallLayout.setVisibility(View.VISIBLE);
        // Disabling a ViewGroup does not disable its children, so the cards and buttons below
        // still take clicks.
        hallLayout.setEnabled(false);


        TextView hall_capacity = (TextView) hallLayout.findViewById(R.id.hall_capacity);
        hall_capacity.setText(businessItem.getHallProfileResponse().getHallCapacity());


        TextView dining_hall_capacity = (TextView) hallLayout.findViewById(R.id.dining_hall_capacity);
        dining_hall_capacity.setText(String.valueOf(businessItem.getHallProfileResponse().getDiningHallCapacity()));

        TextView ac_rooms = (TextView) hallLayout.findViewById(R.id.ac_rooms);
        ac_rooms.setText(String.valueOf(businessItem.getHallProfileResponse().getNoOfACRooms()));


        TextView nonac_rooms = (TextView) hallLayout.findViewById(R.id.nonac_rooms);
        nonac_rooms.setText(String.valueOf(businessItem.getHallProfileResponse().getNoOfNonACRooms()));

        TextView bike_parking = (TextView) hallLayout.findViewById(R.id.bike_parking);
        bike_parking.setText(String.valueOf(businessItem.getHallProfileResponse().getTwoWheelerParkingCount()));

        TextView car_parking = (TextView) hallLayout.findViewById(R.id.car_parking);
        car_parking.setText(String.valueOf(businessItem.getHallProfileResponse().getFourWheelerParkingCount()));


        FlexboxLayout amenitiesLayout = (FlexboxLayout) findViewById(R.id.amenitiesLayout);

        // The amenity views are cleared and rebuilt only when facilities are present. With a null
        // or empty list, whatever the layout already holds stays.
        if (businessItem.getHallProfileResponse().getFacilities() != null && !businessItem.getHallProfileResponse().getFacilities().isEmpty()) {

            // One params object is shared by every amenity view, so a later change to it would
            // affect all of them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            amenitiesLayout.removeAllViews();

            List<AmenityResponse> amenityResponseList = businessItem.getHallProfileResponse().getFacilities();
            for (int i = 0; i < amenityResponseList.size(); ++i) {
                AmenityResponse amenityResponse = amenityResponseList.get(i);

                final View amenityItem = getLayoutInflater().inflate(R.layout.amenity_layout, null);

                SimpleDraweeView imageView = (SimpleDraweeView) amenityItem.findViewById(R.id.imageView);
                imageView.setImageURI(amenityResponse.getImageUrl());
                TextView name = (TextView) amenityItem.findViewById(R.id.name);
                // Each amenity name is a quarter of the app width wide, for example 270 px on a
                // 1080 px width.
                name.getLayoutParams().width = MyApplication.getInstance().getWidth() / 4;
                name.setText(amenityResponse.getName());


                params.setMargins(0, 0, CommonUtils.getPxFromDp(this, 8), 0);
                amenitiesLayout.addView(amenityItem, params);
            }
        }


        ImageView ac_image = (ImageView) hallLayout.findViewById(R.id.ac_image);
        if (businessItem.getHallProfileResponse().isAcHall()) {
            ac_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            ac_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        ImageView pets_image = (ImageView) hallLayout.findViewById(R.id.pets_image);
        if (businessItem.getHallProfileResponse().isPets()) {
            pets_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            pets_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        ImageView non_veg_image = (ImageView) hallLayout.findViewById(R.id.non_veg_image);
        // Non-veg is marked available only when the food types contain the exact string "nonveg".
        if (businessItem.getHallProfileResponse().getFoodTypes() != null && !businessItem.getHallProfileResponse().getFoodTypes().isEmpty() && businessItem.getHallProfileResponse().getFoodTypes().contains("nonveg")) {
            non_veg_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            non_veg_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        ImageView outside_catering_image = (ImageView) hallLayout.findViewById(R.id.outside_catering_image);
        if (businessItem.getHallProfileResponse().isCatering()) {
            outside_catering_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            outside_catering_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        ImageView liquor_image = (ImageView) hallLayout.findViewById(R.id.liquor_image);
        if (businessItem.getHallProfileResponse().isDrinks()) {
            liquor_image.setBackgroundResource(R.drawable.hall_right);
        } else {
            liquor_image.setBackgroundResource(R.drawable.hall_wrong);
        }


        final CardView main_hall_img_layout = (CardView) hallLayout.findViewById(R.id.hall_img_layout);
        main_hall_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imgUriList = new ArrayList<>();
                // The primary image goes first, so SELECTED_POSITION 0 opens it, and the other
                // business images follow.
                imgUriList.add(businessItem.getPrimaryImageUrl());
                if (businessItem.getImageUrl() != null && !businessItem.getImageUrl().isEmpty())
                    imgUriList.addAll(businessItem.getImageUrl());

                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                intent.putStringArrayListExtra("IMAGE_URL_LIST", imgUriList);
                intent.putExtra("NAME", "Hall Images");
                intent.putExtra("SELECTED_POSITION", 0);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
        SimpleDraweeView hall_img = (SimpleDraweeView) hallLayout.findViewById(R.id.hall_img);
        hall_img.setImageURI(businessItem.getPrimaryImageUrl());


        final CardView ac_room_img_layout = (CardView) hallLayout.findViewById(R.id.ac_room_img_layout);
        ac_room_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no AC room images a tap does nothing. The thumbnail below then shows the
                // no-image picture instead.
                if (businessItem.getHallProfileResponse().getAcRoomImages() != null && !businessItem.getHallProfileResponse().getAcRoomImages().isEmpty()) {
                    Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                    // The cast requires the getter to return an actual ArrayList. Any other List
                    // type throws ClassCastException here.
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) businessItem.getHallProfileResponse().getAcRoomImages());
                    intent.putExtra("NAME", "AC Room Images");
                    intent.putExtra("SELECTED_POSITION", 0);
                    intent.putExtra("BUSINESS_NAME", storeName);
                    startActivity(intent);
                }

            }
        });
        SimpleDraweeView ac_room_img = (SimpleDraweeView) hallLayout.findViewById(R.id.ac_room_image);
        if (businessItem.getHallProfileResponse().getAcRoomImages() != null && !businessItem.getHallProfileResponse().getAcRoomImages().isEmpty()) {
            ac_room_img.setImageURI((String) businessItem.getHallProfileResponse().getAcRoomImages().get(0));
        } else {
            ac_room_img.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fno%20image%20available.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }


        final CardView nonac_room_img_layout = (CardView) hallLayout.findViewById(R.id.nonac_room_img_layout);
        nonac_room_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no non-AC room images a tap does nothing. The thumbnail below then shows
                // the no-image picture instead.
                if (businessItem.getHallProfileResponse().getNonAcRoomImages() != null && !businessItem.getHallProfileResponse().getNonAcRoomImages().isEmpty()) {
                    Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList<String>) businessItem.getHallProfileResponse().getNonAcRoomImages());
                    intent.putExtra("NAME", "Non-AC Room Images");
                    intent.putExtra("SELECTED_POSITION", 0);
                    intent.putExtra("BUSINESS_NAME", storeName);
                    startActivity(intent);
                }

            }
        });
        SimpleDraweeView nonac_room_img = (SimpleDraweeView) hallLayout.findViewById(R.id.nonac_room_image);
        if (businessItem.getHallProfileResponse().getNonAcRoomImages() != null && !businessItem.getHallProfileResponse().getNonAcRoomImages().isEmpty()) {
            nonac_room_img.setImageURI((String) businessItem.getHallProfileResponse().getNonAcRoomImages().get(0));
        } else {
            nonac_room_img.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/business_page_general_images%2Fno%20image%20available.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }

        LinearLayout availabilityLayout = (LinearLayout) hallLayout.findViewById(R.id.availabilityLayout);

        // Only the availability block is hidden. The month calendar below is still built either
        // way.
        if (businessItem.getHallProfileResponse().isAvailabilityEnabled()) {
            availabilityLayout.setVisibility(View.VISIBLE);
        } else {
            availabilityLayout.setVisibility(View.GONE);
        }

        Button send_enquiry = (Button) hallLayout.findViewById(R.id.send_enquiry);
        send_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHallEnquiryRequestDialog();
            }
        });

        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        final Button monthButton = (Button) hallLayout.findViewById(R.id.monthButton);
        // Calendar.MONTH is zero-based, so +1 gives the one-based month, for example MONTH 0
        // becomes 1 for January.
        monthButton.setText(MyApplication.getInstance().getCurrentMonth(month+1) + "  " + year);

        showCalendarViewOfMonth(hallLayout, month+1, year);

        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker also reports a zero-based month, hence +1 again.
                        monthButton.setText(MyApplication.getInstance().getCurrentMonth(month + 1) + "  " + year);
                        showCalendarViewOfMonth(hallLayout, month + 1, year);
                    }
                };

                // Month/year picker: the day column of the system date picker is hidden
                DatePickerDialog dialog = new DatePickerDialog(BusinessDetailsActivity.this, dateSetListener, year, month - 1, 0);
                dialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                dialog.show();
            }
        });
    }

    /**
     * Requires getHotelServiceList() to be non-null. Its size is read without a check.
     */
    private void setUpHotelServices() {
        LinearLayout hotelServiceLayout = (LinearLayout) findViewById(R.id.hotelservicesLayout);
        hotelServiceLayout.setVisibility(View.VISIBLE);

        // Removes cards from an earlier call before adding new ones.
        hotelCardLayout.removeAllViews();

        int showCount;


        List<HotelServiceResponse> hotelServiceResponseList = businessItem.getHotelServiceList();

        TextView seemoreservices = (TextView) findViewById(R.id.seemoreservices);


        // At most two services are shown inline, and the "more" label counts the rest. Five
        // services give two cards and a label of 3. An empty list gives no cards and no label.
        if (businessItem.getHotelServiceList().size() <= 2) {
            seemoreservices.setVisibility(View.GONE);
            showCount = businessItem.getHotelServiceList().size();
        } else {
            seemoreservices.setVisibility(View.VISIBLE);
            seemoreservices.setText(getString(R.string.more, (businessItem.getHotelServiceList().size() - 2)));
            showCount = 2;
        }
        seemoreservices.setTag("more");



        for (int i = 0; i < showCount; ++i) {
            final View singleHotelServiceLayout = getLayoutInflater().inflate(R.layout.single_hotel_brief_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView serviceName = (TextView) singleHotelServiceLayout.findViewById(R.id.serviceName);
            serviceName.setText(hotelServiceResponseList.get(i).getName());

            SimpleDraweeView image = (SimpleDraweeView) singleHotelServiceLayout.findViewById(R.id.image);
            image.setImageURI(hotelServiceResponseList.get(i).getImageUrl());

            params.setMargins(0, CommonUtils.getPxFromDp(this, 8), 0, CommonUtils.getPxFromDp(this, 8));

            // The tag is read back at click time to get this card's index into
            // hotelServiceResponseList.
            singleHotelServiceLayout.setTag(i);
            singleHotelServiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = (Integer) singleHotelServiceLayout.getTag();
                    startHotelServicesActivity(position);
                }
            });
            hotelCardLayout.addView(singleHotelServiceLayout, params);
        }

        // "See more" always opens the services screen at the first entry.
        seemoreservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHotelServicesActivity(0);
            }
        });
    }
}
