// Replacement for the Places compat library's Places: hands out the GeoDataClient that answers
// from the place list shipped in stubs/places.tsv.
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }
}
