/*
 * Click handler that routes a tap on ShareActivity's back control to its normal back-press
 * handling, with no event tracking.
 */
package com.talribex.bee;

import android.view.View;
import android.view.View.OnClickListener;

final class ShareBackClickListener implements OnClickListener {

  private final ShareActivity activity;

  ShareBackClickListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }

}
