// Stand-in for Google Play billing, which can't be had here. It answers unpaid: setup succeeds,
// the inventory owns nothing and knows no price, and every purchase flow ends in failure.
package com.talribex.bee.billing;

/** Told how BillingHelper.launchPurchaseFlow ended, on the main thread. */
public interface PurchaseFinishedListener {

    void onPurchaseFinished(BillingResult result);
}
