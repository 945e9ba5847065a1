/*
 * Exercises the trip flows against the stub server through the real screens: posting from the map
 * screen with a new car and then with the saved one; finding trips page by page; booking with low
 * and then enough credit; a driver's cancel; the rider's My trips rows per ride status; and "other
 * trips" after a rejection. Routes and times are entered as a user would, through the map screen's
 * place lists and pickers, and each next screen is built from the intent the previous one started.
 * The server persists for the whole class, and its clock can be moved on, so each test signs up
 * new users and posts its trips relative to the moved clock.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syrozo.activities.ConvMessagesActivity;
import com.syrozo.activities.FindTripsActivity;
import com.syrozo.activities.MapsActivity;
import com.syrozo.activities.MyTripsActivity;
import com.syrozo.activities.PostTripActivity;
import com.syrozo.activities.TripInformationActivity;
import com.syrozo.activities.WalletActivity;
import com.syrozo.models.PostTripRequest;
import com.syrozo.models.Trip;
import com.syrozo.models.User;
import com.syrozo.utils.CheckableImageView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** Post a trip, find trips, book, cancel, my trips, similar trips. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    /**
     * TestSupport keeps one static server, so stopping it here lets the next test class start a
     * fresh one.
     */
    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    /** The map screen with a route picked from the place list and a time some hours ahead. */
    private static MapsActivity route(String from, String to, int hoursAhead) {
        // Location permissions are granted before the map screen is set up. The typed prefixes
        // pick the first suggestion for each field. Adding hours to the calendar rolls the date
        // over past midnight, which pickTime then sets as a date and then a time.
        grant();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        TestSupport.pickPlace(maps.findViewById(R.id.input_from), from);
        TestSupport.pickPlace(maps.findViewById(R.id.input_to), to);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR_OF_DAY, hoursAhead);
        TestSupport.pickTime(maps, when);
        return maps;
    }

    /** Hours the server clock was moved on by this class's tests. */
    private static int shifted;

    /** Another user's trip from Cairo Tower to the given end, hours ahead of the server clock. */
    private static int post(int hours, String end, double lat, double lng) throws java.io.IOException {
        // tripRequest times from the device clock, while riderWithRides moves the server clock and
        // adds to shifted. With shifted at 2, post(5, ...) asks for 7 hours past device time,
        // which is 5 hours past server time. The field is static, so it carries across tests of
        // the class.
        PostTripRequest request = TestSupport.tripRequest(hours + shifted);
        request.setEndPrimaryText(end);
        request.setEndLatitude(lat);
        request.setEndLongitude(lng);
        return TestSupport.postTrip(request).getTripId();
    }

    /**
     * The same end point as TestSupport's default trip, so only the start time differs between
     * these trips.
     */
    private static int toPyramids(int hours) throws java.io.IOException {
        return post(hours, "Pyramids of Giza", 29.979235, 31.134202);
    }

    /**
     * Granted on the application shadow, so every activity built afterwards sees them.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** My trips, opened from the drawer. */
    private static MyTripsActivity myTrips() {
        // TestSupport.drawer taps the item on a map screen and returns the intent it starts, so My
        // trips opens exactly as the app starts it.
        grant();
        return Robolectric.buildActivity(MyTripsActivity.class, TestSupport.drawer(R.id.trips)).setup().get();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each started screen can be followed
     * only once. The target is built through its full lifecycle.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /**
     * Waits for the start because it often follows a server reply. The peek leaves the intent in
     * place for the consuming read that follows.
     */
    private static Intent started(Activity from, Class<?> to) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Advances the main looper's clock by 100 ms and runs the tasks due by then, such as list
     * layout and spinner callbacks.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Scrolling first makes the list bind the row; findViewHolderForAdapterPosition gives null for
     * a position with no bound holder. Scrolling to the last row also makes the screens ask for
     * the next page, as the paging tests rely on.
     */
    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.list_trips);
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, or null if
     * none has it. The post button is found this way, by its label.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Asserts the most recent dialog is showing before it is cast, so a dialog that never opened
     * fails here rather than later.
     */
    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /**
     * The message is read before the dialog is dismissed, so later clicks reach the screen behind
     * it.
     */
    private static String message(AlertDialog dialog) {
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return text;
    }

    /**
     * The settle lets the spinner's selection callback run, since dependent fields such as the
     * version list change only after it.
     */
    private static void choose(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        settle();
    }

    /**
     * The tap starts a chooser, and the result is fed back as RESULT_OK with an 8 by 8 bitmap
     * under the "data" extra.
     */
    private static void photo(PostTripActivity post, int layout) {
        post.findViewById(layout).performClick();
        Intent chooser = shadowOf(post).getNextStartedActivity();
        shadowOf(post).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /**
     * A male driver with no saved car first posts with a new car, then posts again reusing the car
     * the first post saved.
     */
    @Test
    public void postTripWithNewCarThenWithTheSavedCar() throws Exception {
        User driver = TestSupport.signUp("Omar", "male");
        MapsActivity maps = route("Bibliotheca", "Qaitbay", 30);
        maps.findViewById(R.id.btn_post_ride).performClick();
        PostTripActivity post = follow(maps, PostTripActivity.class);
        View postButton = byText(post.getWindow().getDecorView(), post.getString(R.string.post_trip_button));
        // With no saved car, the new-car form shows. For this male driver the men-only toggle
        // shows and the ladies-only toggle is hidden.
        assertEquals(View.VISIBLE, post.findViewById(R.id.layout_new_car).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.toggle_males_only).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.toggle_females_only).getVisibility());

        // Choosing a model reveals the version spinner, so the version can be chosen only after
        // it.
        choose(post, R.id.input_car_model, 1);
        assertEquals(View.VISIBLE, post.findViewById(R.id.layout_input_car_version).getVisibility());
        choose(post, R.id.input_car_version, 2);
        choose(post, R.id.input_car_colour, 1);
        choose(post, R.id.spinner_fuel, 1);
        choose(post, R.id.spinner_seat, 2);
        ((EditText) post.findViewById(R.id.input_plate_number)).setText("XYZ 987");
        // Only the car license photo is given, so posting is refused with the missing-fields
        // dialog.
        photo(post, R.id.layout_car_license);
        postButton.performClick();
        assertEquals(post.getString(R.string.dialog_missing_fields), message(dialog()));

        // With both photos given, posting succeeds. Pets is flipped from whatever it was, so the
        // check below does not depend on the default.
        photo(post, R.id.layout_driving_license);
        CheckableImageView pets = post.findViewById(R.id.toggle_pets);
        boolean petsBefore = pets.isChecked();
        pets.performClick();
        postButton.performClick();
        int first = started(post, TripInformationActivity.class).getIntExtra("TRIP_ID", -1);

        Trip trip = RetrofitClient.getTripService().getTrip(first).execute().body();
        // Pets unchecked before the tap means checked after it, so the posted pets preference is
        // 1; checked before means 0.
        assertEquals(Integer.valueOf(petsBefore ? 0 : 1), trip.getPetsPref());
        String seats = ((Spinner) post.findViewById(R.id.spinner_seat)).getSelectedItem().toString();
        // The seat label's first word is the seat count, so a label such as "2 seats" must match 2
        // available seats.
        assertEquals(Integer.valueOf(seats.split(" ")[0]), trip.getAvailableSeats());
        // Picking model position 1 saves the array's first entry as the make, an offset of one
        // between spinner position and array index.
        String[] models = post.getResources().getStringArray(R.array.Car_Models);
        // The trip screen can start before the driver's details are saved, so this waits until the
        // server reports a driver license.
        TestSupport.waitFor(() -> {
            try {
                return RetrofitClient.getUserService().getUserWithReviews(driver.getUserId()).execute().body().getDriverLicense() != null;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        User saved = RetrofitClient.getUserService().getUserWithReviews(driver.getUserId()).execute().body();
        assertEquals(models[0], saved.getUserCars().get(0).getMake());
        assertEquals("XYZ 987", saved.getUserCars().get(0).getPlates());

        maps = route("Stanley", "Misr Rail", 40);
        maps.findViewById(R.id.btn_post_ride).performClick();
        post = follow(maps, PostTripActivity.class);
        // The saved car now replaces the new-car form, listed once.
        assertEquals(View.VISIBLE, post.findViewById(R.id.layout_select_car).getVisibility());
        assertEquals(1, ((ViewGroup) post.findViewById(R.id.list_cars)).getChildCount());
        byText(post.getWindow().getDecorView(), post.getString(R.string.post_trip_button)).performClick();
        int second = started(post, TripInformationActivity.class).getIntExtra("TRIP_ID", -1);
        assertNotEquals(first, second);
        // Posting without touching the car list reuses the saved car, so both trips share one car
        // id.
        assertEquals(trip.getCarId(), RetrofitClient.getTripService().getTrip(second).execute().body().getCarId());
    }

    /**
     * One driver posts 12 trips 5 to 16 hours ahead. The searching rider posts one of her own on
     * the same route, which must not be listed.
     */
    @Test
    public void findListsOtherDriversTripsPageByPageOrNone() throws Exception {
        TestSupport.signUp("Karim", "male");
        for (int i = 0; i < 12; i++) toPyramids(5 + i);
        User sara = TestSupport.signUp("Sara", "female");
        toPyramids(6);

        MapsActivity maps = route("Cairo To", "pyramids", 1);
        maps.findViewById(R.id.btn_find_ride).performClick();
        FindTripsActivity find = follow(maps, FindTripsActivity.class);
        RecyclerView list = find.findViewById(R.id.list_trips);
        // The first page holds 10 of the 12 trips of the other driver.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = row(find, 0);
        // Row 0 is the other driver's trip, not the rider's own trip that starts an hour later.
        assertEquals("Karim Tester", text(first, R.id.driver_name));
        assertEquals("Cairo Tower", text(first, R.id.from_address));
        assertEquals("Pyramids of Giza", text(first, R.id.to_address));
        // Reaching row 9 loads the second page, which adds the remaining 2 trips.
        row(find, 9);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // No trip ends near this place yet, so the empty state shows in place of the list.
        maps = route("Cairo To", "Smart", 1);
        maps.findViewById(R.id.btn_find_ride).performClick();
        ActivityController<FindTripsActivity> screen = Robolectric.buildActivity(FindTripsActivity.class,
                shadowOf(maps).getNextStartedActivity()).setup();
        FindTripsActivity none = screen.get();
        View empty = none.findViewById(R.id.empty_layout_search);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.list_trips).getVisibility());

        // Trips posted meanwhile are listed on return to the screen.
        User driver = TestSupport.signUp("Tamer", "male");
        // Eleven trips give a full first page of 10 and one trip on the second page.
        int[] trips = new int[11];
        for (int i = 0; i < 11; i++) trips[i] = post(5 + i, "Smart Village", 30.071500, 31.017400);
        TestSupport.signIn(sara);
        // Pausing and resuming the screen reloads the search, so trips posted meanwhile replace
        // the empty state.
        screen.pause().resume();
        RecyclerView found = none.findViewById(R.id.list_trips);
        TestSupport.waitFor(() -> found.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        // Cancelling the eleventh trip leaves exactly 10, so the second page comes back empty.
        assertEmptyNextPageKeepsRows(none, driver, trips[10], sara);
    }

    /**
     * The driver cancels one trip, so the page after the full first one comes back empty: scrolled
     * to, it leaves the trips listed.
     */
    private static void assertEmptyNextPageKeepsRows(FindTripsActivity find, User driver, int cancelled, User viewer) throws Exception {
        // Only the driver can cancel the trip, after which the viewer is signed in again before
        // scrolling.
        TestSupport.signIn(driver);
        RetrofitClient.getTripService().cancelTrip(cancelled).execute();
        TestSupport.signIn(viewer);
        row(find, 9);
        // No change on screen can be waited for here. The loop instead settles every 20 ms for one
        // real second, long enough for the empty page reply to arrive and be handled.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) settle();
        assertEquals(View.VISIBLE, find.findViewById(R.id.list_trips).getVisibility());
        assertEquals(View.GONE, find.findViewById(R.id.empty_layout_search).getVisibility());
        // The 10 rows of the first page remain after the empty page.
        assertEquals(10, ((RecyclerView) find.findViewById(R.id.list_trips)).getAdapter().getItemCount());
    }

    /**
     * The rider starts with no credit, so the first booking is refused. It leads to the wallet,
     * and after a credit of 500 the bookings succeed from the list and from the trip screen.
     */
    @Test
    public void bookFromTheListAndFromTheTripScreen() throws Exception {
        TestSupport.signUp("Hany", "male");
        post(20, "City Stars Mall", 30.073056, 31.345833);
        post(21, "City Stars Mall", 30.073056, 31.345833);
        User rider = TestSupport.signUp("Laila", "female");
        MapsActivity maps = route("Cairo To", "City Stars", 1);
        maps.findViewById(R.id.btn_find_ride).performClick();
        FindTripsActivity find = follow(maps, FindTripsActivity.class);
        RecyclerView list = find.findViewById(R.id.list_trips);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(find, 0).findViewById(R.id.btn_request_book).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog low = dialog();
        // The low-credit dialog mentions recharging. Its negative button opens the wallet screen.
        assertTrue(((TextView) low.findViewById(android.R.id.message)).getText().toString().contains("recharge"));
        low.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        started(find, WalletActivity.class);

        // The credit goes straight to the server. The same row is tapped again, now with enough
        // balance, and leads to My trips.
        TestSupport.server().creditWallet(rider.getUserId(), 500);
        row(find, 0).findViewById(R.id.btn_request_book).performClick();
        started(find, MyTripsActivity.class);

        row(find, 1).findViewById(R.id.btn_more_details).performClick();
        TripInformationActivity info = follow(find, TripInformationActivity.class);
        TextView action = info.findViewById(R.id.btn_action);
        TestSupport.waitFor(() -> action.getText().toString().equals(info.getString(R.string.trip_info_request_book)));
        action.performClick();
        // Booking from the trip screen switches the action to pending without leaving the screen.
        TestSupport.waitFor(() -> action.getText().toString().equals(info.getString(R.string.trip_info_pending)));
        // Both bookings wait for the driver, so each of the rider's trips is still REQUESTED.
        for (Trip t : RetrofitClient.getTripService().getMyTrips(0).execute().body().getData()) {
            assertEquals(Trip.RideStatus.REQUESTED, t.getRideStatus());
        }
    }

    /**
     * A driver cancels their only trip from the trip screen, after a confirm dialog. My trips then
     * shows it as cancelled.
     */
    @Test
    public void driverCancelsTheTrip() throws Exception {
        TestSupport.signUp("Tarek", "male");
        int trip = toPyramids(10);
        MyTripsActivity mine = myTrips();
        RecyclerView list = mine.findViewById(R.id.list_trips);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // For a driver's own trip, the bottom button opens the trip screen.
        row(mine, 0).findViewById(R.id.btn_bottom).performClick();
        TripInformationActivity info = follow(mine, TripInformationActivity.class);
        TextView action = info.findViewById(R.id.btn_action);
        TestSupport.waitFor(() -> action.getText().toString().equals(info.getString(R.string.trip_info_cancel_trip)));
        action.performClick();
        AlertDialog confirm = dialog();
        assertEquals(info.getString(R.string.dialog_cancel_trip_confirm), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends the driver back to My trips, built from the intent the trip screen
        // starts.
        MyTripsActivity after = Robolectric.buildActivity(MyTripsActivity.class, started(info, MyTripsActivity.class)).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) after.findViewById(R.id.list_trips)).getAdapter().getItemCount() == 1);
        assertEquals(info.getString(R.string.trip_info_cancelled), text(row(after, 0), R.id.btn_middle));
        assertEquals(Trip.RideStatus.CANCELED, RetrofitClient.getTripService().getTrip(trip).execute().body().getRideStatus());
    }

    /** Rides of one rider, by the driver's answers: approved, rejected, requested, cancelled, finished (latest start first). */
    private static int[] riderWithRides(User[] driverOut, String end, double lat, double lng) throws Exception {
        User driver = TestSupport.signUp("Nabil", "male");
        int[] trips = new int[5];
        int[] hours = {50, 49, 48, 47, 1};
        for (int i = 0; i < 5; i++) trips[i] = post(hours[i], end, lat, lng);
        User rider = TestSupport.signUp("Dina", "female");
        TestSupport.server().creditWallet(rider.getUserId(), 1000);
        for (int trip : trips) RetrofitClient.getTripService().bookRide(trip).execute();
        TestSupport.answerRequest(driver, trips[0], "approved");
        TestSupport.answerRequest(driver, trips[1], "rejected");
        TestSupport.answerRequest(driver, trips[4], "approved");
        TestSupport.signIn(driver);
        RetrofitClient.getTripService().cancelTrip(trips[3]).execute();
        TestSupport.signIn(rider);
        TestSupport.server().advanceClock(Duration.ofHours(2));
        shifted += 2;
        driverOut[0] = driver;
        return trips;
    }

    /**
     * Each row of the rider's five rides shows the status and buttons of its ride, in the order
     * riderWithRides sets up.
     */
    @Test
    public void myTripsShowEachStatusWithItsButtons() throws Exception {
        User[] driver = new User[1];
        riderWithRides(driver, "Cairo International Airport", 30.121944, 31.405556);
        MyTripsActivity mine = myTrips();
        RecyclerView list = mine.findViewById(R.id.list_trips);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);

        View approved = row(mine, 0);
        // An approved ride shows confirmed on top, keeps the middle button area, and offers to
        // view the trip.
        assertEquals(mine.getString(R.string.trip_info_confirmed), text(approved, R.id.btn_top));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.btn_middle_layout).getVisibility());
        assertEquals(mine.getString(R.string.trip_info_view_trip), text(approved, R.id.btn_bottom));

        View rejected = row(mine, 1);
        // A rejected ride offers other trips in the middle and hides the bottom button.
        assertEquals(mine.getString(R.string.trip_info_declined), text(rejected, R.id.btn_top));
        assertEquals(mine.getString(R.string.trip_info_other_trips), text(rejected, R.id.btn_middle));
        assertEquals(View.GONE, rejected.findViewById(R.id.btn_bottom).getVisibility());

        View requested = row(mine, 2);
        assertEquals(mine.getString(R.string.trip_info_pending), text(requested, R.id.btn_top));
        requested.findViewById(R.id.btn_contact_driver).performClick();
        // The contact button opens a conversation with the driver, whose user id is passed as
        // CONVERSATION_USER_ID.
        assertEquals(driver[0].getUserId().intValue(),
                started(mine, ConvMessagesActivity.class).getIntExtra("CONVERSATION_USER_ID", -1));

        View canceled = row(mine, 3);
        // A cancelled ride hides the top status and shows cancelled in the middle.
        assertEquals(View.GONE, canceled.findViewById(R.id.btn_top).getVisibility());
        assertEquals(mine.getString(R.string.trip_info_cancelled), text(canceled, R.id.btn_middle));

        View finished = row(mine, 4);
        assertEquals(mine.getString(R.string.trip_info_finished), text(finished, R.id.btn_middle));
    }

    /**
     * A new user's My trips shows the empty state. After posting 11 trips and returning to the
     * screen, it shows the list paged 10 then 1.
     */
    @Test
    public void myTripsPagesOnScrollAndShowsAnEmptyState() throws Exception {
        TestSupport.signUp("Nour", "female");
        grant();
        ActivityController<MyTripsActivity> screen = Robolectric.buildActivity(MyTripsActivity.class, TestSupport.drawer(R.id.trips)).setup();
        MyTripsActivity mine = screen.get();
        TestSupport.waitFor(() -> mine.findViewById(R.id.empty_layout_trips).getVisibility() == View.VISIBLE);

        // Back on the screen after posting, the trips show in place of the empty state.
        for (int i = 0; i < 11; i++) post(5 + i, "Citadel of Qaitbay", 31.214011, 29.885638);
        // Pausing and resuming reloads the list, so the posted trips replace the empty state.
        screen.pause().resume();
        RecyclerView list = mine.findViewById(R.id.list_trips);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.empty_layout_trips).getVisibility());
        // On their own trips the driver gets no top status and a button to view the trip.
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.btn_top).getVisibility());
        assertEquals(mine.getString(R.string.trip_info_view_trip), text(row(mine, 0), R.id.btn_bottom));
        row(mine, 9);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    /**
     * The rider's rejected ride leads to a search for similar trips. That search lists trips on
     * the same route starting later than the rejected one.
     */
    @Test
    public void otherTripsAfterARejectedRequestSearchSimilarTrips() throws Exception {
        User[] driver = new User[1];
        int[] trips = riderWithRides(driver, "Citadel of Saladin", 30.029868, 31.261065);
        User rider = SessionManager.getInstance().getSession();
        User rami = TestSupport.signUp("Rami", "male");
        int[] later = new int[10];
        // A second driver adds 10 trips 51 to 60 hours ahead on the same route. With the approved
        // trip at 50 hours, that makes 11 later trips.
        for (int i = 0; i < 10; i++) later[i] = post(51 + i, "Citadel of Saladin", 30.029868, 31.261065);
        TestSupport.signIn(rider);
        MyTripsActivity mine = myTrips();
        RecyclerView list = mine.findViewById(R.id.list_trips);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);
        row(mine, 1).findViewById(R.id.btn_middle).performClick();
        FindTripsActivity similar = follow(mine, FindTripsActivity.class);
        // The search carries the rejected trip's id, which the list uses in place of a typed
        // route.
        assertEquals(trips[1], similar.getIntent().getIntExtra("SIMILAR_TRIP_ID", -1));
        RecyclerView found = similar.findViewById(R.id.list_trips);
        // Only the later trips on the same route: not the rejected one itself nor the earlier ones.
        TestSupport.waitFor(() -> found.getAdapter().getItemCount() == 10);
        row(similar, 0).findViewById(R.id.btn_more_details).performClick();
        // The earliest later trip is the approved one at 50 hours, so it is listed first.
        assertEquals(trips[0], started(similar, TripInformationActivity.class).getIntExtra("TRIP_ID", -1));
        // Cancelling the 60-hour trip leaves 10 matches, so the second page comes back empty.
        assertEmptyNextPageKeepsRows(similar, rami, later[9], rider);
    }
}
