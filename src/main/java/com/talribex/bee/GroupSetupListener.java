package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.SetupFinishedListener;

import java.util.ArrayList;

/**
 * After billing setup, asks for the inventory of the unlimited-contacts SKU. Results go to
 * activity.inventoryListener.
 */
class GroupSetupListener implements SetupFinishedListener {
	final SerchGroupAvtivity activity;

	GroupSetupListener(SerchGroupAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		try {
			// A failed setup or a null billingHelper returns. An exception in these checks is
			// printed, and execution goes on to the query.
			if (!result.isSuccess()) {
				// Oh noes, there was a problem.
				Log.d("TAG", "In-app Billing setup failed: " + result);
				return;
			}

			if (activity.billingHelper == null)
				return;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Hooray, IAB is fully set up. Now, let's get an inventory of
		// stuff we own.
		try {
			// pendingItems is rebuilt with one SKU. GroupInventoryListener reads index 0 of this
			// list.
			activity.pendingItems = new ArrayList<String>();
			activity.pendingItems.add(activity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS));

			activity.billingHelper.queryInventoryAsync(activity.pendingItems, activity.inventoryListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("TAG", "In-app Billing is set up OK");
	}

}
