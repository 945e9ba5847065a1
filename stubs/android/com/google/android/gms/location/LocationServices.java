// Stand-in for Play services' LocationServices: the API handle and the location-settings check,
// which answers SUCCESS (the stand-ins read locations from android.location directly).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class LocationServices {

    public static final Api API = new Api();

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest locationSettingsRequest) {
            return new PendingResult<>(new LocationSettingsResult(LocationSettingsStatusCodes.SUCCESS));
        }
    };
}
