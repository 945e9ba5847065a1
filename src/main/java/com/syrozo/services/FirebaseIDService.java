/*
 * Registers a refreshed Firebase push token with the backend, but only while a user session
 * exists. It sends the platform name, the token and the device's Android ID through the user API.
 * The call runs synchronously, and a network IOException is logged rather than thrown.
 */
package com.syrozo.services;

import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.RegisterPushNotificationRequest;

import java.io.IOException;

public class FirebaseIDService extends FirebaseMessagingService
{

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        //bind to api
        if(SessionManager.getInstance().getSession() != null) {

            UserService userService = RetrofitClient.getUserService();

            //bind new token
            RegisterPushNotificationRequest request = new RegisterPushNotificationRequest();
            request.setPlatform("Android");
            request.setToken(token);
            request.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

            try {
                // execute() blocks until the response arrives; the response itself is discarded,
                // and only transport failures reach the catch below.
                userService.registerFirebaseToken(request).execute();
            } catch (IOException e) {
                Log.d("FirebaseIDService", Log.getStackTraceString(e));
            }
        }
    }
}
