// Stand-in for Google Play billing, which can't be had here. It answers unpaid: setup succeeds,
// the inventory owns nothing and knows no price, and every purchase flow ends in failure.
package com.talribex.bee.billing;

/** Told the inventory asked for by BillingHelper.queryInventoryAsync, on the main thread. */
public interface InitListener {

    void onInventoryLoaded(BillingResult result, Inventory inventory);
}
