/*
 * Shows a business's extra details: description, social and online-store links, founding year,
 * email, hours for each weekday, today's break, and a star-rating breakdown with a
 * positive-feedback percentage. onCreate takes the response object from the launching intent under
 * MORE_INFO and binds every view into fields. onStart then calls load, which writes that stored
 * response into those fields, so the views must be bound before load runs. Because load sits in
 * onStart, it runs again each time the activity becomes visible. The toolbar's up arrow finishes
 * the activity, and the home action opens MainActivity.
 */
package com.britedor.activities.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.BusinessMoreInformationItemResponse;
import com.britedor.rest.response.Timing;

public class BusinessMoreInformationActivity extends BaseWifiActivity {

    /**
     * Intent extra key under which the caller puts the response object; onCreate casts whatever it
     * finds there to BusinessMoreInformationItemResponse.
     */
    public static final String MORE_INFO = "MORE_INFO";
    /**
     * View references are bound once in onCreate; load only writes to them and never looks them up
     * again.
     */
    private TextView oneStarCustomerCount, fbLink, information, onlineLink, yrOfEstablishment, emailId, breakButton;
    private LinearLayout fbLinkLayout, onlineStoreLinkLayout, breakLayout;
    private CardView linkCardView;
    private ProgressBar oneStarProgress, twoStarProgress, threeStarProgress, fourStarProgress, fiveStarProgress;
    private TextView twoStarCustomerCount, threeStarCustomerCount, fiveStarCustomerCount, fourStarCustomerCount, saturdayButton, fridayButton, thursdayButton, sundayButton, mondayButton, tuesdayButton, wednesdayButton;
    /**
     * Set once in onCreate from the intent and read by load on every onStart, so a reload shows
     * the same data again.
     */
    private BusinessMoreInformationItemResponse businessMoreInformationItemResponse;

    /**
     * Joins two times with a spaced dash, e.g. "9:00" and "17:00" give "9:00 - 17:00"; it is also
     * used for today's break range.
     */
    private String formatTimingString(String startTime, String endTime) {
        return startTime + " - " + endTime;
    }

