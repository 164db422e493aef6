/*
 * When an animation finishes, it passes 1 to EventTracker.trackEvent and starts the adapter's
 * shared check-box animation on the one check box it holds.
 */
package com.talribex.bee;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.CheckBox;

import com.talribex.bee.common.EventTracker;

final class CheckBoxAnimationListener implements AnimationListener {

  private final CheckBox checkBox;
  final EmailGridAdapter adapter;

  CheckBoxAnimationListener(EmailGridAdapter adapter, CheckBox checkBox) {
    this.adapter = adapter;
    this.checkBox = checkBox;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    EventTracker.getInstance().trackEvent(1);
    // One Animation holds one listener, so only the listener that getView set most recently runs
    // here.
    checkBox.startAnimation(adapter.animation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationStart(Animation animation) {}

}
