// Stand-in for the GT SDK's signed-in user (the sign-in service is not rebuilt).
package vng.com.gtsdk.core.model;

public class UserInfo {
    public String userId;
    public String sessionId;
    public String tokenForBusiness;
}
