package com.talribex.bee;

import com.talribex.bee.dslv.RemoveSortListener;

final class SearchGroupFloatListener implements RemoveSortListener {
	final SerchGroupAvtivity activity;

	SearchGroupFloatListener(SerchGroupAvtivity serchGroupAvtivity) {
		activity = serchGroupAvtivity;
	}

	@Override
	public final float computeSpeed(float speed) {
		return speed > 0.8f ? activity.searchAdapter.getCount() / 0.001f
				: speed * 10;
	}

}
