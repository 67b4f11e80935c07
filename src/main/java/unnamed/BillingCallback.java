package unnamed;

import com.android.billingclient.api.c;

public interface BillingCallback {
    void onBillingResult(c result);
}
