/*
 * Animation listener that sets HomeActivity's inAppLayout to GONE when the animation ends, so the
 * layout also stops taking space. Its start and repeat callbacks do nothing.
 */
package com.talribex.bee;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener
        implements android.view.animation.Animation.AnimationListener
{

    final HomeActivity activity;

    HideViewAnimationListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        activity.inAppLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
