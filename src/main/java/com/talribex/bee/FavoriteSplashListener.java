/*
 * Click handler on the favorites screen that records tracker event 1, sets the two flags named
 * below and then opens SplashActivity.
 */
package com.talribex.bee;

import android.content.Intent;
import android.view.View;

import com.talribex.bee.common.AppConfig;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.PrefsUtil;

class FavoriteSplashListener implements View.OnClickListener {
	final SerchFavoriteAvtivity activity;

	FavoriteSplashListener(SerchFavoriteAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EventTracker.getInstance().trackEvent(1);
		// Stores "checkfirst" as "NO" and sets closeAfterImport before the splash screen is
		// started.
		PrefsUtil.putString(activity, "checkfirst", "NO");
		AppConfig.closeAfterImport = true;

		Intent splash = new Intent(activity, SplashActivity.class);
		activity.startActivity(splash);
		// Called right after startActivity so the right-to-left slide applies to that transition
		// instead of the default one.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
