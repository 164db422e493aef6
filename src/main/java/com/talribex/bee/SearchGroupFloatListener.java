package com.talribex.bee;

import com.mobeta.android.dslv.DragSortListView;

final class SearchGroupFloatListener implements DragSortListView.DragScrollProfile {
	final SerchGroupAvtivity activity;

	SearchGroupFloatListener(SerchGroupAvtivity serchGroupAvtivity) {
		activity = serchGroupAvtivity;
	}

	@Override
	public final float getSpeed(float speed, long time) {
		return speed > 0.8f ? activity.searchAdapter.getCount() / 0.001f
				: speed * 10;
	}

}
