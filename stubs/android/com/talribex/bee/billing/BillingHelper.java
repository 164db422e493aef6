// Stand-in for Google Play billing, which can't be had here. It answers unpaid: setup succeeds,
// the inventory owns nothing and knows no price, and every purchase flow ends in failure.
package com.talribex.bee.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The screens' billing helper. Setup and inventory answers are posted to the main thread (as the
 * store answers later); a purchase flow ends at once, on the caller's (main) thread, in failure.
 */
public final class BillingHelper {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The context and the store's public key are not used: the stand-in checks no signatures. */
    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** Setup always succeeds. */
    public void startSetup(final SetupFinishedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful"));
            }
        });
    }

    /** Answers success with an inventory that owns nothing and knows no price. */
    public void queryInventoryAsync(List<String> skus, final InitListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInventoryLoaded(
                        new BillingResult(BillingResult.OK, "Inventory refresh successful"),
                        new Inventory());
            }
        });
    }

    /** Nothing can be bought here: the listener is told of a failure before this returns. */
    public void launchPurchaseFlow(Activity activity, String sku,
            PurchaseFinishedListener listener, String payload) {
        listener.onPurchaseFinished(new BillingResult(BillingResult.BILLING_UNAVAILABLE,
                "Billing unavailable: nothing can be bought (" + sku + ")"));
    }

    /**
     * Ends a pending asynchronous operation so that a new one may start. The stand-in never
     * blocks a new operation, so there is nothing to end.
     */
    public void endAsyncOperation() {
    }
}
