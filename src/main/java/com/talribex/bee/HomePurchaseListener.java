/*
 * Handles the end of a purchase for HomeActivity. It calls markUnlimitedPurchased when the result
 * is not a failure and the SKU from PurchaseState's static getSku matches the unlimited-contacts
 * SKU. Any exception, such as a null SKU, is only logged.
 */
package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.PurchaseFinishedListener;
import com.talribex.bee.billing.PurchaseState;

final class HomePurchaseListener
        implements PurchaseFinishedListener
{
    final HomeActivity homeActivity;

    HomePurchaseListener(HomeActivity activity)
    {
        homeActivity = activity;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result)
    {
        try {
            if(!result.isFailure() && PurchaseState.getSku().equals(homeActivity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS))){
                homeActivity.markUnlimitedPurchased();
            }
        }catch (Exception e){
            Log.e("mPurchaseFinishedListener ", "" + e);
        }

    }
}
