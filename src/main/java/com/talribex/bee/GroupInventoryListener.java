/*
 * Inventory callback that runs only on a non-failed query. It shows the unlimited-contacts price
 * on the activity's get-now text, then marks the activity purchased if the first pending SKU is
 * owned.
 */
package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.Inventory;
import com.talribex.bee.billing.InitListener;

class GroupInventoryListener implements InitListener {
	final SerchGroupAvtivity activity;

	GroupInventoryListener(SerchGroupAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInventoryLoaded(BillingResult result, Inventory inventory) {

		if (!result.isFailure()) {

			// Both logs read pendingItems.get(0) and the SKU details. An empty list or a null
			// SkuDetails throws here and skips the price update.
			try {
				Log.e("Purchase details ", "Item 1 " + inventory.hasPurchase(activity.pendingItems.get(0)));
				Log.e("Purchase details ", "Item 1 " + inventory.getSkuDetails(activity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS)).getPrice());

				String price = inventory.getSkuDetails(activity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS)).getPrice();

				if (price != null) {

					activity.getNowText.setText(activity.getString(R.string.getnow) + " " + price);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// This is a separate try, so a failure in the price step above does not stop the
			// ownership check. The loop acts only at index 0, so only the first pending SKU is
			// checked.
			try {

				for (int i = 0; i < activity.pendingItems.size(); i++) {
					if (i == 0) {
						if (inventory.hasPurchase(activity.pendingItems.get(0))) {

							activity.markPurchased();
						}
					} 
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
