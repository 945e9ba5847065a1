/*
 * Exercises the map screen's route and time under Robolectric: a location fix fills the start
 * field through a shadowed geocoder, picked places move the camera, and the chosen time is shown
 * and sent with the trip request. Each test signs up a fresh user and grants location permissions
 * before building the screen, then idles the main looper so work posted during setup has run. The
 * button checks read the most recent dialog or the next started activity.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.syrozo.activities.MapsActivity;
import com.syrozo.activities.PostTripActivity;
import com.syrozo.models.PostTripRequest;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Route and time on the map screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.StreetGeocoder.class)
public class MapTest {

    /** Reverse geocoding answers one address whose first line names the latitude. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for every test in this class; longitude and the result
         * limit are ignored, so a fix at latitude 30.05 always gives the lines "Street 30.05" and
         * "Cairo".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Street " + latitude);
            address.setAddressLine(1, "Cairo");
            return Collections.singletonList(address);
        }
    }

    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    private static MapsActivity openMap() throws Exception {
        return mapScreen().get();
    }

    private static ActivityController<MapsActivity> mapScreen() throws Exception {
        TestSupport.signUp("Mona", "female");
        // Permissions are granted before setup, so the screen may request location updates as soon
        // as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syrozo");
        ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class, launch).setup();
        // Runs the work the screen posted during setup, such as the map callback, before the test
        // looks at it.
        ShadowLooper.idleMainLooper();
        return maps;
    }

    private static LatLng camera(MapsActivity maps) {
        // getMapAsync answers through a callback; a one-element array lets the lambda hand the map
        // out, and idling the looper delivers it before reading the camera target.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0].getCameraPosition().target;
    }

    @Test
    public void locationPlacesAndTimeMakeTheRoute() throws Exception {
        MapsActivity maps = openMap();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.05);
        here.setLongitude(31.23);
        here.setTime(System.currentTimeMillis());
        // Feeds a fix at latitude 30.05 and longitude 31.23 to the shadowed location manager, as
        // if the GPS had reported it.
        shadowOf(maps.getSystemService(LocationManager.class)).simulateLocation(here);
        AutoCompleteTextView from = maps.findViewById(R.id.input_from);
        // The start field shows the two geocoded lines joined by a comma and space, and the camera
        // moves to the fix.
        TestSupport.waitFor(() -> from.getText().toString().equals("Street 30.05, Cairo"));
        assertEquals(30.05, camera(maps).latitude, 1e-9);

        // Picking a suggestion replaces the geocoded text and moves the camera to the chosen
        // place.
        TestSupport.pickPlace(from, "Cairo To");
        assertEquals("Cairo Tower, Zamalek, Cairo, Egypt", from.getText().toString());
        assertEquals(30.045915, camera(maps).latitude, 1e-9);
        TestSupport.pickPlace(maps.findViewById(R.id.input_to), "pyramids");
        assertEquals(31.134202, camera(maps).longitude, 1e-9);

        // Two days ahead at 09:45 is always in the future, whatever time the test runs.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 2);
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 45);
        TestSupport.pickTime(maps, when);
        assertEquals(new SimpleDateFormat("EEE dd MMM yyyy, HH:mm").format(when.getTime()),
                ((TextView) maps.findViewById(R.id.input_schedule)).getText().toString());

        maps.findViewById(R.id.btn_post_ride).performClick();
        Intent post = shadowOf(maps).getNextStartedActivity();
        assertEquals(PostTripActivity.class.getName(), post.getComponent().getClassName());
        // The request is sent to the next screen as a Parceler-wrapped extra keyed by its class
        // name.
        PostTripRequest request = Parcels.unwrap(post.getParcelableExtra(PostTripRequest.class.getName()));
        assertEquals("Cairo Tower", request.getStartPrimaryText());
        assertEquals("Pyramids of Giza", request.getEndPrimaryText());
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // The sent time includes seconds; zeroing them is needed because the picker only sets
        // hours and minutes. In a zone two hours ahead of UTC, 09:45 local becomes 07:45:00Z.
        when.set(Calendar.SECOND, 0);
        assertEquals(utc.format(when.getTime()), request.getStartTime());

        // The time is sent in ASCII digits whatever the device's locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            maps.findViewById(R.id.btn_post_ride).performClick();
        } finally {
            // The default locale is global to the JVM, so it is restored in finally even if the
            // click throws.
            Locale.setDefault(locale);
        }
        PostTripRequest arabic = Parcels.unwrap(shadowOf(maps).getNextStartedActivity().getParcelableExtra(PostTripRequest.class.getName()));
        assertEquals(utc.format(when.getTime()), arabic.getStartTime());
    }

    @Test
    public void locationUpdatesStopWithTheScreenAndStartAgainWithIt() throws Exception {
        ActivityController<MapsActivity> maps = mapScreen();
        LocationManager manager = maps.get().getSystemService(LocationManager.class);
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        // Pausing and stopping must drop every location listener, and starting and resuming must
        // add one again.
        maps.pause().stop();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        maps.start().resume();
        // Re-registration happens in posted work, so the looper is idled before checking.
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void postOrFindWithoutFromToOrTimeAsksForThem() throws Exception {
        MapsActivity maps = openMap();
        // With nothing chosen, posting shows the missing-fields dialog.
        maps.findViewById(R.id.btn_post_ride).performClick();
        assertMissingFields(maps);
        TestSupport.pickPlace(maps.findViewById(R.id.input_from), "Egyptian");
        TestSupport.pickPlace(maps.findViewById(R.id.input_to), "City Stars");
        // Both places are set but no time, so finding a ride is still refused and no screen is
        // started.
        maps.findViewById(R.id.btn_find_ride).performClick();
        assertMissingFields(maps);
        assertNull(shadowOf(maps).getNextStartedActivity());
    }

    private static void assertMissingFields(MapsActivity maps) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(maps.getString(R.string.dialog_missing_fields),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing matters: the next check sees this same dialog unless a new one is shown, and
        // then isShowing fails.
        dialog.dismiss();
    }
}
