/*
 * Shows the service categories as a two-level expandable list and passes a tapped subcategory to
 * MainActivity so it can open a listing. The parent fragment fills the level-1 list and the
 * level-2 map through init. onCreateView then binds those collections to a
 * CategoryExpandableListAdapter, which reports clicks back through onLevel2CategoryClicked. The
 * list and map are created with the fragment, not with its view, so data given to init before the
 * view exists is bound once the view is built.
 */
package com.britedor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.britedor.R;
import com.britedor.activities.MainActivity;
import com.britedor.adapters.category.CategoryExpandableListAdapter;
import com.britedor.rest.response.CategoryItemResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceCategoryFragment extends Fragment implements CategoryExpandableListAdapter.CategoryExpandableListListerner {


    private MainActivity mainActivity;
    private ExpandableListView expandableListView;
    /**
     * Level-1 service categories in display order. init changes the contents in place, so the
     * reference handed to the adapter stays the one this fragment fills.
     */
    private List<CategoryItemResponse> serviceCategories = new ArrayList<>();
    /**
     * Maps each level-1 category to its subcategories. init replaces the entries in place, as it
     * does for the list above.
     */
    private HashMap<CategoryItemResponse, List<CategoryItemResponse>> serviceLevel2CategoryMap = new HashMap<>();
    private CategoryExpandableListAdapter categoryExpandableListAdapter;

    /**
     * Fills the fields with sample data. The two child items go into the level-1 list, and that
     * same list is stored as the children of the single parent entry.
     */
    private void mockData() {
        CategoryItemResponse response = new CategoryItemResponse();
        response.setName("One");
        response.setDisplayName("One display name");
        CategoryItemResponse item1 = new CategoryItemResponse();
        item1.setName("Child 1");
        item1.setDisplayName("Child 1 name");
        CategoryItemResponse item2 = new CategoryItemResponse();
        item2.setName("Child 2");
        item2.setDisplayName("Child 2 name");

        serviceCategories.add(item1);
        serviceCategories.add(item2);

        serviceLevel2CategoryMap.put(response, serviceCategories);
    }

    public static ServiceCategoryFragment newInstance() {
        return new ServiceCategoryFragment();
    }

    /**
     * If the list view already has an adapter, it is only told to refresh. Otherwise an adapter is
     * built over this fragment's list and map, with this fragment as the click listener. The local
     * variable in the first branch hides the field, so the field is set only when a new adapter is
     * created.
     */
    private void setUpExpandableListView() {
        if (expandableListView.getAdapter() != null) {

            CategoryExpandableListAdapter categoryExpandableListAdapter = (CategoryExpandableListAdapter) expandableListView.getAdapter();
            categoryExpandableListAdapter.notifyDataSetChanged();

        } else {
            categoryExpandableListAdapter = new CategoryExpandableListAdapter(getContext(), serviceCategories, serviceLevel2CategoryMap, this);
            //attach the adapter to the list
            expandableListView.setAdapter(categoryExpandableListAdapter);

        }


    }

    /**
     * Clears and refills instead of reassigning, so both collections keep their identity. An empty
     * list and map leave the fragment with no categories.
     */
    public void init(List<CategoryItemResponse> categoryItemResponseList, HashMap<CategoryItemResponse, List<CategoryItemResponse>> subCategoryMap) {
        serviceCategories.clear();
        serviceCategories.addAll(categoryItemResponseList);
        serviceLevel2CategoryMap.clear();
        serviceLevel2CategoryMap.putAll(subCategoryMap);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mainActivity stays null when the host is not a MainActivity, and onLevel2CategoryClicked
        // depends on it.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_category, container, false);
        ExpandableListView expandableListView = (ExpandableListView)
                view.findViewById(R.id.exListView);
        // The list view must be stored before setUpExpandableListView runs, because that method
        // reads the field.
        this.expandableListView = expandableListView;
        setUpExpandableListView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onLevel2CategoryClicked(CategoryItemResponse categoryItem) {

        // Sends the internal name, the display name and the fixed search type "category" to
        // MainActivity.
        mainActivity.loadBusinessListingActivity(categoryItem.getName(), categoryItem.getDisplayName(), "category");

    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
