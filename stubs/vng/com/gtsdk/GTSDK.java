// Stand-in for the VNG GT SDK's entry point: sign-in, billing and analytics services are not rebuilt.
// INIT logs that the SDK started and answers onComplete; currentUserInfo is the user that
// GTLoginManager signed in, null before login and after logout.
package vng.com.gtsdk;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import vng.com.gtsdk.core.model.UserInfo;

public class GTSDK {

    public static final String TAG = "GTSDK";

    static UserInfo currentUser;

    public interface GTSDKListener {
        void onComplete();
        void onFail(int code, String messages);
    }

    public static void INIT(Activity activity, List<String> searchPaths, GTSDKListener listener) {
        Log.i(TAG, "started for " + activity.getPackageName());
        listener.onComplete();
    }

    public static UserInfo currentUserInfo() {
        return currentUser;
    }
}
