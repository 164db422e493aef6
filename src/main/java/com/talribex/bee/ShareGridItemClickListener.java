package com.talribex.bee;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.GridViewCompat;

final class ShareGridItemClickListener implements OnItemClickListener {

  @SuppressWarnings("unused")
  private final ShareActivity activity;

  ShareGridItemClickListener(ShareActivity activity) {
    this.activity = activity;
  }

  /**
   * The grid tracks checked positions itself. This handler only records the tap and redraws, and
   * it expects the parent to be a GridViewCompat.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    EventTracker.getInstance().trackEvent(1);
    /*
     * Redraw the grid so the check boxes show the new selection
     */
    ((GridViewCompat) parent).invalidateViews();
  }
 }
