/*
 * Holds the result of applying a promo code, mapped by Gson from two JSON keys, with setters so it
 * can also be built locally and a toString for logging.
 */
package com.syrozo.models;

import com.google.gson.annotations.SerializedName;

public class AddPromoCodeResponse {

    @SerializedName("applyPromoCodeSuccess")
    private boolean applyPromoCodeSuccess;

    @SerializedName("usedPromoCode")
    private String usedPromoCode;


    public void setApplyPromoCodeSuccess(boolean applyPromoCodeSuccess) {
        this.applyPromoCodeSuccess = applyPromoCodeSuccess;
    }

    public boolean isApplyPromoCodeSuccess() {
        return applyPromoCodeSuccess;
    }


    public void setUsedPromoCode(String usedPromoCode) {
        this.usedPromoCode = usedPromoCode;
    }

    public String getUsedPromoCode() {
        return usedPromoCode;
    }

    @Override
    public String toString() {
        // Prints each field in quotes, so a null code shows as 'null'; the curly quotes around the
        // names are part of the literal text.
        return
                "AddPromoCodeResponse{" +
                        "“applyPromoCodeSuccess” = '" + applyPromoCodeSuccess + '\'' +
                        ",“usedPromoCode” = '" + usedPromoCode + '\'' +
                        "}";
    }
}
