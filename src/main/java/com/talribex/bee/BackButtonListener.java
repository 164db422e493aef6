/*
 * Click handler for a back button on SerchGroupAvtivity. It passes 1 to EventTracker.trackEvent,
 * then runs the activity's normal back-press handling.
 */
package com.talribex.bee;

import android.view.View;
import android.view.View.OnClickListener;

import com.talribex.bee.common.EventTracker;

final class BackButtonListener implements OnClickListener {

  private final SerchGroupAvtivity activity;

  BackButtonListener(SerchGroupAvtivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    EventTracker.getInstance().trackEvent(1);
    activity.onBackPressed();
  }

}
