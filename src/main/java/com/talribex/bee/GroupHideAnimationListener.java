/*
 * Animation listener that hides the activity's in-app layout when the animation ends and then
 * calls its toggleKeyboard, in that order. The start and repeat callbacks do nothing.
 */
package com.talribex.bee;

import android.view.View;
import android.view.animation.Animation;

class GroupHideAnimationListener implements
		Animation.AnimationListener {
	final SerchGroupAvtivity activity;

	GroupHideAnimationListener(SerchGroupAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.inAppLayout.setVisibility(View.GONE);
		activity.toggleKeyboard();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
