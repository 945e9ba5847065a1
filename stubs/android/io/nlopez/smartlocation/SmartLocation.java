// Replacement for the SmartLocation library: hands on to android.location.
// - location(...).start(listener) asks LocationManager for updates from the GPS and network
//   providers that exist, delivered on the main looper; oneFix() stops after the first fix;
//   stop() ends every update started for the same Context; getLastLocation() is the newest
//   last-known location of those providers (or null).
// - geocoding().reverse(location, listener) runs android.location.Geocoder on a background thread
//   and delivers the addresses (empty on failure) on the main looper.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SmartLocation {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long MIN_TIME_MS = 2500;
    private static final float MIN_DISTANCE_M = 0;
    private static final int MAX_ADDRESSES = 1;

    /** Updates started per Context, so that a later with(context).location().stop() ends them. */
    private static final Map<Context, List<LocationListener>> STARTED = new WeakHashMap<>();

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    /**
     * The provider argument is ignored in this stub, which always reads LocationManager, unlike
     * SmartLocation, which takes its fixes from the provider it is given.
     */
    public LocationControl location(LocationGooglePlayServicesWithFallbackProvider provider) {
        return new LocationControl(context);
    }

    public GeocodingControl geocoding() {
        return new GeocodingControl(context);
    }

    public static class LocationControl {

        private final Context context;
        private final LocationManager locationManager;
        private boolean oneFix;

        LocationControl(Context context) {
            this.context = context;
            this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        public void start(final OnLocationUpdatedListener listener) {
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (oneFix) {
                        remove(this);
                    }
                    listener.onLocationUpdated(location);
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
            synchronized (STARTED) {
                List<LocationListener> listeners = STARTED.get(context);
                if (listeners == null) {
                    listeners = new ArrayList<>();
                    STARTED.put(context, listeners);
                }
                listeners.add(locationListener);
            }
            for (String provider : existingProviders()) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M,
                        locationListener, Looper.getMainLooper());
            }
        }

        public void stop() {
            List<LocationListener> listeners;
            synchronized (STARTED) {
                listeners = STARTED.remove(context);
            }
            if (listeners != null) {
                for (LocationListener listener : listeners) {
                    locationManager.removeUpdates(listener);
                }
            }
        }

        public Location getLastLocation() {
            Location newest = null;
            for (String provider : existingProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        private void remove(LocationListener listener) {
            locationManager.removeUpdates(listener);
            synchronized (STARTED) {
                List<LocationListener> listeners = STARTED.get(context);
                if (listeners != null) {
                    listeners.remove(listener);
                }
            }
        }

        private List<String> existingProviders() {
            List<String> existing = new ArrayList<>();
            List<String> all = locationManager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (all.contains(provider)) {
                    existing.add(provider);
                }
            }
            return existing;
        }
    }

    public static class GeocodingControl {

        private final Context context;

        GeocodingControl(Context context) {
            this.context = context;
        }

        public void reverse(final Location location, final OnReverseGeocodingListener listener) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> found;
                    try {
                        found = new Geocoder(context).getFromLocation(location.getLatitude(),
                                location.getLongitude(), MAX_ADDRESSES);
                    } catch (IOException e) {
                        Log.d("SmartLocation", Log.getStackTraceString(e));
                        found = null;
                    }
                    final List<Address> results = found != null ? found : Collections.<Address>emptyList();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAddressResolved(location, results);
                        }
                    });
                }
            }, "SmartLocation-geocoding").start();
        }
    }
}
