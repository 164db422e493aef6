/*
 * Holds the views of one group-member row. GroupAdapter.getView fills them once and keeps the
 * holder as the row's tag.
 */
package com.talribex.bee.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder {
	final GroupAdapter adapter;
	TextView initialText;
	TextView countryText;
	TextView createGroupText;
	ImageView flagImage;
	ImageView createGroupImage;
	ImageView closeImage;

	public GroupViewHolder(GroupAdapter adapter) {
		this.adapter = adapter;
	}

}
