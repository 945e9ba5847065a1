/*
 * Holds a wallet summary deserialized by Gson, covering balance, miles, payment methods, refund
 * status and promo code. Each field is bound to a JSON key by @SerializedName and kept by @Expose,
 * and boxed fields stay null when their key is absent.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletInfo {
    @SerializedName("insufficientBalance")
    @Expose
    private Boolean insufficientBalance;

    @SerializedName("miles")
    @Expose
    private Double miles;

    @SerializedName("walletBalance")
    @Expose
    private Double walletBalance;

    @SerializedName("paymentMethods")
    @Expose
    private List<PaymentMethod> paymentMethods;

    @SerializedName("refundPending")
    @Expose
    private Boolean refundPending;

    /**
     * The Java name differs from the JSON key refundPendingMessage, so searching the payload for
     * the field name finds nothing. The same holds for promoCode, which is read from
     * usedPromoCode.
     */
    @SerializedName("refundPendingMessage")
    @Expose
    private String refundPendingUserMessage;

    @SerializedName("supportEmailAddress")
    @Expose
    private String supportEmailAddress;

    /**
     * Holds an id with no check that it matches any entry in paymentMethods.
     */
    @SerializedName("defaultPaymentMethodId")
    @Expose
    private Integer defaultPaymentMethodId;

    @SerializedName("usedPromoCode")
    @Expose
    private String promoCode;

    public Integer getDefaultPaymentMethodId() {
        return defaultPaymentMethodId;
    }

    public void setDefaultPaymentMethodId(Integer defaultPaymentMethodId) {
        this.defaultPaymentMethodId = defaultPaymentMethodId;
    }

    public Boolean getInsufficientBalance() {
        return insufficientBalance;
    }

    public void setInsufficientBalance(Boolean insufficientBalance) {
        this.insufficientBalance = insufficientBalance;
    }

    public Double getMiles() {
        return miles;
    }

    public void setMiles(Double miles) {
        this.miles = miles;
    }

    public Double getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(Double walletBalance) {
        this.walletBalance = walletBalance;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    /**
     * From here on there are only getters. These four fields have no setters, so within this class
     * they get values only through Gson's reflective field access during deserialization.
     */
    public Boolean getRefundPending() {
        return refundPending;
    }

    public String getRefundPendingUserMessage() {
        return refundPendingUserMessage;
    }

    public String getSupportEmailAddress() {
        return supportEmailAddress;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
