// Stand-in for the PayMob Accept SDK's PayActivity (billing): no payment can be made, so it
// finishes at once, unpaid, with result code 3 (transaction error) and an Intent carrying
// "transaction_error_reason". It never answers 6, 7 or 8 (paid).
package com.paymob.acceptsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    static final int TRANSACTION_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("transaction_error_reason", "Card payments are not available in this build.");
        setResult(TRANSACTION_ERROR, result);
        finish();
    }
}
