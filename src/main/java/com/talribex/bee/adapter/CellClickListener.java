/*
 * Handles a tap on one list row: records a tracking event, hands the row's position to the search
 * activity's shared instance, then has the owning adapter redraw its rows.
 */
package com.talribex.bee.adapter;

import android.view.View;

import com.talribex.bee.SerchGroupAvtivity;
import com.talribex.bee.common.EventTracker;

final class CellClickListener
  implements View.OnClickListener
{
  final EmailListAdapter owner;
  private final int position;

  CellClickListener(EmailListAdapter adapter, int position)
  {
    this.owner = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    EventTracker.getInstance().trackEvent(1);
    SerchGroupAvtivity.instance.onContactSelected(this.position);
    owner.notifyDataSetChanged();
  }
}
