/*
 * Signs the user in with Facebook and hands the profile to profile creation. The button starts
 * LoginManager, the result returns through onActivityResult into callbackManager, and that runs
 * the registered callback. On success a Graph "me" request fetches the profile, and its callback
 * builds the intent. A failure at either step shows the same OK-only dialog and leaves the user
 * here to try again.
 */
package com.syrozo.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.syrozo.LoggerUtil;
import com.syrozo.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Sign-in screen. The Facebook button signs in, the "me" request reads the profile, and
 * CreateProfileActivity gets it as the extras id, link, pictureUrl, firstName, lastName, email and
 * gender. CreateProfileActivity then logs in to the API: a registered user goes on to the map, an
 * unknown one fills the profile form.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Created in onCreate and fed every activity result; it routes Facebook's login result to the
     * callback registered with it.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        LoggerUtil.getInst().logEvent("Login Screen");

        callbackManager = CallbackManager.Factory.create();
        // Registered in onCreate, before the button can be tapped, so the callback is in place
        // when the login result comes back.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestFacebookProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // The user stays on this screen and can try again.
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("LoginActivity", Log.getStackTraceString(error));
                showGenericErrorDialog();
            }
        });

        Button facebookLoginButton = findViewById(R.id.btn_facebook_login);
        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Facebook login flow. Its outcome reaches the callback above only
                // through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this,
                        Arrays.asList("public_profile", "email"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding none of the Facebook callback's three methods would ever run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void requestFacebookProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // No profile object came back. Nothing is logged; the user sees the generic error
                // and can tap the button again.
                if (object == null) {
                    showGenericErrorDialog();
                    return;
                }
                try {
                    Intent intent = new Intent(LoginActivity.this, CreateProfileActivity.class);
                    // id and the nested picture URL use getString/getJSONObject and throw
                    // JSONException when missing, which ends in the catch below. The other fields
                    // use optString and become an empty string when absent.
                    intent.putExtra("id", object.getString("id"));
                    intent.putExtra("link", object.optString("link"));
                    // picture.type(large) in the field list returns picture as {data:{url:...}},
                    // and this chain walks that shape.
                    intent.putExtra("pictureUrl", object.getJSONObject("picture").getJSONObject("data").getString("url"));
                    intent.putExtra("firstName", object.optString("first_name"));
                    intent.putExtra("lastName", object.optString("last_name"));
                    intent.putExtra("email", object.optString("email"));
                    intent.putExtra("gender", object.optString("gender"));
                    startActivity(intent);
                    // CreateProfileActivity opens the map and finishes; Back from the map must not
                    // return here.
                    finish();
                } catch (JSONException e) {
                    Log.d("LoginActivity", Log.getStackTraceString(e));
                    showGenericErrorDialog();
                }
            }
        });
        Bundle parameters = new Bundle();
        // The list must name every key read in onCompleted. A key left out is missing from the
        // response: fatal for id or picture, an empty string for the rest.
        parameters.putString("fields", "id,link,picture.type(large),first_name,last_name,email,gender");
        request.setParameters(parameters);
        // Returns at once; the profile arrives later in onCompleted.
        request.executeAsync();
    }

    /**
     * Shared by both failure paths; the OK button only closes the dialog.
     */
    private void showGenericErrorDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.dialog_generic_error))
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do
                    }
                })
                .show();
    }
}
