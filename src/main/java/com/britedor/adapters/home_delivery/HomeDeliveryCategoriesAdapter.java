/*
 * Fills a grid of home-delivery categories, each cell showing a category's display name and image.
 * getView reuses a recycled cell when one is given and inflates a new one otherwise, then binds
 * the category at that position. A tap on a cell reports only its position to the
 * HomeDeliveryCategorySelectionListener, which must resolve it against the same list.
 */
package com.britedor.adapters.home_delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.home_delivery.HomeDeliveryCategory;

import java.util.List;

/**
 * A BaseAdapter, so it serves widgets such as GridView, where getView is called per cell and
 * convertView is a recycled cell or null.
 */
public class HomeDeliveryCategoriesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<HomeDeliveryCategory> categories;
    private HomeDeliveryCategorySelectionListener categorySelectionListener;

    public HomeDeliveryCategoriesAdapter(Context context,HomeDeliveryCategorySelectionListener categorySelectionListener, List<HomeDeliveryCategory> categories) {
        this.context = context;
        this.categorySelectionListener = categorySelectionListener;
        // The inflater is fetched once from the constructor's context and reused for every new
        // cell.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories= categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null) {
            // Inflating with a null parent means the layout_* attributes of the layout's root are
            // not applied to the new cell.
            convertView = inflater.inflate(R.layout.grid_view_delivery_category_item, null);
        }
        HomeDeliveryCategory category = categories.get(position);

        TextView categoryText = convertView.findViewById(R.id.category_text);
        categoryText.setText(category.getDisplayName());
        SimpleDraweeView categoryImage = convertView.findViewById(R.id.category);
        ViewGroup.LayoutParams layoutParams = categoryImage.getLayoutParams();
        int displayWidth = MyApplication.getInstance().getWidth();
        // Image width is half of the width MyApplication reports, by integer division, e.g. 1080
        // gives 540 and 1081 also gives 540; the params object is changed in place.
        layoutParams.width = displayWidth/2;
        categoryImage.setImageURI(category.getImageUrl());

        // The listener is set again on every call so a recycled cell reports its current position,
        // not the one it had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categorySelectionListener.onCategoryClicked(position);
            }
        });
        return convertView;
    }


    public interface HomeDeliveryCategorySelectionListener{
        public void onCategoryClicked(int position);
    }
}
