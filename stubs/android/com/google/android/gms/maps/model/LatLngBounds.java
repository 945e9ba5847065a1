// Stand-in for the Maps SDK's LatLngBounds: a rectangle of two corners (the app passes null to the
// autocomplete adapter, so no bounds are applied).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
