// Stand-in for the GT SDK's login: the sign-in service is not rebuilt. autoLogin signs in this
// device's guest user, whose id is made once and kept in the app's preferences, with a new session
// id and token at each login.
package vng.com.gtsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;

public class GTLoginManager {

    public static void autoLogin(Activity activity, LoginListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("gtsdk", Context.MODE_PRIVATE);
        String userId = preferences.getString("guestUserId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("guestUserId", userId).apply();
        }
        UserInfo info = new UserInfo();
        info.userId = userId;
        info.sessionId = UUID.randomUUID().toString();
        info.tokenForBusiness = UUID.randomUUID().toString();
        GTSDK.currentUser = info;
        Log.i(GTSDK.TAG, "login " + userId);
        listener.onSuccess(info);
    }

    public static void logout() {
        Log.i(GTSDK.TAG, "logout " + (GTSDK.currentUser == null ? null : GTSDK.currentUser.userId));
        GTSDK.currentUser = null;
    }
}
