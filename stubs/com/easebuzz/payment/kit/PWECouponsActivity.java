/*
 * Stand-in for the Easebuzz payment kit's checkout screen (com.easebuzz.payment.kit.PWECouponsActivity, not served by
 * any registry; the real one takes the payment for the "access_key" it is started with). The stand-in takes no
 * payment: it answers at once as a checkout the user left unpaid, i.e. RESULT_CANCELED and a "payment_response" JSON
 * with status "userCancelled" (what the app's result handling, TaggedDispatcher2, reads). A test may set the next
 * answer itself with setNextOutcome.
 */
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PWECouponsActivity extends Activity {
    private static int nextResultCode = RESULT_CANCELED;
    private static String nextPaymentResponse;

    /** For tests only: the result code and "payment_response" JSON the next checkout answers with. */
    public static synchronized void setNextOutcome(int resultCode, String paymentResponse) {
        nextResultCode = resultCode;
        nextPaymentResponse = paymentResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resultCode;
        String paymentResponse;
        synchronized (PWECouponsActivity.class) {
            resultCode = nextResultCode;
            paymentResponse = nextPaymentResponse;
            nextResultCode = RESULT_CANCELED;
            nextPaymentResponse = null;
        }
        if (paymentResponse == null) {
            paymentResponse = unpaid().toString();
        }
        setResult(resultCode, new Intent().putExtra("payment_response", paymentResponse));
        finish();
    }

    private static JSONObject unpaid() {
        JSONObject response = new JSONObject();
        try {
            response.put("status", "userCancelled");
            response.put("error_Message", "Payment was not completed");
            response.put("net_amount_debit", "0");
            response.put("easepayid", "");
            response.put("addedon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }
}
