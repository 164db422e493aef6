package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.SetupFinishedListener;

import java.util.ArrayList;

/**
 * After billing setup, asks for the inventory of the unlimited-contacts SKU. Results go to
 * activity.initListener.
 */
class FavoriteSetupListener implements SetupFinishedListener {
	final SerchFavoriteAvtivity activity;

	FavoriteSetupListener(SerchFavoriteAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		try {
			// A failed setup or a null billingHelper returns here. An exception in these checks is
			// only printed, and the inventory query below still runs.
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
			// pendingList is replaced, not appended, so each setup callback queries exactly one
			// SKU.
			activity.pendingList = new ArrayList<String>();
			activity.pendingList.add(activity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS));
			activity.billingHelper.queryInventoryAsync(activity.pendingList, activity.initListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is logged even when the query threw.
		Log.d("TAG", "In-app Billing is set up OK");
	}

}
