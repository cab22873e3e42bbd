// Stand-in for the AppsFlyer SDK's conversion listener (that SDK version is not served).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attribution);
    void onAttributionFailure(String errorMessage);
}
