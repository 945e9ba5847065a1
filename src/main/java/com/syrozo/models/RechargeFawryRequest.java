/*
 * Request body for a recharge, pairing a code string with an amount that Gson writes under the
 * keys fawryCode and amount.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeFawryRequest {

    @SerializedName("fawryCode")
    @Expose
    private String fawryCode;
    /**
     * Boxed Double, so an unset amount stays null, and Gson omits null fields when using its
     * default settings.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;

    /**
     * 
     * @return
     *     The amount
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * 
     * @param amount
     *     The amount
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * 
     * @return
     *     The fawryCode
     */
    public String getFawryCode() {
        return fawryCode;
    }

    /**
     * 
     * @param fawryCode
     *     The fawryCode
     */
    public void setFawryCode(String fawryCode) {
        this.fawryCode = fawryCode;
    }

}
