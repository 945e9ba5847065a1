/*
 * Callback that receives a payment request's result as a numeric response type plus PayFort data.
 */
package com.syrozo;

import com.syrozo.models.PayFortData;

public interface IPaymentRequestCallBack {
    void onPaymentRequestResponse(int responseType, PayFortData responseData);
}
