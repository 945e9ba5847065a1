/*
 * Fills WalletActivity's view fields from its layout and clears them again on unbind. bind first
 * lets the base binder fill the shared views and return the unbinder, then looks up each wallet
 * view by id and assigns it to its field. createUnbinder supplies this class's InnerUnbinder,
 * whose unbind clears the base fields first and then the wallet ones. Every field assigned in bind
 * is set back to null there, so the activity keeps no views after teardown.
 */
package com.syrozo.activities;

import android.view.View;


import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.syrozo.R;

/**
 * Binds WalletActivity's view fields after the base activity's views. Every view is required, so
 * the wallet layout must be inflated into the content frame before binding.
 */
public class WalletActivity$$ViewBinder<T extends WalletActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The cast needs the base bind to build its unbinder through createUnbinder, which this class
    // overrides to return its own InnerUnbinder.
    InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

    View view;
    // findRequiredView throws when source has no view with this id, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.promocode_input, "field 'promoCode'");
    // castView converts the view to the field's declared type. A view of some other kind fails
    // here, again naming the field.
    target.promoCode = finder.castView(view, R.id.promocode_input, "field 'promoCode'");
    view = finder.findRequiredView(source, R.id.promocode_status_image, "field 'promocodeStatusImage'");
    target.promocodeStatusImage = finder.castView(view, R.id.promocode_status_image, "field 'promocodeStatusImage'");
    view = finder.findRequiredView(source, R.id.wallet_promocode_add_button, "field 'btnAddPromocode'");
    target.btnAddPromocode = finder.castView(view, R.id.wallet_promocode_add_button, "field 'btnAddPromocode'");
    // Ids and field names pair exactly as written here. A change to either the layout id or the
    // activity field must be made on both lines of its pair and in unbind below.
    view = finder.findRequiredView(source, R.id.wallet_promocode_add_image_button, "field 'promocodeDeleteButton'");
    target.promocodeDeleteButton = finder.castView(view, R.id.wallet_promocode_add_image_button, "field 'promocodeDeleteButton'");
    view = finder.findRequiredView(source, R.id.wallet_promocode_added_edit, "field 'promocodeLockedIcon'");
    target.promocodeLockedIcon = finder.castView(view, R.id.wallet_promocode_added_edit, "field 'promocodeLockedIcon'");
    view = finder.findRequiredView(source, R.id.promocode_message_group, "field 'promocodeMessageGroup'");
    target.promocodeMessageGroup = finder.castView(view, R.id.promocode_message_group, "field 'promocodeMessageGroup'");
    view = finder.findRequiredView(source, R.id.promocode_message, "field 'promocodeMessage'");
    target.promocodeMessage = finder.castView(view, R.id.promocode_message, "field 'promocodeMessage'");
    // The wallet summary views follow: distance, amount and payment method.
    view = finder.findRequiredView(source, R.id.wallet_swayed_distance, "field '_swayedDistance'");
    target._swayedDistance = finder.castView(view, R.id.wallet_swayed_distance, "field '_swayedDistance'");
    view = finder.findRequiredView(source, R.id.wallet_amount, "field '_walletAmount'");
    target._walletAmount = finder.castView(view, R.id.wallet_amount, "field '_walletAmount'");
    view = finder.findRequiredView(source, R.id.wallet_method, "field '_walletMethod'");
    target._walletMethod = finder.castView(view, R.id.wallet_method, "field '_walletMethod'");
    // Buttons and containers that switch between the recharge and bank-refund panels, followed by
    // the payment method list.
    view = finder.findRequiredView(source, R.id.wallet_recharge_button, "field '_rechargeWalletButton'");
    target._rechargeWalletButton = finder.castView(view, R.id.wallet_recharge_button, "field '_rechargeWalletButton'");
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_button, "field '_bankRefundButton'");
    target._bankRefundButton = finder.castView(view, R.id.wallet_bank_refund_button, "field '_bankRefundButton'");
    view = finder.findRequiredView(source, R.id.wallet_recharge_layout, "field '_layoutRechargeWallet'");
    target._layoutRechargeWallet = finder.castView(view, R.id.wallet_recharge_layout, "field '_layoutRechargeWallet'");
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_layout, "field '_layoutBankRefund'");
    target._layoutBankRefund = finder.castView(view, R.id.wallet_bank_refund_layout, "field '_layoutBankRefund'");
    view = finder.findRequiredView(source, R.id.wallet_payment_list, "field '_listPaymentMethods'");
    target._listPaymentMethods = finder.castView(view, R.id.wallet_payment_list, "field '_listPaymentMethods'");
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_pending_user_message, "field 'refundPendingUserMessage'");
    target.refundPendingUserMessage = finder.castView(view, R.id.wallet_bank_refund_pending_user_message, "field 'refundPendingUserMessage'");
    view = finder.findRequiredView(source, R.id.support_contact_via_email, "field 'btnSupportEmailAddress'");
    target.btnSupportEmailAddress = finder.castView(view, R.id.support_contact_via_email, "field 'btnSupportEmailAddress'");
    view = finder.findRequiredView(source, R.id.wallet_recharge_amount, "field '_rechargeAmount'");
    target._rechargeAmount = finder.castView(view, R.id.wallet_recharge_amount, "field '_rechargeAmount'");
    // Each preset recharge button has its own id and field. Adding another preset takes a new
    // field, a new pair of lines here and a matching line in unbind.
    view = finder.findRequiredView(source, R.id.recharge_amount_button_50, "field '_rechargeAmount50'");
    target._rechargeAmount50 = finder.castView(view, R.id.recharge_amount_button_50, "field '_rechargeAmount50'");
    view = finder.findRequiredView(source, R.id.recharge_amount_button_100, "field '_rechargeAmount100'");
    target._rechargeAmount100 = finder.castView(view, R.id.recharge_amount_button_100, "field '_rechargeAmount100'");
    view = finder.findRequiredView(source, R.id.recharge_amount_button_150, "field '_rechargeAmount150'");
    target._rechargeAmount150 = finder.castView(view, R.id.recharge_amount_button_150, "field '_rechargeAmount150'");
    // The refund panel's buttons and its pending-state view follow.
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_recharge_button, "field '_rechargeButton'");
    target._rechargeButton = finder.castView(view, R.id.wallet_bank_refund_recharge_button, "field '_rechargeButton'");
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_submit_button, "field 'refundBank'");
    target.refundBank = finder.castView(view, R.id.wallet_bank_refund_submit_button, "field 'refundBank'");
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_refund_pending, "field 'refundPending'");
    target.refundPending = finder.castView(view, R.id.wallet_bank_refund_refund_pending, "field 'refundPending'");
    // The four bank-refund text inputs. The activity reads them from these fields, so they must be
    // bound before any refund is submitted.
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_accountnumber, "field 'accountNumberEt'");
    target.accountNumberEt = finder.castView(view, R.id.wallet_bank_refund_accountnumber, "field 'accountNumberEt'");
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_bankname, "field 'bankNameEt'");
    target.bankNameEt = finder.castView(view, R.id.wallet_bank_refund_bankname, "field 'bankNameEt'");
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_bankbranch, "field 'branchNameEt'");
    target.branchNameEt = finder.castView(view, R.id.wallet_bank_refund_bankbranch, "field 'branchNameEt'");
    view = finder.findRequiredView(source, R.id.wallet_bank_refund_accountownername, "field 'fullNameEt'");
    target.fullNameEt = finder.castView(view, R.id.wallet_bank_refund_accountownername, "field 'fullNameEt'");

    // Returned so the caller can later call unbind, which clears every field set above.
    return unbinder;
  }

  /**
   * Returns this class's InnerUnbinder, so unbinding also clears the wallet fields, not only the
   * base ones.
   */
  @Override protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Extends the base unbinder so that one unbind call clears both sets of fields.
   */
  protected static class InnerUnbinder<T extends WalletActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // Base fields are cleared first, then the wallet ones. The list below must name every field
      // bound in bind, or that view stays referenced after unbind.
      super.unbind(target);

      // Nulling the fields releases the views, so the activity no longer holds the old layout once
      // unbind has run.
      target.promoCode = null;
      target.promocodeStatusImage = null;
      target.btnAddPromocode = null;
      target.promocodeDeleteButton = null;
      target.promocodeLockedIcon = null;
      target.promocodeMessageGroup = null;
      target.promocodeMessage = null;
      target._swayedDistance = null;
      target._walletAmount = null;
      target._walletMethod = null;
      target._rechargeWalletButton = null;
      target._bankRefundButton = null;
      target._layoutRechargeWallet = null;
      target._layoutBankRefund = null;
      target._listPaymentMethods = null;
      target.refundPendingUserMessage = null;
      target.btnSupportEmailAddress = null;
      target._rechargeAmount = null;
      target._rechargeAmount50 = null;
      target._rechargeAmount100 = null;
      target._rechargeAmount150 = null;
      target._rechargeButton = null;
      target.refundBank = null;
      target.refundPending = null;
      target.accountNumberEt = null;
      target.bankNameEt = null;
      target.branchNameEt = null;
      target.fullNameEt = null;
    }
  }
}
