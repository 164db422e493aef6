package com.talribex.bee;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, it hides inAppPanel and only then calls toggleInAppPanel. The panel is
 * therefore already GONE when the toggle runs.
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
		activity.toggleInAppPanel();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
