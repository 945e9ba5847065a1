// Stand-in for Play services' LocationSettingsResult: the status of a location-settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    private final Status status;

    LocationSettingsResult(int statusCode) {
        this.status = new Status(statusCode);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
