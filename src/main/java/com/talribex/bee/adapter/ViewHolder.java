/*
 * Holds one search row's looked-up views in the row's tag, so SearchListAdapter.getView skips
 * findViewById on recycled rows.
 */
package com.talribex.bee.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	TextView name,email;
	ImageView flag;
	TextView initial;
	Button cellButton;
	int position;
	
	final SearchListAdapter adapter;
	
	public ViewHolder(SearchListAdapter adapter) {
		this.adapter = adapter;
		this.position = 0;
	}
}
