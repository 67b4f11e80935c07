// Stand-in for the billing library's purchase data (see InAppBillingProcessor).
package unnamed;

public class PurchaseData {
    public final String productId;
    public final String purchaseToken;

    public PurchaseData(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
