// Stand-in for Google Play billing, which can't be had here. It answers unpaid: setup succeeds,
// the inventory owns nothing and knows no price, and every purchase flow ends in failure.
package com.talribex.bee.billing;

/** The SKUs owned and their details. The stand-in's inventory owns nothing. */
public final class Inventory {

    Inventory() {
    }

    /** Always false: nothing is owned. */
    public boolean hasPurchase(String sku) {
        return false;
    }

    /** Details that know no price (getPrice() is null), for any SKU. */
    public SkuDetails getSkuDetails(String sku) {
        return new SkuDetails();
    }
}
