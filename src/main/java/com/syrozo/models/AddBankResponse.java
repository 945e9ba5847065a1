/*
 * Carries the server's reply to adding money: Gson fills the fields from JSON keys of the same
 * names, and callers read them through getters only, since no setters exist.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddBankResponse {


    /**
     * Primitive, so a reply without this key leaves 0.0 here rather than null.
     */
    @SerializedName("newWalletBalance")
    @Expose
    private double newWalletBalance;

    @SerializedName("insufficientBalance")
    @Expose
    private boolean insufficientBalance;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Boxed, so it stays null when the key is absent, and unboxing getRefundPending() directly
     * would then throw.
     */
    @SerializedName("refundPending")
    @Expose
    private Boolean refundPending;

    @SerializedName("refundPendingUserMessage")
    @Expose
    private String refundPendingUserMessage;

    @SerializedName("supportEmailAddress")
    @Expose
    private String supportEmailAddress;

    public double getNewWalletBalance() {
        return newWalletBalance;
    }

    public String getMessage() {
        return message;
    }


    public boolean isInsufficientBalance() {
        return insufficientBalance;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getRefundPending() {
        return refundPending;
    }

    public String getRefundPendingUserMessage() {
        return refundPendingUserMessage;
    }

    public String getSupportEmailAddress() {
        return supportEmailAddress;
    }

}
