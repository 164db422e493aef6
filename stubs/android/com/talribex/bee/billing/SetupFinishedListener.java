// Stand-in for Google Play billing, which can't be had here. It answers unpaid: setup succeeds,
// the inventory owns nothing and knows no price, and every purchase flow ends in failure.
package com.talribex.bee.billing;

/** Told when BillingHelper.startSetup is done, on the main thread. */
public interface SetupFinishedListener {

    void onSetupFinished(BillingResult result);
}
