/*
 * Stand-in for the payment gateway's PayActivity (billing, not rebuilt). It takes no payment and
 * always answers unpaid: it finishes at once with a "status" other than "Transaction Successful!"
 * and the response arrays built from the extras it was given, in the order the callers read them.
 */
package com.lorrovia.mpsdklibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent given = getIntent();
        String[] keys = {"Date", "surcharge", "CardNumber", "prod", "clientcode", "mmp_txn", "signature", "udf5", "amt",
                "udf6", "udf3", "merchant_id", "udf4", "udf1", "udf2", "discriminator", "mer_txn", "bank_txn", "udf9",
                "bank_name", "f_code"};
        String[] values = {extra(given, "date"), extra(given, "txnscamt"), "", extra(given, "prodid"),
                extra(given, "clientcode"), "", "", "", extra(given, "amt"), "", extra(given, "customerMobileNo"),
                extra(given, "merchantId"), extra(given, "billingAddress"), extra(given, "customerName"),
                extra(given, "customerEmailID"), extra(given, "discriminator"), extra(given, "txnid"), "",
                extra(given, "optionalUdf9"), "", "F"};
        Intent result = new Intent();
        result.putExtra("status", "Transaction Failed!");
        result.putExtra("responseKeyArray", keys);
        result.putExtra("responseValueArray", values);
        setResult(RESULT_OK, result);
        finish();
    }

    private static String extra(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        return value == null ? "" : value;
    }
}
