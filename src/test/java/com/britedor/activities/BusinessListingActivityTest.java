/*
 * Robolectric tests that open BusinessListingActivity with an intent carrying a
 * SearchAndCategoryInput, act on its views and dialogs, and check what it shows. The open and
 * intent helpers build and launch each screen. The list helper lays out the RecyclerView so rows
 * exist. The names helper reads titles from bound rows, while items reads business names straight
 * from the BusinessListingAdapter, whether or not a row is on screen. The tests cover paging, the
 * sort dialog, the filter fragment, the empty-category fallback, the did-you-mean link, row
 * actions, the map card and the open/closed status.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import androidx.appcompat.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import com.britedor.model.MyCurrentLocation;
import com.google.gson.Gson;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.StandIn;
import com.britedor.activities.business.BusinessDetailsActivity;
import com.britedor.adapters.BusinessListingAdapter;
import com.britedor.model.SearchAndCategoryInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessListingActivityTest {

    /**
     * Runs before every test: Screens.backend first, then Screens.signInAsha, so each test starts
     * from the same signed-in state.
     */
    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Null keyword and tag values go unchanged into the input's setters; most tests pass null for
     * both.
     */
    private static BusinessListingActivity open(String type, String title, String display, String keyword, String tag) throws Exception {
        return Screens.launch(BusinessListingActivity.class, intent(type, title, display, keyword, tag));
    }

    /**
     * The input travels as an extra under BusinessListingActivity.INPUT; aSearchShowsDidYouMean
     * builds its own intent because it also needs the did-you-mean fields.
     */
    private static Intent intent(String type, String title, String display, String keyword, String tag) {
        SearchAndCategoryInput input = new SearchAndCategoryInput();
        input.setType(type);
        input.setTitle(title);
        input.setTitleDisplayName(display);
        input.setKeyword(keyword);
        input.setSelectedTag(tag);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessListingActivity.class);
        intent.putExtra(BusinessListingActivity.INPUT, input);
        return intent;
    }

    /**
     * Called again after every scrollToPosition, because a scroll only takes effect at the next
     * layout.
     */
    private static RecyclerView list(BusinessListingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Without an explicit measure and layout at a fixed 1080x1920, the RecyclerView has no
        // bound children and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The shown rows' shop names, in order. */
    private static List<String> names(BusinessListingActivity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        // The item count is read again on each pass, so rows appended while scrolling are visited
        // too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scroll to row i, then lay out again so its holder is bound; a row whose holder is
            // still null is skipped, so the result can be shorter than the adapter.
            list.scrollToPosition(i);
            list(activity);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) names.add(((TextView) holder.itemView.findViewById(R.id.titleView)).getText().toString());
        }
        return names;
    }

    @Test
    public void aCategoryListsItsAdsFirstThenTheCitysBusinessesAndPagesToTheEnd() throws Exception {
        BusinessListingActivity activity = open("category", "clothing_level2", "Clothing", null, null);
        // The ad, then page 1 (10 businesses by popularity); scrolling to its end brings page 2 (the
        // last two), and the list stops there.
        assertTrue(list(activity).getAdapter().getItemCount() >= 11);
        // Position 10 is the last row of page 1; laying out and settling lets the page-2 request
        // finish before names are read.
        list(activity).scrollToPosition(10);
        list(activity);
        Screens.settle();
        List<String> names = names(activity);
        // 13 = 1 ad row + 10 businesses from page 1 + 2 from page 2.
        assertEquals(13, names.size());
        // The ad row shows a shop that is also the first business, so Kothrud Fashion Hub sits at
        // both index 0 and index 1.
        assertEquals("Kothrud Fashion Hub", names.get(0));
        list(activity).scrollToPosition(0);
        // Only the ad row shows adText; the same shop's ordinary row at position 1 hides it.
        assertEquals(View.VISIBLE, list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adText).getVisibility());
        assertEquals(View.GONE, list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adText).getVisibility());
        assertEquals(Arrays.asList("Kothrud Fashion Hub", "Urban Closet", "Aundh Trends"), names.subList(1, 4));
        assertEquals(Arrays.asList("Hadapsar Threads", "Mehta Textiles"), names.subList(11, 13));
        assertFalse(names.contains("Charminar Silks"));
        // Scrolling to the last row and settling again must leave 13 items, showing that no third
        // page is appended.
        list(activity).scrollToPosition(12);
        list(activity);
        Screens.settle();
        assertEquals(13, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void theListDrawnWhileOnlyTheAdHasComeWaitsForPageOne() throws Exception {
        // Built with Robolectric.buildActivity rather than Screens.launch, so nothing is settled
        // before the list is first drawn.
        BusinessListingActivity activity = Robolectric.buildActivity(BusinessListingActivity.class, intent("category", "clothing_level2", "Clothing", null, null)).setup().get();
        // Polls at most 100 times, sleeping 10 ms and then running pending main-looper work, until
        // the adapter holds at least one item (the ad); this is roughly one second at most.
        for (int i = 0; i < 100 && items(activity).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is drawn with the ad alone; page 1 comes once, and page 2 only on scrolling.
        list(activity);
        Screens.settle();
        // 11 = the ad plus page 1 once; a duplicated page 1 or an early page 2 would change the
        // count.
        assertEquals(11, items(activity).size());
    }

    /**
     * Unlike names, reads every adapter item without binding rows, so no layout or scrolling is
     * needed.
     */
    private static List<String> items(BusinessListingActivity activity) {
        BusinessListingAdapter adapter = (BusinessListingAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getBusinessName());
        return names;
    }

    @Test
    public void sortingByDistanceOrRatingReordersTheList() throws Exception {
        // The saved location, stored as Gson JSON under MyCurrentLocation before the screen opens,
        // gives the distance sort its origin in Hadapsar.
        MyCurrentLocation here = new MyCurrentLocation();
        here.setCity("Pune");
        here.setLocality("Hadapsar");
        here.setLatitude(18.5089);
        here.setLongitude(73.9260);
        Screens.prefs().addString("MyCurrentLocation", new Gson().toJson(here));
        BusinessListingActivity activity = open("category", "clothing_level2", "Clothing", null, null);
        activity.findViewById(R.id.sortButton).performClick();
        AlertDialog dialog = ((AlertDialog) ShadowDialog.getLatestDialog());
        // Item 1 of the sort dialog is chosen and then applied with the positive button; the ad
        // row stays first, so Hadapsar Threads is the nearest business at index 1.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(Arrays.asList("Kothrud Fashion Hub", "Hadapsar Threads", "Saree Sadan"), items(activity).subList(0, 3));

        activity.findViewById(R.id.sortButton).performClick();
        dialog = ((AlertDialog) ShadowDialog.getLatestDialog());
        // Item 2 applies the rating sort; the ad row still leads, which is why Kothrud Fashion Hub
        // appears twice.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Kothrud Fashion Hub rated 5, Baner Style Studio 3, then the unrated ones.
        assertEquals(Arrays.asList("Kothrud Fashion Hub", "Kothrud Fashion Hub", "Baner Style Studio"), items(activity).subList(0, 3));
    }

    @Test
    public void theFilterNarrowsTheListToAMarketType() throws Exception {
        BusinessListingActivity activity = open("category", "clothing_level2", "Clothing", null, null);
        activity.findViewById(R.id.filterButton).performClick();
        // Settling lets the fragment tagged FilterFragment attach, so its view exists before it is
        // looked up.
        Screens.settle();
        View filter = activity.getSupportFragmentManager().findFragmentByTag("FilterFragment").getView();
        filter.findViewById(R.id.marketView).performClick();
        ViewGroup boxes = filter.findViewById(R.id.flexBoxLayout);
        // Clicks each chip whose text is exactly Wholesale; if there is none, nothing is selected.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if ("Wholesale".equals(((TextView) boxes.getChildAt(i)).getText().toString())) boxes.getChildAt(i).performClick();
        }
        filter.findViewById(R.id.applyButton).performClick();
        Screens.settle();
        // Compares the whole adapter, ad row included, so any extra or missing business fails the
        // test.
        assertEquals(Arrays.asList("Kothrud Fashion Hub", "Urban Closet", "Aundh Trends", "Paud Road Wear", "Kurta Corner"), items(activity));
    }

    @Test
    public void aCategoryWithNoBusinessesFallsBackToRecommendations() throws Exception {
        // The telescopes_level1 category has no businesses here, so the header reports no results
        // and the list holds other businesses, none of them Charminar Silks, with the sort/filter
        // bar hidden.
        BusinessListingActivity activity = open("category", "telescopes_level1", "Telescopes", null, null);
        TextView header = activity.findViewById(R.id.searchResults);
        assertEquals("No results found for Telescopes", header.getText().toString());
        List<String> items = items(activity);
        assertFalse(items.isEmpty());
        assertFalse(items.contains("Charminar Silks"));
        assertEquals(View.GONE, activity.findViewById(R.id.bottomFilterSortLayout).getVisibility());
    }

    @Test
    public void aSearchShowsDidYouMeanWhichOpensTheSuggestedSearch() throws Exception {
        // Built by hand rather than through intent because the did-you-mean flag, word and tag are
        // also needed.
        SearchAndCategoryInput input = new SearchAndCategoryInput();
        input.setType("search");
        input.setTitle("sarees");
        input.setKeyword("sarees");
        input.setSelectedTag("sarees");
        input.setShouldShowDidYouMean(true);
        input.setDidYouMeanWord("jeans");
        input.setDidYouMeanWordSelectedTag("jeans");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessListingActivity.class);
        intent.putExtra(BusinessListingActivity.INPUT, input);
        BusinessListingActivity activity = Screens.launch(BusinessListingActivity.class, intent);
        assertFalse(items(activity).isEmpty());
        TextView didYouMean = activity.findViewById(R.id.didYouMeanResults);
        assertEquals("No results for sarees. Did you mean jeans", didYouMean.getText().toString());
        // Takes the first ClickableSpan in the did-you-mean text; clicking it starts a new listing
        // whose input keyword is the suggested word.
        ClickableSpan[] links = ((Spanned) didYouMean.getText()).getSpans(0, didYouMean.getText().length(), ClickableSpan.class);
        links[0].onClick(didYouMean);
        Intent next = Screens.nextStarted();
        SearchAndCategoryInput suggested = (SearchAndCategoryInput) next.getSerializableExtra(BusinessListingActivity.INPUT);
        assertEquals("jeans", suggested.getKeyword());
        // Launching the started intent proves the suggestion leads to its own results.
        BusinessListingActivity jeans = Screens.launch(BusinessListingActivity.class, next);
        assertEquals(Arrays.asList("Baner Style Studio", "Paud Road Wear", "Saree Sadan"), items(jeans).subList(0, 3));
    }

    @Test
    public void dealEnquiryShareAndGetACallFromTheList() throws Exception {
        BusinessListingActivity activity = open("category", "clothing_level2", "Clothing", null, null);
        // Position 1 is the first business row after the ad.
        View row = list(activity).findViewHolderForAdapterPosition(1).itemView;
        // get_deal opens a confirmation dialog; its positive button sends the request, and the
        // settle lets the reply produce the toast.
        row.findViewById(R.id.get_deal).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Successfully placed request! Store will contact you shortly", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.share).performClick();
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://britedor.example/b/Pune/B9-F01", share.getStringExtra(Intent.EXTRA_TEXT));

        // get_call sits on the activity, not on a row, and its success toast says "Stores" in the
        // plural.
        activity.findViewById(R.id.get_call).performClick();
        Screens.settle();
        assertEquals("Successfully placed request! Stores will contact you shortly", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enquiriesWithoutASignedInCustomerAreRefused() throws Exception {
        BusinessListingActivity activity = open("category", "clothing_level2", "Clothing", null, null);
        // CUSTOMER_PROFILE_ID is cleared after the screen opens, so the enquiry is sent without a
        // customer and ends in the failure toast.
        Screens.prefs().addString("CUSTOMER_PROFILE_ID", null);
        list(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.get_deal).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Sorry! Couldn't place request. Please try in sometime", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMapTogglesAndAMarkersCardOpensTheBusiness() throws Exception {
        BusinessListingActivity activity = open("category", "clothing_level2", "Clothing", null, null);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.mapView).getActionView().performClick();
        Screens.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        // The map has no renderer here, so onMapReady never comes: a marker tap is what it would deliver.
        BusinessListingAdapter adapter = (BusinessListingAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        // Adapter item 2 is Urban Closet (ad, Kothrud Fashion Hub, Urban Closet), which is the
        // shop the card must show.
        activity.onClusterItemClick(adapter.getItem(2));
        View card = activity.findViewById(R.id.map_click_store);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(Screens.texts(card).contains("Urban Closet"));
        card.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(BusinessDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B9-F09", next.getStringExtra("STORE_ID"));
    }

    @Test
    public void aDayWithoutBreakTimesShowsItsStatusAndADayWithoutTimingsShowsNone() throws Exception {
        // Builds seven day entries running 00:00–23:59, with no break times, joined by ", " and
        // with no separator before the first; Hat House gets no business_timings at all.
        String days = "";
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            days += (days.isEmpty() ? "" : ", ") + "\"" + day + "\": {\"start_time\": \"00:00\", \"end_time\": \"23:59\"}";
        }
        StandIn.seed("{\"businesses\": [{\"business_id\": \"B9-F91\", \"business_city\": \"Hatville\", \"business_name\": \"Cap Corner\","
                + " \"categories\": [\"hats_level2\"], \"business_timings\": {" + days + "}},"
                + " {\"business_id\": \"B9-F92\", \"business_city\": \"Hatville\", \"business_name\": \"Hat House\", \"categories\": [\"hats_level2\"]}]}");
        MyCurrentLocation here = new MyCurrentLocation();
        here.setCity("Hatville");
        // The saved city is Hatville, so the listing draws on the two seeded businesses.
        Screens.prefs().addString("MyCurrentLocation", new Gson().toJson(here));
        BusinessListingActivity activity = open("category", "hats_level2", "Hats", null, null);
        // The position comes from the adapter, and the list call lays out the rows so that row's
        // holder exists.
        int cap = items(activity).indexOf("Cap Corner");
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(cap);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.time).getVisibility());
        // The same row reused for the store with no hours today shows no open/closed status.
        list(activity).getAdapter().bindViewHolder(holder, items(activity).indexOf("Hat House"));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.time).getVisibility());
    }
}
