package com.talribex.bee;

import com.talribex.bee.adapter.GroupAdapter;
import com.talribex.bee.dslv.DropSortListener;

final class SearchGroupRemoveListener implements DropSortListener {
	final SerchGroupAvtivity activity;

	SearchGroupRemoveListener(SerchGroupAvtivity serchGroupAvtivity) {
		activity = serchGroupAvtivity;
	}

	/**
	 * favoriteItems is left unchanged here. Only GroupAdapter.onItemRemoved is notified, and a
	 * position out of range throws.
	 */
	@Override
	public final void onRemove(int position) {
		activity.favoriteItems.get(position);
		GroupAdapter.onItemRemoved();
	}

}
