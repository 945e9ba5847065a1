/*
 * Declares the Retrofit calls for the user's wallet: balance information, promo codes, stored
 * payment methods and bank details, and recharges through server-issued payment and SDK tokens.
 * Every call is a plain Call, so the caller decides on which thread it runs.
 */
package com.syrozo.services;

import com.syrozo.models.AddBankResponse;
import com.syrozo.models.AddPromoCodeResponse;
import com.syrozo.models.BankDetails;
import com.syrozo.models.PayFortSdkTokenDto;
import com.syrozo.models.PaymentMethod;
import com.syrozo.models.PaymentToken;
import com.syrozo.models.PaymentTransactionResponse;
import com.syrozo.models.RechargeWalletRequest;
import com.syrozo.models.WalletInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface WalletService
{
    @GET("/wallet/getWalletInfo")
    Call<WalletInfo> getWalletInfo();

    /**
     * The promo code is sent as a query parameter on a POST with no body, as is the deactivation
     * call below.
     */
    @POST("/wallet/applyPromoCode")
    Call<AddPromoCodeResponse> addPromoCode(@Query("promoCode") String promoCode);

    @POST("/wallet/deactivatePromoCode")
    Call<Void> deletePromoCode(@Query("promoCode") String promoCode);

    @POST("/wallet/addCreditCard")
    Call<PaymentMethod> addCreditCard(@Body PaymentMethod paymentMethod);

    @POST("/wallet/addBankAccountDetails")
    Call<AddBankResponse> addBankAccountDetails(@Body BankDetails bankDetails);

    /**
     * amount is an int, so fractional amounts cannot be requested through this call.
     */
    @GET("/wallet/registerPaymentRequest")
    Call<PaymentToken> registerPaymentRequest(@Query("amount") int amount, @Query("platform") String platform);

    /**
     * saveCard travels in the query, beside the recharge details in the body.
     */
    @POST("/wallet/rechargeByNewCreditCard")
    Call<PaymentTransactionResponse> rechargeByNewCreditCard(
            @Query("saveCard") boolean saveCard, @Body RechargeWalletRequest rechargeWalletRequest);

    /**
     * The SDK token request is keyed by device id and platform, both sent as query strings.
     */
    @GET("/wallet/generatePayFortSdkToken")
    Call<PayFortSdkTokenDto> generateSDKToken(@Query("deviceId") String deviceId, @Query("platform") String platform);

    /**
     * Deletion is keyed by paymentMethodId, the same query key as the first
     * setDefaultPaymentMethod overload.
     */
    @DELETE("/wallet/deletePaymentMethod")
    Call<Void> deletePaymentMethod(@Query("paymentMethodId") Integer paymentMethodId);

    /**
     * Two overloads share this path: one sends a numeric paymentMethodId, the other a string under
     * the paymentMethod key. Java picks between them by argument type, so a bare null argument
     * does not compile.
     */
    @PUT("/wallet/setDefaultPaymentMethod")
    Call<Void> setDefaultPaymentMethod(@Query("paymentMethodId") Integer paymentMethodId);

    @PUT("/wallet/setDefaultPaymentMethod")
    Call<Void> setDefaultPaymentMethod(@Query("paymentMethod") String paymentMethod);
}
