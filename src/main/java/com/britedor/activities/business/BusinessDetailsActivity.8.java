package com.britedor.activities.business;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.BusinessImagesNavActivity;
import com.britedor.activities.ProfessionalsActivity;
import com.britedor.activities.SpecialistsActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.activities.home_delivery.BusinessProductsCartActivity;
import com.britedor.adapters.SpecialistAdapter;
import com.britedor.adapters.StoreServicesAdapter;
import com.britedor.adapters.StoreSpecialsMenuAdapter;
import com.britedor.adapters.hall_booking.HallDateDetailsAdapter;
import com.britedor.adapters.professional.ProfessionalAdapter;
import com.britedor.adapters.review.CustomerReviewCommentAdapter;
import com.britedor.adapters.work_history.WorkHistoryAdapter;
import com.britedor.application.MyApplication;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;
import com.britedor.listeners.ProductSearchViewInterface;
import com.britedor.receiver.ConnectivityReceiver;
import com.britedor.rest.request.hall_booking.HallBookingDatesRequest;
import com.britedor.rest.response.BusinessDetailsPageResponse;
import com.britedor.rest.response.hall_booking.HallBookedDateResponse;
import com.britedor.rest.response.review.CustomerReviewResponse;
import com.britedor.utils.CommonUtils;
import com.britedor.views.CurrentDayDecorator;
import com.britedor.views.ExpandableHeightGridView;
import com.britedor.views.GridSpacingItemDecoration;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one business's details. Each section is filled from businessItem, which must be set before
 * any setUp method runs.
 */
