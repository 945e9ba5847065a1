/*
 * Shows a profile form that either registers a new account from data passed in the launching
 * intent or updates the profile of the user held in the session. onCreate picks the mode from
 * whether a session exists. Without one, it first tries a login with the current access token and
 * shows the form only if that login is refused. Submitting validates the fields and sends a
 * register or update request. On success (after a login in create mode), a background task uploads
 * each newly picked image and writes the returned ids into the session. The mode string, the held
 * bitmaps and their changed flags carry state between these steps.
 */
package com.syrozo.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.mvc.imagepicker.ImagePicker;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.LoginRequest;
import com.syrozo.models.ProfileRequest;
import com.syrozo.models.UploadImageResponse;
import com.syrozo.models.User;
import com.syrozo.services.ImageService;
import com.syrozo.services.UserService;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.Utilities;

import java.io.IOException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateProfileActivity extends AppCompatActivity {

    // Views are bound by CreateProfileActivity$$ViewBinder
    Toolbar toolbar;
    /**
     * These fields have no access modifier so the generated binder in the same package can assign
     * them. They stay null until ButterKnife.bind runs in onCreate.
     */
    ImageView _profileImage;
    EditText _firstNameText;
    EditText _lastNameText;
    EditText _emailText;
    EditText _mobileNumberText;
    TextView _genderMaleOption;
    TextView _genderFemaleOption;
    EditText _drivingLicenseText;
    ImageView _drivingLicenseUploadedImage;
    EditText _nationalIdText;
    ImageView _nationalIdUploadedImage;
    Button _signupButton;
    private ProgressDialog progressDialog;
    /**
     * Taken from the intent extras in create mode or from the session in update mode, and copied
     * into every request.
     */
    private String facebookId;
    private String facebookLink;
    /**
     * Stored image ids, where null means none is known. In create mode all three stay null, so
     * validate can only be satisfied by a picked document bitmap.
     */
    private String profilePicId;
    private String driverLicenseId;
    private String nationalId;
    /**
     * Starting values used to prefill the form. submitForm reads the edit texts instead, so later
     * edits never reach these fields.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    /**
     * gender is the raw value from the extras or the session. selectedGender is the lowercase
     * "male" or "female" set by selectGender, and it is what gets sent.
     */
    private String gender;
    private String selectedGender;
    /**
     * Tag of the view that opened the picker, kept until onActivityResult. An empty string means
     * no pick is waiting.
     */
    private String uploadImageMode = "";
    /**
     * Null until an image is picked or downloaded. These are the bitmaps UploadImagesAsyncTask
     * encodes and sends.
     */
    private Bitmap profileImage;
    private Bitmap drivingLicenseImage;
    private Bitmap nationalIdImage;
    /**
     * These flags are set only when a new bitmap is held. UploadImagesAsyncTask uploads only the
     * images whose flag is true, so images that were not changed keep their stored ids.
     */
    private boolean changedProfileImage;
    private boolean changedDrivingLicenseImage;
    private boolean changedNationalIdImage;
    /**
     * Either "CREATE" or "UPDATE", set once in onCreate. submitForm, onSignupSuccess and the
     * upload task use it to choose the endpoint and the final navigation.
     */
    private String profileFormMode;
    private UserService userService;
    private ImageService imageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);

        LoggerUtil.getInst().logEvent("Create Profile Screen");

        // Must run after setContentView so the views exist, and before setSupportActionBar so
        // toolbar is no longer null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        userService = RetrofitClient.getUserService();
        imageService = RetrofitClient.getImageService();

        // Seven labels get a red star. The two document labels share one either-or rule in
        // validate, and gender always has a value from fillProfileForm.
        addRequiredStarOnTextView(R.id.tv_first_name);
        addRequiredStarOnTextView(R.id.tv_last_name);
        addRequiredStarOnTextView(R.id.tv_email);
        addRequiredStarOnTextView(R.id.tv_mobile_number);
        addRequiredStarOnTextView(R.id.tv_gender);
        addRequiredStarOnTextView(R.id.tv_driving_license);
        addRequiredStarOnTextView(R.id.tv_national_id);

        _signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Built before the branch because both the startup login and submitForm show this same
        // dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);

        User session = SessionManager.getInstance().getSession();

        // No saved session means the screen was opened for a new account, with the profile in the
        // intent extras. Each extra is read with toString, so every named key is expected to be
        // present.
        if(session == null) {
            profileFormMode = "CREATE";
            Bundle extras = getIntent().getExtras();
            facebookId = extras.get("id").toString();
            facebookLink = extras.get("link").toString();
            String pictureUrl = extras.get("pictureUrl").toString();
            firstName = extras.get("firstName").toString();
            lastName = extras.get("lastName").toString();
            email = extras.get("email").toString();
            // Mobile starts empty, so the user must type it to pass the 11-character check in
            // validate.
            mobile = "";
            gender = extras.get("gender").toString();

            progressDialog.setMessage(getString(R.string.profile_loading));
            progressDialog.show();
            // Made non-cancelable so the user cannot dismiss it while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Tries a login before showing anything. If it succeeds, the form is skipped entirely
            // and the map screen opens.
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setFacebookUserId(facebookId);
            loginRequest.setFacebookAccessToken(AccessToken.getCurrentAccessToken().getToken());

            userService.loginViaFacebook(loginRequest).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if(progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if(response.isSuccessful()) {
                        SessionManager.getInstance().saveSession(response.body());
                        Utilities.sendRegistrationToServer(getApplicationContext());
                        Intent intent = new Intent(CreateProfileActivity.this, MapsActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP followed by finish leaves this screen off the
                        // back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CreateProfileActivity.this.startActivity(intent);
                        CreateProfileActivity.this.finish();
                    } else {
                        // Any unsuccessful HTTP status shows the form. The photo download starts
                        // in the background while the fields are filled right away.
                        loadFacebookProfilePhoto(pictureUrl);
                        fillProfileForm();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // On a network or conversion failure the form is never filled; only the error
                    // dialog appears.
                    dismissProgressDialog();
                    Log.d("CreateProfileActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        } else {
            // With a session, the form is prefilled from it, including the stored image ids. The
            // profile photo is loaded by its id instead of being downloaded.
            profileFormMode = "UPDATE";
            facebookId = session.getFacebookUserId();
            facebookLink = session.getFacebookLink();
            profilePicId = session.getProfilePic();
            driverLicenseId = session.getDriverLicense();
            nationalId = session.getNationalId();
            firstName = session.getFirstName();
            lastName = session.getLastName();
            email = session.getEmail();
            mobile = session.getPhoneNo();
            gender = session.getGender();

            Utilities.setProfileImage(CreateProfileActivity.this,
                    profilePicId, _profileImage, 100, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
            fillProfileForm();
        }
    }

    @Override
    public void finish() {
        // Both the startup login and the upload task call finish while this dialog may still be
        // showing, so it is closed first.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.finish();
    }

    /**
     * Downloads the picture on a background thread. onPostExecute then stores the result on the UI
     * thread and sets changedProfileImage, so a new account uploads it as its profile picture.
     */
    private void loadFacebookProfilePhoto(String imageUrl) {
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    URL url = new URL(params[0]);
                    return BitmapFactory.decodeStream(url.openConnection()
                            .getInputStream());
                } catch (IOException e) {
                    Log.d("CreateProfileActivity", Log.getStackTraceString(e));
                }
                // After an IOException the task yields null, and onPostExecute receives that value
                // like any other result.
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap profileImage) {
                CreateProfileActivity.this.profileImage = profileImage;
                changedProfileImage = true;

                Utilities.setProfileImage(CreateProfileActivity.this,
                        Utilities.convertBitmapToByteArray(CreateProfileActivity.this, CreateProfileActivity.this.profileImage),
                        _profileImage, 100, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
            }
        };
        task.execute(imageUrl);
    }

    private void fillProfileForm() {
        _firstNameText.setText(firstName);
        // Moves the cursor to the end of the prefilled first name.
        _firstNameText.setSelection(_firstNameText.getText().length());
        _lastNameText.setText(lastName);
        _emailText.setText(email);
        _mobileNumberText.setText(mobile);

        // A missing gender defaults to male. Otherwise only "female", in any letter case, selects
        // female: for example "Female" gives F and "other" gives M.
        if(gender == null || gender.isEmpty()) {
            selectGender("M");
        } else {
            selectGender(gender.equalsIgnoreCase("female") ? "F" : "M");
        }

        // Only stored ids count here. In create mode both are null, so the document fields keep
        // their normal hint.
        if(driverLicenseId != null) {
            setUploadedDrivingLicense();
        }

        if(nationalId != null) {
            setUploadedNationalId();
        }
    }

    /**
     * Adds a space and a colored star to a label. For example, "Email" becomes "Email " (length
     * 6), the star sits at index 6, and the span covers 6 to 7.
     */
    private void addRequiredStarOnTextView(int textViewId) {
        TextView textView = findViewById(textViewId);
        SpannableStringBuilder txtSpannable = new SpannableStringBuilder();
        txtSpannable.append(textView.getText() + " ");
        int startPosition = txtSpannable.length();
        txtSpannable.append("*");
        int endPosition = txtSpannable.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE limits the color to the star alone.
        txtSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.form_label_required)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(txtSpannable);
    }

    /**
     * The clicked view's tag must equal one of the three UPLOAD_ constants at the end of the
     * class; otherwise onActivityResult ignores the picked image.
     */
    public void uploadImage(View v) {
        uploadImageMode = v.getTag().toString();
        Utilities.pickImageFromGalleryOrCamera(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When no bitmap comes back, nothing changes, including uploadImageMode.
        Bitmap imageBitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);

        if(imageBitmap != null) {
            // The profile image is shown at once, using the same transform as in onCreate. The two
            // document images are only marked as present, not displayed.
            if(uploadImageMode.equals(UPLOAD_PROFILE_PHOTO)) {
                Utilities.setProfileImage(CreateProfileActivity.this,
                        Utilities.convertBitmapToByteArray(CreateProfileActivity.this, imageBitmap),
                        _profileImage, 100, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
                profileImage = imageBitmap;
                changedProfileImage = true;
                uploadImageMode = "";
            } else if(uploadImageMode.equals(UPLOAD_DRIVING_LICENSE_PHOTO)) {
                drivingLicenseImage = imageBitmap;
                changedDrivingLicenseImage = true;
                setUploadedDrivingLicense();
                uploadImageMode = "";
            } else if(uploadImageMode.equals(UPLOAD_NATIONAL_ID_PHOTO)) {
                nationalIdImage = imageBitmap;
                changedNationalIdImage = true;
                setUploadedNationalId();
                uploadImageMode = "";
            }
        }
    }

    /**
     * Clears the either-or error and replaces the hint to show that a document is present. The
     * text of the field is left untouched.
     */
    private void setUploadedDrivingLicense() {
        _drivingLicenseText.setError(null);
        _drivingLicenseText.setHint(R.string.uploaded_hint);
        _drivingLicenseText.setHintTextColor(getResources().getColor(R.color.photo_uploaded));
        _drivingLicenseUploadedImage.setVisibility(View.VISIBLE);
    }

    private void setUploadedNationalId() {
        _nationalIdText.setError(null);
        _nationalIdText.setHint(R.string.uploaded_hint);
        _nationalIdText.setHintTextColor(getResources().getColor(R.color.photo_uploaded));
        _nationalIdUploadedImage.setVisibility(View.VISIBLE);
    }

    /**
     * A failed check goes through onSignupFailed, which re-enables the button and hides the dialog
     * even though neither has changed yet.
     */
    public void submitForm() {
        if (!validate()) {
            onSignupFailed();
            return;
        }

        // Disabled to block a second submit. onSignupFailed or onSignupSuccess enables it again.
        _signupButton.setEnabled(false);

        progressDialog.setMessage(getString(R.string.profile_saving));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        ProfileRequest profileRequest = new ProfileRequest();

        // Only updates carry the user id. A session exists in this mode, because onCreate chose
        // UPDATE only when the session was non-null.
        if(profileFormMode.equals("UPDATE")) {
            profileRequest.setUserId(SessionManager.getInstance().getSession().getUserId());
        }
        profileRequest.setFacebookUserId(facebookId);
        profileRequest.setFacebookLink(facebookLink);
        // The image ids sent here are the currently stored ones. Newly picked images are uploaded
        // only after this request succeeds, by UploadImagesAsyncTask.
        profileRequest.setProfilePic(profilePicId);
        profileRequest.setDrivingLicense(driverLicenseId);
        profileRequest.setNationalId(nationalId);
        // Values come from the edit texts, not from the firstName to mobile fields filled in
        // onCreate.
        profileRequest.setFirstName(_firstNameText.getText().toString());
        profileRequest.setLastName(_lastNameText.getText().toString());
        profileRequest.setEmail(_emailText.getText().toString());
        profileRequest.setPhoneNo(_mobileNumberText.getText().toString());
        profileRequest.setGender(selectedGender);

        Callback<User> callback = new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.isSuccessful()) {
                    onSignupSuccess(response.body());
                } else {
                    onSignupFailed();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                onSignupFailed();
                Log.d("CreateProfileActivity", Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        };

        // Both endpoints share one callback, so every success goes through onSignupSuccess and its
        // own mode check.
        if(profileFormMode.equals("CREATE")) {
            userService.registerViaFacebook(profileRequest).enqueue(callback);
        } else {
            userService.updateProfile(profileRequest).enqueue(callback);
        }
    }

    /**
     * The progress dialog stays up here. It is closed when the upload task ends or when a later
     * step fails.
     */
    public void onSignupSuccess(User user) {
        _signupButton.setEnabled(true);

        if(profileFormMode.equals("CREATE")) {
            // In create mode the register response body is not used. A login builds the session
            // instead, and the upload task then adds the image ids to it.
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setFacebookUserId(facebookId);
            loginRequest.setFacebookAccessToken(AccessToken.getCurrentAccessToken().getToken());

            userService.loginViaFacebook(loginRequest).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if(response.isSuccessful()) {
                        SessionManager.getInstance().saveSession(response.body());
                        Utilities.sendRegistrationToServer(getApplicationContext());
                        new UploadImagesAsyncTask().execute(CreateProfileActivity.this);
                    } else {
                        // On a refused login the dialog closes and the screen stays open, with no
                        // message shown.
                        dismissProgressDialog();
                        Log.d("CreateProfileActivity", response.errorBody().toString());
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    dismissProgressDialog();
                    Log.d("CreateProfileActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        } else {
            // In update mode the returned user replaces the session before the uploads add their
            // new image ids to it.
            SessionManager.getInstance().saveSession(user);
            new UploadImagesAsyncTask().execute(this);
        }
    }

    private void showGenericErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_generic_error))
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do
                    }
                })
                .show();
    }

    public void onSignupFailed() {
        _signupButton.setEnabled(true);
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so each invalid field shows its
     * own error at the same time.
     */
    public boolean validate() {
        boolean valid = true;

        String firstName = _firstNameText.getText().toString();
        String lastName = _lastNameText.getText().toString();
        String email = _emailText.getText().toString();
        String mobileNumber = _mobileNumberText.getText().toString();

        if (firstName.isEmpty()) {
            _firstNameText.setError(getString(R.string.profile_first_name_validation));
            valid = false;
        } else {
            _firstNameText.setError(null);
        }

        if (lastName.isEmpty()) {
            _lastNameText.setError(getString(R.string.profile_last_name_validation));
            valid = false;
        } else {
            _lastNameText.setError(null);
        }

        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError(getString(R.string.profile_email_validation));
            valid = false;
        } else {
            _emailText.setError(null);
        }

        // Counts characters only, with no digit check. "01234567890" passes, while "0123456789"
        // (10 characters) and an empty field fail.
        if (mobileNumber.length() != 11) {
            _mobileNumberText.setError(getString(R.string.profile_mobile_validation));
            valid = false;
        } else {
            _mobileNumberText.setError(null);
        }

        // Either document counts as provided if a newly picked image or a stored id exists.
        if(nationalIdImage == null && nationalId == null && drivingLicenseImage == null && driverLicenseId == null) {
            // Both document fields get the same message because providing either one is enough.
            _nationalIdText.setError(getString(R.string.profile_driving_license_or_national_id_validation));
            _drivingLicenseText.setError(getString(R.string.profile_driving_license_or_national_id_validation));
            valid = false;
        } else {
            _nationalIdText.setError(null);
            _drivingLicenseText.setError(null);
        }

        return valid;
    }

    /**
     * Takes the gender option view that was tapped. A tag of "M" selects male, and any other tag
     * selects female.
     */
    public void selectGender(View v) {
        selectGender(v.getTag().toString());
    }

    /**
     * Swaps the selected drawable and white text onto one option and resets the other. For
     * example, "F" or even "X" ends with selectedGender set to "female".
     */
    private void selectGender(String selectedGenderCode) {
        if("M".equals(selectedGenderCode)) {
            _genderMaleOption.setBackground(getResources().getDrawable(R.drawable.profile_gender_selected));
            _genderMaleOption.setTextColor(Color.WHITE);
            _genderFemaleOption.setBackground(getResources().getDrawable(R.drawable.profile_form_element));
            _genderFemaleOption.setTextColor(getResources().getColor(R.color.form_label));
            selectedGender = "male";
        } else {
            _genderFemaleOption.setBackground(getResources().getDrawable(R.drawable.profile_gender_selected));
            _genderFemaleOption.setTextColor(Color.WHITE);
            _genderMaleOption.setBackground(getResources().getDrawable(R.drawable.profile_form_element));
            _genderMaleOption.setTextColor(getResources().getColor(R.color.form_label));
            selectedGender = "female";
        }
    }

    /**
     * Uploads each changed image one after another on a background thread, using blocking execute
     * calls. A failed upload is logged and the next one still runs. The Context parameter is never
     * read; the outer activity is used instead.
     */
    private class UploadImagesAsyncTask extends AsyncTask<Context, Void, Void> {
        @Override
        protected Void doInBackground(Context... params) {
            if(changedProfileImage) {
                // The bitmap is sent as raw bytes under a generic binary media type.
                MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE, Utilities.convertBitmapToByteArray(CreateProfileActivity.this, profileImage));
                try {
                    handleImageUploadResponse("PROFILE", imageService.saveProfilePicture(requestBody).execute());
                } catch (IOException e) {
                    Log.d("CreateProfileActivity", Log.getStackTraceString(e));
                }
            }
            if(changedDrivingLicenseImage) {
                MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE, Utilities.convertBitmapToByteArray(CreateProfileActivity.this, drivingLicenseImage));
                try {
                    handleImageUploadResponse("DRIVING_LICENSE", imageService.saveDriverLicense(requestBody).execute());
                } catch (IOException e) {
                    Log.d("CreateProfileActivity", Log.getStackTraceString(e));
                }
            }
            if(changedNationalIdImage) {
                MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE, Utilities.convertBitmapToByteArray(CreateProfileActivity.this, nationalIdImage));
                try {
                    handleImageUploadResponse("NATIONAL_ID", imageService.saveNationalID(requestBody).execute());
                } catch (IOException e) {
                    Log.d("CreateProfileActivity", Log.getStackTraceString(e));
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after all uploads, whatever their outcome. It closes the dialog,
         * opens the map screen for a new account, and finishes this screen in both modes.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgressDialog();
            if(profileFormMode.equals("CREATE")) {
                Intent intent = new Intent(CreateProfileActivity.this, MapsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CreateProfileActivity.this.startActivity(intent);
            }
            CreateProfileActivity.this.finish();
        }

        /**
         * Runs on the background thread. The session is read again for each image, so every save
         * keeps the ids written by earlier uploads. An unknown imageMode saves the session
         * unchanged.
         */
        private void handleImageUploadResponse(String imageMode, Response<UploadImageResponse> response) {
            if(response.isSuccessful()) {
                User session = SessionManager.getInstance().getSession();
                if(imageMode.equals("PROFILE")) {
                    session.setProfilePic(response.body().getImageId());
                } else if(imageMode.equals("DRIVING_LICENSE")) {
                    session.setDriverLicense(response.body().getImageId());
                } else if(imageMode.equals("NATIONAL_ID")) {
                    session.setNationalId(response.body().getImageId());
                }
                SessionManager.getInstance().saveSession(session);
            } else {
                Log.d("CreateProfileActivity", response.errorBody().toString());
            }
        }
    }

    /**
     * Tag values that onActivityResult compares with uploadImageMode. The views that open the
     * picker must carry exactly these strings as their tags.
     */
    final static String UPLOAD_PROFILE_PHOTO = "PROFILE_MODE";
    final static String UPLOAD_DRIVING_LICENSE_PHOTO = "DRIVING_LICENSE_MODE";
    final static String UPLOAD_NATIONAL_ID_PHOTO = "NATIONAL_ID_MODE";
}
