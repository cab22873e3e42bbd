// Stand-in for the GT SDK's payment callback (billing is not rebuilt).
package vng.com.gtsdk.gtpaymentkit.listener;

public interface PaymentListener {
    void onProcessing();
    void onSuccess();
    void onCancel();
    void onFail(String message);
}
