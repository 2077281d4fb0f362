/*
 * Shows a two-level category browser. Each first-level category is a group row with its title and
 * image. Its one child is a grid of the second-level categories stored for it in level2List. The
 * group object itself is the map key, so the map must be keyed by the same items that fill
 * level1HeaderList. Each child bind builds a new CategoryLevel2GridAdapter whose click callback
 * forwards the tapped category to the listener given to this adapter.
 */
package com.britedor.adapters.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.views.ExpandableHeightGridView;

import java.util.HashMap;
import java.util.List;

public class CategoryExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * These are the group rows in display order, and group positions index this list.
     */
    private List<CategoryItemResponse> level1HeaderList;
    /**
     * Each group needs an entry here, looked up with the group item as key, because the child grid
     * is built from that list.
     */
    private HashMap<CategoryItemResponse, List<CategoryItemResponse>> level2List;
    private CategoryExpandableListListerner categoryExpandableListListerner;

    public CategoryExpandableListAdapter(Context context, List<CategoryItemResponse> level1HeaderList, HashMap<CategoryItemResponse, List<CategoryItemResponse>> level2List, CategoryExpandableListListerner categoryExpandableListListerner) {
        this.context = context;
        this.level1HeaderList = level1HeaderList;
        this.level2List = level2List;
        this.categoryExpandableListListerner = categoryExpandableListListerner;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every group has a single child, so this is always 0.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1; //always one child that is a Grid View always to be expanded.
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole second-level list, matching the single grid child, not one
        // item.
        return level2List.get(level1HeaderList.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The passed convertView is never reused: each bind inflates a new child layout and builds
        // a new grid adapter.
        convertView = LayoutInflater.from(context).inflate(R.layout.category_expandable_child_layout, null);
        CategoryItemResponse categoryItemResponse = level1HeaderList.get(groupPosition);
        List<CategoryItemResponse> level2Child = level2List.get(categoryItemResponse);
        ExpandableHeightGridView expandableGridView = (ExpandableHeightGridView) convertView.findViewById(R.id.gridView);
        expandableGridView.setExpanded(true);
        // The anonymous listener relays grid clicks outward, so the grid adapter needs no
        // reference to the outer listener.
        CategoryLevel2GridAdapter categoryLevel2GridAdapter = new CategoryLevel2GridAdapter(context, level2Child, new CategoryLevel2GridAdapter.CategoryLevel2GridListener() {
            @Override
            public void onLevel2CategoryClicked(CategoryItemResponse category) {
                categoryExpandableListListerner.onLevel2CategoryClicked(category);
            }
        });
        expandableGridView.setAdapter(categoryLevel2GridAdapter);

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return level1HeaderList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return level1HeaderList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports true on that basis.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CategoryItemResponse header = (CategoryItemResponse) getGroup(groupPosition);
        // Group rows reuse recycled views, so the title and image are reset on every bind to keep
        // a recycled row from showing another group's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_expandable_group_layout, null);
        }
        TextView headerTextView = (TextView) convertView.findViewById(R.id.title);
        headerTextView.setText(header.getDisplayName());
        String imageUrl = header.getImageUrl();
        SimpleDraweeView simpleDraweeView = convertView.findViewById(R.id.image_view);
        // Fresco loads the image from this URL string into the drawee view.
        simpleDraweeView.setImageURI(imageUrl);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface CategoryExpandableListListerner {
        void onLevel2CategoryClicked(CategoryItemResponse categoryItemResponse);
    }
}
