package com.talribex.bee;

import android.util.Log;

import com.talribex.bee.common.AppConfig;
import com.talribex.bee.dslv.DragSortDragListener;
import com.talribex.bee.model.EmailListModel;

/**
 * Handles a drag that reorders group members. It deletes the group's rows and writes them back in
 * the new list order.
 */
final class SearchGroupDropListener implements DragSortDragListener {

	final SerchGroupAvtivity activity;

	SearchGroupDropListener(SerchGroupAvtivity serchGroupAvtivity) {
		activity = serchGroupAvtivity;
	}

	@Override
	public final void onDrop(int from, int to) {
		// remove(Object) drops the first element equal to model. The model is then inserted at the
		// target index.
		EmailListModel model = (EmailListModel) activity.favoriteItems
				.get(from);
		activity.favoriteItems.remove(model);
		activity.favoriteItems.add(to, model);
		activity.favoriteAdapter.notifyDataSetChanged();
		// All of the group's rows are removed before the loop, so the stored order follows the
		// reordered list.
		activity.database.deleteGroup(model.getGroupId());

		for (int i = 0; i < activity.favoriteItems.size(); i++) {
			EmailListModel copy = new EmailListModel();

			copy.setContactId(((EmailListModel) activity.favoriteItems.get(i))
					.getContactId());
			copy.setEmailId(((EmailListModel) activity.favoriteItems.get(i))
					.getEmailId());
			copy.setId(((EmailListModel) activity.favoriteItems.get(i))
					.getGroupId());
			copy.setIsGroup(((EmailListModel) activity.favoriteItems.get(i))
					.getIsGroup());
			copy.setIsPath(((EmailListModel) activity.favoriteItems.get(i))
					.getIsPath());
			copy.setLocalOrNet(((EmailListModel) activity.favoriteItems.get(i))
					.getLocalOrNet());
			copy.setPhoneNo(((EmailListModel) activity.favoriteItems.get(i))
					.getPhoneNo());
			copy.setProfileImgPath(((EmailListModel) activity.favoriteItems.get(i))
					.getProfileImgPath());
			copy.setUserName(((EmailListModel) activity.favoriteItems.get(i))
					.getUserName());
			copy.setId(((EmailListModel) activity.favoriteItems.get(i))
					.getId());

			// the first member gives the group its photo and, unless disabled, its name
			if (i == 0) {
				activity.database.updateFavoritePhoto(copy,
						AppConfig.groupId);

				// A null drag flag, or any value other than "no" (ignoring case), renames the
				// group to the first member's name. "no" keeps the current name.
				if (activity.database.getDragUpdate(AppConfig.groupId) == null) {
					Log.i("", "is nullllll" + AppConfig.groupId
							+ " " + copy.getId());

					activity.database.updateFavoriteName(copy,
							AppConfig.groupId);
					activity.groupNameEdit.setText(copy.getUserName());

				} else if (!activity.database
						.getDragUpdate(AppConfig.groupId)
						.equalsIgnoreCase("no")) {
					Log.i("", "is not no............."
							+ AppConfig.groupId);

					activity.database.updateFavoriteName(copy,
							AppConfig.groupId);
					activity.groupNameEdit.setText(copy.getUserName());
				}

			}

			activity.database.insertGroupMember(copy);

		}

		Log.v("", "onDrop");
	}

}
