/*
 * Callback that merges deep-link attribution results into the map it was built with and saves that
 * map as JSON. On failure it saves the unmerged map and passes the error message on.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.aa;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$9 implements aa.a {
    private Map attribution;
    private WeakReference contextReference;

    AppsFlyerLibCore$9(Map map, WeakReference weakReference) {
        this.attribution = map;
        this.contextReference = weakReference;
    }

    @Override
    public final void ɩ(Map<String, String> deeplinkAttribution) {
        // Incoming keys overwrite existing entries with the same name. The constructor's map is
        // changed in place, not copied.
        for (String key : deeplinkAttribution.keySet()) {
            this.attribution.put(key, deeplinkAttribution.get(key));
        }
        // Saving happens before the merged map is handed to AppsFlyerLibCore.access$6700.
        storeAttribution(this.attribution);
        AppsFlyerLibCore.access$6700(this.attribution);
    }

    @Override
    public final void ı(String errorMessage) {
        // When AppsFlyerLibCore.г is null, nothing is stored, logged or reported.
        if (AppsFlyerLibCore.г != null) {
            storeAttribution(this.attribution);
            AFLogger.afDebugLog("Calling onAttributionFailure with:\n" + errorMessage);
            AppsFlyerLibCore.г.onAttributionFailure(errorMessage);
        }
    }

    // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
    private void storeAttribution(Map<String, String> params) {
        // If the context has already been garbage-collected, the data is silently not stored.
        if (this.contextReference.get() != null) {
            AppsFlyerLibCore.access$7700((Context) this.contextReference.get(), "deeplinkAttribution", new JSONObject(params).toString());
        }
    }
}
