// Stand-in for Google Play billing, which can't be had here. It answers unpaid: setup succeeds,
// the inventory owns nothing and knows no price, and every purchase flow ends in failure.
package com.talribex.bee.billing;

/** The last completed purchase. None ever completes in the stand-in. */
public final class PurchaseState {

    private PurchaseState() {
    }

    /** The SKU of the last completed purchase: always null, as nothing is ever bought. */
    public static String getSku() {
        return null;
    }
}
