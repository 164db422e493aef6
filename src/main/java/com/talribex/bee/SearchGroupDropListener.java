/*
 * Reorders the members of the group shown in SerchGroupAvtivity after a drag and rewrites its
 * stored rows. drop moves the item in favoriteItems and refreshes the adapter. It then deletes the
 * stored rows under the moved item's favorite id and re-inserts a copy of each member in list
 * order. The first member also updates the group's photo and, when allowed, its name.
 */
package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.common.AppConfig;
import com.mobeta.android.dslv.DragSortListView;
import com.talribex.bee.model.EmailListModel;

final class SearchGroupDropListener implements DragSortListView.DropListener {

	final SerchGroupAvtivity activity;

	SearchGroupDropListener(SerchGroupAvtivity serchGroupAvtivity) {
		activity = serchGroupAvtivity;
	}

	@Override
	public final void drop(int from, int to) {
		// Removing and then inserting at the target index shifts the items in between. For
		// example, dragging index 2 to 0 turns [A, B, C] into [C, A, B], so C becomes the first
		// member.
		EmailListModel model = activity.favoriteItems.get(from);
		activity.favoriteItems.remove(model);
		activity.favoriteItems.add(to, model);
		activity.favoriteAdapter.notifyDataSetChanged();
		activity.database.deleteGroup(model.getFavoriteId());

		for (int i = 0; i < activity.favoriteItems.size(); i++) {
			EmailListModel copy = new EmailListModel();

			copy.setContactId(activity.favoriteItems.get(i)
					.getContactId());
			copy.setEmailId(activity.favoriteItems.get(i)
					.getEmailId());
			copy.setFavoriteId(activity.favoriteItems.get(i)
					.getFavoriteId());
			copy.setIsGroup(activity.favoriteItems.get(i)
					.getIsGroup());
			copy.setIsPath(activity.favoriteItems.get(i)
					.getIsPath());
			copy.setLocalOrNet(activity.favoriteItems.get(i)
					.getLocalOrNet());
			copy.setPhoneNo(activity.favoriteItems.get(i)
					.getPhoneNo());
			copy.setProfileImgPath(activity.favoriteItems.get(i)
					.getProfileImgPath());
			copy.setUserName(activity.favoriteItems.get(i)
					.getUserName());
			copy.setFavoriteId(activity.favoriteItems.get(i)
					.getFavoriteId());

			// the first member gives the group its photo and, unless disabled, its name
			if (i == 0) {
				activity.database.updateFavoritePhoto(copy,
						AppConfig.favId);

				// The name follows the first member when getDragUpdate returns null or any value
				// other than "no", compared ignoring case. A value of "no" keeps the current name
				// and leaves the text field unchanged.
				if (activity.database.getDragUpdate(AppConfig.favId) == null) {
					Log.i("", "is nullllll" + AppConfig.favId
							+ " " + copy.getFavoriteId());

					activity.database.updateFavoriteName(copy,
							AppConfig.favId);
					activity.groupNameEdit.setText(copy.getUserName());

				} else if (!activity.database
						.getDragUpdate(AppConfig.favId)
						.equalsIgnoreCase("no")) {
					Log.i("", "is not no............."
							+ AppConfig.favId);

					activity.database.updateFavoriteName(copy,
							AppConfig.favId);
					activity.groupNameEdit.setText(copy.getUserName());
				}

			}

			// Every member, including the first, is re-inserted in the new list order.
			activity.database.insertGroupMember(copy);

		}

		Log.v("", "onDrop");
	}

}
