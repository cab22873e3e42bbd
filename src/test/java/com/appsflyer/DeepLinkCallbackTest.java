/*
 * Checks under Robolectric how deepLinkResolved merges a new attribution into the static
 * attribution map, saves it as JSON in SharedPreferences, and hands the result or a failure
 * message to the listener the test puts in г. The listener records both kinds of call in one list,
 * heard, so a test checks their count and order together.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkCallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> heard = new ArrayList<>();
    private final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        @Override
        public void onAppOpenAttribution(Map<String, String> attribution) {
            heard.add(attribution);
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            heard.add(errorMessage);
        }
    };

    /**
     * Reads the saved attribution JSON; null means nothing was saved.
     */
    private String stored() {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        return preferences.getString("deeplinkAttribution", null);
    }

    @After
    public void forget() {
        // Both fields are static, so without this reset one test's listener and map entries would
        // carry over into the next test.
        AppsFlyerLibCore.г = null;
        AppsFlyerLibCore.attribution.clear();
    }

    @Test
    public void attributionIsMergedStoredAndHandedOn() throws Exception {
        AppsFlyerLibCore.г = listener;
        AppsFlyerLibCore.attribution.put("media_source", "old");
        AppsFlyerLibCore.attribution.put("campaign", "spring");
        // The new media_source is expected to replace "old" while campaign survives, so keys are
        // merged rather than the map being replaced.
        AppsFlyerLibCore.deepLinkResolved(context, Collections.singletonMap("media_source", "mail"), null);

        JSONObject json = new JSONObject(stored());
        assertEquals("mail", json.getString("media_source"));
        assertEquals("spring", json.getString("campaign"));
        // List equality compares the map by content, so the listener must have received the merged
        // values.
        assertEquals(Collections.singletonList(AppsFlyerLibCore.attribution), heard);
    }

    @Test
    public void aFailureReachesTheListenerOnlyWhenOneIsSet() {
        // With no listener set, a failure saves nothing. Once a listener is set, the message is
        // heard and the still-empty map is saved as {}.
        AppsFlyerLibCore.deepLinkResolved(context, null, "timeout");
        assertNull(stored());

        AppsFlyerLibCore.г = listener;
        AppsFlyerLibCore.deepLinkResolved(context, null, "timeout");
        assertEquals(Collections.singletonList("timeout"), heard);
        assertEquals("{}", stored());
    }
}
