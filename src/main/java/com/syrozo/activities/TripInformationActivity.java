/*
 * Shows one trip fetched from the server and lets the user act on it. onCreate checks for a
 * current access token, inflates the trip layout into the content frame, binds the views and
 * obtains the trip service. onResume then reads the trip id from the launching intent, shows a
 * blocking progress dialog and requests the trip. The response callback fills in the driver,
 * rating stars, schedule, fare, seats, map links, preference icons and four seat slots, then calls
 * setActionButtonStyle, which offers cancelling, requesting a seat or a status label. The
 * remaining buttons open messaging, profile, sharing and map screens.
 */
package com.syrozo.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.syrozo.ErrorCodes;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.ErrorModel;
import com.syrozo.models.Rider;
import com.syrozo.models.Trip;
import com.syrozo.services.TripService;
import com.syrozo.utils.ProfileImageGlideTransform;
import com.syrozo.utils.Utilities;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripInformationActivity extends BaseActivity {
    /**
     * Set in onCreate and used by the load in onResume and by the cancel and booking actions, so
     * it must exist before onResume runs.
     */
    private TripService tripService;

    // UI elements

    @BindView(R.id.driver_name)
    TextView _driverName;
    /**
     * Once a trip has loaded, tapping the driver's picture opens the driver's profile, the same as
     * tapping the name.
     */
    @BindView(R.id.profile_image)
    ImageView _driverProfileImage;

    /**
     * onResume gathers stars 1 to 5 into an array in index order, and star n is lit when the
     * driver rating is at least n.
     */
    @BindView(R.id.rating_star_1)
    ImageView _driverRatingStars1;

    @BindView(R.id.rating_star_2)
    ImageView _driverRatingStars2;
    @BindView(R.id.rating_star_3)
    ImageView _driverRatingStars3;
    @BindView(R.id.rating_star_4)
    ImageView _driverRatingStars4;
    @BindView(R.id.rating_star_5)
    ImageView _driverRatingStars5;

    @BindView(R.id.schedule)
    TextView _schedule;
    @BindView(R.id.cost)
    TextView _cost;
    @BindView(R.id.seats_available)
    TextView _seatsAvailable;

    /**
     * The message and Facebook buttons are hidden when the signed-in user is the trip's driver and
     * shown otherwise.
     */
    @BindView(R.id.btn_send_message)
    Button _sendMessage;
    @BindView(R.id.btn_visit_facebook)
    Button _visitFacebook;
    @BindView(R.id.btn_share_trip)
    Button _shareTrip;

    @BindView(R.id.pick_up_point)
    TextView _pickUpPoint;
    @BindView(R.id.drop_off_point)
    TextView _dropOffPoint;
    @BindView(R.id.details)
    TextView _details;

    /**
     * Most preference icons switch between an on and an off image. The men-only and ladies-only
     * icons are hidden instead when their preference is not set.
     */
    @BindView(R.id.preferences_smoking)
    ImageView _prefSmoking;
    @BindView(R.id.preferences_pets)
    ImageView _prefPets;
    @BindView(R.id.preferences_baggage)
    ImageView _prefBaggage;
    @BindView(R.id.preferences_music)
    ImageView _prefMusic;
    @BindView(R.id.preferences_detour)
    ImageView _prefDetour;
    @BindView(R.id.preferences_males)
    ImageView _prefMales;
    @BindView(R.id.preferences_females)
    ImageView _prefFemales;
    @BindView(R.id.preferences_chatty)
    ImageView _prefChatty;

    /**
     * Slot 1 shows the driver's picture. Slots 2 to 4 are filled from the rider list through
     * ridersImages and ridersStatus.
     */
    @BindView(R.id.ride_group_profile_image_1)
    ImageView _rideGroupProfileImage1;
    @BindView(R.id.ride_group_profile_image_2)
    ImageView _rideGroupProfileImage2;
    @BindView(R.id.ride_group_profile_image_3)
    ImageView _rideGroupProfileImage3;
    @BindView(R.id.ride_group_profile_image_4)
    ImageView _rideGroupProfileImage4;
    @BindView(R.id.ride_group_status_1)
    TextView _rideGroupStatus1;
    @BindView(R.id.ride_group_status_2)
    TextView _rideGroupStatus2;
    @BindView(R.id.ride_group_status_3)
    TextView _rideGroupStatus3;
    @BindView(R.id.ride_group_status_4)
    TextView _rideGroupStatus4;

    @BindView(R.id.btn_back)
    ImageView _backButton;
    /**
     * setActionButtonStyle sets this button's text, colour and click action from the loaded trip.
     */
    @BindView(R.id.btn_action)
    Button _actionButton;

    /**
     * The two arrays run in parallel: index i in both refers to the same seat, with i = 0 to 2
     * covering slots 2 to 4. Their lengths must therefore both stay at three.
     */
    private ImageView[] ridersImages;
    private TextView[] ridersStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a current access token, the login screen is opened.
        if (AccessToken.getCurrentAccessToken() == null) {
            navigateToLoginActivity();
        }

        LoggerUtil.getInst().logEvent("Trip Information Screen");

        super.onCreate(savedInstanceState);

        // The trip layout is inflated into the content frame, so it appears inside the frame's
        // surrounding layout.
        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);

        getLayoutInflater().inflate(R.layout.activity_trip_information, contentFrameLayout);

        // Binding must follow the inflation above, because every bound id is required and lives in
        // the layout just inflated.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        tripService = RetrofitClient.getTripService();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The arrays are rebuilt from the bound fields on every resume. Rider index 0 goes to seat
        // slot 2, because slot 1 is kept for the driver.
        ridersImages = new ImageView[]{_rideGroupProfileImage2, _rideGroupProfileImage3, _rideGroupProfileImage4};
        ridersStatus = new TextView[]{_rideGroupStatus2, _rideGroupStatus3, _rideGroupStatus4};

        Intent intent = getIntent();

        // Three intent shapes are checked in order: a deep link flag with the id in the string
        // extra "id", a string extra "tripId", or an int extra "TRIP_ID". For example, "tripId" =
        // "42" gives 42. A non-numeric or missing string makes parseInt throw
        // NumberFormatException, and an intent with none of the three gives -1, which is still
        // sent to the service.
        final Integer tripId;
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle bundle = intent.getExtras();
            tripId = Integer.parseInt(bundle.getString("id"));
        } else if (intent.hasExtra("tripId")) {
            tripId = Integer.parseInt(intent.getStringExtra("tripId"));
        } else {
            tripId = intent.getIntExtra("TRIP_ID", -1);
        }

        // The user can't cancel this dialog, so each callback branch below dismisses it. It is
        // created again on every resume, so returning to the screen reloads the trip.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.trip_info_loading));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        tripService.getTrip(tripId).enqueue(new Callback<Trip>() {
            @Override
            public void onResponse(Call<Trip> call, Response<Trip> response) {
                // Only a successful HTTP status fills the screen. Any other status logs the error
                // body and shows the generic error dialog.
                if (response.isSuccessful()) {
                    final Trip trip = response.body();

                    ImageView[] ratingStars = {_driverRatingStars1, _driverRatingStars2,
                            _driverRatingStars3, _driverRatingStars4, _driverRatingStars5};

                    // Contact buttons are hidden when the current user is the driver of this trip

                    if (trip != null && trip.getDriverId().equals(SessionManager.getInstance().getSession().getUserId())) {
                        _sendMessage.setVisibility(View.GONE);
                        _visitFacebook.setVisibility(View.GONE);
                    } else {
                        _sendMessage.setVisibility(View.VISIBLE);
                        _visitFacebook.setVisibility(View.VISIBLE);
                    }

                    // The name and picture listeners capture this response's trip, so taps open
                    // the profile of the driver just loaded.
                    _driverName.setText(trip.getDriverName());
                    _driverName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openProfileActivity(trip.getDriverId());
                        }
                    });
                    Utilities.setProfileImage(TripInformationActivity.this, trip.getDriverProfilePic(),
                            _driverProfileImage, 50, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
                    _driverProfileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openProfileActivity(trip.getDriverId());
                        }
                    });

                    // A null rating counts as zero and lights no star. Stars light in whole steps:
                    // with 3.7, stars 1 to 3 pass (i + 1) <= 3.7 and stars 4 and 5 don't, so
                    // fractions round down. Any rating of 5 or more lights all five.
                    double rating = (trip.getDriverRating() == null) ? 0.0 : trip.getDriverRating().doubleValue();
                    for (int i = 0; i < 5; i++) {
                        ratingStars[i].setImageResource((i + 1) <= rating ? R.drawable.star_on_icon : R.drawable.star_off_icon);
                    }

                    _schedule.setText(Utilities.parseDate(_schedule.getContext(), trip.getStartTime()));
                    // The fare shows as a range, with the average minimum and then the average
                    // maximum filled into the trip_cost_range format string.
                    _cost.setText(String.format(getString(R.string.trip_cost_range), trip.getFareAverageMin(), trip.getFareAverageMax()));
                    _seatsAvailable.setText(String.format(getString(R.string.trip_info_seats_left), trip.getAvailableSeats()));

                    _sendMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the conversation screen with the driver's id as the other
                            // participant.
                            Intent intent = new Intent(getApplicationContext(), ConvMessagesActivity.class);
                            intent.putExtra("CONVERSATION_USER_ID", trip.getDriverId());
                            startActivity(intent);
                        }
                    });

                    _visitFacebook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no Facebook link, an error dialog is shown. Otherwise the
                            // driver's Facebook user id and link are both handed to
                            // Utilities.openFacebookProfile.
                            if (TextUtils.isEmpty(trip.getDriverFacebookLink())) {
                                showFacebookLinkErrorDialog();
                            } else {
                                Utilities.openFacebookProfile(TripInformationActivity.this, trip.getDriverFacebookUserId(), trip.getDriverFacebookLink());
                            }
                        }
                    });

                    _shareTrip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared address is a fixed trips URL followed by the trip id.
                            openShareIntent("https://www.ridesharing.example/trips/" + trip.getTripId());
                        }
                    });

                    // The coordinates become strings by concatenation, so a null coordinate turns
                    // into the text "null" in the map query.
                    setShowOnMapLink(_pickUpPoint, "" + trip.getStartLatitude(), "" + trip.getStartLongitude(), trip.getStartAddress());
                    setShowOnMapLink(_dropOffPoint, "" + trip.getEndLatitude(), "" + trip.getEndLongitude(), trip.getEndAddress());
                    _details.setText(trip.getDetails());

                    // A preference counts as set only when it is present and equal to 1. A null or
                    // any other value shows the off icon.
                    _prefSmoking.setImageResource((trip.getSmokingPref() != null && trip.getSmokingPref() == 1) ?
                            R.drawable.icon_smoking_on : R.drawable.icon_smoking_off);
                    _prefPets.setImageResource((trip.getPetsPref() != null && trip.getPetsPref() == 1) ?
                            R.drawable.icon_pets_on : R.drawable.icon_pets_off);
                    _prefBaggage.setImageResource((trip.getBaggagePref() != null && trip.getBaggagePref() == 1) ?
                            R.drawable.icon_baggage_on : R.drawable.icon_baggage_off);
                    _prefMusic.setImageResource((trip.getMusicPref() != null && trip.getMusicPref() == 1) ?
                            R.drawable.icon_music_on : R.drawable.icon_music_off);
                    _prefDetour.setImageResource((trip.getDetourPref() != null && trip.getDetourPref() == 1) ?
                            R.drawable.icon_detour_on : R.drawable.icon_detour_off);
                    // These two icons are hidden when unset, and nothing in this file sets them
                    // visible again. A later reload within the same activity therefore keeps a
                    // hidden icon hidden.
                    if (trip.getMenOnlyPref() != null && trip.getMenOnlyPref() == 1) {
                        _prefMales.setImageResource(R.drawable.icon_males_only);
                    } else {
                        _prefMales.setVisibility(View.GONE);
                    }
                    if (trip.getLadiesOnlyPref() != null && trip.getLadiesOnlyPref() == 1) {
                        _prefFemales.setImageResource(R.drawable.icon_females_only);
                    } else {
                        _prefFemales.setVisibility(View.GONE);
                    }
                    _prefChatty.setImageResource((trip.getChattinessPref() != null && trip.getChattinessPref() == 1) ?
                            R.drawable.icon_chatty_on : R.drawable.icon_chatty_off);

                    // Seat slot 1 shows the driver's picture, so the driver always fills one seat
                    // in the row.
                    Utilities.setProfileImage(TripInformationActivity.this, trip.getDriverProfilePic(),
                            _rideGroupProfileImage1, 50, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);

                    // A null rider list is replaced with an empty one so the size checks below can
                    // run. With no riders, all three rider slots show as free.
                    if (trip.getRiders() == null) {
                        trip.setRiders(new ArrayList<Rider>());
                    }

                    // At most three riders are shown: with five riders, those at index 3 and 4 are
                    // left out.
                    for (int i = 0; i < Math.min(3, trip.getRiders().size()); i++) {
                        setSeatedInfo(ridersImages[i], ridersStatus[i], trip.getRiders().get(i));
                    }

                    // This loop fills the slots the first loop didn't reach. With one rider, index
                    // 0 is seated and indexes 1 and 2 are marked free.
                    for (int i = 0; i < 3; i++) {
                        if (i < trip.getRiders().size()) {
                            continue;
                        }
                        setFreeSeatInfo(ridersImages[i], ridersStatus[i]);
                    }

                    setActionButtonStyle(trip);

                    // The dialog is dismissed only after every view has been filled.
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();

                    // The dialog is dismissed before the error dialog so the two don't overlap.
                    Log.d("TripInformationActivity", response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<Trip> call, Throwable t) {
                progressDialog.dismiss();

                // A network or conversion failure dismisses the dialog, logs the stack trace and
                // shows the generic error.
                Log.d("TripInformationActivity", Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Marks a seat as taken. It draws a 1dp border in the seated colour on the image's background
     * drawable, loads the rider's picture, makes a tap open the rider's profile, and sets the
     * seated label in the same colour.
     */
    private void setSeatedInfo(ImageView riderImg, TextView riderStatus, final Rider rider) {
        int color = getResources().getColor(R.color.trip_seat_seated_textcolor);
        int pixelsForBorder = Utilities.convertDpToPixel(getResources(), 1);
        Utilities.getDrawable(riderImg).setStroke(pixelsForBorder, color);

        Utilities.setProfileImage(TripInformationActivity.this, rider.getRiderProfilePic(),
                riderImg, 50, ProfileImageGlideTransform.Corner.BOTTOM_RIGHT);
        riderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfileActivity(rider.getRiderId());
            }
        });

        riderStatus.setText(getResources().getText(R.string.trip_info_seated));
        riderStatus.setTextColor(getResources().getColor(R.color.trip_seat_seated_textcolor));
    }

    /**
     * Marks a seat as free. 10dp padding insets the icon inside its border, then a 1dp border is
     * drawn in the free colour, the empty-seat icon is loaded with Glide, and the free label is
     * set. pixelsForBorder holds the padding first and then the border width. No click listener is
     * set here.
     */
    private void setFreeSeatInfo(ImageView riderImg, TextView riderStatus) {
        int color = getResources().getColor(R.color.trip_seat_free_textcolor);
        int pixelsForBorder = Utilities.convertDpToPixel(getResources(), 10);
        riderImg.setPadding(pixelsForBorder, pixelsForBorder, pixelsForBorder, pixelsForBorder);
        pixelsForBorder = Utilities.convertDpToPixel(getResources(), 1);
        Utilities.getDrawable(riderImg).setStroke(pixelsForBorder, color);

        Glide.with(this)
                .load(R.drawable.empty_seat_icon)
                .into(riderImg);

        riderStatus.setText(getResources().getText(R.string.trip_info_free));
        riderStatus.setTextColor(color);
    }

    /**
     * Builds "label (show-on-map text)" with only the show-on-map text clickable. The span range
     * is computed after that text is appended and before the closing parenthesis, so it covers
     * exactly that text. With label "A", the builder holds "A (" (3 characters); if the resource
     * text has 11 characters, the span covers 3 to 14 and ")" lands at 14. A null label shows as
     * "null".
     */
    private void setShowOnMapLink(TextView tv, final String lat, final String lng, final String label) {
        CharSequence showOnMap = getResources().getText(R.string.trip_info_show_on_map);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(label + " (");
        stringBuilder.append(showOnMap);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The query is the coordinates, with the label added in parentheses when it is
                // non-empty. The explicit class name routes the intent only to that maps activity,
                // which must be installed for startActivity to succeed.
                String uri = "http://maps.google.com/maps?q=loc:" + lat + "," + lng;
                if (label != null && !label.isEmpty()) {
                    uri += " (" + label + ")";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uri));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        }, stringBuilder.length() - showOnMap.length(), stringBuilder.length(), 0);
        stringBuilder.append(")");

        // Without LinkMovementMethod, the TextView wouldn't deliver taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(stringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Chooses the action button's text, colour and action. A null ride status is handled first,
     * because switching on a null enum throws NullPointerException. It is also the only state that
     * gets an action: the driver gets a cancel button and anyone else a request button.
     */
    private void setActionButtonStyle(final Trip trip) {
        if (trip.getRideStatus() == null) {
            if (SessionManager.getInstance().getSession().getUserId().equals(trip.getDriverId())) {
                // Cancel trip

                _actionButton.setText(getResources().getText(R.string.trip_info_cancel_trip));
                Utilities.getDrawable(_actionButton).setColor(getResources().getColor(R.color.trip_cancel_background));
                _actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling needs confirmation. Only Yes calls cancelTrip, and its
                        // response goes to handleSuccessResponse.
                        new AlertDialog.Builder(TripInformationActivity.this)
                                .setMessage(getResources().getString(R.string.dialog_cancel_trip_confirm))
                                .setPositiveButton(getResources().getString(R.string.dialog_button_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        tripService.cancelTrip(trip.getTripId()).enqueue(new Callback<Void>() {
                                            @Override
                                            public void onResponse(Call<Void> call, Response<Void> response) {
                                                handleSuccessResponse(response);
                                            }

                                            @Override
                                            public void onFailure(Call<Void> call, Throwable t) {
                                                Log.d("TripInformationActivity", Log.getStackTraceString(t));
                                                showGenericErrorDialog();
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.dialog_button_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            } else {
                // Request trip

                _actionButton.setText(getResources().getText(R.string.trip_info_request_book));
                Utilities.getDrawable(_actionButton).setColor(getResources().getColor(R.color.trip_request_book_background));
                _actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Booking replies with an ErrorModel even when the HTTP status is
                        // successful. An insufficient-balance code, compared without regard to
                        // case, shows a dialog with the server's description and leaves the button
                        // able to book again.
                        tripService.bookRide(trip.getTripId()).enqueue(new Callback<ErrorModel>() {
                            @Override
                            public void onResponse(Call<ErrorModel> call, Response<ErrorModel> response) {
                                if (response.isSuccessful()) {
                                    if (response.body() != null &&
                                            !TextUtils.isEmpty(response.body().getErrorCode()) &&
                                            response.body().getErrorCode().equalsIgnoreCase(ErrorCodes.ERROR_INSUFFICIENT_BALANCE)) {
                                        showInsufficientErrorDialog(response.body().getErrorDescription());
                                    } else {
                                        // Other successful replies switch the button to pending in
                                        // place, without reloading the trip, and stop it booking again.
                                        _actionButton.setOnClickListener(null);
                                        _actionButton.setText(getResources().getText(R.string.trip_info_pending));
                                        Utilities.getDrawable(_actionButton)
                                                .setColor(getResources().getColor(R.color.trip_pending_background));
                                    }
                                } else {
                                    Log.d("TripInformationActivity", response.errorBody().toString());
                                    showGenericErrorDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<ErrorModel> call, Throwable t) {
                                Log.d("TripInformationActivity", Log.getStackTraceString(t));
                                showGenericErrorDialog();
                            }
                        });
                    }
                });
            }
        } else {
            // These statuses set only the text and colour; no click listener is attached here.
            switch (trip.getRideStatus()) {
                case REQUESTED:
                    _actionButton.setText(getResources().getText(R.string.trip_info_pending));
                    Utilities.getDrawable(_actionButton).setColor(getResources().getColor(R.color.trip_pending_background));
                    break;
                case APPROVED:
                    _actionButton.setText(getResources().getText(R.string.trip_info_confirmed));
                    Utilities.getDrawable(_actionButton).setColor(getResources().getColor(R.color.trip_confirmed_background));
                    break;
                case FINISHED:
                    _actionButton.setText(getResources().getText(R.string.trip_info_finished));
                    Utilities.getDrawable(_actionButton).setColor(getResources().getColor(R.color.trip_finished_background));
                    break;
                case CANCELED:
                    _actionButton.setText(getResources().getText(R.string.trip_info_cancelled));
                    Utilities.getDrawable(_actionButton).setColor(getResources().getColor(R.color.trip_cancelled_background));
                    break;
                case REJECTED:
                    _actionButton.setText(getResources().getText(R.string.trip_info_declined));
                    Utilities.getDrawable(_actionButton).setColor(getResources().getColor(R.color.trip_declined_background));
                    break;
            }
        }
    }

    /**
     * Handles both outcomes despite its name. A successful status opens My Trips, and any other
     * status logs the error body and shows the generic error. This activity isn't finished, so it
     * stays on the back stack.
     */
    private void handleSuccessResponse(Response<Void> response) {
        if (response.isSuccessful()) {
            Intent intent = new Intent(getApplicationContext(), MyTripsActivity.class);
            startActivity(intent);
        } else {
            Log.d("TripInformationActivity", response.errorBody().toString());
            showGenericErrorDialog();
        }
    }

    /**
     * Sends a plain-text share through a chooser, with the text made of first name, last name,
     * share message, a newline and the URL. An empty or null last name becomes "": for a user
     * named "Ana" with no last name, the text starts "Ana" followed by two spaces. A null first
     * name appears as "null".
     */
    private void openShareIntent(String tripUrl) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        String firstName = SessionManager.getInstance().getSession().getFirstName();
        String lastName = !TextUtils.isEmpty(SessionManager.getInstance().getSession().getLastName())
                ? SessionManager.getInstance().getSession().getLastName()
                : "";
        String text = firstName + " " + lastName + " " + getString(R.string.trip_share_message) + "\n" + tripUrl;
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via_button)));
    }

    /**
     * Closes this screen. The View parameter gives the method the signature of a click handler.
     */
    public void goBack(View view) {
        finish();
    }

}
