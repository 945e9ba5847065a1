/*
 * Drives the trip screen against the stub server, with a shared trip set up by other users. On it
 * a driver has one approved rider, a pending requester and a review of 4 stars, and a fresh
 * stranger is signed in. The tests check the trip's fields, stars, preference icons and seat
 * slots. They also check the action label and Facebook button for each role, the share intent and
 * the deep link it carries, the map intents behind the clickable "show on map" text, and the
 * dialog shown when the driver has no Facebook link. Each test builds its own trip, because the
 * server persists for the whole class.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syrozo.activities.TripInformationActivity;
import com.syrozo.models.PostTripRequest;
import com.syrozo.models.ProfileRequest;
import com.syrozo.models.Review;
import com.syrozo.models.Trip;
import com.syrozo.models.User;
import com.syrozo.utils.Utilities;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Trip information, share, show on map, trip link, Facebook profile. */
@RunWith(RobolectricTestRunner.class)
public class TripInformationTest {

    /**
     * The trip id is appended to this prefix both in the shared text and in the deep links the
     * tests resolve.
     */
    private static final String LINK = "https://www.ridesharing.example/trips/";

    /**
     * TestSupport keeps one static server, so stopping it here lets the next test class start a
     * fresh one.
     */
    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    /**
     * Adel drives (smoking, chatty, men only); Mai is approved on it and rated him 4; Rami asked to
     * join. people gets driver, rider, requester; the signed-in user is a new stranger.
     */
    private static int trip(User[] people) throws Exception {
        // signUp leaves each new user signed in, so the calls that follow it act as that user.
        // Slot 0 is the driver; the driver's trip starts 30 hours ahead.
        people[0] = TestSupport.signUp("Adel", "male");
        PostTripRequest request = TestSupport.tripRequest(30);
        request.setSmokingPref(1);
        request.setPetsPref(0);
        request.setChattinessPref(1);
        request.setMenOnlyPref(1);
        request.setLadiesOnlyPref(0);
        request.setDetails("Meet at the main gate");
        int trip = TestSupport.postTrip(request).getTripId();
        // Slot 1, female, is approved by the driver. Slot 2, male, is left with a pending request.
        // Each passenger is credited before booking while still signed in.
        for (int i = 1; i < 3; i++) {
            people[i] = TestSupport.signUp(i == 1 ? "Mai" : "Rami", i == 1 ? "female" : "male");
            TestSupport.server().creditWallet(people[i].getUserId(), 1000);
            RetrofitClient.getTripService().bookRide(trip).execute();
            // answerRequest signs the driver in to answer and then restores the passenger, so the
            // loop keeps acting as that passenger.
            if (i == 1) TestSupport.answerRequest(people[0], trip, "approved");
        }
        // The loop ends with the requester signed in, so the approved rider is signed in again to
        // write the review of the driver.
        TestSupport.signIn(people[1]);
        Review review = new Review();
        review.setReviewedUser(people[0].getUserId());
        review.setReviewer(people[1].getUserId());
        review.setRating(4.0);
        review.setReviewText("Safe driver");
        RetrofitClient.getUserService().submitReview(review).execute();
        // The last sign-up becomes the signed-in viewer. It is not kept in people, and tests that
        // need it read it back from the session.
        TestSupport.signUp("Yara", "female");
        return trip;
    }

    /** The trip screen as the app opens it from a list, once the trip has loaded. */
    private static TripInformationActivity open(Intent intent) {
        // setup runs the whole lifecycle, but the trip loads asynchronously. The wait therefore
        // ends when the driver's name shows: the first name given to signUp plus the fixed last
        // name TestSupport sets.
        TripInformationActivity info = Robolectric.buildActivity(TripInformationActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> text(info, R.id.driver_name).equals("Adel Tester"));
        return info;
    }