    /**
     * Fills the bound views in a fixed order: description, link card, year and email, the seven
     * weekday labels, today's break, then rating counts, bars and percentage. The description is
     * only written when non-null, so a null keeps whatever text the view already had.
     */
    private void load() {
        if (businessMoreInformationItemResponse.getInformation() != null) {
            information.setText(businessMoreInformationItemResponse.getInformation());
        }
        // Every link block below also sets linkCardView. The external-link block runs last and hides
        // the card only when the social link is not shown, and reordering the blocks changes that.
        if (businessMoreInformationItemResponse.getFacebookLink() != null && !businessMoreInformationItemResponse.getFacebookLink().isEmpty()
                && businessMoreInformationItemResponse.getExternalLink() != null && !businessMoreInformationItemResponse.getExternalLink().isEmpty()) {
            linkCardView.setVisibility(View.VISIBLE);
        } else {
            linkCardView.setVisibility(View.GONE);
        }
        // Both branches here overwrite the card visibility set by the block above, so the card's
        // final state depends only on this block and the next. E.g. social link set and external
        // link empty: the first block gives GONE, this block gives VISIBLE, and the next block
        // keeps it VISIBLE because fbLinkLayout is visible.
        if (businessMoreInformationItemResponse.getFacebookLink() != null && !businessMoreInformationItemResponse.getFacebookLink().isEmpty()) {
            linkCardView.setVisibility(View.VISIBLE);
            fbLinkLayout.setVisibility(View.VISIBLE);
            fbLink.setText(businessMoreInformationItemResponse.getFacebookLink());
        } else {
            // A missing social link hides its row and the whole card; the next block can show the
            // card again for an online-store link.
            fbLinkLayout.setVisibility(View.GONE);
            fbLink.setVisibility(View.GONE);
            linkCardView.setVisibility(View.GONE);
        }
        if (businessMoreInformationItemResponse.getExternalLink() != null && !businessMoreInformationItemResponse.getExternalLink().isEmpty()) {
            linkCardView.setVisibility(View.VISIBLE);
            onlineStoreLinkLayout.setVisibility(View.VISIBLE);
            onlineLink.setText(businessMoreInformationItemResponse.getExternalLink());
        } else {
            onlineStoreLinkLayout.setVisibility(View.GONE);
            onlineLink.setVisibility(View.GONE);
            // Reads the visibility set by the previous block, so the card ends up visible when at
            // least one link is non-empty and gone when both are null or empty.
            if (fbLinkLayout.getVisibility() != View.VISIBLE) {
                linkCardView.setVisibility(View.GONE);
            }
        }
        // Year and email follow one rule: shown with the new value when non-empty, hidden
        // otherwise, so an earlier value is never left on screen.
        if (businessMoreInformationItemResponse.getEstablishedYear() != null && !businessMoreInformationItemResponse.getEstablishedYear().isEmpty()) {
            yrOfEstablishment.setVisibility(View.VISIBLE);
            // established_since is used as a format string that takes the year as its only
            // argument.
            yrOfEstablishment.setText(String.format(getString(R.string.established_since), businessMoreInformationItemResponse.getEstablishedYear()));
        } else {
            yrOfEstablishment.setVisibility(View.GONE);
        }
        if (businessMoreInformationItemResponse.getEmailId() != null && !businessMoreInformationItemResponse.getEmailId().isEmpty()) {
            emailId.setVisibility(View.VISIBLE);
            emailId.setText(businessMoreInformationItemResponse.getEmailId());
        } else {
            emailId.setVisibility(View.GONE);
        }

        // Timing keys are lowercase English day names. Every day follows the same rule: a start
        // time of "24 hrs" shows that text, "Closed" shows the holiday string, and anything else
        // shows the start-end range. Both keyword matches ignore case.
        Timing sundayTiming = businessMoreInformationItemResponse.getTimingHashMap().get("sunday");
        // Calling equalsIgnoreCase on the literal tolerates a null start time. That case falls
        // through to string concatenation, which renders it as "null - null".
        if ("24 hrs".equalsIgnoreCase(sundayTiming.getStartTime())) {
            sundayButton.setText("24 hrs");
        } else {
            if ("Closed".equalsIgnoreCase(sundayTiming.getStartTime())) {
                sundayButton.setText(R.string.holiday);
            } else {
                sundayButton.setText(formatTimingString(sundayTiming.getStartTime(), sundayTiming.getEndTime()));
            }

        }
        // Runs after the timing rule, so a day listed in the holiday map always shows the holiday
        // string whatever its timing says. Only the key counts, not its value. The same override
        // follows each of the other six days.
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty() && businessMoreInformationItemResponse.getHolidays().containsKey("sunday")) {
            sundayButton.setText(R.string.holiday);
        }

        Timing mondayTiming = businessMoreInformationItemResponse.getTimingHashMap().get("monday");
        if ("24 hrs".equalsIgnoreCase(mondayTiming.getStartTime())) {
            mondayButton.setText("24 hrs");
        } else {
            if ("Closed".equalsIgnoreCase(mondayTiming.getStartTime())) {
                mondayButton.setText(R.string.holiday);
            } else {
                mondayButton.setText(formatTimingString(mondayTiming.getStartTime(), mondayTiming.getEndTime()));
            }

        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty() && businessMoreInformationItemResponse.getHolidays().containsKey("monday")) {
            mondayButton.setText(R.string.holiday);
        }

        Timing tuesdayTiming = businessMoreInformationItemResponse.getTimingHashMap().get("tuesday");
        if ("24 hrs".equalsIgnoreCase(tuesdayTiming.getStartTime())) {
            tuesdayButton.setText("24 hrs");
        } else {
            if ("Closed".equalsIgnoreCase(tuesdayTiming.getStartTime())) {
                tuesdayButton.setText(R.string.holiday);
            } else {
                tuesdayButton.setText(formatTimingString(tuesdayTiming.getStartTime(), tuesdayTiming.getEndTime()));
            }

        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty() && businessMoreInformationItemResponse.getHolidays().containsKey("tuesday")) {
            tuesdayButton.setText(R.string.holiday);
        }

