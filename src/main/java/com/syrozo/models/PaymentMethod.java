/*
 * Describes a stored payment card as exchanged with the server through Gson, with setters and a
 * no-argument constructor so it can also be built locally. It carries both a cardNumber and a
 * maskedCardNumber, plus references such as fortId, authorizationCode and merchantReference.
 * Nothing here derives one field from another.
 */
package com.syrozo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod {

    @SerializedName("methodName")
    @Expose
    private String methodName;

    @SerializedName("cardNumber")
    @Expose
    private String cardNumber;

    /**
     * Kept as the raw string; its format is not parsed or checked here.
     */
    @SerializedName("expirationDate")
    @Expose
    private String expirationDate;

    /**
     * Primitive long, so a reply without this key leaves 0 rather than null.
     */
    @SerializedName("fortId")
    @Expose
    private long fortId;

    @SerializedName("authorizationCode")
    @Expose
    private String authorizationCode;

    @SerializedName("merchantReference")
    @Expose
    private String merchantReference;

    /**
     * Boxed, so it is null when the JSON omits it, unlike fortId.
     */
    @SerializedName("paymentMethodId")
    @Expose
    private Integer paymentMethodId;

    @SerializedName("cardToken")
    @Expose
    private String cardToken;

    @SerializedName("cardholderName")
    @Expose
    private String cardholderName;

    @SerializedName("maskedCardNumber")
    @Expose
    private String maskedCardNumber;


    /**
     * Gson and local callers both start from this; every field is null or 0 until set.
     */
    public PaymentMethod() {

    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(final String methodName) {
        this.methodName = methodName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getFortId() {
        return fortId;
    }

    public void setFortId(long fortId) {
        this.fortId = fortId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getCardToken() {
        return cardToken;
    }


    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    /**
     * Gson maps the exact, case-sensitive strings "Visa" and "MasterCard" to these constants when
     * it reads a field of this enum type; methodName above is a plain String and is not converted.
     */
    public enum PaymentMethodName {
        @SerializedName("Visa")
        VISA,

        @SerializedName("MasterCard")
        MASTERCARD

    }
}