    /**
     * Opens the screen the way a list does, with only the trip id in the TRIP_ID extra.
     */
    private static TripInformationActivity open(int trip) {
        return open(new Intent(RuntimeEnvironment.getApplication(), TripInformationActivity.class).putExtra("TRIP_ID", trip));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // The shadow reports the resource id the drawable was loaded from, so icons are compared
        // by resource rather than by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tripScreenShowsTheTripToAStranger() throws Exception {
        int id = trip(new User[3]);
        TripInformationActivity info = open(id);
        // The trip is fetched directly so the schedule and fare checks can use the server's own
        // values.
        Trip trip = RetrofitClient.getTripService().getTrip(id).execute().body();

        // One review of 4.0 gives four filled stars and one empty: indexes 0 to 3 expect
        // star_on_icon and index 4 expects star_off_icon.
        for (int star = 0; star < 5; star++) {
            int[] stars = {R.id.rating_star_1, R.id.rating_star_2, R.id.rating_star_3, R.id.rating_star_4, R.id.rating_star_5};
            assertEquals(star < 4 ? R.drawable.star_on_icon : R.drawable.star_off_icon, icon(info, stars[star]));
        }
        assertEquals(Utilities.parseDate(info, trip.getStartTime()), text(info, R.id.schedule));
        // The fare range is formatted from the trip's min and max averages with the same string
        // resource, so any currency or rounding comes from that resource.
        assertEquals(String.format(info.getString(R.string.trip_cost_range), trip.getFareAverageMin(), trip.getFareAverageMax()),
                text(info, R.id.cost));
        // Three offered seats less the one approved rider leaves 2. The pending request takes no
        // seat.
        assertEquals("2 seats left", text(info, R.id.seats_available));
        // Each point shows the primary and secondary text joined by a comma, followed by the
        // clickable suffix.
        assertEquals("Cairo Tower, Zamalek, Cairo, Egypt (show on map)", text(info, R.id.pick_up_point));
        assertEquals("Pyramids of Giza, Al Haram, Giza, Egypt (show on map)", text(info, R.id.drop_off_point));
        assertEquals("Meet at the main gate", text(info, R.id.details));

        // Smoking 1 and chattiness 1 show the on icons, pets 0 shows the off icon, and men-only 1
        // shows the males icon. Ladies-only 0 hides the female view entirely rather than showing
        // an off icon.
        assertEquals(R.drawable.icon_smoking_on, icon(info, R.id.preferences_smoking));
        assertEquals(R.drawable.icon_pets_off, icon(info, R.id.preferences_pets));
        assertEquals(R.drawable.icon_chatty_on, icon(info, R.id.preferences_chatty));
        assertEquals(R.drawable.icon_males_only, icon(info, R.id.preferences_males));
        assertEquals(View.GONE, info.findViewById(R.id.preferences_females).getVisibility());

        // Slot 2 holds the approved rider. Slots 3 and 4 stay free even though a request is
        // pending.
        assertEquals("Seated", text(info, R.id.ride_group_status_2));
        assertEquals("Free", text(info, R.id.ride_group_status_3));
        assertEquals("Free", text(info, R.id.ride_group_status_4));
        // A user with no ride on the trip is offered the booking action.
        assertEquals(info.getString(R.string.trip_info_request_book), text(info, R.id.btn_action));

        // Back only finishes the screen; it starts nothing.
        info.findViewById(R.id.btn_back).performClick();
        assertTrue(info.isFinishing());
    }

    /**
     * Each person in turn opens the same trip. The expected label follows their role: the driver
     * can cancel, the approved rider is confirmed, and the requester is pending.
     */
    @Test
    public void actionButtonFollowsRoleAndStatus() throws Exception {
        User[] people = new User[3];
        int id = trip(people);
        int[] labels = {R.string.trip_info_cancel_trip, R.string.trip_info_confirmed, R.string.trip_info_pending};
        for (int i = 0; i < 3; i++) {
            TestSupport.signIn(people[i]);
            TripInformationActivity info = open(id);
            assertEquals(info.getString(labels[i]),
                    text(info, R.id.btn_action));
            // Only the driver viewing their own trip gets no Facebook button.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, info.findViewById(R.id.btn_visit_facebook).getVisibility());
        }
    }

