/*
 * Shows a paged set of welcome slides with dot indicators, Next and Skip buttons, and opens
 * InitialActivity when the user finishes or skips. A stored boolean decides whether the slides
 * appear: launchMainScreen sets it, and onCreate sends a user with the flag set straight on. The
 * page-change listener keeps the dots and button labels in step with the pager, and the inner
 * adapter inflates one slide per entry in layouts, loading that slide's image by position.
 */
package com.britedor.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.activities.general.BaseWifiActivity;
import com.britedor.application.MyApplication;
import com.britedor.persistence.ApplicationPersistenceManager;

/**
 * Class responsible for showing welcome page with slide
 * view on first launch of the app after install
 */
public class WelcomeActivity extends BaseWifiActivity {
    private ViewPager viewPager;
    private Button btnSkip, btnNext;
    private ApplicationPersistenceManager applicationPersistenceManager;

    /**
     * Back sends the whole task to the background instead of finishing this screen or returning to
     * an earlier one.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applicationPersistenceManager = ((MyApplication) getApplication()).
                getApplicationPersistenceManager();

        // The flag becomes true once launchMainScreen has run, so the slides show only until the
        // user first finishes or skips them.
        if (applicationPersistenceManager
                .getSharedPrefPersistenceManager()
                .getBooleanOrDefault("IS_FIRST_TIME_LAUNCH_WELCOME", false)) {
            launchMainScreen();
            finish();
        }

        // On API 21 and later the layout extends behind the status bar, which changeStatusBarColor
        // then makes transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
        // The length of this array sets the page count, the dot count and which page is last; it
        // must be assigned before addBottomDots and the adapter read it.
        layouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide1,
                R.layout.welcome_slide1,
                R.layout.welcome_slide1};

        addBottomDots(0);

        changeStatusBarColor();
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMainScreen();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem(+1) is the next page index: on the last of four pages it is 4, not below
                // layouts.length, so Next opens the main screen instead of paging.
                int current = getItem(+1);
                if (current < layouts.length) {
                    viewPager.setCurrentItem(current);
                } else {
                    launchMainScreen();
                }
            }
        });

    }

    /**
     * Rebuilds every dot on each call rather than recoloring them, then highlights the one at
     * currentPage, which must be a valid index into layouts.
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[layouts.length];
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(20);
            dots[i].setTextColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            dotsLayout.addView(dots[i]);
        }
        // The guard keeps an empty layouts array from indexing into an empty dots array.
        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(this,R.color.secondaryColor));

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            // With four layouts the last position is 3: Next shows the start label and Skip hides;
            // paging back shows Skip again.
            if (position == layouts.length - 1) {
                btnNext.setText(getString(R.string.start));
                btnSkip.setVisibility(View.GONE);
            } else {
                btnNext.setText(getString(R.string.next));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Sets the flag before leaving, so later launches skip the slides.
     */
    private void launchMainScreen() {

        applicationPersistenceManager
                .getSharedPrefPersistenceManager()
                .addBoolean("IS_FIRST_TIME_LAUNCH_WELCOME", true);
        startActivity(new Intent(WelcomeActivity.this, InitialActivity.class));
        finish();
    }

    private int[] layouts;

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Creates one inflated slide per position; the view itself serves as the page key, which
     * isViewFromObject compares by identity.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) WelcomeActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (layoutInflater != null) {
                view = layoutInflater.inflate(layouts[position], container, false);

                String imageUrl="";
                // Positions 0 to 3 each map to an image; positions beyond 3 get no URL from this
                // switch.
                switch(position){
                    case 0: imageUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/welcome_folder%2Fnew_compressed%2Fwelcome_one.jpeg?alt=media&token=YOUR_TOKEN"; break;
                    case 1: imageUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/welcome_folder%2Fnew_compressed%2Fwelcome_two.jpeg?alt=media&token=YOUR_TOKEN"; break;
                    case 2: imageUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/welcome_folder%2Fnew_compressed%2Fwelcome_three.jpeg?alt=media&token=YOUR_TOKEN"; break;
                    case 3: imageUrl="https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/welcome_folder%2Fnew_compressed%2Fwelcome_four.jpeg?alt=media&token=YOUR_TOKEN"; break;
                }
                SimpleDraweeView imgView =  view.findViewById(R.id.imgView);
                imgView.setImageURI(imageUrl);
                // The page is attached here because the pager expects instantiateItem to add its
                // own view, and destroyItem removes the same view.
                container.addView(view);
            }

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

}
