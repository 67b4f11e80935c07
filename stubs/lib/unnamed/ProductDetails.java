// Stand-in for the billing library's product details (see InAppBillingProcessor).
package unnamed;

public class ProductDetails {
    public final String productId;
    public final String title;

    public ProductDetails(String productId, String title) {
        this.productId = productId;
        this.title = title;
    }
}
