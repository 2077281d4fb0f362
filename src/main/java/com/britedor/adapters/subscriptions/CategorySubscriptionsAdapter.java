/*
 * Backs an expandable list of categories in which each group row carries a subscription switch and
 * each group has one child row. Group rows are built fresh from the CategorySubscriptionItem at
 * their position. The switch writes the item's subscribed flag and reports the change through
 * CategorySubscriptionListener. Expansion follows that flag: a subscribed group with subcategories
 * is expanded, and switching off collapses a group that was expanded when its view was bound.
 */
package com.britedor.adapters.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.britedor.R;
import com.britedor.model.CategorySubscriptionItem;

import java.util.List;

public class CategorySubscriptionsAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CategorySubscriptionItem> categorySubscriptionItems;
    private CategorySubscriptionListener categorySubscriptionListener;

    public interface CategorySubscriptionListener {
        /**
         * This adapter calls it only with isCategory true, the category name as the id and the new
         * switch state.
         */
        void onCategorySubscriptionChanged(boolean isCategory , String id , boolean isSubscribed);
    }

    public CategorySubscriptionsAdapter(Context context, List<CategorySubscriptionItem> items, CategorySubscriptionListener listener) {
        this.context = context;
        this.categorySubscriptionItems = items;
        this.categorySubscriptionListener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group item for any child position, because a group's single child row is
        // built from that group.
        return categorySubscriptionItems.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean lastChild, View view, final ViewGroup parent) {
        CategorySubscriptionItem items = (CategorySubscriptionItem) getGroup(groupPosition);
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.category_subscription_child_layout, null);
        }
        FlexboxLayout flexboxLayout = view.findViewById(R.id.childLayout);
        // Emptying the flexbox first means a reused child view keeps no views from the group it
        // showed before.
        flexboxLayout.removeAllViews();
        items.getSubCategories();

        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group reports exactly one child row, whatever the size of its subcategory list.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categorySubscriptionItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categorySubscriptionItems.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {
        final CategorySubscriptionItem groupItem = (CategorySubscriptionItem) getGroup(groupPosition);
        // The passed view is never reused, so each call builds a new row whose switch has no
        // listener yet.
        view = LayoutInflater.from(context).inflate(R.layout.category_subscription_group_layout, null);
        // Consuming every touch that reaches the row keeps the list from toggling the group on a
        // tap, so expansion is driven by the switch and by the binding below.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        TextView nameView = (TextView) view.findViewById(R.id.title);
        nameView.setText(groupItem.getDisplayName());
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
        imageView.setImageURI(groupItem.getImageUrl());
        final Switch aSwitch = (Switch) view.findViewById(R.id.store_switch);
        // Setting the state before the listener is attached keeps this bind from reporting a
        // change.
        aSwitch.setChecked(groupItem.isSubscribed());
        // Binding a subscribed group with subcategories expands it, and binding an unsubscribed
        // expanded group collapses it, so expansion matches the item's flag.
        if (groupItem.isSubscribed()){
            if(!groupItem.getSubCategories().isEmpty())
                ((ExpandableListView) parent).expandGroup(groupPosition, true);
        }else{
            if (isExpanded)
                ((ExpandableListView) parent).collapseGroup(groupPosition);
        }
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is written to the item before reporting, so a later rebind shows the
                // new state.
                groupItem.setSubscribed(b);
                categorySubscriptionListener.onCategorySubscriptionChanged(true , groupItem.getCategoryName() , b);
                if (b){
                    if(!groupItem.getSubCategories().isEmpty()) {
                        ((ExpandableListView) parent).expandGroup(groupPosition, true);
                    }
                }else{
                    // isExpanded is the value captured when this view was bound, not the group's
                    // current state.
                    if (isExpanded)
                        ((ExpandableListView) parent).collapseGroup(groupPosition);
                }
            }
        });
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
