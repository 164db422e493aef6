/*
 * Passes a tap on a search row to SerchFavoriteAvtivity.instance, using the position captured when
 * the listener was made, then redraws the list.
 */
package com.talribex.bee.adapter;

import android.view.View;

import com.talribex.bee.SerchFavoriteAvtivity;
import com.talribex.bee.common.EventTracker;

final class SearchItemClickListener implements View.OnClickListener {
	private final int position;
	final SearchListAdapter adapter;

	SearchItemClickListener(SearchListAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.getInstance().trackEvent(1);
		SerchFavoriteAvtivity.instance.onContactSelected(position);
		adapter.notifyDataSetChanged();
	}
}
