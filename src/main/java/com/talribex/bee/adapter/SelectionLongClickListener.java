/*
 * A long press on a home grid cell turns on selection mode and shaking and then redraws the grid.
 * Returning false leaves the event unconsumed.
 */
package com.talribex.bee.adapter;

import android.view.View;

import com.talribex.bee.common.EventTracker;

final class SelectionLongClickListener implements View.OnLongClickListener {
	final HomeGridAdapter adapter;

	SelectionLongClickListener(HomeGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		EventTracker.getInstance().trackEvent(1);
		adapter.shakeEnabled = true;
		adapter.selectionMode = true;
		adapter.notifyDataSetChanged();
		return false;
	}
}
