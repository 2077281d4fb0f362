/*
 * Runs Robolectric tests on the review list in BusinessCommentsActivity and on writing a review in
 * StoreReviewActivity, with a signed-in user. The comments method launches the list for a store
 * id. The row method lays out the RecyclerView at a fixed size so that the holder at a given
 * position exists. The titles method reads every row's title through row, and choose picks an item
 * in a sort or filter dialog and confirms it. The tests cover paging, sorting and star filtering,
 * the helpful count, rebinding a reused row, and a written review that is listed first and loaded
 * again for editing.
 */
package com.britedor.activities.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.fragments.review.StoreReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Builds the launch intent from the store id plus a fixed city and name, so only the id
     * changes which reviews a test sees.
     */
    private static BusinessCommentsActivity comments(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCommentsActivity.class);
        intent.putExtra(BusinessCommentsActivity.STORE_ID, id);
        intent.putExtra(BusinessCommentsActivity.STORE_CITY, "Pune");
        intent.putExtra(BusinessCommentsActivity.STORE_NAME, "Lotus Wellness Centre");
        return Screens.launch(BusinessCommentsActivity.class, intent);
    }

    /**
     * Scrolls to the position, then measures and lays out the list at exactly 1080 by 1920 so the
     * RecyclerView binds rows around that position. Without this layout pass,
     * findViewHolderForAdapterPosition has no holder to return for rows that are not yet bound,
     * and it returns null.
     */
    private static RecyclerView.ViewHolder row(BusinessCommentsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The review titles the list shows, in order. */
    private static List<String> titles(BusinessCommentsActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.list);
        // Each row is scrolled to and laid out before its title is read, because only bound rows
        // have a view holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(activity, i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks the button, clicks the item-th row of the dialog's list, presses dialogButton and
     * then calls Screens.settle. Since getChildAt counts only the rows the ListView has created,
     * item must be a row that is on screen.
     */
    private static void choose(BusinessCommentsActivity activity, int button, int item, int dialogButton) throws Exception {
        activity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        dialog.getButton(dialogButton).performClick();
        Screens.settle();
    }

    @Test
    public void reviewsArePagedSortedAndFilteredByStars() throws Exception {
        BusinessCommentsActivity activity = comments("B9-X01");
        // Most recent first; scrolling to the end of page 1 brings page 2.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        // Position 9 is the last of the ten rows loaded first. After Screens.settle the list holds
        // 12 rows, so the second page brings two.
        row(activity, 9);
        Screens.settle();
        List<String> titles = titles(activity);
        assertEquals(12, titles.size());
        assertEquals("Good", titles.get(0));
        assertEquals("Great classes", titles.get(11));

        // Position 2, the third sort choice, puts "Poor parking" and then "Late start" at the top.
        choose(activity, R.id.sortButton, 2, DialogInterface.BUTTON_POSITIVE);
        titles = titles(activity);
        assertEquals("Poor parking", titles.get(0));
        assertEquals("Late start", titles.get(1));

        // Position 3, the fourth filter choice, leaves a single review in the list.
        choose(activity, R.id.filterButton, 3, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Poor parking"), titles(activity));
    }

    @Test
    public void markingAReviewHelpfulIsCounted() throws Exception {
        BusinessCommentsActivity activity = comments("B9-X01");
        View first = row(activity, 0).itemView;
        // "Good" was found helpful by 2 people.
        assertEquals("2 people found this helpful", ((TextView) first.findViewById(R.id.helpful_count)).getText().toString());
        // Clicking helpful must show the thank-you view on the same row.
        first.findViewById(R.id.helpful_button).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.thank_you_response).getVisibility());
        // A freshly launched list loads the reviews again, so a count of 3 there shows that the
        // click was kept beyond the first screen.
        BusinessCommentsActivity again = comments("B9-X01");
        assertEquals("3 people found this helpful", ((TextView) row(again, 0).itemView.findViewById(R.id.helpful_count)).getText().toString());
    }

    @Test
    public void aRowReusedAfterHelpfulOffersHelpfulForTheNextReview() throws Exception {
        BusinessCommentsActivity activity = comments("B9-X01");
        // Marks row 1 helpful, then binds the same holder to position 2, which is what
        // RecyclerView does when it reuses a row for another review.
        RecyclerView.ViewHolder holder = row(activity, 1);
        holder.itemView.findViewById(R.id.helpful_button).performClick();
        Screens.settle();
        ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().bindViewHolder(holder, 2);
        // The helpful button must be visible again after rebinding, so the state set for row 1
        // must not carry over to the next review.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.helpful_button).getVisibility());
    }

    @Test
    public void aWrittenReviewAppearsInTheList() throws Exception {
        Intent intent = Screens.forBusiness(StoreReviewActivity.class, "B9-H01", "Shubh Mangal Hall");
        StoreReviewActivity review = Screens.launch(StoreReviewActivity.class, intent);
        // A rating is required.
        review.findViewById(R.id.submit).performClick();
        // Submitting without a rating shows this toast, and the screen stays open for the rating
        // to be set.
        assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) review.findViewById(R.id.title)).setText("Good fit");
        ((EditText) review.findViewById(R.id.description)).setText("Tailoring done in a day.");
        review.findViewById(R.id.submit).performClick();
        Screens.settle();
        assertEquals("Thanks for your review", ShadowToast.getTextOfLatestToast());
        // A review with a rating, title and description is accepted and the screen finishes.
        assertTrue(review.isFinishing());

        // The list is opened for the same store "B9-H01", and the new review is expected at
        // position 0.
        BusinessCommentsActivity activity = comments("B9-H01");
        View first = row(activity, 0).itemView;
        assertEquals("Good fit", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Tailoring done in a day.", ((TextView) first.findViewById(R.id.description)).getText().toString());
        // The rating is shown as "4", the number of stars set on the RatingBar.
        assertEquals("4", ((TextView) first.findViewById(R.id.rating)).getText().toString());

        // Writing again shows the customer's review to edit.
        StoreReviewActivity edit = Screens.launch(StoreReviewActivity.class, intent);
        // The same intent launched again must load the earlier title into the edit field.
        assertEquals("Good fit", ((EditText) edit.findViewById(R.id.title)).getText().toString());
    }
}
