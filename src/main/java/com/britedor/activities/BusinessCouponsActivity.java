/*
 * Shows a read-only list of one business's coupons taken from the launching Intent. onCreate reads
 * the COUPON_LIST and BUSINESS_NAME extras, fills the toolbar's title and subtitle, and attaches
 * CouponsAdapter, which reads couponItemResponses directly, so the list must be set before the
 * adapter is created. When the list is empty, a no-data text is shown instead. The close icon only
 * finishes the screen, while the home action view starts MainActivity and then finishes this one.
 */
package com.britedor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.rest.response.CouponItemResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The coupons of one business, passed in whole by the caller (BusinessDetailsActivity,
 * RestaurantMoreDetailsActivity, CustomerCouponsActivity). Nothing is fetched here.
 */
public class BusinessCouponsActivity extends BaseWifiActivity {

    /**
     * These are the Intent extra keys that callers must use. COUPON_LIST holds a Parcelable
     * ArrayList of CouponItemResponse, and BUSINESS_NAME holds the String shown as the toolbar
     * subtitle.
     */
    public static final String COUPON_LIST = "COUPON_LIST";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";

    /**
     * Starts as an empty list so that getItemCount and the empty check in onCreate still work when
     * the extra is absent. When the extra is present, this field is replaced by the extra's list.
     */
    private List<CouponItemResponse> couponItemResponses = new ArrayList<>();
    private String businessName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_coupons);

        // When the extra is missing, the empty list stays in place, so the screen shows the
        // no-data text instead of failing.
        ArrayList<CouponItemResponse> coupons = getIntent().getParcelableArrayListExtra(COUPON_LIST);
        if (coupons != null) {
            couponItemResponses = coupons;
        }
        businessName = getIntent().getStringExtra(BUSINESS_NAME);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView mToolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        mToolbarTitle.setText(R.string.business_coupons);
        mToolbarSubTitle.setText(businessName);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the custom title and subtitle TextViews inside the
        // toolbar carry the text. The up button is drawn with a close icon, and
        // onOptionsItemSelected handles it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CouponsAdapter());

        TextView noDataTextView = (TextView) findViewById(R.id.no_data_View);
        // Checked only once, because the list does not change after onCreate and the adapter is
        // never notified of changes.
        if (couponItemResponses.isEmpty()) {
            noDataTextView.setVisibility(View.VISIBLE);
            noDataTextView.setText(R.string.no_data);
        } else {
            noDataTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the six row views once per inflated row, so rebinding a recycled row only sets text
     * and visibility.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView couponCodeView;
        private TextView descriptionView;
        private TextView validityView;
        private TextView usageView;
        private TextView termsView;

        CouponViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            couponCodeView = (TextView) view.findViewById(R.id.couponCode);
            descriptionView = (TextView) view.findViewById(R.id.description);
            validityView = (TextView) view.findViewById(R.id.validity);
            usageView = (TextView) view.findViewById(R.id.usage);
            termsView = (TextView) view.findViewById(R.id.terms);
        }
    }

    class CouponsAdapter extends RecyclerView.Adapter<CouponViewHolder> {

        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes attachToRoot as false because RecyclerView attaches the row to the list
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_coupon_item, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CouponViewHolder holder, int position) {
            CouponItemResponse coupon = couponItemResponses.get(position);
            holder.titleView.setText(coupon.getTitle());
            holder.couponCodeView.setText(coupon.getCouponCode());
            holder.descriptionView.setText(coupon.getDescription());

            // Optional parts are hidden when the server left them out, so a recycled row never
            // keeps another coupon's text.
            if (!StringUtils.isEmpty(coupon.getValidity())) {
                holder.validityView.setVisibility(View.VISIBLE);
                // The server's validity text is shown as-is after a "Valid till " prefix. Its date
                // format is not checked here.
                holder.validityView.setText("Valid till " + coupon.getValidity());
            } else {
                holder.validityView.setVisibility(View.GONE);
            }
            // A limit of 0 means the server sent none.
            if (coupon.getCouponUsageLimit() > 0) {
                holder.usageView.setVisibility(View.VISIBLE);
                // With 3 redeemed and a limit of 10 this reads "Used 3 of 10". The redeem count is
                // shown as sent, even when it is above the limit.
                holder.usageView.setText("Used " + coupon.getRedeemCount() + " of " + coupon.getCouponUsageLimit());
            } else {
                holder.usageView.setVisibility(View.GONE);
            }
            // StringUtils.isEmpty treats both null and "" as absent, so either one hides the terms
            // view.
            if (!StringUtils.isEmpty(coupon.getTermsAndConditions())) {
                holder.termsView.setVisibility(View.VISIBLE);
                holder.termsView.setText(coupon.getTermsAndConditions());
            } else {
                holder.termsView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The row count always follows the list set in onCreate, and that list is empty when
            // there was no extra.
            return couponItemResponses.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The home item uses a custom action view, so taps land on the listener attached to that
        // view and never reach onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem homeMenuItem = menu.findItem(R.id.action_home);
        homeMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BusinessCouponsActivity.this, MainActivity.class));
                // Finishing here keeps this screen from staying on the back stack underneath
                // MainActivity.
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the close icon configured in onCreate. Pressing it just closes the
        // screen; any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
