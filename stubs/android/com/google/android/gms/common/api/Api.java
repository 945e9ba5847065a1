// Stand-in for Play services' Api: names an API added to a GoogleApiClient (nothing to set up).
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
