/*
 * Stores the logged-in user as a JSON string in private shared preferences and reads it back.
 * initInstance must run before getInstance, which otherwise returns null, and each initInstance
 * call replaces the singleton. saveSession serializes with Gson, getSession parses the stored
 * string, and getAuthToken builds on getSession.
 */
package com.syrozo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syrozo.models.User;

public class SessionManager {
    private static SessionManager sessionManager;
    private SharedPreferences pref;
    /**
     * One editor is created in the constructor and reused for every save.
     */
    private SharedPreferences.Editor editor;
    private Context _context;

    private static final String PREF_NAME = "SwayCarPooling";
    private static final String LOGGED_IN_USER = "IsLoggedIn";

    private SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public static void initInstance(Context context) {
        sessionManager = new SessionManager(context);
    }

    public static SessionManager getInstance() {
        return sessionManager;
    }

    public void saveSession(User user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        editor.putString(LOGGED_IN_USER, json);
        // commit writes synchronously and overwrites any user previously stored under the same
        // key.
        editor.commit();
    }

    public User getSession() {
        Gson gson = new Gson();
        String json = pref.getString(LOGGED_IN_USER, null);
        // With nothing stored, json is null and Gson returns null for it, so callers get a null
        // user.
        return gson.fromJson(json, User.class);
    }

    public String getAuthToken() {
        User userObject = getSession();
        String authToken = "";
        // authToken starts as an empty string and is replaced only by a non-null token, so this
        // method never returns null.
        if (userObject != null && userObject.getAuthToken() != null)
            authToken = userObject.getAuthToken();
        return authToken;
    }

}
