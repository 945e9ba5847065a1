/*
 * Runs the settings screen: it shows the signed-in user's profile summary, lets the user add and
 * delete favourite addresses and cars, and can reopen a car's values in the add form. onCreate
 * inflates the layout into the base content frame, binds the views, and wires up the Places
 * autocomplete and the car make and version spinners. onResume refills every view from the session
 * user each time the screen returns. Add and delete calls go through UserService, and on success
 * the session user's lists are updated, saved back to SessionManager and the matching rows changed
 * in place. Mode flags record whether each add form is open, and in-flight flags block a second
 * submit while a save is pending.
 */
package com.syrozo.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.mvc.imagepicker.ImagePicker;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.Car;
import com.syrozo.models.FavoriteLocation;
import com.syrozo.models.UploadImageResponse;
import com.syrozo.models.User;
import com.syrozo.services.ImageService;
import com.syrozo.services.UserService;
import com.syrozo.utils.PlaceArrayAdapter;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.Utilities;

import java.util.Arrays;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Controller for Settings Screen
 */
public class SettingsActivity extends BaseActivity {
    /**
     * The fields below are injected by the generated binder during ButterKnife.bind in onCreate.
     * They are null before that call and after unbinding.
     */
    @BindView(R.id.scroll_view)
    ScrollView _scrollView;

    @BindView(R.id.profile_image)
    ImageView _profileImage;

    @BindView(R.id.tv_full_name)
    TextView _fullName;

    @BindView(R.id.tv_mobile_number)
    TextView _mobileNumber;

    @BindView(R.id.tv_email_status)
    TextView _emailStatus;


    @BindView(R.id.list_address)
    LinearLayout _listAddress;

    @BindView(R.id.layout_new_address)
    RelativeLayout _layoutNewAddress;

    @BindView(R.id.input_destination_name)
    EditText _destinationName;

    /**
     * Typing here queries the place adapter. Only picking a suggestion sets selectedPlace, so text
     * typed without a pick fails the check in postFavoriteLocation.
     */
    @BindView(R.id.input_destination_address)
    AutoCompleteTextView _destinationAddress;

    @BindView(R.id.btn_submit_address)
    Button _submitAddress;

    @BindView(R.id.btn_cancel_address)
    ImageView _cancelAddress;
    /**
     * False while only the address list shows, true while the new-address form is open. When true,
     * the submit button posts instead of opening the form. Only toggleNewAddressMode flips it.
     */
    private boolean addAddressMode = false;
    /**
     * Set while an address save is in flight, so repeated taps return early. Every exit of
     * postFavoriteLocation's async chain sets it back to false.
     */
    boolean addingAddress = false;


    @BindView(R.id.list_cars)
    LinearLayout _listCars;

    @BindView(R.id.layout_new_car)
    RelativeLayout _layoutNewCar;

    @BindView(R.id.input_model_name)
    Spinner _carModelName;

    @BindView(R.id.layout_car_version)
    RelativeLayout carVersionLayout;

    @BindView(R.id.input_model_version)
    Spinner _carModelVersion;

    @BindView(R.id.input_plate_number)
    EditText _carPlateNumber;

    @BindView(R.id.input_colour)
    Spinner _carColour;

    @BindView(R.id.layout_car_license)
    RelativeLayout _carLicenseLayout;

    @BindView(R.id.input_car_license)
    EditText _carLicenseText;

    @BindView(R.id.uploaded_car_license)
    ImageView _carLicenseUploadedImage;

    @BindView(R.id.spinner_fuel)
    Spinner _carFuel;

    @BindView(R.id.btn_submit_car)
    Button _submitCar;

    @BindView(R.id.btn_cancel_car)
    ImageView _cancelCar;
    /**
     * The car counterpart of addAddressMode. toggleNewCarMode flips it and editCar forces it to
     * true.
     */
    private boolean addCarMode = false;
    /**
     * Blocks a second postUserCar while the add-car request is pending. It is cleared on both
     * response and failure.
     */
    private boolean addingCar = false;
    /**
     * The bitmap picked in car-license mode. postUserCar requires it, and it is cleared each time
     * toggleNewCarMode runs.
     */
    private Bitmap carLicenseImage;

