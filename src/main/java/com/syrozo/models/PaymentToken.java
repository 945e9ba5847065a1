/*
 * Wraps one payment token string filled from JSON by Gson and read through its getter.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentToken {

    @SerializedName("paymentToken")
    @Expose
    private String paymentToken;


    public String getPaymentToken() {
        return paymentToken;
    }


}
