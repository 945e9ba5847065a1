// Stand-in for Play services' Api: the handle of an API added to a GoogleApiClient (nothing to set up).
package com.google.android.gms.common.api;

public final class Api {
}
