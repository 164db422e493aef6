/*
 * Handles the add-group icon on a home grid cell. A row whose is-group is yes, in any case, opens
 * the group search screen for its favorite id with a slide transition and then leaves selection
 * mode; the cast needs the adapter's context to be an Activity. Any other row, including one with
 * a null flag, is turned into a new group through addFavorite.
 */
package com.talribex.bee.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talribex.bee.R;
import com.talribex.bee.SerchGroupAvtivity;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.model.EmailListModel;

final class OpenGroupClickListener implements View.OnClickListener {
	private final EmailListModel model;
	final HomeGridAdapter adapter;

	OpenGroupClickListener(HomeGridAdapter adapter, EmailListModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.getInstance().trackEvent(1);
		if (model.getIsGroup() != null) {
			if (model.getIsGroup().equalsIgnoreCase("yes")) {
				Intent intent = new Intent(adapter.context, SerchGroupAvtivity.class);
				intent.putExtra(adapter.context.getString(R.string.intent_fav_id), model.getFavoriteId());
				adapter.context.startActivity(intent);
				((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				adapter.exitSelectionMode();
			} else {
				adapter.addFavorite(model);
			}
		} else {
			adapter.addFavorite(model);
		}
	}
}
