/*
 * Runs the wallet screen: it loads the wallet from the server on every resume, then fills in the
 * travelled-distance banner, the default-payment header, the list of payment methods and any
 * stored promo code. Two fold-out panels take user actions. The recharge panel registers a payment
 * amount with the server, keeps the returned key in paymentKey, and opens the payment SDK's
 * PayActivity with that key; the result comes back through onActivityResult. The bank refund panel
 * posts account details and updates the balance from the server's reply. Local state such as
 * walletInfo, the selection-icon map and the two panel flags is rebuilt or reset in onResume, so
 * handlers must not run before the first fetch fills walletInfo.
 */
package com.syrozo.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.paymob.acceptsdk.PayActivity;
import com.syrozo.LoggerUtil;
import com.syrozo.R;
import com.syrozo.RetrofitClient;
import com.syrozo.SessionManager;
import com.syrozo.models.AddBankResponse;
import com.syrozo.models.AddPromoCodeResponse;
import com.syrozo.models.BankDetails;
import com.syrozo.models.PaymentMethod;
import com.syrozo.models.PaymentToken;
import com.syrozo.models.User;
import com.syrozo.models.WalletInfo;
import com.syrozo.services.WalletService;
import com.syrozo.utils.Utilities;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen content is inflated into the frame and toolbar inherited from BaseActivity. Every network
 * callback updates views directly, which relies on Retrofit delivering Android callbacks on the
 * main thread.
 */
