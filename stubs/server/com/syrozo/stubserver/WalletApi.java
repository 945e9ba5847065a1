// Replacement of the app's API server, for runs and tests on this machine: the wallet, promo codes
// (from stubs/promo-codes.tsv), payment methods, payment requests and bank refunds (WalletService).
// Not part of the app.
package com.syrozo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrozo.stubserver.StubApiServer.ApiError;
import com.syrozo.stubserver.StubApiServer.Reply;
import com.syrozo.stubserver.StubApiServer.Request;
import com.syrozo.stubserver.StubData.CardRec;
import com.syrozo.stubserver.StubData.RefundRec;
import com.syrozo.stubserver.StubData.UserRec;

import java.util.Locale;
import java.util.UUID;

import static com.syrozo.stubserver.StubData.put;
import static com.syrozo.stubserver.StubData.str;

class WalletApi {

    private final StubData d;

    WalletApi(StubData d) {
        this.d = d;
    }

    /** GET /wallet/getWalletInfo : WalletInfo; the default payment method is -1 for the wallet. */
    Reply getWalletInfo(Request r) {
        UserRec u = r.caller;
        JsonObject json = new JsonObject();
        json.addProperty("insufficientBalance", insufficient(u));
        json.addProperty("miles", StubData.round2(d.travelledKm(u.id)));
        json.addProperty("walletBalance", u.walletBalance);
        JsonArray methods = new JsonArray();
        for (CardRec card : u.cards) {
            JsonObject method = new JsonObject();
            method.addProperty("paymentMethodId", card.id);
            method.addProperty("methodName", card.methodName);
            method.addProperty("maskedCardNumber", card.maskedCardNumber);
            methods.add(method);
        }
        json.add("paymentMethods", methods);
        json.addProperty("refundPending", u.refund != null);
        put(json, "refundPendingMessage", u.refund == null ? null : refundMessage(u.refund));
        json.addProperty("supportEmailAddress", StubData.SUPPORT_EMAIL);
        json.addProperty("defaultPaymentMethodId", u.defaultPaymentMethodId);
        put(json, "usedPromoCode", u.activePromoCode);
        return Reply.json(json);
    }

    /** POST /wallet/applyPromoCode?promoCode= (any case): credits once per user; 409 when reused, 404 unknown. */
    Reply applyPromoCode(Request r) {
        UserRec u = r.caller;
        String code = r.param("promoCode").toUpperCase(Locale.US);
        Double credit = d.promoCodes.get(code);
        if (credit == null) throw new ApiError(404, "unknown promo code");
        if (u.usedPromoCodes.contains(code)) throw new ApiError(409, "promo code already used");
        u.usedPromoCodes.add(code);
        u.activePromoCode = code;
        u.walletBalance += credit;
        JsonObject json = new JsonObject();
        json.addProperty("applyPromoCodeSuccess", true);
        json.addProperty("usedPromoCode", code);
        return Reply.json(json);
    }

    /** POST /wallet/deactivatePromoCode?promoCode= : removes the applied code (it stays used). */
    Reply deactivatePromoCode(Request r) {
        r.caller.activePromoCode = null;
        return Reply.ok();
    }

    /** PUT /wallet/setDefaultPaymentMethod?paymentMethodId= | ?paymentMethod=wallet */
    Reply setDefaultPaymentMethod(Request r) {
        Integer id = r.intParam("paymentMethodId");
        r.caller.defaultPaymentMethodId = id == null ? -1 : id;
        return Reply.ok();
    }

    /** DELETE /wallet/deletePaymentMethod?paymentMethodId= : the wallet becomes default if it was this card. */
    Reply deletePaymentMethod(Request r) {
        UserRec u = r.caller;
        int id = r.intParam("paymentMethodId");
        u.cards.removeIf(card -> card.id == id);
        if (u.defaultPaymentMethodId == id) u.defaultPaymentMethodId = -1;
        return Reply.ok();
    }

    /** GET /wallet/registerPaymentRequest?amount=&platform= : PaymentToken for the billing screen. */
    Reply registerPaymentRequest(Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("paymentToken", UUID.randomUUID().toString());
        return Reply.json(json);
    }

    /** POST /wallet/addBankAccountDetails, body BankDetails: refunds the whole balance, pending. */
    Reply addBankAccountDetails(Request r) {
        UserRec u = r.caller;
        JsonObject body = r.json();
        RefundRec refund = new RefundRec();
        refund.amount = u.walletBalance;
        refund.accountNumber = str(body, "accountNumber");
        refund.bankName = str(body, "bankName");
        u.refund = refund;
        u.walletBalance = 0;

        JsonObject json = new JsonObject();
        json.addProperty("newWalletBalance", u.walletBalance);
        json.addProperty("insufficientBalance", insufficient(u));
        json.addProperty("message", String.format(Locale.US,
                "Your refund of EGP %.2f to %s has been requested and is pending.",
                refund.amount, refund.bankName));
        json.addProperty("status", "pending");
        json.addProperty("refundPending", true);
        json.addProperty("refundPendingUserMessage", refundMessage(refund));
        json.addProperty("supportEmailAddress", StubData.SUPPORT_EMAIL);
        return Reply.json(json);
    }

    private static boolean insufficient(UserRec u) {
        return u.walletBalance <= 0;
    }

    /** Words between " *" and "*" are shown in bold by the wallet screen. */
    private static String refundMessage(RefundRec refund) {
        return String.format(Locale.US,
                "Your refund of *EGP %.2f* to account *%s* is being processed. For questions, contact *support*.",
                refund.amount, refund.accountNumber);
    }
}
