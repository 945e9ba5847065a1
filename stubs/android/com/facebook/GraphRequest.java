// Stand-in for the Facebook SDK's GraphRequest: only the "me" request, answered without network
// from the stand-in account (StubAccount) on the main looper. It answers the requested "fields"
// among id, link, picture (as picture.data.url), first_name, last_name, email and gender; all of
// them when no fields are given.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private static final String[] ME_FIELDS =
            {"id", "link", "picture", "first_name", "last_name", "email", "gender"};

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = accessToken == null ? null : me();
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject me() {
        String fields = parameters.getString("fields");
        JSONObject me = new JSONObject();
        try {
            for (String field : ME_FIELDS) {
                if (fields != null && !requested(fields, field)) {
                    continue;
                }
                if (field.equals("picture")) {
                    me.put("picture", new JSONObject().put("data",
                            new JSONObject().put("url", StubAccount.get("picture"))));
                } else {
                    me.put(field, StubAccount.get(field));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    /** "picture.type(large)" requests "picture". */
    private static boolean requested(String fields, String field) {
        for (String requested : fields.split(",")) {
            if (requested.trim().split("[.{(]")[0].equals(field)) {
                return true;
            }
        }
        return false;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
