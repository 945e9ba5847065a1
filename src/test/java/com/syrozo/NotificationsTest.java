/*
 * Runs the notification features end to end under Robolectric against the server that TestSupport
 * manages. A driver approves and declines join requests in the paged notifications list, the
 * drawer's unread badge follows pushed counts, and tapping a push opens either the list or a trip
 * screen. Each test signs up its own users, so the tests share only the server, which is stopped
 * once after the class. Pushes are injected by calling onMessageReceived on a freshly created
 * messaging service. A tap is simulated by opening an activity with the intent saved in the posted
 * notification's content intent.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.syrozo.activities.MapsActivity;
import com.syrozo.activities.NotificationsActivity;
import com.syrozo.activities.TripInformationActivity;
import com.syrozo.models.User;
import com.syrozo.services.SwayFirebaseMessagingService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** Notifications list and ride approval, unread badge, trip push. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Runs once, after every test in the class has finished, so all of them use the same server.
     */
    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    @Test
    public void driverAnswersJoinRequests() throws IOException {
        User driver = TestSupport.signUp("Omar", "male");
        Integer tripId = TestSupport.trip(driver);
        User approved = null;
        // Eleven riders book the same trip, one more than the ten rows checked first, so the list
        // must load a second page. The loop leaves approved holding the last rider, Rider10.
        for (int i = 0; i < 11; i++) approved = book(TestSupport.signUp("Rider" + i, "female"), tripId);
        // The driver must be the session user to see the join requests, because book ran as each
        // new rider.
        TestSupport.signIn(driver);

        NotificationsActivity list = open(NotificationsActivity.class, TestSupport.drawer(R.id.notifications));
        RecyclerView rows = list.findViewById(R.id.list_notifications);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() >= 10);
        // Scrolling to position 9, the tenth row, loads the remaining request, bringing the count
        // to eleven.
        rows.scrollToPosition(9);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 11);
        rows.scrollToPosition(0);
        // Newest first: row 0 is the last booking, from Rider10.
        TestSupport.waitFor(() -> "Rider10 Tester asks to join your trip".equals(text(rows, 0, R.id.notification_description)));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.layout_notification_actions).getVisibility());

        // Approving changes the row's status text to Approved and hides the approve and reject
        // buttons. Row 1 (Rider9) is then declined the same way.
        row(rows, 0).findViewById(R.id.btn_approve).performClick();
        TestSupport.waitFor(() -> "Approved".equals(text(rows, 0, R.id.notification_additional_message)));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.layout_notification_actions).getVisibility());
        row(rows, 1).findViewById(R.id.btn_reject).performClick();
        TestSupport.waitFor(() -> "Declined".equals(text(rows, 1, R.id.notification_additional_message)));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.layout_notification_actions).getVisibility());

        // Rider10 was the one approved, so signing in as them should show exactly one
        // notification, the approval.
        TestSupport.signIn(approved);
        // The tap intent of an InAppNotifications push carries no trip id and is opened as the
        // notifications list.
        Intent tap = tapPush(new RemoteMessage.Builder("app").addData("type", "InAppNotifications"));
        RecyclerView riderRows = open(NotificationsActivity.class, tap).findViewById(R.id.list_notifications);
        TestSupport.waitFor(() -> "Approved".equals(text(riderRows, 0, R.id.notification_additional_message)));
        assertEquals("Omar Tester approved your request to join the trip", text(riderRows, 0, R.id.notification_description));
        // The rider's list holds only the approval; their own booking added no notification for
        // them.
        assertEquals(1, riderRows.getAdapter().getItemCount());
    }

    @Test
    public void unreadBadge() throws IOException {
        User driver = TestSupport.signUp("Tarek", "male");
        Integer tripId = TestSupport.trip(driver);
        // Two bookings give the driver two unread notifications, which the badge must show as "2".
        book(TestSupport.signUp("Nour", "female"), tripId);
        book(TestSupport.signUp("Salma", "female"), tripId);
        TestSupport.signIn(driver);

        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        NavigationView drawer = controller.get().findViewById(R.id.navigation_view);
        // The badge is a TextView inside the action view of the drawer's notifications menu item.
        TextView counter = drawer.getMenu().findItem(R.id.notifications).getActionView().findViewById(R.id.counterView);
        TestSupport.waitFor(() -> counter.getVisibility() == View.VISIBLE);
        assertEquals("2", counter.getText().toString());

        // A pushed count above 99 is shown capped, so 150 reads "+99".
        countPush("150");
        assertEquals("+99", counter.getText().toString());
        // A count of zero hides the badge as INVISIBLE, not GONE.
        countPush("0");
        assertEquals(View.INVISIBLE, counter.getVisibility());

        // After a pause and resume the badge shows the server's 2 again, so the pushed values
        // changed only the screen.
        controller.pause().stop().start().resume();
        TestSupport.waitFor(() -> counter.getVisibility() == View.VISIBLE);
        assertEquals("2", counter.getText().toString());
    }

    @Test
    public void tripPushOpensTrip() throws IOException {
        Integer tripId = TestSupport.trip(TestSupport.signUp("Youssef", "male"));
        // Mai is the session user when the push arrives, not the driver Youssef.
        TestSupport.signUp("Mai", "female");
        // A Trip push carries the trip id as a string. Its tap intent must open
        // TripInformationActivity, which loads that trip and shows its driver's name.
        Intent tap = tapPush(new RemoteMessage.Builder("app").addData("type", "Trip").addData("tripId", String.valueOf(tripId)));
        TripInformationActivity trip = open(TripInformationActivity.class, tap);
        TextView driverName = trip.findViewById(R.id.driver_name);
        TestSupport.waitFor(() -> "Youssef Tester".equals(driverName.getText().toString()));
    }

    /**
     * Credits the rider's wallet first so the booking can be paid. bookRide takes only the trip id
     * and so books as whoever is signed in; callers pass a user straight from signUp. The rider is
     * returned for chaining.
     */
    private static User book(User rider, Integer tripId) throws IOException {
        TestSupport.server().creditWallet(rider.getUserId(), 1000);
        RetrofitClient.getTripService().bookRide(tripId).execute();
        return rider;
    }

    private static void countPush(String count) {
        // A data-only UnreadNotificationsCount message with no title or body. The count travels as
        // a string and the caller reads the badge right after.
        Robolectric.buildService(SwayFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("type", "UnreadNotificationsCount").addData("count", count).build());
        TestSupport.waitFor(() -> true);
    }

    /** Delivers the push with a title and body and returns the intent of the system notification it posts. */
    private static Intent tapPush(RemoteMessage.Builder message) {
        Robolectric.buildService(SwayFirebaseMessagingService.class).create().get()
                .onMessageReceived(message.setNotification("Syrozo", "news").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric gives each test a fresh application, so only this test's notification can be
        // present.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification's channel must be registered with the manager, not just named.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // The intent saved inside the content PendingIntent is what a real tap would launch.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so loading that starts in those callbacks has
        // begun when the activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Null while no view holder is bound at that position, for example before a page loads.
        // text passes the null on, so waitFor conditions stay false instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
