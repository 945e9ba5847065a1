/*
 * Lets a driver finish posting a trip. It takes a partly filled trip request from the launching
 * intent, adds ride preferences and car details from this screen, sends it through the trip
 * service and opens the trip information screen on success. onResume rebuilds the form from the
 * session user each time, showing either a new-car form for users with no cars or a selectable
 * list of saved cars; firstTimeUserMode records that choice for postTrip. License photos are
 * picked through uploadLicenseImage and onActivityResult and kept as bitmaps. They are uploaded in
 * a background task only after a first-time post succeeds, because the car license upload needs
 * the car id the server returns.
 */
package com.syrozo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mvc.imagepicker.ImagePicker;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.Car;
import com.syrozo.models.PostTripRequest;
import com.syrozo.models.Trip;
import com.syrozo.models.UploadImageResponse;
import com.syrozo.models.User;
import com.syrozo.services.ImageService;
import com.syrozo.services.TripService;
import com.syrozo.utils.CheckableImageView;
import com.syrozo.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostTripActivity extends BaseActivity {

    @BindView(R.id.post_trip_title) TextView _postTripTitle;
    @BindView(R.id.layout_new_car) LinearLayout _layoutNewCar;
    @BindView(R.id.layout_select_car) LinearLayout _layoutSelectCar;
    @BindView(R.id.input_details) EditText _details;
    @BindView(R.id.list_cars) LinearLayout _listCars;

    @BindView(R.id.input_car_model) Spinner _carModelName;
    @BindView(R.id.input_car_colour) Spinner _carColour;
    @BindView(R.id.input_car_version) Spinner _carModelVersion;
    @BindView(R.id.layout_input_car_version) RelativeLayout inputCarVersionLayout;

    //Driving license and car license
    @BindView(R.id.layout_car_license) RelativeLayout _carLicenseLayout;
    @BindView(R.id.input_car_license) EditText _carLicenseText;
    @BindView(R.id.uploaded_car_license)
    ImageView _carLicenseUploadedImage;
    @BindView(R.id.layout_driving_license) RelativeLayout _drivingLicenseLayout;
    @BindView(R.id.input_driving_license) EditText _drivingLicenseText;
    @BindView(R.id.uploaded_driving_license)
    ImageView _drivingLicenseUploadedImage;

    //Car details
    @BindView(R.id.spinner_fuel) Spinner _carFuel;
    @BindView(R.id.spinner_seat) Spinner _carSeats;
    @BindView(R.id.input_plate_number) EditText _carPlateNumber;

    @BindView(R.id.toggle_no_smoking) CheckableImageView _noSmokingCheck;
    @BindView(R.id.toggle_detour) CheckableImageView _detourCheck;
    @BindView(R.id.toggle_pets) CheckableImageView _petsCheck;
    @BindView(R.id.label_males_only) TextView _malesOnlyLabel;
    @BindView(R.id.toggle_males_only) CheckableImageView _malesOnlyCheck;
    @BindView(R.id.label_females_only) TextView _femalesOnlyLabel;
    @BindView(R.id.toggle_females_only) CheckableImageView _femalesOnlyCheck;
    @BindView(R.id.toggle_baggage) CheckableImageView _baggageCheck;
    @BindView(R.id.toggle_chatty) CheckableImageView _chattyCheck;
    @BindView(R.id.toggle_no_music) CheckableImageView _noMusicCheck;

    /**
     * These bitmaps are held in memory from onActivityResult until the upload task reads them.
     * Both must be present before a first-time post is sent.
     */
    private Bitmap carLicenseImage;
    private Bitmap drivingLicenseImage;
    /**
     * Names which license the next picked image belongs to, taken from the tapped view's tag. It
     * is reset to an empty string once an image is stored.
     */
    private String uploadLicenseImageMode;
    /**
     * Starts true, but onResume overwrites it according to whether the session user has any cars.
     * postTrip uses it to choose between sending a new car and sending currentSelectedCar.
     */
    private boolean firstTimeUserMode = true;
    /**
     * Holds a user car id, not a list index. It is set in onResume and changed by tapping a car
     * row.
     */
    private Integer currentSelectedCar = 0;
    /**
     * Selection icons of the rows currently in _listCars, so a tap can clear every checkmark
     * before setting its own. It is recreated in onResume along with the rows.
     */
    private List<ImageView> carsSelectedImages;

    private TripService tripService;
    private ImageService imageService;
    /**
     * One dialog is reused by both posting branches and dismissed in every callback path.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentFrameLayout and toolbar are inherited; this screen's layout is inflated into the
        // base frame rather than set as the content view.
        contentFrameLayout = ((FrameLayout)findViewById(R.id.content_frame));

        LoggerUtil.getInst().logEvent("Post Trip Screen");

        // Add this view to parent
        getLayoutInflater().inflate(R.layout.activity_post_trip, contentFrameLayout);
        // Must follow the inflate above, since binding looks up views by id and fails if they are
        // not yet in the hierarchy.
        ButterKnife.bind(this);

        //Setup toolbar
        setSupportActionBar(toolbar);
        // A null title removes the action bar text; onResume puts the screen title into
        // _postTripTitle instead.
        getSupportActionBar().setTitle(null);

        tripService = RetrofitClient.getTripService();
        imageService = RetrofitClient.getImageService();

        carsSelectedImages = new ArrayList<>();

        //Create fuel spinner
        initSpinner(_carFuel, R.array.list_fuels, R.layout.spinner_dropdown_hint_fuel);

        //Create seats spinner
        initSpinner(_carSeats, R.array.list_seats, R.layout.spinner_dropdown_hint_seat);

        initSpinner(_carModelName, R.array.Car_Models, R.layout.spinner_dropdown_hint_model);

        //Create color spinner
        initSpinner(_carColour, R.array.Car_Colors, R.layout.spinner_dropdown_hint_color);

        //Register listener for car model selection
        _carModelName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, and the array index is position minus one, so position 1
                // reads the first Car_Models entry. For example, a make "Land Rover" becomes the
                // array name "Land_Rover_Models".
                if (position != 0) {
                    String modelsArrayName = getResources().getStringArray(R.array.Car_Models)[position - 1].replace(" ", "_")
                            + "_Models";
                    // The versions array is found by name at runtime, so each make listed in
                    // Car_Models needs an array resource named by that pattern. The version row is
                    // made visible only here.
                    int carArrayId = getResources().getIdentifier(modelsArrayName, "array", getPackageName());

                    initSpinner(_carModelVersion, carArrayId, R.layout.spinner_dropdown_hint_car_models);
                    inputCarVersionLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The dialog is indeterminate because posting reports no progress, only a start and a
        // finish.
        progressDialog = new ProgressDialog(this);

        progressDialog.setIndeterminate(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the form always reflects the current session,
        // including a car saved by an earlier post.
        final User user = SessionManager.getInstance().getSession();

        // A preference counts as on only when it equals 1; null or any other value leaves the
        // toggle off. Comparing from Integer.valueOf(1) avoids unboxing a null.
        _noSmokingCheck.setChecked(Integer.valueOf(1).equals(user.getSmokingPref()));
        // Detour has no stored preference and always starts off.
        _detourCheck.setChecked(false);
        _petsCheck.setChecked(Integer.valueOf(1).equals(user.getPetsPref()));
        _baggageCheck.setChecked(Integer.valueOf(1).equals(user.getBaggagePref()));
        _chattyCheck.setChecked(Integer.valueOf(1).equals(user.getChattinessPref()));
        _noMusicCheck.setChecked(Integer.valueOf(1).equals(user.getMusicPref()));

        // Only the exact string "male" shows the men-only toggle; every other value shows the
        // women-only toggle instead. The hidden toggle's checked state is not changed here.
        if (user.getGender().equals("male")) {
            _malesOnlyLabel.setVisibility(View.VISIBLE);
            _malesOnlyCheck.setVisibility(View.VISIBLE);
            _malesOnlyCheck.setChecked(Integer.valueOf(1).equals(user.getMenOnlyPref()));

            _femalesOnlyLabel.setVisibility(View.GONE);
            _femalesOnlyCheck.setVisibility(View.GONE);
        } else {
            _femalesOnlyLabel.setVisibility(View.VISIBLE);
            _femalesOnlyCheck.setVisibility(View.VISIBLE);
            _femalesOnlyCheck.setChecked(Integer.valueOf(1).equals(user.getLadiesOnlyPref()));

            _malesOnlyLabel.setVisibility(View.GONE);
            _malesOnlyCheck.setVisibility(View.GONE);
        }

        // Reset before rows are appended, so the list holds only icons of rows built in this pass.
        carsSelectedImages = new ArrayList<>();
        if (user.getUserCars().size() > 0) {
            firstTimeUserMode = false;

            // Falls back to the first saved car's id when no primary car is recorded, that is,
            // when it is null or 0.
            currentSelectedCar = user.getPrimaryCar();
            if (currentSelectedCar == null || currentSelectedCar == 0)
                currentSelectedCar = user.getUserCars().get(0).getUserCarId();

            _postTripTitle.setText(getString(R.string.title_post_trip));

            _layoutNewCar.setVisibility(View.GONE);
            _layoutSelectCar.setVisibility(View.VISIBLE);

            // Clearing first keeps repeated resumes from stacking duplicate rows.
            _listCars.removeAllViews();
            // Ids are compared with equals because both are Integer objects, and == would compare
            // references outside the small cached range.
            for (Car car : user.getUserCars())
                appendNewCarRow(car, car.getUserCarId().equals(currentSelectedCar));
        } else {
            firstTimeUserMode = true;

            _postTripTitle.setText(getString(R.string.title_post_trip_first));

            _layoutNewCar.setVisibility(View.VISIBLE);
            _layoutSelectCar.setVisibility(View.GONE);

        }
    }

    /**
     * Builds one row holding a button-styled label and a square selection icon, adds it to
     * _listCars and registers the icon in carsSelectedImages. The row, not the button, handles
     * taps.
     */
    private void appendNewCarRow(final Car car, boolean isCarSelected) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Utilities.convertDpToPixel(getResources(), 10), 0, 0);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // Weight 1 lets the label take whatever width is left after the fixed-size icon.
        Button carButton = new Button(this);
        carButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        carButton.setBackground(getResources().getDrawable(R.drawable.post_trip_car));
        int buttonHPadding = Utilities.convertDpToPixel(getResources(), 20);
        int buttonVPadding = Utilities.convertDpToPixel(getResources(), 5);
        carButton.setPadding(buttonHPadding, buttonVPadding, buttonHPadding, buttonVPadding);
        carButton.setTextColor(Color.WHITE);
        carButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        carButton.setTypeface(carButton.getTypeface(), Typeface.BOLD);
        // The label joins make, model and plates with " - "; for example, Kia, Rio and 12AB give
        // "Kia - Rio - 12AB".
        carButton.setText(car.getMake() + " - " + car.getModel() + " - " + car.getPlates());
        carButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Not clickable or focusable, so touches on the label pass through to the row's click
        // listener instead of being consumed by the button.
        carButton.setClickable(false);
        carButton.setFocusable(false);

        layout.addView(carButton);

        final ImageView selectionIcon = new ImageView(this);
        selectionIcon.setBackground(getResources().getDrawable(R.drawable.post_trip_car_selection));

        // Only the preselected row starts with the checkmark; other rows show just the icon
        // background.
        if (isCarSelected)
            selectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.selected_icon));

        int selectionIconPadding = Utilities.convertDpToPixel(getResources(), 10);
        selectionIcon.setPadding(selectionIconPadding, selectionIconPadding,
                selectionIconPadding, selectionIconPadding);

        // A 30dp square with 10dp padding on each side leaves 10dp for the checkmark image itself.
        int selectionIconSize = Utilities.convertDpToPixel(getResources(), 30);
        LinearLayout.LayoutParams selectionIconParams = new LinearLayout.LayoutParams(selectionIconSize,
                selectionIconSize);

        selectionIconParams.setMargins(Utilities.convertDpToPixel(getResources(), 10), 0, 0, 0);
        selectionIcon.setLayoutParams(selectionIconParams);
        layout.addView(selectionIcon);
        carsSelectedImages.add(selectionIcon);

        // A tap clears the checkmark on every row and sets it on this one, so exactly one row
        // stays marked, and records this car's id for postTrip.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSelectedCar = car.getUserCarId();

                for (ImageView carImage : carsSelectedImages)
                    carImage.setImageDrawable(null);

                selectionIcon.setImageDrawable(getResources().getDrawable(R.drawable.selected_icon));
            }
        });

        _listCars.addView(layout);
    }

    /**
     * Click handler for both license pickers. The view's tag must be "CAR_LICENSE_MODE" or
     * "DRIVING_LICENSE_MODE" for onActivityResult to keep the picked image; with any other tag the
     * image is dropped.
     */
    public void uploadLicenseImage(View view) {
        uploadLicenseImageMode = view.getTag().toString();

        Utilities.pickImageFromGalleryOrCamera(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null bitmap leaves all state unchanged, including the pending mode.
        Bitmap bitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);

        if (bitmap != null){
            // Storing the bitmap is what satisfies the license check in postTrip; the hint, icon
            // and checked background only show that to the user.
            if (uploadLicenseImageMode.equals("CAR_LICENSE_MODE")){
                carLicenseImage = bitmap;

                _carLicenseText.setHint(R.string.uploaded_hint);
                _carLicenseText.setHintTextColor(getResources().getColor(R.color.photo_uploaded));
                _carLicenseUploadedImage.setVisibility(View.VISIBLE);
                _carLicenseLayout.setBackground(getResources().getDrawable(
                        R.drawable.form_element_bl_tl_tr_white_checked));

                // Clearing the mode means a later result without a new tap matches neither branch.
                uploadLicenseImageMode = "";
            }else if (uploadLicenseImageMode.equals("DRIVING_LICENSE_MODE")){
                drivingLicenseImage = bitmap;

                _drivingLicenseText.setHint(R.string.uploaded_hint);
                _drivingLicenseText.setHintTextColor(getResources().getColor(R.color.photo_uploaded));
                _drivingLicenseUploadedImage.setVisibility(View.VISIBLE);
                _drivingLicenseLayout.setBackground(getResources().getDrawable(
                        R.drawable.form_element_bl_tl_tr_white_checked));

                uploadLicenseImageMode = "";
            }
        }

    }

    /**
     * The launching intent must carry a PostTripRequest wrapped with Parcels under the class name.
     * This screen only adds preferences and car data to it.
     */
    public void postTrip(View view) {
        final PostTripRequest request = Parcels.unwrap(getIntent().getParcelableExtra(PostTripRequest.class.getName()));

        // Each toggle maps to 1 when checked and 0 otherwise, the same encoding onResume reads
        // back from the user. Both gender toggles are sent, whichever one is shown.
        request.setSmokingPref(_noSmokingCheck.isChecked() ? 1 : 0);
        request.setDetourPref(_detourCheck.isChecked() ? 1 : 0);
        request.setPetsPref(_petsCheck.isChecked() ? 1 : 0);
        request.setBaggagePref(_baggageCheck.isChecked() ? 1 : 0);
        request.setChattinessPref(_chattyCheck.isChecked() ? 1 : 0);
        request.setMusicPref(_noMusicCheck.isChecked() ? 1 : 0);
        request.setMenOnlyPref(_malesOnlyCheck.isChecked() ? 1 : 0);
        request.setLadiesOnlyPref(_femalesOnlyCheck.isChecked() ? 1 : 0);

        if (firstTimeUserMode){

            // A new car needs a selection in every spinner, a non-empty plate and both license
            // photos. Any gap shows the missing-fields dialog and sends nothing.
            if (_carModelName.getSelectedItem() == null || _carModelVersion.getSelectedItem() == null
                    || _carPlateNumber.getText().toString().isEmpty() || _carColour.getSelectedItem() == null
                    || carLicenseImage == null || drivingLicenseImage == null ||
                    _carFuel.getSelectedItem() == null || _carSeats.getSelectedItem() == null){

                showMissingFieldsDialog();
                return;
            }

            progressDialog.setMessage(getString(R.string.post_trip_saving));
            progressDialog.show();

            // Setting Cancelable as False
            progressDialog.setCancelable(false);
            // With these set, back presses and outside touches cannot close the dialog, so only
            // the callbacks below dismiss it.
            progressDialog.setCanceledOnTouchOutside(false);

            // Make comes from the model-name spinner and model from the version spinner.
            final Car car = new Car();
            car.setModel(_carModelVersion.getSelectedItem().toString());
            car.setPlates(_carPlateNumber.getText().toString());
            car.setColor(_carColour.getSelectedItem().toString());
            car.setFuel(_carFuel.getSelectedItem().toString());
            car.setMake(_carModelName.getSelectedItem().toString());

            request.setCar(car);

            // Seats are the integer before the first space of the chosen item, so an item "3
            // Seats" gives 3. The item text must therefore start with an integer.
            request.setOfferedSeats(Integer.parseInt(_carSeats.getSelectedItem().toString().split(" ")[0]));

            // The call runs asynchronously, and Retrofit on Android delivers these callbacks on
            // the main thread, so they can update the dialog and start activities.
            tripService.postTrip(request).enqueue(new Callback<Trip>() {
                @Override
                public void onResponse(Call<Trip> call, Response<Trip> response) {
                    // Uploads start only after success, because the car license is stored against
                    // the car id in the returned trip. They run in the background while this
                    // screen moves on.
                    if (response.isSuccessful()) {

                        //Upload images in background
                        new UploadImagesAsyncTask().execute(response.body());

                        //Save car for session
                        User user = SessionManager.getInstance().getSession();
                        // The new car is added to the session with the server's car id, so the
                        // next onResume finds a saved car and shows the select-car list instead of
                        // the new-car form.
                        Car savedCar = new Car();
                        savedCar.setUserCarId(response.body().getCarId());
                        savedCar.setColor(car.getColor());
                        savedCar.setPlates(car.getPlates());
                        savedCar.setFuel(car.getFuel());
                        savedCar.setModel(car.getModel());
                        savedCar.setMake(car.getMake());

                        user.getUserCars().add(savedCar);
                        SessionManager.getInstance().saveSession(user);

                        progressDialog.dismiss();

                        final Trip trip = response.body();
                        Intent intent = new Intent(getApplicationContext(), TripInformationActivity.class);
                        intent.putExtra("TRIP_ID", trip.getTripId());

                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();

                        // A failed HTTP status and a network failure both end in the same generic
                        // error dialog; the details go only to the debug log.
                        Log.d("PostTripActivity", response.errorBody().toString());
                        showGenericErrorDialog();
                    }

                }

                @Override
                public void onFailure(Call<Trip> call, Throwable t) {
                    progressDialog.dismiss();

                    Log.d("PostTripActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });

        }else{
            progressDialog.setMessage(getString(R.string.post_trip_saving));
            progressDialog.show();

            // Setting Cancelable as False
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // This branch sends the selected car by id together with the details text. No car
            // object and no license photos are sent here.
            request.setDetails(_details.getText().toString());
            request.setCarId(currentSelectedCar);

            tripService.postTrip(request).enqueue(new Callback<Trip>() {
                @Override
                public void onResponse(Call<Trip> call, Response<Trip> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();

                        final Trip trip = response.body();
                        Intent intent = new Intent(getApplicationContext(), TripInformationActivity.class);
                        intent.putExtra("TRIP_ID", trip.getTripId());

                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();

                        Log.d("PostTripActivity", response.errorBody().toString());
                        showGenericErrorDialog();
                    }

                }

                @Override
                public void onFailure(Call<Trip> call, Throwable t) {
                    progressDialog.dismiss();

                    Log.d("PostTripActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        }

    }

    /**
     * Runs both uploads one after the other on a background thread using blocking execute calls.
     * Each is attempted on its own, so an error on the car license does not skip the driving
     * license.
     */
    private class UploadImagesAsyncTask extends AsyncTask<Trip, Void, Trip> {
        @Override
        protected Trip doInBackground(Trip... params) {
            if (carLicenseImage != null){
                MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
                RequestBody body = RequestBody.create(MEDIA_TYPE, Utilities.convertBitmapToByteArray
                        (PostTripActivity.this, carLicenseImage));

                // The car license is tied to the car id from the posted trip; the driving license
                // call below takes no id.
                Call<UploadImageResponse> callCarLicense = imageService.saveCarLicense(body, params[0].getCarId());
                try {
                    handleImageUploadResponse(callCarLicense.execute());
                } catch (IOException e) {
                    // Network errors are only logged, because the trip is already posted and the
                    // next screen has been started, so nothing is shown to the user.
                    Log.d("PostTripActivity", Log.getStackTraceString(e));
                }

            }

            if (drivingLicenseImage != null){
                MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
                RequestBody body = RequestBody.create(MEDIA_TYPE, Utilities.convertBitmapToByteArray
                        (PostTripActivity.this, drivingLicenseImage));

                Call<UploadImageResponse> callDrivingLicense = imageService.saveDriverLicense(body);
                try {
                    handleImageUploadResponse(callDrivingLicense.execute());
                } catch (IOException e) {
                    Log.d("PostTripActivity", Log.getStackTraceString(e));
                }
            }

            return params[0];
        }

        /**
         * Only failures are logged; a successful upload's response body is not read.
         */
        private void handleImageUploadResponse(Response<UploadImageResponse> response) {
            if (!response.isSuccessful())
                Log.d("PostTripActivity", response.errorBody().toString());
        }
    }
}
