// Stand-in for the GT SDK's login callback (the sign-in service is not rebuilt).
package vng.com.gtsdk.core.login.adapter;

import vng.com.gtsdk.core.model.UserInfo;

public interface LoginListener {
    void onSuccess(UserInfo info);
    void onFail(Error error);
}
