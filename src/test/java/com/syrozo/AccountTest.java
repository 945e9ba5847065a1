/*
 * Drives the account screens under Robolectric against the shared test server, checking both the
 * screens and the server's copy of the user. The login button leads to the profile form, and
 * submitting the form leads to the map with a saved session. The "facebook.id" system property
 * chooses which Facebook identity signs in: an unused id opens an empty sign-up form, while a
 * registered id makes the form finish by itself. Each test reaches its screen through the same
 * helpers, which wait for asynchronous starts and feed results back to the activity.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.syrozo.activities.CreateProfileActivity;
import com.syrozo.activities.LoginActivity;
import com.syrozo.activities.MapsActivity;
import com.syrozo.activities.SettingsActivity;
import com.syrozo.models.User;
import com.syrozo.services.FirebaseIDService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

/** Sign up, sign in again, expired session, log out, edit profile, push registration. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs once after every test in this class, so all tests share one running server.
     */
    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    @After
    public void resetAccount() {
        // Tests that pick their own identity set this property; clearing it gives the next test
        // the default identity again.
        System.clearProperty("facebook.id");
    }

    @Test
    public void signUpFromLoginReachesMapWithSavedSession() throws Exception {
        // Names and email are prefilled from the Facebook profile, so the form already holds them
        // when it opens.
        CreateProfileActivity form = openForm();
        assertEquals("Omar", text(form, R.id.input_first_name));
        assertEquals("Hassan", text(form, R.id.input_last_name));
        assertEquals("omar.hassan@example.com", text(form, R.id.input_email));

        form.findViewById(R.id.input_gender_female).performClick();
        ((EditText) form.findViewById(R.id.input_mobile_number)).setText("01012345678");
        // The form needs a profile picture plus at least one of the two documents; here all three
        // photos are given.
        pickPhoto(form, R.id.layout_profile_image);
        pickPhoto(form, R.id.input_driving_license);
        pickPhoto(form, R.id.input_national_id);
        form.findViewById(R.id.btn_signup).performClick();

        // Submitting talks to the server, so the form finishes some time after the click, not
        // during it.
        TestSupport.waitFor(form::isFinishing);
        Intent mapIntent = next(form);
        assertEquals(MapsActivity.class.getName(), mapIntent.getComponent().getClassName());
        User session = SessionManager.getInstance().getSession();
        assertNotNull(session.getAuthToken());
        assertNotNull(session.getNationalId());

        User stored = RetrofitClient.getUserService().getUserWithReviews(session.getUserId()).execute().body();
        assertEquals("10215500000000001", stored.getFacebookUserId());
        assertEquals("female", stored.getGender());
        assertEquals("01012345678", stored.getPhoneNo());
        assertEquals(session.getProfilePic(), stored.getProfilePic());
        assertNotNull(stored.getDriverLicense());
        // The stored national id is an image id, so fetching it with the session's token proves
        // the upload went through; the body must be non-empty as well as the status being 200.
        HttpURLConnection image = (HttpURLConnection) new URL(form.getString(R.string.api_base_url)
                + "getImageById?imageId=" + stored.getNationalId()).openConnection();
        image.setRequestProperty("Authorization", session.getAuthToken());
        assertEquals(HttpURLConnection.HTTP_OK, image.getResponseCode());
        assertTrue(image.getInputStream().readAllBytes().length > 0);

        // Building the map from the very intent the form started checks that the saved session is
        // accepted: the map stays open rather than going back to login.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, mapIntent).setup().get();
        assertFalse(maps.isFinishing());
        assertNotNull(maps.findViewById(R.id.input_from));
    }

    @Test
    public void profileFormChecksShowErrors() {
        // A unique id, built from nanoTime, has no account yet, so the form opens for sign-up
        // instead of finishing straight away as it does for a registered identity.
        System.setProperty("facebook.id", "checks-" + System.nanoTime());
        CreateProfileActivity form = openForm();
        EditText first = form.findViewById(R.id.input_first_name);
        EditText last = form.findViewById(R.id.input_last_name);
        EditText email = form.findViewById(R.id.input_email);
        EditText mobile = form.findViewById(R.id.input_mobile_number);
        EditText nationalId = form.findViewById(R.id.input_national_id);
        EditText drivingLicense = form.findViewById(R.id.input_driving_license);
        first.setText("");
        last.setText("");
        email.setText("omar@");
        // Ten digits are rejected, while the eleven digits used below pass.
        mobile.setText("0101234567");
        form.findViewById(R.id.btn_signup).performClick();
        assertEquals(form.getString(R.string.profile_first_name_validation), first.getError().toString());
        assertEquals(form.getString(R.string.profile_last_name_validation), last.getError().toString());
        assertEquals(form.getString(R.string.profile_email_validation), email.getError().toString());
        assertEquals(form.getString(R.string.profile_mobile_validation), mobile.getError().toString());
        // With neither document picked, both document fields carry the same error.
        assertEquals(form.getString(R.string.profile_driving_license_or_national_id_validation),
                nationalId.getError().toString());
        assertEquals(form.getString(R.string.profile_driving_license_or_national_id_validation),
                drivingLicense.getError().toString());

        first.setText("Omar");
        last.setText("Hassan");
        email.setText("omar@mail.example");
        mobile.setText("01012345678");
        form.findViewById(R.id.btn_signup).performClick();
        // The second submit clears the errors of fields that are now valid, but the missing
        // document still blocks it: the form stays open and the button is enabled again.
        assertNull(first.getError());
        assertNull(email.getError());
        assertNull(mobile.getError());
        assertNotNull(nationalId.getError());
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.btn_signup).isEnabled());

        // Picking just one document clears the error on that field.
        pickPhoto(form, R.id.input_national_id);
        assertNull(nationalId.getError());

        // Either document is enough: the driving licence alone passes.
        System.setProperty("facebook.id", "licence-" + System.nanoTime());
        // A second fresh identity opens a new form with prefilled names and email, so only the
        // mobile number and one document are entered.
        CreateProfileActivity licenceOnly = openForm();
        ((EditText) licenceOnly.findViewById(R.id.input_mobile_number)).setText("01012345678");
        pickPhoto(licenceOnly, R.id.input_driving_license);
        licenceOnly.findViewById(R.id.btn_signup).performClick();
        TestSupport.waitFor(licenceOnly::isFinishing);
    }

    @Test
    public void registeredAccountSignsInStraightToMap() throws Exception {
        User user = TestSupport.signUp("Mona", "female");
        // Signing up leaves a session behind; clearing it makes the map skip and the login screen
        // the way in.
        SessionManager.getInstance().saveSession(null);
        System.setProperty("facebook.id", user.getFacebookUserId());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_facebook_login).performClick();
        // For a registered identity the form needs no input: it finishes on its own and starts the
        // map.
        CreateProfileActivity form = Robolectric.buildActivity(CreateProfileActivity.class, next(login)).setup().get();
        TestSupport.waitFor(form::isFinishing);

        assertEquals(MapsActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals(user.getUserId(), SessionManager.getInstance().getSession().getUserId());
        // The push token reaches the server after sign-in.
        String token = FirebaseInstanceId.getInstance().getToken();
        // Registration of the push token is asynchronous, so the test waits until the server holds
        // this device's token for the user.
        TestSupport.waitFor(() -> TestSupport.server().pushTokens(user.getUserId()).containsValue(token));
    }

    @Test
    public void expiredSessionIsClearedAndLoginOpens() throws Exception {
        User user = TestSupport.signUp("Karim", "male");
        // A past expiration date makes the saved session stale.
        user.setTokenExpirationDate("2020-01-01T00:00:00Z");
        SessionManager.getInstance().saveSession(user);

        // Only create() is run, because the activity must reject the stale session and finish
        // before it is shown.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).create().get();
        assertTrue(maps.isFinishing());
        assertNull(SessionManager.getInstance().getSession());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(LoginActivity.class.getName(), next(maps).getComponent().getClassName());
    }

    @Test
    public void drawerLogoutClearsSession() throws Exception {
        TestSupport.signUp("Hany", "male");
        // The token is read before logout so that a later, different token proves the old one was
        // deleted.
        String token = FirebaseInstanceId.getInstance().getToken();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        NavigationView drawer = maps.findViewById(R.id.navigation_view);
        // Calls the drawer's logout item as if it were tapped.
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);

        assertTrue(maps.isFinishing());
        assertNull(SessionManager.getInstance().getSession());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(LoginActivity.class.getName(), next(maps).getComponent().getClassName());
        // The push token is deleted, so this device gets a new one.
        TestSupport.waitFor(() -> !token.equals(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void editProfileFromSettingsUpdatesSession() throws Exception {
        User user = TestSupport.signUp("Laila", "female");
        // The controller is kept so the settings screen can later be paused and resumed to refresh
        // what it shows.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.tv_edit_profile).performClick();
        Intent edit = next(settings.get());
        assertEquals(CreateProfileActivity.class.getName(), edit.getComponent().getClassName());

        CreateProfileActivity form = Robolectric.buildActivity(CreateProfileActivity.class, edit).setup().get();
        assertEquals("Laila", text(form, R.id.input_first_name));
        ((EditText) form.findViewById(R.id.input_first_name)).setText("Layla");
        form.findViewById(R.id.btn_signup).performClick();
        TestSupport.waitFor(form::isFinishing);

        assertEquals("Layla", SessionManager.getInstance().getSession().getFirstName());
        assertEquals("Layla", RetrofitClient.getUserService().getUserWithReviews(user.getUserId())
                .execute().body().getFirstName());
        // Resuming makes settings read the session again, so the full name shows the edited first
        // name followed by the last name given at sign-up.
        settings.pause().resume();
        assertEquals("Layla Tester", text(settings.get(), R.id.tv_full_name));
    }

    @Test
    public void pushTokenRegisteredOnMapAndOnNewToken() throws Exception {
        User user = TestSupport.signUp("Tarek", "male");
        Robolectric.buildActivity(MapsActivity.class).setup();
        String token = FirebaseInstanceId.getInstance().getToken();
        TestSupport.waitFor(() -> TestSupport.server().pushTokens(user.getUserId()).containsValue(token));

        FirebaseIDService service = Robolectric.buildService(FirebaseIDService.class).create().get();
        // The renewed token is delivered on a worker thread, and join makes the server check
        // follow the registration without a waitFor.
        Thread worker = new Thread(() -> service.onNewToken("push-renewed"));
        worker.start();
        worker.join();
        assertTrue(TestSupport.server().pushTokens(user.getUserId()).containsValue("push-renewed"));
    }

    private static CreateProfileActivity openForm() {
        // Called only for its effect, so the server is up before any activity talks to it.
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_facebook_login).performClick();
        Intent intent = next(login);
        assertEquals(CreateProfileActivity.class.getName(), intent.getComponent().getClassName());
        // Login finishes itself once it has started the form, so Back cannot return to it.
        assertTrue(login.isFinishing());
        CreateProfileActivity form = Robolectric.buildActivity(CreateProfileActivity.class, intent).setup().get();
        // The form loads the profile asynchronously; the wait also ends if the form finishes, so a
        // registered identity fails the next assertion at once instead of waiting out.
        TestSupport.waitFor(() -> !text(form, R.id.input_first_name).isEmpty() || form.isFinishing());
        assertFalse(form.isFinishing());
        return form;
    }

    /**
     * Each photo field starts a picker; the result is handed back as RESULT_OK with a 40 by 30
     * bitmap under the "data" extra.
     */
    private static void pickPhoto(CreateProfileActivity form, int viewId) {
        form.findViewById(viewId).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    private static Intent next(Activity activity) {
        // Activities may be started after network replies, so the helper waits until one is
        // queued; peek leaves it in place, and the get that follows removes and returns it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
