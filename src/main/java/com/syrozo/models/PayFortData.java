package com.syrozo.models;

/**
 * Result data of IPaymentRequestCallBack. Nothing in the app reads it.
 */
public class PayFortData {
}
