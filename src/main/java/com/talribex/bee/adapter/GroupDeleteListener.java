/*
 * Click handler that records tracker event 2 and deletes the group member at its stored position,
 * by favorite id and email. It then rebuilds the adapter list from the database and redraws.
 */
package com.talribex.bee.adapter;

import android.util.Log;
import android.view.View;

import com.talribex.bee.common.EventTracker;

class GroupDeleteListener implements View.OnClickListener {
	final GroupAdapter adapter;
	private final int position;

	GroupDeleteListener(GroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		EventTracker.getInstance().trackEvent(2);
		
		// The member is looked up in items at click time; a position past the current size throws
		// here.
		Log.e("", "favid:- " + adapter.items.get(position).getFavoriteId() + " emailid:- "
				+ adapter.items.get(position).getEmailId());
		adapter.database.deleteGroupMember(adapter.items.get(position).getFavoriteId(),
				adapter.items.get(position).getEmailId());

		// The clear must come before loadMembers, which only appends. Without it, every member
		// would show twice.
		adapter.items.clear();
		adapter.loadMembers();
		adapter.notifyDataSetChanged();

	}

}
