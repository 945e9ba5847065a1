// Stand-in for Play services' (legacy) Places: only the GEO_DATA_API handle added to a
// GoogleApiClient; queries go through the places-compat replacement
// (com.google.android.libraries.places.compat).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public class Places {

    public static final Api GEO_DATA_API = new Api();
}
