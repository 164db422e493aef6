/*
 * Reacts to the end of in-app billing setup for HomeActivity. A failed result is logged and the
 * method returns. A null billingHelper also returns without a query. Otherwise the method builds a
 * one-item SKU list holding the unlimited-contacts product and starts an asynchronous inventory
 * query, whose results go to homeActivity.purchaseStateListener.
 */
package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.SetupFinishedListener;

import java.util.ArrayList;

final class HomeBillingSetupListener
        implements SetupFinishedListener
{
    final HomeActivity homeActivity;

    HomeBillingSetupListener(HomeActivity activity)
    {
        homeActivity = activity;
    }

    @Override
    public final void onSetupFinished(BillingResult result)
    {
        try{
            if(!result.isSuccess()){
                Log.d("TAG", "In-app Billing setup failed: " + result);
                return;
            }
            if(homeActivity.billingHelper==null)
            {
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try
        {
            // listCache is kept on the activity, and HomeInventoryListener later checks its first
            // entry for a purchase.
            homeActivity.listCache = new ArrayList<String>();
            homeActivity.listCache.add(homeActivity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS));
            homeActivity.billingHelper.queryInventoryAsync(homeActivity.listCache, homeActivity.purchaseStateListener);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("TAG", "In-app Billing is set up OK");
    }
}
