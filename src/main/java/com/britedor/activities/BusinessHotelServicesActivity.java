/*
 * Pages through a hotel's services passed in the Intent, one ViewPager page per
 * HotelServiceResponse, opening at the POSITION extra. onCreate reads the extras, fills the
 * toolbar, and installs MyViewPagerAdapter and pageChangeListener. Then, when the list is not
 * empty, it writes the service number text, draws the dot row and jumps to the start page. Each
 * page change redraws the dots and the number. Tapping a page's image opens
 * BusinessImagesNavActivity with every service image, starting at that page's index.
 */
package com.britedor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.HotelServiceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A hotel's services, one page each, opened at the service the user tapped on the business page.
 * The list comes whole from the caller.
 */
public class BusinessHotelServicesActivity extends BaseWifiActivity {

    /**
     * Intent extra keys. SERVICE_LIST holds a Parcelable ArrayList of HotelServiceResponse,
     * POSITION holds the zero-based start page, and NAME holds the business name shown as the
     * subtitle.
     */
    public static final String POSITION = "POSITION";
    public static final String SERVICE_LIST = "SERVICE_LIST";
    public static final String NAME = "NAME";
    /**
     * Starts empty so that getCount and the emptiness check work without the extra. When the extra
     * is present, this field is replaced by the extra's list.
     */
    private List<HotelServiceResponse> serviceItems = new ArrayList<>();
    /**
     * Holds the "service n of total" text. It is set in onCreate and updated by pageChangeListener
     * on every page change.
     */
    private TextView serviceNoText;
    private String businessName;

    /**
     * Rebuilds the page indicator from scratch. It clears the layout, adds one bullet TextView per
     * service in the primary dark colour, then recolours the one at currentPage with the secondary
     * colour. For example, with 4 services and currentPage 2, the third bullet is highlighted.
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[serviceItems.size()];
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        // Clearing first keeps exactly one dot per service, since this method runs again on every
        // page change.
        dotsLayout.removeAllViews();
        dotsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity renders as a bullet character, and each bullet is a 25sp text view
            // rather than a drawable.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(25);
            dots[i].setGravity(Gravity.CENTER_VERTICAL);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            dotsLayout.addView(dots[i]);
        }

        // Guards the empty-list case, where there is no dot to highlight.
        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.secondaryColor));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<HotelServiceResponse> services = getIntent().getParcelableArrayListExtra(SERVICE_LIST);
        if (services != null) {
            serviceItems = services;
        }
        // Falls back to the first page when the caller sends no position.
        int position = getIntent().getIntExtra(POSITION, 0);
        businessName = getIntent().getStringExtra(NAME);
        setContentView(R.layout.activity_business_hotel_services);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView mToolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        mToolbarTitle.setText(R.string.hotel_services);
        mToolbarSubTitle.setText(businessName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);
        serviceNoText = (TextView) findViewById(R.id.serviceNoText);
        // With no services, the number text and the dots keep their layout defaults and the pager
        // has no pages.
        if (!serviceItems.isEmpty()) {
            // position is zero-based, so the displayed number is position + 1. For example,
            // position 2 with 5 services passes 3 and 5 to the service_number format.
            serviceNoText.setText(getString(R.string.service_number, (position + 1), serviceItems.size()));
            addBottomDots(position);
            // The dots and number for the start page are set directly above, instead of depending
            // on onPageSelected firing for the first page.
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Keeps the dots and the service number in step with the page the user swipes to. The scroll
     * callbacks are left empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            serviceNoText.setText(getString(R.string.service_number, (position + 1), serviceItems.size()));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's key object is its own root view, the same object that instantiateItem
            // returns.
            return view == obj;
        }

        @Override
        public int getCount() {
            return serviceItems.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page's view when the pager drops it, which undoes the addView in
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new inflater is fetched for each page from the activity, and the page is inflated
            // without attaching so that the explicit addView below does the attaching.
            LayoutInflater layoutInflater = (LayoutInflater) BusinessHotelServicesActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            HotelServiceResponse service = serviceItems.get(position);
            View view = layoutInflater.inflate(R.layout.hotel_service_page_item, container, false);
            TextView serviceName = (TextView) view.findViewById(R.id.serviceName);
            serviceName.setText(service.getName());
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
            // The image height is set to one third of the height that MyApplication reports. It is
            // fixed before Fresco loads the image, so the page does not resize as the image
            // arrives.
            image.getLayoutParams().height = MyApplication.getInstance().getHeight() / 3;
            // Fresco's SimpleDraweeView loads the URL into the view asynchronously.
            image.setImageURI(service.getImageUrl());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets every service image and starts at this one.
                    ArrayList<String> imageList = new ArrayList<>();
                    for (HotelServiceResponse item : serviceItems) {
                        imageList.add(item.getImageUrl());
                    }
                    Intent intent = new Intent(BusinessHotelServicesActivity.this, BusinessImagesNavActivity.class);
                    // These literal keys equal BusinessImagesNavActivity's constants. The viewer's
                    // title is the hotel services string and its subtitle is the business name.
                    intent.putStringArrayListExtra("IMAGE_URL_LIST", imageList);
                    intent.putExtra("NAME", getString(R.string.hotel_services));
                    // position is this page's index and is final so the listener can capture it.
                    // It lines up with the image list because that list is built in the same order
                    // as serviceItems.
                    intent.putExtra("SELECTED_POSITION", position);
                    intent.putExtra("BUSINESS_NAME", businessName);
                    startActivity(intent);
                }
            });
            // PagerAdapter requires instantiateItem to add the page to the container itself before
            // returning it.
            container.addView(view);
            return view;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The home action view starts MainActivity and finishes this screen, the same as on the
        // coupons screen.
        getMenuInflater().inflate(R.menu.home_buttton_menu, menu);
        MenuItem homeMenuItem = menu.findItem(R.id.action_home);
        homeMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BusinessHotelServicesActivity.this, MainActivity.class));
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon just finishes the screen, which returns to the business page that opened
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
