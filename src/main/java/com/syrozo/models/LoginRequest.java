/*
 * Login body holding the Facebook user id and access token under their JSON keys. It has setters
 * only, so its values are read only when it is serialized.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("facebookUserId")
    @Expose
    private String facebookUserId;

    @SerializedName("facebookAccessToken")
    @Expose
    private String facebookAccessToken;

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }
}
