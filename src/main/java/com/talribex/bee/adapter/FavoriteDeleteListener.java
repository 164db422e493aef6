/*
 * Click handler that removes one member from a group and reloads the adapter's rows with the
 * members still in it. It records tracker event 2 and deletes by the model's favorite id and
 * email. It then clears the shared items list, refills it from the group query and redraws.
 */
package com.talribex.bee.adapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.talribex.bee.common.EventTracker;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;

class FavoriteDeleteListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	private final EmailListModel model;

	FavoriteDeleteListener(FavoriteAdapter adapter, EmailListModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {

		EventTracker.getInstance().trackEvent(2);
		
		Log.i("", "in delete group favId:-" + model.getFavoriteId() + model.getEmailId());
		adapter.database.deleteGroupMember(model.getFavoriteId(), model.getEmailId());
		// Clearing before the query makes the reload replace the rows instead of adding to them;
		// an empty result leaves the list empty.
		adapter.items.clear();

		//referesh list
		long favoriteId = model.getFavoriteId();

		Cursor cursor = adapter.database.queryGroupById(favoriteId);

		// The count check guards the do-while, which reads a row before testing; on an empty
		// cursor those reads would throw.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				EmailListModel member = new EmailListModel();
				member.setFavoriteId(cursor.getLong(cursor.getColumnIndex(ContactDatabaseHelper.GFAVORITE_ID)));
				member.setContactId(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
				member.setEmailId(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
				member.setIsPath(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
				member.setLocalOrNet(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
				member.setPhoneNo(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
				member.setProfileImgPath(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
				member.setUserName(cursor.getString(cursor.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

				adapter.items.add(member);

			} while (cursor.moveToNext());

		}
		// The cursor is closed whether or not any rows were read.
		cursor.close();

		adapter.notifyDataSetChanged();

	}

}
