// Stand-in for the in-app billing library (a store billing service is not rebuilt here). It lists the
// products it is asked for and answers every purchase as unpaid; only test code may set it to paid.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InAppBillingProcessor {
    /** Unpaid: no purchase completes. Only code among the tests sets this. */
    public static boolean paid = false;

    public interface BillingHandler {
        void onProductPurchased(String productId, PurchaseTransaction details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface ProductDetailsListener {
        void onProductDetailsResponse(List<ProductDetails> products);

        void onProductDetailsError(String error);
    }

    public interface ConsumeListener {
        void onConsumeSuccess();

        void onConsumeError();
    }

    public final Handler main = new Handler(Looper.getMainLooper());
    public final String licenseKey;
    public BillingHandler handler;
    public final List<String> owned = new ArrayList<>();

    public InAppBillingProcessor(Context context, String licenseKey, String merchantId, BillingHandler handler) {
        this.licenseKey = licenseKey;
        this.handler = handler;
        main.post(() -> { if (this.handler != null) this.handler.onBillingInitialized(); });
    }

    /**
     * Answers true on every device, whereas the library asks the system whether the store's
     * billing service can be bound.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public void loadProductDetails(ArrayList<String> productIds, ProductDetailsListener listener) {
        List<ProductDetails> products = new ArrayList<>();
        for (String id : productIds) {
            // Each title is the product id itself; the library gives the title the store lists.
            products.add(new ProductDetails(id, id));
        }
        main.post(() -> listener.onProductDetailsResponse(products));
    }

    /** Unpaid: reports the purchase as cancelled (error 1). Paid: delivers a signed purchase. */
    public boolean purchase(Activity activity, String productId) {
        if (!paid) {
            main.post(() -> { if (handler != null) handler.onBillingError(1, null); });
            return false;
        }
        PurchaseData data = new PurchaseData(productId, UUID.randomUUID().toString());
        String response = "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + data.purchaseToken + "\"}";
        owned.add(productId);
        PurchaseTransaction transaction = new PurchaseTransaction(response, data, sign(response));
        main.post(() -> { if (handler != null) handler.onProductPurchased(productId, transaction); });
        return true;
    }

    public boolean isValidTransaction(PurchaseTransaction transaction) {
        return transaction.signature.equals(sign(transaction.responseData));
    }

    public void consumePurchaseAsync(String productId, ConsumeListener listener) {
        boolean removed = owned.remove(productId);
        main.post(() -> { if (removed) listener.onConsumeSuccess(); else listener.onConsumeError(); });
    }

    /**
     * Only drops the handler; the library also unbinds from the billing service.
     */
    public void release() {
        handler = null;
    }

    public String sign(String data) {
        return CryptoUtils.sha1Hex(licenseKey + data);
    }
}
