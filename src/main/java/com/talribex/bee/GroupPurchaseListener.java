/*
 * Purchase callback that calls the activity's markPurchased only when the result is not a failure
 * and the SKU in PurchaseState equals the unlimited-contacts SKU. Any exception is logged and
 * dropped.
 */
package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.PurchaseFinishedListener;
import com.talribex.bee.billing.PurchaseState;

class GroupPurchaseListener implements
		PurchaseFinishedListener {
	
	final SerchGroupAvtivity activity;

	GroupPurchaseListener(SerchGroupAvtivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPurchaseFinished(BillingResult result) {
		try {
			if (!result.isFailure())
				if (PurchaseState.getSku().equals(activity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS)))
					activity.markPurchased();
		} catch (Exception e) {
			Log.e("mPurchaseFinishedListener ", "" + e);
		}
	}

}
