/*
 * Covers the favourite-address and car forms of the settings screen under Robolectric against the
 * TestSupport server. Each test fills a form step by step, checks that each incomplete submit it
 * tries raises the missing-fields alert, then submits. It then checks the new row on screen, the
 * record on the server read back through getUserWithReviews, and the copy in the SessionManager
 * session. Edits and deletes go through a yes/no prompt that confirm answers. The last test seeds
 * a car whose make is not in the make spinner and checks that a licence photo delivered after the
 * screen is recreated is ignored.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mvc.imagepicker.ImagePicker;
import com.syrozo.activities.SettingsActivity;
import com.syrozo.models.Car;
import com.syrozo.models.FavoriteLocation;
import com.syrozo.models.User;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Favourite addresses and cars on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs once after all tests in the class, so they share one server.
     */
    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    private static SettingsActivity open() {
        // Opens the screen with the drawer's intent and runs it through create, start and resume.
        return Robolectric.buildActivity(SettingsActivity.class, TestSupport.drawer(R.id.settings)).setup().get();
    }

    private static void assertMissingFields(Activity screen, View submit) {
        // The dialog is captured before the click so the check proves a new alert appeared, not
        // one left from an earlier step. It is dismissed at the end so the next step starts clean.
        Dialog before = ShadowDialog.getLatestDialog();
        submit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        assertEquals(screen.getString(R.string.dialog_missing_fields),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }

    /** Taps a row's delete icon and answers yes. */
    private static void confirm(View icon) {
        icon.performClick();
        // The latest dialog is taken to be the confirmation prompt, and its positive button
        // carries out the action.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static User onServer(User me) throws Exception {
        // getUserWithReviews returns the server's copy of the user, including favourite locations
        // and cars.
        return RetrofitClient.getUserService().getUserWithReviews(me.getUserId()).execute().body();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void favouriteAddressAddAndDelete() throws Exception {
        User me = TestSupport.signUp("Hala", "female");
        SettingsActivity settings = open();
        View submit = settings.findViewById(R.id.btn_submit_address);
        EditText name = settings.findViewById(R.id.input_destination_name);
        AutoCompleteTextView address = settings.findViewById(R.id.input_destination_address);
        // On the hidden form, the first tap only opens the form.
        submit.performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_new_address).getVisibility());
        // A name without an address is incomplete, and so is an address without a name.
        name.setText("Home");
        assertMissingFields(settings, submit);
        name.setText("");
        // Types a prefix and picks a suggestion. The saved row later shows the full address, and
        // the server keeps the place's primary text separately.
        TestSupport.pickPlace(address, "Cairo Tow");
        assertMissingFields(settings, submit);

        name.setText("Home");
        // With both fields set, the address is saved, listed and the form collapses.
        submit.performClick();
        LinearLayout rows = settings.findViewById(R.id.list_address);
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Home", text(rows.getChildAt(0), R.id.destination_name));
        assertEquals("Cairo Tower Zamalek, Cairo, Egypt", text(rows.getChildAt(0), R.id.destination_address));
        assertEquals(View.GONE, settings.findViewById(R.id.layout_new_address).getVisibility());
        List<FavoriteLocation> saved = onServer(me).getUserFavoriteLocations();
        assertEquals(1, saved.size());
        assertEquals("Home", saved.get(0).getUserLocationName());
        assertEquals("Cairo Tower", saved.get(0).getPrimaryText());
        // The session copy must gain the same location.
        assertEquals(1, SessionManager.getInstance().getSession().getUserFavoriteLocations().size());

        // A confirmed delete removes the address from the screen, the server and the session.
        confirm(rows.getChildAt(0).findViewById(R.id.address_delete));
        TestSupport.waitFor(() -> rows.getChildCount() == 0);
        assertEquals(0, onServer(me).getUserFavoriteLocations().size());
        assertEquals(0, SessionManager.getInstance().getSession().getUserFavoriteLocations().size());
    }

    @Test
    public void carAddEditAndDelete() throws Exception {
        User me = TestSupport.signUp("Karim", "male");
        // Camera permission is granted before the screen opens, and the licence tap is then
        // expected to start the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingsActivity settings = open();
        View submit = settings.findViewById(R.id.btn_submit_car);
        Spinner make = settings.findViewById(R.id.input_model_name);
        Spinner version = settings.findViewById(R.id.input_model_version);
        Spinner colour = settings.findViewById(R.id.input_colour);
        Spinner fuel = settings.findViewById(R.id.spinner_fuel);
        EditText plate = settings.findViewById(R.id.input_plate_number);
        // The first tap opens the form; the next one, on the empty form, must raise the alert.
        submit.performClick();
        assertMissingFields(settings, submit);

        // Choosing a make loads its models, so the version spinner is awaited before use. Make 4,
        // version 3, colour 5 and fuel 3 are the positions that read back later as Kia, Rio, Red
        // and Diesel.
        make.setSelection(4);
        TestSupport.waitFor(() -> version.getCount() == 5);
        version.setSelection(3);
        colour.setSelection(5);
        fuel.setSelection(3);
        plate.setText("XYZ 987");
        // Every field except the licence photo is set, yet the submit is still refused.
        assertMissingFields(settings, submit);

        // The licence tap starts the image picker with PICK_IMAGE_ID. A bitmap returned in the
        // data extra marks the licence as uploaded.
        settings.findViewById(R.id.input_car_license).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ImagePicker.PICK_IMAGE_ID, pick.requestCode);
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.uploaded_car_license).getVisibility());
        submit.performClick();
        LinearLayout rows = settings.findViewById(R.id.list_cars);
        TestSupport.waitFor(() -> rows.getChildCount() == 1);
        // A car row shows make, model and colour joined by " - ".
        assertEquals("Kia - Rio - Red", text(rows.getChildAt(0), R.id.car_model_name_colour));
        assertEquals("XYZ 987", text(rows.getChildAt(0), R.id.car_plate_number));
        assertEquals(View.GONE, settings.findViewById(R.id.layout_new_car).getVisibility());
        Car saved = onServer(me).getUserCars().get(0);
        assertEquals("Kia", saved.getMake());
        assertEquals("Rio", saved.getModel());
        assertEquals("Diesel", saved.getFuel());

        // The edit icon also asks for confirmation. After a second of idling, the car's values are
        // back in the form's spinners and plate field.
        confirm(rows.getChildAt(0).findViewById(R.id.iv_edit_car));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_new_car).getVisibility());
        assertEquals("Kia", make.getSelectedItem().toString());
        assertEquals("Rio", version.getSelectedItem().toString());
        assertEquals("Red", colour.getSelectedItem().toString());
        assertEquals("Diesel", fuel.getSelectedItem().toString());
        assertEquals("XYZ 987", plate.getText().toString());

        // A confirmed delete removes the car from the screen, the server and the session.
        confirm(rows.getChildAt(0).findViewById(R.id.car_delete));
        TestSupport.waitFor(() -> rows.getChildCount() == 0);
        assertEquals(0, onServer(me).getUserCars().size());
        assertEquals(0, SessionManager.getInstance().getSession().getUserCars().size());
    }

    @Test
    public void carOfAnUnlistedMakeIsEditedAndSaved() throws Exception {
        User me = TestSupport.signUp("Sherif", "male");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Car lada = new Car();
        // Lada is not among the make spinner's entries. The car is added through the API and put
        // into the saved session so the screen lists it.
        lada.setMake("Lada");
        lada.setModel("Niva");
        lada.setColor("Red");
        lada.setFuel("Petrol");
        lada.setPlates("LAD 100");
        User session = SessionManager.getInstance().getSession();
        session.getUserCars().add(RetrofitClient.getUserService().addCar(lada).execute().body());
        SessionManager.getInstance().saveSession(session);

        // The screen is recreated while the picker is open: the photo that comes back is not taken.
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        screen.get().findViewById(R.id.input_car_license).performClick();
        // The picker result arrives at the new instance, which must ignore it and keep the licence
        // hidden.
        screen.recreate();
        SettingsActivity settings = screen.get();
        shadowOf(settings).callOnActivityResult(ImagePicker.PICK_IMAGE_ID, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, settings.findViewById(R.id.uploaded_car_license).getVisibility());

        LinearLayout rows = settings.findViewById(R.id.list_cars);
        // Editing the Lada leaves the make spinner with no selection, since its make is not
        // listed, but the plate is still filled in.
        confirm(rows.getChildAt(0).findViewById(R.id.iv_edit_car));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_new_car).getVisibility());
        Spinner make = settings.findViewById(R.id.input_model_name);
        assertNull(make.getSelectedItem());
        assertEquals("LAD 100", ((EditText) settings.findViewById(R.id.input_plate_number)).getText().toString());

        // A full Kia entry plus a licence picked on the new instance, with fuel at position 1,
        // must be accepted.
        make.setSelection(4);
        Spinner version = settings.findViewById(R.id.input_model_version);
        TestSupport.waitFor(() -> version.getCount() == 5);
        version.setSelection(3);
        ((Spinner) settings.findViewById(R.id.input_colour)).setSelection(5);
        ((Spinner) settings.findViewById(R.id.spinner_fuel)).setSelection(1);
        settings.findViewById(R.id.input_car_license).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        settings.findViewById(R.id.btn_submit_car).performClick();
        // The submit leaves two rows; the Kia is the second row on screen and the second car on
        // the server.
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Kia - Rio - Red", text(rows.getChildAt(1), R.id.car_model_name_colour));
        assertEquals(View.GONE, settings.findViewById(R.id.layout_new_car).getVisibility());
        assertEquals("Kia", onServer(me).getUserCars().get(1).getMake());
    }
}
