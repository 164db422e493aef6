/*
 * Animation listener whose start, end and repeat callbacks are all empty. It keeps the
 * HomeActivity passed in, but none of its callbacks use it.
 */
package com.talribex.bee;

import android.view.animation.Animation;

final class NoOpAnimationListener
        implements android.view.animation.Animation.AnimationListener
{

    final HomeActivity activity;

    NoOpAnimationListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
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
