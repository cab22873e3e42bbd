// Stand-in for the GT SDK's payment request (billing is not rebuilt): it holds what the game sets.
package vng.com.gtsdk.core.model;

public class PaymentInfo {
    private String userID;
    private String appTransID;
    private String addInfo;
    private int amount;
    private String itemID;
    private String itemDisplayName;
    private String roleID;
    private String serverID;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAppTransID(String appTransID) {
        this.appTransID = appTransID;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public String getAddInfo() {
        return addInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setItemDisplayName(String itemDisplayName) {
        this.itemDisplayName = itemDisplayName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    @Override
    public String toString() {
        return "userID=" + userID + " appTransID=" + appTransID + " addInfo=" + addInfo + " amount=" + amount
                + " itemID=" + itemID + " itemDisplayName=" + itemDisplayName + " roleID=" + roleID
                + " serverID=" + serverID;
    }
}
