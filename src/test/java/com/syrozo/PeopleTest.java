/*
 * Checks the profile, review, drawer and location features under Robolectric against the
 * TestSupport server. The profile test checks the first page of ten reviews, the average rating
 * and its star icons, the empty state, and the error shown for an unknown user. Two tests submit
 * reviews through the single-person dialog and the paged dialog and read the saved rating back
 * from the server. Another walks every drawer item, closing, Home and the About dialog, and the
 * last checks that LocationService rebroadcasts fixes only until it is destroyed. The static hours
 * counter keeps the finished rides of different tests from overlapping on the server clock.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syrozo.activities.BaseActivity;
import com.syrozo.activities.ConversationsActivity;
import com.syrozo.activities.MapsActivity;
import com.syrozo.activities.MyTripsActivity;
import com.syrozo.activities.NotificationsActivity;
import com.syrozo.activities.ProfileActivity;
import com.syrozo.activities.SettingsActivity;
import com.syrozo.activities.WalletActivity;
import com.syrozo.models.Review;
import com.syrozo.models.ReviewDTO;
import com.syrozo.models.User;
import com.syrozo.services.LocationService;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Profile, reviews, drawer and About, LocationService. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * Hours of server-clock time already used by finishedRide. It is static so the value carries
     * across the tests of this class, which share one server.
     */
    private static int hours;

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    /** A finished ride starting after the server clock's earlier moves in this class. */
    private static void finishedRide(User driver, User rider) throws Exception {
        // Each ride starts one hour past the running total, and the total then grows by start + 1.
        // From 0, the first ride starts at 1 and hours becomes 2; the second starts at 3 and hours
        // becomes 6.
        int start = hours + 1;
        TestSupport.finishedRide(driver, rider, start);
        hours += start + 1;
    }

    private static int res(ImageView view) {
        // Compares icons by the drawable resource they were created from, since drawable instances
        // cannot be compared directly.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void stars(View root, String prefix, int on) {
        // Checks the five star views named prefix1 to prefix5: the first on stars must show the on
        // icon and the rest the off icon. For example, on = 3 expects stars 1–3 on and 4–5 off.
        // The rating_star_ set uses the large icons instead.
        for (int i = 1; i <= 5; i++) {
            // The ids are built from a string, so they are looked up by name in the app package at
            // run time.
            int id = root.getResources().getIdentifier(prefix + i, "id", "com.syrozo");
            int want = i <= on ? R.drawable.star_on_icon : R.drawable.star_off_icon;
            if (prefix.equals("rating_star_")) want = i <= on ? R.drawable.star_large_on_icon : R.drawable.star_large_off_icon;
            assertEquals(prefix + i, want, res(root.findViewById(id)));
        }
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the message view of the platform alert dialog layout.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void profileShowsUserAndPagesReviews() throws Exception {
        User me = TestSupport.signUp("Mona", "female");
        User rider = TestSupport.signUp("Rami", "male");
        // Gives Mona a finished ride with Rami. Rami gets no reviews in this test, so his profile
        // is later used for the empty state.
        finishedRide(me, rider);
        User fan = null;
        // Twelve fans review Mona, even i with 3 stars and odd i with 4, so her average is (6×3 +
        // 6×4) / 12 = 3.5. Each fan is the session user when submitting.
        for (int i = 0; i < 12; i++) {
            fan = TestSupport.signUp("Fan" + i, "male");
            Review review = new Review();
            review.setReviewedUser(me.getUserId());
            review.setReviewText("Review " + i);
            review.setRating(i % 2 == 0 ? 3.0 : 4.0);
            RetrofitClient.getUserService().submitReview(review).execute();
        }
        // Mona reviews Fan11, the last fan, with 2 stars; this is the reviewer rating later shown
        // on Fan11's row.
        Review back = new Review();
        back.setReviewedUser(fan.getUserId());
        back.setReviewText("thanks");
        back.setRating(2.0);
        // The loop left Fan11 signed in, so Mona must sign in again before reviewing and uploading
        // her picture.
        TestSupport.signIn(me);
        RetrofitClient.getUserService().submitReview(back).execute();
        // The path is resolved against the working directory of the test run.
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/facebook-picture.png"));
        RetrofitClient.getImageService().saveProfilePicture(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), png)).execute();

        Intent intent = TestSupport.drawer(R.id.my_profile);
        // The drawer's My profile entry must pass the signed-in user's own id.
        assertEquals(me.getUserId().intValue(), intent.getIntExtra("PROFILE_USER_ID", -1));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        RecyclerView list = profile.findViewById(R.id.list_reviews);
        // Only the first page of ten loads at first, out of twelve reviews.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        ImageView photo = profile.findViewById(R.id.profile_image);
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        assertEquals("3.5", ((TextView) profile.findViewById(R.id.rating)).getText().toString());
        // The 3.5 average lights three large stars, so the half star is not rounded up.
        stars(profile.findViewById(R.id.content_frame), "rating_star_", 3);
        assertEquals("Mona Tester", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("11 km", ((TextView) profile.findViewById(R.id.swayed_distance)).getText().toString());
        View row = list.getLayoutManager().findViewByPosition(0);
        // Newest first: Fan11's review is at the top.
        assertEquals("Review 11", ((TextView) row.findViewById(R.id.review_text)).getText().toString());
        assertEquals("Fan11 Tester", ((TextView) row.findViewById(R.id.reviewer_name)).getText().toString());
        // Row 0 shows the review's own rating, 4 because i = 11 is odd, and Fan11's own rating, 2,
        // from Mona's review.
        stars(row, "review_rating_star_", 4);
        stars(row, "reviewer_rating_star_", 2);
        assertEquals(View.GONE, profile.findViewById(R.id.empty_text_reviews).getVisibility());

        list.scrollToPosition(9);
        // Scrolling to the tenth row loads the last two reviews.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("PROFILE_USER_ID", rider.getUserId());
        ProfileActivity none = Robolectric.buildActivity(ProfileActivity.class, empty).setup().get();
        // Rami has no reviews, so the empty text is shown and the list is hidden.
        TestSupport.waitFor(() -> none.findViewById(R.id.empty_text_reviews).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.list_reviews).getVisibility());

        // With no profile loaded, the Facebook button says there is no link.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("PROFILE_USER_ID", 999999);
        ProfileActivity failed = Robolectric.buildActivity(ProfileActivity.class, unknown).setup().get();
        // The load for the unknown id has finished once the latest dialog is no longer a progress
        // dialog.
        TestSupport.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        byText(failed, R.string.profile_facebook, View.FIND_VIEWS_WITH_TEXT).performClick();
        assertEquals(failed.getString(R.string.dialog_facebook_link_error), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void riderReviewsDriverFromMyTrips() throws Exception {
        User driver = TestSupport.signUp("Dina", "female");
        User rider = TestSupport.signUp("Omar", "male");
        // Omar, the rider, is still the session user from his signUp, so My trips shows the ride
        // from his side.
        finishedRide(driver, rider);
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, TestSupport.drawer(R.id.trips)).setup().get();
        RecyclerView list = trips.findViewById(R.id.list_trips);
        TestSupport.waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null);
        // A finished ride's top button offers to leave a review.
        TextView leaveReview = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_top);
        assertEquals(trips.getString(R.string.trip_info_leave_review), leaveReview.getText().toString());
        leaveReview.performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("Dina Tester", ((TextView) review.findViewById(R.id.full_name)).getText().toString());

        // Submitting with no stars and no text raises the missing-fields alert and keeps the form
        // open.
        review.findViewById(R.id.btn_submit).performClick();
        assertEquals(trips.getString(R.string.dialog_missing_fields), message(ShadowDialog.getLatestDialog()));
        assertEquals(View.VISIBLE, review.findViewById(R.id.review_layout).getVisibility());

        // Tapping star 4 lights stars 1–4 and leaves star 5 off.
        review.findViewById(R.id.rating_star_4).performClick();
        assertEquals(R.drawable.review_star_on_icon, res(review.findViewById(R.id.rating_star_4)));
        assertEquals(R.drawable.review_star_off_icon, res(review.findViewById(R.id.rating_star_5)));
        ((EditText) review.findViewById(R.id.input_review)).setText("Smooth ride");
        review.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> review.findViewById(R.id.review_thanks_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, review.findViewById(R.id.review_layout).getVisibility());

        // Dina's only review is Omar's 4 stars, so her server rating is exactly 4.0, and the
        // newest review carries his name.
        User reviewed = RetrofitClient.getUserService().getUserWithReviews(driver.getUserId()).execute().body();
        assertEquals(4.0, reviewed.getRating(), 0.001);
        Review saved = reviewed.getReviews().getData().get(0);
        assertEquals("Smooth ride", saved.getReviewText());
        assertEquals("Omar Tester", saved.getReviewerName());
    }

    @Test
    public void severalPeopleReviewDialogShowsPages() throws Exception {
        User a = TestSupport.signUp("Adel", "male");
        User b = TestSupport.signUp("Basma", "female");
        TestSupport.signUp("Cyril", "male");
        // MyTripsActivity serves only as a BaseActivity to host the dialog.
        MyTripsActivity screen = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        // constructReviewDialog is not accessible from the test, so it is called through
        // reflection with two people, Adel and Basma. Cyril, the last sign-up, is the reviewer.
        Method open = BaseActivity.class.getDeclaredMethod("constructReviewDialog", ArrayList.class);
        open.setAccessible(true);
        open.invoke(screen, new ArrayList<>(Arrays.asList(new ReviewDTO(a.getUserId(), null, "Adel Tester"),
                new ReviewDTO(b.getUserId(), null, "Basma Tester"))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog show and the pager lay out its pages.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        ViewPager pager = dialog.findViewById(R.id.review_view_pager);
        // One page per person passed in.
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("Adel Tester", ((TextView) page.findViewById(R.id.full_name)).getText().toString());

        page.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.dialog_missing_fields), message(ShadowDialog.getLatestDialog()));
        page.findViewById(R.id.rating_star_2).performClick();
        ((EditText) page.findViewById(R.id.input_review)).setText("Fine");
        // Two stars with text saves a review, and as Adel's only review it makes his rating
        // exactly 2.0.
        page.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> page.findViewById(R.id.review_thanks_layout).getVisibility() == View.VISIBLE);
        assertEquals(2.0, RetrofitClient.getUserService().getUserWithReviews(a.getUserId()).execute().body().getRating(), 0.001);

        // Closing a page removes that person, so the adapter drops to one page and Basma's page
        // moves to index 0.
        page.findViewById(R.id.close_icon).performClick();
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 1);
        View last = pager.getChildAt(0);
        assertEquals("Basma Tester", ((TextView) last.findViewById(R.id.full_name)).getText().toString());
        // Closing the last remaining page dismisses the whole dialog.
        last.findViewById(R.id.close_icon).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerOpensEveryScreenAndAbout() throws Exception {
        TestSupport.signUp("Dalia", "female");
        // The two arrays are parallel: drawer item i must open screen i.
        Class<?>[] screens = {MyTripsActivity.class, ConversationsActivity.class, NotificationsActivity.class,
                SettingsActivity.class, ProfileActivity.class, WalletActivity.class};
        int[] items = {R.id.trips, R.id.conversations, R.id.notifications, R.id.settings, R.id.my_profile, R.id.wallet};
        for (int i = 0; i < items.length; i++) {
            Intent intent = TestSupport.drawer(items[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each drawer intent must carry FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance
            // of the screen is brought forward instead of stacked again.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        }

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        DrawerLayout drawer = settings.findViewById(R.id.drawer);
        assertEquals(settings.getString(R.string.app_name).toUpperCase() + " © " + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) settings.findViewById(R.id.menu_copyright)).getText().toString());
        // Opening without animation makes the drawer open at once.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The close control has no label, so it is found by its content description.
        byText(settings, R.string.drawer_close, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        // Idling for a second, scrolling the drawer and idling again lets the closing slide run to
        // its end before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        drawer.openDrawer(Gravity.START, false);
        // Clears earlier launches so the next started activity is the one caused by Home.
        shadowOf(settings).clearNextStartedActivities();
        byText(settings, R.string.drawer_home, View.FIND_VIEWS_WITH_TEXT).performClick();
        assertEquals(MapsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The About dialog's terms text must be clickable: a LinkMovementMethod on the view and a
        // URLSpan on the text.
        byText(settings, R.string.drawer_about, View.FIND_VIEWS_WITH_TEXT).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        TextView terms = about.findViewById(R.id.about_terms_link);
        assertTrue(terms.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
        android.text.style.URLSpan[] links = ((android.text.Spanned) terms.getText()).getSpans(0, terms.length(), android.text.style.URLSpan.class);
        assertEquals("https://www.ridesharing.example/terms", links[0].getURL());
        about.findViewById(R.id.close_icon).performClick();
        assertFalse(about.isShowing());
    }

    private static View byText(BaseActivity activity, int text, int flags) {
        // Finds the single view in the window whose text or content description, as chosen by
        // flags, equals the string resource. Views whose parent is a Toolbar are dropped, and the
        // call fails unless exactly one view remains.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), flags);
        found.removeIf(v -> v.getParent() instanceof androidx.appcompat.widget.Toolbar);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void locationServiceBroadcastsFixesUntilDestroyed() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // startCommand after create starts the service the way a start request would.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // A single simulated GPS fix must produce exactly one NEW_LOCATION broadcast, limited to
        // the app's package, with the fix in the NEW_LOCATION_DATA extra.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.0444);
        fix.setLongitude(31.2357);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // Idling the main looper lets the location callback and the broadcast run before they are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("NEW_LOCATION", sent.get(0).getAction());
        assertEquals("com.syrozo", sent.get(0).getPackage());
        Location got = sent.get(0).getParcelableExtra("NEW_LOCATION_DATA");
        assertNotNull(got);
        assertEquals(30.0444, got.getLatitude(), 1e-6);

        service.destroy();
        // After destroy, a newer fix 10 seconds later at another latitude must not be broadcast,
        // so the count stays at one.
        Location later = new Location(fix);
        later.setLatitude(31.2);
        later.setTime(fix.getTime() + 10000);
        shadowOf(manager).simulateLocation(later);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
