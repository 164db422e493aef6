/*
 * Click handler that toggles a row's group label. If the label is visible, selectedPosition
 * becomes -1; otherwise it becomes this row's position, and the redraw lets getView apply it.
 */
package com.talribex.bee.adapter;

import android.view.View;

class FavoriteExpandListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	private final int position;
	private final FavoriteViewHolder holder;

	FavoriteExpandListener(FavoriteAdapter adapter, FavoriteViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (holder.createGroupText.getVisibility() == View.VISIBLE) {
			adapter.selectedPosition = -1;
			adapter.notifyDataSetChanged();
		} else {
			adapter.selectedPosition = position;
			adapter.notifyDataSetChanged();
		}

	}

}
