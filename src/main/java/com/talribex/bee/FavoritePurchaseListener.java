/*
 * Purchase callback that calls the activity's onPurchased only when the billing result is not a
 * failure and the SKU in PurchaseState equals the unlimited-contacts SKU string.
 */
package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.billing.BillingResult;
import com.talribex.bee.billing.PurchaseFinishedListener;
import com.talribex.bee.billing.PurchaseState;

class FavoritePurchaseListener implements
		PurchaseFinishedListener {
	final SerchFavoriteAvtivity activity;

	FavoritePurchaseListener(SerchFavoriteAvtivity activity) {
		this.activity = activity;

	}

	@Override
	public void onPurchaseFinished(BillingResult result) {
		// A null SKU from PurchaseState would throw at equals; the catch below only logs it.
		try {
			if (!result.isFailure())
				if (PurchaseState.getSku().equals(activity.getString(R.string.SKU_ADD_UNLIMITED_CONTACTS)))
					activity.onPurchased();
		} catch (Exception e) {
			Log.e("mPurchaseFinishedListener ", "" + e);
		}
	}

}
