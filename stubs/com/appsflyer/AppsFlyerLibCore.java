// Stand-in for the AppsFlyer SDK's core (the SDK version that AppsFlyerLibCore$9 was written against
// is not served): the registered conversion listener, the stored attribution, the preferences it
// keeps values in, and the end of a deep-link lookup, which hands its result to AppsFlyerLibCore$9.
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.appsflyer.internal.aa;

public class AppsFlyerLibCore {

    static AppsFlyerConversionListener г;

    static final Map<String, String> attribution = new HashMap<>();

    // As the SDK does when a deep-link lookup ends: the found attribution, or the failure when error is set.
    static void deepLinkResolved(Context context, Map<String, String> found, String error) {
        aa.a callback = new AppsFlyerLibCore$9(attribution, new WeakReference<>(context));
        if (error == null) {
            callback.ɩ(found);
        } else {
            callback.ı(error);
        }
    }

    static void access$7700(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$6700(Map map) {
        if (г != null) {
            г.onAppOpenAttribution(map);
        }
    }
}
