/*
 * Fills a grid with second-level categories, each cell showing an image and a display name. A
 * tapped cell's category goes out through CategoryLevel2GridListener. Cells are recycled through
 * convertView, so each bind resets the image, the text and the click listener.
 */
package com.britedor.adapters.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.CategoryItemResponse;

import java.util.List;

public class CategoryLevel2GridAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryItemResponse> level2List;
    private LayoutInflater inflater;
    private CategoryLevel2GridListener categoryLevel2GridListener;

    public CategoryLevel2GridAdapter(Context context, List<CategoryItemResponse> level2List, CategoryLevel2GridListener categoryLevel2GridListener) {
        this.context = context;
        this.level2List = level2List;
        this.categoryLevel2GridListener = categoryLevel2GridListener;
        // The inflater is fetched once here and reused for every cell.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return level2List.size();
    }

    public Object getItem(int position) {
        return level2List.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.category_level2_grid_layout, null);
        SimpleDraweeView image = convertView.findViewById(R.id.image);
        image.setImageURI(level2List.get(position).getImageUrl());

        TextView categoryName = convertView.findViewById(R.id.categoryName);
        categoryName.setText(level2List.get(position).getDisplayName());
        // The listener is replaced on every bind and captures this bind's position. A recycled
        // cell therefore reports the item it now shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryLevel2GridListener.onLevel2CategoryClicked(level2List.get(position));
            }
        });
        return convertView;
    }

    public interface CategoryLevel2GridListener {
        void onLevel2CategoryClicked(CategoryItemResponse categoryItemResponse);
    }
}
