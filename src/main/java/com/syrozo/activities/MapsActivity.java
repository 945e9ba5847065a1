/*
 * Main screen for choosing a trip: a map centred on the user's position, "from" and "to" place
 * fields with autocomplete, and a date-time picker; the choices are then packed into a post-trip
 * or find-trips request. onCreate checks the stored session and exits to login if there is none or
 * its token has expired. Once the map is ready, it builds a Google API client. When that client
 * connects, it supplies the autocomplete adapters and starts the location lookup. Location fixes
 * from the device location service or the SmartLocation library all arrive at setCurrentLocation,
 * which fills the "from" point. Picking a suggestion or dragging the map updates the two address
 * objects that setupTripsRequest later reads.
 */
package com.syrozo.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.SessionManager;
import com.syrozo.models.BaseTripsRequest;
import com.syrozo.models.PostTripRequest;
import com.syrozo.models.SearchTripsRequest;
import com.syrozo.models.SwayAddressDTO;
import com.syrozo.models.User;
import com.syrozo.utils.PlaceArrayAdapter;
import com.syrozo.utils.Utilities;
import com.syrozo.utils.map.MapStateListener;
import com.syrozo.utils.map.TouchableMapFragment;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.parceler.Parcels;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MapsActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to startResolutionForResult in onConnectionFailed; onActivityResult
     * reconnects the client when this code comes back with RESULT_OK.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Stays null until the map is ready; onStart and onStop check for null because they can run
     * before that.
     */
    private GoogleApiClient mGoogleApiClient;
    private PlaceArrayAdapter mFromPlaceArrayAdapter;
    private PlaceArrayAdapter mToPlaceArrayAdapter;
    private GoogleMap mGoogleMap;
    private TouchableMapFragment mapFragment;
    LocationManager manager;
    /**
     * Registered by getMyCurrentLocation and getGPSLocation with the device location service, so
     * every fix from GPS or network goes through setCurrentLocation; onStop unregisters it.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            setCurrentLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @BindView(R.id.input_from) AutoCompleteTextView _fromText;
    @BindView(R.id.input_to) AutoCompleteTextView _toText;
    @BindView(R.id.input_schedule) TextView _scheduleText;
    @BindView(R.id.img_map_pin) ImageView _mapPin;
    @BindView(R.id.btn_post_ride) Button _postRideButton;
    @BindView(R.id.btn_find_ride) Button _findRideButton;

    /**
     * The chosen start and end points; both stay null until a suggestion is picked, and the start
     * is also set from the device position. Both must be non-null before a request can be built.
     */
    private SwayAddressDTO fromSwayAddressDTO;
    private SwayAddressDTO toSwayAddressDTO;

    /**
     * The chosen departure time; null until the picker's listener sets it.
     */
    private Date scheduleTime;
    /**
     * Request code for the system location settings screen; when the user comes back,
     * onActivityResult checks the location again.
     */
    public static final int REQUEST_OPEN_SETTINGS = 20671;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.getInst().logEvent("Maps Screen");

        User session = SessionManager.getInstance().getSession();

        // The location service handle is taken before the session check, so it is already set on
        // the paths that finish early.
        Utilities.sendRegistrationToServer(getApplicationContext());
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // No stored session: go to login and stop here, so the layout is never inflated or bound.
        if(session == null){
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            finish();
            return;
        }
        Calendar currentCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if(session.getTokenExpirationDate() != null && !session.getTokenExpirationDate().isEmpty()){

            // The pattern's Z only accepts a numeric offset, so the regex below turns a trailing
            // "Z" into "+0000" before parsing. If parsing fails, the error is only logged and the
            // screen continues as if the token were still valid.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                Calendar expirationCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                expirationCal.setTime(dateFormat.parse(session.getTokenExpirationDate().replaceAll("Z$", "+0000")));
                // Both calendars are in UTC, and after compares actual instants. An expiry time
                // that has already passed logs out of the Facebook login, clears the stored
                // session and sends the user to login.
                if(currentCal.after(expirationCal)){
                    // Token expired
                    LoginManager.getInstance().logOut();
                    SessionManager.getInstance().saveSession(null);
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    finish();
                    return;
                }

            } catch (ParseException e) {
                Log.d("MapsActivity", Log.getStackTraceString(e));
            }
        }



        // The screen's layout goes into the base activity's content frame, so ButterKnife.bind
        // must come after this inflate for the bound fields to exist.
        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_maps, contentFrameLayout);

        ButterKnife.bind(this);

        //Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        mapFragment = (TouchableMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously. The location permission check and the API client that
        // drives onConnected are set up only once it is ready, so mGoogleMap is set before any
        // location code runs from onConnected.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                MapsActivityPermissionsDispatcher.setMapLocationWithCheck(MapsActivity.this);

                mGoogleApiClient = new GoogleApiClient.Builder(MapsActivity.this)
                        .addApi(LocationServices.API)
                        .addApi(Places.GEO_DATA_API)
                        .addConnectionCallbacks(MapsActivity.this)
                        .addOnConnectionFailedListener(MapsActivity.this)
                        .build();
                mGoogleApiClient.connect();
            }
        });

        // Restricts autocomplete suggestions to the given country. The "to" field below gets its
        // own filter built the same way.
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(1005)
                .setCountry("EG")
                .build();

        // Suggestions start after three typed characters; the position of the tapped row is used
        // to fetch that item from the same adapter.
        _fromText.setThreshold(3);
        _fromText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                handlePlaceSelected(mFromPlaceArrayAdapter.getItem(i), "FROM");
            }
        });

        mFromPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, null, typeFilter);
        _fromText.setAdapter(mFromPlaceArrayAdapter);



        typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(1005)
                .setCountry("EG")
                .build();

        _toText.setThreshold(3);
        _toText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                handlePlaceSelected(mToPlaceArrayAdapter.getItem(i), "TO");
            }
        });
        mToPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, null, typeFilter);
        _toText.setAdapter(mToPlaceArrayAdapter);

        // When a field gains focus, the centre pin shows that field's marker and the camera moves
        // back to the point already chosen for it, if there is one.
        _fromText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    _mapPin.setImageResource(R.drawable.map_pin_from);
                    if(fromSwayAddressDTO != null){
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(fromSwayAddressDTO.getLatLng());

                        mGoogleMap.animateCamera(cameraUpdate);
                    }
                }
            }
        });
        _toText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    _mapPin.setImageResource(R.drawable.map_pin_to);
                    if (toSwayAddressDTO != null) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(toSwayAddressDTO.getLatLng());

                        mGoogleMap.animateCamera(cameraUpdate);
                    }
                }
            }
        });
    }
    /**
     * Looks up the full place for a tapped suggestion and stores its coordinates, place id and
     * texts in the start point for "FROM", or in the end point for any other type. Only the first
     * place in the response is read. The buffer is released after both branches, because the
     * values have been copied into the address object.
     */
    private void handlePlaceSelected(PlaceArrayAdapter.PlaceAutocomplete item, final String type){
        final String placeId = String.valueOf(item.placeId);
        Task<PlaceBufferResponse> placeResult = com.google.android.libraries.places.compat.Places
                .getGeoDataClient(this).getPlaceById(placeId);
        placeResult.addOnSuccessListener((PlaceBufferResponse response) -> {
            if(type.equals("FROM")) {
                fromSwayAddressDTO = new SwayAddressDTO();
                fromSwayAddressDTO.setLatitude(response.get(0).getLatLng().latitude);
                fromSwayAddressDTO.setLongitude(response.get(0).getLatLng().longitude);
                fromSwayAddressDTO.setGooglePlaceId(placeId);
                fromSwayAddressDTO.setPrimaryText(item.primaryText);
                fromSwayAddressDTO.setSecondaryText(item.secondaryText);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(fromSwayAddressDTO.getLatLng());

                mGoogleMap.animateCamera(cameraUpdate);
            }
            else {
                toSwayAddressDTO = new SwayAddressDTO();
                toSwayAddressDTO.setLatitude(response.get(0).getLatLng().latitude);
                toSwayAddressDTO.setLongitude(response.get(0).getLatLng().longitude);
                toSwayAddressDTO.setGooglePlaceId(placeId);
                toSwayAddressDTO.setPrimaryText(item.primaryText);
                toSwayAddressDTO.setSecondaryText(item.secondaryText);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(toSwayAddressDTO.getLatLng());

                mGoogleMap.animateCamera(cameraUpdate);
            }
            response.release();
        }).addOnFailureListener((@NonNull Exception e) -> {
            Log.e("Devlog", e.getLocalizedMessage());
            e.printStackTrace();
        });

    }
    /**
     * Copies the start and end points and the scheduled time into one base request. Callers must
     * first make sure that both address objects and scheduleTime are non-null, because each is
     * dereferenced here.
     */
    private BaseTripsRequest setupTripsRequest(){
        BaseTripsRequest tripsRequest = new BaseTripsRequest();

        tripsRequest.setStartLatitude(fromSwayAddressDTO.getLatitude());
        tripsRequest.setStartLongitude(fromSwayAddressDTO.getLongitude());
        tripsRequest.setStartGooglePlaceId(fromSwayAddressDTO.getGooglePlaceId());
        tripsRequest.setStartPrimaryText(fromSwayAddressDTO.getPrimaryText());
        tripsRequest.setStartSecondaryText(fromSwayAddressDTO.getSecondaryText());

        tripsRequest.setEndLatitude(toSwayAddressDTO.getLatitude());
        tripsRequest.setEndLongitude(toSwayAddressDTO.getLongitude());
        tripsRequest.setEndGooglePlaceId(toSwayAddressDTO.getGooglePlaceId());
        tripsRequest.setEndPrimaryText(toSwayAddressDTO.getPrimaryText());
        tripsRequest.setEndSecondaryText(toSwayAddressDTO.getSecondaryText());

        // The output is UTC with a literal 'Z' suffix, unlike the offset pattern parsed in
        // onCreate, and ASCII digits whatever the device's locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        tripsRequest.setStartTime(dateFormat.format(scheduleTime));

        return tripsRequest;
    }
    /**
     * Both open methods refuse to continue until start, end and time are all set. The request is
     * passed to the next screen as a Parceler-wrapped extra under the model's full class name, so
     * the receiving activity must read that same key.
     */
    public void openPostTripActivity(View view) {
        if(fromSwayAddressDTO == null || toSwayAddressDTO == null || scheduleTime == null){
            showMissingFieldsDialog();
            return;
        }

        PostTripRequest postTripRequest = new PostTripRequest(setupTripsRequest());

        Intent intent = new Intent(getApplicationContext(), PostTripActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.syrozo.models.PostTripRequest", Parcels.wrap(postTripRequest));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openFindTripsActivity(View view) {
        if(fromSwayAddressDTO == null || toSwayAddressDTO == null || scheduleTime == null){
            showMissingFieldsDialog();
            return;
        }
        SearchTripsRequest tripSearchRequest = new SearchTripsRequest(setupTripsRequest());
        // TODO: All hardcoded
        tripSearchRequest.setTimeFrame(0);
        tripSearchRequest.setDistanceFrame(0d);
        Intent intent = new Intent(getApplicationContext(), FindTripsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.syrozo.models.SearchTripsRequest", Parcels.wrap(tripSearchRequest));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MapsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs through the dispatcher only after a location permission has been granted; the null
     * check covers calls made before the map is ready.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void setMapLocation() {
        if (mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A connect is skipped when Play services are unavailable, or when the map is not yet
        // ready and the client does not exist.
        if (Utilities.checkPlayServices(this)) {

            // Connect the client.
            if(mGoogleApiClient != null)
                mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        if(mGoogleApiClient != null)
            mGoogleApiClient.disconnect();

        // Stops SmartLocation and LocationManager updates started in getMyCurrentLocation; the
        // client's onConnected after onStart asks for them again.
        SmartLocation.with(this).location().stop();
        manager.removeUpdates(mLocationListener);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Choose what to do based on the request code
        switch (requestCode) {

            // If the request code matches the code sent in onConnectionFailed
            case CONNECTION_FAILURE_RESOLUTION_REQUEST:

                switch (resultCode) {
                    // If Google Play services resolved the problem
                    case Activity.RESULT_OK:
                        // Google Play services has resolved. Restart Google API client!
                        mGoogleApiClient.connect();

                        break;
                    // If any other result was returned by Google Play services
                    default:
                        break;
                }
                break;

            // Back from the location settings screen: getMyLocation checks GPS again and shows the
            // popup once more if it is still off.
            case REQUEST_OPEN_SETTINGS:
                getMyLocation();
                break;
            // Result of the resolution started in displayLocationSettingsRequest; the location is
            // read again after a 5000 ms delay.
            case 20001:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMyLocation();
                    }
                }, 5000);

                break;
            default:

                break;
        }
    }
    /**
     * Autocomplete needs a connected client, so the adapters get it only now, and the location
     * lookup starts after the permission check.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mFromPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        mToPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        MapsActivityPermissionsDispatcher.getMyLocationWithCheck(this);
    }

    /**
     * When GPS is off, the user is asked to enable it instead of reading a location. If the
     * manager is null, the check is skipped and the read goes ahead.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void getMyLocation() {
        if (manager!=null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayLocationPopup();
        } else {
            getMyCurrentLocation();
        }
    }
    /**
     * First tries SmartLocation's last known location. If there is none and a location permission
     * is held, it falls back to the device service's last fix and subscribes to GPS updates every
     * 30000 ms or 90000 m. In both cases it then asks SmartLocation for one fresh fix. Without
     * either permission it returns before that one-fix request.
     */
    private void getMyCurrentLocation() {
        Location location = SmartLocation.with(this).location(new LocationGooglePlayServicesWithFallbackProvider(this)).getLastLocation();
        if (location != null) {
            setCurrentLocation(location);
        } else {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Criteria criteria = new Criteria();
            manager.getBestProvider(criteria, false);

            final Location baseLocation = getGPSLocation();
            if (baseLocation != null) {
                setCurrentLocation(baseLocation);
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000L, 90000.0F, mLocationListener);
        }
        SmartLocation.with(this).location(new LocationGooglePlayServicesWithFallbackProvider(this))
                .oneFix()
                .start(new OnLocationUpdatedListener() {

                    @Override
                    public void onLocationUpdated(Location location) {

                        setCurrentLocation(location);
                    }

                });
    }

    /**
     * Moves the camera to the fix at zoom 17 and makes it the start point, with coordinates only.
     * The "from" adapter is detached while the reverse-geocoded address is written into the field,
     * so setText does not open the suggestion list. It is attached again in the callback, even
     * when no address is found.
     */
    private void setCurrentLocation(Location location) {
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17.0f);
        if (mGoogleMap != null && cameraUpdate != null) {
            mGoogleMap.animateCamera(cameraUpdate);
        }

        _fromText.setAdapter(null);
        fromSwayAddressDTO = new SwayAddressDTO();
        fromSwayAddressDTO.setLatitude(location.getLatitude());
        fromSwayAddressDTO.setLongitude(location.getLongitude());

        SmartLocation.with(this).geocoding()
                .reverse(location, new OnReverseGeocodingListener() {

                    @Override
                    public void onAddressResolved(Location original, List<Address> results) {
                        if (results.size() > 0) {
                            Address result = results.get(0);
                            List<String> addressElements = new ArrayList<String>();
                            for (int i = 0, count = Math.min(2, result.getMaxAddressLineIndex()); i <= count; i++)
                                addressElements.add(result.getAddressLine(i));
                            _fromText.setText(TextUtils.join(", ", addressElements));
                        }
                        _fromText.setAdapter(mFromPlaceArrayAdapter);
                    }

                });
        // When the map comes to rest, the camera target is written into the point of whichever
        // field has focus, so panning the map under the centre pin moves that point. A field whose
        // point is still null is left alone.
        new MapStateListener(mGoogleMap, mapFragment, MapsActivity.this) {
            @Override
            public void onMapTouched() {
                // Map touched
            }

            @Override
            public void onMapReleased() {
                // Map released
            }

            @Override
            public void onMapUnsettled() {
                // Map unsettled
            }

            @Override
            public void onMapSettled() {
                // Map settled
                if(_fromText.hasFocus()) {
                    if(fromSwayAddressDTO != null)
                        fromSwayAddressDTO.setLatLng(mGoogleMap.getCameraPosition().target);
                }
                else if(_toText.hasFocus()) {
                    if(toSwayAddressDTO != null)
                        toSwayAddressDTO.setLatLng(mGoogleMap.getCameraPosition().target);
                }
            }
        };
        mGoogleMap.animateCamera(cameraUpdate);
    }

    /**
     * The adapters lose the client so they don't query it while it is suspended; a cause other
     * than the two checked below shows no message.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        mFromPlaceArrayAdapter.setGoogleApiClient(null);
        mToPlaceArrayAdapter.setGoogleApiClient(null);
        if (cause == CAUSE_SERVICE_DISCONNECTED) {
            Toast.makeText(this, "Disconnected. Please re-connect.",
                    Toast.LENGTH_SHORT).show();
        } else if (cause == CAUSE_NETWORK_LOST) {
            Toast.makeText(this, "Network lost. Please re-connect.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If Play services offers a fix, its screen is started with
     * CONNECTION_FAILURE_RESOLUTION_REQUEST, and onActivityResult reconnects on success; otherwise
     * a toast is shown.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {

                result.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                Log.d("MapsActivity", Log.getStackTraceString(e));
            }
        } else {
            // If no resolution is available, show a toast to the user.
            Toast.makeText(getApplicationContext(),
                    "Sorry. Location services not available to you", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picker opens at the current time and won't allow an earlier one. The chosen Date is kept
     * as-is in scheduleTime, and the field shows it formatted in the default locale and time zone.
     */
    public void openDateTimePicker(View view) {

        final Date now = new Date();

        new SlideDateTimePicker.Builder(getSupportFragmentManager())
        .setListener(new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Date date) {
                scheduleTime = date;
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM yyyy, HH:mm");
                _scheduleText.setText(dateFormat.format(date));
            }
        })
        .setInitialDate(now)
        .setMinDate(now)
        .build()
        .show();

    }

    /**
     * Shown when either GPS or network location is off. Touching outside the dialog does not close
     * it. OK opens the system location settings with REQUEST_OPEN_SETTINGS, so onActivityResult
     * checks the location again on return.
     */
    private void displayLocationPopup() {
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Location Services Not Active");
            dialog.setMessage("Please enable Location Services and GPS");
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    MapsActivity.this.startActivityForResult(locationSettingsIntent, REQUEST_OPEN_SETTINGS);
                }
            });
            Dialog alertDialog = dialog.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }
    /**
     * Asks Play services whether high-accuracy settings (10000 ms interval, 5000 ms fastest) are
     * met. If they are, it reads the location right away; if not, it starts the resolution dialog,
     * whose result code 20001 leads to a delayed retry in onActivityResult.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        getMyCurrentLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(MapsActivity.this, 20001);
                        } catch (IntentSender.SendIntentException e) {  }
                        break;
                }
            }
        });
    }
    /**
     * The network provider is tried first: it subscribes to its updates (10000 ms, 5000 m) and
     * reads its last fix. GPS is subscribed and read only if that gave nothing. Returns null when
     * neither provider is enabled, when no location permission is held, or when neither has a last
     * fix. Any exception is printed, and whatever was found before it is returned.
     */
    public Location getGPSLocation() {
        Location location=null;
        try {
            boolean isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled || isNetworkEnabled) {
                if (isNetworkEnabled) {
                    if (ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000,5000, mLocationListener);
                    Log.d("Network", "Network Enabled");
                    if (manager != null) {
                        location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    }
                }
                if (isGPSEnabled) {
                    if (location == null) {
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,10000, 5000, mLocationListener);
                        Log.d("GPS", "GPS Enabled");
                        if (manager != null) {
                            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        }
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return location;
    }

}