public class BusinessDetailsActivity extends BaseWifiActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        StoreSpecialsMenuAdapter.StoreMenuListener,
        BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener,
        ProductSearchViewInterface, WorkHistoryAdapter.WorkHistoryListener,
        CustomerReviewCommentAdapter.CustomerReviewCommentListener {
    private String businessCity;
    private String businessId;
    BusinessDetailsPageResponse businessItem;
    private Call<BusinessDetailsPageResponse> call;
    private HallDateDetailsAdapter hallDateDetailsAdapter;
    private RecyclerView hallDatesRecyclerView;
    private boolean isOffline;
    private RecyclerView menuRecyclerView;
    private RecyclerView professionalsRecyclerView;
    private RecyclerView servicesRecyclerView;
    private RecyclerView specialistsRecyclerView;
    String storeName;
    private StoreServicesAdapter storeServicesAdapter;
    List<CustomerReviewResponse> customerReviews = new ArrayList<>();

    private void setUpProfessionalsLayout() {
        LinearLayout professionalLayout = findViewById(R.id.professionalLayout);
        professionalLayout.setVisibility(View.VISIBLE);

        final TextView moreButton = findViewById(R.id.see_more_professionals);

        TextView featuredProdHeading = professionalLayout.findViewById(R.id.featuredProdsText);
        featuredProdHeading.setText("Professionals");
        // If an adapter is already attached, the list is only refreshed. The four-item limit and
        // the "more" count are not recomputed on a refresh.
        ProfessionalAdapter professionalAdapter = (ProfessionalAdapter) professionalsRecyclerView.getAdapter();
        if (professionalAdapter != null) {
            professionalAdapter.notifyDataSetChanged();
        } else {
            int size = businessItem.getProfessionalResponses().size();
            // Only the first four professionals are listed. The label counts the rest: 7 items
            // show 4 and "more" with 3.
            if (size <= 4) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setText(getString(R.string.more, (size - 4)));
                size = 4;
            }

            professionalAdapter = new ProfessionalAdapter(this, businessItem.getProfessionalResponses(), size);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            professionalsRecyclerView.setLayoutManager(layoutManager);
            professionalsRecyclerView.setAdapter(professionalAdapter);
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, ProfessionalsActivity.class);
                // The raw cast needs the response list to be an ArrayList at runtime. Any other
                // List type throws ClassCastException here.
                intent.putParcelableArrayListExtra("PROFESSIONAL_LIST", (ArrayList) businessItem.getProfessionalResponses());
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    private void setUpServiceListing() {
        LinearLayout servicesLayout = findViewById(R.id.servicesLayout);
        servicesLayout.setVisibility(View.VISIBLE);

        final TextView moreTextView = findViewById(R.id.seemorenormalservices);
        StoreServicesAdapter currentAdapter = (StoreServicesAdapter) servicesRecyclerView.getAdapter();
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        } else {
            int size = businessItem.getServices().size();
            if (size <= 4) {
                moreTextView.setVisibility(View.GONE);
            } else {
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setText(getString(R.string.more, (size - 4)));
                size = 4;
            }
            // The tag must be "more" before the listener below reads it. It records whether the
            // list is collapsed.
            moreTextView.setTag("more");
            storeServicesAdapter = new StoreServicesAdapter(this, businessItem.getServices(), size);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            servicesRecyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            servicesRecyclerView.addItemDecoration(dividerItemDecoration);
            servicesRecyclerView.getItemAnimator().setChangeDuration(0);  // Dont animate any change in dataset, just the view holder
            servicesRecyclerView.setAdapter(storeServicesAdapter);

            moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding sets the limit to the full list size. Collapsing brings back the
                    // four-item limit and recounts the hidden items.
                    if ("more".equalsIgnoreCase((String) moreTextView.getTag())) {
                        storeServicesAdapter.setSize(businessItem.getServices().size());
                        storeServicesAdapter.notifyDataSetChanged();
                        moreTextView.setText(getString(R.string.less));
                        moreTextView.setTag("less");
                    } else {
                        int itemSize = businessItem.getServices().size();
                        if (itemSize <= 4) {
                            moreTextView.setVisibility(View.GONE);
                        } else {
                            moreTextView.setVisibility(View.VISIBLE);
                            moreTextView.setText(getString(R.string.more, (itemSize - 4)));
                            itemSize = 4;
                        }
                        storeServicesAdapter.setSize(itemSize);
                        storeServicesAdapter.notifyDataSetChanged();
                        moreTextView.setTag("more");
                    }
                }
            });
        }
    }

    private void setUpSpecialistsLayout() {
        LinearLayout specialistLayout = findViewById(R.id.specialistLayout);
        specialistLayout.setVisibility(View.VISIBLE);

        final TextView moreButton = findViewById(R.id.see_more_specialists);

        SpecialistAdapter specialistAdapter = (SpecialistAdapter) specialistsRecyclerView.getAdapter();
        if (specialistAdapter != null) {
            specialistAdapter.notifyDataSetChanged();
        } else {
            int size = businessItem.getSpecialistResponses().size();
            // Same four-item limit as the other sections: 6 specialists show 4 and "more" with 2.
            if (size <= 4) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setText(getString(R.string.more, (size - 4)));
                size = 4;
            }

            specialistAdapter = new SpecialistAdapter(this, businessItem.getSpecialistResponses(), size);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            specialistsRecyclerView.setLayoutManager(layoutManager);
            specialistsRecyclerView.setAdapter(specialistAdapter);
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, SpecialistsActivity.class);
                // The raw cast needs the specialist list to be an ArrayList at runtime.
                intent.putParcelableArrayListExtra("SPECIALIST_LIST", (ArrayList) businessItem.getSpecialistResponses());
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    private void setUpSpecialsMenu() {
        LinearLayout specialsLayout = findViewById(R.id.specialsLayout);
        specialsLayout.setVisibility(View.VISIBLE);


        StoreSpecialsMenuAdapter storeMenuSpecialsAdapter = (StoreSpecialsMenuAdapter) menuRecyclerView.getAdapter();
        if (storeMenuSpecialsAdapter != null) {
            storeMenuSpecialsAdapter.notifyDataSetChanged();
        } else {
            storeMenuSpecialsAdapter = new StoreSpecialsMenuAdapter(this, businessItem.getSpecialItems(), this);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            menuRecyclerView.setLayoutManager(layoutManager);
            menuRecyclerView.setAdapter(storeMenuSpecialsAdapter);

            // spanCount must match the two columns given to the GridLayoutManager above, or the
            // spacing is worked out for the wrong column count.
            int spanCount = 2; // 2 columns
            int spacing = CommonUtils.getPxFromDp(this, 30f);
            // With includeEdge off, the 30dp gap goes only between items and not along the outer
            // edges.
            boolean includeEdge = false;
            menuRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        }
    }

    private void setUpWorkHistory() {
        LinearLayout workHistoryLayout = findViewById(R.id.workLayout);
        workHistoryLayout.setVisibility(View.VISIBLE);

        ExpandableHeightGridView gridView = workHistoryLayout.findViewById(R.id.gridView);
        gridView.setExpanded(true);
        gridView.setAdapter(new WorkHistoryAdapter(BusinessDetailsActivity.this, BusinessDetailsActivity.this, businessItem.getProjectWorkResponses()));
    }

    private void setUpdisplayProdsLayout(final int selectedPosition, String imageUrl, SimpleDraweeView displayImageView) {
        LinearLayout displayProdsLayout = findViewById(R.id.displayImagesLayout);
        displayProdsLayout.setVisibility(View.VISIBLE);

        final TextView seeMoreDisplayProds = findViewById(R.id.seemoreDisplayProds);

        // A null list counts as four or fewer images, so "see more" stays hidden.
        if (businessItem.getDisplayImageUrls() == null || businessItem.getDisplayImageUrls().size() <= 4) {
            seeMoreDisplayProds.setVisibility(View.GONE);
        } else {
            seeMoreDisplayProds.setVisibility(View.VISIBLE);
        }
        // A null URL leaves whatever image the view already shows.
        if (imageUrl != null) {
            displayImageView.setImageURI(imageUrl);
        }

        displayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                // The raw cast needs the URL list to be an ArrayList at runtime.
                intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList) businessItem.getDisplayImageUrls());
                intent.putExtra("NAME", getString(R.string.business_display_images));
                // The tapped image opens at its own position, while "see more" always opens at the
                // first image.
                intent.putExtra("SELECTED_POSITION", selectedPosition);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });

        seeMoreDisplayProds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessImagesNavActivity.class);
                intent.putStringArrayListExtra("IMAGE_URL_LIST", (ArrayList) businessItem.getDisplayImageUrls());
                intent.putExtra("NAME", getString(R.string.business_display_images));
                intent.putExtra("SELECTED_POSITION", 0);
                intent.putExtra("BUSINESS_NAME", storeName);
                startActivity(intent);
            }
        });
    }

    private void shareContent() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The shared text is the business's share image URL, and the store name is the subject.
        share.putExtra(Intent.EXTRA_TEXT, businessItem.getShareImageUrl());
        share.putExtra(Intent.EXTRA_SUBJECT, storeName);
        share.setType("text/plain");
        startActivity(share);

    }

    private void showAvailabilityDatePickerDialog(final Button buttonDate) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so it is shifted for display. A picked month
                        // of 2 shows as 3. Day and month are not zero-padded.
                        buttonDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, year, month, day);
        // The minimum sits one second before now, so today stays selectable while earlier days are
        // disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * show calendar view
     *
     * @param selectedMonth
     */
    final void showCalendarViewOfMonth(final LinearLayout hallLayout, final int selectedMonth, final int currentYear) {

        final MaterialCalendarView simpleCalendarView = hallLayout.findViewById(R.id.simpleCalendarView);
        // Paging and the top bar are turned off so the view stays on the month the caller asked
        // for. Changing month means calling this method again with new values.
        simpleCalendarView.setPagingEnabled(false);
        simpleCalendarView.setTopbarVisible(false);
        simpleCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        List<CalendarDay> disabledDays = new ArrayList<>();
        simpleCalendarView.addDecorator(new CurrentDayDecorator(BusinessDetailsActivity.this, disabledDays));

        // The calendar opens on the first day of the requested month. That day is set and then
        // left unselected, so only booked days show as selected.
        CalendarDay currentMonthFirstDate = CalendarDay.from(currentYear, selectedMonth, 1);
        simpleCalendarView.setCurrentDate(currentMonthFirstDate, false);
        simpleCalendarView.setDateSelected(currentMonthFirstDate, false);

        // Customer id and city come from shared preferences and are sent unchanged with the
        // request.
        final String customerId = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_ID");
        final String customerCity = MyApplication.getInstance().getApplicationPersistenceManager().getSharedPrefPersistenceManager().getString("CUSTOMER_PROFILE_CITY");

        HallBookingDatesRequest hallBookingDatesRequest = new HallBookingDatesRequest();
        hallBookingDatesRequest.setHallId(businessId);
        // The target city is taken from the current device location, not from the business city.
        hallBookingDatesRequest.setTargetAudienceCity(MyApplication.getInstance().getMyCurrentLocation().getCity());
        hallBookingDatesRequest.setMonth(selectedMonth);
        hallBookingDatesRequest.setYear(currentYear);
        hallBookingDatesRequest.setCustomerId(customerId);
        hallBookingDatesRequest.setCustomerCity(customerCity);

        // This one list is shared by the calendar marking, the adapter and the more/less listener,
        // so they all see the same booked dates.
        final List<HallBookedDateResponse> hallBookedDateResponses = new ArrayList<>();

        MyApplication.getInstance().getApiInterface().getHallBookedDatesForMonthYear(hallBookingDatesRequest).enqueue(new Callback<List<HallBookedDateResponse>>() {
            @Override
            public void onResponse(Call<List<HallBookedDateResponse>> call, Response<List<HallBookedDateResponse>> response) {
                // A missing response or a null body leaves the list empty, which leads to the
                // branch that hides "more" and shows a zero-size adapter.
                if (response != null && response.body() != null) {
                    hallBookedDateResponses.addAll(response.body());
                }

                List<CalendarDay> dateList = new ArrayList<>();
                for (HallBookedDateResponse hallBookedDateResponse : hallBookedDateResponses) {
                    final String[] dateSplit = hallBookedDateResponse.getDate().split("/");
                    // Dates arrive as "day/month/year", so index 2 is the year, 1 the month and 0
                    // the day. Fewer than three parts or a non-numeric part throws inside this
                    // callback. The month goes to CalendarDay unchanged, so it must follow the
                    // same convention as selectedMonth.
                    CalendarDay calendarDay = CalendarDay.from(Integer.valueOf(dateSplit[2]), Integer.valueOf(dateSplit[1]), Integer.valueOf(dateSplit[0]));
                    dateList.add(calendarDay);
                }
                // This second decorator highlights the booked days. The one added before the
                // request had an empty list and highlights nothing.
                simpleCalendarView.addDecorator(new CurrentDayDecorator(BusinessDetailsActivity.this, dateList));
                // Booked dates are marked as selected so they stand out. Selection mode NONE only
                // stops the user's taps, not these calls.
                for (HallBookedDateResponse hallBookedDateResponse : hallBookedDateResponses) {
                    final String[] dateSplit = hallBookedDateResponse.getDate().split("/");
                    CalendarDay calendarDay = CalendarDay.from(Integer.valueOf(dateSplit[2]), Integer.valueOf(dateSplit[1]), Integer.valueOf(dateSplit[0]));
                    simpleCalendarView.setDateSelected(calendarDay, true);
                }

                // With more than four booked dates, only four rows show at first. The label counts
                // the rest: 9 dates show 4 rows and "more" with 5.
                if (!hallBookedDateResponses.isEmpty()) {
                    final TextView seeMoreTextView = hallLayout.findViewById(R.id.seemoredatesservices);

                    int size = hallBookedDateResponses.size();
                    if (size <= 4) {
                        seeMoreTextView.setVisibility(View.GONE);
                    } else {
                        seeMoreTextView.setVisibility(View.VISIBLE);
                        seeMoreTextView.setText(getString(R.string.more, (size - 4)));
                        size = 4;
                    }

                    seeMoreTextView.setTag("more");
                    // Each call replaces the adapter held in this field, and the click listener
                    // below uses that field.
                    hallDateDetailsAdapter = new HallDateDetailsAdapter(BusinessDetailsActivity.this, hallBookedDateResponses, size);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(BusinessDetailsActivity.this);
                    hallDatesRecyclerView.setLayoutManager(layoutManager);
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BusinessDetailsActivity.this, DividerItemDecoration.VERTICAL);
                    hallDatesRecyclerView.addItemDecoration(dividerItemDecoration);
                    hallDatesRecyclerView.getItemAnimator().setChangeDuration(0);  // Dont animate any change in dataset, just the view holder
                    hallDatesRecyclerView.setAdapter(hallDateDetailsAdapter);

                    seeMoreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag, set just above, toggles between "more" (collapsed) and
                            // "less" (expanded). Collapsing recomputes the limit from the current
                            // list size.
                            if ("more".equalsIgnoreCase((String) seeMoreTextView.getTag())) {
                                hallDateDetailsAdapter.setSize(hallBookedDateResponses.size());
                                hallDateDetailsAdapter.notifyDataSetChanged();
                                seeMoreTextView.setText(getString(R.string.less));
                                seeMoreTextView.setTag("less");
                            } else {
                                int size = hallBookedDateResponses.size();
                                if (size <= 4) {
                                    seeMoreTextView.setVisibility(View.GONE);
                                } else {
                                    seeMoreTextView.setVisibility(View.VISIBLE);
                                    seeMoreTextView.setText(getString(R.string.more, (size - 4)));
                                    size = 4;
                                }
                                hallDateDetailsAdapter.setSize(size);
                                hallDateDetailsAdapter.notifyDataSetChanged();
                                seeMoreTextView.setTag("more");
                            }
                        }
                    });
                } else {
                    // No booked dates means an adapter limited to zero rows and no "more" label.
                    final TextView seeMoreTextView = hallLayout.findViewById(R.id.seemoredatesservices);
                    seeMoreTextView.setVisibility(View.GONE);
                    hallDateDetailsAdapter = new HallDateDetailsAdapter(BusinessDetailsActivity.this, hallBookedDateResponses, 0);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(BusinessDetailsActivity.this);
                    hallDatesRecyclerView.setLayoutManager(layoutManager);
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BusinessDetailsActivity.this, DividerItemDecoration.VERTICAL);
                    hallDatesRecyclerView.addItemDecoration(dividerItemDecoration);
                    hallDatesRecyclerView.getItemAnimator().setChangeDuration(0);  // Dont animate any change in dataset, just the view holder
                    hallDatesRecyclerView.setAdapter(hallDateDetailsAdapter);
                }
            }

            // On failure no booked dates are marked, and the date list and its adapter are not
            // updated.
            @Override
            public void onFailure(Call<List<HallBookedDateResponse>> call, Throwable t) {

            }
        });
    }

    private void showDeleteAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Remove cart item");
        // This dialog is for items with customizations, which are removed in the cart and not
        // here.
        builder.setMessage("This item has customizations added. Would you like to proceed to cart to remove item?").setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(BusinessDetailsActivity.this, BusinessProductsCartActivity.class);
                intent.putExtra("BUSINESS_ID", businessId);
                intent.putExtra("BUSINESS_CITY", businessCity);
                intent.putExtra("BUSINESS_NAME", storeName);
                intent.putExtra("OFFLINE_FLAG", isOffline);
                startActivity(intent);
                // This screen is finished after the cart opens, so going back from the cart does
                // not return here.
                finish();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The dialog can't be dismissed by back or an outside tap. The user must choose one of the
        // two buttons.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
