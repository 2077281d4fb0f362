/*
 * Tests BusinessDetailsActivity against the seeded businesses: which sections are shown or hidden,
 * reviews, calls, subscribing, spam reports and sharing. open builds the Intent the page needs and
 * idles the main looper around a settle, so the delayed display has run before a test reads texts
 * or clicks. Whether an action persisted is checked by asking the API client directly or by
 * opening the page again.
 */
package com.britedor.activities.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.britedor.activities.MapsActivity;
import com.britedor.activities.BusinessOffersActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.os.Looper;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;
import android.view.View;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessDetailsActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signInAsha();
    }

    /**
     * Builds the page Intent with the store id, a fixed city of Pune, the name and ADV set to
     * BUSINESS. The looper is idled two seconds, then settled, then idled again, so work queued
     * after the data loads also runs.
     */
    static BusinessDetailsActivity open(String id, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailsActivity.class);
        intent.putExtra("STORE_ID", id);
        intent.putExtra("STORE_CITY", "Pune");
        intent.putExtra("STORE_NAME", name);
        intent.putExtra("ADV", "BUSINESS");
        BusinessDetailsActivity activity = Screens.launch(BusinessDetailsActivity.class, intent);
        // The page is shown a second after it is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * The most recent dialog cast to AlertDialog; tests call this right after a click, so it is
     * the dialog that click opened.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePageShowsEachSectionTheStandInHasForTheBusiness() throws Exception {
        BusinessDetailsActivity activity = open("B9-X01", "Lotus Wellness Centre");
        List<String> texts = Screens.texts(activity);
        for (String shown : new String[]{"Lotus Wellness Centre", "Verified store", "(12 reviews)", "Yoga", "Physiotherapy",
                "Monsoon yoga pack", "Validity: 31/12/2027", "Yoga teacher training", "Steam room", "Physiotherapy session",
                "Dr. Neha Joshi", "04.00pm-07.00pm", "Kavya Iyer", "Green detox juice", "Wellness month", "Corporate yoga at Hinjewadi",
                "1. Best wellness centre, Pune 2024 ", "Established in 2012", "lotus@mail.example"}) {
            // Each expected text is asserted on its own, with the full list in the message, so a
            // failure names the missing text.
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Level-2 categories: "see more" opens all categories with their level-3 ones.
        activity.findViewById(R.id.categoriesLayout).findViewById(R.id.seemore).performClick();
        Intent next = Screens.nextStarted();
        BusinessAllCategoriesActivity all = Screens.launch(BusinessAllCategoriesActivity.class, next);
        List<String> categories = Screens.texts(all);
        assertTrue(categories.toString(), categories.contains("Yoga >") && categories.contains("Hatha yoga") && categories.contains("Sports physio"));

        // An offer card opens the offers pager at that offer.
        ((ViewGroup) activity.findViewById(R.id.offerCardLayout)).getChildAt(1).performClick();
        next = Screens.nextStarted();
        assertEquals(BusinessOffersActivity.class.getName(), next.getComponent().getClassName());
        // POSITION carries the index of the clicked offer card.
        assertEquals(1, next.getIntExtra("POSITION", -1));

        // Images, map and more information.
        activity.findViewById(R.id.image1).performClick();
        next = Screens.nextStarted();
        // The first image opens the viewer with all 3 business images.
        assertEquals(3, next.getStringArrayListExtra("IMAGE_URL_LIST").size());
        activity.findViewById(R.id.map_view).performClick();
        assertEquals(MapsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.info_button).performClick();
        next = Screens.nextStarted();
        assertEquals(BusinessMoreInformationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Screens.texts(Screens.launch(BusinessMoreInformationActivity.class, next)).contains("lotus@mail.example"));
    }

    @Test
    public void theFirstReviewsAreListedWithALinkToAllOfThem() throws Exception {
        BusinessDetailsActivity activity = open("B9-X01", "Lotus Wellness Centre");
        // The page lists 10 reviews and shows see_more_comments, since the business has 12.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.commentsList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.see_more_comments).getVisibility());
    }

    @Test
    public void callingAfterADenialAsksForThePermissionAgain() throws Exception {
        BusinessDetailsActivity activity = open("B9-X01", "Lotus Wellness Centre");
        // With a rationale to show, the click requests CALL_PHONE rather than offering numbers.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        activity.findViewById(R.id.call_layout).performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aDeliveryStoreWithoutADeliveryProfileIsShown() throws Exception {
        // A delivery store with no delivery profile still renders its name.
        BusinessDetailsActivity activity = open("B1004", "Banjara Bazaar");
        assertTrue(Screens.texts(activity).contains("Banjara Bazaar"));
    }

    @Test
    public void aBusinessWithoutSectionsHidesThemAndShowsItsOpenStatus() throws Exception {
        BusinessDetailsActivity activity = open("B9-F02", "Baner Style Studio");
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.toString(), texts.contains("Baner Style Studio") && texts.contains("Open"));
        // For a business whose data lacks them, each section title is absent, the categories block
        // is gone and no offer cards are added.
        for (String hidden : new String[]{"Courses", "Specialists", "Professionals", "Achievements", "Work history", "Packages"}) {
            assertFalse(hidden, texts.contains(hidden));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.categoriesLayout).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.offerCardLayout)).getChildCount());
    }

    @Test
    public void subscribingIsKeptByTheStandInAndAddedToTheCustomersSubscriptions() throws Exception {
        // One existing subscription is seeded, so the check after subscribing shows the new id is
        // added alongside it.
        Screens.prefs().addStringSet("CUSTOMER_STORE_SUBSCRIPTIONS", new HashSet<>(Collections.singleton("B9-F01")));
        Screens.prefs().addStringSet("CUSTOMER_BUSINESS_RECENT_SEARCHES", new HashSet<>(Collections.singleton("jeans")));
        BusinessDetailsActivity activity = open("B9-F03", "Aundh Trends");
        activity.findViewById(R.id.fab).performClick();
        // The fab asks for confirmation. The positive button subscribes, hides the fab and adds
        // the id to CUSTOMER_STORE_SUBSCRIPTIONS, which then holds two ids.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Subscribed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("B9-F01", "B9-F03")), Screens.prefs().getStringSet("CUSTOMER_STORE_SUBSCRIPTIONS"));
        // The server's page for this customer now reports the business as subscribed.
        assertTrue(MyApplication.getInstance().getApiInterface()
                .getBusinessDetailsPage("Pune", "B9-F03", "C1001", null, null, "Pune").execute().body().isSubscribed());
    }

    @Test
    public void aSpamReportNeedsACommentAndIsKept() throws Exception {
        BusinessDetailsActivity activity = open("B9-F05", "Karve Road Couture");
        activity.findViewById(R.id.spam_layout).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Without a comment nothing is sent, so the form comes again.
        activity.findViewById(R.id.spam_layout).performClick();
        ((EditText) dialog().findViewById(R.id.comments)).setText("Fake offers");
        // With a comment the report is accepted, and the API then confirms this customer has
        // reported this business.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Submitted Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.getInstance().getApiInterface().alreadyReportedSpamBusiness("C1001", "B9-F05", "Pune", "Pune").execute().body());
        // On the reopened page the spam option opens a dialog without the comments field.
        BusinessDetailsActivity again = open("B9-F05", "Karve Road Couture");
        again.findViewById(R.id.spam_layout).performClick();
        assertEquals(null, dialog().findViewById(R.id.comments));
    }

    @Test
    public void callingRecordsTheEnquiryAndSharingSendsTheLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BusinessDetailsActivity activity = open("B9-X01", "Lotus Wellness Centre");
        activity.findViewById(R.id.call_layout).performClick();
        // Picks the number at position 1. The call uses ACTION_CALL because CALL_PHONE was granted
        // before the page opened.
        dialog().getListView().performItemClick(null, 1, 1);
        Screens.settle();
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9822011111", call.getDataString());
        // Sharing puts a link built from the city and store id into EXTRA_TEXT.
        activity.findViewById(R.id.share).performClick();
        Intent share = Screens.nextStarted();
        assertEquals("https://britedor.example/b/Pune/B9-X01", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
