package com.talribex.bee;

import com.talribex.bee.adapter.GroupAdapter;
import com.mobeta.android.dslv.DragSortListView;

final class SearchGroupRemoveListener implements DragSortListView.RemoveListener {
	final SerchGroupAvtivity activity;

	SearchGroupRemoveListener(SerchGroupAvtivity serchGroupAvtivity) {
		activity = serchGroupAvtivity;
	}

	/**
	 * favoriteItems is left unchanged here. Only GroupAdapter.doNothing is called, and a
	 * position out of range throws.
	 */
	@Override
	public final void remove(int position) {
		activity.favoriteItems.get(position);
		GroupAdapter.doNothing();
	}

}
