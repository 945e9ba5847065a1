// Replacement for SmartLocation's LocationGooglePlayServicesWithFallbackProvider: names the
// provider the app asks for; the SmartLocation replacement always reads android.location's
// LocationManager (the fallback), since Play services is absent.
package io.nlopez.smartlocation.location.providers;

import android.content.Context;

public class LocationGooglePlayServicesWithFallbackProvider {

    public LocationGooglePlayServicesWithFallbackProvider(Context context) {
    }
}
