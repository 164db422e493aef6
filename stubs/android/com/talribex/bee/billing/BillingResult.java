// Stand-in for Google Play billing, which can't be had here. It answers unpaid: setup succeeds,
// the inventory owns nothing and knows no price, and every purchase flow ends in failure.
package com.talribex.bee.billing;

/** The outcome of a billing call: response 0 is success, anything else a failure. */
public final class BillingResult {

    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;

    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
