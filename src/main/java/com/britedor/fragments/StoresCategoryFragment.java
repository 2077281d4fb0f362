/*
 * Shows the store categories as a two-level expandable list and passes a tapped subcategory to
 * MainActivity so it can open a listing. The parent fragment fills the level-1 list and the
 * level-2 map through init. onCreateView binds those collections to a
 * CategoryExpandableListAdapter, which calls onLevel2CategoryClicked when a subcategory is chosen.
 * Both collections belong to the fragment rather than the view, so data passed to init before the
 * view exists is bound when the view is built, and data passed to init afterwards reaches the same
 * collection objects the adapter was given.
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

public class StoresCategoryFragment extends Fragment implements CategoryExpandableListAdapter.CategoryExpandableListListerner {

    private MainActivity mainActivity;
    private ExpandableListView expandableListView;
    /**
     * Level-1 store categories in display order. init refills this same object and never replaces
     * it, so the reference given to the adapter keeps matching what the fragment holds.
     */
    private List<CategoryItemResponse> storeCategories = new ArrayList<>();
    /**
     * Maps each level-1 store category to its subcategories, refilled in place by init.
     */
    private HashMap<CategoryItemResponse, List<CategoryItemResponse>> storeLevel2CategoryMap = new HashMap<>();
    private CategoryExpandableListAdapter categoryExpandableListAdapter;

    /**
     * Builds sample data: one parent category with four children, each carrying a name, display
     * name and image address. The parent is added to the level-1 list and mapped to the four-item
     * child list.
     */
    private void mockData() {
        CategoryItemResponse response = new CategoryItemResponse();
        response.setName("Kids Fashion");
        response.setDisplayName("Kids Fashion");
        response.setImageUrl("https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/level1_categories_icons%2Fic_category_kids_apparel.png?alt=media&token=DOWNLOAD_TOKEN");
        List<CategoryItemResponse> items = new ArrayList<>();
        CategoryItemResponse item1 = new CategoryItemResponse();
        item1.setName("Boy");
        item1.setDisplayName("Boy");
        item1.setImageUrl("https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/level2%2Fkids_fashion%2Fic_boy.png?alt=media&token=DOWNLOAD_TOKEN");
        CategoryItemResponse item2 = new CategoryItemResponse();
        item2.setName("Girl");
        item2.setDisplayName("Girl");
        item2.setImageUrl("https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/level2%2Fkids_fashion%2Fic_girl.png?alt=media&token=DOWNLOAD_TOKEN");
        CategoryItemResponse item3 = new CategoryItemResponse();
        item3.setName("Baby Boy");
        item3.setDisplayName("Baby Boy");
        item3.setImageUrl("https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/level2%2Fkids_fashion%2Fic_baby_boy.png?alt=media&token=DOWNLOAD_TOKEN");
        CategoryItemResponse item4 = new CategoryItemResponse();
        item4.setName("Baby Girl");
        item4.setDisplayName("Baby Girl");
        item4.setImageUrl("https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/level2%2Fkids_fashion%2Fic_baby_girl.png?alt=media&token=DOWNLOAD_TOKEN");

        storeCategories.add(response);


        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);

        storeLevel2CategoryMap.put(response, items);
    }

    public static StoresCategoryFragment newInstance() {
        return new StoresCategoryFragment();
    }

    /**
     * An existing adapter on the list view is only told to refresh. Otherwise a new adapter is
     * created over storeCategories and storeLevel2CategoryMap, with this fragment as the listener.
     * The field is assigned only in that second branch, because the first branch uses a local
     * variable of the same name.
     */
    private void setUpExpandableListView() {
        if (expandableListView.getAdapter() != null) {

            CategoryExpandableListAdapter categoryExpandableListAdapter = (CategoryExpandableListAdapter) expandableListView.getAdapter();
            categoryExpandableListAdapter.notifyDataSetChanged();

        } else {
            categoryExpandableListAdapter = new CategoryExpandableListAdapter(getContext(), storeCategories, storeLevel2CategoryMap, this);
            //attach the adapter to the list
            expandableListView.setAdapter(categoryExpandableListAdapter);

        }


    }

    /**
     * Clears before adding, so repeated calls replace the previous categories instead of piling
     * them up. An empty list and map leave nothing to show.
     */
    public void init(List<CategoryItemResponse> categoryItemResponseList, HashMap<CategoryItemResponse, List<CategoryItemResponse>> subCategoryMap) {
        storeCategories.clear();
        storeCategories.addAll(categoryItemResponseList);
        storeLevel2CategoryMap.clear();
        storeLevel2CategoryMap.putAll(subCategoryMap);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainActivity stays null when the host is not a MainActivity, and onLevel2CategoryClicked
        // uses it without a check.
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
        View view = inflater.inflate(R.layout.fragment_stores_category, container, false);
        ExpandableListView expandableListView = (ExpandableListView)
                view.findViewById(R.id.exListView);
        // Stored before setUpExpandableListView runs, because that method reads the field.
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
        // Sends the category's internal name, its display name and the fixed search type
        // "category" to MainActivity.
        mainActivity.loadBusinessListingActivity(categoryItem.getName(), categoryItem.getDisplayName(), "category");


    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
