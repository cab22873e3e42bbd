// Stand-in for the GT SDK's payment: billing is not rebuilt. pay logs what it was handed and
// answers unpaid.
package vng.com.gtsdk;

import android.app.Activity;
import android.util.Log;

import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

public class GTPaymentManager {

    public static void pay(Activity activity, PaymentInfo info, PaymentListener listener) {
        Log.i(GTSDK.TAG, "pay " + info + ": unpaid");
        listener.onFail("unpaid");
    }
}