        Timing wednesdayTiming = businessMoreInformationItemResponse.getTimingHashMap().get("wednesday");
        if ("24 hrs".equalsIgnoreCase(wednesdayTiming.getStartTime())) {
            wednesdayButton.setText("24 hrs");
        } else {
            if ("Closed".equalsIgnoreCase(wednesdayTiming.getStartTime())) {
                wednesdayButton.setText(R.string.holiday);
            } else {
                wednesdayButton.setText(formatTimingString(wednesdayTiming.getStartTime(), wednesdayTiming.getEndTime()));
            }

        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty() && businessMoreInformationItemResponse.getHolidays().containsKey("wednesday")) {
            wednesdayButton.setText(R.string.holiday);
        }

        Timing thursdayTiming = businessMoreInformationItemResponse.getTimingHashMap().get("thursday");
        if ("24 hrs".equalsIgnoreCase(thursdayTiming.getStartTime())) {
            thursdayButton.setText("24 hrs");
        } else {
            if ("Closed".equalsIgnoreCase(thursdayTiming.getStartTime())) {
                thursdayButton.setText(R.string.holiday);
            } else {
                thursdayButton.setText(formatTimingString(thursdayTiming.getStartTime(), thursdayTiming.getEndTime()));
            }

        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty() && businessMoreInformationItemResponse.getHolidays().containsKey("thursday")) {
            thursdayButton.setText(R.string.holiday);
        }

        Timing fridayTiming = businessMoreInformationItemResponse.getTimingHashMap().get("friday");
        if ("24 hrs".equalsIgnoreCase(fridayTiming.getStartTime())) {
            fridayButton.setText("24 hrs");
        } else {
            if ("Closed".equalsIgnoreCase(fridayTiming.getStartTime())) {
                fridayButton.setText(R.string.holiday);
            } else {
                fridayButton.setText(formatTimingString(fridayTiming.getStartTime(), fridayTiming.getEndTime()));
            }

        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty() && businessMoreInformationItemResponse.getHolidays().containsKey("friday")) {
            fridayButton.setText(R.string.holiday);
        }

        Timing saturdayTiming = businessMoreInformationItemResponse.getTimingHashMap().get("saturday");
        if ("24 hrs".equalsIgnoreCase(saturdayTiming.getStartTime())) {
            saturdayButton.setText("24 hrs");
        } else {
            if ("Closed".equalsIgnoreCase(saturdayTiming.getStartTime())) {
                saturdayButton.setText(R.string.holiday);
            } else {
                saturdayButton.setText(formatTimingString(saturdayTiming.getStartTime(), saturdayTiming.getEndTime()));
            }

        }
        if (businessMoreInformationItemResponse.getHolidays() != null && !businessMoreInformationItemResponse.getHolidays().isEmpty() && businessMoreInformationItemResponse.getHolidays().containsKey("saturday")) {
            saturdayButton.setText(R.string.holiday);
        }

        // MyApplication supplies today's key, which picks the one day whose break is shown; there
        // is a single break line, not one per weekday.
        String day = MyApplication.getInstance().getDayOfWeek();
        Timing todayTiming = businessMoreInformationItemResponse.getTimingHashMap().get(day);
        // A break start of "- -" (same result with case ignored) means no break today; any other
        // value makes the break layout visible with the start-end range.
        if (!"- -".equalsIgnoreCase(todayTiming.getBreakStartTime())) {
            breakLayout.setVisibility(View.VISIBLE);
            breakButton.setText(formatTimingString(todayTiming.getBreakStartTime(), todayTiming.getBreakEndTime()));
        }

