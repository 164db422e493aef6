/*
 * Handles HomeActivity's inventory result and does nothing when the result failed. Otherwise it
 * shows the unlimited-contacts price after the getnow string in getNowText, then checks ownership.
 * If the first SKU in listCache is owned, it calls markUnlimitedPurchased. The price step and the
 * ownership step each have their own try, so a failed price lookup still lets the ownership check
 * run.
 */
package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.InitListener;
import com.talribex.bee.billing.Inventory;

final class HomeInventoryListener
    implements InitListener
{
    final HomeActivity homeActivity;

    HomeInventoryListener(HomeActivity activity)
    {
        homeActivity = activity;
    }

    @Override
    public final void onInventoryLoaded(BillingResult result, Inventory inventory)
    {
        if (!result.isFailure()) {
            try {
                Log.e("Purchase details ", "Item 1 " + inventory.getSkuDetails(homeActivity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS)).getPrice());
                String price = inventory.getSkuDetails(homeActivity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS)).getPrice();
                if (price != null) {
                    homeActivity.getNowText.setText(homeActivity.getString(R.string.getnow) + " " + price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try
            {
                // Only index 0 is acted on, so the loop checks the first SKU once and does nothing
                // when the list is empty.
                for(int i = 0; i < homeActivity.listCache.size(); i++)
                    if(i==0 && inventory.hasPurchase((String) homeActivity.listCache.get(0)))
                        homeActivity.markUnlimitedPurchased();
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }
    }
}
