// Stand-in for the Facebook SDK's GraphRequest: only the "me" request, answered without network
// from the stand-in account (StubAccount) on the main looper, with the fields the app asks for:
// id, link, picture (as picture.data.url), first_name, last_name, email and gender.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** Not read: the answer always holds every field the app requests. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    private static JSONObject me() {
        try {
            return new JSONObject()
                    .put("id", StubAccount.get("id"))
                    .put("link", StubAccount.get("link"))
                    .put("picture", new JSONObject().put("data",
                            new JSONObject().put("url", StubAccount.get("picture"))))
                    .put("first_name", StubAccount.get("first_name"))
                    .put("last_name", StubAccount.get("last_name"))
                    .put("email", StubAccount.get("email"))
                    .put("gender", StubAccount.get("gender"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
