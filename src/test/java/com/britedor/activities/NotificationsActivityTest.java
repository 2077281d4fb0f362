/*
 * Checks the notifications inbox of customer C1002 in Hyderabad. The first test loads the general
 * list, scrolls to its end twice to bring in the next page, switches to the offers tab and opens
 * an offer and a general notice. It then reads page 1 back through the notification API to check
 * that only N15-1 became read. The second test delivers a connectivity change between create and
 * start and checks the general list holds exactly as many rows as page 1 has GENERAL items. The
 * third feeds two push messages to the messaging service and opens the details screen from the
 * first posted notification.
 */
package com.britedor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.Screens;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.NotificationItemResponse;
import com.britedor.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Before
    public void setUp() {
        Screens.backend();
        Screens.signIn("C1002", 9876500002L, "Ravi Teja", "Hyderabad", "Gachibowli");
    }

    /**
     * The list is measured and laid out in an exact 1080 by 1920 box, and this is repeated after
     * each scroll or tab change. scrollToPosition only takes effect on the next layout pass, and
     * view holders exist only after one.
     */
    private static RecyclerView laidOut(NotificationsActivity inbox) {
        RecyclerView list = inbox.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theInboxSplitsGeneralAndOffersPagesOnScrollAndMarksWhatIsOpenedRead() throws Exception {
        NotificationsActivity inbox = Screens.launch(NotificationsActivity.class);
        List<String> general = Screens.texts(inbox);
        assertTrue(general.toString(), general.contains("News 1") && !general.contains("Offer 3") && !general.contains("News 11"));

        RecyclerView list = laidOut(inbox);
        // Scrolling to the last item and laying out reaches the list's end, which is expected to
        // load the next page. Settling and a second scroll to the new last item then bring
        // page-two rows such as News 11 into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        laidOut(inbox);
        Screens.settle();
        laidOut(inbox).scrollToPosition(list.getAdapter().getItemCount() - 1);
        laidOut(inbox);
        assertTrue(Screens.texts(inbox).toString(), Screens.texts(inbox).contains("News 11"));

        TabLayout tabs = inbox.findViewById(R.id.tabs);
        // Selecting tab 1 switches the list to offers, and it is scrolled back to the top before
        // its texts are read.
        tabs.getTabAt(1).select();
        Screens.settle();
        laidOut(inbox).scrollToPosition(0);
        laidOut(inbox);
        List<String> offers = Screens.texts(inbox);
        assertTrue(offers.toString(), offers.contains("Offer 3") && !offers.contains("News 1"));

        // An offer with a coupon opens in full but stays unread; a general notice is marked read.
        laidOut(inbox).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
        assertTrue(Screens.texts(inbox).contains("Notice number 3 for Hyderabad"));
        tabs.getTabAt(0).select();
        Screens.settle();
        laidOut(inbox).scrollToPosition(0);
        RecyclerView generalList = laidOut(inbox);
        // List.contains compares whole strings, so only the row titled exactly News 1 is clicked,
        // not News 11.
        for (int i = 0; i < generalList.getChildCount(); i++) {
            if (Screens.texts(generalList.getChildAt(i)).contains("News 1")) generalList.getChildAt(i).performClick();
        }
        Screens.settle();
        for (NotificationItemResponse n : MyApplication.getInstance().getNotificationApiInterface()
                .getNotifications("C1002", "Hyderabad", 1).execute().body().getNotificationItemResponses()) {
            // For each notice, read must equal whether its id is N15-1: true for N15-1 and false
            // for every other one.
            assertTrue(n.getNotificationId(), n.isRead() == "N15-1".equals(n.getNotificationId()));
        }
        assertFalse(inbox.isFinishing());
    }

    @Test
    public void aConnectivityChangeWhileTheFirstPageLoadsListsEachNoticeOnce() throws Exception {
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).create();
        // The change is delivered after create but before start, while the first page is still
        // being requested.
        controller.get().onNetworkConnectionChanged(true);
        NotificationsActivity inbox = controller.start().resume().visible().get();
        Screens.settle();
        int general = 0;
        for (NotificationItemResponse n : MyApplication.getInstance().getNotificationApiInterface()
                .getNotifications("C1002", "Hyderabad", 1).execute().body().getNotificationItemResponses()) {
            if ("GENERAL".equalsIgnoreCase(n.getNotificationType())) general++;
        }
        assertEquals(general, laidOut(inbox).getAdapter().getItemCount());
    }

    @Test
    public void aPushMessageOpensItsDetailsAfterANewerOneCame() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        for (int n = 2; n <= 3; n++) {
            // Two messages, N15-2 and then N15-3, are received. The first posted notification must
            // still open notice 2's details after the newer one arrives.
            service.onMessageReceived(new RemoteMessage.Builder("britedor").addData("notification_id", "N15-" + n)
                    .addData("title", "News " + n).addData("description", "Notice number " + n + " for Hyderabad")
                    .addData("business_id", "B15-1").addData("business_city", "Hyderabad")
                    .addData("requested_time", "1765896400000").build());
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        Intent details = shadowOf(posted.contentIntent).getSavedIntent();
        NotificationDetailsActivity screen = Screens.launch(NotificationDetailsActivity.class, details);
        assertTrue(Screens.texts(screen).contains("Notice number 2 for Hyderabad"));
    }
}
