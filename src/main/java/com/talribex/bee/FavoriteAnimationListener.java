/*
 * Animation listener bound to a SerchFavoriteAvtivity. All three of its callbacks are empty, so
 * attaching it to an animation changes no state.
 */
package com.talribex.bee;

import android.view.animation.Animation;

class FavoriteAnimationListener implements Animation.AnimationListener {
	final SerchFavoriteAvtivity activity;

	FavoriteAnimationListener(SerchFavoriteAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
