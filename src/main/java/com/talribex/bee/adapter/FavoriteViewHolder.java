/*
 * Holds the views of one favorite row. FavoriteAdapter.getView fills them once and keeps the
 * holder as the row's tag.
 */
package com.talribex.bee.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class FavoriteViewHolder {
	final FavoriteAdapter adapter;
	TextView initialText;
	TextView countryText;
	TextView createGroupText;
	ImageView flagImage;
	ImageView createGroupImage;
	ImageView closeImage;

	public FavoriteViewHolder(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

}
