/*
 * Handles the remove icon on a home grid cell. It deletes that row's favorite, and for a row with
 * a null or empty email it also deletes the group members under that favorite id. It then rebuilds
 * the adapter's list from the database and redraws it.
 */
package com.talribex.bee.adapter;

import android.util.Log;
import android.view.View;

import com.talribex.bee.common.EventTracker;
import com.talribex.bee.model.EmailListModel;

final class DeleteClickListener implements View.OnClickListener {
	private final int pos;
	final HomeGridAdapter adapter;

	DeleteClickListener(HomeGridAdapter adapter, int pos) {
		this.adapter = adapter;
		this.pos = pos;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.getInstance().trackEvent(2);
		if (adapter.items.get(pos).getEmailId() != null && !adapter.items.get(pos).getEmailId().equalsIgnoreCase("")) {
			Log.i("", "in delete fav");
			adapter.db.deleteFavorite(adapter.items.get(pos).getFavoriteId());
		} else {
			Log.i("", "in delete group favId:-" + adapter.items.get(pos).getFavoriteId());
			adapter.db.deleteFavorite (adapter.items.get(pos).getFavoriteId()); // Delete Favorite
			adapter.db.deleteGroup (adapter.items.get(pos).getFavoriteId());		// Delete Group Member Related to Favorite
		}

		// Drawing again stops the shaking. items is cleared because loadGroups only appends, so
		// without the clear every remaining row would be listed twice.
		adapter.shakeEnabled = false;
		adapter.items.clear();
		adapter.loadGroups();
		adapter.notifyDataSetChanged();
	}
}
