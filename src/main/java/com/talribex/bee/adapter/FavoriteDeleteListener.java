package com.talribex.bee.adapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.talribex.bee.common.EventTracker;
import com.talribex.bee.database.ContactDatabaseHelper;
import com.talribex.bee.model.EmailListModel;

/**
 * Delete click for a FavoriteAdapter row. It removes a group member by favorite id and email, then
 * rebuilds items from that favorite id's group members.
 */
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
		// items is cleared before the query. If the cursor is empty, the list stays empty.
		adapter.items.clear();

		//referesh list
		long favoriteId = model.getFavoriteId();

		// Each cursor row is mapped into a new EmailListModel by column name.
		Cursor mCusror = adapter.database.queryGroupById(favoriteId);

		// The count check guards moveToFirst, so the do-while never reads an empty cursor.
		if (mCusror.getCount() > 0) {
			mCusror.moveToFirst();
			do {

				// This local shadows the model field; the clicked model is not changed.
				EmailListModel model = new EmailListModel();
				model.setFavoriteId(mCusror.getLong(mCusror.getColumnIndex(ContactDatabaseHelper.GFAVORITE_ID)));
				model.setContactId(mCusror.getString(mCusror.getColumnIndex(ContactDatabaseHelper.GFCONTACT_ID)));
				model.setEmailId(mCusror.getString(mCusror.getColumnIndex(ContactDatabaseHelper.GFEMAIL_ID)));
				model.setIsPath(mCusror.getString(mCusror.getColumnIndex(ContactDatabaseHelper.GFIS_PATH)));
				model.setLocalOrNet(mCusror.getString(mCusror.getColumnIndex(ContactDatabaseHelper.GFLOCAL_OR_NET)));
				model.setPhoneNo(mCusror.getString(mCusror.getColumnIndex(ContactDatabaseHelper.GFPHONE_NO)));
				model.setProfileImgPath(mCusror.getString(mCusror.getColumnIndex(ContactDatabaseHelper.GFPROFILE_IMG_PATH)));
				model.setUserName(mCusror.getString(mCusror.getColumnIndex(ContactDatabaseHelper.GFUSER_NAME)));

				adapter.items.add(model);

			} while (mCusror.moveToNext());

		}
		mCusror.close();

		// Notifies once, after the rebuild, so the list redraws with the new contents.
		adapter.notifyDataSetChanged();

	}

}
