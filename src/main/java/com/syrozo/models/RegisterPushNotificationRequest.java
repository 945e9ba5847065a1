/*
 * Body that registers this device for push messages: the platform name, the push token and a
 * device id. Each is a string set through its own setter and sent under its JSON key.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterPushNotificationRequest {

    @SerializedName("platform")
    @Expose
    private String platform;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
