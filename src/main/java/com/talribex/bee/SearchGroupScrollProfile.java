/*
 * Sets the drag-scroll speed of the group search list for DragSortListView.
 */
package com.talribex.bee;

import com.mobeta.android.dslv.DragSortListView;

final class SearchGroupScrollProfile implements DragSortListView.DragScrollProfile {
	final SerchGroupAvtivity activity;

	SearchGroupScrollProfile(SerchGroupAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public final float getSpeed(float speed, long time) {
		// Above 0.8 the speed is row count / 0.001, so 5 rows give 5000. Otherwise it is speed
		// times ten, so 0.5 gives 5.
		return speed > 0.8f ? activity.searchAdapter.getCount() / 0.001f
				: speed * 10;
	}

}
