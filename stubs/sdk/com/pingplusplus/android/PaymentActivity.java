// Stand-in for the Ping++ SDK's PaymentActivity (billing): no payment channel is reachable here, so
// it answers unpaid at once. It finishes with RESULT_OK and the extras Ping++ returns:
// "pay_result" = "fail", "error_msg" saying why, "extra_msg" empty. The charge (extra
// "com.pingplusplus.android.PaymentActivity.CHARGE") is not sent anywhere.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "payment_unavailable");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
