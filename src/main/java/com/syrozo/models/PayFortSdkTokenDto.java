/*
 * Wraps a single token string that Gson fills from JSON and callers read through its getter.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayFortSdkTokenDto {

    @SerializedName("payfortSdkToken")
    @Expose
    private String payfortSdkToken;


    public String getPayfortSdkToken() {
        return payfortSdkToken;
    }


}
