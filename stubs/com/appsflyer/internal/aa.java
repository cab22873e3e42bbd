// Stand-in for the AppsFlyer SDK's deep-link lookup (the SDK version the project's callback was
// built against is not served): only the callback interface it reports to.
package com.appsflyer.internal;

import java.util.Map;

public final class aa {

    public interface a {
        void ɩ(Map<String, String> deeplinkAttribution);
        void ı(String errorMessage);
    }
}
