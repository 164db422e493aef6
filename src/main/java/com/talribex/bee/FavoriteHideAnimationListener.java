package com.talribex.bee;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, it hides inAppPanel, then toggles the soft keyboard. The other callbacks
 * are empty.
 */
class FavoriteHideAnimationListener implements
		Animation.AnimationListener {
	final SerchFavoriteAvtivity activity;

	FavoriteHideAnimationListener(SerchFavoriteAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.inAppPanel.setVisibility(View.GONE);
		SerchFavoriteAvtivity.toggleSoftKeyboard(activity);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