    /**
     * Connected in onCreate and onStart, disconnected in onStop. The place adapter receives it
     * only once onConnected fires.
     */
    private GoogleApiClient mGoogleApiClient;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * The suggestion picked from the address dropdown. Its place id and texts are read when
     * saving, and it is reset to null on each toggle of the address form.
     */
    private PlaceArrayAdapter.PlaceAutocomplete selectedPlace;

    /**
     * Retrofit service interfaces, assigned in onCreate before any click handler can use them.
     */
    private UserService userService;
    private ImageService imageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.getInst().logEvent("Settings Screen");
        // The settings layout is inflated into the frame provided by BaseActivity. This must
        // happen before ButterKnife.bind, whose required lookups fail for any id not yet in the
        // view tree.
        contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_settings, contentFrameLayout);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // Set userService interface
        this.userService = RetrofitClient.getUserService();
        this.imageService = RetrofitClient.getImageService();


        // Setup adapter for search autocomplete
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(1005)
                .setCountry("EG")
                .build();
        // Suggestions start only after three characters have been typed.
        _destinationAddress.setThreshold(3);
        _destinationAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter's suggestion object, which carries the place id and the
                // primary and secondary texts used when saving the address.
                selectedPlace = mPlaceArrayAdapter.getItem(position);
            }
        });
        // The adapter is created before the client exists. It is given the client only once
        // onConnected fires below.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, null, typeFilter);
        _destinationAddress.setAdapter(mPlaceArrayAdapter);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // Hands the connected client to the adapter so it can start fetching
                        // suggestions.
                        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .build();
        mGoogleApiClient.connect();


        // Add car view setup
        initSpinner(_carFuel, R.array.list_fuels, R.layout.spinner_dropdown_hint_fuel);
        // Each spinner gets a string array and a hint layout. The model-name listener below treats
        // position 0 as the prompt, so a spinner position is the array index plus one.
        initSpinner(_carColour, R.array.Car_Colors, R.layout.spinner_dropdown_hint_color);

        initSpinner(_carModelName, R.array.Car_Models, R.layout.spinner_dropdown_hint_model);
        // The version spinner starts with the empty list until a make is chosen.
        initSpinner(_carModelVersion, R.array.empty_models, R.layout.spinner_dropdown_hint_car_model);

        // Updates versions on selecting model name
        _carModelName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt row; returning here keeps the current version list.
                if (position == 0) return; // on prompt

                int modelsArrayID;

                String[] modelNames = getResources().getStringArray(R.array.Car_Models);
                // Builds the version array name from the make. Position 3 reads modelNames[2], and
                // a make such as "Alpha Beta" becomes "Alpha_Beta_Models". Spaces are the only
                // characters replaced.
                String modelKey = modelNames[position - 1].replace(" ", "_") + "_Models";

                // getIdentifier resolves the name at runtime and returns 0 when the package has no
                // array of that name.
                modelsArrayID = getResources().getIdentifier(modelKey, "array", getPackageName());

                initSpinner(_carModelVersion, modelsArrayID, R.layout.spinner_dropdown_hint_car_models);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fill user data
        User user = SessionManager.getInstance().getSession();
        // The session user is read on every resume, so changes saved elsewhere appear when the
        // user comes back. The session must hold a user here, since it is dereferenced at once.
        Utilities.setProfileImage(this, user.getProfilePic(), _profileImage, 100, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
        _fullName.setText(user.getFirstName() + " " + user.getLastName());
        _mobileNumber.setText(user.getPhoneNo());
        // The verified flag is a nullable number. Only the value 1 counts as verified; null or any
        // other value shows the not-verified text.
        if (user.getIsEmailVerified() != null && user.getIsEmailVerified() == 1) {
            _emailStatus.setText(R.string.settings_email_is_verified);
        } else {
            _emailStatus.setText(R.string.settings_email_is_not_verified);
        }

        // Address list view
        _listAddress.removeAllViews();
        // Both lists are cleared first, so repeated resumes rebuild the rows rather than duplicate
        // them. A null or empty list leaves the section with no rows.
        if (user.getUserFavoriteLocations() != null && user.getUserFavoriteLocations().size() > 0) {
            for (FavoriteLocation favoriteLocation : user.getUserFavoriteLocations()) {
                _listAddress.addView(createAddressRow(favoriteLocation));
            }
        }
        // The submit button has two jobs: with the form closed it opens the form, and with the
        // form open it saves. The listeners are set again on each resume, replacing the earlier
        // ones.
        _submitAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addAddressMode) {
                    postFavoriteLocation();
                } else {
                    toggleNewAddressMode();
                }
            }
        });
        // Cancel closes the open form through the same toggle, which also clears its inputs.
        _cancelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNewAddressMode();
            }
        });

        // Cars list view
        _listCars.removeAllViews();
        if (user.getUserCars() != null && user.getUserCars().size() > 0) {
            for (Car car : user.getUserCars()) {
                _listCars.addView(createCarRow(car));
            }
        }
        // The same two-stage button as for addresses, driven by addCarMode. editCar also opens
        // this form, so a later tap here posts the loaded values through postUserCar.
        _submitCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addCarMode) {
                    postUserCar();
                } else {
                    toggleNewCarMode();
                }
            }
        });
        _cancelCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNewCarMode();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reconnects only when Play services are available. The disconnect in onStop pairs with
        // this call.
        if (Utilities.checkPlayServices(this)) {
            if (mGoogleApiClient != null)
                mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        // Disconnecting before super.onStop releases the Places client while the screen is hidden.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onStop();
    }

    private void postFavoriteLocation() {
        // Validation runs before the in-flight check, so a missing name or an unpicked suggestion
        // always shows the dialog, even while a save is pending.
        if (_destinationName.getText().toString().isEmpty() || selectedPlace == null) {
            showMissingFieldsDialog();
            return;
        }
        if (addingAddress) return;
        addingAddress = true;
        // The progress dialog is made non-cancelable, so it stays up until one of the callbacks
        // below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.settings_saving));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The place id is copied into a final local, so the lookup and the later request both use
        // the same id.
        final String placeId = String.valueOf(selectedPlace.placeId);
        // The suggestion carries no coordinates. The place is therefore looked up by id first, and
        // the address is posted only from the success listener.
        Task<PlaceBufferResponse> places = com.google.android.libraries.places.compat.Places.getGeoDataClient(this).getPlaceById(placeId);
        places.addOnSuccessListener(placeBuffer -> {
            final FavoriteLocation favoriteLocation = new FavoriteLocation();
            // Only the first result in the buffer supplies the latitude and longitude.
            favoriteLocation.setLatitude(placeBuffer.get(0).getLatLng().latitude);
            favoriteLocation.setLongitude(placeBuffer.get(0).getLatLng().longitude);
            favoriteLocation.setUserLocationName(_destinationName.getText().toString());
            favoriteLocation.setGooglePlaceId(placeId);
            favoriteLocation.setPrimaryText(selectedPlace.primaryText);
            favoriteLocation.setSecondaryText(selectedPlace.secondaryText);
            // The buffer is released once its values are copied into the new location, before the
            // network call starts.
            placeBuffer.release();
            userService.addFavoriteLocation(favoriteLocation).enqueue(new Callback<FavoriteLocation>() {
                @Override
                public void onResponse(Call<FavoriteLocation> call, Response<FavoriteLocation> response) {
                    // On success, the location returned by the server is appended rather than the
                    // local one, so the id it carries is the one the delete handler later
                    // compares.
                    if (response.isSuccessful()) {
                        User user = SessionManager.getInstance().getSession();
                        user.getUserFavoriteLocations().add(response.body());
                        SessionManager.getInstance().saveSession(user);
                        _listAddress.addView(createAddressRow(response.body()));
                        // Toggling here closes the form and clears its fields, because
                        // addAddressMode is true at this point.
                        toggleNewAddressMode();
                        progressDialog.dismiss();
                        addingAddress = false;
                    } else {
                        progressDialog.dismiss();
                        addingAddress = false;
                        Log.d("SettingsActivity", response.errorBody().toString());
                        showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<FavoriteLocation> call, Throwable throwable) {
                    progressDialog.dismiss();
                    addingAddress = false;
                    Log.d("SettingsActivity", Log.getStackTraceString(throwable));
                    showGenericErrorDialog();
                }
            });
        }).addOnFailureListener(e -> {
            // A failed place lookup closes the dialog, frees the guard and shows the error dialog.
            e.printStackTrace();
            progressDialog.dismiss();
            addingAddress = false;
            showGenericErrorDialog();
        });
    }

    private void postUserCar() {
        // Seven inputs must be set, including a picked license image. The selected version's text
        // must also be non-empty.
        if (_carModelName.getSelectedItem() == null || _carModelVersion.getSelectedItem() == null || _carModelVersion.getSelectedItem().toString().isEmpty()
                || _carPlateNumber.getText().toString().isEmpty() || _carColour.getSelectedItem() == null || carLicenseImage == null
                || _carFuel.getSelectedItem() == null) {
            showMissingFieldsDialog();
            return;
        }
        // The in-flight guard, checked after validation as in postFavoriteLocation.
        if (addingCar) return;
        addingCar = true;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.settings_saving));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The make comes from the model-name spinner and the model from the version spinner.
        // Colour and fuel are stored as their displayed strings.
        Car car = new Car();
        car.setModel(_carModelVersion.getSelectedItem().toString());
        car.setPlates(_carPlateNumber.getText().toString());
        car.setColor(_carColour.getSelectedItem().toString());
        car.setFuel(_carFuel.getSelectedItem().toString());
        car.setMake(_carModelName.getSelectedItem().toString());
        userService.addCar(car).enqueue(new Callback<Car>() {
            @Override
            public void onResponse(Call<Car> call, Response<Car> response) {
                if (response.isSuccessful()) {
                    User user = SessionManager.getInstance().getSession();
                    // The car returned in the response is appended to the session and saved before
                    // its license upload starts.
                    user.getUserCars().add(response.body());
                    SessionManager.getInstance().saveSession(user);
                    // Upload license
                    RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), Utilities.convertBitmapToByteArray(SettingsActivity.this, carLicenseImage));
                    // The request body above already holds the license bytes, so the
                    // toggleNewCarMode call below can safely null carLicenseImage. The upload is
                    // keyed by the id returned for the new car. Its outcome is only logged, so a
                    // failed upload leaves the car saved without any message.
                    imageService.saveCarLicense(body, response.body().getUserCarId()).enqueue(new Callback<UploadImageResponse>() {
                        @Override
                        public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                            if (!response.isSuccessful())
                                Log.d("SettingsActivity", response.errorBody().toString());
                        }

                        @Override
                        public void onFailure(Call<UploadImageResponse> call, Throwable throwable) {
                            Log.d("SettingsActivity", Log.getStackTraceString(throwable));
                        }
                    });
                    // The row is added and the form reset right after the upload is queued,
                    // without waiting for it to finish.
                    _listCars.addView(createCarRow(response.body()));
                    toggleNewCarMode();
                    progressDialog.dismiss();
                    addingCar = false;
                } else {
                    progressDialog.dismiss();
                    addingCar = false;
                    Log.d("SettingsActivity", response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Car> call, Throwable throwable) {
                progressDialog.dismiss();
                addingCar = false;
                Log.d("SettingsActivity", Log.getStackTraceString(throwable));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Toggles the view between adding new address and regular mode
     */
    private void toggleNewAddressMode() {
        // The branch follows the mode before it flips. An open form closes, and the button goes
        // back to its add text and colour. A closed form opens, and the button takes the confirm
        // text and colour.
        if (addAddressMode) {
            _layoutNewAddress.setVisibility(View.GONE);
            _cancelAddress.setVisibility(View.GONE);
            _submitAddress.setText(getResources().getText(R.string.settings_add_addresses));
            Utilities.getDrawable(_submitAddress).setColor(getResources().getColor(R.color.form_submit));
        } else {
            _layoutNewAddress.setVisibility(View.VISIBLE);
            _cancelAddress.setVisibility(View.VISIBLE);
            _submitAddress.setText(getResources().getText(R.string.settings_confirm_address));
            Utilities.getDrawable(_submitAddress).setColor(getResources().getColor(R.color.settings_confirm_button_background));
        }
        // The inputs and selectedPlace are cleared in both directions, so reopening the form never
        // shows a stale pick.
        addAddressMode = !addAddressMode;
        // Reset address input fields
        _destinationName.setText("");
        _destinationAddress.setText("");
        selectedPlace = null;
    }

    /**
     * Toggles the view between adding new car and regular mode
     */
    private void toggleNewCarMode() {
        // Same structure as toggleNewAddressMode, applied to the car form and its button.
        if (addCarMode) {
            _layoutNewCar.setVisibility(View.GONE);
            _cancelCar.setVisibility(View.GONE);
            _submitCar.setText(getResources().getText(R.string.settings_add_cars));
            Utilities.getDrawable(_submitCar).setColor(getResources().getColor(R.color.form_submit));
        } else {
            _layoutNewCar.setVisibility(View.VISIBLE);
            _cancelCar.setVisibility(View.VISIBLE);
            _submitCar.setText(getResources().getText(R.string.settings_confirm_car));
            Utilities.getDrawable(_submitCar).setColor(getResources().getColor(R.color.settings_confirm_button_background));
        }
        addCarMode = !addCarMode;
        // Reset car input fields
        _carModelName.setSelection(0);
        // Each spinner returns to position 0, the prompt row, and the license area reverts to its
        // not-uploaded hint, colour and background.
        _carModelVersion.setSelection(0);
        _carPlateNumber.setText("");
        _carColour.setSelection(0);
        _carLicenseText.setHint(R.string.settings_car_license_hint);
        _carLicenseText.setHintTextColor(getResources().getColor(R.color.settings_hint));
        _carLicenseUploadedImage.setVisibility(View.GONE);
        _carLicenseLayout.setBackground(getResources().getDrawable(R.drawable.settings_car_odd_row));
        // Dropping the bitmap means a reopened form needs a new license pick before postUserCar's
        // validation passes.
        carLicenseImage = null;
        _carFuel.setSelection(0);
    }

    /**
     * Opens the car form filled with an existing car's values, in add mode so that submit saves it.
     */
    private void editCar(Car car) {
        // Show add car layout
        addCarMode = true;
        // Sets addCarMode directly rather than toggling it, so calling this while the form is
        // already open keeps it open and overwrites the fields.
        _layoutNewCar.setVisibility(View.VISIBLE);
        _cancelCar.setVisibility(View.VISIBLE);
        _submitCar.setText(getResources().getText(R.string.settings_confirm_car));
        Utilities.getDrawable(_submitCar).setColor(getResources().getColor(R.color.settings_confirm_button_background));

        // Set data
        int modelIndex = Arrays.asList(getResources().getStringArray(R.array.Car_Models)).indexOf(car.getMake()) + 1;
        // Indexes are shifted by one for the prompt row. A colour at array index 2 selects
        // position 3, and a value that is not found (index -1) selects position 0, the prompt.
        int colorIndex = Arrays.asList(getResources().getStringArray(R.array.Car_Colors)).indexOf(car.getColor()) + 1;
        int fuelIndex = Arrays.asList(getResources().getStringArray(R.array.list_fuels)).indexOf(car.getFuel()) + 1;
        int modelVersionIndex;

        // getModelsArrayID returns the empty list when the make has no version array.
        int modelsArrayID = getModelsArrayID(modelIndex);
        // The version is searched only in the array for the car's make. If it is not found there,
        // its index becomes 0, the prompt.
        modelVersionIndex = Arrays.asList(getResources().getStringArray(modelsArrayID)).indexOf(car.getModel()) + 1;

        // The version spinner receives the make's list before any selection is set on it.
        initSpinner(_carModelVersion, modelsArrayID, R.layout.spinner_dropdown_hint_car_model);
        _carModelName.setSelection(modelIndex < 0 ? 0 : modelIndex);
        _carPlateNumber.setText(car.getPlates());
        _carColour.setSelection(colorIndex < 0 ? 0 : colorIndex);
        // The license area shows its empty state. carLicenseImage is not set here, so postUserCar
        // rejects the form until a license is picked, unless a bitmap is already held.
        _carLicenseText.setHint(R.string.settings_car_license_hint);
        _carLicenseText.setHintTextColor(getResources().getColor(R.color.settings_hint));
        _carLicenseUploadedImage.setVisibility(View.GONE);
        _carLicenseLayout.setBackground(getResources().getDrawable(R.drawable.settings_car_odd_row));
        _carFuel.setSelection(fuelIndex < 0 ? 0 : fuelIndex);
        // Setting the make above can fire the model-name listener, which rebuilds the version
        // spinner. Applying the version 300 ms later lets that rebuild happen first, so the chosen
        // version is not reset.
        new Handler(getMainLooper()).postDelayed(() -> _carModelVersion.setSelection(modelVersionIndex < 0 ? 0 : modelVersionIndex), 300);
    }

    /**
     * Maps a spinner position to the make's version array, so position 1 reads array index 0.
     * Returns the empty_models array instead of getIdentifier's 0 when no array matches, and for
     * position 0, a make that is not in the list.
     */
    private int getModelsArrayID(int modelIndex) {
        if (modelIndex == 0) return R.array.empty_models;
        String[] carModels = getResources().getStringArray(R.array.Car_Models);
        // Uses the same naming rule as the onCreate listener. Index 3 reads carModels[2], spaces
        // become underscores, and "_Models" is appended.
        String carModelStr = carModels[modelIndex - 1];
        String arrayNamePrefix = carModelStr.replace(" ", "_");
        String arrayName = arrayNamePrefix + "_Models";
        int resID = getResources().getIdentifier(arrayName, "array", getPackageName());

        return resID != 0 ? resID : R.array.empty_models;
    }

    /**
     * Holds the tag of the view that started the pick. onActivityResult accepts an image only
     * while this equals "CAR_LICENSE_MODE", and then clears it.
     */
    private String uploadLicenseImageMode;

    /**
     * Display image source selection dialog and upload image accordingly
     *
     * @param view The upload button [Hidden TextView]
     */
    public void uploadLicenseImage(View view) {
        // Camera permission is requested first. On that path the picker is not opened here;
        // onRequestPermissionsResult opens it once permission is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    1010);
        } else {
            // The calling view must carry a tag, because its string form becomes the upload mode.
            uploadLicenseImageMode = view.getTag().toString();
            Utilities.pickImageFromGalleryOrCamera(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the camera is granted the picker opens in car licence mode directly, because the
        // tag is read only on the granted path above. The request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            uploadLicenseImageMode = "CAR_LICENSE_MODE";
            Utilities.pickImageFromGalleryOrCamera(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null bitmap from ImagePicker leaves the form unchanged.
        Bitmap image = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
        if (image != null && "CAR_LICENSE_MODE".equals(uploadLicenseImageMode)) {
            carLicenseImage = image;
            _carLicenseText.setHint(R.string.uploaded_hint);
            _carLicenseText.setHintTextColor(getResources().getColor(R.color.photo_uploaded));
            _carLicenseUploadedImage.setVisibility(View.VISIBLE);
            _carLicenseLayout.setBackground(getResources().getDrawable(R.drawable.form_element_bl_tl_tr_white_checked));
            // Clearing the mode means a later image result that arrives without a new pick is
            // ignored.
            uploadLicenseImageMode = "";
        }
    }

    /**
     * Navigate to the Update profile screen
     *
     * @param view The edit profile button [Hidden TextView]
     */
    public void openCreateProfileActivity(View view) {
        // Starts the profile screen without finishing this one, so this screen stays underneath it
        // and onResume refreshes it on return.
        Intent intent = new Intent(getApplicationContext(), CreateProfileActivity.class);
        startActivity(intent);
    }

    /**
     * Creates a stylized row for the list of addresses
     *
     * @param favoriteLocation {FavoriteLocation}
     * @return {View}
     */
    private View createAddressRow(final FavoriteLocation favoriteLocation) {
        // The row is inflated with no parent, and the caller adds it to the list. The row keeps
        // its own delete handler, bound to this location.
        View view = getLayoutInflater().inflate(R.layout.settings_address_row, null);
        TextView destinationName = view.findViewById(R.id.destination_name);
        TextView destinationAddress = view.findViewById(R.id.destination_address);
        ImageView deleteBtn = view.findViewById(R.id.address_delete);
        destinationName.setText(favoriteLocation.getUserLocationName());
        // The address text joins the primary and secondary texts with a single space.
        destinationAddress.setText(favoriteLocation.getPrimaryText() + " " + favoriteLocation.getSecondaryText());

        final View parentView = view;
        // Deletion asks for confirmation first; only the Yes button calls the server.
        deleteBtn.setOnClickListener(v -> new AlertDialog.Builder(SettingsActivity.this)
                .setMessage(getResources().getString(R.string.dialog_delete_confirm))
                .setPositiveButton(getResources().getString(R.string.dialog_button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The row and the session change only on a successful response. An error
                        // response or a network failure leaves both unchanged and shows the
                        // generic error dialog.
                        userService.deleteFavoriteLocation(favoriteLocation.getFavoriteLocationId()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    User user = SessionManager.getInstance().getSession();
                                    // Walks the list through the iterator so the entry can be
                                    // removed in place. It removes only the first entry whose id
                                    // equals this row's id, then saves the session.
                                    for (Iterator<FavoriteLocation> iterator = user.getUserFavoriteLocations().iterator(); iterator.hasNext(); ) {
                                        FavoriteLocation fv = iterator.next();
                                        if (fv.getFavoriteLocationId().equals(favoriteLocation.getFavoriteLocationId())) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                    SessionManager.getInstance().saveSession(user);
                                    // parentView is the row captured when it was built, so only
                                    // that row leaves the list.
                                    _listAddress.removeView(parentView);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    Log.d("SettingsActivity", response.errorBody().toString());
                                    showGenericErrorDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable throwable) {
                                dialog.dismiss();
                                Log.d("SettingsActivity", Log.getStackTraceString(throwable));
                                showGenericErrorDialog();
                            }
                        });
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_button_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show());

        return view;
    }

    /**
     * Creates a stylized row for the list of user cars
     *
     * @param car {Car}
     * @return {View}
     */
    private View createCarRow(final Car car) {
        // Built the same way as the address row, with an extra edit button.
        View view = getLayoutInflater().inflate(R.layout.settings_car_row, null);
        TextView modelName = view.findViewById(R.id.car_model_name_colour);
        TextView plateNumber = view.findViewById(R.id.car_plate_number);
        ImageView deleteBtn = view.findViewById(R.id.car_delete);
        ImageView editBtn = view.findViewById(R.id.iv_edit_car);
        // The label shows make, model and colour, separated by " - ".
        modelName.setText(car.getMake() + " - " + car.getModel() + " - " + car.getColor());
        plateNumber.setText(car.getPlates());

        final View parentView = view;
        deleteBtn.setOnClickListener(v -> new AlertDialog.Builder(SettingsActivity.this)
                .setMessage(getResources().getString(R.string.dialog_delete_confirm))
                .setPositiveButton(getResources().getString(R.string.dialog_button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Same delete flow as for addresses, matching session cars by user car id.
                        userService.deleteCar(car.getUserCarId()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    User user = SessionManager.getInstance().getSession();
                                    for (Iterator<Car> iterator = user.getUserCars().iterator(); iterator.hasNext(); ) {
                                        Car storedCar = iterator.next();
                                        if (storedCar.getUserCarId().equals(car.getUserCarId())) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                    SessionManager.getInstance().saveSession(user);
                                    _listCars.removeView(parentView);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    Log.d("SettingsActivity", response.errorBody().toString());
                                    showGenericErrorDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable throwable) {
                                dialog.dismiss();
                                Log.d("SettingsActivity", Log.getStackTraceString(throwable));
                                showGenericErrorDialog();
                            }
                        });
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_button_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show());

        // Editing also asks for confirmation. Yes fills the car form through editCar and leaves
        // this row in the list.
        editBtn.setOnClickListener(v ->
                new AlertDialog.Builder(SettingsActivity.this)
                        .setMessage(getResources().getString(R.string.dialog_edit_message))
                        .setPositiveButton(getResources().getString(R.string.dialog_button_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                editCar(car);
                            }
                        }).setNegativeButton(getResources().getString(R.string.dialog_button_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show()
        );

        return view;
    }
}
