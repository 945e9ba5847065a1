package com.syrozo.models;

/**
 * Body of WalletService.rechargeByNewCreditCard, which nothing in the app calls.
 */
public class RechargeWalletRequest {
}
