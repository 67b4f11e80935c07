// Stand-in for the billing library's purchase: the signed response and its data (see InAppBillingProcessor).
package unnamed;

public class PurchaseTransaction {
    public final String responseData;
    public final PurchaseData purchaseData;
    public final String signature;

    public PurchaseTransaction(String responseData, PurchaseData purchaseData, String signature) {
        this.responseData = responseData;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }
}
