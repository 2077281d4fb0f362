/*
 * Full-screen swipe viewer for the image URL list passed in the Intent, with one Fresco image per
 * ViewPager page and a "position / total" counter. onCreate reads the extras, fills the toolbar
 * from NAME and BUSINESS_NAME, and installs ImagesPagerAdapter plus a listener that updates the
 * counter. It then clamps the start index, shows its number and moves the pager there. The close
 * icon finishes the screen.
 */
package com.britedor.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: swipes through the given image URLs, starting at SELECTED_POSITION.
 * NAME is the title (for example "Menu" or "Product Images") and BUSINESS_NAME the subtitle.
 */
public class BusinessImagesNavActivity extends BaseWifiActivity {

    public static final String IMAGE_URL_LIST = "IMAGE_URL_LIST";
    public static final String NAME = "NAME";
    public static final String SELECTED_POSITION = "SELECTED_POSITION";
    public static final String BUSINESS_NAME = "BUSINESS_NAME";

    /**
     * Starts empty so the adapter and counter work without the extra. When the extra is present,
     * this field is replaced by the extra's list.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The counter view, written only by showImageNumber.
     */
    private TextView imageNoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_images_nav);

        ArrayList<String> urls = getIntent().getStringArrayListExtra(IMAGE_URL_LIST);
        if (urls != null) {
            imageUrls = urls;
        }
        // Defaults to the first image when no start index is given.
        int position = getIntent().getIntExtra(SELECTED_POSITION, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView mToolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        // Both toolbar texts come straight from the extras, so a missing extra leaves that text
        // view without text.
        mToolbarTitle.setText(getIntent().getStringExtra(NAME));
        mToolbarSubTitle.setText(getIntent().getStringExtra(BUSINESS_NAME));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        imageNoText = (TextView) findViewById(R.id.imageNoText);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagesPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showImageNumber(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // An index past the end falls back to the first image. For example, with 3 URLs and
        // SELECTED_POSITION 5, the viewer opens on image 1. With no URLs, any position becomes 0.
        if (position >= imageUrls.size()) {
            position = 0;
        }
        // onPageSelected is not called when the pager stays on item 0, so the number is set here.
        showImageNumber(position);
        viewPager.setCurrentItem(position);
    }

    /**
     * Formats the counter as 1-based over the list size, so 8 images at position 2 read "3 / 8".
     * An empty list clears the text instead.
     */
    private void showImageNumber(int position) {
        if (imageUrls.isEmpty()) {
            imageNoText.setText("");
        } else {
            imageNoText.setText((position + 1) + " / " + imageUrls.size());
        }
    }

    class ImagesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count always equals the number of URLs received.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates each page without attaching it, because addView below adds it to the pager
            // explicitly.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.images_nav_item, container, false);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
            // Fresco loads the URL asynchronously into the page's SimpleDraweeView.
            imageView.setImageURI(imageUrls.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the page's view when the pager discards it, which matches the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No options menu is inflated here, so only the close icon reaches this handler, and it
        // finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
