/*
 * Runs as a started Android service that subscribes to location fixes from the Google Play
 * Services provider with fallback. It rebroadcasts each fix inside the app as NEW_LOCATION, with
 * the Location under NEW_LOCATION_DATA. Updates start in onStartCommand and stop in onDestroy.
 */
package com.syrozo.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

public class LocationService extends Service implements OnLocationUpdatedListener
{
    public LocationService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //start location updates; each update is broadcast
        SmartLocation.with(getBaseContext()).location(new LocationGooglePlayServicesWithFallbackProvider(getBaseContext())).start(this);

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts updates.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients start the service and listen for its broadcasts.
        return null;
    }

    @Override
    public void onLocationUpdated(Location location) {
        Intent i = new Intent();
        i.setAction("NEW_LOCATION");
        // Setting the package limits delivery to receivers inside this app.
        i.setPackage(getPackageName());
        i.putExtra("NEW_LOCATION_DATA", location);
        sendBroadcast(i);
    }

    @Override
    public void onDestroy() {
        SmartLocation.with(getBaseContext()).location().stop();
        super.onDestroy();
    }
}
