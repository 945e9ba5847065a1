// Stand-in for the Maps SDK's CameraUpdate: a new camera target (no zoom is kept: nothing reads it).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
