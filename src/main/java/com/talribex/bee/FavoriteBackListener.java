/*
 * Click handler that records tracker event 1 and then runs the activity's back-press handling, in
 * that order.
 */
package com.talribex.bee;

import android.view.View;

import com.talribex.bee.common.EventTracker;

class FavoriteBackListener implements View.OnClickListener {
	final SerchFavoriteAvtivity activity;

	FavoriteBackListener(SerchFavoriteAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EventTracker.getInstance().trackEvent(1);
		activity.onBackPressed();
	}

}
