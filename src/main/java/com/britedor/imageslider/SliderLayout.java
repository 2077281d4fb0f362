/*
 * Builds an image slider in code from a pager and a dot row, both made by init, which every
 * constructor calls. The slides list is shared by the pager adapter, the dot row and the cycle
 * task. addSlider and removeAllSliders change the list, tell the adapter, and redraw the dots.
 * Page selection also redraws the dots. cycleRunnable reposts itself on this view's handler, and
 * the cycling flag lets setDuration restart a running cycle with the new delay.
 */
package com.britedor.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.britedor.imageslider.Animations.DescriptionAnimation;
import com.britedor.imageslider.SliderTypes.BaseSliderView;
import com.britedor.imageslider.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * An image slider: a pager of slides with a row of dots marking the current one. Once
 * startAutoCycle() is called it moves to the next slide every duration milliseconds (after the
 * last it returns to the first) until stopAutoCycle(). Built in code; it needs no layout.
 */
public class SliderLayout extends FrameLayout {

    public enum Transformer {
        Default
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    /**
     * Change this list only through addSlider or removeAllSliders, so the adapter and dots stay in
     * step with it.
     */
    private final List<BaseSliderView> sliders = new ArrayList<>();
    private ViewPagerEx viewPager;
    private LinearLayout indicator;
    private DescriptionAnimation customAnimation;
    /**
     * Four seconds per slide unless setDuration changes it.
     */
    private long duration = 4000;
    /**
     * True while cycleRunnable is posted; setDuration restarts the cycle only in that case.
     */
    private boolean cycling;

    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (sliders.size() > 1) {
                // The next index wraps to the start; with three slides and slide 2 showing, (2 +
                // 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % sliders.size(), true);
            }
            // The task reposts itself even with one slide or none, so slides added later start
            // cycling without another start call.
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        super(context);
        init(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPagerEx(context);
        // A generated id lets the pager save and restore its state like any view with an id.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new SliderAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redrawing on each selection makes the newly current dot the opaque one.
                updateIndicator();
            }
        });
        // The pager is added first so the dot row, added after it, draws on top in the
        // FrameLayout.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // 8 dp becomes 16 px at a density of 2.0.
        int padding = dp(8);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        // Together with getItemPosition returning POSITION_NONE, this makes the pager rebuild its
        // pages for the new count.
        viewPager.getAdapter().notifyDataSetChanged();
        updateIndicator();
    }

    public void removeAllSliders() {
        sliders.clear();
        // Every page is destroyed. updateIndicator then leaves no dots, since there are fewer than
        // two slides.
        viewPager.getAdapter().notifyDataSetChanged();
        updateIndicator();
    }

    /**
     * Default is the pager's own sideways slide.
     */
    public void setPresetTransformer(Transformer transformer) {
        viewPager.setPageTransformer(false, null);
    }

    /**
     * Center_Bottom puts the dots at the bottom centre.
     */
    public void setPresetIndicator(PresetIndicators presetIndicator) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A new layout pass is needed for the changed gravity to take effect.
        indicator.requestLayout();
    }

    public void setCustomAnimation(DescriptionAnimation customAnimation) {
        this.customAnimation = customAnimation;
    }

    /**
     * How long each slide shows while cycling, in milliseconds.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (cycling) {
            // startAutoCycle cancels the pending move first. Calling setDuration(2000) in the
            // middle of a 4000 ms wait moves the slide 2000 ms later, not at the old time.
            startAutoCycle();
        }
    }

    public void addOnPageChangeListener(final ViewPagerEx.OnPageChangeListener listener) {
        // Each call wraps the ViewPagerEx listener in the pager's own listener type and forwards
        // every call unchanged. No wrapper is ever removed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void startAutoCycle() {
        // Removing any pending run first stops repeated starts from stacking tasks that would
        // advance twice per period.
        removeCallbacks(cycleRunnable);
        cycling = true;
        postDelayed(cycleRunnable, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(cycleRunnable);
    }

    /**
     * One dot per slide, the current one opaque; no dots for a single slide.
     */
    private void updateIndicator() {
        // The dot row is rebuilt from scratch, so its dot count always follows the slide count.
        indicator.removeAllViews();
        if (sliders.size() < 2) {
            return;
        }
        // Each 8 dp dot gets 4 dp margins on both sides, so neighbouring dots sit 8 dp apart.
        int size = dp(8);
        for (int i = 0; i < sliders.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is solid white; the others are translucent white.
            dot.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dotView, params);
        }
    }

    private int dp(int value) {
        // Rounds to whole pixels; 8 dp at a density of 2.75 is 22 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its view, as instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh view is taken from the slide each time the pager builds this page.
            View view = sliders.get(position).getView();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Every page is rebuilt when the slides change, so removeAllSliders leaves no stale page.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