    /**
     * The share button wraps an ACTION_SEND in a chooser, and the link it carries must resolve
     * back to the app's deep-link activity.
     */
    @Test
    public void shareSendsTheTripLinkThatOpensInTheApp() throws Exception {
        int id = trip(new User[3]);
        TripInformationActivity info = open(id);
        info.findViewById(R.id.btn_share_trip).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The message begins with the sharer's full name, that of the signed-in stranger. It ends
        // with a newline and the trip link.
        assertTrue(text, text.startsWith("Yara Tester " + info.getString(R.string.trip_share_message)));
        assertTrue(text, text.endsWith("\n" + LINK + id));

        // resolveActivity matches the manifest's intent filters. The BROWSABLE category is the one
        // a browser adds when following a web link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + id)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DeepLinkActivity.class.getName(),
                info.getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    /**
     * The deep-link activity starts the trip screen and finishes during onCreate. Opening the
     * forwarded intent then waits for the driver's name, which shows that the extra it carries
     * loads the right trip.
     */
    @Test
    public void tripLinkOpensTheTrip() throws Exception {
        int id = trip(new User[3]);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + id));
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
        assertTrue(link.isFinishing());
        Intent intent = shadowOf(link).getNextStartedActivity();
        assertEquals(TripInformationActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);
    }

    /**
     * Tapping "show on map" on each point must start a view intent for that point, pinned to the
     * maps app.
     */
    @Test
    public void showOnMapOpensTheMapsApp() throws Exception {
        TripInformationActivity info = open(trip(new User[3]));
        // Each query is "lat,lng (primary, secondary)". Coordinates print as Java doubles, so
        // 31.224290 becomes 31.22429 without its trailing zero.
        String[] queries = {"30.045915,31.22429 (Cairo Tower, Zamalek, Cairo, Egypt)",
                "29.979235,31.134202 (Pyramids of Giza, Al Haram, Giza, Egypt)"};
        int[] views = {R.id.pick_up_point, R.id.drop_off_point};
        for (int i = 0; i < 2; i++) {
            TextView point = info.findViewById(views[i]);
            Spanned shown = (Spanned) point.getText();
            // The first clickable span must cover exactly the "show on map" suffix, not the
            // address before it.
            ClickableSpan[] spans = shown.getSpans(0, shown.length(), ClickableSpan.class);
            assertEquals("show on map", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
            // The span's handler is called directly with the TextView as its widget, in place of a
            // touch on the text.
            spans[0].onClick(point);
            Intent maps = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, maps.getAction());
            assertEquals("http://maps.google.com/maps?q=loc:" + queries[i], maps.getData().toString());
            // The intent names the maps app's package, so it does not fall back to a chooser or
            // browser.
            assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        }
    }

    /**
     * With a link saved, the Facebook button opens it. After the driver clears the link, the
     * button shows an error dialog and starts nothing.
     */
    @Test
    public void facebookOpensTheDriversProfileOrSaysThereIsNone() throws Exception {
        User[] people = new User[3];
        int id = trip(people);
        TripInformationActivity info = open(id);
        info.findViewById(R.id.btn_visit_facebook).performClick();
        Intent facebook = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(people[0].getFacebookLink(), facebook.getData().toString());

        // The viewer is kept so it can be restored, because only the signed-in driver can update
        // the driver's own profile.
        User viewer = SessionManager.getInstance().getSession();
        TestSupport.signIn(people[0]);
        ProfileRequest noLink = new ProfileRequest();
        noLink.setFacebookLink("");
        // The request sets only the Facebook link, to an empty string.
        RetrofitClient.getUserService().updateProfile(noLink).execute();
        TestSupport.signIn(viewer);
        // A fresh screen is opened, since the first one holds the driver data loaded before the
        // link was cleared.
        info = open(id);
        info.findViewById(R.id.btn_visit_facebook).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(info.getString(R.string.dialog_facebook_link_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing was started, so the empty link led only to the dialog.
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
