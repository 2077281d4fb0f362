/*
 * Shows a swipeable pager of business offers passed in through the launching Intent, opening at a
 * chosen index. onCreate reads the offer list, start index and business name from the extras, then
 * attaches MyViewPagerAdapter and pageChangeListener to the ViewPager. The adapter inflates one
 * page per offer, filling in title, image, prices, validity dates, payment link and terms. The
 * listener keeps the dot indicator and the "offer N of M" text in step with the visible page. The
 * toolbar close icon ends the activity, and the menu's home action opens MainActivity.
 */
package com.britedor.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.BusinessOfferResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BusinessOffersActivity extends BaseWifiActivity {

    /**
     * Extra keys a caller uses to pass the start index, the offer list and the business name shown
     * as the toolbar subtitle.
     */
    public static final String POSITION = "POSITION";
    public static final String OFFER_LIST = "OFFER_LIST";
    public static final String NAME = "NAME";
    /**
     * Replaced in onCreate by the list from the Intent, so the pager, dots and counter all read
     * the same list.
     */
    private List<BusinessOfferResponse> offerItems = new ArrayList<>();
    private TextView offerNoText;
    private String businessName;

    /**
     * Rebuilds the page-indicator dots from scratch on each call: one bullet per offer in the
     * primary dark colour, then recolours the one at currentPage. currentPage must lie in
     * 0..size-1.
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[offerItems.size()];
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        dotsLayout.removeAllViews();
        dotsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setGravity(Gravity.CENTER_VERTICAL);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            dotsLayout.addView(dots[i]);
        }

        // With an empty list no dot exists, so the highlight step is skipped.
        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.secondaryColor));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads the extras before setContentView, because the toolbar subtitle and the counter
        // below use them.
        offerItems = getIntent().getParcelableArrayListExtra(OFFER_LIST);
        int position = getIntent().getIntExtra(POSITION, 0);
        businessName = getIntent().getStringExtra(NAME);
        setContentView(R.layout.activity_storeoffer);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView mToolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        mToolbarTitle.setText(R.string.business_offers);
        mToolbarSubTitle.setText(businessName);
        setSupportActionBar(toolbar);
        // The close icon set here comes back as android.R.id.home in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // offerNoText is assigned before setCurrentItem, because a jump to a non-zero page calls
        // onPageSelected, which writes to this view.
        offerNoText = findViewById(R.id.offerNoText);
        // Counter arguments are one-based. Starting at index 2 of 5 offers passes 3 and 5 into the
        // offer_number string.
        offerNoText.setText(getString(R.string.offer_number, (position + 1), offerItems.size()));
        addBottomDots(position);
        // Runs after the adapter is set, so the requested page exists when the pager moves to it.
        viewPager.setCurrentItem(position);
    }

    //	page change listener
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Redraws the dots and the counter for the newly selected page. The scroll callbacks
            // below are left empty.
            addBottomDots(position);
            offerNoText.setText(getString(R.string.offer_number, (position + 1), offerItems.size()));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    //	adapter pager viewpager

    class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are tracked by the inflated View itself, as returned from instantiateItem.
            return view == obj;
        }

        @Override
        public int getCount() {
            return offerItems.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the page that instantiateItem added to the container.
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again on every call. The field is only read inside this
            // method.
            layoutInflater = (LayoutInflater) BusinessOffersActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final BusinessOfferResponse offer = offerItems.get(position);

            if (layoutInflater != null) {
                View view = layoutInflater.inflate(R.layout.all_store_offers_single_item_slider, container, false);
                TextView title = (TextView) view.findViewById(R.id.title);
                // Upper-cases only the first character of the title, so "summer deal" becomes
                // "Summer deal".
                title.setText(offer.getTitle().substring(0, 1).toUpperCase() + offer.getTitle().substring(1));
                SimpleDraweeView image = view.findViewById(R.id.image);
                // Image height is a quarter of MyApplication.getInstance().getHeight(). A value of
                // 1600 gives 400 pixels.
                image.getLayoutParams().height = MyApplication.getInstance().getHeight() / 4;
                image.setImageURI(offer.getImage());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image opens BusinessImagesNavActivity with a one-item list
                        // holding this offer's image, selected at index 0.
                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.add(offer.getImage());
                        Intent i = new Intent(BusinessOffersActivity.this, BusinessImagesNavActivity.class);
                        i.putStringArrayListExtra("IMAGE_URL_LIST", imageList);
                        i.putExtra("NAME", getString(R.string.product_images));
                        i.putExtra("SELECTED_POSITION", 0);
                        i.putExtra("BUSINESS_NAME", businessName);
                        startActivity(i);
                    }
                });
                TextView mrpPrice = (TextView) view.findViewById(R.id.mrpPrice);
                TextView onlinePrice = (TextView) view.findViewById(R.id.offerPrice);
                TextView priceTitle = (TextView) view.findViewById(R.id.priceTitle);
                RelativeLayout priceLayout = (RelativeLayout) view.findViewById(R.id.offerPriceLayout);

                String currency = getString(R.string.Rs);
                // A non-zero MRP shows the price block with the currency string prefixed. A zero
                // MRP hides it until the offer-price check below.
                if (offer.getMrpPrice() != 0) {
                    priceTitle.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    mrpPrice.setText(currency + " " + String.valueOf(offer.getMrpPrice()));
                } else {
                    priceTitle.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                }
                // This check runs after the MRP check and sets the same two views. The price
                // block hides only when both the MRP and the offer price are zero.
                if (offer.getOfferPrice() != 0) {
                    priceTitle.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    // The flag is ORed in, so existing paint flags on the MRP text are kept while
                    // the strike-through is added.
                    mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    onlinePrice.setText(String.valueOf(offer.getOfferPrice()));
                } else if (offer.getMrpPrice() == 0) {
                    priceTitle.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                }
                TextView validity = (TextView) view.findViewById(R.id.validity);
                // Defaults to the all-days text. Dates are shown only when the offer is not valid
                // on all days.
                String offerValidity = getString(R.string.all_days);
                if (!offer.isAllDaysValid()) {
                    Date startDate = null;
                    Date endDate = null;
                    // Converts stored dates from year/month/day order into day/month/year order
                    // for display.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
                    try {
                        startDate = dateFormatter.parse(offer.getStartDate());
                        endDate = dateFormatter.parse(offer.getEndDate());
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                        String start = formatter.format(startDate);
                        String end = formatter.format(endDate);
                        Log.d("BriteDor", "Date is :" + start + "  " + end);
                        offerValidity = getString(R.string.offer_validity, start, end);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        offerValidity = getString(R.string.offer_validity, offer.getStartDate(), offer.getEndDate());
                    }
                }
                LinearLayout onlinePaymentLinkLayout = (LinearLayout) view.findViewById(R.id.onlinePaymentLinkLayout);
                TextView onlineLink = (TextView) view.findViewById(R.id.onlineLink);

                // When the link is absent or empty, only the outer layout is hidden. That also
                // hides the link view inside it.
                if (offer.getPaymentLink() != null && !StringUtils.isEmpty(offer.getPaymentLink())) {
                    onlinePaymentLinkLayout.setVisibility(View.VISIBLE);
                    onlineLink.setVisibility(View.VISIBLE);
                    onlineLink.setText(offer.getPaymentLink());
                } else
                    onlinePaymentLinkLayout.setVisibility(View.GONE);


                validity.setText(offerValidity);
                TextView description = (TextView) view.findViewById(R.id.offerInformation);
                description.setText(offer.getInformation());
                TextView terms = (TextView) view.findViewById(R.id.offerTerms);
                // Terms are written only when non-empty. Otherwise the view keeps whatever text
                // the layout gives it.
                if (!StringUtils.isEmpty(offer.getTermsAndConditions()))
                    terms.setText(offer.getTermsAndConditions());
                // The page must be added to the container before it is returned, or the pager has
                // nothing to show for this position.
                container.addView(view);

                return view;
            }
            // Reached only when no inflater service is available. No page is added in that case.
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem homeMenuItem = menu.findItem(R.id.action_home);
        // The home item uses a custom action view, so clicks are handled by its own listener
        // rather than by onOptionsItemSelected.
        View actionView = homeMenuItem.getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BusinessOffersActivity.this, MainActivity.class));
                // Finishing here removes this screen from the back stack after MainActivity is
                // launched.
                finish();
            }
        });


        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }

        // Any other menu item falls through to the superclass handling.
        return super.onOptionsItemSelected(item);
    }
}
