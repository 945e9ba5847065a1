// Stand-in for the Maps SDK's LatLngBounds: only the type (the app passes null to the
// autocomplete adapter, so no bounds are applied).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private LatLngBounds() {
    }
}
