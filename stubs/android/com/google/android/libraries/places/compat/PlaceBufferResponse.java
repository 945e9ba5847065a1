// Replacement for the Places compat library's PlaceBufferResponse: the places of a getPlaceById.
package com.google.android.libraries.places.compat;

import java.util.List;

public final class PlaceBufferResponse {

    private final List<Place> places;

    PlaceBufferResponse(List<Place> places) {
        this.places = places;
    }

    public Place get(int index) {
        return places.get(index);
    }

    /** Nothing to free: the places are plain objects. */
    public void release() {
    }
}
