package unnamed;

import java.util.concurrent.Callable;

/**
 * Wraps around a simple method call to be executed in the background.
 */
public final class ActionCallable2 implements Callable
{
    public final com.android.billingclient.api.b billingClient;
    public final BillingParams params;
    public final BillingCallback callback;

    public ActionCallable2(com.android.billingclient.api.b billingClient, BillingParams params, BillingCallback callback)
    {
        this.billingClient = billingClient;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final Object call()
    {
        billingClient.C(params, callback);
        return null;
    }
}
