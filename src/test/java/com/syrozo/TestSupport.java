package com.syrozo;

import com.facebook.AccessToken;
import com.syrozo.models.ProfileRequest;
import com.syrozo.models.User;
import com.syrozo.stubserver.StubApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the stub API server (one per test class), signed-in users, waiting on the main looper. */
public final class TestSupport {
    private static StubApiServer server;
    private static int users;

    private TestSupport() {
    }

    public static StubApiServer server() {
        if (server == null) {
            try {
                server = StubApiServer.start(URI.create(
                        RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Registers a new user through the app's UserService and signs it in, as CreateProfileActivity does. */
    public static User signUp(String firstName, String gender) throws java.io.IOException {
        server();
        String facebookId = "test-" + System.nanoTime() + "-" + (++users);
        ProfileRequest request = new ProfileRequest();
        request.setFacebookUserId(facebookId);
        request.setFacebookLink("https://facebook.example/" + facebookId);
        request.setFirstName(firstName);
        request.setLastName("Tester");
        request.setEmail(facebookId + "@mail.example");
        request.setPhoneNo("01234567890");
        request.setGender(gender);
        request.setNationalId("29001010101010");
        RetrofitClient.getUserService().registerViaFacebook(request).execute();
        com.syrozo.models.LoginRequest login = new com.syrozo.models.LoginRequest();
        login.setFacebookUserId(facebookId);
        login.setFacebookAccessToken("token-" + facebookId);
        User user = RetrofitClient.getUserService().loginViaFacebook(login).execute().body();
        signIn(user);
        return user;
    }

    /** Makes the given user the signed-in one (session and Facebook token). */
    public static void signIn(User user) {
        SessionManager.getInstance().saveSession(user);
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + user.getFacebookUserId()));
    }

    /** A trip from Cairo Tower to the Pyramids with a new car of 3 seats, starting hours from now (another user's data). */
    public static com.syrozo.models.PostTripRequest tripRequest(int hoursAhead) {
        com.syrozo.models.PostTripRequest request = new com.syrozo.models.PostTripRequest();
        request.setStartLatitude(30.045915);
        request.setStartLongitude(31.224290);
        request.setStartPrimaryText("Cairo Tower");
        request.setStartSecondaryText("Zamalek, Cairo, Egypt");
        request.setEndLatitude(29.979235);
        request.setEndLongitude(31.134202);
        request.setEndPrimaryText("Pyramids of Giza");
        request.setEndSecondaryText("Al Haram, Giza, Egypt");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        request.setStartTime(format.format(new java.util.Date(System.currentTimeMillis() + hoursAhead * android.text.format.DateUtils.HOUR_IN_MILLIS)));
        com.syrozo.models.Car car = new com.syrozo.models.Car();
        car.setMake("Kia");
        car.setModel("Rio");
        car.setColor("Red");
        car.setFuel("Petrol");
        car.setPlates("ABC 123");
        request.setCar(car);
        request.setOfferedSeats(3);
        return request;
    }

    public static com.syrozo.models.Trip postTrip(com.syrozo.models.PostTripRequest request) throws java.io.IOException {
        return RetrofitClient.getTripService().postTrip(request).execute().body();
    }

    /** Signs the driver in and posts a trip a day ahead; returns its id. */
    public static Integer trip(User driver) throws java.io.IOException {
        signIn(driver);
        return postTrip(tripRequest(24)).getTripId();
    }

    /** The driver answers the latest join request on the trip ("approved" or "rejected"); the signed-in user is kept. */
    public static void answerRequest(User driver, int tripId, String status) throws java.io.IOException {
        User me = SessionManager.getInstance().getSession();
        signIn(driver);
        for (com.syrozo.models.Notification n : RetrofitClient.getNotificationService().getNotifications(0).execute().body().getData()) {
            if (n.getRideId() != null && Integer.valueOf(tripId).equals(n.getTripId())) {
                RetrofitClient.getNotificationService().updateRideStatus(n.getNotificationId(), n.getRideId(), status).execute();
                break;
            }
        }
        signIn(me);
    }

    /** Types into a map-screen address field and picks the first place the list offers. */
    public static void pickPlace(android.widget.AutoCompleteTextView field, String typed) {
        field.requestFocus();
        field.setText(typed);
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.showDropDown();
        ShadowLooper.idleMainLooper();
        for (int key : new int[]{android.view.KeyEvent.KEYCODE_DPAD_DOWN, android.view.KeyEvent.KEYCODE_ENTER}) {
            field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the map screen's time field and sets the picker's date, then its time. */
    public static void pickTime(android.app.Activity maps, java.util.Calendar when) {
        maps.findViewById(R.id.input_schedule).performClick();
        ShadowLooper.idleMainLooper();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(when.get(java.util.Calendar.YEAR), when.get(java.util.Calendar.MONTH), when.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(when.get(java.util.Calendar.HOUR_OF_DAY), when.get(java.util.Calendar.MINUTE));
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Picks a drawer item on the map screen, as a user does, and returns the intent the app starts. */
    public static android.content.Intent drawer(int itemId) {
        com.syrozo.activities.MapsActivity maps = org.robolectric.Robolectric.buildActivity(com.syrozo.activities.MapsActivity.class).setup().get();
        ((com.google.android.material.navigation.NavigationView) maps.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        return org.robolectric.Shadows.shadowOf(maps).getNextStartedActivity();
    }

    /** A ride the driver approved, finished by moving the server clock hoursAhead + 1 hours; the rider stays signed in. */
    public static void finishedRide(User driver, User rider, int hoursAhead) throws java.io.IOException {
        signIn(driver);
        com.syrozo.models.Trip trip = postTrip(tripRequest(hoursAhead));
        server().creditWallet(rider.getUserId(), 500);
        signIn(rider);
        RetrofitClient.getTripService().bookRide(trip.getTripId()).execute();
        answerRequest(driver, trip.getTripId(), "approved");
        server().advanceClock(java.time.Duration.ofHours(hoursAhead + 1));
    }
}
