/*
 * Handles the inventory result for SerchFavoriteAvtivity in the same way the home screen does, and
 * does nothing when the result failed. Otherwise it writes the unlimited-contacts price after the
 * getnow string into getNowTv. It then calls onPurchased when the first SKU in pendingList is
 * owned. The price step and the ownership step each have their own try, so an error reading the
 * price does not skip the ownership check.
 */
package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.InitListener;
import com.talribex.bee.billing.Inventory;

final class SearchInventoryListener
        implements InitListener
{
    final SerchFavoriteAvtivity searchActivity;

    SearchInventoryListener(SerchFavoriteAvtivity activity)
    {
        searchActivity = activity;
    }

    @Override
    public final void onInventoryLoaded(BillingResult result, Inventory inventory)
    {
        if (!result.isFailure())
        {
            try
            {
                Log.e("Purchase details ", "Item 1 " + inventory.getSkuDetails(searchActivity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS)).getPrice());
                String price = inventory.getSkuDetails(searchActivity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS)).getPrice();
                if(price!=null)
                    searchActivity.getNowTv.setText(searchActivity.getString(R.string.getnow) + " " + price);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                // The loop acts only when i is 0, so it checks the first pending SKU once and does
                // nothing for an empty list.
                for (int i=0; i<searchActivity.pendingList.size();i++)
                {
                    if (i==0) {
                        if (inventory.hasPurchase((String) searchActivity.pendingList.get(0))) {
                            searchActivity.onPurchased();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
