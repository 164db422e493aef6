// Stand-in for Google Play billing, which can't be had here. It answers unpaid: setup succeeds,
// the inventory owns nothing and knows no price, and every purchase flow ends in failure.
package com.talribex.bee.billing;

/** What the store tells of one SKU. The stand-in has no store, so it knows no price. */
public final class SkuDetails {

    SkuDetails() {
    }

    /** Always null: no price is known. */
    public String getPrice() {
        return null;
    }
}
