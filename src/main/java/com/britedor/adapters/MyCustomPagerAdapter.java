/*
 * Feeds a ViewPager with one page per drawable resource ID. instantiateItem inflates a slider
 * layout, sets the image for that position and adds the page to the container, and destroyItem
 * removes it again. The returned page view doubles as the key object, so isViewFromObject is a
 * plain identity check.
 */
package com.britedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.britedor.R;

public class MyCustomPagerAdapter extends PagerAdapter
{

    LayoutInflater inflater;

    /**
     * Drawable resource IDs, one per page; the array length is the page count.
     */
    int[] imageResources;

    public MyCustomPagerAdapter(Context context, int[] imageResources) {

        this.imageResources = imageResources;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((LinearLayout) object);

    }

    @Override
    public int getCount() {

        return imageResources.length;

    }

    @Override

    public Object instantiateItem(ViewGroup container, int position) {

        // attachToRoot is false because the view is added to the container explicitly below.
        View itemView = inflater.inflate(R.layout.slider_ad_image_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.feature_ad_imageView);

        imageView.setImageResource(imageResources[position]);

        container.addView(itemView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return itemView;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

      // This cast and the one in destroyItem both assume the slider layout's root is a
      // LinearLayout.
      return view == (LinearLayout)object;
    }

}
