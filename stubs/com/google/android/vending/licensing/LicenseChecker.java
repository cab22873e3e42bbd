// Stand-in for the licensing library's checker: Google Play's licence server can't be had, so
// every check is refused.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {

    static final int NOT_LICENSED = 0x0231;

    public LicenseChecker(Context context, APKExpansionPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        Log.i("LicenseChecker", "no licence server: access refused");
        callback.dontAllow(NOT_LICENSED);
    }
}
