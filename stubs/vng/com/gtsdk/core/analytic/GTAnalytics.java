// Stand-in for the GT SDK's analytics: the service is not rebuilt; each event is logged with its values.
package vng.com.gtsdk.core.analytic;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import vng.com.gtsdk.GTSDK;

public class GTAnalytics {

    public static GTAnalytics sendEvent(Activity activity) {
        return new GTAnalytics();
    }

    public void levelUp(Bundle params) {
        customEvent("level_up", params);
    }

    public void customEvent(String name, Bundle params) {
        StringBuilder values = new StringBuilder();
        for (String key : params.keySet()) {
            values.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(GTSDK.TAG, "event " + name + values);
    }
}
