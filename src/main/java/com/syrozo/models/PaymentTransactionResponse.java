package com.syrozo.models;

/**
 * Reply of WalletService.rechargeByNewCreditCard, which nothing in the app calls.
 */
public class PaymentTransactionResponse {
}
