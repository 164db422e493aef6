/*
 * Click handler for a row's group label. A model whose isGroup is "yes" (any case) opens
 * SerchGroupAvtivity with its favorite id. Any other model, including one with null isGroup, goes
 * through FavoriteAdapter.createGroup, which builds the group first.
 */
package com.talribex.bee.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.talribex.bee.R;
import com.talribex.bee.SerchGroupAvtivity;
import com.talribex.bee.model.EmailListModel;

class FavoriteCreateGroupListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	private final EmailListModel model;

	FavoriteCreateGroupListener(FavoriteAdapter adapter, EmailListModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		Log.i("", "Crete Group of " + model.getUserName());

		if (model.getIsGroup() != null) {
			if (model.getIsGroup().equalsIgnoreCase("yes")) {
				Intent intent = new Intent(adapter.context, SerchGroupAvtivity.class);
				intent.putExtra(adapter.context.getString(R.string.intent_fav_id), model.getFavoriteId());
				adapter.context.startActivity(intent);
			} else
				adapter.createGroup(model);
		} else
			adapter.createGroup(model);

	}

}
