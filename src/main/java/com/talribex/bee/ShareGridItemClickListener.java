package com.talribex.bee;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.talribex.bee.common.EventTracker;

final class ShareGridItemClickListener implements OnItemClickListener {

  @SuppressWarnings("unused")
  private final ShareActivity activity;

  ShareGridItemClickListener(ShareActivity activity) {
    this.activity = activity;
  }

  /**
   * The grid tracks checked positions itself. This handler only records the tap and redraws, and
   * it expects the parent to be a GridView.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    EventTracker.getInstance().trackEvent(1);
    /*
     * Redraw the grid so the check boxes show the new selection
     */
    ((GridView) parent).invalidateViews();
  }
 }
