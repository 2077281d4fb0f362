package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.adapters.BusinessListingAdapter;
import com.britedor.model.SearchAndCategoryInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessListingActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    private static BusinessListingActivity open(String type, String title, String display, String keyword, String tag) throws Exception {
        SearchAndCategoryInput input = new SearchAndCategoryInput();
        input.setType(type);
        input.setTitle(title);
        input.setTitleDisplayName(display);
        input.setKeyword(keyword);
        input.setSelectedTag(tag);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessListingActivity.class);
        intent.putExtra(BusinessListingActivity.INPUT, input);
        return Screens.launch(BusinessListingActivity.class, intent);
    }

    private static RecyclerView list(BusinessListingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The shown rows' shop names, in order. */
    private static List<String> names(BusinessListingActivity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list(activity);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) names.add(((TextView) holder.itemView.findViewById(R.id.titleView)).getText().toString());
        }
        return names;
    }

    @Test
    public void aCategoryListsItsAdsFirstThenTheCitysBusinessesAndPagesToTheEnd() throws Exception {
        BusinessListingActivity activity = open("category", "fashion_level1", "Fashion", null, null);
        // The ad, then page 1 (10 businesses by popularity); the screen reaches the end of page 1
        // at once, so the paginator has asked for page 2 (the last two), and the list stops there.
        List<String> names = names(activity);
        assertEquals(13, names.size());
        assertEquals("Kothrud Fashion Hub", names.get(0));
        list(activity).scrollToPosition(0);
        assertEquals(View.VISIBLE, list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adText).getVisibility());
        assertEquals(View.GONE, list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adText).getVisibility());
        assertEquals(Arrays.asList("Kothrud Fashion Hub", "Urban Closet", "Aundh Trends"), names.subList(1, 4));
        assertEquals(Arrays.asList("Hadapsar Threads", "Mehta Textiles"), names.subList(11, 13));
        assertFalse(names.contains("Charminar Silks"));
        list(activity).scrollToPosition(12);
        list(activity);
        Screens.settle();
        assertEquals(13, list(activity).getAdapter().getItemCount());
    }
}