        // Each count is shown as a plain integer through String.valueOf, in the same order as the
        // bars below.
        oneStarCustomerCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getOneStarCustomersCount()));
        twoStarCustomerCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getTwoStarCustomersCount()));
        threeStarCustomerCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount()));
        fourStarCustomerCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount()));
        fiveStarCustomerCount.setText(String.valueOf(businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount()));

        // All five bars share this total as their maximum, so each bar's fill is that star level's
        // share of all ratings. E.g. counts 1, 0, 2, 3, 4 with total 10: the three-star bar fills
        // 2 of 10.
        int totalCount = businessMoreInformationItemResponse.getCustomerRating().getTotalCustomerCount();
        oneStarProgress.setMax(totalCount);
        twoStarProgress.setMax(totalCount);
        threeStarProgress.setMax(totalCount);
        fourStarProgress.setMax(totalCount);
        fiveStarProgress.setMax(totalCount);

        // A zero count skips setProgress, so that bar keeps the progress it already had instead of
        // being set to zero.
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
        // The positive share counts three-, four- and five-star ratings against getNoOfFeedbacks,
        // not against the total used for the bars. E.g. 2 + 3 + 4 = 9 likes over 12 feedbacks
        // gives 75.0, shown as "75%". With zero feedbacks the division is skipped, so "0%" is
        // shown.
        double percentage = 0;
        if (businessMoreInformationItemResponse.getNoOfFeedbacks() != 0) {
            int likes;
            likes = businessMoreInformationItemResponse.getCustomerRating().getThreeStarCustomersCount() + businessMoreInformationItemResponse.getCustomerRating().getFourStarCustomersCount() + businessMoreInformationItemResponse.getCustomerRating().getFiveStarCustomersCount();
            // The label rounds with Math.round, which returns a long, so no decimals appear: 2
            // likes over 3 feedbacks gives 66.67, shown as "67%".
            percentage = ((double) likes / (double) businessMoreInformationItemResponse.getNoOfFeedbacks()) * 100;
        }
        ((TextView) findViewById(R.id.feedbackPercent)).setText(Math.round(percentage) + "%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_more_information);
        // Read before anything else uses it. load, run from onStart, dereferences this object
        // without checking it, so the launching intent has to carry it under MORE_INFO.
        businessMoreInformationItemResponse = (BusinessMoreInformationItemResponse) getIntent().getSerializableExtra(MORE_INFO);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title view is looked up inside the toolbar rather than across the whole layout.
        TextView title = mToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        // Hides the action bar's own title in favour of the custom toolbar_title view, and turns
        // on the up arrow that onOptionsItemSelected handles as android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        title.setText(R.string.more_info);

        // Every view that load touches is bound below. onStart runs after onCreate, so load finds
        // all of them assigned.
        fbLinkLayout = (LinearLayout) findViewById(R.id.fbLinkLayout);
        onlineStoreLinkLayout = (LinearLayout) findViewById(R.id.onlineStoreLinkLayout);
        linkCardView = (CardView) findViewById(R.id.linkLayout);

        information = (TextView) findViewById(R.id.information);
        fbLink = (TextView) findViewById(R.id.fbLink);
        onlineLink = (TextView) findViewById(R.id.onlineLink);
        yrOfEstablishment = (TextView) findViewById(R.id.establishedYear);
        emailId = (TextView) findViewById(R.id.emailId);

        mondayButton = (TextView) findViewById(R.id.monday);
        tuesdayButton = (TextView) findViewById(R.id.tuesday);
        wednesdayButton = (TextView) findViewById(R.id.wednesday);
        thursdayButton = (TextView) findViewById(R.id.thursday);
        fridayButton = (TextView) findViewById(R.id.friday);
        saturdayButton = (TextView) findViewById(R.id.saturday);
        sundayButton = (TextView) findViewById(R.id.sunday);
        breakButton = (TextView) findViewById(R.id.breakTime);
        breakLayout = (LinearLayout) findViewById(R.id.breakLayout);

        oneStarProgress = (ProgressBar) findViewById(R.id.oneStarProgress);
        oneStarCustomerCount = (TextView) findViewById(R.id.oneStarCustomersCount);
        twoStarProgress = (ProgressBar) findViewById(R.id.twoStarProgress);
        twoStarCustomerCount = (TextView) findViewById(R.id.twoStarCustomersCount);
        threeStarProgress = (ProgressBar) findViewById(R.id.threeStarProgress);
        threeStarCustomerCount = (TextView) findViewById(R.id.threeStarCustomersCount);
        fourStarProgress = (ProgressBar) findViewById(R.id.fourStarProgress);
        fourStarCustomerCount = (TextView) findViewById(R.id.fourStarCustomersCount);
        fiveStarProgress = (ProgressBar) findViewById(R.id.fiveStarProgress);
        fiveStarCustomerCount = (TextView) findViewById(R.id.fiveStarCustomersCount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem home = menu.findItem(R.id.action_home);
        // The home item uses a custom action view, so its taps reach this listener rather than
        // onOptionsItemSelected. The tap opens MainActivity and finishes this screen, so back does
        // not return here.
        home.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusinessMoreInformationActivity.this, MainActivity.class));
                BusinessMoreInformationActivity.this.finish();
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives with this id and just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes every view each time the activity becomes
        // visible, always from the same intent data.
        load();
    }
}
