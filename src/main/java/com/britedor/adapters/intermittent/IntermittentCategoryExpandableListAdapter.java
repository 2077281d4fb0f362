/*
 * Shows a two-level category list in an ExpandableListView from a list of CategoryLevel23Response.
 * Each element of the list is one group, whose header shows its level-2 category's display name,
 * and that element's level-3 categories are the group's children, each showing its display name.
 * Every count, lookup and view method indexes into the same list given to the constructor. The
 * adapter keeps that list rather than a copy, so the list view must be refreshed after the caller
 * changes it.
 */
package com.britedor.adapters.intermittent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.britedor.R;
import com.britedor.rest.response.CategoryItemResponse;
import com.britedor.rest.response.intermittent_page.CategoryLevel23Response;

import java.util.ArrayList;
import java.util.List;

public class IntermittentCategoryExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	/**
	 * The empty initial list is always replaced in the constructor, so a null argument makes every
	 * count and lookup throw.
	 */
	private List<CategoryLevel23Response> level23ResponseList = new ArrayList<>();

	public IntermittentCategoryExpandableListAdapter(Context context,
													 List<CategoryLevel23Response> level23ResponseList) {
		this._context = context;
		this.level23ResponseList = level23ResponseList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns the level-3 category object itself, the same one whose display name getChildView
		// shows.
		return this.level23ResponseList.get(groupPosition).getLevel3Categories().get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just the position inside the group, so two children in different groups share an
		// id.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = this.level23ResponseList.get(groupPosition).
				getLevel3Categories().get(childPosition).getDisplayName();

		// A new row is inflated only when the list has no recycled view to offer; a recycled row
		// is reused and only its text is replaced.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.intermittent_category_child_list_item, null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);

		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.level23ResponseList.get(groupPosition).getLevel3Categories().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.level23ResponseList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.level23ResponseList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header text comes from the level-2 category, not from the group's children.
		String headerTitle = this.level23ResponseList.get(groupPosition).getLevel2Category().getDisplayName();
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.intermittent_category_exp_header, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.level2_name);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach any child-click listener set on the
		// list.
		return true;
	}

}