public class WalletActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for PayActivity; onActivityResult ignores
     * results that carry any other code.
     */
    static final int ACCEPT_PAYMENT_REQUEST = 10;

    private WalletService walletService;

    @BindView(R.id.promocode_input) EditText promoCode;
    @BindView(R.id.promocode_status_image) ImageView promocodeStatusImage;
    @BindView(R.id.wallet_promocode_add_button) Button btnAddPromocode;
    @BindView(R.id.wallet_promocode_add_image_button) ImageButton promocodeDeleteButton;
    @BindView(R.id.wallet_promocode_added_edit) ImageView promocodeLockedIcon;
    @BindView(R.id.promocode_message_group) Group promocodeMessageGroup;
    @BindView(R.id.promocode_message) TextView promocodeMessage;
    @BindView(R.id.wallet_swayed_distance) TextView _swayedDistance;
    @BindView(R.id.wallet_amount) TextView _walletAmount;
    @BindView(R.id.wallet_method) ImageView _walletMethod;
    @BindView(R.id.wallet_recharge_button) TextView _rechargeWalletButton;
    @BindView(R.id.wallet_bank_refund_button) TextView _bankRefundButton;
    @BindView(R.id.wallet_recharge_layout) LinearLayout _layoutRechargeWallet;
    @BindView(R.id.wallet_bank_refund_layout) LinearLayout _layoutBankRefund;
    @BindView(R.id.wallet_payment_list) LinearLayout _listPaymentMethods;
    @BindView(R.id.wallet_bank_refund_pending_user_message) TextView refundPendingUserMessage;
    @BindView(R.id.support_contact_via_email) Button btnSupportEmailAddress;
    @BindView(R.id.wallet_recharge_amount) EditText _rechargeAmount;
    @BindView(R.id.recharge_amount_button_50) TextView _rechargeAmount50;
    @BindView(R.id.recharge_amount_button_100) TextView _rechargeAmount100;
    @BindView(R.id.recharge_amount_button_150) TextView _rechargeAmount150;
    @BindView(R.id.wallet_bank_refund_recharge_button) Button _rechargeButton;
    @BindView(R.id.wallet_bank_refund_submit_button) Button refundBank;
    @BindView(R.id.wallet_bank_refund_refund_pending) LinearLayout refundPending;
    @BindView(R.id.wallet_bank_refund_accountnumber) EditText accountNumberEt;
    @BindView(R.id.wallet_bank_refund_bankname) EditText bankNameEt;
    @BindView(R.id.wallet_bank_refund_bankbranch) EditText branchNameEt;
    @BindView(R.id.wallet_bank_refund_accountownername) EditText fullNameEt;

    /**
     * Recharge method code checked by the recharge button, which proceeds only for "M" or "V".
     * Only selectRechargeWalletOption assigns it, and the shown code always passes "M".
     */
    private String rechargeMethod = "";
    /**
     * True while the recharge panel is open; the recharge toggle button reads it to decide whether
     * to open or close.
     */
    private boolean rechargeWalletMode = false;
    private boolean bankRefundMode = false;

    /**
     * Last wallet fetched in onResume, or null until the first successful response. Selection
     * handlers also update its default payment id locally after the server confirms.
     */
    private WalletInfo walletInfo;
    /**
     * Selection tick of the wallet-balance row, captured when that row is built; shown or hidden
     * opposite to the card ticks.
     */
    private ImageView walletPaymentMethodRowSelIcon;
    /**
     * Maps each card's payment method id to the selection tick in its row, so selectPayment can
     * show one tick and hide the rest. It is recreated empty in onResume before the list is
     * rebuilt.
     */
    private Map<Integer, ImageView> selectedPaymentMethodsIcon;

    /**
     * Last recharge amount formatted as a double, e.g. input 50 is stored as "50.0".
     */
    private String theAmount = "1";

    /**
     * Payment key returned by registerPaymentRequest. putNormalExtras sends it to PayActivity, so
     * it must be set before the pay screen starts.
     */
    String paymentKey = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoggerUtil.getInst().logEvent("Wallet Screen");

        // The layout goes into the inherited content frame; ButterKnife.bind must come after this
        // inflation, since the bound ids exist only once the views are in the hierarchy.
        contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_wallet, contentFrameLayout);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        walletService = RetrofitClient.getWalletService();

        // The add-promo handler hides the cursor, so touching the field shows it again. Returning
        // false lets the normal touch handling (focus, keyboard) go on.
        promoCode.setOnTouchListener((view, event) -> {
            promoCode.setCursorVisible(true);
            return false;
        });
    }

    /**
     * Runs on first show and on every return, including after PayActivity closes, so the wallet
     * balance is re-fetched after a recharge without any explicit refresh. Listeners are
     * registered again here each time, replacing the earlier ones.
     */
    @Override protected void onResume() {
        super.onResume();

        // A fresh map for this pass: updatePaymentMethodsList repopulates it from the new
        // response, so ids of cards deleted elsewhere do not linger.
        selectedPaymentMethodsIcon = new HashMap<>();

        // The dialog cannot be cancelled, which blocks the screen until the wallet request ends.
        // Each callback branch dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.wallet_loading));
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Asynchronous: the statements after this call (listeners, default amount, promo setup)
        // run before the response arrives. For example, setupPromocodes clears the promo field
        // first and bindPromoCode refills it later.
        walletService.getWalletInfo().enqueue(new Callback<WalletInfo>() {
            @Override
            public void onResponse(Call<WalletInfo> call, Response<WalletInfo> response) {
                if (response.isSuccessful()) {
                    walletInfo = response.body();
                    // A successful response with an empty body leaves walletInfo null and skips
                    // every view update. Only the progress dialog is dismissed.
                    if (walletInfo != null) {
                        updateSwayedDistance();
                        updateSelectedPaymentMethod();
                        updatePaymentMethodsList();
                        // Header, list and promo state all read the fresh walletInfo.
                        // updateSelectedPaymentMethod and updatePaymentMethodsList both depend on
                        // its default payment id, where -1 means the wallet balance.
                        bindPromoCode(walletInfo.getPromoCode());
                    }
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Log.d("WalletActivity", response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<WalletInfo> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("WalletActivity", Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });

        selectNewPaymentOption("M");

        // The recharge and refund panels are kept mutually exclusive: toggling this one always
        // closes the refund panel afterwards.
        _rechargeWalletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rechargeWalletMode) {
                    closeRechargeWalletMode();
                } else {
                    openRechargeWalletMode();
                }
                closeBankRefundMode();
            }
        });

        // Focusing the amount field clears it and unhighlights the preset buttons, so a typed
        // amount replaces the "EGP 50"-style preset text.
        _rechargeAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    handleAmountET();
                }
            }
        });
        // Covers taps when the field already has focus: then no focus change fires, but the click
        // still clears the field.
        _rechargeAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAmountET();
            }
        });

        // Mirror of the recharge toggle: after opening or closing the refund panel, the recharge
        // panel is always closed.
        _bankRefundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankRefundMode) {
                    closeBankRefundMode();
                } else {
                    openBankRefundMode();
                }
                closeRechargeWalletMode();
            }
        });

        // Bank details are sent only when all four fields are non-empty; otherwise the
        // missing-fields dialog is shown and no request is made.
        refundBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBankDataValid()) {
                    callAddBankRequest(createBankDetailsData());
                } else {
                    showMissingFieldsDialog();
                }
            }
        });

        // Starts a recharge by turning the amount field's text into a whole number and registering
        // it with the server.
        _rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Keeps digits only, so the preset text "EGP 100" becomes "100" and "EGP 1,000"
                // becomes "1000". Text with no digits becomes empty and triggers the
                // missing-fields dialog.
                String amount = _rechargeAmount.getText().toString().replaceAll("[^0-9]", "");
                if ("M".equals(rechargeMethod) || "V".equals(rechargeMethod)) {
                    if (amount.isEmpty()) {
                        showMissingFieldsDialog();
                    } else {
                        // The same digit string is parsed twice: as a double for theAmount and as
                        // an int for the registration request.
                        double amountD = Double.parseDouble(amount);
                        theAmount = String.valueOf(amountD);

                        // Registration opens PayActivity only after the server returns a payment
                        // key.
                        generateSDKToken(Integer.parseInt(amount));
                    }
                }
            }
        });

        // Preselects 50: sets the field to "EGP 50" and highlights the 50 button. It runs after
        // the focus listener is attached, but setting text does not change focus, so the field is
        // not cleared.
        selectRechargeAmount("50");
        selectRechargeWalletOption("M");

        // Runs on each resume; it empties the promo field before the wallet response can bind a
        // stored code.
        setupPromocodes();
    }

    /**
     * Shows a code already stored on the wallet in the locked state. No success message is shown
     * because the user did not just add it. A null or empty code leaves the field as
     * setupPromocodes left it.
     */
    private void bindPromoCode(String walletInfoPromocode) {
        if (walletInfoPromocode != null && !walletInfoPromocode.isEmpty()) {
            promoCode.setText(walletInfoPromocode);
            showPromoCodeSuccess(false);
        }
    }


    /**
     * Wires the add and delete promo buttons. The field is locked after a code is accepted and
     * unlocked again after deletion.
     */
    private void setupPromocodes() {
        promoCode.setText("");
        // Hides the keyboard and cursor and clears focus before validating, so the inline message
        // is not covered by the keyboard.
        btnAddPromocode.setOnClickListener(v -> {
            hideKeyboard();
            promoCode.setCursorVisible(false);
            String promoCodeText = promoCode.getText().toString();
            promoCode.clearFocus();
            // An empty field shows an error locally and sends nothing to the server.
            if (promoCodeText.isEmpty()) {
                showPromoCodeError(getString(R.string.wallet_promocode_empty));
            } else {
                walletService.addPromoCode(promoCodeText).enqueue(new Callback<AddPromoCodeResponse>() {
                    @Override
                    public void onResponse(Call<AddPromoCodeResponse> call, Response<AddPromoCodeResponse> response) {
                        if (response.isSuccessful()) {
                            showPromoCodeSuccess(true);
                        } else {
                            // HTTP 409 (conflict) maps to the duplicate message. Every other
                            // non-success status, 404 included, shows the not-found message.
                            switch (response.code()) {
                                case HttpURLConnection.HTTP_CONFLICT:
                                    showPromoCodeError(getString(R.string.wallet_promocode_duplicate));
                                    break;

                                case HttpURLConnection.HTTP_NOT_FOUND:
                                default:
                                    showPromoCodeError(getString(R.string.wallet_promocode_not_found));
                                    break;
                            }
                        }
                    }

                    // A network failure shows the same not-found message as a rejected code, and
                    // the field stays editable.
                    @Override
                    public void onFailure(Call<AddPromoCodeResponse> call, Throwable t) {
                        showPromoCodeError(getString(R.string.wallet_promocode_not_found));
                    }
                });
            }
        });

        // Asks for confirmation first, quoting the current code in the message, e.g. "<delete
        // message> SAVE10?".
        promocodeDeleteButton.setOnClickListener(v -> {
            hideKeyboard();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.delete_promocode_title)
                    .setMessage(getString(R.string.delete_promocode_message) + " "
                            + promoCode.getText().toString() + "?")
                    .setPositiveButton(R.string.delete_button, (dialog, which) -> {
                        dialog.dismiss();
                        // The field's text is read again here when the user confirms. The field is
                        // disabled in the locked state, so it still holds the code that was added.
                        walletService.deletePromoCode(promoCode.getText().toString())
                                .enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        if (response.isSuccessful()) {
                                            promoCode.setText("");
                                            // Returns the promo area to its empty, editable state
                                            // with the add button visible and the delete button
                                            // and lock icon hidden.
                                            resetPromocodeView();
                                        } else {
                                            showGenericErrorDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        showGenericErrorDialog();
                                    }
                                });
                    })
                    .setNegativeButton(R.string.cancel_button, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create()
                    .show();
        });
    }

    /**
     * Hides the soft keyboard for whatever currently has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        // With nothing focused, a new unattached view stands in so getWindowToken is never called
        // on null.
        if(focusedView == null) focusedView = new View(this);
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }


    /**
     * Undoes showPromoCodeSuccess: re-enables the field, restores the gray text, hides the
     * message, delete button and lock icon, and brings back the add button.
     */
    private void resetPromocodeView() {
        promoCode.setEnabled(true);
        promocodeMessageGroup.setVisibility(View.GONE);
        promoCode.setTextColor(getResources().getColor(R.color.pf_gray));
        promoCode.setText("");
        promocodeDeleteButton.setVisibility(View.GONE);
        promocodeLockedIcon.setVisibility(View.GONE);
        btnAddPromocode.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the field and swaps the add button for delete. The inline message appears only when
     * showToastMessage is true, i.e. right after the server accepted a new code and not when
     * restoring a stored one.
     */
    private void showPromoCodeSuccess(boolean showToastMessage) {
        if (showToastMessage) {
            promocodeMessage.setText(getString(R.string.wallet_promocode_success));
            promocodeMessage.setTextColor(getResources().getColor(R.color.wallet_balance));
            promocodeMessageGroup.setVisibility(View.VISIBLE);
        }
        promoCode.setEnabled(false);
        promoCode.setTextColor(getResources().getColor(R.color.wallet_balance));
        // The minimum width is copied from the add button before it is hidden, so the swapped-in
        // delete button takes at least the same width.
        promocodeDeleteButton.setMinimumWidth(btnAddPromocode.getWidth());
        promocodeDeleteButton.setVisibility(View.VISIBLE);
        promocodeLockedIcon.setVisibility(View.VISIBLE);
        btnAddPromocode.setVisibility(View.GONE);

        promocodeStatusImage.setImageResource(R.drawable.notifications_accepted_icon);
    }

    /**
     * Leaves the field enabled so the user can correct the code. It shows the message in red with
     * the declined icon and does not touch the add and delete buttons.
     */
    private void showPromoCodeError(String message) {
        promoCode.setEnabled(true);
        promocodeMessage.setText(message);
        promocodeMessage.setTextColor(getResources().getColor(R.color.pf_red));
        promocodeStatusImage.setImageResource(R.drawable.notifications_declined_icon);

        promocodeMessageGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Hides any promo message so a stale success or error is not shown when the screen returns.
     */
    @Override protected void onPause() {
        super.onPause();

        promocodeMessageGroup.setVisibility(View.GONE);
    }

    /**
     * Clears the amount field for typing and resets all three preset buttons (50, 100, 150) to the
     * unselected style: transparent fill, 1dp hint-coloured border and hint-coloured text.
     */
    private void handleAmountET() {
        _rechargeAmount.setText("");

        int borderWidth = Utilities.convertDpToPixel(getResources(), 1);
        Utilities.getDrawable(_rechargeAmount50).setColor(Color.TRANSPARENT);
        Utilities.getDrawable(_rechargeAmount50)
          .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
        _rechargeAmount50.setTextColor(getResources().getColor(R.color.form_hint));

        Utilities.getDrawable(_rechargeAmount100).setColor(Color.TRANSPARENT);
        Utilities.getDrawable(_rechargeAmount100)
          .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
        _rechargeAmount100.setTextColor(getResources().getColor(R.color.form_hint));

        Utilities.getDrawable(_rechargeAmount150).setColor(Color.TRANSPARENT);
        Utilities.getDrawable(_rechargeAmount150)
          .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
        _rechargeAmount150.setTextColor(getResources().getColor(R.color.form_hint));
    }

    /**
     * Valid when all four bank fields are non-empty. TextUtils.isEmpty tests only length, so a
     * field of spaces counts as filled.
     */
    private boolean isBankDataValid() {
        return !TextUtils.isEmpty(accountNumberEt.getText().toString())
          && !TextUtils.isEmpty(bankNameEt.getText().toString())
          && !TextUtils.isEmpty(branchNameEt.getText().toString())
          && !TextUtils.isEmpty(fullNameEt.getText().toString());
    }

    /**
     * Renders the travelled distance with the number at double size in front of the label.
     */
    private void updateSwayedDistance() {
        // One decimal place in the default locale, e.g. 12.345 gives "12.3".
        String swayedDistance = String.format("%.1f", walletInfo.getMiles());

        SpannableString ss = new SpannableString(
          swayedDistance + " " + getString(R.string.wallet_swayed_distance));
        // Only the number's characters are enlarged: for "12.3" the span covers indices 0 to 4,
        // and the label after the space keeps normal size.
        ss.setSpan(new RelativeSizeSpan(2f), 0, swayedDistance.length(), 0);
        _swayedDistance.setText(ss);

        // A negative vertical padding (-10dp) pulls the enlarged text tighter; horizontal padding
        // is 15dp.
        int verticalPadding = Utilities.convertDpToPixel(getResources(), -10);
        int padding = Utilities.convertDpToPixel(getResources(), 15);
        _swayedDistance.setPadding(padding, verticalPadding, padding, verticalPadding);
    }

    /**
     * Updates the header for the current default payment method. Id -1 shows the wallet balance
     * with a normal or insufficient background; any other id shows a card icon and the
     * payment-selected text.
     */
    private void updateSelectedPaymentMethod() {
        // The default id is compared with equals against the boxed -1, so the getter must not
        // return null here.
        if (walletInfo.getDefaultPaymentMethodId().equals(-1)) {
            _walletMethod.setImageResource(R.drawable.wallet_balance_icon);
            _walletAmount.setText(
              String.format(getString(R.string.wallet_wallet_amount), walletInfo.getWalletBalance()));
            if (walletInfo.getInsufficientBalance()) {
                _walletAmount.setBackground(
                  getResources().getDrawable(R.drawable.wallet_amount_insufficient));
            } else {
                _walletAmount.setBackground(getResources().getDrawable(R.drawable.wallet_amount));
            }
        } else {
            // Linear search for the card whose id matches the default. Only names equal to VISA or
            // MASTERCARD (any case) change the header, so an unmatched id or another card type
            // leaves the header as it was.
            for (int i = 0; i < walletInfo.getPaymentMethods().size(); i++) {
                PaymentMethod paymentMethod = walletInfo.getPaymentMethods().get(i);
                if (paymentMethod.getPaymentMethodId().equals(walletInfo.getDefaultPaymentMethodId())) {
                    // The loop stops at the first matching id, whatever its card type.
                    if (paymentMethod.getMethodName().equalsIgnoreCase("VISA")) {
                        _walletMethod.setImageResource(R.drawable.wallet_visa_icon);
                        _walletAmount.setText(getString(R.string.wallet_payment_selected));
                        _walletAmount.setBackground(getResources().getDrawable(R.drawable.wallet_amount));
                    } else if (paymentMethod.getMethodName().equalsIgnoreCase("MASTERCARD")) {
                        _walletMethod.setImageResource(R.drawable.wallet_mastercard_icon);
                        _walletAmount.setText(getString(R.string.wallet_payment_selected));
                        _walletAmount.setBackground(getResources().getDrawable(R.drawable.wallet_amount));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch: one row per card in server order, then the wallet-balance
     * row last. Building rows also refills selectedPaymentMethodsIcon and
     * walletPaymentMethodRowSelIcon.
     */
    private void updatePaymentMethodsList() {
        _listPaymentMethods.removeAllViews();
        for (PaymentMethod paymentMethod : walletInfo.getPaymentMethods()) {
            _listPaymentMethods.addView(createPaymentMethodsRow(false, paymentMethod));
        }
        // The wallet row gets null for paymentMethod; createPaymentMethodsRow keys the wallet
        // branch off isWallet alone.
        _listPaymentMethods.addView(createPaymentMethodsRow(true, null));
    }

    /**
     * Builds one payment row. The row's tag carries the id that selectPayment reads: -1 for the
     * wallet and the method id for VISA or MASTERCARD rows. Rows for other card names get no tag
     * and keep the layout's default icon and text.
     */
    private View createPaymentMethodsRow(Boolean isWallet, PaymentMethod paymentMethod) {
        final View row = getLayoutInflater().inflate(R.layout.wallet_payment_row, null);

        final ImageView payment_option_selected_icon = (ImageView) row
          .findViewById(R.id.payment_option_selected_icon);
        ImageView payment_option_icon = (ImageView) row.findViewById(R.id.payment_option_icon);
        final TextView payment_description = (TextView) row.findViewById(R.id.payment_description);
        final ImageView address_delete = (ImageView) row.findViewById(R.id.address_delete);

        // Only card rows enter the map, so selectPayment's map loops never touch the wallet tick.
        if (paymentMethod != null) {
            selectedPaymentMethodsIcon.put(paymentMethod.getPaymentMethodId(),
              payment_option_selected_icon);
        }

        // Only the row matching the current default shows its tick. Other rows keep the visibility
        // set in the row layout.
        if (isWallet && walletInfo.getDefaultPaymentMethodId().equals(-1)) {
            payment_option_selected_icon.setVisibility(View.VISIBLE);
        } else if (paymentMethod != null && !isWallet && paymentMethod.getPaymentMethodId()
          .equals(walletInfo.getDefaultPaymentMethodId())) {
            payment_option_selected_icon.setVisibility(View.VISIBLE);
        }

        // The wallet row gets tag -1, gives its tick to walletPaymentMethodRowSelIcon, and shows a
        // balance status depending on whether the balance is insufficient.
        if (isWallet) {
            row.setTag(-1);
            walletPaymentMethodRowSelIcon = payment_option_selected_icon;
            if (walletInfo.getInsufficientBalance()) {
                payment_option_icon.setImageResource(R.drawable.payment_balance_insufficient_icon);
                payment_description.setTextColor(
                  getResources().getColor(R.color.wallet_balance_insufficient));
                payment_description.setText(getString(R.string.wallet_balance_not_enough));
            } else {
                payment_option_icon.setImageResource(R.drawable.payment_balance_icon);
                payment_description.setTextColor(getResources().getColor(R.color.wallet_balance));
                payment_description.setText(getString(R.string.wallet_balance_enough));
            }

            // The wallet balance cannot be deleted, so its row hides the delete control. The
            // delete listener below is still attached but unreachable for this row.
            address_delete.setVisibility(View.GONE);
        } else if (paymentMethod != null && !TextUtils.isEmpty(paymentMethod.getMethodName())
          && paymentMethod.getMethodName().equalsIgnoreCase("VISA")) {
            row.setTag(paymentMethod.getPaymentMethodId());
            payment_option_icon.setImageResource(R.drawable.payment_visa_icon);
            payment_description.setText(paymentMethod.getMaskedCardNumber());
        } else if (paymentMethod != null && !TextUtils.isEmpty(paymentMethod.getMethodName())
          && paymentMethod.getMethodName().equalsIgnoreCase("MASTERCARD")) {
            row.setTag(paymentMethod.getPaymentMethodId());
            payment_option_icon.setImageResource(R.drawable.payment_mastercard_icon);
            payment_description.setText(paymentMethod.getMaskedCardNumber());
        }

        // Deleting asks for confirmation and then calls the server. Only on success is the row
        // removed locally, so a failed call leaves the list unchanged.
        address_delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                new AlertDialog.Builder(WalletActivity.this)
                  .setMessage(getResources().getString(R.string.dialog_delete_confirm))
                  .setPositiveButton(getResources().getString(R.string.dialog_button_yes),
                    new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                          walletService.deletePaymentMethod(paymentMethod.getPaymentMethodId())
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (response.isSuccessful()) {
                                        _listPaymentMethods.removeView(row);
                                        selectedPaymentMethodsIcon.remove(paymentMethod.getPaymentMethodId());

                                        // If the deleted card was the default, the local default
                                        // falls back to -1 and the header and wallet tick switch
                                        // to the balance. The server is not called separately for
                                        // this.
                                        if (walletInfo.getDefaultPaymentMethodId()
                                          .equals(paymentMethod.getPaymentMethodId())) {
                                            walletInfo.setDefaultPaymentMethodId(-1);
                                            walletPaymentMethodRowSelIcon.setVisibility(View.VISIBLE);
                                            updateSelectedPaymentMethod();
                                        }
                                    } else {
                                        Log.d("WalletActivity", response.errorBody().toString());
                                        showGenericErrorDialog();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Log.d("WalletActivity", Log.getStackTraceString(t));
                                    showGenericErrorDialog();
                                }
                            });
                      }
                  }).setNegativeButton(getResources().getString(R.string.dialog_button_no),
                  new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                      }
                  }).show();
            }
        });

        return row;
    }

    /**
     * Handles a tap on a payment row, reading the id from the row's tag set in
     * createPaymentMethodsRow. Local state and ticks change only after the server confirms the new
     * default.
     */
    public void selectPayment(View v) {
        // A row without a tag gives null here, so only rows built with a tag can be selected.
        final int paymentMethodId = (int) v.getTag();
        if (paymentMethodId == -1) {
            // The wallet is sent as the string "wallet" instead of -1; cards are sent by their
            // numeric id in the other branch.
            walletService.setDefaultPaymentMethod("wallet").enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        walletInfo.setDefaultPaymentMethodId(-1);
                        // Choosing the wallet hides every card tick and shows only the wallet
                        // tick.
                        for (Map.Entry<Integer, ImageView> entry : selectedPaymentMethodsIcon.entrySet()) {
                            entry.getValue().setVisibility(View.INVISIBLE);
                        }
                        walletPaymentMethodRowSelIcon.setVisibility(View.VISIBLE);
                        updateSelectedPaymentMethod();
                    } else {
                        Log.d("WalletActivity", response.errorBody().toString());
                        showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.d("WalletActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        } else {
            // For a card, the tick whose key equals the chosen id is shown, all other card ticks
            // are hidden, and the wallet tick is hidden as well.
            walletService.setDefaultPaymentMethod(paymentMethodId).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        walletInfo.setDefaultPaymentMethodId(paymentMethodId);
                        for (Map.Entry<Integer, ImageView> entry : selectedPaymentMethodsIcon.entrySet()) {
                            if (entry.getKey().equals(paymentMethodId)) {
                                entry.getValue().setVisibility(View.VISIBLE);
                            } else {
                                entry.getValue().setVisibility(View.INVISIBLE);
                            }
                        }
                        // The tick flips run before updateSelectedPaymentMethod, which reads the
                        // default id already stored in walletInfo.
                        walletPaymentMethodRowSelIcon.setVisibility(View.INVISIBLE);
                        updateSelectedPaymentMethod();
                    } else {
                        Log.d("WalletActivity", response.errorBody().toString());
                        showGenericErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.d("WalletActivity", Log.getStackTraceString(t));
                    showGenericErrorDialog();
                }
            });
        }
    }

    /**
     * Shows the recharge panel with an up arrow and active background. Each opening resets the
     * amount to the 50 preset and the method to "M".
     */
    private void openRechargeWalletMode() {
        _layoutRechargeWallet.setVisibility(View.VISIBLE);
        _rechargeWalletButton
          .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_icon, 0);
        Utilities.getDrawable(_rechargeWalletButton)
          .setColor(getResources().getColor(R.color.wallet_button_active_background));

        rechargeWalletMode = true;
        // Resetting here overwrites any amount typed during a previous opening.
        selectRechargeAmount("50");
        selectRechargeWalletOption("M");
    }

    /**
     * Hides the recharge panel and restores the down arrow and normal background. The amount text
     * stays as it was.
     */
    private void closeRechargeWalletMode() {
        _layoutRechargeWallet.setVisibility(View.GONE);
        _rechargeWalletButton
          .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_icon, 0);
        Utilities.getDrawable(_rechargeWalletButton)
          .setColor(getResources().getColor(R.color.wallet_button_background));

        rechargeWalletMode = false;
    }

    /**
     * Opens the refund area. If a refund is already pending, it shows the pending notice and
     * support email instead of the bank form. The flag is set in both cases, so the next press of
     * the refund button closes whichever was shown.
     */
    private void openBankRefundMode() {
        // Nothing opens before the wallet info has arrived.
        if (walletInfo == null) return;
        // In the pending branch the button keeps its down arrow and normal background; only the
        // form branch restyles it.
        if (walletInfo.getRefundPending()) {
            refundPending.setVisibility(View.VISIBLE);
            String s = walletInfo.getRefundPendingUserMessage();
            // Turns star markers into bold tags for Html.fromHtml, e.g. "Call *support* now"
            // becomes "Call <b>support</b> now". An opening star needs a space before it; any
            // other star becomes a closing tag.
            s = s.replace(" *", " <b>");
            s = s.replace("*", "</b>");
            Log.i("WalletActivity", "Message is:" + s);
            refundPendingUserMessage.setText(Html.fromHtml(s));

            btnSupportEmailAddress.setText(walletInfo.getSupportEmailAddress());

            // Opens a chooser for an ACTION_SENDTO mailto intent addressed to the support email.
            // If no activity can handle it, or anything else is thrown, a short toast is shown
            // instead of crashing.
            btnSupportEmailAddress.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{walletInfo.getSupportEmailAddress()});
                try {
                    startActivity(Intent.createChooser(intent, "send mail"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            this,
                            "No mail app found!!!", Toast.LENGTH_SHORT
                    ).show();
                } catch (Exception ex) {
                    Toast.makeText(
                            this,
                            "Unexpected Error!!!", Toast.LENGTH_SHORT
                    ).show();
                }
            });
        } else {
            // No pending refund, so the bank details form is shown and the button gets the up
            // arrow and active background.
            _layoutBankRefund.setVisibility(View.VISIBLE);
            _bankRefundButton
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_icon, 0);
            Utilities.getDrawable(_bankRefundButton)
                    .setColor(getResources().getColor(R.color.wallet_button_active_background));
        }

        // Also reached in the pending branch, so closeBankRefundMode is what clears the pending
        // notice as well.
        bankRefundMode = true;
    }

    /**
     * Hides both the pending notice and the bank form, whichever was shown, and restores the
     * button style. The form fields keep their text.
     */
    private void closeBankRefundMode() {
        refundPending.setVisibility(View.GONE);
        _layoutBankRefund.setVisibility(View.GONE);
        _bankRefundButton
          .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_icon, 0);
        Utilities.getDrawable(_bankRefundButton)
          .setColor(getResources().getColor(R.color.wallet_button_background));

        bankRefundMode = false;
    }

    private void selectNewPaymentOption(String rechargeMethod) {
        // Intentionally does nothing
    }

    /**
     * Sets the method checked by the recharge button; that button proceeds only when the value is
     * "M" or "V".
     */
    private void selectRechargeWalletOption(String rechargeMethod) {
        this.rechargeMethod = rechargeMethod;
    }

    /**
     * Click handler for the preset amount buttons. The tag of the tapped view holds the amount
     * string, and focus and keyboard are cleared before the field is overwritten.
     */
    public void selectRechargeAmount(View v) {

        // With focus cleared, the next tap on the amount field gains focus again and fires
        // handleAmountET, which clears the preset text.
        _rechargeAmount.clearFocus();
        v.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // The tag must be a String; "50" and "100" pick those buttons, and any other value
        // highlights the 150 button.
        String rechargeAmount = (String) v.getTag();
        selectRechargeAmount(rechargeAmount);
    }

    /**
     * Writes "EGP " plus the amount into the field and highlights one preset: for "100" the 100
     * button gets a filled background with white text, and 50 and 150 get the unselected hint
     * style.
     */
    private void selectRechargeAmount(String rechargeAmount) {
        int borderWidth = Utilities.convertDpToPixel(getResources(), 1);
        // The recharge button strips the "EGP " prefix again, so "EGP 50" is sent as 50.
        _rechargeAmount.setText("EGP " + rechargeAmount);
        if ("50".equals(rechargeAmount)) {
            Utilities.getDrawable(_rechargeAmount50)
              .setColor(getResources().getColor(R.color.wallet_balance));
            Utilities.getDrawable(_rechargeAmount50)
              .setStroke(borderWidth, getResources().getColor(R.color.wallet_balance));
            _rechargeAmount50.setTextColor(Color.WHITE);

            Utilities.getDrawable(_rechargeAmount100).setColor(Color.TRANSPARENT);
            Utilities.getDrawable(_rechargeAmount100)
              .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
            _rechargeAmount100.setTextColor(getResources().getColor(R.color.form_hint));

            Utilities.getDrawable(_rechargeAmount150).setColor(Color.TRANSPARENT);
            Utilities.getDrawable(_rechargeAmount150)
              .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
            _rechargeAmount150.setTextColor(getResources().getColor(R.color.form_hint));
        } else if ("100".equals(rechargeAmount)) {
            Utilities.getDrawable(_rechargeAmount50).setColor(Color.TRANSPARENT);
            Utilities.getDrawable(_rechargeAmount50)
              .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
            _rechargeAmount50.setTextColor(getResources().getColor(R.color.form_hint));

            Utilities.getDrawable(_rechargeAmount100)
              .setColor(getResources().getColor(R.color.wallet_balance));
            Utilities.getDrawable(_rechargeAmount100)
              .setStroke(borderWidth, getResources().getColor(R.color.wallet_balance));
            _rechargeAmount100.setTextColor(Color.WHITE);

            Utilities.getDrawable(_rechargeAmount150).setColor(Color.TRANSPARENT);
            Utilities.getDrawable(_rechargeAmount150)
              .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
            _rechargeAmount150.setTextColor(getResources().getColor(R.color.form_hint));
        } else {
            Utilities.getDrawable(_rechargeAmount50).setColor(Color.TRANSPARENT);
            Utilities.getDrawable(_rechargeAmount50)
              .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
            _rechargeAmount50.setTextColor(getResources().getColor(R.color.form_hint));

            Utilities.getDrawable(_rechargeAmount100).setColor(Color.TRANSPARENT);
            Utilities.getDrawable(_rechargeAmount100)
              .setStroke(borderWidth, getResources().getColor(R.color.form_hint));
            _rechargeAmount100.setTextColor(getResources().getColor(R.color.form_hint));

            Utilities.getDrawable(_rechargeAmount150)
              .setColor(getResources().getColor(R.color.wallet_balance));
            Utilities.getDrawable(_rechargeAmount150)
              .setStroke(borderWidth, getResources().getColor(R.color.wallet_balance));
            _rechargeAmount150.setTextColor(Color.WHITE);
        }
    }

    /**
     * Fixed recharge-success message. The OK handler is empty because AlertDialog buttons already
     * dismiss the dialog.
     */
    private void
    showSuccessDialog() {
        new AlertDialog.Builder(WalletActivity.this)
          .setMessage("Your Wallet was recharged successfully")
          .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {

              }
          }).show();
    }

    /**
     * Registers the amount with the server and stores the returned key in paymentKey. PayActivity
     * is started only if a body arrives; an empty successful body just closes the loading dialog.
     */
    private void generateSDKToken(int rechargeAmount) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The "android" argument goes with the amount in the registration request.
        walletService.registerPaymentRequest(rechargeAmount, "android").enqueue(new Callback<PaymentToken>() {
            @Override public void onResponse(Call<PaymentToken> call, Response<PaymentToken> response) {
                if (response.isSuccessful()) {
                    PaymentToken paymentToken = response.body();
                    if (paymentToken != null) {
                        paymentKey = paymentToken.getPaymentToken();
                        // paymentKey must be assigned first, because putNormalExtras reads it
                        // while building the intent.
                        startPayActivityNoToken(true);
                    }
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Log.d("WalletActivity", response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override public void onFailure(Call<PaymentToken> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("WalletActivity", Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Copies the four form fields into a BankDetails request body as typed, with no trimming.
     */
    private BankDetails createBankDetailsData(){
        BankDetails bankDetails = new BankDetails();

        bankDetails.setAccountNumber(accountNumberEt.getText().toString());
        bankDetails.setAccountOwnerName(fullNameEt.getText().toString());
        bankDetails.setBankBranch(branchNameEt.getText().toString());
        bankDetails.setBankName(bankNameEt.getText().toString());

        return bankDetails;
    }

    /**
     * Posts the bank details under a non-cancelable loading dialog. On a successful body it shows
     * the server's message, updates the balance header from the response, then closes and clears
     * the form.
     */
    private void callAddBankRequest(BankDetails bankDetails) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        walletService.addBankAccountDetails(bankDetails).enqueue(new Callback<AddBankResponse>() {
            @Override public void onResponse(Call<AddBankResponse> call, Response<AddBankResponse> response) {
                if (response.isSuccessful()) {
                    AddBankResponse addBankResponse = response.body();
                    if(addBankResponse!=null){
                        // The message dialog is shown first; the view updates below run straight
                        // after, without waiting for the user to dismiss it.
                        showAddBankMessage(addBankResponse.getMessage());
                        // The balance header is updated directly from the response without
                        // re-fetching the wallet, so walletInfo keeps the old balance until the
                        // next resume.
                        _walletAmount.setText(
                                String.format(getString(R.string.wallet_wallet_amount), addBankResponse.getNewWalletBalance())
                        );
                        if (addBankResponse.isInsufficientBalance()) {
                            _walletAmount.setBackground(
                                    getResources().getDrawable(R.drawable.wallet_amount_insufficient));
                        } else {
                            _walletAmount.setBackground(
                                    getResources().getDrawable(R.drawable.wallet_amount));
                        }

                        // clear entries
                        closeBankRefundMode();
                        // The keyboard is hidden only when some view still has focus; after the
                        // form closes, getCurrentFocus may be null and the step is skipped.
                        View view = getCurrentFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // The fields are cleared only after a successful body, so a failed request
                        // keeps what the user typed for a retry.
                        accountNumberEt.setText("");
                        bankNameEt.setText("");
                        branchNameEt.setText("");
                        fullNameEt.setText("");
                    }
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Log.d("WalletActivity", response.errorBody().toString());
                    showGenericErrorDialog();
                }
            }

            @Override public void onFailure(Call<AddBankResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("WalletActivity", Log.getStackTraceString(t));
                showGenericErrorDialog();
            }
        });
    }

    /**
     * Shows the server's bank response message. The empty OK handler relies on the button's
     * default dismissal.
     */
    private void showAddBankMessage(String msg) {
        new AlertDialog.Builder(WalletActivity.this).setMessage(msg)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Opens PayActivity for entering a new card, with saving the card on by default. The show flag
     * controls both alerts and the save-card option, and the result returns to onActivityResult
     * under ACCEPT_PAYMENT_REQUEST.
     */
    private void startPayActivityNoToken(Boolean show) {

        Intent intent = new Intent(WalletActivity.this, PayActivity.class);
        putNormalExtras(intent);

        // These keys are read by PayActivity; their names must match what that activity expects.
        intent.putExtra("save_card_default", true);
        intent.putExtra("show_alerts", show);
        intent.putExtra("show_save_card", show);
        // Theme colour passed as a packed ARGB int.
        int colorCode= 0xFF2F81B7;
        intent.putExtra("theme_color", colorCode);
        startActivityForResult(intent, ACCEPT_PAYMENT_REQUEST);
    }

    /**
     * Opens PayActivity with a card token and masked number, card saving off and alerts on.
     */
    private void startPayActivityToken() {

        Intent intent = new Intent(WalletActivity.this, PayActivity.class);
        putNormalExtras(intent);

        intent.putExtra("token",
          "token");
        intent.putExtra("masked_pan_number",
          "xxxx-xxxx-xxxx-1234");
        intent.putExtra("save_card_default", false);
        intent.putExtra("show_alerts", true);
        intent.putExtra("show_save_card", false);
        int colorCode= 0xFF2F81B7;
        intent.putExtra("theme_color", colorCode);
        startActivityForResult(intent, ACCEPT_PAYMENT_REQUEST);
    }

    /**
     * Adds the customer and payment-key extras both pay launches share. Name, email and phone come
     * from the session user, and the address fields are fixed to "N/A".
     */
    private void putNormalExtras(Intent intent){
        User user = SessionManager.getInstance().getSession();
        intent.putExtra("first_name", user.getFirstName());
        intent.putExtra("last_name", user.getLastName());
        intent.putExtra("building", "N/A");
        intent.putExtra("floor", "N/A");
        intent.putExtra("apartment", "N/A");
        intent.putExtra("city", "N/A");
        intent.putExtra("state", "N/A");
        intent.putExtra("country", "N/A");
        intent.putExtra("email", user.getEmail());
        intent.putExtra("phone_number", user.getPhoneNo());
        intent.putExtra("postal_code", "N/A");
        // The key from the latest registerPaymentRequest. Launching before a successful
        // registration sends the field's empty initial value.
        intent.putExtra("payment_key", paymentKey);
        intent.putExtra("three_d_secure_activity_title", "Verification");
    }

    /**
     * Called before onResume when PayActivity returns, so the success or error dialog appears and
     * onResume then reloads the wallet balance.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACCEPT_PAYMENT_REQUEST) {

            // Result codes 6, 7 and 8 each show the same success dialog; any other code, including
            // a cancelled pay screen, shows the generic error dialog.
            if (resultCode == 6) {
                showSuccessDialog();
            } else if (resultCode == 7) {
                showSuccessDialog();
            } else if (resultCode == 8) {
                showSuccessDialog();
            } else {
                showGenericErrorDialog();
            }
        }
    }
}
