// Stand-in for the Facebook SDK's AccessToken: the signed-in account's token, kept in memory
// (static) from a successful LoginManager login until LoginManager.logOut().
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Also used by LoginManager; null signs out. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
