/*
 * Robolectric tests that drive WalletActivity against the test server behind TestSupport, and
 * check both what the screen shows and what the server stores. Each test signs up its own user and
 * seeds server state through TestSupport.server(). It then opens the screen with open(), clicks
 * views, and waits with TestSupport.waitFor for replies that arrive asynchronously. onServer()
 * fetches the stored wallet info so the screen can be checked against it. latestMessage() and
 * yes() read and answer whichever dialog was shown last, so they must run right after the click
 * that opens it.
 */
package com.syrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.paymob.acceptsdk.PayActivity;
import com.syrozo.activities.WalletActivity;
import com.syrozo.models.User;
import com.syrozo.models.WalletInfo;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Wallet, payment methods, promo code, recharge by card, bank refund. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs once, after every test in the class has finished, so all tests share one server; their
     * data stays apart only because each test signs up a new user.
     */
    @AfterClass
    public static void stopServer() {
        TestSupport.stopServer();
    }

    /**
     * setup() takes the activity through create, start and resume, using the drawer intent for the
     * wallet item. The wait then blocks until the payment list has a row. The wallet row appears
     * even when the user has no cards, so any row shows that the wallet info has loaded.
     */
    private static WalletActivity open() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, TestSupport.drawer(R.id.wallet)).setup().get();
        LinearLayout rows = wallet.findViewById(R.id.wallet_payment_list);
        TestSupport.waitFor(() -> rows.getChildCount() > 0);
        return wallet;
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or a subclass such as EditText.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through the decor view, so dialogs are not included.
     */
    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Gives the resource id that Robolectric recorded when the drawable was inflated, so
     * backgrounds and icons can be compared with R.drawable ids.
     */
    private static int res(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Makes a synchronous Retrofit call with the session of whoever is signed in. body() is null
     * when the response is not successful.
     */
    private static WalletInfo onServer() throws Exception {
        return RetrofitClient.getWalletService().getWalletInfo().execute().body();
    }

    /**
     * Requires that the last dialog created is still showing, and reads its standard message view.
     */
    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks one of the DialogInterface BUTTON_* buttons on the latest dialog, which must be an
     * appcompat AlertDialog.
     */
    private static void yes(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /**
     * Expects 11.4 km shared after one finished ride with another user, and a zero balance at
     * first.
     */
    @Test
    public void walletShowsBalanceDistanceAndPaymentRows() throws Exception {
        User me = TestSupport.signUp("Laila", "female");
        TestSupport.finishedRide(me, TestSupport.signUp("Nabil", "male"), 1);
        TestSupport.signIn(me);
        // The returned card id is expected back as that row's view tag.
        int card = TestSupport.server().addPaymentCard(me.getUserId(), "Visa", "**** 4242");
        WalletActivity wallet = open();
        assertEquals("11.4 km shared", text(wallet, R.id.wallet_swayed_distance));
        TextView amount = wallet.findViewById(R.id.wallet_amount);
        assertEquals("EGP 0.00", amount.getText().toString());
        // A zero balance uses the insufficient background; a positive one, such as 120 below, uses
        // the plain one.
        assertEquals(R.drawable.wallet_amount_insufficient, res(amount.getBackground()));
        LinearLayout rows = wallet.findViewById(R.id.wallet_payment_list);
        // Cards come first and the wallet row comes last with tag -1, so one card gives two rows.
        assertEquals(2, rows.getChildCount());
        View cardRow = rows.getChildAt(0);
        View walletRow = rows.getChildAt(1);
        assertEquals(card, cardRow.getTag());
        assertEquals("**** 4242", text(cardRow, R.id.payment_description));
        assertEquals(R.drawable.payment_visa_icon, res(((ImageView) cardRow.findViewById(R.id.payment_option_icon)).getDrawable()));
        assertEquals(-1, walletRow.getTag());
        assertEquals(wallet.getString(R.string.wallet_balance_not_enough), text(walletRow, R.id.payment_description));
        // With no default card, the wallet row is the selected one and has no delete control.
        assertEquals(View.VISIBLE, walletRow.findViewById(R.id.payment_option_selected_icon).getVisibility());
        assertEquals(View.GONE, walletRow.findViewById(R.id.address_delete).getVisibility());

        // Credited after the first screen loaded, so a second activity is opened to read the new
        // balance.
        TestSupport.server().creditWallet(me.getUserId(), 120);
        WalletActivity again = open();
        TextView credited = again.findViewById(R.id.wallet_amount);
        assertEquals("EGP 120.00", credited.getText().toString());
        assertEquals(R.drawable.wallet_amount, res(credited.getBackground()));
        assertEquals(again.getString(R.string.wallet_balance_enough),
                text(((LinearLayout) again.findViewById(R.id.wallet_payment_list)).getChildAt(1), R.id.payment_description));
    }

    @Test
    public void chooseDefaultPaymentAndDeleteCard() throws Exception {
        User me = TestSupport.signUp("Samir", "male");
        TestSupport.server().addPaymentCard(me.getUserId(), "Visa", "**** 1111");
        // Two cards make the rows Visa at 0, MasterCard at 1 and the wallet at 2.
        int master = TestSupport.server().addPaymentCard(me.getUserId(), "MasterCard", "**** 2222");
        WalletActivity wallet = open();
        LinearLayout rows = wallet.findViewById(R.id.wallet_payment_list);
        View masterRow = rows.getChildAt(1);
        View walletRow = rows.getChildAt(2);
        // Selection is saved on the server before the check mark moves, which is why the test
        // waits.
        masterRow.performClick();
        TestSupport.waitFor(() -> masterRow.findViewById(R.id.payment_option_selected_icon).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, walletRow.findViewById(R.id.payment_option_selected_icon).getVisibility());
        // While a card is the default, the amount field shows the selected-payment text instead of
        // the balance, and the method icon shows the card brand.
        assertEquals(wallet.getString(R.string.wallet_payment_selected), text(wallet, R.id.wallet_amount));
        assertEquals(R.drawable.wallet_mastercard_icon, res(((ImageView) wallet.findViewById(R.id.wallet_method)).getDrawable()));
        assertEquals(master, onServer().getDefaultPaymentMethodId().intValue());

        // Choosing the wallet row stores -1 as the default and brings the balance back into the
        // amount field.
        walletRow.performClick();
        TestSupport.waitFor(() -> walletRow.findViewById(R.id.payment_option_selected_icon).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, masterRow.findViewById(R.id.payment_option_selected_icon).getVisibility());
        assertEquals("EGP 0.00", text(wallet, R.id.wallet_amount));
        assertEquals(-1, onServer().getDefaultPaymentMethodId().intValue());

        // MasterCard is made the default again, so the delete below also tests the fallback from a
        // deleted default to the wallet.
        masterRow.performClick();
        TestSupport.waitFor(() -> masterRow.findViewById(R.id.payment_option_selected_icon).getVisibility() == View.VISIBLE);
        masterRow.findViewById(R.id.address_delete).performClick();
        assertEquals(wallet.getString(R.string.dialog_delete_confirm), latestMessage());
        yes(DialogInterface.BUTTON_POSITIVE);
        // Three rows drop to two. After that the wallet row is selected, the server default is -1,
        // and only the Visa card is left.
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, walletRow.findViewById(R.id.payment_option_selected_icon).getVisibility());
        assertEquals("EGP 0.00", text(wallet, R.id.wallet_amount));
        WalletInfo info = onServer();
        assertEquals(1, info.getPaymentMethods().size());
        assertEquals(-1, info.getDefaultPaymentMethodId().intValue());
    }

    @Test
    public void promoCodeApplyRemoveAndErrors() throws Exception {
        TestSupport.signUp("Rana", "female");
        WalletActivity wallet = open();
        EditText code = wallet.findViewById(R.id.promocode_input);
        View add = wallet.findViewById(R.id.wallet_promocode_add_button);
        // An empty code is reported at once, with no wait, and the message group becomes visible.
        add.performClick();
        assertEquals(wallet.getString(R.string.wallet_promocode_empty), text(wallet, R.id.promocode_message));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.promocode_message_group).getVisibility());
        code.setText("NOPE");
        add.performClick();
        TestSupport.waitFor(() -> text(wallet, R.id.promocode_message).equals(wallet.getString(R.string.wallet_promocode_not_found)));
        // Entered in lower case. A success locks the input, hides the add button and raises the
        // balance from 0 to 50.
        code.setText("welcome50");
        add.performClick();
        TestSupport.waitFor(() -> text(wallet, R.id.promocode_message).equals(wallet.getString(R.string.wallet_promocode_success)));
        assertFalse(code.isEnabled());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(50.0, onServer().getWalletBalance(), 0.001);

        // A fresh screen shows the applied code in upper case, locked, with the remove button in
        // place of add.
        WalletActivity again = open();
        EditText shown = again.findViewById(R.id.promocode_input);
        TestSupport.waitFor(() -> shown.getText().toString().equals("WELCOME50"));
        assertFalse(shown.isEnabled());
        View remove = again.findViewById(R.id.wallet_promocode_add_image_button);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // The confirmation is the string resource, a space, the code and a question mark.
        assertEquals(again.getString(R.string.delete_promocode_message) + " WELCOME50?", latestMessage());
        yes(DialogInterface.BUTTON_POSITIVE);
        // Removal re-enables the input, clears it, hides the remove button and leaves no promo
        // code on the server.
        TestSupport.waitFor(shown::isEnabled);
        assertEquals("", shown.getText().toString());
        assertEquals(View.GONE, remove.getVisibility());
        assertNull(onServer().getPromoCode());

        // Entering the same code again is refused as a duplicate, and the balance stays at 50.
        shown.setText("WELCOME50");
        again.findViewById(R.id.wallet_promocode_add_button).performClick();
        TestSupport.waitFor(() -> text(again, R.id.promocode_message).equals(again.getString(R.string.wallet_promocode_duplicate)));
        assertEquals(50.0, onServer().getWalletBalance(), 0.001);
    }

    @Test
    public void rechargeByCardEndsUnpaid() throws Exception {
        User me = TestSupport.signUp("Tarek", "male");
        WalletActivity wallet = open();
        // Opening recharge fills in EGP 50. A preset button replaces it, and tapping the field
        // clears it.
        wallet.findViewById(R.id.wallet_recharge_button).performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.wallet_recharge_layout).getVisibility());
        EditText amount = wallet.findViewById(R.id.wallet_recharge_amount);
        assertEquals("EGP 50", amount.getText().toString());
        wallet.findViewById(R.id.recharge_amount_button_150).performClick();
        assertEquals("EGP 150", amount.getText().toString());
        amount.performClick();
        assertEquals("", amount.getText().toString());
        View recharge = wallet.findViewById(R.id.wallet_bank_refund_recharge_button);
        // An empty amount shows the missing-fields dialog instead of starting payment.
        recharge.performClick();
        assertEquals(wallet.getString(R.string.dialog_missing_fields), latestMessage());

        // A bare number with no EGP prefix is accepted.
        amount.setText("75");
        recharge.performClick();
        // The payment key is fetched first, so the pay screen starts asynchronously; its intent
        // carries a non-empty payment_key and the user's first name.
        TestSupport.waitFor(() -> shadowOf(wallet).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertFalse(pay.intent.getStringExtra("payment_key").isEmpty());
        assertEquals(me.getFirstName(), pay.intent.getStringExtra("first_name"));
        // Runs PayActivity on the forwarded intent and passes whatever result it set back to the
        // wallet. That gives the generic error and leaves the balance at 0.
        PayActivity billing = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        shadowOf(wallet).receiveResult(pay.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals(wallet.getString(R.string.dialog_generic_error), latestMessage());
        assertEquals(0.0, onServer().getWalletBalance(), 0.001);

        // Backing out of the pay screen returns no data: the same error shows.
        ShadowDialog.getLatestDialog().dismiss();
        // The loading dialog is captured right after the click; once it hides, the pay screen has
        // been requested.
        recharge.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        shadowOf(wallet).receiveResult(shadowOf(wallet).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(wallet.getString(R.string.dialog_generic_error), latestMessage());
    }

    @Test
    public void bankRefundThenPending() throws Exception {
        // A stale token makes the wallet-info request fail, so the refund button has nothing to
        // open.
        User me = TestSupport.signUp("Yara", "female");
        // While the wallet info has not loaded, here refused for a stale token, the button opens nothing.
        String token = me.getAuthToken();
        me.setAuthToken("stale");
        TestSupport.signIn(me);
        // Built without the drawer intent and not through open(), because no payment rows would
        // ever appear.
        WalletActivity unloaded = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Waits until the loading dialog is replaced, meaning the failed load has finished.
        TestSupport.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        unloaded.findViewById(R.id.wallet_bank_refund_button).performClick();
        assertEquals(View.GONE, unloaded.findViewById(R.id.wallet_bank_refund_layout).getVisibility());
        // Restores the real token so the rest of the test is signed in properly.
        me.setAuthToken(token);
        TestSupport.signIn(me);

        TestSupport.server().creditWallet(me.getUserId(), 80);
        WalletActivity wallet = open();
        wallet.findViewById(R.id.wallet_bank_refund_button).performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.wallet_bank_refund_layout).getVisibility());
        int[] fields = {R.id.wallet_bank_refund_accountnumber, R.id.wallet_bank_refund_bankname,
                R.id.wallet_bank_refund_bankbranch, R.id.wallet_bank_refund_accountownername};
        String[] values = {"123456789", "Nile Bank", "Zamalek", "Yara Tester"};
        // Fills only the first three of the four fields, so the owner name is missing.
        for (int i = 0; i < 3; i++) ((EditText) wallet.findViewById(fields[i])).setText(values[i]);
        View submit = wallet.findViewById(R.id.wallet_bank_refund_submit_button);
        submit.performClick();
        assertEquals(wallet.getString(R.string.dialog_missing_fields), latestMessage());

        ((EditText) wallet.findViewById(fields[3])).setText(values[3]);
        // A full form refunds the whole balance. The test waits for 80 to drop to 0, then expects
        // the amount and bank in the message, the form closed and its fields cleared.
        submit.performClick();
        TestSupport.waitFor(() -> text(wallet, R.id.wallet_amount).equals("EGP 0.00"));
        assertEquals("Your refund of EGP 80.00 to Nile Bank has been requested and is pending.", latestMessage());
        assertEquals(R.drawable.wallet_amount_insufficient, res(wallet.findViewById(R.id.wallet_amount).getBackground()));
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_bank_refund_layout).getVisibility());
        assertEquals("", text(wallet, fields[0]));

        // A new screen with a refund pending shows the pending panel instead of the form.
        WalletActivity again = open();
        again.findViewById(R.id.wallet_bank_refund_button).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.wallet_bank_refund_refund_pending).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.wallet_bank_refund_layout).getVisibility());
        TextView message = again.findViewById(R.id.wallet_bank_refund_pending_user_message);
        assertTrue(message.getText().toString().contains("EGP 80.00"));
        // The pending message holds the amount and carries exactly three StyleSpan ranges.
        assertEquals(3, ((android.text.Spanned) message.getText()).getSpans(0, message.length(), android.text.style.StyleSpan.class).length);
        TextView email = again.findViewById(R.id.support_contact_via_email);
        // The tap starts a chooser that wraps an ACTION_SENDTO intent addressed to the shown email
        // text.
        email.performClick();
        Intent chooser = shadowOf(again).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(email.getText().toString(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getText().toString().contains("@"));
    }
}
